/*
 * Shows a popup of per-item feed actions anchored by an arrow next to a feed cell, and can turn in
 * place into a grid of filter words that the user ticks and confirms. The constructor inflates the
 * layout, pins the window to the top-right corner and filters the cell's mActionList into
 * mFeedActionItems. The caller should call toggle before showAt, because showAt and tryShowAnim
 * read the arrow state it sets; showAt then offsets the window and scales it in from the visible
 * arrow. Choices go back through the SSCallback: a picked FeedActionItem, a new item with action 0
 * when the filter-word grid opens, and the saved item when OK is pressed. The static
 * selectedItemIdContainer and lastCellRefKey carry filter-word selections across dialog instances.
 */
package com.ss.android.article.base.feature.feed.activity;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.text.SpannableString;
import android.text.Spanned;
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
import com.ss.android.article.base.feature.app.constant.DimensionContant;
import com.ss.android.article.base.feature.feed.IDislikeDialog;
import com.ss.android.article.base.feature.feed.IFeedActionDialog;
import com.ss.android.article.base.feature.feed.model.FeedActionItem;
import com.ss.android.article.base.feature.feed.model.FilterWord;
import com.ss.android.article.base.feature.model.CellRef;
import com.ss.android.article.base.ui.SSDialog;
import com.ss.android.common.callback.SSCallback;
import com.ss.android.feed.R;
import com.ss.android.theme.ThemeR;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.WeakHashMap;

/**
 * Feed 列表项弹出的浮动ActionDialog
 * <p>
 */
public class FeedActionDialog extends SSDialog implements IFeedActionDialog {

    /**
     * Used as the log tag when the OK-button handler catches a Throwable.
     */
    public static final String TAG = "FeedActionDialog";
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Holds selected FilterWord ids mapped to their FilterWord, shared by every dialog because it
     * is static; setItems clears it only when a different cell key arrives, and its size is the
     * count shown in the title. WeakHashMap keys are held weakly, so an entry can vanish once its
     * id string is no longer referenced elsewhere.
     */
    public static WeakHashMap<String, Object> selectedItemIdContainer = new WeakHashMap<String, Object>();
    /**
     * Key of the cell whose selections selectedItemIdContainer holds; setItems skips empty keys,
     * so the first real key always differs and clears the map.
     */
    public static String lastCellRefKey = "";
    //INFO: FeedActionDialog内容
    DislikeRelativeLayout rootView;
    Context mContext;
    LayoutInflater mInflater;

    /**
     * Passes the dialog itself, not hasFocus, to the listener; nothing happens until
     * setFocusChangeListener has supplied one.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // PatchProxy guard used by every method here: when isSupport reports a redirect for this
        // call, the call is forwarded through accessDispatch and the body below is skipped.
        if (PatchProxy.isSupport(new Object[]{new Byte(hasFocus ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 38102, new Class[]{boolean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(hasFocus ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 38102, new Class[]{boolean.class}, Void.TYPE);
            return;
        }
        if (windowFocusChangeListener != null) {
            windowFocusChangeListener.onFocusChange(this);
        }
    }

    /**
     * Null until setFocusChangeListener is called; read on each window focus change.
     */
    IDislikeDialog.WindowFocusChangeListener windowFocusChangeListener;
    /**
     * The R.id.main_layout container whose width and right alignment initFeedActionDialog sets
     * from the screen width.
     */
    RelativeLayout contentView;
    @Override
    public void setFocusChangeListener(IDislikeDialog.WindowFocusChangeListener listener) {
        windowFocusChangeListener = listener;
    }

    /**
     * After toggle exactly one arrow is visible; tryShowAnim picks the scale pivot from whichever
     * arrow is visible and uses its right margin.
     */
    public ImageView mTopArrow, mBottomArrow;
    /**
     * Hosts for the filter-word layout: the below container is used when the arrow is on top, the
     * above one otherwise, so the grid grows away from the arrow.
     */
    private RelativeLayout mDislikeAboveLayoutContainer, mDislikeBelowLayoutContainer;
    /**
     * Background behind the list; showAt sizes it to the list's content height and the pre-draw
     * listener animates it to the filter-word layout's height.
     */
    public View mAnimationBgView;
    ListView mListView;
    FeedActionAdapter mFeedActionAdapter;

    /**
     * The adapter receives this same list object in initViews, before the constructor fills it, so
     * rows appear because the adapter reads the list on each call.
     */
    public List<FeedActionItem> mFeedActionItems = new ArrayList<FeedActionItem>();
    /**
     * Kept when action 1 opens the filter-word grid and handed to the callback when OK is pressed.
     */
    FeedActionItem mFeedActionItemForDislike;
    /**
     * Row count after filtering; bindFeedActionItem uses it to hide the last row's divider line.
     */
    int mItemCount = 0;
    /**
     * Theme flag passed to ThemeR.getId to choose the title highlight color.
     */
    boolean isNight = false;

