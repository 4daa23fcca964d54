/*
 * Adds impression tracking to a card adapter. getView attaches an ImpressionItemHolder to each
 * row's view tag, lets the subclass fill it, and resumes it while the adapter is active. Rows
 * moved to the scrap heap are paused and cleared. The recorder comes lazily from
 * getImpressionRecorder. onResume and onPause switch mActive and resume or pause all impressions,
 * and mNoResumedImpression skips a pause when nothing has been resumed since the last one.
 * onDestroy packs the recorder's data through ImpressionHelper when the recorder is an
 * ImpressionRecorder.
 */
package com.ss.android.topic.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.action.impression.IImpressionAdapter;
import com.ss.android.action.impression.IImpressionRecorder;
import com.ss.android.action.impression.ImpressionHelper;
import com.ss.android.action.impression.ImpressionItemHolder;
import com.ss.android.action.impression.ImpressionRecorder;
import com.ss.android.common.app.LifeCycleMonitor;
import com.ss.android.ugc.R;
import com.ss.android.ui.adapter.CardAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class TopicImpressionAdapter<T> extends CardAdapter<T> implements AbsListView.RecyclerListener, IImpressionAdapter, LifeCycleMonitor {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Starts true, so rows bound before any onResume are resumed straight away.
     */
    private boolean mActive = true;
    /**
     * Filled lazily by ensureImpressionRecorder, which never replaces a non-null value, so a
     * recorder assigned here beforehand is kept.
     */
    public IImpressionRecorder mImpRecorder;
    /**
     * The last parent passed to getView. It is null until the first bind, and
     * getImpressionHolderList returns null in that case.
     */
    private AbsListView mListView;
    /**
     * True when no resume has happened since the last pause-all, or none has happened at all. It
     * starts true, so an onPause before any resume does nothing.
     */
    protected boolean mNoResumedImpression = true;

    public abstract IImpressionRecorder getImpressionRecorder();

    public abstract void onBindImpressionHolder(int position, ImpressionItemHolder holder);

    public View getView(int position, View convertView, ViewGroup parent) {
        if(PatchProxy.isSupport(new Object[]{Integer.valueOf(position), convertView, parent}, this, changeQuickRedirect, false, 53822, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class)) {
            return (View)PatchProxy.accessDispatch(new Object[]{Integer.valueOf(position), convertView, parent}, this, changeQuickRedirect, false, 53822, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class);
        } else {
            // The parent must be an AbsListView, otherwise this cast throws.
            this.mListView = (AbsListView)parent;
            View view = super.getView(position, convertView, parent);
            // The holder lives on the view's tag, so a recycled convertView reuses its holder. A
            // new one is made only for a view that has none.
            ImpressionItemHolder holder = (ImpressionItemHolder)view.getTag(R.id.impression_holder_tag);
            if(holder == null) {
                holder = new ImpressionItemHolder();
                view.setTag(R.id.impression_holder_tag, holder);
            }

            this.onBindImpressionHolder(position, holder);
            if(this.isImpressionListVisible()) {
                this.resumeImpression(holder);
            }

            return view;
        }
    }

    /**
     * Both visibility checks return mActive only. The position and holder are ignored, so every
     * item counts as visible exactly when the list does.
     */
    public boolean isImpressionItemVisible(int position, ImpressionItemHolder holder) {
        return this.mActive;
    }

    public boolean isImpressionListVisible() {
        return this.mActive;
    }

    public List<ImpressionItemHolder> getImpressionHolderList() {
        List<ImpressionItemHolder> holders;
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 53823, new Class[0], List.class)) {
            holders = (List)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 53823, new Class[0], List.class);
        } else if(this.mListView == null) {
            holders = null;
        } else {
            holders = new ArrayList<>();
            int index = 0;

            // Only child views currently attached to the list are scanned. Children without a
            // holder tag, such as headers, are skipped, so the result can be empty but is not
            // null.
            for(int childCount = this.mListView.getChildCount(); index < childCount; ++index) {
                Object tag = this.mListView.getChildAt(index).getTag(R.id.impression_holder_tag);
                ImpressionItemHolder holder;
                if(tag instanceof ImpressionItemHolder) {
                    holder = (ImpressionItemHolder)tag;
                } else {
                    holder = null;
                }

                if(holder != null) {
                    holders.add(holder);
                }
            }

            return holders;
        }

        return holders;
    }

    /**
     * The holder is paused and then cleared before the view is rebound, so the next item bound to
     * this view starts with an empty holder.
     */
    public void onMovedToScrapHeap(View view) {
        if(PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 53824, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 53824, new Class[]{View.class}, Void.TYPE);
        } else {
            Object tag;
            if(view != null) {
                tag = view.getTag(R.id.impression_holder_tag);
            } else {
                tag = null;
            }

            if(tag instanceof ImpressionItemHolder) {
                ImpressionItemHolder holder = (ImpressionItemHolder)tag;
                this.pauseImpression(holder);
                holder.clearImpression();
            }

        }
    }

    private void ensureImpressionRecorder() {
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 53825, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 53825, new Class[0], Void.TYPE);
        } else {
            // If getImpressionRecorder returns null, the field stays null and the subclass is
            // asked again on the next call.
            if(this.mImpRecorder == null) {
                this.mImpRecorder = this.getImpressionRecorder();
            }

        }
    }

    public void resumeImpression(ImpressionItemHolder holder) {
        if(PatchProxy.isSupport(new Object[]{holder}, this, changeQuickRedirect, false, 53826, new Class[]{ImpressionItemHolder.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{holder}, this, changeQuickRedirect, false, 53826, new Class[]{ImpressionItemHolder.class}, Void.TYPE);
        } else {
            this.ensureImpressionRecorder();
            if(this.mImpRecorder != null && holder != null) {
                this.mImpRecorder.resumeImpression(holder);
                // Resuming a single row also clears the flag, so the next pauseAllImpression goes
                // through.
                this.mNoResumedImpression = false;
            }

        }
    }

    public void pauseImpression(ImpressionItemHolder holder) {
        if(PatchProxy.isSupport(new Object[]{holder}, this, changeQuickRedirect, false, 53827, new Class[]{ImpressionItemHolder.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{holder}, this, changeQuickRedirect, false, 53827, new Class[]{ImpressionItemHolder.class}, Void.TYPE);
        } else {
            this.ensureImpressionRecorder();
            if(this.mImpRecorder != null && holder != null) {
                this.mImpRecorder.pauseImpression(holder);
            }

        }
    }

    public void resumeAllImpression() {
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 53828, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 53828, new Class[0], Void.TYPE);
        } else {
            this.ensureImpressionRecorder();
            if(this.mImpRecorder != null) {
                this.mImpRecorder.resumeAllImpression(this);
                this.mNoResumedImpression = false;
            }

        }
    }

    public void pauseAllImpression() {
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 53829, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 53829, new Class[0], Void.TYPE);
        } else {
            // For example, a second onPause with no resume in between returns here without
            // reaching the recorder.
            if(this.mNoResumedImpression) {
                return;
            }

            this.ensureImpressionRecorder();
            if(this.mImpRecorder != null) {
                this.mImpRecorder.pauseAllImpression(this);
                // The flag is set only when a recorder exists. Without a recorder, the resume path
                // never cleared it either.
                this.mNoResumedImpression = true;
            }

        }
    }

    public void onResume() {
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 53830, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 53830, new Class[0], Void.TYPE);
        } else {
            // mActive is set before resuming so that any visibility check during the resume
            // reports true. onPause mirrors this by pausing before it turns mActive off.
            this.mActive = true;
            this.resumeAllImpression();
        }
    }

    public void onPause() {
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 53831, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 53831, new Class[0], Void.TYPE);
        } else {
            this.pauseAllImpression();
            this.mActive = false;
        }
    }

    /**
     * Does nothing; pausing is handled in onPause.
     */
    public void onStop() {
    }

    public void onDestroy() {
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 53832, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 53832, new Class[0], Void.TYPE);
        } else {
            // Only an ImpressionRecorder exposes key_name, so any other recorder is not packed
            // here.
            if(this.mImpRecorder instanceof ImpressionRecorder) {
                ImpressionHelper.getInstance().packAndClearImpression(this.mImpRecorder, ((ImpressionRecorder)this.mImpRecorder).key_name);
            }

        }
    }
}
