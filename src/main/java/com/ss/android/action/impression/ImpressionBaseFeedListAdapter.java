/*
 * Applies the same impression wiring as the generic adapter, but fixed to ListView and holding a
 * Context. Holders are read from the tags of attached rows, and resume and pause calls go to an
 * IImpressionRecorder that is looked up lazily. mNoResumedImpression tracks whether anything was
 * resumed since the last pause-all, so redundant pause-all calls are dropped. resetImpression ends
 * a recording session: it pauses everything, has ImpressionHelper pack and clear the recorder
 * under its key name, then drops the recorder so the next call looks one up again. Any guarded
 * method may instead be dispatched through PatchProxy via changeQuickRedirect.
 */
package com.ss.android.action.impression;

import android.content.Context;
import android.view.View;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.bytedance.common.utility.StringUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public abstract class ImpressionBaseFeedListAdapter extends BaseAdapter implements AbsListView.RecyclerListener, IImpressionAdapter {
    /**
     * Static, so one redirect value serves every instance. A method whose index PatchProxy
     * supports is dispatched there, and its local body does not run.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Stored by the constructor and never read in this class, so it is available to subclasses.
     */
    protected Context mContext;
    protected IImpressionRecorder mImpRecorder;
    /**
     * Weak, so a list view that is no longer referenced elsewhere can be collected; every reader
     * checks for null.
     */
    protected WeakReference<ListView> mListViewRef;
    /**
     * Returned by both visibility checks; starts true.
     */
    protected boolean mActive = true;
    /**
     * Cleared by any resume that reaches the recorder and set again by a successful pause-all;
     * resetImpression relies on it through pauseAllImpression.
     */
    protected boolean mNoResumedImpression = true;

    public ImpressionBaseFeedListAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * A null argument clears the stored reference rather than keeping the old list view.
     */
    public void setListView(ListView listView) {
        if (PatchProxy.isSupport(new Object[]{listView}, this, changeQuickRedirect, false, 32875, new Class[]{ListView.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{listView}, this, changeQuickRedirect, false, 32875, new Class[]{ListView.class}, Void.TYPE);
            return;
        }
        WeakReference weakReference = null;
        if (listView != null) {
            weakReference = new WeakReference(listView);
            this.mListViewRef = weakReference;
        }
        this.mListViewRef = weakReference;
    }

    public ListView getListView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 32876, new Class[0], ListView.class)) {
            return (ListView) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 32876, new Class[0], ListView.class);
        }
        return this.mListViewRef != null ? this.mListViewRef.get() : null;
    }

    /**
     * Position and holder play no part here; the answer is the adapter-wide active flag unless a
     * subclass overrides this.
     */
    public boolean isImpressionItemVisible(int pos, ImpressionItemHolder holder) {
        return this.mActive;
    }

    public boolean isImpressionListVisible() {
        return this.mActive;
    }

    /**
     * Only attached child rows are scanned, so items scrolled off screen are absent. The result is
     * null when the list view is unset or collected. For example, four children where one has no
     * tag and another has a different tag type give a list of two holders.
     */
    public List<ImpressionItemHolder> getImpressionHolderList() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 32877, new Class[0], List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 32877, new Class[0], List.class);
        }
        ListView listView = getListView();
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
     * The list calls this for each row it recycles. Rows without an ImpressionItemHolder tag are
     * left untouched.
     */
    public void onMovedToScrapHeap(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 32878, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 32878, new Class[]{View.class}, Void.TYPE);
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
            // Pausing first hands the recorder the holder while its fields are still set;
            // clearImpression then wipes them so the recycled view carries nothing into its next
            // binding.
            pauseImpression(impressionItemHolder);
            impressionItemHolder.clearImpression();
        }
    }

    /**
     * Assigns only when the field is null. The base getImpressionRecorder returns the same field,
     * so a subclass override is what supplies the recorder; after resetImpression nulls it, this
     * is how a new one is fetched.
     */
    private void ensureImpressionRecorder() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 32879, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 32879, new Class[0], Void.TYPE);
        } else if (this.mImpRecorder == null) {
            this.mImpRecorder = getImpressionRecorder();
        }
    }

    /**
     * Does nothing when the holder or recorder is null, and in that case the resumed flag is not
     * cleared.
     */
    public void resumeImpression(ImpressionItemHolder holder) {
        if (PatchProxy.isSupport(new Object[]{holder}, this, changeQuickRedirect, false, 32880, new Class[]{ImpressionItemHolder.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{holder}, this, changeQuickRedirect, false, 32880, new Class[]{ImpressionItemHolder.class}, Void.TYPE);
            return;
        }
        ensureImpressionRecorder();
        if (this.mImpRecorder != null && holder != null) {
            this.mImpRecorder.resumeImpression(holder);
            this.mNoResumedImpression = false;
        }
    }

    /**
     * Does not set mNoResumedImpression, so it cannot make pauseAllImpression skip.
     */
    public void pauseImpression(ImpressionItemHolder holder) {
        if (PatchProxy.isSupport(new Object[]{holder}, this, changeQuickRedirect, false, 32881, new Class[]{ImpressionItemHolder.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{holder}, this, changeQuickRedirect, false, 32881, new Class[]{ImpressionItemHolder.class}, Void.TYPE);
            return;
        }
        ensureImpressionRecorder();
        if (this.mImpRecorder != null && holder != null) {
            this.mImpRecorder.pauseImpression(holder);
        }
    }

    /**
     * The adapter passes itself to the recorder, and the flag is cleared only when a recorder
     * exists.
     */
    public void resumeAllImpression() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 32882, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 32882, new Class[0], Void.TYPE);
            return;
        }
        ensureImpressionRecorder();
        if (this.mImpRecorder != null) {
            this.mImpRecorder.resumeAllImpression(this);
            this.mNoResumedImpression = false;
        }
    }

    /**
     * A no-op until something has been resumed. If the recorder cannot be found, the flag stays
     * false so a later call can still reach one.
     */
    public void pauseAllImpression() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 32883, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 32883, new Class[0], Void.TYPE);
        } else if (!this.mNoResumedImpression) {
            ensureImpressionRecorder();
            if (this.mImpRecorder != null) {
                this.mImpRecorder.pauseAllImpression(this);
                this.mNoResumedImpression = true;
            }
        }
    }

    /**
     * Nothing happens if no recorder is held. The steps run in order: pause all, pack and clear
     * under the recorder's key name, then drop the recorder.
     */
    public void resetImpression() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 32884, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 32884, new Class[0], Void.TYPE);
        } else if (this.mImpRecorder != null) {
            String str;
            // Skipped inside pauseAllImpression when nothing was resumed since the last pause-all.
            pauseAllImpression();
            // Only an ImpressionRecorder carries a key name; any other recorder yields null here.
            if (this.mImpRecorder instanceof ImpressionRecorder) {
                str = ((ImpressionRecorder) this.mImpRecorder).key_name;
            } else {
                str = null;
            }
            // Packing happens only when StringUtils.isEmpty rejects the name, so a recorder
            // without a usable key name is dropped without being packed.
            if (!StringUtils.isEmpty(str)) {
                ImpressionHelper.getInstance().packAndClearImpression(this.mImpRecorder, str);
            }
            // Forces the next resume or pause to look up a recorder again through
            // getImpressionRecorder.
            this.mImpRecorder = null;
        }
    }
}
