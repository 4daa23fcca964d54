/*
 * Presents a bottom-anchored, full-width choice dialog that lists the given strings as rows in
 * single-choice or multi-choice mode and reports which rows were picked. The constructor runs
 * initView, which sizes the list and its pane from the item count, installs an inline adapter
 * whose rows toggle their own selected state, and wires the buttons. Selection lives only in each
 * row view's selected flag plus mSelectedIndex; the OK and cancel handlers rebuild the picked
 * indexes by scanning the list's child views. When the window gains focus, mSelectedIndex is
 * re-applied to its row after a short delay. Every overridden method first offers its call to
 * PatchProxy and skips its own body when the call is dispatched there.
 */
package com.ss.android.mine.setting;

import android.app.Dialog;
import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.bytedance.common.utility.UIUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.mine.R;

import java.util.ArrayList;
import java.util.List;

public class SettingDialog extends Dialog {
    /**
     * The two accepted values for displayMode; other code here branches only on these, so a row's
     * title view is found only when the mode is one of them.
     */
    public static final int SINGLE_DISPLAY_MODE = 0;
    public static final int MUTIL_DISPLAY_MODE = 1;
    /**
     * Checked by every PatchProxy.isSupport call in this class; the anonymous classes below each
     * declare their own field of the same name.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Row position that single-choice mode marks selected on focus; -1 from the short constructor
     * means no row, because getChildAt(-1) returns null and the focus task skips it.
     */
    public int mSelectedIndex = 0;
    private String mTitle;
    private String[] mItems;
    private ListView mListView;
    private TextView mOkTv;
    private TextView mCancelTv;
    private TextView mTitleTv;
    private View mRootView;
    private SettingDialogCallback mCallback;
    private int mDisplayMode;
    private View mPaneView;
    
    
    /**
     * Builds the whole view tree here rather than in onCreate, so the content view exists before
     * show() is called; items must be non-null since its length drives the list height.
     */
    public SettingDialog(Context context, String title, String[] items , SettingDialogCallback callback, int displayMode, int selectedIndex) {
        super(context, R.style.BottomDialogStyle);
        mTitle = title;
        mItems = items;
        mCallback = callback;
        mDisplayMode = displayMode;
        mSelectedIndex = selectedIndex;
        initView();
        // Stretches the window to the display width and clears its background so only the inflated
        // layout is visible.
        WindowManager.LayoutParams window = getWindow().getAttributes();
        window.width = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
        getWindow().setAttributes(window);
        getWindow().setBackgroundDrawable(new ColorDrawable(0));//清除背景
    }

    /**
     * Starts with no preselected row by passing -1 as the index.
     */
    public SettingDialog(Context context, String title, String[] items , SettingDialogCallback callback, int displayMode) {
        this(context, title, items, callback, displayMode, -1);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // If PatchProxy reports a patch for this method, the call goes there and the body below is
        // skipped; the same guard opens the other methods in this class.
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 48909, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 48909, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
        
    }

