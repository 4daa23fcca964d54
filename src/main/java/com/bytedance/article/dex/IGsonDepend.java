package com.bytedance.article.dex;

import java.lang.reflect.Type;

/**
 * JSON conversion as the app's Gson adapter offers it.
 */
public interface IGsonDepend {
    <T> T fromJson(String json, Class<T> classOfT);

    <T> T fromJson(String json, Type typeOfT);

    String toJson(Object src);

    <T> String toJson(Object src, Type typeOfSrc);

    Type canonicalize(Type type);
}
