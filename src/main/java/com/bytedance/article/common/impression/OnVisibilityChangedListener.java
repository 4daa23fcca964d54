package com.bytedance.article.common.impression;

/**
 * Told when an impression view becomes visible or hidden.
 */
public interface OnVisibilityChangedListener {
    void onVisibilityChanged(boolean visible);
}
