/*
 * Holds the folded-comment rows for the fold-comment list and binds each one to a
 * FoldCommentItemViewHolder. Header and footer rows are left to the
 * RecyclerViewWithHeadersAndFootersAdapter base. setDatas replaces the whole list and redraws,
 * while refreshTheme redraws only when rows exist.
 */
package com.ss.android.article.base.feature.fold_comment;

import android.content.Context;
import android.view.ViewGroup;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.base.feature.detail.model.CommentCell;

import java.util.ArrayList;
import java.util.List;

public class FoldCommentAdapter extends RecyclerViewWithHeadersAndFootersAdapter<FoldCommentItemViewHolder> {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * The adapter owns this list; setDatas copies elements into it rather than keeping the
     * caller's list.
     */
    private List<CommentCell> datas = new ArrayList<>();
    private final ImpressionAware mImpressionAware;

    public FoldCommentAdapter(Context context, ImpressionAware impressionAware) {
        super(context);
        mImpressionAware = impressionAware;
    }

    @Override
    public FoldCommentItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (PatchProxy.isSupport(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 39069, new Class[]{ViewGroup.class, Integer.TYPE}, FoldCommentItemViewHolder.class)) {
            return (FoldCommentItemViewHolder) PatchProxy.accessDispatch(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 39069, new Class[]{ViewGroup.class, Integer.TYPE}, FoldCommentItemViewHolder.class);
        } else {
            // viewType is ignored: every comment row uses the same holder, built with the context,
            // host and impression tracker.
            return FoldCommentItemViewHolder.newFolder(getContext(), getHost(), mImpressionAware);
        }
    }

    public void setDatas(List<CommentCell> datas) {
        if (PatchProxy.isSupport(new Object[]{datas}, this, changeQuickRedirect, false, 39070, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{datas}, this, changeQuickRedirect, false, 39070, new Class[]{List.class}, Void.TYPE);
            return;
        }
        // Cleared before copying, so each call replaces the rows rather than appending; a null
        // argument leaves the list empty.
        this.datas.clear();
        if (datas != null) {
            this.datas.addAll(datas);
        }
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(FoldCommentItemViewHolder foldCommentItemViewHolder, int position) {
        if (PatchProxy.isSupport(new Object[]{foldCommentItemViewHolder, new Integer(position)}, this, changeQuickRedirect, false, 39071, new Class[]{FoldCommentItemViewHolder.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{foldCommentItemViewHolder, new Integer(position)}, this, changeQuickRedirect, false, 39071, new Class[]{FoldCommentItemViewHolder.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        foldCommentItemViewHolder.setData(datas.get(position));
        // Tells the holder whether it is the last comment row: with 3 comments, only position 2
        // gets true.
        foldCommentItemViewHolder.refreshView(position == datas.size() - 1);
    }


    @Override
    public int getItemCount() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 39072, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 39072, new Class[0], Integer.TYPE)).intValue();
        } else {
            // Counts comment rows only, which canShow in the activity relies on for its threshold
            // of 10.
            return datas.size();
        }
    }

    public void refreshTheme() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 39073, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 39073, new Class[0], Void.TYPE);
            return;
        }
        // With no comments there is nothing to recolor, so an empty list skips the rebind.
        if (!datas.isEmpty()) {
            notifyDataSetChanged();
        }
    }
}
