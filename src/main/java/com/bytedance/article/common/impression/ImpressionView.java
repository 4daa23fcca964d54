package com.bytedance.article.common.impression;

/**
 * A view that reports how long it was on screen for the impression it is bound to.
 */
public interface ImpressionView {
    void bindImpression(Impression impression);

    void resumeImpression();

    void pauseImpression();

    void onDataRefreshed();

    boolean isAttached();
}
