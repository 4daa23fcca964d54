/*
 * Shows a bottom-anchored dialog that lists dislike reasons in a vertical RecyclerView, where
 * tapping a row toggles its selection and redraws that row, and a done button calls a
 * caller-supplied listener. The constructor builds the adapter over the FilterWord list it is
 * given; onCreate then inflates the layout, sizes the window and connects the adapter and the
 * button. A row tap goes through onItemClickListener to updateFilterWord, which copies the new
 * state onto the matching list entry and asks the adapter to rebind it. Only the footer and done
 * listeners are kept; the other setters ignore their argument.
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
import com.ss.android.article.base.feature.feed.model.FilterWord;
import com.ss.android.article.base.feature.report.view.adapter.DetailDislikeAdapter;

import java.util.List;

public class DetailDislikeDialog extends DetailDislikeDialogBase {
    public static ChangeQuickRedirect changeQuickRedirect;
    private List<FilterWord> mDislikeItems;
    private DetailDislikeAdapter mAdapter;
    private OnItemClickListener<Void> onFooterItemClickListener;
    private OnItemClickListener<Void> onDoneBtnClickListener;

    /**
     * Handed to the adapter in onCreate. It reacts only to taps on the row layout that carry
     * non-null data: it flips data.isSelected, then updateFilterWord makes the list entry and the
     * on-screen row agree.
     */
    private OnItemClickListener<FilterWord> onItemClickListener = new OnItemClickListener<FilterWord>() {
        @Override
        public void onItemClick(View view, FilterWord data, int position) {
            // When a Robust patch is loaded for this method, PatchProxy runs the patch instead and
            // the rest of the body is skipped; the same guard opens every method below.
            if (PatchProxy.isSupport(new Object[]{view, data, new Integer(position)}, this, changeQuickRedirect, false, 39521, new Class[]{View.class, FilterWord.class, Integer.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{view, data, new Integer(position)}, this, changeQuickRedirect, false, 39521, new Class[]{View.class, FilterWord.class, Integer.TYPE}, Void.TYPE);
                return;
            }
            if (view.getId() == R.id.layout_dislike_item) {
                if (data != null) {
                    if (data.isSelected) {
                        data.isSelected = false;
                    } else {
                        data.isSelected = true;
                    }

                    updateFilterWord(data, position);
                }
            }
        }
    };

    /**
     * mDislikeItems keeps the caller's list reference, so isSelected changes made by
     * updateFilterWord land on the caller's FilterWord objects; clickable goes straight to the
     * adapter.
     */
    public DetailDislikeDialog(Activity context, List<FilterWord> filterWords, boolean clickable) {
        super(context, R.style.report_dialog);
        mDislikeItems = filterWords;
        mAdapter = new DetailDislikeAdapter(context, mDislikeItems, clickable);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 39518, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 39518, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
        // The content view must be set before the findViewById calls below. The window is then
        // stretched to full width, wrapped to content height, pinned to the bottom and given the
        // report dialog animation style.
        setContentView(R.layout.detail_dislike_dialog_v2);
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.report_dialog_animation);

        RecyclerView mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        TextView mDoneBtn = (TextView) findViewById(R.id.txt_done);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext());
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(onItemClickListener);
        // The footer listener is read once here, so setOnFooterItemClickListener only takes effect
        // if it is called before onCreate runs, that is, before the dialog is first shown.
        mAdapter.setOnFooterItemClickListener(onFooterItemClickListener);

        mDoneBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 39520, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 39520, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                // The field is read at click time, so the done listener may be set at any point;
                // data is null and position is 0 because the button is not a row.
                if (onDoneBtnClickListener != null) {
                    onDoneBtnClickListener.onItemClick(v, null, 0);
                }
            }
        });

    }

    private void updateFilterWord(FilterWord data, int position) {
        if (PatchProxy.isSupport(new Object[]{data, new Integer(position)}, this, changeQuickRedirect, false, 39519, new Class[]{FilterWord.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{data, new Integer(position)}, this, changeQuickRedirect, false, 39519, new Class[]{FilterWord.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        // A negative position ends the call; otherwise the position is not used, because the row
        // is found by id.
        if (position < 0) {
            return;
        }
        // Searches by id and stops at the first match. Example: ids a, b, c and a tapped item with
        // id b give i = 1, so item 1 takes the flag and notifyItemChanged(1) rebinds just that
        // row. With no match nothing changes.
        for (int i = 0; i < mDislikeItems.size(); i++) {
            FilterWord wordItem = mDislikeItems.get(i);

            if (wordItem.id.equals(data.id)) {
                wordItem.isSelected = data.isSelected;
                if (mAdapter != null) {
                    mAdapter.notifyItemChanged(i);
                }

                return;
            }
        }
    }

    @Override
    public void setOnFooterItemClickListener(OnItemClickListener<Void> onFooterItemClickListener) {
        this.onFooterItemClickListener = onFooterItemClickListener;
    }

    /**
     * This dialog has no report footer, cancel button or back hook, so this setter and the last
     * two discard their listener.
     */
    @Override
    public void setOnReportFooterItemClickListener(OnItemClickListener<Void> onReportFooterItemClickListener) {
    }

    @Override
    public void setOnDoneBtnClickListener(OnItemClickListener<Void> onDoneBtnClickListener) {
        this.onDoneBtnClickListener = onDoneBtnClickListener;
    }

    @Override
    public void setOnCancelBtnClickListener(View.OnClickListener onCancelBtnClickListener) {
    }

    @Override
    public void setOnBackClickListener(View.OnClickListener onBackClickListener) {
    }
}