    Resources mRes;
    CellRef mCellRef;
    SSCallback mCallback;

    public CellRef getCellRef() {
        return mCellRef;
    }

    /**
     * Set by toggle; showAt uses it for the background alignment and animateToDislikeLayout for
     * the container choice.
     */
    private boolean mShowTopArrow;

    //INFO: DislikeDialog内容
    LinearLayout mainLayout;
    TextView titleTv;
    GridView dislikeItemsGridView;
    TextView title_ok_btn;
    /**
     * Filled by setItems and shown by the grid adapter.
     */
    public List<FilterWord> dislikeItems = new ArrayList<FilterWord>();
    /**
     * Null until animateToDislikeLayout inflates it.
     */
    View mDislikeLayout;

    /**
     * The window starts full width and wrap-content height, gravity TOP|RIGHT at offset 0,0, so
     * showAt's x and y later count from the top-right corner; windowAnimations = 0 leaves
     * tryShowAnim's scale as the only entry animation.
     */
    public FeedActionDialog(Activity context, CellRef cellRef, SSCallback callback) {
        super(context, R.style.dislike_dialog_style);
        mContext = context;
        mRes = mContext.getResources();

        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Inflated with no parent, so the root's XML layout params are not applied; the window
        // attributes below supply width and height instead.
        rootView = (DislikeRelativeLayout) mInflater.inflate(R.layout.feed_action_dialog_layout, null);
        mCallback = callback;
        mCellRef = cellRef;

        // Must follow the assignments above: initViews and initFeedActionDialog read rootView,
        // mContext and mRes.
        initViews();
        setContentView(rootView);
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        window.setGravity(Gravity.TOP | Gravity.RIGHT);
        layoutParams.x = 0;
        layoutParams.y = 0;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.alpha = 1.0f;
        layoutParams.windowAnimations = 0;
        layoutParams.dimAmount = 0.3f;
        window.setAttributes(layoutParams);
        // Whenever the root layout fires its callback, the dialog closes through the animated
        // path.
        rootView.setCallback(new DislikeRelativeLayout.DislikeCallback() {

            @Override
            public void call() {
                dismissWithAnim();
            }
        });

        //INFO : 检查数据
        if (mCellRef.mActionList == null) {
            // A missing list is replaced and stored back on the cell, so later code never sees
            // null here.
            mCellRef.mActionList = new ArrayList<FeedActionItem>();
        }

        List<FeedActionItem> actionItems = mCellRef.mActionList;
        // Filters in place, so items are removed from mCellRef.mActionList itself and the cell
        // keeps the filtered list.
        checkAndfilterActions(actionItems);

        // If every item was removed, mFeedActionItems stays empty and mItemCount stays 0.
        if (actionItems != null && actionItems.size() > 0) {
            mFeedActionItems.clear();
            mFeedActionItems.addAll(actionItems);
            mItemCount = mFeedActionItems.size();
        }
    }

