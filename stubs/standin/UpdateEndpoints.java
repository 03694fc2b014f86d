// Stand-in for the game-update server: answers the update check with the next version and a download link that this
// same server serves (a package of PACKAGE_SIZE bytes, with Range requests for resuming). Tests and the host example
// set the answer through the static fields.
package standin;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.security.MessageDigest;

public class UpdateEndpoints {
    public static final String CHECK_PATH = "/gsdk/usdk/update/check_game_update";
    public static final String PACKAGE_PATH = "/standin/files/game_update.apk";
    public static final int PACKAGE_SIZE = 256 * 1024;

    /** Whether a newer version is offered at all (off unless a job or test turns it on, so that other areas' starts
     *  are not interrupted by the update popup). */
    public static volatile boolean updateAvailable = false;
    /** Whether the offered version is a forced update. */
    public static volatile boolean forceUpdate = false;
    /** Milliseconds the file server waits after each 8 KB, so a download can be paused midway. */
    public static volatile long delayPerChunkMillis = 0;
    /** When set, a full download stops after its first 8 KB until this is counted down (a test's hook, so that a
     *  pause lands midway whatever the machine's speed). */
    public static volatile java.util.concurrent.CountDownLatch holdAfterFirstChunk;
    /** Requests the file server answered, for checking resumed downloads ("bytes=N-" or "" for a full one). */
    public static final java.util.List<String> fileRanges = new java.util.concurrent.CopyOnWriteArrayList<>();
    /** The update checks answered, as "version_code=N" of the asking app. */
    public static final java.util.List<String> checks = new java.util.concurrent.CopyOnWriteArrayList<>();

    public static void install() {
        StandInServer.handle(CHECK_PATH, UpdateEndpoints::check);
        StandInServer.handleRaw(PACKAGE_PATH, UpdateEndpoints::serveFile);
    }

    /** The package's bytes: a fixed pattern, so every download of it is the same. */
    public static byte[] packageBytes() {
        byte[] bytes = new byte[PACKAGE_SIZE];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) (i * 31 + (i >> 8));
        }
        return bytes;
    }

    public static String packageMd5() throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(packageBytes())) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    private static String check(StandInServer.Request request) throws Exception {
        // The answer follows the flags as the check came in: a test that waits for the count and then sets them
        // changes the next answer, not this one.
        boolean available = updateAvailable;
        boolean forced = forceUpdate;
        checks.add("version_code=" + request.param("version_code"));
        JSONObject answer = new JSONObject().put("code", 0).put("message", "success");
        if (!available) {
            return answer.put("data", new JSONObject()).toString();
        }
        long current = 0;
        try {
            current = Long.parseLong(request.param("version_code"));
        } catch (NumberFormatException ignored) {
        }
        long next = current + 1;
        JSONObject data = new JSONObject()
                .put("new_version_code", next)
                .put("new_version_name", "v" + next)
                .put("pkg_size", PACKAGE_SIZE)
                .put("pkg_name", request.param("package_name"))
                .put("min_support_version", next)
                .put("is_force_update", forced)
                .put("update_title", "v" + next)
                .put("update_desc", "Version " + next + " is available.")
                .put("main_download_url", StandInServer.getBaseUrl() + PACKAGE_PATH.substring(1));
        return answer.put("data", data).toString();
    }

    private static void serveFile(HttpExchange exchange) throws IOException {
        byte[] bytes = packageBytes();
        String range = exchange.getRequestHeaders().getFirst("Range");
        int from = 0;
        if (range != null && range.startsWith("bytes=") && range.endsWith("-")) {
            from = Math.min(bytes.length, Integer.parseInt(range.substring(6, range.length() - 1)));
        }
        fileRanges.add(range == null ? "" : range);
        exchange.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
        exchange.getResponseHeaders().set("Accept-Ranges", "bytes");
        if (from > 0) {
            exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (bytes.length - 1) + "/" + bytes.length);
        }
        exchange.sendResponseHeaders(from > 0 ? 206 : 200, bytes.length - from);
        try (OutputStream out = exchange.getResponseBody()) {
            for (int at = from; at < bytes.length; at += 8192) {
                out.write(bytes, at, Math.min(8192, bytes.length - at));
                out.flush();
                java.util.concurrent.CountDownLatch hold = holdAfterFirstChunk;
                if (at == 0 && hold != null) {
                    hold.await();
                }
                if (delayPerChunkMillis > 0) {
                    Thread.sleep(delayPerChunkMillis);
                }
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } catch (IOException e) {
            // the client stopped reading (a paused download)
        }
    }
}
