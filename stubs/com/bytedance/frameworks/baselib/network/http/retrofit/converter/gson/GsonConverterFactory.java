/*
 * Stand-in for the maker's network SDK (not served by any registry), written from the app's
 * callers: converts a JSON answer into the service method's type with Gson (served).
 */
package com.bytedance.frameworks.baselib.network.http.retrofit.converter.gson;

import com.bytedance.retrofit2.Converter;
import com.bytedance.retrofit2.mime.TypedInput;
import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;

public final class GsonConverterFactory extends Converter.Factory {
    private final Gson gson;

    private GsonConverterFactory(Gson gson) {
        this.gson = gson;
    }

    public static GsonConverterFactory create() {
        return create(new Gson());
    }

    public static GsonConverterFactory create(Gson gson) {
        if (gson == null) {
            throw new NullPointerException("gson == null");
        }
        return new GsonConverterFactory(gson);
    }

    @Override
    public Converter<TypedInput, ?> responseBodyConverter(final Type type) {
        return new Converter<TypedInput, Object>() {
            @Override
            public Object convert(TypedInput value) throws IOException {
                try (Reader reader = new InputStreamReader(value.in(), StandardCharsets.UTF_8)) {
                    return gson.fromJson(reader, type);
                } catch (RuntimeException e) {
                    throw new IOException("bad JSON for " + type, e);
                }
            }
        };
    }
}
