package com.bytedance.article.dex;

import java.io.File;
import java.io.IOException;

/**
 * Installs the HTTP response cache of the web views.
 */
public interface IHttpResponseCacheDepend {
    void install(File directory, long maxSize) throws IOException;
}
