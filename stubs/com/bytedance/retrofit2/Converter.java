/*
 * Stand-in for the maker's retrofit fork (not served by any registry), written from the app's
 * callers: turns a response body into the method's return type.
 */
package com.bytedance.retrofit2;

import com.bytedance.retrofit2.mime.TypedInput;

import java.io.IOException;
import java.lang.reflect.Type;

public interface Converter<F, T> {
    T convert(F value) throws IOException;

    abstract class Factory {
        /** A converter for the type, or null when this factory doesn't handle it. */
        public Converter<TypedInput, ?> responseBodyConverter(Type type) {
            return null;
        }
    }
}
