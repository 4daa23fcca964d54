/*
 * Connects an AbsListView adapter to impression tracking. It holds the list view weakly, reports
 * the holders tagged on its on-screen rows, and forwards resume and pause calls to an
 * IImpressionRecorder. Resume calls clear mNoResumedImpression, and pauseAllImpression reaches the
 * recorder only while that flag is clear, setting it again afterwards, so back-to-back pause-all
 * calls collapse into one. When a row is recycled, onMovedToScrapHeap pauses its holder and then
 * wipes it, so the view starts empty for its next item. Each guarded method first lets PatchProxy
 * take the call through changeQuickRedirect and skips its own body when PatchProxy does.
 */
package com.ss.android.action.impression;

import android.view.View;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public abstract class ImpressionAdapter<T extends AbsListView> extends BaseAdapter implements AbsListView.RecyclerListener, IImpressionAdapter {
    /**
     * Shared by every instance. When PatchProxy reports support for a method's index, that
     * method's arguments are dispatched through it and the local body does not run.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Held weakly, so the adapter does not keep a detached list view reachable. Readers must
     * therefore expect get() to return null.
     */
    protected WeakReference<T> mListViewRef;
    protected IImpressionRecorder mImpRecorder;
    /**
     * Both visibility checks below return this flag, and it starts true.
     */
    protected boolean mActive = true;
    /**
     * Starts true and is set to false only when a resume actually reaches the recorder. Pausing a
     * single holder never changes it; only a successful pause-all sets it back to true.
     */
    protected boolean mNoResumedImpression = true;

    /**
     * Passing null drops the reference, after which getListView and getImpressionHolderList return
     * null.
     */
    public void setListView(T listView) {
        if (PatchProxy.isSupport(new Object[]{listView}, this, changeQuickRedirect, false, 32866, new Class[]{AbsListView.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{listView}, this, changeQuickRedirect, false, 32866, new Class[]{AbsListView.class}, Void.TYPE);
            return;
        }
        WeakReference weakReference = null;
        if (listView != null) {
            weakReference = new WeakReference(listView);
            this.mListViewRef = weakReference;
        }
        this.mListViewRef = weakReference;
    }

    public T getListView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 32867, new Class[0], AbsListView.class)) {
            return (T) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 32867, new Class[0], AbsListView.class);
        }
        return this.mListViewRef != null ? this.mListViewRef.get() : null;
    }

    /**
     * Ignores the position and the holder: every item counts as visible exactly when the adapter
     * is active, unless a subclass overrides this.
     */
    public boolean isImpressionItemVisible(int pos, ImpressionItemHolder holder) {
        return this.mActive;
    }

    public boolean isImpressionListVisible() {
        return this.mActive;
    }

    /**
     * Reads holders only from rows currently attached as children, not from the whole data set.
     * Returns null when no list view is held or it has been collected, and an empty list when no
     * child carries a holder tag. For example, five children of which three are tagged with an
     * ImpressionItemHolder give a list of three, in child order.
     */
    public List<ImpressionItemHolder> getImpressionHolderList() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 32868, new Class[0], List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 32868, new Class[0], List.class);
        }
        AbsListView listView = getListView();
        if (listView == null) {
            return null;
        }
        List<ImpressionItemHolder> list = new ArrayList();
        int childCount = listView.getChildCount();
        for (int i = 0; i < childCount; i++) {
            ImpressionItemHolder impressionItemHolder;
            Object tag = listView.getChildAt(i).getTag();
            if (tag instanceof ImpressionItemHolder) {
                impressionItemHolder = (ImpressionItemHolder) tag;
            } else {
                impressionItemHolder = null;
            }
            if (impressionItemHolder != null) {
                list.add(impressionItemHolder);
            }
        }
        return list;
    }

    public IImpressionRecorder getImpressionRecorder() {
        return this.mImpRecorder;
    }

    /**
     * A null view, or a tag of any other type, is ignored.
     */
    public void onMovedToScrapHeap(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 32869, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 32869, new Class[]{View.class}, Void.TYPE);
            return;
        }
        Object tag;
        if (view != null) {
            tag = view.getTag();
        } else {
            tag = null;
        }
        if (tag instanceof ImpressionItemHolder) {
            ImpressionItemHolder impressionItemHolder = (ImpressionItemHolder) tag;
            // The pause runs before clearImpression, so the recorder still receives the holder
            // with its id and key intact; the clear then nulls them.
            pauseImpression(impressionItemHolder);
            impressionItemHolder.clearImpression();
        }
    }

    /**
     * Fills mImpRecorder from getImpressionRecorder only while the field is null. Because the base
     * getter returns that same field, only a subclass override can supply a recorder here.
     */
    private void ensureImpressionRecorder() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 32870, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 32870, new Class[0], Void.TYPE);
        } else if (this.mImpRecorder == null) {
            this.mImpRecorder = getImpressionRecorder();
        }
    }

    /**
     * With a null holder or no recorder this does nothing and leaves mNoResumedImpression
     * unchanged.
     */
    public void resumeImpression(ImpressionItemHolder holder) {
        if (PatchProxy.isSupport(new Object[]{holder}, this, changeQuickRedirect, false, 32871, new Class[]{ImpressionItemHolder.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{holder}, this, changeQuickRedirect, false, 32871, new Class[]{ImpressionItemHolder.class}, Void.TYPE);
            return;
        }
        ensureImpressionRecorder();
        if (this.mImpRecorder != null && holder != null) {
            this.mImpRecorder.resumeImpression(holder);
            this.mNoResumedImpression = false;
        }
    }

    /**
     * Leaves mNoResumedImpression alone, so a later pauseAllImpression still runs even after every
     * holder was paused one by one.
     */
    public void pauseImpression(ImpressionItemHolder holder) {
        if (PatchProxy.isSupport(new Object[]{holder}, this, changeQuickRedirect, false, 32872, new Class[]{ImpressionItemHolder.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{holder}, this, changeQuickRedirect, false, 32872, new Class[]{ImpressionItemHolder.class}, Void.TYPE);
            return;
        }
        ensureImpressionRecorder();
        if (this.mImpRecorder != null && holder != null) {
            this.mImpRecorder.pauseImpression(holder);
        }
    }

    /**
     * Passes the adapter itself to the recorder rather than a holder list.
     */
    public void resumeAllImpression() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 32873, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 32873, new Class[0], Void.TYPE);
            return;
        }
        ensureImpressionRecorder();
        if (this.mImpRecorder != null) {
            this.mImpRecorder.resumeAllImpression(this);
            this.mNoResumedImpression = false;
        }
    }

    /**
     * Skipped when nothing was resumed since the last successful pause-all. For example, resume,
     * pause-all, pause-all reaches the recorder once. If no recorder is found, the flag stays
     * false so a later call can try again.
     */
    public void pauseAllImpression() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 32874, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 32874, new Class[0], Void.TYPE);
        } else if (!this.mNoResumedImpression) {
            ensureImpressionRecorder();
            if (this.mImpRecorder != null) {
                this.mImpRecorder.pauseAllImpression(this);
                this.mNoResumedImpression = true;
            }
        }
    }
}
