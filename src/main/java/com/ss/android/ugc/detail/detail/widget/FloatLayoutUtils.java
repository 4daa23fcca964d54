package com.ss.android.ugc.detail.detail.widget;

import com.ss.android.ugc.detail.R;

/**
 * Tells which float layer a root view id belongs to, so a dismiss can be logged for the right one.
 */
public class FloatLayoutUtils {
    public static boolean isCommentFloatLayoutRoot(int viewId) {
        return viewId == R.id.comment_float_layout_root;
    }

    public static boolean isUserInfoFloatLayoutRoot(int viewId) {
        return viewId == R.id.user_info_float_layout_root;
    }
}
