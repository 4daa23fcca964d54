/*
 * Builds and runs a pop-up menu for one feed CellRef. The constructor filters the cell's action
 * list, and an adapter shows the remaining items as rows in a ListView inside a window anchored to
 * the top-right corner. Callers pick an arrow with toggle and may set arrow margins. They then
 * call showAt, which places the window, sizes a background view to the rows and plays a scale-in
 * animation pivoted near the visible arrow. Tapping a row passes its FeedActionItem to the
 * SSCallback and closes the dialog with a scale-out; tapping action 1 on a cell with filter words
 * instead swaps in a layer of filter-word choices, whose confirm button sends the held item.
 * Selected filter-word ids live in static fields that all instances share, and they are kept
 * between dialogs for the same cell key.
 */
package com.ss.android.article.common.article;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.UIUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.base.R;
import com.ss.android.article.base.feature.app.constant.DimensionContant;
import com.ss.android.article.base.feature.feed.IDislikeDialog;
import com.ss.android.article.base.feature.feed.IFeedActionDialog;
import com.ss.android.article.base.feature.feed.activity.DislikeRelativeLayout;
import com.ss.android.article.base.feature.feed.model.FeedActionItem;
import com.ss.android.article.base.feature.feed.model.FilterWord;
import com.ss.android.article.base.feature.model.CellRef;
import com.ss.android.article.base.ui.SSDialog;
import com.ss.android.common.callback.SSCallback;
import com.ss.android.theme.ThemeR;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.WeakHashMap;