    /**
     * Order matters: views are looked up and sized, the adapter is set, then the tree becomes the
     * content view before the click listeners are attached.
     */
    private void initView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 48910, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 48910, new Class[0], Void.TYPE);
            return;
        }
        mRootView = View.inflate(getContext(), R.layout.dialog_select, null);
        mPaneView = mRootView.findViewById(R.id.rl_root_pane);
        mListView = (ListView) mRootView.findViewById(R.id.lv_list);
        mOkTv = (TextView) mRootView.findViewById(R.id.tv_ok);
        mCancelTv = (TextView) mRootView.findViewById(R.id.tv_cancel);
        mTitleTv = (TextView) mRootView.findViewById(R.id.tv_title);
        mTitleTv.setText(mTitle);
        
        // Gives each item 50dp plus one pixel, truncated to int; for example 3 items at density 2
        // give 150dp, 300px, plus 1, so 301px, and 0 items still give 1px.
        int itemHeight = (int) (UIUtils.dip2Px(getContext(), mItems.length * 50) + 1.0F);
        ViewGroup.LayoutParams params = mListView.getLayoutParams();
        params.height  = itemHeight;
        mListView.setLayoutParams(params);

        // Grows the pane by the list's height, so the pane's layout height becomes the list plus
        // whatever fixed height it already had for the title and buttons.
        ViewGroup.LayoutParams paneParams = mPaneView.getLayoutParams();
        paneParams.height += itemHeight;
        mPaneView.setLayoutParams(paneParams);

        initListView();
        
        setContentView(mRootView);
        
        initClickEvent();
    }

    private void initClickEvent() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 48911, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 48911, new Class[0], Void.TYPE);
            return;
        }
        // Dismisses, then collects selected rows by child index; in single mode the scan stops at
        // the first selected row, so the list holds at most one index.
        mOkTv.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;
            @Override
            public void onClick(View view) {
                if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 48915, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 48915, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                dismiss();
                if (mCallback != null) {
                    List<Integer> selectList = new ArrayList<>();
                    int childCount = mListView.getChildCount();
                    // Child index stands for item position here because the list is sized to hold
                    // all rows; with rows 0 and 2 selected in multi mode the callback gets [0, 2],
                    // and with nothing selected it gets an empty list.
                    for (int i = 0; i < childCount; i ++) {
                        View v = mListView.getChildAt(i);
                        if (mDisplayMode == SINGLE_DISPLAY_MODE) {
                            if (v.isSelected()) {
                                selectList.add(i);
                                break;
                            }
                        } else if (mDisplayMode == MUTIL_DISPLAY_MODE) {
                            if (v.isSelected()) {
                                selectList.add(i);
                            }
                        }
                    }
                    mCallback.onOkClick(selectList);
                }
            }
        });
        
        // Builds the same selection list as the OK handler and passes it to onCancelClick, so the
        // caller sees the current picks even on cancel.
        mCancelTv.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;
            @Override
            public void onClick(View view) {
                if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 48916, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 48916, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                dismiss();
                if (mCallback != null) {
                    List<Integer> selectList = new ArrayList<>();
                    int childCount = mListView.getChildCount();
                    for (int i = 0; i < childCount; i ++) {
                        View v = mListView.getChildAt(i);
                        if (mDisplayMode == SINGLE_DISPLAY_MODE) {
                            if (v.isSelected()) {
                                selectList.add(i);
                                break;
                            }
                        } else if (mDisplayMode == MUTIL_DISPLAY_MODE) {
                            if (v.isSelected()) {
                                selectList.add(i);
                            }
                        }
                    }
                    mCallback.onCancelClick(selectList);
                }
            }
        });
        
        // A tap on the root layout outside the pane closes the dialog without calling the
        // callback.
        mRootView.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;
            @Override
            public void onClick(View view) {
                if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 48917, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 48917, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                dismiss();
            }
        });
        
        // The empty listener consumes taps inside the pane so they do not reach the root view and
        // close the dialog.
        mPaneView.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;
            @Override
            public void onClick(View view) {
            }
        });
    }
    
    @Override
    public void show() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 48912, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 48912, new Class[0], Void.TYPE);
            return;
        }
        super.show();
    }

    private void initListView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 48913, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 48913, new Class[0], Void.TYPE);
            return;
        }
        // Inline adapter over mItems with a single row type; registering observers does nothing
        // because the item array is never replaced after construction.
        mListView.setAdapter(new ListAdapter() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public boolean areAllItemsEnabled() {
                // Reporting every item disabled stops the list's own item clicks, leaving each
                // row's own click listener as the only way to change selection.
                return false;
            }

            @Override
            public boolean isEnabled(int position) {
                return false;
            }

            @Override
            public void registerDataSetObserver(DataSetObserver observer) {

            }

            @Override
            public void unregisterDataSetObserver(DataSetObserver observer) {

            }

            @Override
            public int getCount() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 48918, new Class[0], Integer.TYPE)) {
                    return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 48918, new Class[0], Integer.TYPE)).intValue();
                }
                // One row per string in mItems; isEmpty below still answers false when this is
                // zero.
                return mItems.length;
            }

            @Override
            public Object getItem(int position) {
                return null;
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public boolean hasStableIds() {
                return false;
            }

            @Override
            public View getView(final int position, View convertView, ViewGroup parent) {
                if (PatchProxy.isSupport(new Object[]{new Integer(position), convertView, parent}, this, changeQuickRedirect, false, 48919, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class)) {
                    return (View) PatchProxy.accessDispatch(new Object[]{new Integer(position), convertView, parent}, this, changeQuickRedirect, false, 48919, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class);
                }
                final View view = View.inflate(getContext(), R.layout.item_single_select, null);
                TextView itemTitleTv = null;
                // The row layout carries separate title views for the two modes, and the one
                // matching mDisplayMode receives the item text.
                if (mDisplayMode == SINGLE_DISPLAY_MODE) {
                    itemTitleTv = (TextView) view.findViewById(R.id.tv_single_item_title);
                } else if (mDisplayMode == MUTIL_DISPLAY_MODE) {
                    itemTitleTv = (TextView) view.findViewById(R.id.tv_multi_item_title);
                }
                itemTitleTv.setText(mItems[position]);
                ImageView singleIv = (ImageView) view.findViewById(R.id.iv_single_selected);
                ImageView multiIv = (ImageView) view.findViewById(R.id.iv_multi_selected);

                // Shows the check icon for the current mode and hides the other one; any mode
                // other than single counts as multi here.
                if (mDisplayMode == SINGLE_DISPLAY_MODE) {
                    multiIv.setVisibility(View.GONE);
                    singleIv.setVisibility(View.VISIBLE);
                } else {
                    multiIv.setVisibility(View.VISIBLE);
                    singleIv.setVisibility(View.GONE);
                }
                
                // Updates selection in place on the row views; nothing is reported to the callback
                // until OK or cancel is tapped.
                view.setOnClickListener(new View.OnClickListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;
                    @Override
                    public void onClick(View clickedView) {
                        if (PatchProxy.isSupport(new Object[]{clickedView}, this, changeQuickRedirect, false, 48920, new Class[]{View.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{clickedView}, this, changeQuickRedirect, false, 48920, new Class[]{View.class}, Void.TYPE);
                            return;
                        }
                        // Single mode clears every visible row and resets its single-mode title to
                        // the normal style, then selects the tapped row and stores its position
                        // for the focus task.
                        if (mDisplayMode == SINGLE_DISPLAY_MODE) {
                            int childCount = mListView.getChildCount();
                            for (int i = 0; i < childCount; i++) {
                                View v = mListView.getChildAt(i);
                                v.setSelected(false);

                                //还原字体
                                TextView itemTitleTv = (TextView) v.findViewById(R.id.tv_single_item_title);
                                Typeface typeface = itemTitleTv.getTypeface();
                                itemTitleTv.setTypeface(typeface, 0);
                            }
                            view.setSelected(true);
                            mSelectedIndex = position;
                        } else if (mDisplayMode == MUTIL_DISPLAY_MODE) {
                            // Multi mode flips only the tapped row, so any number of rows,
                            // including none, can end up selected.
                            view.setSelected(!view.isSelected());
                        }
                    }
                });
                return view;
            }

            @Override
            public int getItemViewType(int position) {
                return 0;
            }

            @Override
            public int getViewTypeCount() {
                return 1;
            }

            @Override
            public boolean isEmpty() {
                return false;
            }
        });
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (PatchProxy.isSupport(new Object[]{new Byte(hasFocus ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 48914, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(hasFocus ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 48914, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            // The 100ms delay lets the list lay out its rows first. This runs each time the window
            // regains focus, and each time marks the stored index selected again.
            mListView.postDelayed(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;
                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 48921, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 48921, new Class[0], Void.TYPE);
                        return;
                    }
                    // Uses the stored index as a child index; with the default -1 or an index past
                    // the last row, getChildAt returns null and nothing is selected.
                    View child = mListView.getChildAt(mSelectedIndex);
                    if (child != null) {
                        child.setSelected(true);
                    }
                }
            }, 100);
        }
    }

    /**
     * Both methods receive row positions in ascending order, built by scanning the list's children
     * after the dialog is dismissed.
     */
    public interface SettingDialogCallback {
        void onOkClick(List<Integer> selectItems);
        void onCancelClick(List<Integer> selectItems);
    }
}
