// Stand-in for the HTTP client library's (com.bytedance.retrofit2) client: turns an annotated interface into real
// HTTP calls sent with okhttp. Methods returning Call<T> give a Call; any other return type goes to the adapter the
// owner gave (the host's network service adapts LiveData). Bodies: String as text, TypedInput raw, else JSON by gson.
package com.bytedance.retrofit2;

import android.os.Handler;
import android.os.Looper;

import com.bytedance.retrofit2.client.Header;
import com.bytedance.retrofit2.client.Request;
import com.bytedance.retrofit2.http.AddCommonParam;
import com.bytedance.retrofit2.http.Field;
import com.bytedance.retrofit2.http.FieldMap;
import com.bytedance.retrofit2.http.FormUrlEncoded;
import com.bytedance.retrofit2.http.GET;
import com.bytedance.retrofit2.http.POST;
import com.bytedance.retrofit2.http.Query;
import com.bytedance.retrofit2.http.Url;
import com.bytedance.retrofit2.intercept.Interceptor;
import com.bytedance.retrofit2.mime.TypedInput;
import com.google.gson.Gson;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Proxy;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

public class Retrofit {
    /** Adapts a call to a method's non-Call return type. */
    public interface CallAdapter {
        /** The body type the call converts to, for a method's return type. */
        Type responseType(Type returnType);

        Object adapt(Call<?> call, Type returnType);
    }

    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final HttpUrl baseUrl;
    private final Map<String, String> commonParams;
    private final List<Interceptor> interceptors;
    private final CallAdapter adapter;
    private final Gson gson = new Gson();

    public Retrofit(String baseUrl, Map<String, String> commonParams, List<Interceptor> interceptors, CallAdapter adapter) {
        this.baseUrl = HttpUrl.get(baseUrl.endsWith("/") ? baseUrl : baseUrl + "/");
        this.commonParams = commonParams;
        this.interceptors = interceptors == null ? Collections.<Interceptor>emptyList() : interceptors;
        this.adapter = adapter;
    }

    @SuppressWarnings("unchecked")
    public <T> T create(final Class<T> service) {
        return (T) Proxy.newProxyInstance(service.getClassLoader(), new Class<?>[]{service}, (proxy, method, args) -> {
            if (method.getDeclaringClass() == Object.class) {
                return method.invoke(this, args);
            }
            Type returnType = method.getGenericReturnType();
            if (returnType instanceof ParameterizedType && ((ParameterizedType) returnType).getRawType() == Call.class) {
                return new HttpCall<>(buildRequest(method, args), ((ParameterizedType) returnType).getActualTypeArguments()[0]);
            }
            if (adapter == null) {
                throw new IllegalStateException("no adapter for " + returnType);
            }
            Type bodyType = adapter.responseType(returnType);
            return adapter.adapt(new HttpCall<>(buildRequest(method, args), bodyType), returnType);
        });
    }

