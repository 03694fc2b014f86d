// Stand-in for the web servers of the SDK's pages (help, customer service, privacy, announcements): serves small HTML
// pages and one image under /web/. A page of a host the code names (…example) is served under /web/<host>/<path>.
// It also lists the popups offered after a login (gsdk/usdk/popup/list): the ones a run adds with addPopup.
package standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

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

    /** The popups listed after a login: type (0 announcement, 1 activity) and the item's JSON. */
    private static final List<JSONObject> POPUPS = new CopyOnWriteArrayList<>();
    private static long nextPopupId = 1;

    /** The pages served, as path and query, in order. */
    public static final List<String> SERVED = new CopyOnWriteArrayList<>();

    private static boolean installed;

    /** Whether a page under the path has been served. */
    public static boolean served(String path) {
        return SERVED.stream().anyMatch(page -> page.startsWith(path));
    }

    /**
     * Lists a popup of the type with the show type (0 once, 1 daily, 2 always) from now on, for an hour; its page is
     * /web/popup/<id>.html with the title given. The popup's id.
     */
    public static synchronized long addPopup(int type, int showType, String title) throws Exception {
        long id = nextPopupId++;
        long now = System.currentTimeMillis() / 1000;
        TITLES.put("/web/popup/" + id + ".html", title);
        POPUPS.add(new JSONObject().put("type", type).put("id", id).put("title", title)
                .put("url", StandInServer.getBaseUrl() + "web/popup/" + id + ".html").put("start_time", now - 60)
                .put("expire_time", now + 3600).put("show_type", showType));
        return id;
    }

    public static synchronized void install() {
        if (installed) {
            return;
        }
        installed = true;
        StandInServer.handle("/gsdk/usdk/popup/list", request -> {
            JSONArray items = new JSONArray();
            for (JSONObject popup : POPUPS) {
                if (String.valueOf(popup.getInt("type")).equals(request.param("type"))) {
                    items.put(popup);
                }
            }
            return new JSONObject().put("code", 0).put("message", "success").put("data", items).toString();
        });
        StandInServer.handleRaw("/web/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            SERVED.add(exchange.getRequestURI().toString());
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
