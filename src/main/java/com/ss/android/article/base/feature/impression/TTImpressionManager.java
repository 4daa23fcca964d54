/*
 * Adapts the generic impression manager to ImpressionSaveData. packGroup copies a group's list
 * type, key name and extra JSON string, together with the collected impression array, into one
 * save record. bindImpression checks the item's id before delegating to the base binding.
 */
package com.ss.android.article.base.feature.impression;

import android.util.Log;

import com.bytedance.article.common.impression.ImpressionGroup;
import com.bytedance.article.common.impression.ImpressionItem;
import com.bytedance.article.common.impression.ImpressionManager;
import com.bytedance.article.common.impression.ImpressionView;
import com.bytedance.article.common.impression.OnImpressionListener;
import com.bytedance.article.common.impression.OnVisibilityChangedListener;
import com.bytedance.common.utility.Logger;
import com.ss.android.model.ImpressionSaveData;

import org.json.JSONArray;

public class TTImpressionManager extends ImpressionManager<ImpressionSaveData> {

    private static final String TAG = TTImpressionManager.class.getSimpleName();

    /**
     * Passes Integer.MAX_VALUE as the save-callback count, the largest value an int allows.
     */
    public TTImpressionManager() {
        super(Integer.MAX_VALUE);
    }

    public TTImpressionManager(int saveCallbackCount) {
        super(saveCallbackCount);
    }

    @Override
    public ImpressionSaveData packGroup(ImpressionGroup group, JSONArray impression_array) {
        ImpressionSaveData data = new ImpressionSaveData();
        data.list_type = group.getListType();
        data.key_name = group.getKeyName();
        // A null extra yields a null string rather than the text "null".
        data.extraJson = group.getExtra() != null ? group.getExtra().toString() : null;
        data.impression_array = impression_array;
        return data;
    }

    @Override
    public void bindImpression(ImpressionGroup group, ImpressionItem item, ImpressionView impressionView,
                               OnImpressionListener listener, OnVisibilityChangedListener onVisibilityChangedListener, boolean needRecord) {
        // A missing id fails fast when debug logging is on; otherwise it only logs a warning, and
        // the item is still bound.
        if (item.getImpressionId() == null) {
            if (Logger.debug()) {
                throw new IllegalArgumentException("Impression id not set:" + item);
            } else {
                Log.w(TAG, "Impression id not set:" + item);
            }
        }
        super.bindImpression(group, item, impressionView, listener, onVisibilityChangedListener, needRecord);
    }
}
