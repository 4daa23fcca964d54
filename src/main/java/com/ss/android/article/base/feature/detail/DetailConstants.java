package com.ss.android.article.base.feature.detail;

/**
 * DetailConstants, shared constant values in detail logic.
 */

public class DetailConstants {
    /**
     * Shared by detail screens, so changing a value affects every user.
     */
    public static final int TOAST_DURATION_BIAS = 100;
    public static final int TOAST_DURATION = 1500;

    public static final String PICTURE_DETAIL_EVENT_NAME = "slide_detail";
}
