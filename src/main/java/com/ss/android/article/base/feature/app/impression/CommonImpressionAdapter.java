/*
 * Drives impression tracking for a scrolling list of positions. Each position has an
 * ImpressionItemHolder, created by build. onScrollChange compares the old and new visible ranges
 * and tells the recorder to resume holders that became visible and to pause those that left.
 * Lifecycle callbacks gate all of this through isActive: onPause pauses every impression once,
 * onResume resumes them, and onDestroy pauses if needed, then packs and clears the recorder's data
 * under key.
 */
package com.ss.android.article.base.feature.app.impression;

import com.bytedance.common.utility.Logger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.action.impression.IImpressionAdapter;
import com.ss.android.action.impression.IImpressionRecorder;
import com.ss.android.action.impression.ImpressionHelper;
import com.ss.android.action.impression.ImpressionItemHolder;
import com.ss.android.common.app.LifeCycleMonitor;

import java.util.ArrayList;
import java.util.List;

public class CommonImpressionAdapter implements IImpressionAdapter, LifeCycleMonitor {

    private static final String TAG = "CommonImpressionAdapter";

    /**
     * Marks "no range"; while both bounds hold it, no position from 0 up counts as visible.
     */
    public static final int INVISIBLE_POSITION = -1;

    /**
     * Indexed by list position, so holders.get(i) belongs to position i; it only grows.
     */
    private final List<ImpressionItemHolder> holders;

    private boolean isActive;

    /**
     * True after pauseAllImpression, so a second onPause does not pause again; onResume clears it.
     */
    private boolean noResumedImpression;

    private int firstVisiblePosition = INVISIBLE_POSITION;

    private int lastVisiblePosition = INVISIBLE_POSITION;

    /**
     * Holds old first, old last, new first, new last during one onScrollChange, and is reset to
     * INVISIBLE_POSITION afterwards.
     */
    private int[] pendingChangePosition;

    private String key;

    private final IImpressionRecorder recorder;
    public static ChangeQuickRedirect changeQuickRedirect;

    public CommonImpressionAdapter(String key,
                                   int impressionType) {
        this(key, impressionType, null);
    }

    /**
     * The recorder comes from the ImpressionHelper singleton for this type, key and extJson (null
     * from the shorter constructor). The adapter starts active, with nothing visible.
     */
    public CommonImpressionAdapter(String key, int impressionType, String extJson) {
        if (Logger.debug()) {
            Logger.d(TAG, "CommonImpressionAdapter : " + key);
        }
        this.key = key;
        holders = new ArrayList<ImpressionItemHolder>();
        recorder = ImpressionHelper.getInstance().
                newImpressionRecorder(impressionType, key, extJson);
        noResumedImpression = false;
        firstVisiblePosition = INVISIBLE_POSITION;
        lastVisiblePosition = INVISIBLE_POSITION;
        isActive = true;
        pendingChangePosition = new int[4];
    }

    @Override
    public boolean isImpressionItemVisible(int position, ImpressionItemHolder holder) {
        // Inclusive on both ends; with a range of 3..6, positions 3 and 6 are visible and 7 is
        // not.
        return firstVisiblePosition <= position && position <= lastVisiblePosition;
    }

    @Override
    public boolean isImpressionListVisible() {
        return isActive;
    }

    @Override
    public List<ImpressionItemHolder> getImpressionHolderList() {
        return holders;
    }

    @Override
    public IImpressionRecorder getImpressionRecorder() {
        return recorder;
    }

    /**
     * Appends holders only for new positions. With 3 holders, build(5, t) adds positions 3 and 4;
     * build(2, t) or a non-positive maxCount changes nothing. Each new holder is initialized with
     * the type passed here and the id from getItemId.
     */
    public void build(int maxCount, int impressionType) {
        if (PatchProxy.isSupport(new Object[]{new Integer(maxCount), new Integer(impressionType)}, this,
                changeQuickRedirect, false, 34562, new Class[]{int.class, int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(maxCount), new Integer(impressionType)}, this,
                    changeQuickRedirect, false, 34562, new Class[]{int.class, int.class}, void.class);
            return;
        }
        if (maxCount <= 0) {
            return;
        }
        int oldMaxCount = holders.size();

        if (oldMaxCount >= maxCount) {
            return;
        }

        String id;
        ImpressionItemHolder holder;
        for (int i = oldMaxCount; i < maxCount; i++) {
            holder = new ImpressionItemHolder();
            id = getItemId(i);
            holder.initImpression(impressionType, id);
            holders.add(holder);
            if (Logger.debug()) {
                Logger.d(TAG, "build: position = " + i + ", id = " + id);
            }
        }
    }

