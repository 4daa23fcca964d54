/*
 * Shows a bottom-anchored dialog with two grids, one of dislike reasons and one of report reasons,
 * where tapping a cell toggles it and records the choice in static maps shared by every instance.
 * The constructor builds both adapters with their click listeners, the report adapter also with a
 * footer callback; onCreate inflates the layout, sizes the window and connects the grids and
 * buttons. Cell taps reach updateDislikeSelectedItem or updateReportSelectedItem, which flip the
 * view state and the model flag together. The title button calls the done listener, the done text
 * calls the cancel listener and then closes, and back calls the back listener and then closes;
 * callers supply these listeners through the setters.
 */
package com.ss.android.article.base.feature.report.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.GridView;
import android.widget.TextView;

import com.bytedance.common.utility.StringUtils;
import com.bytedance.frameworks.app.recyclerview.OnItemClickListener;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.base.R;
import com.ss.android.article.base.feature.feed.model.FilterWord;
import com.ss.android.article.common.article.DislikeDialog;
import com.ss.android.newmedia.activity.social.ReportItem;

import java.util.List;
import java.util.WeakHashMap;

public class DetailDislikeDialogNew extends DetailDislikeDialogBase {
    public static ChangeQuickRedirect changeQuickRedirect;
    private List<FilterWord> mDislikeItems;
    private DislikeDialog.DislikeItemAdapter mDislikeAdapter;

    private List<ReportItem> mReportItems;
    private ReportDialogNew.ReportItemAdapter mReportAdapter;

    private GridView mDislikeItemsGridView;
    private GridView mReportItemsGridView;
    private TextView mDoneBtn;
    private TextView title_ok_btn;

    private OnItemClickListener<Void> onReportFooterItemClickListener;
    private OnItemClickListener<Void> onDoneBtnClickListener;
    private View.OnClickListener onBackClickListener;
    private View.OnClickListener onCancelBtnClickListener;

