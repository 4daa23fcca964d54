/*
 * Stand-in for the maker's retrofit fork (not served by any registry), written from the app's
 * callers: turns an interface of annotated methods (com.bytedance.retrofit2.http) into calls
 * that go through the interceptors to the client, and converts each answer with the first
 * converter factory that takes the return type (String and TypedInput are built in). An answer
 * outside 2xx fails the call with HttpResponseException.
 */
package com.bytedance.retrofit2;

import android.os.Handler;
import android.os.Looper;

import com.bytedance.frameworks.baselib.network.http.exception.HttpResponseException;
import com.bytedance.retrofit2.client.Client;
import com.bytedance.retrofit2.client.Header;
import com.bytedance.retrofit2.client.Request;
import com.bytedance.retrofit2.client.Response;
import com.bytedance.retrofit2.http.AddCommonParam;
import com.bytedance.retrofit2.http.Body;
import com.bytedance.retrofit2.http.Field;
import com.bytedance.retrofit2.http.FieldMap;
import com.bytedance.retrofit2.http.FormUrlEncoded;
import com.bytedance.retrofit2.http.GET;
import com.bytedance.retrofit2.http.HeaderList;
import com.bytedance.retrofit2.http.MaxLength;
import com.bytedance.retrofit2.http.Multipart;
import com.bytedance.retrofit2.http.POST;
import com.bytedance.retrofit2.http.Part;
import com.bytedance.retrofit2.http.PartMap;
import com.bytedance.retrofit2.http.Query;
import com.bytedance.retrofit2.http.QueryMap;
import com.bytedance.retrofit2.http.Url;
import com.bytedance.retrofit2.intercept.Interceptor;
import com.bytedance.retrofit2.mime.TypedInput;
import com.bytedance.retrofit2.mime.TypedByteArray;
import com.bytedance.retrofit2.mime.TypedOutput;
import com.bytedance.retrofit2.mime.TypedString;
import com.bytedance.ttnet.http.HttpRequestInfo;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Proxy;
import java.lang.reflect.Type;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class Retrofit {
    private static final ExecutorService sHttpExecutor = Executors.newCachedThreadPool();

    private final String baseUrl;
    private final Client client;
    private final List<Interceptor> interceptors;
    private final List<Converter.Factory> converterFactories;

    private Retrofit(Builder builder) {
        baseUrl = builder.baseUrl;
        client = builder.client;
        interceptors = Collections.unmodifiableList(new ArrayList<>(builder.interceptors));
        converterFactories = Collections.unmodifiableList(new ArrayList<>(builder.converterFactories));
    }

    public String baseUrl() {
        return baseUrl;
    }

    public Client client() {
        return client;
    }

    @SuppressWarnings("unchecked")
    public <T> T create(final Class<T> service) {
        if (!service.isInterface()) {
            throw new IllegalArgumentException("API declarations must be interfaces.");
        }
        return (T) Proxy.newProxyInstance(service.getClassLoader(), new Class<?>[]{service}, new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                if (method.getDeclaringClass() == Object.class) {
                    return method.invoke(this, args);
                }
                return new SsHttpCall<>(Retrofit.this, method, args == null ? new Object[0] : args);
            }
        });
    }

    Converter<TypedInput, ?> converterFor(Type type) {
        if (type == String.class) {
            return new Converter<TypedInput, String>() {
                @Override
                public String convert(TypedInput value) throws IOException {
                    return new String(readAll(value, -1), charsetOf(value.mimeType()));
                }
            };
        }
        if (type == TypedInput.class || type == Object.class) {
            return new Converter<TypedInput, TypedInput>() {
                @Override
                public TypedInput convert(TypedInput value) {
                    return value;
                }
            };
        }
        for (Converter.Factory factory : converterFactories) {
            Converter<TypedInput, ?> converter = factory.responseBodyConverter(type);
            if (converter != null) {
                return converter;
            }
        }
        throw new IllegalArgumentException("No converter for " + type);
    }

    static byte[] readAll(TypedInput input, int maxLength) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = input.in()) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
                if (maxLength > 0 && out.size() > maxLength) {
                    throw new IOException("response body longer than " + maxLength + " bytes");
                }
            }
        }
        return out.toByteArray();
    }

    static Charset charsetOf(String mimeType) {
        if (mimeType != null) {
            for (String part : mimeType.split(";")) {
                part = part.trim();
                if (part.regionMatches(true, 0, "charset=", 0, 8)) {
                    try {
                        return Charset.forName(part.substring(8).replace("\"", ""));
                    } catch (RuntimeException ignored) {
                        // unknown charset: UTF-8 below
                    }
                }
            }
        }
        return Charset.forName("UTF-8");
    }

    public static final class Builder {
        private String baseUrl;
        private Client client;
        private final List<Interceptor> interceptors = new ArrayList<>();
        private final List<Converter.Factory> converterFactories = new ArrayList<>();

        public Builder baseUrl(String baseUrl) {
            this.baseUrl = baseUrl;
            return this;
        }

        public Builder client(Client client) {
            this.client = client;
            return this;
        }

        public Builder addInterceptor(Interceptor interceptor) {
            if (interceptor != null) {
                interceptors.add(interceptor);
            }
            return this;
        }

        public Builder addConverterFactory(Converter.Factory factory) {
            if (factory != null) {
                converterFactories.add(factory);
            }
            return this;
        }

        public Retrofit build() {
            if (client == null) {
                throw new IllegalStateException("client required");
            }
            return new Retrofit(this);
        }
    }

    /** One call of a service method. */
    static final class SsHttpCall<T> implements Call<T>, IRequestInfo, IMetricsCollect {
        private final Retrofit retrofit;
        private final Method method;
        private final Object[] args;
        private final HttpRequestInfo requestInfo = new HttpRequestInfo();
        private volatile boolean canceled;
        private boolean executed;
        private Request request;

        SsHttpCall(Retrofit retrofit, Method method, Object[] args) {
            this.retrofit = retrofit;
            this.method = method;
            this.args = args;
        }

        private RequestBuilder newRequestBuilder() {
            String httpMethod = null;
            String relativeUrl = null;
            GET get = method.getAnnotation(GET.class);
            POST post = method.getAnnotation(POST.class);
            if (get != null) {
                httpMethod = "GET";
                relativeUrl = get.value();
            } else if (post != null) {
                httpMethod = "POST";
                relativeUrl = post.value();
            }
            if (httpMethod == null) {
                throw new IllegalArgumentException("No HTTP method annotation on " + method.getName());
            }
            RequestBuilder builder = new RequestBuilder(httpMethod, retrofit.baseUrl, relativeUrl,
                    method.isAnnotationPresent(FormUrlEncoded.class), method.isAnnotationPresent(Multipart.class));
            Annotation[][] annotations = method.getParameterAnnotations();
            for (int i = 0; i < annotations.length; i++) {
                for (Annotation a : annotations[i]) {
                    apply(builder, a, args[i]);
                }
                if (annotations[i].length == 0 && args[i] instanceof TypedOutput) {
                    builder.setBody((TypedOutput) args[i]);
                }
            }
            builder.setExtraInfo(requestInfo);
            return builder;
        }

        @SuppressWarnings("unchecked")
        private static void apply(RequestBuilder builder, Annotation a, Object value) {
            if (a instanceof Url) {
                builder.setRelativeUrl(value == null ? null : value.toString());
            } else if (a instanceof Body) {
                if (value != null) {
                    builder.setBody(value instanceof TypedOutput ? (TypedOutput) value
                            : new TypedByteArray("application/json; charset=utf-8",
                            value.toString().getBytes(java.nio.charset.StandardCharsets.UTF_8)));
                }
            } else if (a instanceof Query) {
                if (value != null) {
                    builder.addQueryParam(((Query) a).value(), String.valueOf(value), ((Query) a).encode());
                }
            } else if (a instanceof QueryMap) {
                if (value != null) {
                    for (Map.Entry<String, ?> e : ((Map<String, ?>) value).entrySet()) {
                        if (e.getValue() != null) {
                            builder.addQueryParam(e.getKey(), String.valueOf(e.getValue()), ((QueryMap) a).encode());
                        }
                    }
                }
            } else if (a instanceof Field) {
                if (value != null) {
                    builder.addFormField(((Field) a).value(), String.valueOf(value), ((Field) a).encode());
                }
            } else if (a instanceof FieldMap) {
                if (value != null) {
                    for (Map.Entry<String, ?> e : ((Map<String, ?>) value).entrySet()) {
                        if (e.getValue() != null) {
                            builder.addFormField(e.getKey(), String.valueOf(e.getValue()), ((FieldMap) a).encode());
                        }
                    }
                }
            } else if (a instanceof Part) {
                if (value != null) {
                    builder.addPart(((Part) a).value(), toPart(value));
                }
            } else if (a instanceof PartMap) {
                if (value != null) {
                    for (Map.Entry<String, ?> e : ((Map<String, ?>) value).entrySet()) {
                        if (e.getValue() != null) {
                            builder.addPart(e.getKey(), toPart(e.getValue()));
                        }
                    }
                }
            } else if (a instanceof HeaderList) {
                if (value != null) {
                    for (Header h : (List<Header>) value) {
                        builder.addHeader(h.getName(), h.getValue());
                    }
                }
            } else if (a instanceof MaxLength) {
                builder.setMaxLength(value == null ? -1 : ((Number) value).intValue());
            } else if (a instanceof AddCommonParam) {
                builder.setAddCommonParams(value != null && (Boolean) value);
            }
        }

        private static TypedOutput toPart(Object value) {
            return value instanceof TypedOutput ? (TypedOutput) value : new TypedString(String.valueOf(value));
        }

        @Override
        public SsResponse<T> execute() throws Exception {
            return run(null);
        }

        @SuppressWarnings("unchecked")
        private SsResponse<T> run(ExpandCallback<T> expand) throws Exception {
            synchronized (this) {
                if (executed) {
                    throw new IllegalStateException("Already executed.");
                }
                executed = true;
            }
            if (canceled) {
                throw new IOException("Canceled");
            }
            RequestBuilder builder = newRequestBuilder();
            if (expand != null) {
                expand.onAsyncPreRequest(builder);
            }
            request = builder.build();
            requestInfo.requestStart = System.currentTimeMillis();
            SsResponse<T> response = (SsResponse<T>) new Chain(0, request).proceed(request);
            requestInfo.requestEnd = System.currentTimeMillis();
            return response;
        }

        /** Runs the interceptors in order, then the client, then the converter. */
        private final class Chain implements Interceptor.Chain {
            private final int index;
            private final Request request;

            Chain(int index, Request request) {
                this.index = index;
                this.request = request;
            }

            @Override
            public Request request() {
                return request;
            }

            @Override
            public SsResponse proceed(Request request) throws Exception {
                if (index < retrofit.interceptors.size()) {
                    return retrofit.interceptors.get(index).intercept(new Chain(index + 1, request));
                }
                if (canceled) {
                    throw new IOException("Canceled");
                }
                Response raw = retrofit.client.execute(request);
                raw.setExtraInfo(request.getExtraInfo());
                if (raw.getStatus() < 200 || raw.getStatus() >= 300) {
                    throw new HttpResponseException(raw.getStatus(), raw.getReason());
                }
                Type type = responseType();
                TypedInput body = raw.getBody();
                Object converted = body == null ? null : retrofit.converterFor(type).convert(body);
                return SsResponse.success(converted, raw);
            }
        }

        private Type responseType() {
            Type returnType = method.getGenericReturnType();
            if (returnType instanceof ParameterizedType) {
                return ((ParameterizedType) returnType).getActualTypeArguments()[0];
            }
            return Object.class;
        }

        @Override
        public void enqueue(final Callback<T> callback) {
            final Handler main = new Handler(Looper.getMainLooper());
            sHttpExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    final ExpandCallback<T> expand = callback instanceof ExpandCallback ? (ExpandCallback<T>) callback : null;
                    try {
                        final SsResponse<T> response = SsHttpCall.this.run(expand);
                        if (expand != null) {
                            expand.onAsyncResponse(SsHttpCall.this, response);
                        }
                        main.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onResponse(SsHttpCall.this, response);
                            }
                        });
                    } catch (final Throwable t) {
                        main.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onFailure(SsHttpCall.this, t);
                            }
                        });
                    }
                }
            });
        }

        @Override
        public synchronized boolean isExecuted() {
            return executed;
        }

        @Override
        public void cancel() {
            canceled = true;
        }

        @Override
        public boolean isCanceled() {
            return canceled;
        }

        @Override
        public Call<T> clone() {
            return new SsHttpCall<>(retrofit, method, args);
        }

        @Override
        public Request request() {
            return request;
        }

        @Override
        public Object getRequestInfo() {
            return requestInfo;
        }

        @Override
        public void doCollect() {
            if (requestInfo.requestEnd == 0) {
                requestInfo.requestEnd = System.currentTimeMillis();
            }
        }
    }
}
