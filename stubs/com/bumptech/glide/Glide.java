// Stand-in for the Glide image loader (com.bumptech.glide) in the form the code calls it: with(context).load(model)
// [.apply(SizeOptions)].into(LoadTarget) loads a drawable, with(context).m().load(model).into(LoadTarget) loads the
// image as a file, and load(model).d(width, height).get() waits for the file. Models are http(s), content: or file:
// URIs and paths; downloads are kept in the app's cache folder. Work runs on a background thread and targets are
// called on the main thread.
package com.bumptech.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import sdk.optional.union.LoadTarget;
import sdk.optional.union.SizeOptions;

public class Glide {
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(2);
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static RequestManager with(Context context) {
        return new RequestManager(context);
    }

    public static class RequestManager {
        private final Context context;

        RequestManager(Context context) {
            this.context = context;
        }

        public RequestBuilder<Drawable> load(Object model) {
            return new RequestBuilder<Drawable>(context, false).load(model);
        }

        /** A request whose result is the downloaded image file. */
        public RequestBuilder<File> m() {
            return new RequestBuilder<>(context, true);
        }
    }

    public static class RequestBuilder<T> {
        private final Context context;
        private final boolean asFile;
        private Object model;
        private SizeOptions options;

        RequestBuilder(Context context, boolean asFile) {
            this.context = context;
            this.asFile = asFile;
        }

        public RequestBuilder<T> load(Object model) {
            this.model = model;
            return this;
        }

        public RequestBuilder<T> apply(SizeOptions options) {
            this.options = options;
            return this;
        }

        /**
         * Unlike Glide, which requires into to be called on the main thread and clears any earlier
         * request on the same target, this stub accepts any calling thread and never cancels an
         * earlier load, so two loads into one target can both deliver, in whichever order they
         * finish.
         */
        @SuppressWarnings("unchecked")
        public void into(final LoadTarget<T> target) {
            EXECUTOR.execute(() -> {
                try {
                    File file = fetch(context, model);
                    // This stub keeps no memory cache of decoded images, unlike Glide, so each
                    // drawable load decodes the file again; only the downloaded file is reused.
                    final Object result = asFile ? file : decode(context, file, options);
                    MAIN.post(() -> target.onResourceReady((T) result, null));
                } catch (Exception e) {
                    // Every failure, including a null model, reaches the target as
                    // onLoadFailed(null); unlike Glide, no error or fallback drawable is ever
                    // passed.
                    MAIN.post(() -> target.onLoadFailed(null));
                }
            });
        }

        /** The image file, once downloaded; width and height do not change the file. */
        public Future<File> d(int width, int height) {
            return EXECUTOR.submit(() -> fetch(context, model));
        }
    }

    static File fetch(Context context, Object model) throws IOException {
        if (model instanceof File) {
            return (File) model;
        }
        if (model == null) {
            throw new IOException("no image");
        }
        Uri uri = model instanceof Uri ? (Uri) model : Uri.parse(model.toString());
        String scheme = uri.getScheme();
        if (scheme == null) {
            return new File(model.toString());
        }
        if ("file".equals(scheme)) {
            return new File(uri.getPath());
        }
        File dir = new File(context.getCacheDir(), "image_cache");
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("no cache folder");
        }
        File file = new File(dir, key(uri.toString()));
        if (file.exists() && file.length() > 0) {
            return file;
        }
        InputStream in;
        HttpURLConnection connection = null;
        if ("http".equals(scheme) || "https".equals(scheme)) {
            connection = (HttpURLConnection) new URL(uri.toString()).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            if (connection.getResponseCode() / 100 != 2) {
                connection.disconnect();
                throw new IOException("http " + connection.getResponseCode());
            }
            in = connection.getInputStream();
        } else {
            in = context.getContentResolver().openInputStream(uri);
        }
        if (in == null) {
            throw new IOException("cannot open " + uri);
        }
        File part = new File(dir, file.getName() + ".part");
        try (InputStream src = in; OutputStream out = new FileOutputStream(part)) {
            byte[] buf = new byte[8192];
            int r;
            while ((r = src.read(buf)) != -1) {
                out.write(buf, 0, r);
            }
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        if (!part.renameTo(file)) {
            throw new IOException("cannot keep " + uri);
        }
        return file;
    }

    static Drawable decode(Context context, File file, SizeOptions options) throws IOException {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), bounds);
        int sample = 1;
        if (options != null && options.getWidth() > 0 && options.getHeight() > 0) {
            while (bounds.outWidth / (sample * 2) >= options.getWidth() && bounds.outHeight / (sample * 2) >= options.getHeight()) {
                sample *= 2;
            }
        }
        BitmapFactory.Options decode = new BitmapFactory.Options();
        decode.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(file.getPath(), decode);
        if (bitmap == null) {
            throw new IOException("not an image: " + file);
        }
        return new BitmapDrawable(context.getResources(), bitmap);
    }

    private static String key(String url) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(url.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            return Integer.toHexString(url.hashCode());
        }
    }
}
