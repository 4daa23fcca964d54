/*
 * Shows a report dialog pinned to the bottom of the screen that lists the caller's ReportItem
 * entries in a grid, lets the user toggle them, and hands Done, cancel, back and footer taps to
 * listeners the caller sets. The constructor builds a ReportItemAdapter over the same list object.
 * Taps on ordinary rows flip isSelected on both the ReportItem and its row view, and the Done
 * button stays enabled only while some item is selected. Rows whose type is 0 become footer rows
 * with a tinted arrow, and their taps go to the footer listener instead of toggling anything. show
 * and dismiss also add and remove the dialog in DialogShowHelper.
 */
package com.ss.android.article.base.feature.report.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.LinearLayoutManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.bytedance.frameworks.app.recyclerview.OnItemClickListener;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.base.R;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.feature.video.auto.DialogShowHelper;
import com.ss.android.newmedia.activity.social.ReportItem;

import java.util.List;

/**
 * The selection state lives on the ReportItem objects in the caller's list, so the caller can read
 * which reasons were picked after Done is tapped.
 */
public class ReportDialogNew extends ReportDialogBase {

    /**
     * Read by PatchProxy.isSupport at the start of most methods here. When a replacement is
     * registered for a method, the call is sent through PatchProxy.accessDispatch and the method's
     * own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private TextView mDoneTxt;
    private TextView mBottomTxt;

    private GridView mReportItemsGridView;
    private ReportItemAdapter mAdapter;
    private View.OnClickListener onBackBtnClickListener;
    /**
     * The adapter keeps this same list reference, so a toggle made through either one is seen by
     * both, including by hasSelected.
     */
    private List<ReportItem> mReportItems;
    private View.OnClickListener onCancelBtnClickListener;
    /**
     * Called with a null data argument and the adapter's last position when a footer row is
     * tapped.
     */
    private OnItemClickListener<Void> onFooterItemClickListener;
    /**
     * Called with a null data argument and position 0 when the enabled Done button is tapped.
     */
    private OnItemClickListener<Void> onDoneBtnClickListener;
    private int mReportType;
    private View.OnClickListener onBackClickListener;

    private boolean mShowBackArrow = false;

