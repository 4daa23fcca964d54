/*
 * Shows a bottom-anchored list of report reasons, each a ReportItem drawn by ReportAdapter, with
 * an optional back arrow and a Done button. The constructor hands the caller's item list to the
 * adapter. onCreate wires the views, picks the header title from the report type and connects the
 * adapter's click listeners. Tapping a reason flips its isSelected flag, copies the flag to the
 * matching entry in the list and refreshes that row, so selections can be read from the caller's
 * list. Showing and dismissing also add and remove the dialog with DialogShowHelper.
 */
package com.ss.android.article.base.feature.report.view;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.bytedance.frameworks.app.recyclerview.OnItemClickListener;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.base.R;
import com.ss.android.article.base.feature.report.view.adapter.ReportAdapter;
import com.ss.android.article.base.feature.video.auto.DialogShowHelper;
import com.ss.android.newmedia.activity.social.ReportItem;

import java.util.List;

public class ReportDialog extends ReportDialogBase {

    /**
     * Checked by each PatchProxy guard in this class; a true result sends the call to
     * accessDispatch and skips the method body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private View mDialogBackLayout;
    private TextView mHeaderTitleTxt;
    private RecyclerView mRecyclerView;
    private TextView mDoneTxt;
    private ReportAdapter mAdapter;
    /**
     * The same list object is given to the adapter and came from the caller; selection changes are
     * written into these items in place.
     */
    private List<ReportItem> mReportItems;
    private OnItemClickListener<Void> onDoneBtnClickListener;
    private View.OnClickListener onBackBtnClickListener;
    private OnItemClickListener<Void> onFooterItemClickListener;
    /**
     * Controls both whether the back arrow is shown and whether the system back key notifies
     * onBackBtnClickListener.
     */
    private boolean mShowBackArrow = false;

    /**
     * Chooses the header title in onCreate.
     */
    private int mReportType;