    private Request buildRequest(Method method, Object[] args) {
        String httpMethod;
        String path;
        if (method.isAnnotationPresent(GET.class)) {
            httpMethod = "GET";
            path = method.getAnnotation(GET.class).value();
        } else if (method.isAnnotationPresent(POST.class)) {
            httpMethod = "POST";
            path = method.getAnnotation(POST.class).value();
        } else {
            throw new IllegalArgumentException("no HTTP method on " + method);
        }
        boolean form = method.isAnnotationPresent(FormUrlEncoded.class);
        boolean addCommon = false;
        FormBody.Builder formBody = new FormBody.Builder();
        List<String[]> queries = new ArrayList<>();
        Annotation[][] annotations = method.getParameterAnnotations();
        for (int i = 0; i < annotations.length; i++) {
            Object arg = args == null ? null : args[i];
            for (Annotation a : annotations[i]) {
                if (a instanceof Url) {
                    path = String.valueOf(arg);
                } else if (a instanceof AddCommonParam) {
                    addCommon = Boolean.TRUE.equals(arg);
                } else if (a instanceof Query && arg != null) {
                    queries.add(new String[]{((Query) a).value(), String.valueOf(arg)});
                } else if (a instanceof Field && arg != null) {
                    formBody.add(((Field) a).value(), String.valueOf(arg));
                } else if (a instanceof FieldMap && arg != null) {
                    for (Map.Entry<?, ?> e : ((Map<?, ?>) arg).entrySet()) {
                        if (e.getValue() != null) {
                            formBody.add(String.valueOf(e.getKey()), String.valueOf(e.getValue()));
                        }
                    }
                }
            }
        }
        HttpUrl resolved = baseUrl.resolve(path);
        if (resolved == null) {
            throw new IllegalArgumentException("bad url " + path);
        }
        HttpUrl.Builder url = resolved.newBuilder();
        for (String[] q : queries) {
            url.addQueryParameter(q[0], q[1]);
        }
        if (addCommon && commonParams != null) {
            for (Map.Entry<String, String> e : commonParams.entrySet()) {
                url.addQueryParameter(e.getKey(), e.getValue());
            }
        }
        byte[] body = null;
        String contentType = null;
        if ("POST".equals(httpMethod)) {
            FormBody built = formBody.build();
            okio.Buffer buffer = new okio.Buffer();
            try {
                built.writeTo(buffer);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            body = buffer.readByteArray();
            contentType = form || built.size() > 0 ? "application/x-www-form-urlencoded" : "text/plain";
        }
        return new Request(httpMethod, url.build().toString(), new ArrayList<Header>(), contentType, body);
    }

    /** Sends the request through the interceptors to the network; the body is raw. */
    private SsResponse<TypedInput> send(final Request request, final int index) {
        if (index < interceptors.size()) {
            @SuppressWarnings("unchecked")
            SsResponse<TypedInput> r = interceptors.get(index).intercept(new Interceptor.Chain() {
                @Override
                public Request request() {
                    return request;
                }

                @Override
                public SsResponse proceed(Request next) {
                    return send(next, index + 1);
                }
            });
            return r;
        }
        okhttp3.Request.Builder builder = new okhttp3.Request.Builder().url(request.getUrl());
        for (Header h : request.getHeaders()) {
            builder.addHeader(h.getName(), h.getValue());
        }
        if ("POST".equals(request.getMethod())) {
            builder.post(RequestBody.create(MediaType.parse(request.getContentType()), request.getBody()));
        }
        try (okhttp3.Response response = CLIENT.newCall(builder.build()).execute()) {
            List<Header> headers = new ArrayList<>();
            for (int i = 0; i < response.headers().size(); i++) {
                headers.add(new Header(response.headers().name(i), response.headers().value(i)));
            }
            ResponseBody body = response.body();
            String mime = body == null || body.contentType() == null ? null : body.contentType().toString();
            byte[] bytes = body == null ? new byte[0] : body.bytes();
            return new SsResponse<>(response.code(), headers, new TypedInput(mime, bytes));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private final class HttpCall<T> implements Call<T> {
        private final Request request;
        private final Type bodyType;
        private volatile boolean canceled;

        HttpCall(Request request, Type bodyType) {
            this.request = request;
            this.bodyType = bodyType;
        }

        @SuppressWarnings("unchecked")
        @Override
        public SsResponse<T> execute() throws IOException {
            SsResponse<TypedInput> raw;
            try {
                raw = send(request, 0);
            } catch (UncheckedIOException e) {
                throw e.getCause();
            }
            if (!raw.isSuccessful() || raw.body() == null) {
                return new SsResponse<>(raw.code(), raw.headers(), null);
            }
            Object body;
            if (bodyType == TypedInput.class) {
                body = raw.body();
            } else {
                byte[] bytes = new byte[(int) raw.body().length()];
                int n = raw.body().in().read(bytes);
                String text = new String(bytes, 0, Math.max(n, 0), StandardCharsets.UTF_8);
                body = bodyType == String.class ? text : gson.fromJson(text, bodyType);
            }
            return new SsResponse<>(raw.code(), raw.headers(), (T) body);
        }

        @Override
        public void enqueue(final Callback<T> callback) {
            EXECUTOR.execute(() -> {
                try {
                    final SsResponse<T> response = execute();
                    if (!canceled) {
                        MAIN.post(() -> callback.onResponse(this, response));
                    }
                } catch (final Throwable t) {
                    if (!canceled) {
                        MAIN.post(() -> callback.onFailure(this, t));
                    }
                }
            });
        }

        @Override
        public void cancel() {
            canceled = true;
        }
    }
}
