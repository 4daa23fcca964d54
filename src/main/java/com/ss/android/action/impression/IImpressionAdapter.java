package com.ss.android.action.impression;

import java.util.List;

/**
 * A list adapter whose rows record impressions.
 */
public interface IImpressionAdapter {
    IImpressionRecorder getImpressionRecorder();

    List<ImpressionItemHolder> getImpressionHolderList();

    boolean isImpressionItemVisible(int position, ImpressionItemHolder holder);

    boolean isImpressionListVisible();
}