    public String getItemId(int position) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 34563,
                new Class[]{int.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect,
                    false, 34563, new Class[]{int.class}, String.class);
        }
        // The id is the position's decimal string, for example 7 gives "7".
        return String.valueOf(position);
    }

    public void onScrollChange(int first, int last) {
        if (PatchProxy.isSupport(new Object[]{new Integer(first), new Integer(last)}, this, changeQuickRedirect,
                false, 34564, new Class[]{int.class, int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(first), new Integer(last)}, this, changeQuickRedirect,
                    false, 34564, new Class[]{int.class, int.class}, void.class);
            return;
        }
        // Inverted ranges and calls while inactive are dropped without updating the stored range.
        if (first > last) {
            return;
        }
        if (!isActive) {
            return;
        }
        // Example: old range 2..5, new 4..8. getView resumes 6, 7 and 8 (4 and 5 are already
        // resumed). onMovedToScrapHeap pauses 2 and 3 but keeps 4 and 5, because they lie in the
        // new range.
        if (first != firstVisiblePosition || last != lastVisiblePosition) {
            if (Logger.debug()) {
                Logger.d(TAG, "onScrollChange : firstPosition = " + first + ", lastPosition = " + last);
            }
            pendingChangePosition[0] = firstVisiblePosition;
            pendingChangePosition[1] = lastVisiblePosition;
            pendingChangePosition[2] = first;
            pendingChangePosition[3] = last;
            getView();
            onMovedToScrapHeap();
            // Cleared before the new range is stored, so getView and onMovedToScrapHeap read these
            // slots only during this call.
            pendingChangePosition[0] = INVISIBLE_POSITION;
            pendingChangePosition[1] = INVISIBLE_POSITION;
            pendingChangePosition[2] = INVISIBLE_POSITION;
            pendingChangePosition[3] = INVISIBLE_POSITION;
            // Stored last, so the next call's "old range" is the one just applied.
            firstVisiblePosition = first;
            lastVisiblePosition = last;
        }
    }

    private void getView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 34565, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 34565, new Class[0], void.class);
            return;
        }
        if (!isActive) {
            return;
        }
        int firstPosition = pendingChangePosition[2];
        int lastPosition = pendingChangePosition[3];
        if (firstPosition == INVISIBLE_POSITION && lastPosition == INVISIBLE_POSITION) {
            return;
        }

        ImpressionItemHolder holder;
        // Negative positions are skipped, and the loop stops at the first position without a
        // holder. Build must already cover the visible positions, or they are never resumed.
        for (int i = firstPosition; i <= lastPosition; i++) {
            if (i < 0) {
                continue;
            }
            if (i >= holders.size()) {
                break;
            }

            holder = holders.get(i);
            // Already-resumed holders are left alone, so an item that stays visible keeps its
            // running impression.
            if (holder == null || holder.isImpressionResume()) {
                continue;
            }
            recorder.resumeImpression(holder);
            if (Logger.debug()) {
                Logger.d(TAG, "getView : " + i);
            }
        }
    }

    private void onMovedToScrapHeap() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 34566, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 34566, new Class[0], void.class);
            return;
        }
        if (!isActive) {
            return;
        }
        // The old range starts as -1..-1, so the first scroll pauses nothing; only index -1 is
        // visited and it is skipped.
        int firstPosition = pendingChangePosition[0];
        int lastPosition = pendingChangePosition[1];
        int retainFirstPosition = pendingChangePosition[2];
        int retainLastPosition = pendingChangePosition[3];

        ImpressionItemHolder holder;

        for (int i = firstPosition; i <= lastPosition; i++) {

            if (i < 0) {
                continue;
            }

            if (i >= holders.size()) {
                break;
            }

            // Positions still inside the new range are not paused even though they were in the old
            // range.
            if (i >= retainFirstPosition && i <= retainLastPosition) {
                continue;
            }

            holder = holders.get(i);
            // Only holders currently resumed are paused, so a pause is never sent twice for the
            // same holder.
            if (holder == null || !holder.isImpressionResume()) {
                continue;
            }
            recorder.pauseImpression(holder);
            if (Logger.debug()) {
                Logger.d(TAG, "onMovedToScrapHeap : " + i);
            }
        }
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 34567, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 34567, new Class[0], void.class);
            return;
        }
        if (Logger.debug()) {
            Logger.d(TAG, "onResume :" + key);
        }
        // isActive is set before resuming, so scroll updates are accepted again right away.
        isActive = true;
        if (recorder != null) {
            recorder.resumeAllImpression(this);
            noResumedImpression = false;
        }
    }

    @Override
    public void onPause() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 34568, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 34568, new Class[0], void.class);
            return;
        }
        if (Logger.debug()) {
            Logger.d(TAG, "onPause :" + key);
        }
        // Pauses everything at most once per resume cycle; repeated onPause calls only clear
        // isActive.
        if (!noResumedImpression && recorder != null) {
            recorder.pauseAllImpression(this);
            noResumedImpression = true;
        }
        isActive = false;
    }

    @Override
    public void onStop() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 34569, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 34569, new Class[0], void.class);
            return;
        }
        if (Logger.debug()) {
            Logger.d(TAG, "onStop :" + key);
        }
        // Unlike onPause, this only stops accepting scroll updates and leaves running impressions
        // untouched.
        isActive = false;
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 34570, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 34570, new Class[0], void.class);
            return;
        }
        if (Logger.debug()) {
            Logger.d(TAG, "onDestroy :" + key);
        }
        // Runs while isActive may still be true, so packAndClearImpression can pause open
        // impressions before packing.
        packAndClearImpression();
        isActive = false;
    }

    public void packAndClearImpression() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 34571, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 34571, new Class[0], void.class);
            return;
        }
        // An adapter that is still active is paused first, so every running impression is ended
        // before its data is packed under key.
        if (isActive) {
            onPause();
        }
        if (Logger.debug()) {
            Logger.d(TAG, "packAndClearImpression :" + key);
        }
        ImpressionHelper.getInstance().packAndClearImpression(recorder, key);
    }
}
