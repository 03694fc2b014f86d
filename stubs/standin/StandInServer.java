// Stand-in for the remote servers the plug-in calls (sign-in/account, game pay, update, settings...): one plain
// HTTP server on 127.0.0.1 (JDK com.sun.net.httpserver) that answers each endpoint path with JSON. Each area adds
// its endpoints in a class named in AREAS with a static install() that calls handle(path, handler).
// start() binds a free port and points the host's domain settings (NetworkSettingsConfig) at it.
package standin;

import com.bytedance.ttgame.tob.common.host.framework.network.settings.NetworkSettingsConfig;
import com.sun.net.httpserver.Filter;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

public class StandInServer {
    /** Classes with a static install() that adds an area's endpoints; absent ones are skipped. */
    private static final String[] AREAS = {
            "standin.AccountEndpoints",
            "standin.UpdateEndpoints",
            "standin.CashierH5Endpoints",
            "standin.CashierEndpoints",
            "standin.PayEndpoints",
            "standin.GuardianEndpoints",
            "standin.IntegratedEndpoints",
    };

    /** What an endpoint sees of a request. */
    public static final class Request {
        public final String method;
        public final String path;
        /** Query and form parameters together (form wins). */
        public final Map<String, String> params;
        public final String body;

        Request(String method, String path, Map<String, String> params, String body) {
            this.method = method;
            this.path = path;
            this.params = Collections.unmodifiableMap(params);
            this.body = body;
        }

        public String param(String name) {
            String value = params.get(name);
            return value == null ? "" : value;
        }
    }

    public interface Handler {
        /** The JSON text to answer with. */
        String handle(Request request) throws Exception;
    }

    private static final Map<String, Handler> HANDLERS = new ConcurrentHashMap<>();
    private static final Map<String, com.sun.net.httpserver.HttpHandler> RAW = new ConcurrentHashMap<>();
    private static HttpServer server;
    private static final AtomicInteger OPEN = new AtomicInteger();
    private static final AtomicLong ANSWERED = new AtomicLong();
    /** Counts the requests being answered and those answered, so that a run can wait for the answers it asked for. */
    private static final Filter COUNTER = new Filter() {
        @Override
        public void doFilter(HttpExchange exchange, Chain chain) throws IOException {
            OPEN.incrementAndGet();
            try {
                chain.doFilter(exchange);
            } finally {
                ANSWERED.incrementAndGet();
                OPEN.decrementAndGet();
            }
        }

        @Override
        public String description() {
            return "request counter";
        }
    };
    private static String baseUrl;
    private static int port;

    /** Adds or replaces the endpoint for a path (leading slash, no query). */
    public static void handle(String path, Handler handler) {
        HANDLERS.put(path.startsWith("/") ? path : "/" + path, handler);
    }

    /** Adds a handler that answers a path prefix itself, for answers that are not JSON (files). */
    public static synchronized void handleRaw(String path, com.sun.net.httpserver.HttpHandler handler) {
        RAW.put(path, handler);
        if (server != null) {
            server.createContext(path, handler).getFilters().add(COUNTER);
        }
    }

    public static synchronized String start() throws IOException {
        if (server == null) {
            for (String area : AREAS) {
                try {
                    Class.forName(area).getMethod("install").invoke(null);
                } catch (ClassNotFoundException e) {
                    // that area has no endpoints yet
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(area, e);
                }
            }
            // A restarted server keeps its address: clients the code built once (e.g. DeviceApi) still reach it.
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            server.createContext("/", StandInServer::serve).getFilters().add(COUNTER);
            for (Map.Entry<String, com.sun.net.httpserver.HttpHandler> raw : RAW.entrySet()) {
                server.createContext(raw.getKey(), raw.getValue()).getFilters().add(COUNTER);
            }
            server.start();
            port = server.getAddress().getPort();
            baseUrl = "http://127.0.0.1:" + port + "/";
        }
        NetworkSettingsConfig.getInstance().bsdkDomain = baseUrl;
        NetworkSettingsConfig.getInstance().gsdkDomain = baseUrl;
        // An area may also have a static started(baseUrl) that points its own domain settings here.
        for (String area : AREAS) {
            try {
                Class.forName(area).getMethod("started", String.class).invoke(null, baseUrl);
            } catch (ClassNotFoundException | NoSuchMethodException e) {
                // nothing to point
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(area, e);
            }
        }
        return baseUrl;
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /** The requests being answered now. */
    public static int open() {
        return OPEN.get();
    }

    /** The requests answered since the start. */
    public static long answered() {
        return ANSWERED.get();
    }

    public static String getBaseUrl() {
        return baseUrl;
    }

    private static void serve(HttpExchange exchange) throws IOException {
        URI uri = exchange.getRequestURI();
        String body = readAll(exchange.getRequestBody());
        Map<String, String> params = new LinkedHashMap<>();
        parseForm(uri.getRawQuery(), params);
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            parseForm(body, params);
        }
        Handler handler = HANDLERS.get(uri.getPath());
        int status;
        String answer;
        if (handler == null) {
            status = 404;
            answer = "{\"code\":-404,\"message\":\"no endpoint " + uri.getPath() + "\"}";
        } else {
            try {
                answer = handler.handle(new Request(exchange.getRequestMethod(), uri.getPath(), params, body));
                status = 200;
            } catch (Exception e) {
                status = 500;
                answer = "{\"code\":-500,\"message\":\"" + e + "\"}";
            }
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static void parseForm(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    private static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toString(StandardCharsets.UTF_8);
    }
}
