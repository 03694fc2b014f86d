// Stand-in for the web servers of the SDK's pages (help, customer service, privacy, announcements): serves small HTML
// pages and one image under /web/. A page of a host the code names (…example) is served under /web/<host>/<path>.
package standin;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;

public class WebEndpoints {
    /** Page titles by path; other paths get a page titled by their path. */
    public static final Map<String, String> TITLES = new LinkedHashMap<>();

    /** A 2x2 PNG. */
    private static final byte[] IMAGE = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAIAAAACCAIAAAD91JpzAAAAEElEQVR4nGP4z8AARAwQCgAf7gP9i18U1AAAAABJRU5ErkJggg==");

    static {
        TITLES.put("/web/page.html", "Union help");
        TITLES.put("/web/popup.html", "Announcement");
        TITLES.put("/web/cs.service.example/", "Customer service");
        TITLES.put("/web/cs.service.example/privacy", "Privacy policy");
    }

    private static boolean installed;

    public static synchronized void install() {
        if (installed) {
            return;
        }
        installed = true;
        StandInServer.handleRaw("/web/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            byte[] body;
            if (path.endsWith(".png")) {
                exchange.getResponseHeaders().set("Content-Type", "image/png");
                body = IMAGE;
            } else {
                String title = TITLES.containsKey(path) ? TITLES.get(path) : "Page " + path;
                exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
                body = ("<html><head><title>" + title + "</title></head><body><h1>" + title + "</h1></body></html>")
                        .getBytes(StandardCharsets.UTF_8);
            }
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            } catch (IOException ignored) {
            }
        });
    }
}