    public ReportDialog(Activity context, List<ReportItem> reportItems, boolean showBackArrow, int reportType) {
        super(context, R.style.report_dialog);
        mReportItems = reportItems;
        mAdapter = new ReportAdapter(context, mReportItems);
        mShowBackArrow = showBackArrow;
        mReportType = reportType;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 39540, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 39540, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.report_dialog);
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.report_dialog_animation);
        mDialogBackLayout = findViewById(R.id.layout_dialog_back);
        mHeaderTitleTxt = (TextView) findViewById(R.id.txt_adapter_header_title);
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        mDoneTxt = (TextView) findViewById(R.id.txt_done);
        // GONE when the arrow is off, which also stops onBackPressed from calling the back
        // listener.
        mDialogBackLayout.setVisibility(mShowBackArrow ? View.VISIBLE : View.GONE);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);

        mRecyclerView.setAdapter(mAdapter);
        // 按举报类型设置标题
        if(mReportType == 1) {
            // Only types 1, 4, 5, 6 and 7 change the title, and 4 and 7 share the content title;
            // any other value keeps the layout's default text.
            mHeaderTitleTxt.setText(R.string.report_dialog_report_title);
        } else if(mReportType == 4) {
            mHeaderTitleTxt.setText(R.string.report_dialog_report_content_title);
        } else if(mReportType == 5) {
            mHeaderTitleTxt.setText(R.string.report_dialog_report_answer_title);
        } else if(mReportType == 6) {
            mHeaderTitleTxt.setText(R.string.report_dialog_report_question_title);
        } else if(mReportType == 7) {
            mHeaderTitleTxt.setText(R.string.report_dialog_report_content_title);
        }

        mDialogBackLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if(PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 39545, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 39545, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                // The dialog is dismissed before the listener runs; the overridden dismiss() also
                // removes it from DialogShowHelper.
                dismiss();
                if (onBackBtnClickListener != null) {
                    onBackBtnClickListener.onClick(v);
                }
            }
        });
        mDoneTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 39546, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 39546, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                // Unlike the back arrow, Done does not dismiss the dialog. The listener gets the
                // view, a null item and position 0, and closing the dialog is left to it.
                if (onDoneBtnClickListener != null) {
                    onDoneBtnClickListener.onItemClick(view, null, 0);
                }
            }
        });

        // Both listeners reach the adapter only here, so setOnFooterItemClickListener must be
        // called before the dialog is first created; a later call only updates the field.
        mAdapter.setOnItemClickListener(onItemClickListener);
        mAdapter.setOnFooterItemClickListener(onFooterItemClickListener);

    }

    @Override
    public void onBackPressed() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 39541, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 39541, new Class[0], Void.TYPE);
            return;
        }
        // super.onBackPressed cancels the dialog by default, which ends in the overridden
        // dismiss(). The back listener is then called with a null view, and only while the arrow
        // is visible.
        super.onBackPressed();
        if (mDialogBackLayout.getVisibility() == View.VISIBLE && onBackBtnClickListener != null) {
            onBackBtnClickListener.onClick(null);
        }
    }

    /**
     * Field initializers run before the constructor body, so this listener exists by the time
     * onCreate passes it to the adapter.
     */
    private OnItemClickListener<ReportItem> onItemClickListener = new OnItemClickListener<ReportItem>() {
        @Override
        public void onItemClick(View view, ReportItem reportItem, int position) {

            if (PatchProxy.isSupport(new Object[]{view, reportItem, new Integer(position)}, this, changeQuickRedirect, false, 39547, new Class[]{View.class, ReportItem.class, int.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{view, reportItem, new Integer(position)}, this, changeQuickRedirect, false, 39547, new Class[]{View.class, ReportItem.class, int.class}, Void.TYPE);
                return;
            }
            int viewId = view.getId();

            // Only clicks on the row layout toggle a selection; clicks from any other view id are
            // ignored.
            if(viewId == R.id.layout_report_item) {
                if (reportItem != null) {
                    // Each tap flips the flag: the first tap turns it on, and a second tap on the
                    // same row turns it off again.
                    if (reportItem.isSelected) {
                        reportItem.isSelected = false;
                    } else {
                        reportItem.isSelected = true;
                    }

                    //更新UI
                    updateReportItem(reportItem, position);
                }
            }
        }
    };

    private void updateReportItem(ReportItem reportItem, int position) {
        if (PatchProxy.isSupport(new Object[]{reportItem, new Integer(position)}, this, changeQuickRedirect, false, 39542, new Class[]{ReportItem.class, int.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{reportItem, new Integer(position)}, this, changeQuickRedirect, false, 39542, new Class[]{ReportItem.class, int.class}, Void.TYPE);
            return;
        }
        // Negative positions are ignored. Rows are matched by type, not by position, so the first
        // list item whose type equals the tapped item's type gets the flag and is refreshed; if no
        // type matches, nothing changes.
        if (position >= 0) {
            for (int i = 0; i < mReportItems.size(); i++) {
                ReportItem ri = mReportItems.get(i);
                if (ri.type == reportItem.type) {
                    ri.isSelected = reportItem.isSelected;
                    if (mAdapter != null) {
                        mAdapter.notifyItemChanged(i);
                    }
                    // Stops after the first match, so later items with the same type are left
                    // unchanged.
                    return;
                }
            }
        }

    }

    @Override
    public void setOnBackBtnClickListener(View.OnClickListener onBackBtnClickListener) {
        this.onBackBtnClickListener = onBackBtnClickListener;
    }

    @Override
    public void setOnBackClickListener(View.OnClickListener listener) {
    }


    @Override
    public void setOnFooterItemClickListener(OnItemClickListener<Void> onFooterItemClickListener) {
        this.onFooterItemClickListener = onFooterItemClickListener;
    }

    @Override
    public void setOnDoneBtnClickListener(OnItemClickListener<Void> onDoneBtnClickListener) {
        this.onDoneBtnClickListener = onDoneBtnClickListener;
    }

    @Override
    public void setOnCancelBtnClickListener(View.OnClickListener listener) {
    }

    @Override
    public void show() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 39543, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 39543, new Class[0], Void.TYPE);
            return;
        }
        // The dialog is added to DialogShowHelper only after super.show() and removed in
        // dismiss(). Cancelling and back presses also end in dismiss(), so every way of closing
        // removes it.
        super.show();
        DialogShowHelper.getInst().addDialog(this);
    }

    @Override
    public void dismiss() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 39544, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 39544, new Class[0], Void.TYPE);
            return;
        }
        // Removal follows super.dismiss(), matching the order used in show().
        super.dismiss();
        DialogShowHelper.getInst().removeDialog(this);
    }
}