    public ReportDialogNew(Activity activity, List<ReportItem> reportItems, boolean showBackArrow, int reportType) {
        super(activity, R.style.report_dialog);
        mReportItems = reportItems;
        // mReportItemOnClickListener is a field initializer, so it has already run by the time
        // this constructor body executes and is never null here. The anonymous listener is the
        // footer-row handler.
        mAdapter = new ReportItemAdapter(activity, R.layout.dislike_item_textview_detail, mReportItems, mReportItemOnClickListener, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This guard works the same way in every method that opens with it: if PatchProxy
                // reports a redirect, the call is dispatched there and the rest of the body does
                // not run.
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 39555, new Class[]{View.class}, void.class)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 39555, new Class[]{View.class}, void.class);
                    return;
                }
                if(onFooterItemClickListener == null) {
                    return;
                }
                // This reports the last adapter position, whichever footer row was tapped. For
                // example, with three items of types 1, 2 and 0, getCount() - 1 is 2, which
                // matches the footer row only because it is the final entry.
                onFooterItemClickListener.onItemClick(v, null, mAdapter.getCount() - 1);
            }
        });
        this.mShowBackArrow = showBackArrow;
        this.mReportType = reportType;
    }

    /**
     * This is the click handler for ordinary rows. The adapter attaches it to each non-footer
     * row's container view, whose tag holds that row's ReportItem.
     */
    private View.OnClickListener mReportItemOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 39554, new Class[]{View.class}, void.class)) {
                PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 39554, new Class[]{View.class}, void.class);
                return;
            }
            updateReportSelectedItem(v);
        }
    };

    /**
     * Toggles one row. The tag set in getView links the clicked view back to its ReportItem, and
     * views without such a tag are ignored.
     */
    private void updateReportSelectedItem(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 39548, new Class[]{View.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 39548, new Class[]{View.class}, void.class);
            return;
        }
        if (v == null) {
            return;
        }

        Object obj = v.getTag();
        if (!(obj instanceof ReportItem)) {
            return;
        }

        final ReportItem item = (ReportItem) obj;
        // The new state is taken from the view and written to both the view and the item. For
        // example, an unselected row becomes selected and item.isSelected becomes true, which
        // keeps the drawn state and the data in step without a full redraw.
        boolean bb = v.isSelected();
        v.setSelected(!bb);
        item.isSelected = !bb;

        // mDoneTxt is assigned in onCreate, so this needs the dialog's views to exist first. Row
        // clicks arrive only after that point.
        mDoneTxt.setEnabled(mAdapter.hasSelected());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 39549, new Class[]{Bundle.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 39549, new Class[]{Bundle.class}, void.class);
            return;
        }
        // Sizes the window to full width and its content's height, and docks it at the bottom with
        // its own animation style. Tapping outside the window closes it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.detail_report_dialog_new);
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.report_dialog_animation);

        // These lookups depend on detail_report_dialog_new providing these ids with TextView and
        // GridView types. Otherwise a later call on them throws.
        mDoneTxt = findViewById(R.id.title_ok_btn);
        mBottomTxt = findViewById(R.id.txt_back);
        mReportItemsGridView = findViewById(R.id.report_item_gridview);

        // Items may arrive already selected, so the Done button's first state is read from the
        // data rather than assumed to be disabled.
        mDoneTxt.setEnabled(mAdapter.hasSelected());
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mReportItemsGridView.setAdapter(mAdapter);

        // Cancel tells the listener first and then always dismisses, even when no listener is set.
        // Dismissing also removes the dialog from DialogShowHelper.
        mBottomTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 39556, new Class[]{View.class}, void.class)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 39556, new Class[]{View.class}, void.class);
                    return;
                }

                if (null != onCancelBtnClickListener) {
                    onCancelBtnClickListener.onClick(v);
                }
                ReportDialogNew.this.dismiss();
            }
        });

        // Done does not dismiss the dialog itself. Closing it after Done is left to the registered
        // listener.
        mDoneTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 39557, new Class[]{View.class}, void.class)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 39557, new Class[]{View.class}, void.class);
                    return;
                }
                if (null != onDoneBtnClickListener) {
                    onDoneBtnClickListener.onItemClick(v, null, 0);
                }
            }
        });
    }

    /**
     * The back listener is given a null view, so its code must not dereference the argument. After
     * it runs, the default back handling still proceeds.
     */
    @Override
    public void onBackPressed() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 39550, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 39550, new Class[0], void.class);
            return;
        }
        if (null != onBackClickListener) {
            onBackClickListener.onClick(null);
        }
        super.onBackPressed();
    }

    /**
     * Flips isSelected on the tapped ReportItem, but only when the view id is layout_report_item
     * and data is non-null, then copies the result through updateReportItem.
     */
    private OnItemClickListener<ReportItem> onItemClickListener = new OnItemClickListener<ReportItem>() {
        @Override
        public void onItemClick(View v, ReportItem data, int position) {
            if (PatchProxy.isSupport(new Object[]{v, data, new Integer(position)}, this, changeQuickRedirect, false, 39558, new Class[]{View.class, ReportItem.class, int.class}, void.class)) {
                PatchProxy.accessDispatch(new Object[]{v, data, new Integer(position)}, this, changeQuickRedirect, false, 39558, new Class[]{View.class, ReportItem.class, int.class}, void.class);
                return;
            }
            int vid = v.getId();
            if (vid == R.id.layout_report_item) {
                if (data == null) {
                    return;
                }
                ReportItem reportItem = data;
                if (reportItem.isSelected) {
                    reportItem.isSelected = false;
                } else {
                    reportItem.isSelected = true;
                }
                updateReportItem(reportItem, position);
            }
        }
    };


    /**
     * Only negative positions are rejected. The position is not used otherwise, and the match is
     * made on type. The loop stops at the first entry whose type equals item.type, so later
     * entries that share that type keep their old state.
     */
    private void updateReportItem(ReportItem item, int position) {
        if (PatchProxy.isSupport(new Object[]{item, new Integer(position)}, this, changeQuickRedirect, false, 39551, new Class[]{ReportItem.class, int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{item, new Integer(position)}, this, changeQuickRedirect, false, 39551, new Class[]{ReportItem.class, int.class}, void.class);
            return;
        }
        if (position < 0) {
            return;
        }

        // Copy the selection state to the first list entry of the same type
        int len = mReportItems.size();
        ReportItem ri;
        for (int i = 0; i < len; i++) {
            ri = mReportItems.get(i);
            if (ri.type == item.type) {
                ri.isSelected = item.isSelected;
                return;
            }
        }
    }

    /**
     * Each setter simply replaces the stored listener. A listener set after a tap has already
     * happened has no effect on that tap.
     */
    public void setOnBackBtnClickListener(View.OnClickListener listener) {
        onBackBtnClickListener = listener;
    }

    public void setOnFooterItemClickListener(OnItemClickListener<Void> listener) {
        this.onFooterItemClickListener = listener;
    }

    public void setOnDoneBtnClickListener(OnItemClickListener<Void> listener) {
        onDoneBtnClickListener = listener;
    }

    public void setOnCancelBtnClickListener(View.OnClickListener listener) {
        onCancelBtnClickListener = listener;
    }

    public void setOnBackClickListener(View.OnClickListener backClickListener) {
        onBackClickListener = backClickListener;
    }

    /**
     * Binds each ReportItem to one inflated row. The caller passes the click handler for normal
     * rows first and the handler for footer rows second.
     */
    public static class ReportItemAdapter extends BaseAdapter {
        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * These constants are the two view types counted by getViewTypeCount. They let the grid
         * recycle footer rows and normal rows separately.
         */
        private final static int TYPE_FOOTER = 0;
        private final static int TYPE_ITEM = 1;
        LayoutInflater mInflater;
        List<ReportItem> reportItemList;
        int mLayoutId;
        View.OnClickListener dislikeItemOnClickListener;
        View.OnClickListener footerItemOnClickListener;
        Resources mRes;
        boolean isNight;

        public ReportItemAdapter(Context context, int layout_id, List<ReportItem> reportItemList,
                                 View.OnClickListener listener1, View.OnClickListener listener2) {
            mInflater = LayoutInflater.from(context);
            isNight = AppData.inst().isNightModeToggled();
            mRes = context.getResources();
            mLayoutId = layout_id;

            dislikeItemOnClickListener = listener1;
            footerItemOnClickListener = listener2;

            this.reportItemList = reportItemList;
        }

        @Override
        public int getCount() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 39561, new Class[0], int.class)) {
                return (int) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 39561, new Class[0], int.class);
            }
            // The count is exactly the list size, and no extra footer is added. A footer row
            // exists only when an item in the list has type 0.
            return reportItemList.size();
        }

        @Override
        public Object getItem(int position) {
            if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 39562, new Class[]{int.class}, Object.class)) {
                return PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 39562, new Class[]{int.class}, Object.class);
            }
            return reportItemList.get(position);
        }

        /**
         * Every row reports id 0, so the rows cannot be told apart by id.
         */
        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (PatchProxy.isSupport(new Object[]{new Integer(position), convertView, parent}, this, changeQuickRedirect, false, 39559, new Class[]{int.class, View.class, ViewGroup.class}, View.class)) {
                return (View) PatchProxy.accessDispatch(new Object[]{new Integer(position), convertView, parent}, this, changeQuickRedirect, false, 39559, new Class[]{int.class, View.class, ViewGroup.class}, View.class);
            }
            // The convertView is reused when present. Each field, including the click listener and
            // the arrow's visibility, is set again on every call so a recycled row does not keep a
            // previous row's state.
            ReportItem data = reportItemList.get(position);

            final ViewGroup view;
            if (convertView == null) {
                view = (ViewGroup) mInflater.inflate(mLayoutId, parent, false);
            } else {
                view = (ViewGroup) convertView;
            }
            // The row's first child is its clickable container. The tag and selected state are
            // placed on it so updateReportSelectedItem can read them back from the clicked view.
            View container = view.getChildAt(0);
            TextView textView = view.findViewById(R.id.textview);
            textView.setText(data.content);
            container.setSelected(isItemSelected(data));
            container.setClickable(true);
            AppCompatImageView iconFollow = view.findViewById(R.id.arrow);
            container.setTag(data);

            if (getItemViewType(position) == TYPE_FOOTER) {
                container.setOnClickListener(footerItemOnClickListener);
                iconFollow.setVisibility(View.VISIBLE);
                ColorStateList colorStateList = null;
                Drawable drawable = null;
                // mutate() gives this row its own drawable state, so tinting it does not change
                // other places that draw the same arrow resource.
                colorStateList = iconFollow.getResources().getColorStateList(R.color.dislike_item_text_selector_new);
                drawable = DrawableCompat.wrap(iconFollow.getResources().getDrawable(R.drawable.all_arrow_unlike_selector)).mutate();
                DrawableCompat.setTintList(drawable, colorStateList);
                iconFollow.setImageDrawable(drawable);
            } else {
                // Normal rows hide the arrow, and a tap toggles their selection through the
                // dialog's updateReportSelectedItem.
                container.setOnClickListener(dislikeItemOnClickListener);
                iconFollow.setVisibility(View.GONE);
            }
            return view;
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 39560, new Class[]{int.class}, int.class)) {
                return (int) PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 39560, new Class[]{int.class}, int.class);
            }
            // A null or empty list, or a position past the end, falls back to TYPE_FOOTER.
            // Otherwise a type of 0 means footer. For example, types [1, 0, 2] give ITEM, FOOTER,
            // ITEM.
            return (reportItemList == null || reportItemList.isEmpty() || position >= reportItemList.size() || reportItemList.get(position).type == 0) ? TYPE_FOOTER : TYPE_ITEM;
        }

        private boolean isItemSelected(ReportItem data) {
            if (data == null) {
                return false;
            }
            return data.isSelected;
        }

        /**
         * Walks the whole list and returns true at the first selected entry. An empty list returns
         * false, which keeps the Done button disabled.
         */
        public boolean hasSelected() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 39563, new Class[0], boolean.class)) {
                return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 39563, new Class[0], boolean.class);
            }
            for (ReportItem data : reportItemList) {
                if (data.isSelected) {
                    return true;
                }
            }
            return false;
        }

    }

    @Override
    public void show() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 39552, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 39552, new Class[0], void.class);
            return;
        }
        // The dialog is added to the DialogShowHelper instance only after super.show(), and
        // dismiss removes it the same way, so each show call should be balanced by a dismiss.
        super.show();
        DialogShowHelper.getInst().addDialog(this);
    }

    @Override
    public void dismiss() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 39553, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 39553, new Class[0], void.class);
            return;
        }
        super.dismiss();
        DialogShowHelper.getInst().removeDialog(this);
    }
}
