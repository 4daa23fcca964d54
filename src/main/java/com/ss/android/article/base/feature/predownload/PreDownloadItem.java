package com.ss.android.article.base.feature.predownload;

/** One app the server offers for download ahead of time. */
public class PreDownloadItem {
}