    /**
     * Field initialisers run before the constructor body, so this is non-null when it is passed to
     * the dislike adapter; each tap is handled by updateDislikeSelectedItem.
     */
    private View.OnClickListener mDislikeItemOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // When a Robust patch is loaded for this method, PatchProxy runs the patch instead and
            // the rest of the body is skipped; every method below opens with the same guard.
            if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 39526, new Class[]{View.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 39526, new Class[]{View.class}, Void.TYPE);
                return;
            }
            updateDislikeSelectedItem(v);
        }
    };

    /**
     * Plays the same role for the report grid: it is handed to the report adapter and each tap is
     * handled by updateReportSelectedItem.
     */
    private View.OnClickListener mReportItemOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 39527, new Class[]{View.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 39527, new Class[]{View.class}, Void.TYPE);
                return;
            }
            updateReportSelectedItem(v);
        }
    };

    /**
     * Flips isSelected on non-null data from the dislike item layout, without touching any view or
     * either selection map.
     */
    private OnItemClickListener<FilterWord> onItemClickListener = new OnItemClickListener<FilterWord>() {
        @Override
        public void onItemClick(View view, FilterWord data, int position) {
            if (PatchProxy.isSupport(new Object[]{view, data, new Integer(position)}, this, changeQuickRedirect, false, 39531, new Class[]{View.class, FilterWord.class, Integer.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{view, data, new Integer(position)}, this, changeQuickRedirect, false, 39531, new Class[]{View.class, FilterWord.class, Integer.TYPE}, Void.TYPE);
                return;
            }
            if (view.getId() == R.id.layout_dislike_item) {
                if (data != null) {
                    if (data.isSelected) {
                        data.isSelected = false;
                    } else {
                        data.isSelected = true;
                    }
                }
            }
        }
    };

    /**
     * Static, so selections from every instance collect in one map, keyed by word id with the
     * FilterWord as value. Because the keys are weak, an entry can drop out once its id string is
     * no longer strongly referenced elsewhere.
     */
    public static WeakHashMap<String, Object> selectedDislikeItemIdContainer = new WeakHashMap<>();
    /**
     * The report counterpart of the map above, keyed by ReportItem.type and private to this class.
     */
    private static WeakHashMap<Object, Object> selectedReportItemIdContainer = new WeakHashMap<>();

    public DetailDislikeDialogNew(Activity context, List<FilterWord> filterWords, List<ReportItem> reportItems, boolean clickable) {
        super(context, R.style.report_dialog);
        mDislikeItems = filterWords;
        // Both adapters hold the caller's lists and use the same cell layout.
        mDislikeAdapter = new DislikeDialog.DislikeItemAdapter(context, R.layout.dislike_item_textview_detail, mDislikeItems, mDislikeItemOnClickListener);

        mReportItems = reportItems;
        mReportAdapter = new ReportDialogNew.ReportItemAdapter(context, R.layout.dislike_item_textview_detail, mReportItems, mReportItemOnClickListener,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 39528, new Class[]{View.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 39528, new Class[]{View.class}, Void.TYPE);
                            return;
                        }
                        // The report footer listener is looked up at click time, and without one
                        // the click is dropped. The position passed is count minus one, so a
                        // report adapter with 5 entries reports position 4.
                        if (onReportFooterItemClickListener == null) {
                            return;
                        }
                        onReportFooterItemClickListener.onItemClick(v, null, mReportAdapter.getCount() - 1);
                    }
                });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 39522, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 39522, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls. The window is then stretched to
        // full width, wrapped to content height, pinned to the bottom and given the report dialog
        // animation style.
        setContentView(R.layout.detail_dislike_dialog_new_v2);
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.report_dialog_animation);
        title_ok_btn = (TextView) findViewById(R.id.title_ok_btn);
        // The title button is drawn in its selected state from the start. A tap calls the done
        // listener with null data and position 0.
        title_ok_btn.setSelected(true);
        title_ok_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 39529, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 39529, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                if (onDoneBtnClickListener != null) {
                    onDoneBtnClickListener.onItemClick(v, null, 0);
                }
            }
        });
        mDislikeItemsGridView = (GridView) findViewById(R.id.dislike_item_gridview);
        mDislikeItemsGridView.setAdapter(mDislikeAdapter);
        mReportItemsGridView = (GridView) findViewById(R.id.report_item_gridview);
        mReportItemsGridView.setAdapter(mReportAdapter);

        mDoneBtn = (TextView) findViewById(R.id.txt_done);
        mDoneBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 39530, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 39530, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                // The cancel listener is called without a null check, so
                // setOnCancelBtnClickListener must run before this button can be tapped. The
                // dialog closes through the base onBackPressed, which skips this class's override
                // so the back listener does not also fire.
                onCancelBtnClickListener.onClick(v);
                DetailDislikeDialogNew.super.onBackPressed();
            }
        });

    }

    @Override
    public void onBackPressed() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 39523, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 39523, new Class[0], Void.TYPE);
            return;
        }
        // The back listener is also called without a null check and receives a null view; it runs
        // before the dialog closes.
        onBackClickListener.onClick(null);
        super.onBackPressed();
    }

    private void updateDislikeSelectedItem(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 39524, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 39524, new Class[]{View.class}, Void.TYPE);
            return;
        }
        if (v == null) {
            return;
        }
        Object object = v.getTag();
        // Cells whose tag is not a FilterWord are ignored.
        if (!(object instanceof FilterWord)) {
            return;
        }
        FilterWord filterWord = (FilterWord) object;
        // The current state is read from the view, not the model, and both are set to its inverse
        // so they stay in step. Example: tapping an unselected cell for a word with id "12"
        // selects the cell, sets isSelected to true and adds "12" → that word to the map; a second
        // tap removes it.
        boolean isSelected = v.isSelected();
        v.setSelected(!isSelected);
        filterWord.isSelected = !isSelected;

        // Words with an empty id still toggle but never enter the map.
        if (!StringUtils.isEmpty(filterWord.id)) {
            if (isSelected) {
                selectedDislikeItemIdContainer.remove(filterWord.id);
            } else {
                selectedDislikeItemIdContainer.put(filterWord.id, object);
            }
        }
    }

    private void updateReportSelectedItem(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 39525, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 39525, new Class[]{View.class}, Void.TYPE);
            return;
        }
        if (v == null) {
            return;
        }
        Object object = v.getTag();
        if (!(object instanceof ReportItem)) {
            return;
        }
        ReportItem reportItem = (ReportItem) object;
        boolean isSelected = v.isSelected();
        v.setSelected(!isSelected);
        reportItem.isSelected = !isSelected;

        // Unlike the dislike map, there is no empty check here: every tapped ReportItem is added
        // or removed under its type.
        if (isSelected) {
            selectedReportItemIdContainer.remove(reportItem.type);
        } else {
            selectedReportItemIdContainer.put(reportItem.type, object);
        }
    }

    /**
     * The footer setter does nothing in this dialog; the other four setters store listeners that
     * are read when their control is clicked.
     */
    @Override
    public void setOnFooterItemClickListener(OnItemClickListener<Void> onFooterItemClickListener) {
    }

    @Override
    public void setOnReportFooterItemClickListener(OnItemClickListener<Void> onReportFooterItemClickListener) {
        this.onReportFooterItemClickListener = onReportFooterItemClickListener;
    }

    @Override
    public void setOnDoneBtnClickListener(OnItemClickListener<Void> onDoneBtnClickListener) {
        this.onDoneBtnClickListener = onDoneBtnClickListener;
    }

    @Override
    public void setOnCancelBtnClickListener(View.OnClickListener onCancelBtnClickListener) {
        this.onCancelBtnClickListener = onCancelBtnClickListener;
    }

    @Override
    public void setOnBackClickListener(View.OnClickListener onBackClickListener) {
        this.onBackClickListener = onBackClickListener;
    }
}
