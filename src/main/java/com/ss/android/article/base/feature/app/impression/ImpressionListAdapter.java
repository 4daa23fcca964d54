/*
 * Tracks which positions of a list are on screen and starts or stops impression recording for them
 * through a recorder obtained from ImpressionHelper. build creates one ImpressionItemHolder per
 * position. onScrollChange turns the new first visible index into a two-item window and compares
 * it with the stored window to fill scrollInIndexes and scrollOutIndexes; getView then resumes the
 * holders that came in and onMovedToScrapHeap pauses those that left. The lifecycle callbacks flip
 * isActive, which gates both of those, and resume or pause every impression at once through the
 * recorder. Most methods first ask PatchProxy whether a patch handles them, and if so dispatch
 * there and skip their own body.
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

public class ImpressionListAdapter implements IImpressionAdapter, LifeCycleMonitor {
    static final String TAG = "ImpressionListAdapter";
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Gates getView and onMovedToScrapHeap and is what isImpressionListVisible reports; true from
     * construction and onResume, false after onPause, onStop or onDestroy.
     */
    boolean isActive;

    /**
     * One holder per list position, indexed by position; build only appends to it and onStop
     * empties it.
     */
    public final List<ImpressionItemHolder> holders;
    public final IImpressionRecorder recorder;
    /**
     * Positions that entered view on the last scroll change; they stay after getView runs so
     * isImpressionItemVisible can still report them, and are replaced on the next change.
     */
    final List<Integer> scrollInIndexes;
    /**
     * Positions that left view on the last scroll change; onMovedToScrapHeap clears them once they
     * are paused.
     */
    final List<Integer> scrollOutIndexes;

    public String key;
    public int listType;
    /**
     * Set once pauseAllImpression has run, so a second onPause with no onResume in between does
     * not pause everything again; onResume resets it.
     */
    public boolean noResumedImpression;
    /**
     * The stored window: after any applied scroll change the last position is the first plus one,
     * while both start at 0, so first equal to last means no window has been set yet, which
     * onScrollChange and isImpressionItemVisible both test.
     */
    public int firstVisiblePosition;
    public int lastVisiblePosition;

    public ImpressionListAdapter(String key, int listType) {
        this(key, listType, null);
    }

    /**
     * The recorder is created once here from the list type, key and tag, and every resume and
     * pause in this class goes through it.
     */
    public ImpressionListAdapter(String key, int listType, String tag) {
        if (Logger.debug()) {
            Logger.d(TAG, "ImpressionListAdapter :" + key);
        }
        this.key = key;
        this.listType = listType;
        holders = new ArrayList<ImpressionItemHolder>();
        recorder = ImpressionHelper.getInstance().newImpressionRecorder(listType, key, tag);
        noResumedImpression = false;
        firstVisiblePosition = 0;
        lastVisiblePosition = 0;
        scrollInIndexes = new ArrayList<Integer>();
        scrollOutIndexes = new ArrayList<Integer>();
        isActive = true;
    }


    @Override
    public boolean isImpressionItemVisible(int position, ImpressionItemHolder impressionHolder) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(position), impressionHolder}, this, changeQuickRedirect, false, 34572, new Class[]{Integer.TYPE, ImpressionItemHolder.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{Integer.valueOf(position), impressionHolder}, this, changeQuickRedirect, false, 34572, new Class[]{Integer.TYPE, ImpressionItemHolder.class}, Boolean.TYPE)).booleanValue();
        }
        // Positions from the latest scroll-in set count, and so does the stored visible pair once a
        // scroll change has set it, so an item that stays on screen through a one-step scroll counts.
        return scrollInIndexes.contains(position)
                || (firstVisiblePosition != lastVisiblePosition
                && (position == firstVisiblePosition || position == lastVisiblePosition));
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

    public void build(int addCount, int categoryID) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(addCount), Integer.valueOf(categoryID)}, this, changeQuickRedirect, false, 34573, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(addCount), Integer.valueOf(categoryID)}, this, changeQuickRedirect, false, 34573, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        if (addCount <= 0) {
            return;
        }

        // addCount is the total number of positions wanted, not an increment: with 3 holders and
        // addCount 5, positions 3 and 4 are created, while addCount 3 or less changes nothing.
        int oldCount = holders.size();
        if (oldCount >= addCount) {
            return;
        }

        for (int position = oldCount; position < addCount; position++) {
            ImpressionItemHolder holder = new ImpressionItemHolder();
            // Each holder's id is its position as a string, under the given category.
            holder.initImpression(categoryID, String.valueOf(position));
            holders.add(holder);
        }

        // Only a list that was empty marks position 0 as visible and resumes it, so the first item
        // counts without waiting for a scroll.
        if (oldCount == 0) {
            scrollInIndexes.add(0);
            getView();
        }
    }

    public void onScrollChange(int firstVisibleItem) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(firstVisibleItem)}, this, changeQuickRedirect, false, 34574, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(firstVisibleItem)}, this, changeQuickRedirect, false, 34574, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }

        log("onScrollChange, index = " + firstVisibleItem);

        if (firstVisibleItem < 0) {
            return;
        }

        // A repeated first index leaves things unchanged once a window is set; at the start both
        // stored positions are 0, so a first call with 0 still goes on to the equal-index branch
        // below.
        if (firstVisibleItem == firstVisiblePosition && lastVisiblePosition != firstVisiblePosition) {
            return;
        }

        scrollInIndexes.clear();
        scrollOutIndexes.clear();

        // Only two items count as visible: the first and the one after it.
        int lastVisiableItem = firstVisibleItem + 1;

        // Scrolling back: with old window 5,6 and new first 4, 4 comes in and 6 goes out while 5
        // stays; with new first 2 the windows do not overlap, so 2 and 3 come in and 6 and 5 go
        // out.
        if (firstVisibleItem < firstVisiblePosition) {
            scrollInIndexes.add(firstVisibleItem);
            scrollOutIndexes.add(lastVisiblePosition);
            if (lastVisiableItem < firstVisiblePosition) {
                scrollInIndexes.add(lastVisiableItem);
                scrollOutIndexes.add(firstVisiblePosition);
            }
        } else if (firstVisibleItem > firstVisiblePosition) {
            // Scrolling forward: with old window 5,6 and new first 6, 7 comes in and 5 goes out;
            // with new first 9, 10 and 9 come in and 5 and 6 go out.
            scrollInIndexes.add(lastVisiableItem);
            scrollOutIndexes.add(firstVisiblePosition);
            if (firstVisibleItem > lastVisiblePosition) {
                scrollInIndexes.add(firstVisibleItem);
                scrollOutIndexes.add(lastVisiblePosition);
            }
        } else {
            // Same first index with no window set yet, as on the first call: both items of the new
            // window come in and nothing goes out.
            scrollInIndexes.add(firstVisibleItem);
            scrollInIndexes.add(lastVisiableItem);
        }

        // The stored window is replaced only after both lists have been acted on, and the in list
        // is kept for isImpressionItemVisible.
        getView();
        onMovedToScrapHeap();

        firstVisiblePosition = firstVisibleItem;
        lastVisiblePosition = lastVisiableItem;
    }

    private void getView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 34575, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 34575, new Class[0], Void.TYPE);
            return;
        }

        if (!isActive) {
            return;
        }
        if (Logger.debug()) {
            Logger.d(TAG, "getView : " + scrollInIndexes.toString());
        }

        if (scrollInIndexes.isEmpty()) {
            return;
        }

        for (int index = 0; index < scrollInIndexes.size(); index++) {
            int position = scrollInIndexes.get(index);
            // Positions past the end are skipped, such as the second item of a window whose first
            // is the last holder, or any position after onStop has emptied holders.
            if (position >= 0 && position < holders.size()) {
                ImpressionItemHolder holder = holders.get(position);
                // Holders already resumed are left alone, so repeated calls do not resume them
                // twice.
                if (holder != null && !holder.isImpressionResume()) {
                    recorder.resumeImpression(holder);
                }
            }
        }
    }

    private void onMovedToScrapHeap() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 34576, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 34576, new Class[0], Void.TYPE);
            return;
        }

        if (!isActive) {
            return;
        }
        if (Logger.debug()) {
            Logger.d(TAG, "onMovedToScrapHeap : " + scrollOutIndexes.toString());
        }

        if (scrollOutIndexes.isEmpty()) {
            return;
        }

        for (int index = 0; index < scrollOutIndexes.size(); index++) {
            int position = scrollOutIndexes.get(index);
            if (position >= 0 && position < holders.size()) {
                ImpressionItemHolder holder = holders.get(position);
                // Only holders currently resumed are paused, mirroring the check in getView.
                if (holder != null && holder.isImpressionResume()) {
                    recorder.pauseImpression(holder);
                }
            }
        }

        // Clearing here means a later call pauses nothing until onScrollChange fills the list
        // again.
        scrollOutIndexes.clear();
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 34577, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 34577, new Class[0], Void.TYPE);
            return;
        }

        log("onResume");
        if (Logger.debug()) {
            Logger.d(TAG, "onResume :" + key);
        }
        isActive = true;
        // Resumes every impression through this adapter and clears the flag so the next onPause
        // pauses again.
        if (recorder != null) {
            recorder.resumeAllImpression(this);
            noResumedImpression = false;
        }
    }

    @Override
    public void onPause() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 34578, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 34578, new Class[0], Void.TYPE);
            return;
        }

        log("onPause");
        if (Logger.debug()) {
            Logger.d(TAG, "onPause :" + key);
        }
        isActive = false;

        // Skips a second pause-all when one already ran with no onResume in between; isActive is
        // cleared above either way.
        if (noResumedImpression) {
            return;
        }
        if (recorder != null) {
            recorder.pauseAllImpression(this);
            noResumedImpression = true;
        }
    }

    @Override
    public void onStop() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 34579, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 34579, new Class[0], Void.TYPE);
            return;
        }

        // Drops all holders and index lists without pausing them; a later build starts again from
        // position 0 and resumes it.
        isActive = false;
        scrollInIndexes.clear();
        scrollOutIndexes.clear();
        holders.clear();
    }

    @Override
    public void onDestroy() {
        // Only clears the active flag; holders and index lists stay as they are.
        isActive = false;
    }

    public void log(String msg) {
    }
}
