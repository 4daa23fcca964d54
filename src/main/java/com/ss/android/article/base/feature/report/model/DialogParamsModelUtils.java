package com.ss.android.article.base.feature.report.model;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.ss.android.article.base.feature.model.Article;

/** Fills a report dialog's params from the item being reported and from the opening intent. */
public class DialogParamsModelUtils {
    public static final String KEY_REPORT_FROM = "report_from";

    public static void addContentTypeToModelFromArticle(Article article, DialogParamsModel model) {
        if (article == null || model == null) {
            return;
        }
        model.setContentType(article.isPictureArticle() ? "gallery" : "article");
    }

    public static void addVideoTypeToModel(Article article, DialogParamsModel model) {
        if (article == null || model == null) {
            return;
        }
        model.setContentType(article.isUgcOrHuoshan() ? "ugc_video" : "video");
    }

    /** The report extras (report_from) the detail screen was opened with, or null if none. */
    public static Bundle getReportExtrasFromIntent(Intent intent) {
        if (intent == null) {
            return null;
        }
        String reportFrom = intent.getStringExtra(KEY_REPORT_FROM);
        if (TextUtils.isEmpty(reportFrom)) {
            return null;
        }
        Bundle bundle = new Bundle();
        bundle.putString(KEY_REPORT_FROM, reportFrom);
        return bundle;
    }
}
