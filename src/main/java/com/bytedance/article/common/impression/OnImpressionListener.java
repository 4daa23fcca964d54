package com.bytedance.article.common.impression;

/**
 * Told when an impression starts (the item is seen) or ends.
 */
public interface OnImpressionListener {
    void onImpression(boolean isImpression);
}
