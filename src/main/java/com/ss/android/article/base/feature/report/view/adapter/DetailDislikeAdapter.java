/*
 * Shows a list of FilterWord choices in a RecyclerView, optionally followed by one extra footer
 * row. getItemCount decides from mDislikeOnly whether that footer row exists. getItemViewType
 * marks every position at or past the list size as the footer, and onCreateViewHolder and
 * onBindViewHolder inflate and fill the matching holder. Item rows pass their FilterWord and
 * position to mOnItemClickListener, and the footer passes null and its position to
 * mOnFooterItemClickListener. Taps do nothing while the matching listener is null.
 */
package com.ss.android.article.base.feature.report.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.frameworks.app.recyclerview.OnItemClickListener;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.base.R;
import com.ss.android.article.base.feature.feed.model.FilterWord;

import java.util.List;
import java.util.Locale;

public class DetailDislikeAdapter extends RecyclerView.Adapter {

    private static final int TYPE_HEADER = 0;
    private static final int TYPE_FOOTER = 1;
    private static final int TYPE_ITEM = 2;

    public static ChangeQuickRedirect changeQuickRedirect;
    private Context mContext;
    /**
     * Kept by reference, not copied; rows read isSelected only when bound, so a changed selection
     * shows only after the adapter is notified and the row rebinds.
     */
    private List<FilterWord> mDislikeItems;
    /**
     * When true, no footer row is counted, so only the FilterWord rows appear.
     */
    private boolean mDislikeOnly = false;
    private OnItemClickListener<FilterWord> mOnItemClickListener;
    private OnItemClickListener<Void> mOnFooterItemClickListener;

    public DetailDislikeAdapter(Context context, List<FilterWord> dislikeItems, boolean isDislikeOnly) {
        this.mContext = context;
        this.mDislikeItems = dislikeItems;
        this.mDislikeOnly = isDislikeOnly;
    }

