/*
 * Adds a MIME type and request headers to the download model.
 */
package com.ss.android.article.base.feature.download.model;

import com.ss.android.http.legacy.Header;

import java.util.List;

public interface WebviewDownloadModel extends AdDownloadModel {
    String getMimeType();

    List<Header> getHeaders();
}
