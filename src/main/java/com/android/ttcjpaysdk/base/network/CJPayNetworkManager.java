/*
 * Runs the cashier's network traffic through one shared OkHttp client with 15-second connect and
 * read timeouts. client() builds it lazily, and addInterceptor drops it so that the next request
 * builds one including the new interceptor. postForm, postJson and get all go through enqueue,
 * which adds headers and a CJPayHSINetRequest tag and returns an ICJPayRequest that cancels the
 * call. The access$ helpers hold the response steps: access$200 schedules work on the worker pool,
 * access$500 and access$600 deliver results through the main handler, and access$400 and
 * generateFailureInfo turn failures into error_code JSON.
 */
package com.android.ttcjpaysdk.base.network;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.android.ttcjpaysdk.base.network.okhttp.CJPayHSINetRequest;
import com.bytedance.retrofit2.SsResponse;

import org.json.JSONObject;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Sends the cashier's HTTP requests (OkHttp) and hands back their JSON on the main thread. The
 * numbered parts (CJPayNetworkManager$N) are the callbacks; the access$NNN members below are what
 * they call here. A JSON body is parsed off the main thread; every failure reaches the caller as
 * {@link #generateFailureInfo} with code -99 unless a better code is known.
 */
public class CJPayNetworkManager {
    private static final String TAG = "CJPayNetworkManager";
    private static final int NET_ERROR_CODE = -99;
    private static final MediaType JSON_TYPE = MediaType.parse("application/json; charset=utf-8");

    public static final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * A cached pool reuses idle threads and creates new ones on demand, so work handed to it is
     * not queued behind slow tasks.
     */
    private static final ExecutorService parseExecutor = Executors.newCachedThreadPool();
    /**
     * Guarded by its own lock and read only when a client is built, so an interceptor reaches
     * requests made after addInterceptor.
     */
    private static final List<ICJPayInterceptor> interceptors = new ArrayList<>();
    /**
     * volatile so the double-checked read in client() sees a fully built client from any thread.
     */
    private static volatile OkHttpClient client;

    private static OkHttpClient client() {
        if (client == null) {
            synchronized (CJPayNetworkManager.class) {
                if (client == null) {
                    OkHttpClient.Builder builder = new OkHttpClient.Builder()
                            .connectTimeout(15, TimeUnit.SECONDS)
                            .readTimeout(15, TimeUnit.SECONDS);
                    synchronized (interceptors) {
                        for (ICJPayInterceptor interceptor : interceptors) {
                            // Each interceptor is wrapped as a network interceptor, which OkHttp
                            // runs for each request as sent on the wire, redirects included.
                            builder.addNetworkInterceptor(new CJPayNetworkManager$13(interceptor));
                        }
                    }
                    client = builder.build();
                }
            }
        }
        return client;
    }

    /** Every later response is shown to interceptor (the path argument is not used). */
    public static void addInterceptor(String path, ICJPayInterceptor interceptor) {
        if (interceptor == null) {
            return;
        }
        synchronized (interceptors) {
            interceptors.add(interceptor);
        }
        synchronized (CJPayNetworkManager.class) {
            // Clearing the client makes the next client() call build a new one with every
            // interceptor; calls already started keep running on the old client.
            client = null;
        }
    }

    public static ICJPayRequest postForm(String url, Map<String, String> data, Map<String, String> headers, ICJPayCallback callback) {
        FormBody.Builder body = new FormBody.Builder();
        if (data != null) {
            for (Map.Entry<String, String> entry : data.entrySet()) {
                // Null keys are skipped and null values are sent as empty strings, e.g. {a=null}
                // posts a=.
                if (entry.getKey() != null) {
                    body.add(entry.getKey(), entry.getValue() != null ? entry.getValue() : "");
                }
            }
        }
        Request.Builder request = new Request.Builder().url(url).post(body.build());
        return enqueue(request, url, "POST", headers, new CJPayNetworkManager$10(callback, url));
    }

    /** As above, with the response parsed into the bean that the callback's type argument names. */
    public static <T> ICJPayRequest postForm(String url, Map<String, String> data, Map<String, String> headers, ICJPayNetWorkCallback<T> callback) {
        return postForm(url, data, headers, callback, null);
    }

    public static <T> ICJPayRequest postForm(String url, Map<String, String> data, Map<String, String> headers,
                                             ICJPayNetWorkCallback<T> callback, ICJPayParserCallback parserCallback) {
        // The typed callback and the parser callback are wrapped into an ICJPayCallback, so the
        // untyped postForm above does the sending.
        return postForm(url, data, headers, new CJPayNetworkManager$1(callback, parserCallback, url));
    }

    /** POSTs body as JSON; query goes into the URL. */
    public static ICJPayRequest postJson(String url, Map<String, String> query, Map<String, String> headers, String body, ICJPayCallback callback) {
        // Only the request URL carries the query; the tag and error logs that enqueue gets use url
        // without it. A null body is sent as an empty JSON-typed body.
        Request.Builder request = new Request.Builder().url(withQuery(url, query))
                .post(RequestBody.create(JSON_TYPE, body != null ? body : ""));
        return enqueue(request, url, "POST", headers, new CJPayNetworkManager$9(callback, url));
    }

    public static ICJPayRequest get(String url, Map<String, String> headers, ICJPayCallback callback) {
        Request.Builder request = new Request.Builder().url(url).get();
        return enqueue(request, url, "GET", headers, new CJPayNetworkManager$4(callback, url));
    }

    public static void downloadFile(final String url, final CJPayDownloadCallback callback) {
        final Call call;
        // Building the request throws for a URL OkHttp cannot parse; that case is reported like a
        // failed download.
        try {
            call = client().newCall(new Request.Builder().url(url).get().build());
        } catch (Exception e) {
            logNetworkError(url, NET_ERROR_CODE, String.valueOf(e.getMessage()));
            // The result is posted even here, so, as in DownloadCall, the callback runs on the
            // main thread with a null stream and a null type.
            handler.post(() -> callback.onResponse(null, null));
            return;
        }
        call.enqueue(new DownloadCall(url, callback));
    }

    /** Downloads url; callback gets the body stream, on the network thread, or a failure. */
    public static void downloadFile(final String url, final ICJPayDownloadFileCallback callback) {
        try {
            // Unlike the overload above, a build failure calls onFailure synchronously on the
            // caller's thread.
            client().newCall(new Request.Builder().url(url).get().build()).enqueue(new StreamCall(url, callback));
        } catch (Exception e) {
            logNetworkError(url, NET_ERROR_CODE, String.valueOf(e.getMessage()));
            callback.onFailure();
        }
    }

    private static final class StreamCall implements Callback {
        private final String url;
        private final ICJPayDownloadFileCallback callback;

        StreamCall(String url, ICJPayDownloadFileCallback callback) {
            this.url = url;
            this.callback = callback;
        }

        @Override
        public void onFailure(Call c, IOException e) {
            // The code from access$400 lets the log tell a timeout and an unknown host apart from
            // other I/O errors.
            logNetworkError(url, access$400(e), e.getMessage());
            callback.onFailure();
        }

        @Override
        public void onResponse(Call c, Response response) {
            // An HTTP error status or a missing body closes the response here; on success it stays
            // open, because the callback reads the live stream and is left to close it.
            if (!response.isSuccessful() || response.body() == null) {
                logNetworkError(url, response.code(), response.message());
                response.close();
                callback.onFailure();
                return;
            }
            // Runs on OkHttp's callback thread, so the callback reads the stream without blocking
            // the main thread.
            callback.onResponse(response.body().byteStream());
        }
    }

    /** A named class: anonymous ones here would take the numbered names of the parts above. */
    private static final class DownloadCall implements Callback {
        private final String url;
        private final CJPayDownloadCallback callback;

        DownloadCall(String url, CJPayDownloadCallback callback) {
            this.url = url;
            this.callback = callback;
        }

        @Override
        public void onFailure(Call c, IOException e) {
            logNetworkError(url, access$400(e), e.getMessage());
            handler.post(() -> callback.onResponse(null, null));
        }

        @Override
        public void onResponse(Call c, Response response) {
            // A non-2xx status closes the response and reports a null stream and type, the same as
            // a transport failure.
            if (!response.isSuccessful()) {
                logNetworkError(url, response.code(), response.message());
                response.close();
                handler.post(() -> callback.onResponse(null, null));
                return;
            }
            final byte[] bytes;
            try {
                // The whole body is read here on the network thread, so the main-thread callback
                // gets an in-memory stream, and a read error goes through onFailure. A missing
                // body gives a null stream but keeps the content type.
                bytes = response.body() != null ? response.body().bytes() : null;
            } catch (IOException e) {
                onFailure(c, e);
                return;
            }
            final String contentType = response.header("Content-Type");
            handler.post(() -> callback.onResponse(bytes != null ? new java.io.ByteArrayInputStream(bytes) : null, contentType));
        }
    }

    private static ICJPayRequest enqueue(Request.Builder builder, String url, String method, Map<String, String> headers, Callback callback) {
        final Call call;
        try {
            // Headers with a null name or value are skipped, and header() replaces any earlier
            // value of the same name.
            if (headers != null) {
                for (Map.Entry<String, String> entry : headers.entrySet()) {
                    if (entry.getKey() != null && entry.getValue() != null) {
                        builder.header(entry.getKey(), entry.getValue());
                    }
                }
            }
            // The tag records url and method on the request, where interceptors and callbacks can
            // read it back with Request.tag().
            builder.tag(new CJPayHSINetRequest(url, method));
            call = client().newCall(builder.build());
        } catch (Exception e) {
            // A malformed URL fails like a network error, on the main thread.
            logNetworkError(url, NET_ERROR_CODE, String.valueOf(e.getMessage()));
            final IOException error = new IOException(e.getMessage());
            // The callback still gets onFailure, with a null Call, run on the worker pool, and the
            // returned handle cancels nothing.
            parseExecutor.execute(() -> callback.onFailure(null, error));
            return () -> { };
        }
        call.enqueue(callback);
        // Cancelling the returned handle cancels the OkHttp call; cancelling a call that has
        // already finished has no effect.
        return call::cancel;
    }

    private static String withQuery(String url, Map<String, String> query) {
        if (query == null || query.isEmpty()) {
            return url;
        }
        // An unparsable URL is returned unchanged, without the query. Otherwise parameters are
        // appended after any existing ones, e.g. a URL ending in ?a=1 with {b=2} ends in ?a=1&b=2.
        HttpUrl parsed = HttpUrl.parse(url);
        if (parsed == null) {
            return url;
        }
        HttpUrl.Builder builder = parsed.newBuilder();
        for (Map.Entry<String, String> entry : query.entrySet()) {
            builder.addQueryParameter(entry.getKey(), entry.getValue());
        }
        return builder.build().toString();
    }

    public static JSONObject generateFailureInfo(String url) {
        return generateFailureInfo(url, NET_ERROR_CODE, "");
    }

    public static JSONObject generateFailureInfo(String url, int code, String message) {
        JSONObject json = new JSONObject();
        try {
            json.put("error_code", code);
            // A null message or url becomes an empty string, so every failure object has all three
            // keys with non-null values.
            json.put("error_message", message != null ? message : "");
            json.put("url", url != null ? url : "");
        } catch (Exception ignored) {
        }
        // Building a failure also logs it, so access$500 and access$600 need no separate log call.
        logNetworkError(url, code, message);
        return json;
    }

    public static void logNetworkError(String url, int code, String message) {
        Log.w(TAG, "network error " + code + " " + message + " at " + url);
    }

    /** Logs a cashier response whose business code is not a success. */
    static void access$000(JSONObject response, String url) {
        if (response == null) {
            return;
        }
        String code = response.optString("code");
        // An empty or missing code and any code ending in 000000 are not logged; any other code is
        // logged with the msg field.
        if (!code.isEmpty() && !code.endsWith("000000")) {
            Log.i(TAG, "response " + code + " " + response.optString("msg") + " at " + url);
        }
    }

    /** Runs task on a worker thread; when the pool refuses it, failure runs on the main thread. */
    static void access$200(Runnable task, Runnable failure) {
        try {
            // When the pool rejects the task, the task itself never runs. Only failure is posted
            // to the main thread, and a null failure means nothing happens.
            parseExecutor.execute(task);
        } catch (RejectedExecutionException e) {
            if (failure != null) {
                handler.post(failure);
            }
        }
    }

    /** Records a response's status and duration. */
    static void access$300(SsResponse<?> response, long duration, Map<?, ?> params) {
        Log.d(TAG, "response " + (response != null ? response.code() : NET_ERROR_CODE) + " in " + duration + " ms");
    }

    /** The failure code of a throwable: a timeout, an unknown host, or the generic -99. */
    static int access$400(Throwable e) {
        if (e instanceof SocketTimeoutException) {
            return 1;
        }
        if (e instanceof UnknownHostException) {
            return 2;
        }
        return NET_ERROR_CODE;
    }

    /** Hands json (or, when null, a failure) to callback on the main thread. */
    static void access$500(final String url, final ICJPayCallback callback, final JSONObject json) {
        handler.post(() -> {
            // The null check runs inside the posted task, so a null callback simply drops the
            // result.
            if (callback == null) {
                return;
            }
            if (json == null) {
                callback.onFailure(generateFailureInfo(url));
                return;
            }
            // The business code is read from the nested response object for logging only;
            // onResponse still gets the whole json.
            access$000(json.optJSONObject("response"), url);
            callback.onResponse(json);
        });
    }

    /** A body that is not JSON: a failure carrying the HTTP status. */
    static void access$600(final String url, final ICJPayCallback callback, final JSONObject json, final Response response) {
        if (json != null) {
            access$500(url, callback, json);
            return;
        }
        // Without a response the failure carries -99 and an empty message; otherwise it carries
        // the HTTP status code and reason phrase.
        final int code = response != null ? response.code() : NET_ERROR_CODE;
        final String message = response != null ? response.message() : "";
        handler.post(() -> {
            if (callback != null) {
                callback.onFailure(generateFailureInfo(url, code, message));
            }
        });
    }

    /** The worker pool. */
    static ExecutorService access$700() {
        return parseExecutor;
    }
}