    public void setOnItemClickListener(OnItemClickListener<FilterWord> onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public void setOnFooterItemClickListener(OnItemClickListener<Void> onFooterItemClickListener) {
        this.mOnFooterItemClickListener = onFooterItemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // If a Robust patch is installed for this method, PatchProxy routes the call to it and the
        // body below is skipped; each overridden method and click handler in both adapters opens
        // with the same guard.
        if (PatchProxy.isSupport(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 39564, new Class[]{ViewGroup.class, int.class}, RecyclerView.ViewHolder.class)) {
            return (RecyclerView.ViewHolder) PatchProxy.accessDispatch(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 39564, new Class[]{ViewGroup.class, int.class}, RecyclerView.ViewHolder.class);
        }
        // Any type other than TYPE_FOOTER, including TYPE_ITEM, gets the item layout.
        if (viewType == TYPE_FOOTER) {
            View
         itemView =  LayoutInflater.from(mContext).inflate(R.layout.report_adapter_footer_item, parent, false);
            return new FooterViewHolder(itemView);
        } else {
            View
         itemView =  LayoutInflater.from(mContext).inflate(R.layout.dislike_adapter_item, parent, false);
            return new ViewHolder(itemView);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (PatchProxy.isSupport(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 39565, new Class[]{RecyclerView.ViewHolder.class, int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 39565, new Class[]{RecyclerView.ViewHolder.class, int.class}, void.class);
            return;
        }
        // The type is recomputed from position, which agrees with the holder created earlier
        // because onCreateViewHolder received its type from the same getItemViewType.
        if (getItemViewType(position) == TYPE_FOOTER) {
            FooterViewHolder footerHolder = (FooterViewHolder) holder;
            // The footer layout is also inflated by ReportAdapter, which applies the same
            // 180-degree turn to this arrow.
            footerHolder.mFooterArrowImg.setRotation(180);
            // The footer text is a fixed string and reads nothing from the list, since the footer
            // position has no backing FilterWord.
            footerHolder.mFooterItemTxt.setText(R.string.report_dialog_report_article_title);
            footerHolder.mFooterItemView.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View view) {
                    if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 39568, new Class[]{View.class}, void.class)) {
                        PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 39568, new Class[]{View.class}, void.class);
                        return;
                    }
                    if (mOnFooterItemClickListener != null) {
                        // position is captured as final at bind time, so the listener gets the
                        // position this row had when it was last bound.
                        mOnFooterItemClickListener.onItemClick(view, null, position);
                    }
                }
            });
        } else {
            // Reached only when position is below the list size, because getItemViewType returns
            // TYPE_FOOTER for everything else.
            final FilterWord model = mDislikeItems.get(position);
            ViewHolder viewHolder = (ViewHolder) holder;
            // A null entry leaves the text views as they were and still gets a click listener,
            // which then ignores taps.
            if (model != null) {
                // Each format string takes model.name as its argument, and Locale.US keeps the
                // formatting the same on every device locale.
                viewHolder.mDislikeItemTxt.setText(String.format(Locale.US, mContext.getResources().getString(model.isSelected ? R.string.dislike_dialog_item_selected : R.string.dislike_dialog_item_unselected), model.name));
                viewHolder.mDislikeItemTxt.setSelected(model.isSelected);
                // INVISIBLE rather than GONE keeps the cancel label's space, so the row layout
                // does not shift when selection changes.
                viewHolder.mCancelTxt.setVisibility(model.isSelected ? View.VISIBLE : View.INVISIBLE);
            }

            viewHolder.mDislikeItemView.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View view) {
                    if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 39569, new Class[]{View.class}, void.class)) {
                        PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 39569, new Class[]{View.class}, void.class);
                        return;
                    }
                    if (model == null) {
                        return;
                    }
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(view, model, position);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 39566, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 39566, new Class[0], Integer.TYPE)).intValue();
        }
        // Example: with 3 words and mDislikeOnly false the count is 4 and position 3 is the
        // footer; a null or empty list gives 1, or 0 when mDislikeOnly is true.
        if (mDislikeItems == null || mDislikeItems.isEmpty()) {
            return mDislikeOnly ? 0 : 1; // 用于显示Footer
        } else {
            return mDislikeOnly ? mDislikeItems.size() : mDislikeItems.size() + 1; // 多出来的一个用于显示Footer
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 39567, new Class[]{Integer.TYPE}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 39567, new Class[]{Integer.TYPE}, Integer.TYPE)).intValue();
        }
        // A null or empty list makes every position a footer, which matches getItemCount returning
        // at most 1 in that case.
        if (mDislikeItems == null || mDislikeItems.isEmpty() || position >= mDislikeItems.size()) {
            return TYPE_FOOTER;
        }

        return TYPE_ITEM;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        View mDislikeItemView;
        View mDivider;
        TextView mDislikeItemTxt;
        TextView mCancelTxt;

        public ViewHolder(View itemView) {
            super(itemView);
            mDislikeItemView = itemView.findViewById(R.id.layout_dislike_item);
            mDislikeItemTxt = (TextView) itemView.findViewById(R.id.txt_dislike_item);
            mCancelTxt = (TextView) itemView.findViewById(R.id.txt_cancel);
            mDivider = itemView.findViewById(R.id.divider);
            // The cancel label starts hidden, so a new holder shows the unselected look until
            // onBindViewHolder sets it from isSelected.
            mCancelTxt.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Holds the footer row's clickable container, its label and its arrow image.
     */
    static class FooterViewHolder extends RecyclerView.ViewHolder {
        View mFooterItemView;
        TextView mFooterItemTxt;
        ImageView mFooterArrowImg;
        public FooterViewHolder(View itemView) {
            super(itemView);
            mFooterItemView = itemView.findViewById(R.id.layout_footer_item);
            mFooterItemTxt = (TextView) itemView.findViewById(R.id.txt_footer_item);
            mFooterArrowImg = (ImageView) itemView.findViewById(R.id.img_footer_arrow);
        }
    }
}