public class FeedActionDialog extends SSDialog implements
        IFeedActionDialog {
    public static final String TAG = "FeedActionDialog";
    /**
     * Checked at the top of nearly every method here. When PatchProxy reports a replacement for
     * the method id, the call is forwarded with the same arguments and the local body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Inflated in the constructor. Its measured size decides whether animations can run, and its
     * callback closes the dialog through dismissWithAnim.
     */
    DislikeRelativeLayout rootView;
    Context mContext;
    Resources mRes;
    ListView mListView;
    /**
     * Filtered copy of the cell's actions. The adapter holds this same list object, so the list
     * has to be changed in place rather than reassigned, or the adapter would keep showing the old
     * one.
     */
    public List<FeedActionItem> mFeedActionItems = new ArrayList<>();
    SSCallback mCallback;
    FeedActionAdapter mFeedActionAdapter;
    LayoutInflater mInflater;
    /**
     * Used by the adapter to find the last row and hide its divider. It stays 0 when the filtered
     * list is empty.
     */
    int mItemCount = 0;
    /**
     * Set only by toggle. It picks which arrow shows, how showAt aligns the background view, and
     * which container receives the dislike layout.
     */
    private boolean mShowTopArrow;
    public ImageView mTopArrow;
    public ImageView mBottomArrow;
    /**
     * Background whose height matches the list rows in showAt and is later animated to the height
     * of the dislike layout. It is also handed to rootView.updateJudgeLocationView.
     */
    public View mAnimationBgView;
    CellRef mCellRef;
    /**
     * The dislike layout goes into the below container when the top arrow shows, and into the
     * above container otherwise.
     */
    private RelativeLayout mDislikeAboveLayoutContainer;
    private RelativeLayout mDislikeBelowLayoutContainer;

    /***
     * 不喜欢浮层 UI 相关成员变量
     *
     ***/
    IDislikeDialog.WindowFocusChangeListener windowFocusChangeListener;

    /**
     * Stays null until the first tap on action 1 for a cell with filter words. While it is null,
     * the pre-draw listener leaves drawing untouched.
     */
    View mDislikeLayout;
    /**
     * 主内容区
     */
    RelativeLayout contentView;
    TextView titleTv;
    GridView dislikeItemsGridView;
    TextView title_ok_btn;
    /**
     * 用子item中被选中的都放到这个容器中，key为FilterWord的id
     */
    public static WeakHashMap<String, Object> selectedItemIdContainer = new WeakHashMap<String, Object>();
    public static String lastCellRefKey = "";
    /**
     * 点击“不喜欢”后进入子dialog，selectedItemIdContainer中存储的是子item的数据，
     * 使用此变量暂存，在点击“确认”后传给 mCallback
     */
    FeedActionItem mFeedActionItemForDislike;
    public List<FilterWord> dislikeItems = new ArrayList<FilterWord>();// 用于存储过滤词
    LinearLayout mainLayout;
    /**
     * Passed to ThemeR.getId when choosing the color that highlights the selection count.
     */
    boolean isNight = false;

    /**
     * initViews runs right after inflation, so the adapter is already bound to mFeedActionItems
     * before the filtered items are copied in. The window first sits at offset 0,0 from its
     * top-right anchor; showAt sets the real offsets later.
     */
    public FeedActionDialog(Activity context, CellRef cellRef, SSCallback callback) {
        super(context, R.style.dislike_dialog_style);
        mContext = context;
        mRes = context.getResources();
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        rootView = (DislikeRelativeLayout) mInflater.inflate(R.layout.feed_action_dialog_layout, null);
        mCallback = callback;
        mCellRef = cellRef;

        initViews();
        setContentView(rootView);
        setCanceledOnTouchOutside(true);
        setCancelable(true);

        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // With Gravity.RIGHT, lp.x is measured leftward from the right screen edge and lp.y
        // downward from the top.
        window.setGravity(Gravity.TOP | Gravity.RIGHT);

        lp.x = 0;
        lp.y = 0;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.alpha = 1.0f;
        // A windowAnimations value of 0 turns off the system window animation, so only this
        // class's own scale and fade animations play.
        lp.windowAnimations = 0;
        lp.dimAmount = 0.3f;
        window.setAttributes(lp);

        // Closing requested by the root layout takes the same animated path as cancel.
        rootView.setCallback(new DislikeRelativeLayout.DislikeCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void call() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 42666,
                                new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 42666,
                            new Class[0], Void.TYPE);
                    return;
                }
                dismissWithAnim();
            }
        });

        // A null action list is replaced on the cell itself, so the filter and later reads never
        // see null.
        if (mCellRef.mActionList == null){
            mCellRef.mActionList = new ArrayList<FeedActionItem>();
        }

        List<FeedActionItem> list = mCellRef.mActionList;

        // Filtering removes entries from the cell's own list in place, so dropped actions also
        // stay dropped on the CellRef for any later dialog.
        checkAndfilterActions(list);

        // Because mActionList is non-null at this point, list is never null here. An empty result
        // leaves mFeedActionItems empty and mItemCount at 0.
        if (list != null && list.size() > 0) {
            mFeedActionItems.clear();
            mFeedActionItems.addAll(list);
            mItemCount = mFeedActionItems.size();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (PatchProxy.isSupport(new Object[] { new Byte(hasFocus ? (byte) 1 : (byte) 0) }, this,
                changeQuickRedirect, false, 42647, new Class[] { boolean.class }, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[] { new Byte(hasFocus ? (byte) 1 : (byte) 0) }, this,
                    changeQuickRedirect, false, 42647, new Class[] { boolean.class }, Void.TYPE);
            return;
        }
        if (windowFocusChangeListener != null) {
            windowFocusChangeListener.onFocusChange(this);
        }
    }

    @Override
    public void setFocusChangeListener(IDislikeDialog.WindowFocusChangeListener listener) {
        windowFocusChangeListener = listener;
    }

    @Override
    public void toggle(boolean showTopArrow) {
        if (PatchProxy.isSupport(new Object[]{new Byte(showTopArrow ? (byte) 1 : (byte) 0)}, this,
                        changeQuickRedirect, false, 42648, new Class[]{boolean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(showTopArrow ? (byte) 1 : (byte) 0)}, this,
                    changeQuickRedirect, false, 42648, new Class[]{boolean.class}, Void.TYPE);
            return;
        }
        mShowTopArrow = showTopArrow;
        UIUtils.setViewVisibility(mTopArrow, mShowTopArrow ? View.VISIBLE : View.GONE);
        UIUtils.setViewVisibility(mBottomArrow, mShowTopArrow ? View.GONE : View.VISIBLE);
        rootView.invalidate();
    }

    /**
     * Drops actions the cell cannot support, by numeric code. Code 4 stays only when cellType is
     * 32. Code 6 stays only when the article exists with a positive entity id and non-empty entity
     * text. Code 7 stays only when the article exists. Code 9 stays when cellType is 32, or when
     * cellType is 0 and an article exists. Other codes always stay. The check on code 6 is what
     * lets bindFeedActionItem read mCellRef.article for that code without a null test.
     */
    private void checkAndfilterActions(List<FeedActionItem> actions) {
        if (PatchProxy.isSupport(new Object[]{actions}, this, changeQuickRedirect, false, 42649,
                        new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{actions}, this, changeQuickRedirect, false, 42649,
                    new Class[]{List.class}, Void.TYPE);
            return;
        }
        if (actions == null || actions.size() == 0) {
            return;
        }
        // Iterator.remove lets entries be dropped while the list is being walked, without a
        // ConcurrentModificationException.
        Iterator<FeedActionItem> iter = actions.iterator();
        while (iter.hasNext()) {
            FeedActionItem item = iter.next();

            switch (item.action) {
                case 4:
                    if (mCellRef.cellType != 32) {
                        iter.remove();
                    }
                    break;

                case 6:
                    if (mCellRef.article == null || (mCellRef.article.mEntityId <= 0)
                            || StringUtils.isEmpty(mCellRef.article.mEntityText)) {
                        iter.remove();
                    }
                    break;
                case 9:
                    if (mCellRef.cellType == 0 && mCellRef.article == null) {
                        iter.remove();
                    } else if (mCellRef.cellType != 0 && mCellRef.cellType != 32) {
                        iter.remove();
                    }
                    break;
                case 7:
                    if (mCellRef.article == null) {
                        iter.remove();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Returns early when there is no root view; otherwise it looks up every view the dialog later
     * touches.
     */
    private void initViews() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 42650,
                        new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
                    42650, new Class[0], Void.TYPE);
            return;
        }
        if (rootView == null) {
            return;
        }
        contentView = (RelativeLayout) rootView.findViewById(R.id.main_layout);
        mTopArrow = (ImageView) rootView.findViewById(R.id.top_arrow);
        mDislikeAboveLayoutContainer = (RelativeLayout) rootView.findViewById(R.id.dislike_above_layout);
        mDislikeBelowLayoutContainer = (RelativeLayout) rootView.findViewById(R.id.dislike_below_layout);
        mBottomArrow = (ImageView) rootView.findViewById(R.id.bottom_arrow);
        mAnimationBgView = rootView.findViewById(R.id.animation_bg_view);

        mListView = (ListView) rootView.findViewById(R.id.feed_action_listview);
        // The list draws no dividers of its own; each row instead has a divider_line view that
        // bindFeedActionItem hides on the last row.
        mListView.setDivider(null);
        // The adapter keeps a reference to mFeedActionItems, not a copy.
        mFeedActionAdapter = new FeedActionAdapter(mFeedActionItems);
        mListView.setAdapter(mFeedActionAdapter);
        // The background view is handed to the root layout, and a relayout is requested before
        // initFeedActionDialog fixes the content width.
        rootView.updateJudgeLocationView(mAnimationBgView);
        rootView.requestLayout();
        initFeedActionDialog();
    }

    @Override
    public int getHeight() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 42651,
                        new Class[0], Integer.TYPE)) {
            return (Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 42651,
                    new Class[0], Integer.TYPE);
        }
        return rootView.getMeasuredHeight();
    }

    @Override
    public void showAt(int x, int y) {
        if (PatchProxy.isSupport(new Object[]{x, y}, this, changeQuickRedirect, false, 42652,
                        new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{x, y}, this, changeQuickRedirect, false, 42652,
                    new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        window.setGravity(Gravity.TOP | Gravity.RIGHT);
        lp.x = x;
        lp.y = y;
        window.setAttributes(lp);

        RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) mAnimationBgView
                .getLayoutParams();
        rlp.height = mListView.getHeight() - mListView.getPaddingBottom()
                - mListView.getPaddingTop();
        // With the top arrow, padding goes to the list's bottom, so the background aligns to the
        // list's top; with the bottom arrow, padding goes to the top, so it aligns to the bottom.
        // Passing 0 as the anchor clears the opposite rule.
        if (mShowTopArrow) {
            rlp.addRule(RelativeLayout.ALIGN_TOP, R.id.feed_action_listview);
            rlp.addRule(RelativeLayout.ALIGN_BOTTOM, 0);
        } else {
            rlp.addRule(RelativeLayout.ALIGN_TOP, 0);
            rlp.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.feed_action_listview);
        }
        mAnimationBgView.setLayoutParams(rlp);

        show();
        tryShowAnim(true, null);
    }

    @Override
    public boolean canShowAnim() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 42653
                        , new Class[0], Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 42653,
                    new Class[0], Boolean.TYPE);
        }
        int measuredWidth = rootView.getMeasuredWidth();
        int measuredHeight = rootView.getMeasuredHeight();
        return measuredWidth > 0 && measuredHeight > 0;
    }

    @Override
    public int getAdjustedHeight() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 42654
                        , new Class[0], Integer.TYPE)) {
            return (Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 42654,
                    new Class[0], Integer.TYPE);
        }
        return (UIUtils.getScreenHeight(mContext) -
                UIUtils.getStatusBarHeight(mContext)) / 2
                - DimensionContant.feed_action_dialog_to_pop_icon_space_top
                - (int) UIUtils.dip2Px(mContext, 10);
    }

    /**
     * Returns false without starting anything when the root is unmeasured, so callers can fall
     * back to closing at once. The measured size is read before that check but used only after it
     * passes.
     */
    private boolean tryShowAnim(boolean show, Animation.AnimationListener listener) {
        if (PatchProxy.isSupport(new Object[]{new Byte(show ? (byte) 1 : (byte) 0), listener}, this,
                        changeQuickRedirect, false, 42655
                        , new Class[]{boolean.class, Animation.AnimationListener.class}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{new Byte(show ? (byte) 1 : (byte) 0), listener},
                    this, changeQuickRedirect, false, 42655,
                    new Class[]{boolean.class, Animation.AnimationListener.class}, Boolean.TYPE);
        }
        int measuredWidth = rootView.getMeasuredWidth();
        int measuredHeight = rootView.getMeasuredHeight();
        if (!canShowAnim()) {
            return false;
        }

        float pivotX = 0f;
        float pivotY = 0f;
        int paddingTop = 0;
        int paddingBottom = 0;
        // pivotX is the arrow's point as a fraction of the width, counted from the right. A width
        // of 600, a right margin of 40 and an arrow width of 30 give 1 - (40 + 10)/600 ≈ 0.917.
        // The top arrow pivots at the top edge and pads the list's bottom; the bottom arrow pivots
        // at the bottom and pads the top. With an adjusted height of 870 and a measured height of
        // 500, that padding is 370. If neither arrow is visible, the pivot stays at 0,0 and there
        // is no padding.
        if (mTopArrow.getVisibility() == View.VISIBLE
                && mTopArrow.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams up = (ViewGroup.MarginLayoutParams) mTopArrow.getLayoutParams();
            pivotX = 1.0f - ((float) (up.rightMargin + mTopArrow.getWidth() / 3))
                    / measuredWidth;
            pivotY = 0f;
            paddingBottom = getAdjustedHeight() - measuredHeight;
        } else if (mBottomArrow.getVisibility() == View.VISIBLE
                && mBottomArrow.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams up2 = (ViewGroup.MarginLayoutParams) mBottomArrow.getLayoutParams();
            pivotX = 1.0f - ((float) (up2.rightMargin + mBottomArrow.getWidth() / 3))
                    / measuredWidth;
            pivotY = 1f;
            paddingTop = getAdjustedHeight() - measuredHeight;
        }
        // Keeps the pivot inside the view's width, for example when the arrow margin exceeds the
        // measured width.
        if (pivotX < 0) {
            pivotX = 0;
        } else if (pivotX > 1) {
            pivotX = 1;
        }

        // Passing false stops the children sharing one curve: the scale keeps its overshoot and
        // the fade its decelerate curve. The listener sits on the scale alone, and both last 300
        // ms, so it fires when the whole set ends.
        AnimationSet as = new AnimationSet(false);
        ScaleAnimation sa = new ScaleAnimation(show ? 0f : 1f, show ? 1f : 0f, show ? 0f
                : 1f, show ? 1f : 0f, Animation.RELATIVE_TO_SELF, pivotX, Animation.RELATIVE_TO_SELF, pivotY);
        sa.setInterpolator(new OvershootInterpolator(1.5f));
        sa.setAnimationListener(listener);
        sa.setDuration(300);

        // Fading is added only when hiding; showing uses the scale alone.
        if (!show) {
            AlphaAnimation aa = new AlphaAnimation(1.0f, 0.0f);
            aa.setInterpolator(new DecelerateInterpolator(3.0f));
            aa.setDuration(300);
            as.addAnimation(aa);
        }
        as.addAnimation(sa);
        // Clearing first stops any running show or hide, so the new animation replaces it instead
        // of overlapping.
        rootView.clearAnimation();
        rootView.startAnimation(as);
        // Padding is set only when showing; a hide keeps whatever padding the show set.
        if (show) {
            mListView.setPadding(mListView.getPaddingLeft(), paddingTop,
                    mListView.getPaddingRight(), paddingBottom);
        }
        return true;
    }

    /**
     * Does nothing when the dialog is not showing or isViewValid fails. If the hide animation
     * starts, dismissal waits for its end, and the state is checked again there because the dialog
     * may already have been dismissed during the 300 ms. If the animation cannot start, the dialog
     * is dismissed at once.
     */
    public void dismissWithAnim() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 42656
                        , new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 42656,
                    new Class[0], Void.TYPE);
            return;
        }
        if (!isShowing() || !isViewValid()) {
            return;
        }

        if (!tryShowAnim(false, new Animation.AnimationListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (PatchProxy.isSupport(new Object[]{animation}, this,
                        changeQuickRedirect, false, 42667, new Class[]{Animation.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{animation}, this,
                            changeQuickRedirect, false, 42667, new Class[]{Animation.class}, Void.TYPE);
                    return;
                }
                if (isShowing() && isViewValid()) {
                    dismiss();
                }
            }
        })) {
            if (isShowing()) {
                dismiss();
            }
        }
    }

    @Override
    public void cancel() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 42657
                        , new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 42657,
                    new Class[0], Void.TYPE);
            return;
        }
        dismissWithAnim();
    }

    @Override
    public void initFeedActionDialog() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 42658,
                        new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 42658,
                    new Class[0], Void.TYPE);
            return;
        }
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) contentView
                .getLayoutParams();
        int minWidth = mRes.getDimensionPixelSize(R.dimen.dislike_dialog_max_width);
        int screenWidth = UIUtils.getScreenWidth(mContext);
        if (screenWidth > (mRes.getDimensionPixelSize(R.dimen.list_item_horizontal_outside_padding) *
                2 + minWidth)) {
            lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            lp.width = minWidth;
        } else {
            // 满屏宽
            lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            lp.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        }
        contentView.setLayoutParams(lp);
    }

    /**
     * Shows the list passed to its constructor, reading it live on every call.
     */
    class FeedActionAdapter extends BaseAdapter {
        public static ChangeQuickRedirect changeQuickRedirect;

        List<FeedActionItem> feedActionItemList;

        public FeedActionAdapter(List<FeedActionItem> list) {
            feedActionItemList = list;
        }

        @Override
        public int getCount() {
            if (PatchProxy.isSupport(new Object[0]
                    , this, changeQuickRedirect, false, 42676,
                    new Class[0], Integer.TYPE)) {
                return (Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect,
                        false, 42676, new Class[0], Integer.TYPE);
            }
            return feedActionItemList.size();
        }

        @Override
        public Object getItem(int position) {
            if (PatchProxy.isSupport(new Object[]{position}, this,
                    changeQuickRedirect, false, 42677, new Class[]{Integer.TYPE}, Object.class)) {
                return (Object) PatchProxy.accessDispatch(new Object[]{position}, this,
                        changeQuickRedirect, false, 42677, new Class[]{Integer.TYPE}, Object.class);
            }
            return feedActionItemList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position serves as the id, since items carry no stable id here.
            return position;
        }

        /**
         * A new row is inflated on every call; the passed-in view is not reused. The background
         * depends on the row's place: one shape for a lone row, distinct ones for the first and
         * last rows, and a plain one for the middle. The item is stored in the row tag, where
         * mFeedItemListener reads it back.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (PatchProxy.isSupport(new Object[]{position,
                    convertView, parent}, this, changeQuickRedirect, false, 42678,
                    new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class)) {
                return (View) PatchProxy.accessDispatch(new Object[]{position, convertView, parent},
                        this, changeQuickRedirect, false, 42678,
                        new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class);
            }
            convertView = mInflater.inflate(R.layout.feed_action_dialog_item, parent, false);
            // With an empty list, the inflated row is returned unbound.
            if (feedActionItemList == null || feedActionItemList.size() == 0) {
                return convertView;
            }

            if (feedActionItemList.size() == 1) {
                convertView.setBackgroundResource(R.drawable.feed_action_dialog_single_item_bg);
            } else if (position == 0) {
                convertView.setBackgroundResource(R.drawable.feed_action_dialog_top_item_bg);
            } else if (position == feedActionItemList.size() - 1) {
                convertView.setBackgroundResource(R.drawable.feed_action_dialog_bottom_item_bg);
            } else {
                convertView.setBackgroundResource(R.drawable.feed_action_dialog_item_bg);
            }

            FeedActionItem action = feedActionItemList.get(position);
            convertView.setTag(action);

            bindFeedActionItem(convertView, action, position);
            return convertView;
        }

        /**
         * Chooses text and icon by action code. iconId stays 0, which leaves the image empty, for
         * codes 4 and 8 and for unknown codes. Codes 4 and 8 keep the desc from the item, while
         * unknown codes get blank text. The click listener is attached to every row, whatever its
         * code.
         */
        private void bindFeedActionItem(View convertView, FeedActionItem action, int position) {
            if (PatchProxy.isSupport(new Object[]{convertView,
                    action, new Integer(position)}, this, changeQuickRedirect, false, 42675,
                    new Class[]{View.class, FeedActionItem.class, Integer.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{convertView, action, new Integer(position)},
                        this, changeQuickRedirect, false, 42675,
                        new Class[]{View.class, FeedActionItem.class, Integer.TYPE}, Void.TYPE);
                return;
            }
            ImageView image = (ImageView) convertView.findViewById(R.id.feed_action_icon);
            TextView text = (TextView) convertView.findViewById(R.id.feed_action_text);
            int iconId = 0, actionType = action.action;
            String actionText = action.desc;

            switch (actionType) {
                // Codes 1 and 2 both keep desc and fall back to the dislike string when it is
                // empty; they differ only in icon.
                case 2:
                    actionText = StringUtils.isEmpty(actionText)
                            ? mContext.getResources().getString(R.string.feed_dialog_action_dislike) : actionText;
                    iconId = R.drawable.ugc_icon_dislike;
                    break;
                case 7:
                    actionText = mContext.getResources().getString(R.string.feed_dialog_action_share);
                    iconId = R.drawable.ugc_icon_share;
                    break;
                // Reading article is safe here because checkAndfilterActions drops code 6 when the
                // article is null. The follow or unfollow string is chosen by mEntityFollowed > 0,
                // so a value of 1 gives the unfollow text, and the entity word is appended
                // directly.
                case 6:
                    boolean followed = mCellRef.article.mEntityFollowed > 0;
                    actionText = followed ? mContext.getResources().getString(R.string.feed_dialog_action_unfollow_entity) :
                            mContext.getResources().getString(R.string.feed_dialog_action_follow_entity);
                    actionText += mCellRef.article.mEntityWord;
                    iconId = followed ? R.drawable.ugc_icon_no_care : R.drawable.ugc_icon_care;
                    break;
                case 4:
                case 8:
                    break;
                case 10:
                    actionText = mContext.getResources().getString(R.string.feed_dialog_action_delete);
                    iconId = R.drawable.ugc_icon_delete;
                    break;
                case 9:
                    actionText = mContext.getResources().getString(R.string.feed_dialog_action_report);
                    iconId = R.drawable.ugc_icon_report;
                    break;
                case 1:
                    actionText = StringUtils.isEmpty(actionText)
                            ? mContext.getResources().getString(R.string.feed_dialog_action_dislike) : actionText;
                    iconId = R.drawable.ugc_icon_not_interested;
                    break;
                default:
                    actionText = "";
                    break;
            }
            convertView.setOnClickListener(mFeedItemListener);
            image.setImageResource(iconId);
            text.setSingleLine(true);
            text.setText(actionText);
            // The text stays on one line and is cut with an ellipsis at the end.
            text.setEllipsize(TextUtils.TruncateAt.valueOf("END"));

            // mItemCount equals the size of the adapter's list when that list is non-empty, so
            // only the last row loses its divider.
            if (position == mItemCount - 1) {
                View dividerLine = convertView.findViewById(R.id.divider_line);
                UIUtils.setViewVisibility(dividerLine, View.INVISIBLE);
            }
            // The right arrow marks the row that opens the filter-word layer, under the same
            // condition the click listener tests.
            if (actionType == 1 && hasFilterWords()) {
                UIUtils.setViewVisibility(convertView.findViewById(R.id.right_arrow), View.VISIBLE);
            }

        }
    }
    /**
     * Reads the FeedActionItem from the row tag, and does nothing when there is no callback. For
     * code 1 on a cell with filter words, the dialog stays open and switches layers: the real item
     * is held for the confirm button, and the callback at once receives a fresh item with action
     * 0. Any other row is forwarded as it is, and the dialog then closes.
     */
    View.OnClickListener mFeedItemListener = new View.OnClickListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onClick(View v) {
            if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 42668,
                            new Class[]{View.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 42668,
                        new Class[]{View.class}, Void.TYPE);
                return;
            }
            Object tag = v.getTag();
            if (mCallback != null) {
                if (tag instanceof FeedActionItem) {
                    FeedActionItem ac = (FeedActionItem) tag;
                    if (hasFilterWords() && ac.action == 1) {
                        animateToDislikeLayout();
                        mFeedActionItemForDislike = ac;
                        ac = new FeedActionItem();
                        ac.action = 0;
                        mCallback.onCallback(ac);
                        return;
                    }
                    if ((mCallback != null) && (tag instanceof FeedActionItem)) {
                        mCallback.onCallback(ac);
                    }
                    dismissWithAnim();
                }
            }
        }
    };

    /**
     * Runs on the first pre-draw after the dislike layout is added, when its measured height is
     * known, and removes itself so it runs only once. It returns true so that frame still draws.
     */
    ViewTreeObserver.OnPreDrawListener mDislikeLayoutPrewDrawListener = new ViewTreeObserver.OnPreDrawListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public boolean onPreDraw() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 42669,
                            new Class[0], Boolean.TYPE)) {
                return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect,
                        false, 42669, new Class[0], Boolean.TYPE);
            }
            if (mDislikeLayout == null) {
                return true;
            }
            mDislikeLayout.getViewTreeObserver().removeOnPreDrawListener(this);
            ViewGroup.LayoutParams lp = mAnimationBgView.getLayoutParams();
            lp.height = mDislikeLayout.getHeight();
            LinearInterpolator ip = new LinearInterpolator();
            // The background height grows linearly over 200 ms from its current height to the
            // dislike layout's height. Each frame writes the new height into the layout params and
            // requests layout.
            ValueAnimator animator = ValueAnimator.ofInt(mAnimationBgView.getHeight(),
                    mDislikeLayout.getHeight());
            animator.setInterpolator(ip);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    if (PatchProxy.isSupport(new Object[]{animation}, this,
                            changeQuickRedirect, false, 42670,
                                    new Class[]{ValueAnimator.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{animation}, this,
                                changeQuickRedirect, false, 42670,
                                        new Class[]{ValueAnimator.class}, Void.TYPE);
                        return;
                    }
                    int currentHeight = (Integer) animation.getAnimatedValue();
                    mAnimationBgView.getLayoutParams().height = currentHeight;
                    mAnimationBgView.requestLayout();
                }
            });
            animator.setDuration(200).start();

            // ral fades the list out and zra fades the dislike layout in; both last 200 ms with an
            // overshoot curve. The list becomes INVISIBLE when its fade ends, so it keeps its
            // space in the layout.
            AlphaAnimation ral = new AlphaAnimation(1.0f, 0.0f);
            AlphaAnimation zra = new AlphaAnimation(0.0f, 1.0f);
            OvershootInterpolator i = new OvershootInterpolator(1.5f);
            zra.setInterpolator(i);
            ral.setInterpolator(i);
            zra.setDuration(200);
            ral.setDuration(200);
            mListView.startAnimation(ral);

            ral.setAnimationListener(new Animation.AnimationListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    if (PatchProxy.isSupport(new Object[]{animation}, this,
                            changeQuickRedirect, false, 42671,
                            new Class[]{Animation.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{animation}, this,
                                changeQuickRedirect, false, 42671,
                                new Class[]{Animation.class}, Void.TYPE);
                        return;
                    }
                    mListView.setVisibility(View.INVISIBLE);
                }
            });
            // The new layout is hidden first and shown 100 ms later with its fade-in, so it
            // appears midway through the list's fade-out.
            mDislikeLayout.setVisibility(View.INVISIBLE);
            mDislikeLayout.postDelayed(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this,
                            changeQuickRedirect, false, 42672,
                            new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this,
                                changeQuickRedirect, false, 42672,
                                new Class[0], Void.TYPE);
                        return;
                    }
                    mDislikeLayout.setVisibility(View.VISIBLE);
                    mDislikeLayout.startAnimation(zra);
                }
            }, 100);
            mListView.startAnimation(ral);
            mAnimationBgView.setLayoutParams(lp);
            return true;
        }
    };

    /**
     * Inflating with rootView as the parent gives the view layout params without attaching it. The
     * view is then added below the list when the top arrow shows, and above it otherwise. The
     * pre-draw listener is registered before binding, so it fires on the first frame that contains
     * the layout. initDislikeLayoutViews has to run before setItems, which returns early while the
     * grid view is null. Each call inflates and adds a new layout.
     */
    void animateToDislikeLayout() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 42659
                        , new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this,
                    changeQuickRedirect, false, 42659, new Class[0], Void.TYPE);
            return;
        }
        mDislikeLayout = mInflater.inflate(R.layout.feed_action_dislike_layout,
                rootView, false);

        if (mShowTopArrow) {
            mDislikeBelowLayoutContainer.setVisibility(View.VISIBLE);
            mDislikeBelowLayoutContainer.addView(mDislikeLayout);
        } else {
            mDislikeAboveLayoutContainer.setVisibility(View.VISIBLE);
            mDislikeAboveLayoutContainer.addView(mDislikeLayout);
        }

        mDislikeLayout.getViewTreeObserver().addOnPreDrawListener(
                mDislikeLayoutPrewDrawListener);

        initDislikeLayoutViews();

        setItems(mCellRef.filterWords, mCellRef.key);
    }

    /**
     * Finds the title, grid and confirm button in the newly added layout. The confirm button
     * starts the animated dismiss and then passes the held dislike item to the callback; anything
     * thrown there is logged under TAG rather than propagated.
     */
    private void initDislikeLayoutViews() {
        if (PatchProxy.isSupport(new Object[0], this,
                        changeQuickRedirect, false, 42660, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this,
                    changeQuickRedirect, false, 42660, new Class[0], Void.TYPE);
            return;
        }
        if (mDislikeLayout == null)
            return;
        {
            mainLayout = (LinearLayout) mDislikeLayout.findViewById(R.id.main_layout);
            titleTv = (TextView) mDislikeLayout.findViewById(R.id.dislike_dialog_title);
            dislikeItemsGridView = (GridView) mDislikeLayout.findViewById(R.id.dislike_item_gridview);
            title_ok_btn = (TextView) mDislikeLayout.findViewById(R.id.title_ok_btn);

            View.OnClickListener clickedListener = new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this,
                                    changeQuickRedirect, false, 42673, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this,
                                changeQuickRedirect, false, 42673, new Class[]{View.class}, Void.TYPE);
                        return;
                    }
                    try {
                        if (v.getId() == R.id.title_ok_btn) {
                            dismissWithAnim();
                            if (mCallback != null) {
                                mCallback.onCallback(mFeedActionItemForDislike);
                            }
                        }
                    } catch (Throwable e) {
                        Logger.e(TAG, "error occurs in DislikeDialog.clickedListener, " + e.toString());
                    }
                }
            };
            title_ok_btn.setOnClickListener(clickedListener);
        }
    }

    /**
     * Returns false when there is no cell; otherwise it defers to the cell's own check.
     */
    boolean hasFilterWords() {
        if (PatchProxy.isSupport(new Object[0], this,
                        changeQuickRedirect, false, 42661, new Class[0], Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this,
                    changeQuickRedirect, false, 42661, new Class[0], Boolean.TYPE);
        }
        return mCellRef != null && mCellRef.hasFilterWords();
    }

    /**
     * The static selection state follows one cell key at a time. A key that differs from
     * lastCellRefKey clears the shared map, while reopening the same cell keeps earlier picks. For
     * example, choose two words on cell a and reopen it: two ids remain; open cell b: the map
     * empties. Returns early when the context, words or grid is null, or when the key is empty.
     * The words are copied into dislikeItems, reusing that list, and each call sets a new adapter.
     */
    public void setItems(List<FilterWord> words, String cellRefKey) {
        if (PatchProxy.isSupport(new Object[]{words, cellRefKey}, this,
                        changeQuickRedirect, false, 42662, new Class[]{List.class, String.class},
                        Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{words, cellRefKey}, this,
                    changeQuickRedirect, false, 42662, new Class[]{List.class, String.class},
                    Void.TYPE);
            return;
        }
        if (mContext == null || words == null || dislikeItemsGridView == null || StringUtils.isEmpty(cellRefKey)) {
            return;
        }

        if (!cellRefKey.equals(lastCellRefKey)) {
            selectedItemIdContainer.clear();
            lastCellRefKey = cellRefKey;
        }

        if (dislikeItems != null) {
            dislikeItems.clear();
        } else {
            dislikeItems = new ArrayList<FilterWord>(words.size());
        }
        dislikeItems.addAll(words);
        DislikeDialog.DislikeItemAdapter adapter = new DislikeDialog.DislikeItemAdapter(mContext,
                new DislikeDialogConfigA().getLayoutId(), dislikeItems, dislikeItemOnClickListener);
        dislikeItemsGridView.setAdapter(adapter);
    }

    /**
     * Toggles the tapped word, then refreshes the title with the shared map's size.
     */
    View.OnClickListener dislikeItemOnClickListener = new View.OnClickListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onClick(View v) {
            if (PatchProxy.isSupport(new Object[]{v}, this,
                            changeQuickRedirect, false, 42674, new Class[]{View.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{v}, this,
                        changeQuickRedirect, false, 42674, new Class[]{View.class}, Void.TYPE);
                return;
            }
            updateSeletedItem(v);
            setDialogTitle(selectedItemIdContainer.size());
        }
    };

    /**
     * Flips the view's selected state and FilterWord.isSelected together. Only words with a
     * non-empty id enter or leave the shared map, so a word without an id toggles on screen but is
     * not counted in the title. Words that share an id count once. Views whose tag is not a
     * FilterWord are ignored.
     */
    void updateSeletedItem(View targetView) {
        if (PatchProxy.isSupport(new Object[]{targetView}, this,
                        changeQuickRedirect, false, 42663, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{targetView}, this,
                    changeQuickRedirect, false, 42663, new Class[]{View.class}, Void.TYPE);
            return;
        }
        if (targetView == null) {
            return;
        }
        Object obj = targetView.getTag();
        if (!(obj instanceof FilterWord)) {
            return;
        }
        FilterWord item = (FilterWord) obj;
        boolean itemSelectedState = targetView.isSelected();
        targetView.setSelected(!itemSelectedState);
        item.isSelected = !itemSelectedState;
        if (!StringUtils.isEmpty(item.id)) {
            if (itemSelectedState) {
                selectedItemIdContainer.remove(item.id);
            } else {
                selectedItemIdContainer.put(item.id, obj);
            }

        }
    }

    /**
     * Does nothing until the dislike views exist. With a positive count, it shows the confirm text
     * and a formatted title that includes the count. With zero, it shows the delete text and the
     * no-selection title.
     */
    void setDialogTitle(int numOfSelectedItems) {
        if (PatchProxy.isSupport(new Object[]{numOfSelectedItems}, this,
                        changeQuickRedirect, false, 42664, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{numOfSelectedItems}, this,
                    changeQuickRedirect, false, 42664, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        if (mRes == null || titleTv == null || title_ok_btn == null) {
            return;
        }
        String buttonText;
        String titleText;
        if (numOfSelectedItems > 0) {
            buttonText = mRes.getString(R.string.dislike_dlg_btn_ok);
            titleText = String.format(mContext.getResources().
                    getString(R.string.dislike_dlg_title_with_selected_items), numOfSelectedItems);
            SpannableString spannableString = new SpannableString(titleText);
            // The span covers only the character at index 2, because the end index 3 is exclusive.
            int fromIndex = 2;
            int toIndex = 3;
            spannableString.setSpan(new ForegroundColorSpan(mContext.getResources().
                            getColor(ThemeR.getId(R.color.ssxinzi4, isNight))), fromIndex,
                    toIndex, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            titleTv.setText(spannableString);
        } else {
            buttonText = mContext.getResources().getString(R.string.dislike_dlg_btn_delete);
            titleText = mContext.getResources().getString(R.string.dislike_dlg_title_no_selected_items);
            titleTv.setText(titleText);
        }
        title_ok_btn.setText(buttonText);
    }
    public CellRef getCellRef() {
        return mCellRef;
    }

    /**
     * Sets the same margins on both arrows' existing params objects without requesting layout, so
     * they take effect on the next layout pass. The right margin feeds the pivot in tryShowAnim,
     * so set it before showAt.
     */
    public void updateArrowMargin(int left, int top, int right, int bottom) {
        if (PatchProxy.isSupport(new Object[]{left, top, right, bottom}, this,
                        changeQuickRedirect, false, 42665,
                        new Class[]{Integer.TYPE, Integer.TYPE,
                                Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{left, top, right, bottom}, this,
                    changeQuickRedirect, false, 42665,
                    new Class[]{Integer.TYPE, Integer.TYPE,
                            Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        if (mTopArrow != null && mTopArrow.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams)mTopArrow.getLayoutParams()).setMargins(left, top, right, bottom);
        }
        if (mBottomArrow != null && mBottomArrow.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams)mBottomArrow.getLayoutParams()).setMargins(left, top, right, bottom);
        }
    }
}
