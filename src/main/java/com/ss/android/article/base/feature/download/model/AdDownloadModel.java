/*
 * Read-only description of an ad app download: identity, package, download URL, deep link,
 * tracking URLs, modes and logging extras, which AdDownloadEventFactory reads.
 */
package com.ss.android.article.base.feature.download.model;

import com.ss.android.newmedia.download.addownload.AdDeepLink;

import java.util.List;

import org.json.JSONObject;

public interface AdDownloadModel {

    long getId();

    String getPackageName();

    String getAppName();

    String getAppIcon();

    String getDownloadUrl();

    String getLogExtra();

    AdDeepLink getDeepLink();

    int getLinkMode();

    List<String> getClickTrackUrl();

    int getDownloadMode();

    JSONObject getExtra();

    boolean isAd();
}
