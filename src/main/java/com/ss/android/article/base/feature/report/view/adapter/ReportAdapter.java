/*
 * Shows a list of ReportItem choices in a RecyclerView, where each entry picks one of two layouts
 * instead of having an extra trailing row. getItemViewType gives the footer layout to non-null
 * entries whose type is 0 and the item layout to the rest, and getItemCount counts only the list
 * entries. onBindViewHolder fills a footer-layout row from the entry's content or a default
 * comment string, and an item row from a selected or unselected format string. Footer-layout taps
 * reach mOnFooterItemClickListener with null and item taps reach mOnItemClickListener with the
 * ReportItem; nothing happens while the matching listener is null.
 */
package com.ss.android.article.base.feature.report.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.frameworks.app.recyclerview.OnItemClickListener;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.base.R;
import com.ss.android.newmedia.activity.social.ReportItem;

import java.util.List;
import java.util.Locale;

public class ReportAdapter extends RecyclerView.Adapter {

    /**
     * Same values as in DetailDislikeAdapter, whose footer layout this adapter also inflates.
     */
    private static final int TYPE_FOOTER = 1;
    private static final int TYPE_ITEM = 2;

    public static ChangeQuickRedirect changeQuickRedirect;
    private Context mContext;
    /**
     * Kept by reference; each position's view type depends on the entry's type field as it is when
     * getItemViewType runs.
     */
    private List<ReportItem> mReportItems;
    private OnItemClickListener<ReportItem> mOnItemClickListener;
    private OnItemClickListener<Void> mOnFooterItemClickListener;

    public ReportAdapter(Context context, List<ReportItem> reportItems) {
        this.mContext = context;
        this.mReportItems = reportItems;
    }

    public void setOnItemClickListener(OnItemClickListener<ReportItem> onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public void setOnFooterItemClickListener(OnItemClickListener<Void> onFooterItemClickListener) {
        this.mOnFooterItemClickListener = onFooterItemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (PatchProxy.isSupport(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 39570, new Class[]{ViewGroup.class, int.class}, RecyclerView.ViewHolder.class)) {
            return (RecyclerView.ViewHolder) PatchProxy.accessDispatch(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 39570, new Class[]{ViewGroup.class, int.class}, RecyclerView.ViewHolder.class);
        }
        // Footer-type rows share report_adapter_footer_item with DetailDislikeAdapter, and all
        // others use report_adapter_item.
        if (viewType == TYPE_FOOTER) {
            View
                    itemView = LayoutInflater.from(mContext).inflate(R.layout.report_adapter_footer_item, parent, false);
            return new FooterViewHolder(itemView);
        } else {
            View
                    itemView = LayoutInflater.from(mContext).inflate(R.layout.report_adapter_item, parent, false);
            return new ViewHolder(itemView);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (PatchProxy.isSupport(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 39571, new Class[]{RecyclerView.ViewHolder.class, int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 39571, new Class[]{RecyclerView.ViewHolder.class, int.class}, void.class);
            return;
        }
        // Here a footer is any non-null entry with type 0, so it can sit anywhere in the list, not
        // only at the end.
        if (getItemViewType(position) == TYPE_FOOTER) {
            FooterViewHolder footerHolder = (FooterViewHolder) holder;
            footerHolder.mFooterArrowImg.setRotation(180);

            // Unlike DetailDislikeAdapter, the footer row has a backing entry: getItemCount never
            // counts past the list, so position is within it.
            ReportItem model = mReportItems.get(position);
            // Example: an entry whose content is "Other" shows "Other", while empty content falls
            // back to the report_dialog_comment_item string.
            if (model != null && !TextUtils.isEmpty(model.content)) {
                footerHolder.mFooterItemTxt.setText(model.content);
            } else {
                footerHolder.mFooterItemTxt.setText(R.string.report_dialog_comment_item);
            }

            footerHolder.mFooterItemView.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View view) {
                    if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 39574, new Class[]{View.class}, void.class)) {
                        PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 39574, new Class[]{View.class}, void.class);
                        return;
                    }
                    if (mOnFooterItemClickListener != null) {
                        // The footer listener gets null rather than the entry, so a caller that
                        // needs the entry must look it up by position.
                        mOnFooterItemClickListener.onItemClick(view, null, position);
                    }
                }
            });
        } else {
            final ReportItem model = mReportItems.get(position);
            ViewHolder viewHolder = (ViewHolder) holder;
            // A null entry lands in this branch, since getItemViewType treats only non-null type-0
            // entries as footers; its text is left as it was and taps on it are ignored.
            if (model != null) {
                // Each format string takes model.content as its argument.
                viewHolder.mReportItemTxt.setText(String.format(Locale.US, mContext.getResources().getString(model.isSelected ? R.string.report_dialog_item_selected : R.string.report_dialog_item_unselected), model.content));
                viewHolder.mReportItemTxt.setSelected(model.isSelected);
                // The cancel label shows only for a selected entry, and INVISIBLE keeps its space
                // when hidden.
                viewHolder.mCancelTxt.setVisibility(model.isSelected ? View.VISIBLE : View.INVISIBLE);
            }

            viewHolder.mReportItemView.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View view) {
                    if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 39575, new Class[]{View.class}, void.class)) {
                        PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 39575, new Class[]{View.class}, void.class);
                        return;
                    }
                    if (model == null) {
                        return;
                    }
                    if (mOnItemClickListener != null) {
                        // position is captured as final at bind time, so the listener gets the
                        // position this row had when it was last bound.
                        mOnItemClickListener.onItemClick(view, model, position);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 39572, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 39572, new Class[0], Integer.TYPE)).intValue();
        }
        // Example: 5 entries, one with type 0, give a count of 5, made of four item rows and one
        // footer-layout row; a null or empty list gives no rows.
        return (mReportItems == null || mReportItems.isEmpty()) ? 0 : mReportItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 39573, new Class[]{Integer.TYPE}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 39573, new Class[]{Integer.TYPE}, Integer.TYPE)).intValue();
        }
        // items of type 0 are shown with the footer layout
        if (mReportItems == null || mReportItems.isEmpty() || position >= mReportItems.size() || (mReportItems.get(position) != null && mReportItems.get(position).type == 0)) {
            // With the count from getItemCount, RecyclerView only passes positions inside a
            // non-empty list, so in practice the entry's type decides.
            return TYPE_FOOTER;
        }

        // Null entries and entries with any type other than 0 use the item layout.
        return TYPE_ITEM;
    }

    /**
     * Holds one report row's clickable container, its label, the cancel label and a divider view.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {

        View mReportItemView;
        View mDivider;
        TextView mReportItemTxt;
        TextView mCancelTxt;

        public ViewHolder(View itemView) {
            super(itemView);
            mReportItemView = itemView.findViewById(R.id.layout_report_item);
            mReportItemTxt = (TextView) itemView.findViewById(R.id.txt_report_item);
            mCancelTxt = (TextView) itemView.findViewById(R.id.txt_cancel);
            mDivider = itemView.findViewById(R.id.divider);
            // The cancel label starts hidden until onBindViewHolder sets it from isSelected.
            mCancelTxt.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Uses the same view ids as DetailDislikeAdapter's footer holder because both inflate
     * report_adapter_footer_item.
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
