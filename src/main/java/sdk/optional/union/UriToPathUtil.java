/*
 * Turns a content URI into a real file path by copying its data into a fixed folder under the app
 * cache directory, and later deletes such copies. uriToFilePath() takes the URI's last path
 * segment as the file name, then copyUriToFile() opens the content stream and copyStream() moves
 * the bytes. isConvertedPath() and deleteConvertedFile() recognise copies by the folder name
 * inside the path.
 */
package sdk.optional.union;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import lombok.SneakyThrows;

public class UriToPathUtil {
    /**
     * Patch redirect checked first in each method; a non-null result replaces the body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private static final String TAG = "Anti_Uri2PathUtil";

    /**
     * Folder name under the cache directory; isConvertedPath matches it as a plain substring.
     */
    private static final String CONVERT_DIR_NAME = "uri_conv_dir";

    /**
     * 2048 bytes, used for the copy buffer and for both buffered stream wrappers.
     */
    private static final int BUFFER_SIZE = 1024 * 2;

    /**
     * Returns null when the URI yields no file name or the copy fails. Two URIs with the same last
     * segment map to the same file, and the later copy replaces the earlier one.
     */
    public static String uriToFilePath(Context context, Uri uri) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, uri}, null, changeQuickRedirect, true,
                "5f329e6e98031250ce3b5ffc2bf907c6");
        if (result != null) {
            return (String) result.result;
        }
        context = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class,
                "jaldalix.plugin.union");
        String fileName = getLastPathSegment(uri);
        if (TextUtils.isEmpty(fileName)) {
            return null;
        }
        File dirForConverted = new File(context.getCacheDir(), CONVERT_DIR_NAME);
        File copiedFile = new File(dirForConverted, fileName);
        if (copyUriToFile(context, uri, copiedFile)) {
            return copiedFile.getAbsolutePath();
        } else {
            return null;
        }
    }

    /**
     * Any path containing uri_conv_dir anywhere counts, not only paths inside this cache folder;
     * null gives false.
     */
    public static boolean isConvertedPath(String path) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{path}, null, changeQuickRedirect, true,
                "561f48028e688c1d39e542e9eb6c9967");
        if (result != null) {
            return (Boolean) result.result;
        }
        if (path == null) {
            return false;
        }
        return path.contains(CONVERT_DIR_NAME);
    }

    /**
     * @param path of converted
     */
    public static void deleteConvertedFile(String path) {
        if (PatchProxy.proxy(new Object[]{path}, null, changeQuickRedirect, true,
                "e51a88fb1e926488fcbdc2943b371ba5") != null) {
            return;
        }
        // Only paths that pass isConvertedPath are deleted, and the boolean returned by
        // File.delete is ignored.
        if (isConvertedPath(path)) {
            new File(path).delete();
        }
    }

    /**
     * Returns the text after the last slash, e.g. /external/images/media/42 gives 42; a path
     * ending in a slash gives an empty string, which uriToFilePath treats as no name.
     */
    public static String getLastPathSegment(Uri uri) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{uri}, null, changeQuickRedirect, true,
                "3e75f25a6bf86a848837f48ec4c1e545");
        if (result != null) {
            return (String) result.result;
        }
        if (uri == null) {
            return null;
        }
        String path = uri.getPath();
        int lastSlashIndex = path.lastIndexOf('/');
        if (lastSlashIndex != -1) {
            return path.substring(lastSlashIndex + 1);
        }
        return null;
    }

    /**
     * Returns true only after the full copy; a null stream from the content resolver, or any
     * Throwable while opening, creating or copying, gives false, the latter also logged.
     */
    public static boolean copyUriToFile(Context context, Uri uri, File dest) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, uri, dest}, null, changeQuickRedirect, true,
                "f26437b8b87c7d48f2115af44879959a");
        if (result != null) {
            return (Boolean) result.result;
        }
        context = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class,
                "jaldalix.plugin.union");
        InputStream inputStream = null;
        OutputStream outputStream = null;
        try {
            inputStream = context.getContentResolver().openInputStream(uri);
            if (inputStream != null) {
                try {
                    // An existing file is deleted and recreated, and parent folders are created
                    // first so the cache subfolder need not exist yet.
                    if (dest.exists()) {
                        dest.delete();
                    }
                    dest.getParentFile().mkdirs();
                    dest.createNewFile();

                    outputStream = new FileOutputStream(dest);
                    copyStream(inputStream, outputStream);
                    return true;
                } finally {
                    if (inputStream != null) {
                        try {
                            inputStream.close();
                        } catch (Exception e) {
                        }
                    }
                    if (outputStream != null) {
                        try {
                            outputStream.close();
                        } catch (Exception e) {
                        }
                    }
                }
            }
        } catch (Throwable t) {
            DebugUtils2.warnWithError(TAG, "copy from uri failed: " + uri, t);
        } finally {
            // Streams are closed in both the inner and outer finally blocks, and failures from
            // close are ignored.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception e) {
                }
            }
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (Exception e) {
                }
            }
        }
        return false;
    }

    @SneakyThrows
    public static int copyStream(InputStream input, OutputStream output) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{input, output}, null, changeQuickRedirect, true,
                "e36628821b8d68bb6c8da31a777ecf1e");
        if (result != null) {
            return (Integer) result.result;
        }
        byte[] buffer = new byte[BUFFER_SIZE];
        BufferedInputStream in = new BufferedInputStream(input, BUFFER_SIZE);
        BufferedOutputStream out = new BufferedOutputStream(output, BUFFER_SIZE);
        int count = 0;
        int n = 0;
        try {
            while ((n = in.read(buffer, 0, BUFFER_SIZE)) != -1) {
                out.write(buffer, 0, n);
                count += n;
            }
            // flush pushes the last partial buffer to the output before close.
            out.flush();
        } finally {
            try {
                out.close();

            } catch (Exception e) {

            }
            try {
                in.close();
            } catch (Exception e) {

            }
        }
        return count;
    }
}
