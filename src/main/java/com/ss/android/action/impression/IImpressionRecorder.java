package com.ss.android.action.impression;

/**
 * Records when list rows start and stop being seen.
 */
public interface IImpressionRecorder {
    void resumeImpression(int type, String key, String extraJson, String groupId, long itemId, String logPb, int offset);

    void resumeImpression(ImpressionItemHolder holder);

    void resumeAllImpression(IImpressionAdapter adapter);

    void pauseImpression(ImpressionItemHolder holder);

    void pauseAllImpression(IImpressionAdapter adapter);
}
