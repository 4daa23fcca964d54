/*
 * Binds feed cells to the inherited impression tracking. For cells whose ad id is positive, it
 * also keeps an ad record per item that holds a scene label and a visibility flag. Each record
 * lives in a weak map keyed by its item, so rebinding the same item reuses it, and is also cached
 * per view in an LRU bounded by the constructor count. The visibility callback passed to the base
 * binding updates the flag, and setFeedAdImpressionScene later labels only records whose view is
 * attached but not yet visible.
 */
package com.ss.android.article.base.feature.impression;

import android.content.Context;
import android.util.LruCache;

import com.bytedance.article.common.impression.ImpressionGroup;
import com.bytedance.article.common.impression.ImpressionItem;
import com.bytedance.article.common.impression.ImpressionView;
import com.bytedance.article.common.impression.OnImpressionListener;
import com.bytedance.article.common.impression.OnVisibilityChangedListener;
import com.ss.android.action.impression.ImpressionHelper;
import com.ss.android.article.base.feature.model.CellRef;

import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import org.json.JSONObject;

public class FeedImpressionManager extends TTImpressionManager {

    public interface ImpressionCallback {
        void onImpression(boolean visible);
    }

    public static final String SCENE_REFRESH = "refresh";
    public static final String SCENE_CHANGE_CHANNEL = "change_channel";
    public static final String SCENE_RETURN = "return";

    private Context mContext;
    /**
     * Keyed weakly by item, so an entry can drop once the item is no longer referenced elsewhere;
     * it is created on the first ad cell bound.
     */
    private WeakHashMap<ImpressionItem, FeedAdImpression> mFeedAdImpressionMap;
    /**
     * Maps each bound view to its ad record, with mMaxCount as capacity, so the oldest view
     * entries are evicted once more views than that are bound.
     */
    private LruCache<ImpressionView, FeedAdImpression> mCurrentScreenAdImpressions;
    private int mMaxCount;

    /**
     * maxCount serves as both the base save-callback count and the LRU capacity; Android's
     * LruCache rejects zero or below when the first ad cell is bound.
     */
    public FeedImpressionManager(Context context, int maxCount) {
        super(maxCount);
        mContext = context;
        mMaxCount = maxCount;
    }

    public void bindFeedImpression(final ImpressionGroup group, final ImpressionItem item,
            final ImpressionView impressionView, final JSONObject businessExtra,
            final ImpressionCallback callback, final OnVisibilityChangedListener onVisibilityChangedListener) {
        if (item instanceof CellRef) {
            CellRef cellRef = (CellRef) item;
            // Only cells with a positive ad id get an ad record; the others fall through to the
            // business-extra binding below.
            if (cellRef.getAdId() > 0) {
                if (mFeedAdImpressionMap == null) {
                    mFeedAdImpressionMap = new WeakHashMap<ImpressionItem, FeedAdImpression>();
                }
                if(mCurrentScreenAdImpressions == null) {
                    mCurrentScreenAdImpressions = new LruCache<>(mMaxCount);
                }
                FeedAdImpression adImpression = mFeedAdImpressionMap.get(item);
                if (adImpression == null) {
                    adImpression = new FeedAdImpression();
                    mFeedAdImpressionMap.put(item, adImpression);
                }
                // A view recycled for a different ad overwrites its previous entry, so the cache
                // follows what each view currently shows.
                mCurrentScreenAdImpressions.put(impressionView, adImpression);
            }
            bindImpression(group, item, impressionView, new OnImpressionListener() {
                @Override
                public void onImpression(boolean isImpression) {
                    if (callback != null) {
                        callback.onImpression(isImpression);
                    }
                }
            }, new OnVisibilityChangedListener() {
                @Override
                public void onVisibilityChanged(boolean isVisible) {
                    if(onVisibilityChangedListener != null) {
                        onVisibilityChangedListener.onVisibilityChanged(isVisible);
                    }
                    ImpressionHelper.getInstance().onImpression(isVisible);
                    // For a non-ad item the lookup finds no record, so only ad cells have their
                    // flag changed.
                    if (mFeedAdImpressionMap != null) {
                        FeedAdImpression visibleAdImp = mFeedAdImpressionMap.get(item);
                        if (visibleAdImp != null) {
                            visibleAdImp.visible = isVisible;
                        }
                    }
                }
            }, true);
            // 没有adid的用bussiness extra
            if (cellRef.getAdId() <= 0 && businessExtra != null) {
                bindBusinessExtra(item, businessExtra);
            }
        }
    }

    /**
     * 给当前屏幕上已附着但尚未可见的广告曝光记录场景
     */
    public void setFeedAdImpressionScene(String scene) {
        if(mCurrentScreenAdImpressions != null) {
            // Iterates a snapshot copy, so writes to the cache during the loop cannot disturb
            // iteration.
            Map<ImpressionView, FeedAdImpression> map = mCurrentScreenAdImpressions.snapshot();
            if(!map.isEmpty()) {
                Set<ImpressionView> keys = map.keySet();
                for (ImpressionView key: keys) {
                    FeedAdImpression adImp = map.get(key);
                    // Records already visible keep their current scene; only attached views still
                    // waiting to appear take the new label, e.g. SCENE_REFRESH.
                    if(key.isAttached() && !adImp.visible) {
                        adImp.scene = scene;
                    }
                }
            }
        }
    }

    /**
     * Per-ad state, where scene starts empty and visible stays false until the visibility callback
     * reports true.
     */
    private static class FeedAdImpression {
        String scene = "";
        boolean visible = false;
        long startTime = 0;
    }
}