    /**
     * Shows one arrow and hides the other; a hidden arrow is GONE, so it takes no space in the
     * layout.
     */
    @Override
    public void toggle(boolean showTopArrow) {
        if (PatchProxy.isSupport(new Object[]{new Byte(showTopArrow ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 38103, new Class[]{boolean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(showTopArrow ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 38103, new Class[]{boolean.class}, Void.TYPE);
            return;
        }
        mShowTopArrow = showTopArrow;
        UIUtils.setViewVisibility(mTopArrow, mShowTopArrow ? View.VISIBLE : View.GONE);

        UIUtils.setViewVisibility(mBottomArrow, mShowTopArrow ? View.GONE : View.VISIBLE);

        rootView.invalidate();
    }

    /**
     * 检查actionItems里面每个元素，并去除不符合条件的元素
     * <p>
     *
     * @param actionItems
     */
    private void checkAndfilterActions(List<FeedActionItem> actionItems) {
        // Uses Iterator.remove so items can be dropped during the walk without a
        // ConcurrentModificationException; action values without a case here are always kept.
        if (PatchProxy.isSupport(new Object[]{actionItems}, this, changeQuickRedirect, false, 38104, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{actionItems}, this, changeQuickRedirect, false, 38104, new Class[]{List.class}, Void.TYPE);
            return;
        }
        if (actionItems == null || actionItems.size() == 0) {
            return;
        }
        int actionType;
        Iterator<FeedActionItem> iter = actionItems.iterator();
        while (iter.hasNext()) {
            FeedActionItem actionItem = iter.next();
            actionType = actionItem.action;
            switch (actionType) {

                // Action 6 is the follow/unfollow entry built in bindFeedActionItem, which reads
                // mCellRef.article; it stays only with an article that has a positive mEntityId
                // and non-empty mEntityText.
                case 6:
                    if (!(mCellRef.article != null && mCellRef.article.mEntityId > 0 && !StringUtils.isEmpty(mCellRef.article.mEntityText))) {
                        iter.remove();
                    }
                    break;
                // Action 7 needs an article.
                case 7:
                    if (mCellRef.article == null) {
                        iter.remove();
                    }
                    break;
                // Action 4 is kept only when cellType is 32.
                case 4:
                    if (mCellRef.cellType != 32) {
                        iter.remove();
                    }
                    break;
                // Action 9: with cellType 0 it needs an article, with cellType 32 it is always
                // kept, and every other cell type drops it; cellType 5 removes it, and so does
                // cellType 0 with a null article.
                case 9:
                    if (mCellRef.cellType == 0 && mCellRef.article == null) {
                        iter.remove();
                    } else if (mCellRef.cellType != 0 && mCellRef.cellType != 32) {
                        iter.remove();
                    }
                    break;
            }
        }
    }

    /**
     * Each row's tag is its FeedActionItem, set in getView. When mCallback is null a click does
     * nothing and the dialog stays open.
     */
    View.OnClickListener mFeedItemListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 38123, new Class[]{View.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 38123, new Class[]{View.class}, Void.TYPE);
                return;
            }
            Object object = v.getTag();
            if (mCallback != null) {
                if (object instanceof FeedActionItem) {
                    FeedActionItem feedActionItem = (FeedActionItem) object;

                    // Action 1 on a cell with filter words keeps the dialog open and swaps to the
                    // grid; the callback gets a new item with action 0 meaning only that the grid
                    // opened, while the real item is saved for the OK button.
                    if (hasFilterWords() && feedActionItem.action == 1) {
                        //INFO : 如果有过滤词，直接展示过滤词 UI
                        animateToDislikeLayout();
                        mFeedActionItemForDislike = feedActionItem;
                        FeedActionItem holder = new FeedActionItem();
                        holder.action = 0;
                        {
                            mCallback.onCallback(holder);
                        }

                    } else {

                        if (mCallback != null && object instanceof FeedActionItem) {
                            mCallback.onCallback(feedActionItem);
                        }

                        // Any other action is reported at once and then the dialog closes with the
                        // scale-out.
                        dismissWithAnim();
                    }
                }
            }
        }
    };

    /**
     * Runs on the first draw after the filter-word layout is attached, when its height is known,
     * and cross-fades the list into it.
     */
    ViewTreeObserver.OnPreDrawListener mDislikeLayoutPrewDrawListener = new ViewTreeObserver.OnPreDrawListener() {

        @Override
        public boolean onPreDraw() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 38124, new Class[0], boolean.class)) {
                return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 38124, new Class[0], boolean.class);
            }
            // Returning true lets drawing go on unchanged when there is no layout to animate to.
            if (mDislikeLayout == null) {
                return true;
            }
            // Removed first so the transition runs only once.
            mDislikeLayout.getViewTreeObserver().removeOnPreDrawListener(this);
            // bgRl is the view's own params object; its height is set to the target now, but the
            // animator below starts from getHeight(), the last laid-out height, so the resize
            // still starts from the old size.
            ViewGroup.LayoutParams bgRl = mAnimationBgView.getLayoutParams();
            bgRl.height = mDislikeLayout.getHeight();
            LinearInterpolator li = new LinearInterpolator();
            // Over 200 ms the background height goes linearly from the list-sized height to the
            // grid height, for example 300 px to 450 px, with a layout request on each frame.
            ValueAnimator hva = ValueAnimator.ofInt(mAnimationBgView.getHeight(), mDislikeLayout.getHeight());
            hva.setInterpolator(li);
            hva.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, 38125, new Class[]{ValueAnimator.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, 38125, new Class[]{ValueAnimator.class}, Void.TYPE);
                        return;
                    }
                    int h = (Integer) animation.getAnimatedValue();
                    mAnimationBgView.getLayoutParams().height = h;
                    mAnimationBgView.requestLayout();
                }
            });
            hva.setDuration(200).start();
            // Both fades use an overshoot interpolator, so alpha briefly passes its end value
            // before settling.
            AlphaAnimation out = new AlphaAnimation(1.0f, 0f);
            AlphaAnimation in = new AlphaAnimation(0f, 1f);
            OvershootInterpolator inout = new OvershootInterpolator(1.5f);
            in.setInterpolator(inout);
            out.setInterpolator(inout);
            in.setDuration(200);
            out.setDuration(200);
            mListView.startAnimation(out);

            // An AlphaAnimation without fillAfter restores the view's alpha when it ends, so the
            // list is set INVISIBLE here to keep it hidden.
            out.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, 38126, new Class[]{Animation.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, 38126, new Class[]{Animation.class}, Void.TYPE);
                        return;
                    }
                    mListView.setVisibility(View.INVISIBLE);
                }
            });

            // Hidden first so the grid does not flash at full opacity before its fade-in starts
            // 100 ms later, halfway through the list's fade-out.
            mDislikeLayout.setVisibility(View.INVISIBLE);
            mDislikeLayout.postDelayed(new Runnable() {
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 38127, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 38127, new Class[0], Void.TYPE);
                        return;
                    }
                    mDislikeLayout.setVisibility(View.VISIBLE);
                    mDislikeLayout.startAnimation(in);
                }
            }, 100);

            mListView.startAnimation(out);
            mAnimationBgView.setLayoutParams(bgRl);
            return true;
        }
    };
    /**
     * Toggles the clicked filter word, then refreshes the title from the size of the shared
     * selection map, so two selected words with ids give a count of 2.
     */
    View.OnClickListener dislikeItemOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 38129, new Class[]{View.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 38129, new Class[]{View.class}, Void.TYPE);
                return;
            }
            updateSeletedItem(view);
            setDialogTitle(selectedItemIdContainer.size());
        }
    };

    /**
     * Returns false without animating when rootView has no measured size, so dismissWithAnim can
     * fall back to a plain dismiss. pivotX is a fraction measured from the right edge: with w =
     * 600, rightMargin = 30 and arrow width 36, the arrow point is 30 + 12 = 42 px from the right,
     * giving 1 - 42/600 = 0.93.
     */
    private boolean tryShowAnim(boolean isShow, Animation.AnimationListener listener) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isShow ? (byte) 1 : (byte) 0), listener}, this, changeQuickRedirect, false, 38110, new Class[]{boolean.class, Animation.AnimationListener.class}, boolean.class)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{new Byte(isShow ? (byte) 1 : (byte) 0), listener}, this, changeQuickRedirect, false, 38110, new Class[]{boolean.class, Animation.AnimationListener.class}, boolean.class);
        }
        int w = rootView.getMeasuredWidth();
        int h = rootView.getMeasuredHeight();

        if (!canShowAnim()) {
            return false;
        }

        float pivotX = 0;
        float pivotY = 0;
        int paddingTop = 0, paddingBottom = 0;

        // Top arrow: scale from the top edge and pad the list bottom by the difference between
        // getAdjustedHeight and the measured height; bottom arrow: scale from the bottom edge and
        // pad the top instead. With neither arrow visible the pivot is 0,0 and no padding is
        // added.
        if (mTopArrow.getVisibility() == View.VISIBLE && mTopArrow.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            pivotX = 1 - (float) (((ViewGroup.MarginLayoutParams) mTopArrow.getLayoutParams()).rightMargin + mTopArrow.getWidth() / 3) / w;
            pivotY = 0;
            paddingBottom = getAdjustedHeight() - h;

        } else if (mBottomArrow.getVisibility() == View.VISIBLE && mBottomArrow.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            pivotX = 1 - (float) (((ViewGroup.MarginLayoutParams) mBottomArrow.getLayoutParams()).rightMargin + mBottomArrow.getWidth() / 3) / w;
            pivotY = 1;
            paddingTop = getAdjustedHeight() - h;
        }

        // Clamped to 0..1 so the pivot stays inside the view when the margin is wider than the
        // view or negative.
        float coercePivotX = pivotX;
        if (coercePivotX < 0) {
            coercePivotX = 0;
        } else if (coercePivotX > 1) {
            coercePivotX = 1;
        }

        // shareInterpolator is false, so the scale keeps its overshoot and the fade keeps its
        // decelerate curve.
        AnimationSet animSet = new AnimationSet(false);
        ScaleAnimation animation = new ScaleAnimation(
                isShow ? 0.0f : 1.0f, isShow ? 1.0f : 0.0f,
                isShow ? 0.0f : 1.0f, isShow ? 1.0f : 0.0f,
                Animation.RELATIVE_TO_SELF, coercePivotX,
                Animation.RELATIVE_TO_SELF, pivotY);
        animation.setInterpolator(new OvershootInterpolator(1.5f));
        // The listener sits on the scale alone, so dismissWithAnim's end callback fires when the
        // 300 ms scale ends.
        animation.setAnimationListener(listener);
        animation.setDuration(300);

        // Hiding also fades out; showing only scales.
        if (!isShow) {
            AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
            alphaAnimation.setInterpolator(new DecelerateInterpolator(3.0f));
            alphaAnimation.setDuration(300);
            animSet.addAnimation(alphaAnimation);
        }
        animSet.addAnimation(animation);
        // Cancels any scale still running so show and hide do not stack.
        rootView.clearAnimation();
        rootView.startAnimation(animSet);

        // Padding is applied only on show, so the list keeps it while hiding.
        if (isShow) {
            mListView.setPadding(mListView.getPaddingLeft(), paddingTop, mListView.getPaddingRight(), paddingBottom);
        }
        return true;
    }

    /**
     * Half of the screen height below the status bar, less the pop-icon spacing constant and 10
     * dp: a 1920 px screen with a 60 px status bar, a 40 px constant and 10 dp = 30 px gives 930 -
     * 40 - 30 = 860.
     */
    @Override
    public int getAdjustedHeight() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 38109, new Class[0], int.class)) {
            return (int) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 38109, new Class[0], int.class);
        }
        return (UIUtils.getScreenHeight(mContext) - UIUtils.getStatusBarHeight(mContext)) / 2
        - DimensionContant.feed_action_dialog_to_pop_icon_space_top - (int) UIUtils.dip2Px(mContext, 10);
    }

    @Override
    public void showAt(int x, int y) {
        if (PatchProxy.isSupport(new Object[]{x, y}, this, changeQuickRedirect, false, 38107, new Class[]{int.class, int.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{x, y}, this, changeQuickRedirect, false, 38107, new Class[]{int.class, int.class}, Void.TYPE);
            return;
        }
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        window.setGravity(Gravity.TOP | Gravity.RIGHT);
        // With RIGHT gravity the x offset counts leftward from the right edge, and y counts down
        // from the top.
        layoutParams.x = x;
        layoutParams.y = y;
        window.setAttributes(layoutParams);

        //让动画背景与列表内容区域等高，并对齐到列表的上边或下边
        RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) mAnimationBgView
                .getLayoutParams();
        // A rule value of 0 clears the opposite alignment left from an earlier call, so the
        // background sits against only one edge of the list.
        layoutParams1.height = mListView.getHeight() - mListView.getPaddingBottom()
                - mListView.getPaddingTop();

        if (mShowTopArrow) {
            layoutParams1.addRule(RelativeLayout.ALIGN_TOP, R.id.feed_action_listview);
            layoutParams1.addRule(RelativeLayout.ALIGN_BOTTOM, 0);

        } else {
            layoutParams1.addRule(RelativeLayout.ALIGN_TOP, 0);
            layoutParams1.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.feed_action_listview);
        }

        mAnimationBgView.setLayoutParams(layoutParams1);

        // The window is shown before the animation; when rootView has no measured size yet,
        // tryShowAnim does nothing and the dialog just appears.
        show();
        tryShowAnim(true, null);
    }

    /**
     * Both measured dimensions must be positive, since tryShowAnim divides by the width for the
     * pivot.
     */
    @Override
    public boolean canShowAnim() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 38108, new Class[0], boolean.class)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 38108, new Class[0], boolean.class);
        }
        return rootView.getMeasuredWidth() > 0 && rootView.getMeasuredHeight() > 0;
    }

    /**
     * Returns early when the dialog is not showing or isViewValid reports false, so repeated calls
     * are harmless.
     */
    public void dismissWithAnim() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 38111, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 38111, new Class[0], Void.TYPE);
            return;
        }
        if (!isShowing()) {
            return;
        }
        if (!isViewValid()) {
            return;
        }
        boolean showingAnim = tryShowAnim(false, new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, 38122, new Class[]{Animation.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, 38122, new Class[]{Animation.class}, Void.TYPE);
                    return;
                }
                //再check一次
                if (FeedActionDialog.this.isShowing() && isViewValid()) {
                    dismiss();
                }
            }
        });
        // Without a measured size there is no animation, so the dialog is dismissed at once.
        if (!showingAnim) {
            if (isShowing()) {
                dismiss();
            }
        }
    }

    /**
     * Back presses and touches outside (enabled in the constructor) reach cancel, so they also
     * close with the scale-out instead of the base behavior.
     */
    @Override
    public void cancel() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 38112, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 38112, new Class[0], Void.TYPE);
            return;
        }
        dismissWithAnim();
    }

    /**
     * Does nothing if inflation gave no rootView. The list, adapter and arrows set up here must
     * exist before toggle, showAt or tryShowAnim run.
     */
    private void initViews() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 38105, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 38105, new Class[0], Void.TYPE);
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
        // No list divider; each row has its own divider_line and a position-based background
        // instead.
        mListView.setDivider(null);
        mFeedActionAdapter = new FeedActionAdapter(mFeedActionItems);
        mListView.setAdapter(mFeedActionAdapter);

        // Hands the background view to rootView; what rootView does with it is decided in
        // DislikeRelativeLayout.
        rootView.updateJudgeLocationView(mAnimationBgView);

        rootView.requestLayout();

        // Runs last because it needs contentView, found above.
        this.initFeedActionDialog();
    }

    /**
     * The measured height, which stays 0 until the root has been measured.
     */
    @Override
    public int getHeight() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 38106, new Class[0], int.class)) {
            return (int) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 38106, new Class[0], int.class);
        }
        return rootView.getMeasuredHeight();
    }

    /**
     * If the screen is wider than the max dialog width plus the horizontal item padding on both
     * sides, the content gets that fixed width against the right edge; otherwise it stretches
     * between both edges. For example, with a 1080 px screen, 45 px padding and a 900 px max, 990
     * < 1080 gives a fixed 900 px.
     */
    @Override
    public void initFeedActionDialog() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 38113, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 38113, new Class[0], Void.TYPE);
            return;
        }
        RelativeLayout.LayoutParams mainLayoutParams = (RelativeLayout.LayoutParams) contentView.getLayoutParams();
        int maxDislikeDialogWidth = mRes.getDimensionPixelSize(R.dimen.dislike_dialog_max_width);
        boolean isPortraitScreen = UIUtils.getScreenWidth(mContext) > mRes.getDimensionPixelSize(R.dimen.list_item_horizontal_outside_padding) * 2 + maxDislikeDialogWidth;
        if (isPortraitScreen) {
            mainLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            mainLayoutParams.width = maxDislikeDialogWidth;
        } else {
            mainLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            mainLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            mainLayoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
        }
        contentView.setLayoutParams(mainLayoutParams);
    }

    /**
     * INFO: 将Dialog的列表布局缩小，然后展示不喜欢列表
     */
    void animateToDislikeLayout() {
        // Each call inflates a new filter-word layout and adds it to the container on the side
        // away from the arrow. The order matters: initDislikeLayoutViews reads mDislikeLayout, and
        // setItems returns early unless that step has found the grid.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 38114, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 38114, new Class[0], Void.TYPE);
            return;
        }
        // rootView supplies layout params, but attachToRoot is false because the view goes into
        // one of the containers.
        mDislikeLayout = mInflater.inflate(R.layout.feed_action_dislike_layout, rootView, false);
        if (mShowTopArrow) {
            mDislikeBelowLayoutContainer.setVisibility(View.VISIBLE);
            mDislikeBelowLayoutContainer.addView(mDislikeLayout);
        } else {
            mDislikeAboveLayoutContainer.setVisibility(View.VISIBLE);
            mDislikeAboveLayoutContainer.addView(mDislikeLayout);
        }
        // The pre-draw listener runs after this layout has been measured, so its real height is
        // known for the resize animation.
        mDislikeLayout.getViewTreeObserver().addOnPreDrawListener(mDislikeLayoutPrewDrawListener);
        initDislikeLayoutViews();
        setItems(mCellRef.filterWords, mCellRef.key);
    }

    /**
     * Looks up the title, grid and OK button inside mDislikeLayout; without a layout it does
     * nothing, leaving them null, and setItems and setDialogTitle then skip their work.
     */
    private void initDislikeLayoutViews() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 38115, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 38115, new Class[0], Void.TYPE);
            return;
        }
        View root = mDislikeLayout;
        if (root == null) {
            return;
        }

        mainLayout = (LinearLayout) root.findViewById(R.id.main_layout);
        titleTv = (TextView) mDislikeLayout.findViewById(R.id.dislike_dialog_title);
        dislikeItemsGridView = (GridView) mDislikeLayout.findViewById(R.id.dislike_item_gridview);
        title_ok_btn = (TextView) mDislikeLayout.findViewById(R.id.title_ok_btn);
        View.OnClickListener clickedListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 38128, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 38128, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                try {
                    final int id = v.getId();
                    // OK starts the scale-out first, then reports the item saved in
                    // mFeedItemListener; the callback runs while the dismiss animation plays.
                    if (id == R.id.title_ok_btn) { //INFO:点击了确定按钮
                        dismissWithAnim();
                        if (mCallback != null) {
                            mCallback.onCallback(mFeedActionItemForDislike);
                        }
                    }
                } catch (Throwable t) {
                    Logger.e(TAG, "error occurs in DislikeDialog.clickedListener, " + t.toString());
                }
            }
        };

        title_ok_btn.setOnClickListener(clickedListener);
    }


    /**
     * False when there is no cell; otherwise the cell decides.
     */
    boolean hasFilterWords() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 38116, new Class[0], boolean.class)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 38116, new Class[0], boolean.class);
        }
        return mCellRef != null && mCellRef.hasFilterWords();
    }

    /**
     * Returns with no change for a null context, null items, a missing grid or an empty key. A new
     * key clears the shared selection map so ids chosen for another cell are not counted; the same
     * key keeps them.
     */
    public void setItems(List<FilterWord> items, String cellRefKey) {
        if (PatchProxy.isSupport(new Object[]{items, cellRefKey}, this, changeQuickRedirect, false, 38117, new Class[]{List.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{items, cellRefKey}, this, changeQuickRedirect, false, 38117, new Class[]{List.class, String.class}, Void.TYPE);
            return;
        }

        if (mContext == null) {
            return;
        }

        if (items == null || dislikeItemsGridView == null) {
            return;
        }

        if (StringUtils.isEmpty(cellRefKey)) {
            return;
        }

        if (!cellRefKey.equals(lastCellRefKey)) {
            selectedItemIdContainer.clear();
            lastCellRefKey = cellRefKey;
        }

        if (dislikeItems != null) {
            dislikeItems.clear();
        } else {
            dislikeItems = new ArrayList<FilterWord>(items.size());
        }

        // The words are copied into dislikeItems, so later changes to the caller's list do not
        // change the grid.
        dislikeItems.addAll(items);

        DislikeDialog.DislikeItemAdapter adapter = new DislikeDialog.DislikeItemAdapter(mContext, dislikeItems, dislikeItemOnClickListener);
        dislikeItemsGridView.setAdapter(adapter);
    }

    /**
     * Flips the view's selected state and FilterWord.isSelected together. A word with an empty id
     * still toggles on screen but is not added to the map, so it is never counted: clicking a word
     * with id "a" adds it, and clicking it again removes it.
     */
    void updateSeletedItem(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 38118, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 38118, new Class[]{View.class}, Void.TYPE);
            return;
        }
        if (view == null) {
            return;
        }

        Object tag = view.getTag();
        if (!(tag instanceof FilterWord)) {
            return;
        }

        FilterWord f = (FilterWord) tag;
        boolean preSelectedValue = view.isSelected();
        view.setSelected(!preSelectedValue);
        f.isSelected = !preSelectedValue;

        if (StringUtils.isEmpty(f.id)) {
            return;
        }
        if (preSelectedValue) {
            selectedItemIdContainer.remove(f.id);
        } else {
            selectedItemIdContainer.put(f.id, tag);
        }
    }

    /**
     * 根据已选中的过滤词数量更新标题和按钮文字
     * @param count
     */
    void setDialogTitle(int count) {
        // A positive count shows the OK text and the formatted title with the character at index 2
        // colored; zero shows the delete text and a plain title.
        if (PatchProxy.isSupport(new Object[]{count}, this, changeQuickRedirect, false, 38119, new Class[]{int.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{count}, this, changeQuickRedirect, false, 38119, new Class[]{int.class}, Void.TYPE);
            return;
        }
        if (mRes == null || titleTv == null || title_ok_btn == null) {
            return;
        }

        int color;
        String btnText;
        String titleText;
        String fmt;

        if (count > 0) {
            btnText = mRes.getString(R.string.dislike_dlg_btn_ok);
            fmt = mContext.getResources().getString(R.string.dislike_dlg_title_with_selected_items);
            titleText = String.format(fmt, count);
            SpannableString sb = new SpannableString(titleText);
            color = mContext.getResources().getColor(ThemeR.getId(R.color.ssxinzi4, isNight));
            sb.setSpan(new ForegroundColorSpan(color), 2, 3, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            titleTv.setText(sb);
        } else {
            btnText = mContext.getResources().getString(R.string.dislike_dlg_btn_delete);

            titleText = mContext.getResources().getString(R.string.dislike_dlg_title_no_selected_items);
            titleTv.setText(titleText);
        }
        title_ok_btn.setText(btnText);
    }

    /**
     * Gives both arrows the same margins so the hidden one matches when toggle swaps them. The
     * params are changed in place, so the new margins apply on the next layout, and rightMargin
     * also sets the scale pivot in tryShowAnim.
     */
    public void updateArrowMargin(int leftMargin, int topMargin, int rightMargin, int bottomMargin) {
        if (PatchProxy.isSupport(new Object[]{leftMargin, topMargin, rightMargin, bottomMargin}, this, changeQuickRedirect, false, 38120, new Class[]{int.class, int.class, int.class, int.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{leftMargin, topMargin, rightMargin, bottomMargin}, this, changeQuickRedirect, false, 38120, new Class[]{int.class, int.class, int.class, int.class}, Void.TYPE);
            return;
        }
        if (mTopArrow != null && mTopArrow.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) mTopArrow.getLayoutParams()).setMargins(leftMargin, topMargin, rightMargin, bottomMargin);
        }
        if (mBottomArrow != null && mBottomArrow.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) mBottomArrow.getLayoutParams()).setMargins(leftMargin, topMargin, rightMargin, bottomMargin);
        }
    }

    /**
     * Reads the list it was given on every call, so changes to mFeedActionItems show on the next
     * layout. Item ids are positions.
     */
    class FeedActionAdapter extends BaseAdapter {

        List<FeedActionItem> feedActionItemList;

        public FeedActionAdapter(List<FeedActionItem> data) {
            feedActionItemList = data;
        }

        @Override
        public int getCount() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 38131, new Class[0], int.class)) {
                return (int) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 38131, new Class[0], int.class);
            }
            return feedActionItemList.size();
        }

        @Override
        public Object getItem(int position) {
            if (PatchProxy.isSupport(new Object[]{position}, this, changeQuickRedirect, false, 38132, new Class[]{int.class}, Object.class)) {
                return PatchProxy.accessDispatch(new Object[]{position}, this, changeQuickRedirect, false, 38132, new Class[]{int.class}, Object.class);
            }
            return feedActionItemList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (PatchProxy.isSupport(new Object[]{position, convertView, parent}, this, changeQuickRedirect, false, 38133, new Class[]{int.class, View.class, ViewGroup.class}, View.class)) {
                return (View) PatchProxy.accessDispatch(new Object[]{position, convertView, parent}, this, changeQuickRedirect, false, 38133, new Class[]{int.class, View.class, ViewGroup.class}, View.class);
            }
            // Each call inflates a new row instead of reusing convertView.
            convertView = mInflater.inflate(R.layout.feed_action_dialog_item, parent, false);
            if (feedActionItemList == null || feedActionItemList.size() == 0) {
                return convertView;
            }

            // Backgrounds depend on position: a single row gets its own shape, and with three rows
            // they are top, middle and bottom.
            if (feedActionItemList.size() == 1) {
                convertView.setBackgroundResource(R.drawable.feed_action_dialog_single_item_bg);
            } else if (position == 0) {
                convertView.setBackgroundResource(R.drawable.feed_action_dialog_top_item_bg);
            } else if (position == feedActionItemList.size() - 1) {
                convertView.setBackgroundResource(R.drawable.feed_action_dialog_bottom_item_bg);
            } else {
                convertView.setBackgroundResource(R.drawable.feed_action_dialog_item_bg);
            }

            FeedActionItem feedActionItem = feedActionItemList.get(position);
            // The tag is how mFeedItemListener finds the action for a tapped row.
            convertView.setTag(feedActionItem);
            bindFeedActionItem(convertView, feedActionItem, position);
            return convertView;
        }

        /**
         * Chooses text and icon by action. Actions 1 and 2 fall back to the dislike string only
         * when desc is empty; 4 and 8 keep desc with no icon; 6 shows follow or unfollow by
         * whether mEntityFollowed is positive, plus mEntityWord; 7, 9 and 10 use fixed strings;
         * any other action gets blank text.
         */
        private void bindFeedActionItem(View convertView, FeedActionItem feedActionItem, int position) {
            if (PatchProxy.isSupport(new Object[]{convertView, feedActionItem, position}, this, changeQuickRedirect, false, 38130, new Class[]{View.class, FeedActionItem.class, int.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{convertView, feedActionItem, position}, this, changeQuickRedirect, false, 38130, new Class[]{View.class, FeedActionItem.class, int.class}, Void.TYPE);
                return;
            }
            ImageView imageView = (ImageView) convertView.findViewById(R.id.feed_action_icon);
            TextView textView = (TextView) convertView.findViewById(R.id.feed_action_text);
            int actionType = feedActionItem.action;
            String actionDesc = feedActionItem.desc;
            int iconId = 0;
            switch (actionType) {
                case 1:
                    if (StringUtils.isEmpty(actionDesc)) {
                        actionDesc = mContext.getResources().getString(R.string.feed_dialog_action_dislike);
                    }
                    iconId = R.drawable.ugc_icon_not_interested;
                    break;

                case 2:
                    iconId = R.drawable.ugc_icon_dislike;
                    if (StringUtils.isEmpty(actionDesc)) {
                        actionDesc = mContext.getResources().getString(R.string.feed_dialog_action_dislike);
                    }
                    break;

                case 4:
                case 8:
                    break;

                case 6:
                    boolean followed = mCellRef.article.mEntityFollowed > 0;
                    actionDesc = mContext.getResources().getString(followed ? R.string.feed_dialog_action_unfollow_entity : R.string.feed_dialog_action_follow_entity);
                    iconId = followed ? R.drawable.ugc_icon_no_care : R.drawable.ugc_icon_care;
                    actionDesc += mCellRef.article.mEntityWord;
                    break;

                case 7:
                    actionDesc = mContext.getResources().getString(R.string.feed_dialog_action_share);
                    iconId = R.drawable.ugc_icon_share;
                    break;

                case 9:
                    actionDesc = mContext.getResources().getString(R.string.feed_dialog_action_report);
                    iconId = R.drawable.ugc_icon_report;
                    break;

                case 10:
                    actionDesc = mContext.getResources().getString(R.string.feed_dialog_action_delete);
                    iconId = R.drawable.ugc_icon_delete;
                    break;

                default:
                    actionDesc = "";
                    break;
            }
            convertView.setOnClickListener(mFeedItemListener);
            // An iconId of 0 clears the image, so actions without an icon show none.
            imageView.setImageResource(iconId);
            textView.setSingleLine(true);
            textView.setText(actionDesc);
            // valueOf("END") gives TruncateAt.END, so long text ends in an ellipsis on one line.
            textView.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
            // Compared with mItemCount, the size recorded in the constructor, to hide the last
            // row's divider.
            boolean isLast = (position == mItemCount - 1);
            if (isLast) {
                UIUtils.setViewVisibility(convertView.findViewById(R.id.divider_line), View.INVISIBLE);
            }

            // The right arrow marks the not-interested row that opens the filter-word grid instead
            // of closing the dialog.
            if (actionType == 1 && hasFilterWords()) {

                UIUtils.setViewVisibility(convertView.findViewById(R.id.right_arrow), View.VISIBLE);
            }
        }
    }

}
