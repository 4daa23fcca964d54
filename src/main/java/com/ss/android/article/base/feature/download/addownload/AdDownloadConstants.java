/*
 * Holds shared constants for ad app downloads: dislike event labels, whether a download starts
 * immediately or after a jump, deep-link permission levels from -1 (none) to 2 (deep link only),
 * and ad scene codes with a source-only annotation type for them.
 */
package com.ss.android.article.base.feature.download.addownload;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class AdDownloadConstants {
    public static final String AD_EVENT_LABEL_FINAL_DISLIKE = "final_dislike";
    public static final String AD_EVENT_LABEL_DISLIKE = "dislike";
    public static final int DOWNLOAD_IMMEDIATELY = 0;
    public static final int DOWNLOAD_AFTER_JUMP = 1;

    public static final int ENABLE_NONE = -1;
    public static final int ENABLE_NORMAL_LINK_ONLY = 0;
    /**
     * 可以不进行Deeplink跳转，也可以进行Deeplink跳转
     */
    public static final int ENABLE_NORMAL_AND_DEEP_LINK = 1;
    public static final int ENABLE_DEEP_LINK_ONLY = 2;

    //Feed信息流，Banner, 详情页等其他场景
    public static final int APP_AD_SCENE_NORMAL = 0;
    //落地页场景
    public static final int APP_AD_SCENE_LANDING_PAGE = 1;

    @Retention(RetentionPolicy.SOURCE)
    public @interface APP_AD_SCENE {
    }
}
