package com.ss.android.account.app;

import com.ss.android.account.model.ActionData;
import com.ss.android.account.model.PlatformItem;
import com.ss.android.model.SpipeItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The same action on several items, one ActionData each, sent together by ItemActionThread.
 */
public class BatchActionData {
    public final List<ActionData> mData = new ArrayList<>();

    public BatchActionData(String action, long groupId, List<? extends SpipeItem> items, List<PlatformItem> plats) {
        if (items != null) {
            for (SpipeItem item : items) {
                mData.add(new ActionData(action, groupId, item, plats));
            }
        }
    }
}
