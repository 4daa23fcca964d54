/*
 * Shows a share sheet of action icons in up to three horizontal rows with a cancel button, and
 * reports the chosen action to a listener. The constructor gathers the action lists. onCreate
 * sizes and places the window, finds the views and builds an avatar loader, then calls init. init
 * turns each IAction list into MoreItem rows through getItems and lays each row out with
 * initRecyclerView and SpacesItemDecoration. Icon clicks come back through onMoreActionItemClick,
 * which forwards to the listener and usually dismisses; dismiss logs a cancel event unless an icon
 * was clicked, then stops image loading.
 */
package com.ss.android.article.share.dialog;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.bytedance.article.common.utils.TTUtils;
import com.bytedance.common.util.HoneyCombMR2V13Compat;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.UIUtils;
import com.bytedance.frameworks.baselib.network.http.util.TaskInfo;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.account.auth.QZone;
import com.ss.android.article.base.ui.SSDialog;
import com.ss.android.article.share.R;
import com.ss.android.article.share.adapter.DetailMoreAdapter;
import com.ss.android.article.share.entity.MoreItem;
import com.ss.android.article.share.entity.ShareAction;
import com.ss.android.article.share.interf.IAction;
import com.ss.android.article.share.interf.IActionListener;
import com.ss.android.article.share.ui.RecyclerViewWrapper;
import com.ss.android.article.share.utils.ImageManager;
import com.ss.android.calendar.applog.MobClickCombiner;
import com.ss.android.image.AvatarLoader;
import com.ss.android.image.BaseImageManager;
import com.ss.android.theme.ThemeConfig;
import com.ss.android.theme.ThemeR;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Implements IActionListener itself, because each row adapter receives this dialog as its click
 * callback and the dialog relays to mListener.
 */
public class BaseDialog extends SSDialog
        implements IActionListener {
    public static final String DIALOG_OPEN_LABEL = "share_button";
    public static final String DIALOG_CANCEL_LABEL = "share_cancel_button";
    public static ChangeQuickRedirect changeQuickRedirect;
    protected RecyclerViewWrapper mRecyclerView;
    protected RecyclerViewWrapper mRecyclerView2;
    protected RecyclerViewWrapper mRecyclerView3;
    protected View mContentDivider;
    protected View mContentDivider2;
    protected View mDivider;
    protected TextView mCancelBtn;
    /**
     * In the seven-argument constructor this is replaced by one list merging every non-empty line
     * in order, so all actions land in the first row.
     */
    protected List<IAction> mLine1;
    protected List<IAction> mLine2;
    protected List<IAction> mLine3;
    /**
     * One decoration is remembered per row, so rerunning initRecyclerView on a row removes the old
     * offsets instead of stacking a second set.
     */
    protected RecyclerViewWrapper.ItemDecoration mItemDecoration;
    protected RecyclerViewWrapper.ItemDecoration mItemDecoration2;
    protected RecyclerViewWrapper.ItemDecoration mItemDecoration3;
    /**
     * Set once any icon click reaches the listener; dismiss then skips the cancel event.
     */
    protected boolean mIsShareIconClicked = false;
    protected Resources mResources;
    protected boolean mIsNightMode;
    protected IActionListener mListener;
    protected TaskInfo mTaskInfo;
    protected AvatarLoader mAvatarLoader;
    protected int mShareSource;
    /**
     * Width in pixels that row spacing is computed against: the screen width, or the fixed dialog
     * width in the centered layout.
     */
    protected int mDlgWidth;
    private boolean mHasQQ;
    private boolean mHasQZone;

    private boolean mHasAlipay;
    private boolean mHasAlipayShq;
    private static boolean sScreenSocial;

    //是否在点击分享按钮后就中断dismiss
    protected boolean mInterruptDissmiss;
    /**
     * Name of the cancel event logged in dismiss; a null or empty name turns that log off.
     */
    private String mEventName;
    private long eventValue;
    private long eventExtValue;
    protected int type;
    private JSONObject mExtJsonObj;
    private boolean shouldDismissEvent = true;//是否上报dismissevent
    //展示pgc使用
    protected MoreItem mPgcUser;

    /**
     * Passed to each row adapter inside initRecyclerView, which runs from onCreate, so it only
     * takes effect if set before the dialog is first shown.
     */
    public void setType(int type) {
        this.type = type;
    }

    public void setShouldDismissEvent(boolean shouldDismissEvent) {
        this.shouldDismissEvent = shouldDismissEvent;
    }

    /**
     * Both values are sent only with the cancel event in dismiss.
     */
    public void setEventVlaue(long eventValue, long eventExtValue) {
        this.eventExtValue = eventExtValue;
        this.eventValue = eventValue;
    }

    public BaseDialog(Activity context, IActionListener listener, int shareSource,
                      String eventName, List<IAction> line1,
                      List<IAction> line2) {
        // Same as the full constructor with no third line.
        this(context, listener, shareSource, eventName, line1, line2, null);
    }

    /**
     * Takes a caller-chosen style and sets no listener, action lists or event name, and does not
     * call onReset.
     */
    public BaseDialog(Activity context, int style) {
        super(context, style);
        mHasQQ = QZone.supportShareToQQ(context);
        mHasQZone = QZone.supportShareToQzone(context);
        mHasAlipay = false;
        mHasAlipayShq = false;
        mContext = context;
        mResources = mContext.getResources();
    }

    public BaseDialog(Activity context, IActionListener listener, int shareSource,
                      String eventName, List<IAction> line1,
                      List<IAction> line2, List<IAction> line3) {
        super(context, R.style.detail_more_dlg);
        mHasQQ = QZone.supportShareToQQ(context);
        mHasQZone = QZone.supportShareToQzone(context);
        mHasAlipay = false;
        mHasAlipayShq = false;
        mContext = context;
        mResources = mContext.getResources();

        mListener = listener;
        mShareSource = shareSource;
        mEventName = eventName;
        mLine1 = line1;
        // Merges the three lines into a fresh list so the caller's lists are not modified; for
        // example, 4 and 3 actions give one list of 7 in that order.
        ArrayList<IAction> tempLine = new ArrayList<>();
        if (null != line1 && !line1.isEmpty()) {
            tempLine.addAll(line1);
        }

        if (null != line2 && !line2.isEmpty()) {
            tempLine.addAll(line2);
        }

        if (null != line3 && !line3.isEmpty()) {
            tempLine.addAll(line3);
        }

        // If all three inputs are null or empty, mLine1 keeps line1 exactly as passed, null or
        // empty.
        if (!tempLine.isEmpty()) {
            mLine1 = tempLine;
        }

        this.onReset();
    }

    public void onReset() {
        // Writes a static field of ShareAction, so the text resource changes for every user of
        // ShareAction.text, not just this dialog.
        ShareAction.text.textId = R.string.action_html_share;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // When PatchProxy.isSupport reports true for this method, the call goes to accessDispatch
        // and the body below is skipped; the other methods use the same guard.
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 43584,
                new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 43584,
                    new Class[]{Bundle.class}, Void.TYPE);
            return;
        }

        super.onCreate(savedInstanceState);
        // getLayout may be overridden, but the layout must still hold the ids looked up below,
        // since mCancelBtn is dereferenced without a null check.
        setContentView(getLayout());

        setCanceledOnTouchOutside(true);
        int dlgMaxWidth = mResources.getDimensionPixelSize(R.dimen.share_dialog_width);
        int dialogMaxHeight = mResources.getDimensionPixelSize(R.dimen.share_dialog_height);

        WindowManager windowManager = getWindow().getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        Point size = new Point();
        HoneyCombMR2V13Compat.getDisplaySize(display, size);
        // Default row width is the full screen width; the centered branch narrows it.
        mDlgWidth = size.x;

        Window window = getWindow();
        // Large-screen tablets get a fixed-width centered dialog, everything else a full-width bottom sheet
        if (size.x <= dlgMaxWidth || size.y <= dialogMaxHeight ||
                !TTUtils.isLargeScreenPad(mContext, size.x, size.y)) {
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.BOTTOM);
        } else {
            window.setLayout(dlgMaxWidth, WindowManager.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.CENTER);
            mDlgWidth = dlgMaxWidth;
        }
        // The slide animation is applied only to the bottom-sheet placement.
        if (window.getAttributes().gravity == Gravity.BOTTOM) {
            window.setWindowAnimations(R.style.bottom_dialog_animation);
        }

        mCancelBtn = (TextView) findViewById(R.id.cancel_btn);

        mRecyclerView = (RecyclerViewWrapper) findViewById(R.id.recycler_view);
        mRecyclerView2 = (RecyclerViewWrapper) findViewById(R.id.recycler_view2);
        mRecyclerView3 = (RecyclerViewWrapper) findViewById(R.id.recycler_view3);
        mContentDivider = findViewById(R.id.content_divider);
        mContentDivider2 = findViewById(R.id.content_divider2);
        mDivider = findViewById(R.id.divider);
        mCancelBtn.setOnClickListener(mOnClickCancelListener);

        mTaskInfo = new TaskInfo();
        int iconHeight = mResources.getDimensionPixelSize(R.dimen.share_icon_height);
        // The loader is built before init because each row adapter receives it; avatars are
        // cropped to circles the height of a share icon.
        mAvatarLoader = new AvatarLoader(R.drawable.user_subscribe, mTaskInfo, new ImageManager(mContext.getApplicationContext()), iconHeight, false, new AvatarLoader.RoundedAvatarMaker(iconHeight, true) {
            @Override
            public Bitmap makeAvatar(Bitmap rawBitmap) {
                if (PatchProxy.isSupport(new Object[]{rawBitmap}, this, changeQuickRedirect, false, 43595,
                        new Class[]{Bitmap.class}, Bitmap.class)) {
                    return (Bitmap) PatchProxy.accessDispatch(new Object[]{rawBitmap}, this, changeQuickRedirect, false,
                            43595,
                            new Class[]{Bitmap.class}, Bitmap.class);
                }
                return BaseImageManager.makeCircularBitmap(rawBitmap, iconHeight);
            }
        });
        // init must follow the width and loader setup above, since spacing math reads mDlgWidth
        // and the adapters use mAvatarLoader.
        init();
        // Applies night colors if night mode is already on when the dialog is created.
        this.tryRefreshTheme();
    }

    public int getLayout() {
        return R.layout.base_action_dialog;
    }

    public void init() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 43585, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 43585, new Class[0], Void.TYPE);
            return;
        }

        List<MoreItem> layoutItems1 = getItems(mLine1);
        initRecyclerView(mRecyclerView, layoutItems1, false, false);
        List<MoreItem> layoutItems2 = getItems(mLine2);
        // Row two starts scrolled-style spacing when row one overflows (more than 4 items) and is
        // centered when row one is empty, e.g. row one with 6 items gives needStartScroller true.
        initRecyclerView(mRecyclerView2, layoutItems2, (null != layoutItems1 && layoutItems1.size() > 4), (null == layoutItems1 || layoutItems1.isEmpty()));
        List<MoreItem> layoutItems3 = getItems(mLine3);
        // Row three needs both earlier rows to overflow for scroller spacing, but only one of them
        // empty to be centered.
        initRecyclerView(mRecyclerView3, layoutItems3, (null != layoutItems1 && layoutItems1.size() > 4) && (null != layoutItems2 && layoutItems2.size() > 4), (null == layoutItems1 || layoutItems1.isEmpty()) || (null == layoutItems2 || layoutItems2.isEmpty()));
        // The first divider separates rows one and two, so it is hidden when either is missing.
        if ((null == layoutItems1 || layoutItems1.isEmpty()) || (null == layoutItems2 || layoutItems2.isEmpty())) {
            UIUtils.setViewVisibility(mContentDivider, View.GONE);
        }

        // The second divider separates rows two and three and is hidden when either is missing.
        if ((null == layoutItems2 || layoutItems2.isEmpty()) || (null == layoutItems3 || layoutItems3.isEmpty())) {
            UIUtils.setViewVisibility(mContentDivider2, View.GONE);
        }
    }

    public void initRecyclerView(RecyclerViewWrapper view, List<MoreItem> items, boolean needStartScroller,
                                 boolean needScrollCenter) {
        if (PatchProxy.isSupport(
                new Object[]{view, items, new Byte(needStartScroller ? (byte) 1 : (byte) 0), new Byte(needScrollCenter ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 43586,
                new Class[]{RecyclerViewWrapper.class, List.class, Boolean.TYPE, Boolean.TYPE},
                Void.TYPE)) {
            PatchProxy.accessDispatch(
                    new Object[]{view, items, new Byte(needStartScroller ? (byte) 1 : (byte) 0), new Byte(needScrollCenter ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 43586,
                    new Class[]{RecyclerViewWrapper.class, List.class, Boolean.TYPE, Boolean.TYPE},
                    Void.TYPE);
            return;
        }

        // Layouts without this row id simply skip it.
        if (null == view) {
            return;
        }
        // Covers both the null from getItems for an empty source and an empty list left after
        // filtering.
        if (items == null || items.isEmpty()) {
            UIUtils.setViewVisibility(view, View.GONE);
            return;
        }

        DetailMoreAdapter adapter = new DetailMoreAdapter(mContext, items, this, mAvatarLoader);
        adapter.setType(type);
        view.setAdapter(adapter);

        int spacing = 0; //内部间距
        int padding = 0;
        int itemNum = items.size();
        // Centered rows pad both ends equally: width 1080, icon 150, space 30 and 3 items give
        // (1080 - 450 - 60) / 2 = 285. Many items can make this negative, which the guard below
        // rejects.
        if (needScrollCenter) {
            spacing = mResources.getDimensionPixelOffset(R.dimen.share_icon_space);
            padding = (mDlgWidth - mResources.getDimensionPixelOffset(R.dimen.share_icon_height) * itemNum - spacing * (itemNum - 1)) / 2;
        } else {
            // Overflowing rows fit four icons and leave a right offset so the fifth peeks in:
            // (1080 - 60 - 40 - 600) / 4 = 95 with offset 60, padding 40 and icon 150; short rows
            // split (1080 - 80 - 600) / 3 = 133 across three gaps.
            if (needStartScroller || items.size() > 4) {
                spacing = (mDlgWidth - mResources.getDimensionPixelOffset(R.dimen.share_right_offset) - mResources.getDimensionPixelOffset(R.dimen.share_dialog_padding) - mResources.getDimensionPixelOffset(R.dimen.share_icon_height) * 4) / 4;
            } else {
                spacing = (mDlgWidth - mResources.getDimensionPixelOffset(R.dimen.share_dialog_padding) * 2 - mResources.getDimensionPixelOffset(R.dimen.share_icon_height) * 4) / 3;
            }
            padding = mResources.getDimensionPixelOffset(R.dimen.share_dialog_padding);
        }
        // With non-positive spacing or negative padding no decoration is added and the row keeps
        // the adapter's default offsets.
        if ((spacing > 0) && (padding >= 0)) {
            SpacesItemDecoration itemDecoration = new SpacesItemDecoration(spacing, padding);
            // The view is matched by identity to find which stored decoration slot to replace.
            if (view == mRecyclerView) {
                if (null != mItemDecoration) {
                    mRecyclerView.removeItemDecoration(mItemDecoration);
                }

                mItemDecoration = itemDecoration;
            } else if (view == mRecyclerView2) {

                if (null != mItemDecoration2) {
                    mRecyclerView2.removeItemDecoration(mItemDecoration2);
                }

                mItemDecoration2 = itemDecoration;
            } else if (view == mRecyclerView3) {

                if (null != mItemDecoration3) {
                    mRecyclerView3.removeItemDecoration(mItemDecoration3);
                }

                mItemDecoration3 = itemDecoration;
            }

            view.addItemDecoration(itemDecoration);
        }
    }

    @Override
    public boolean onMoreActionItemClick(MoreItem item, View view, BaseDialog dialog) {
        if (PatchProxy.isSupport(new Object[]{item, view, dialog}, this, changeQuickRedirect, false, 43587,
                new Class[]{MoreItem.class, View.class, BaseDialog.class}, Boolean.TYPE)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{item, view, dialog}, this, changeQuickRedirect, false,
                    43587,
                    new Class[]{MoreItem.class, View.class, BaseDialog.class}, Boolean.TYPE);
        }

        boolean value = false;
        // Clicks arriving when the view is no longer valid, or with no listener, return false and
        // do not dismiss.
        if (isViewValid() && mListener != null) {
            value = mListener.onMoreActionItemClick(item, view, this);
            mIsShareIconClicked = true;
            // The listener gets this dialog and can call requestInterruptDissmiss during its
            // callback to keep the sheet open.
            if (!mInterruptDissmiss) {
                dismiss();
            }
        }
        // The interrupt request is cleared after every click, so it applies to one click only and
        // must be requested again each time.
        mInterruptDissmiss = false;
        return value;
    }

    /**
     * Only works if called before the check in onMoreActionItemClick, typically from the
     * listener's callback.
     */
    public void requestInterruptDissmiss() {
        mInterruptDissmiss = true;
    }

    public void onCancleClick() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 43588, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 43588, new Class[0], Void.TYPE);
            return;
        }

        // Ignored once the view is no longer valid.
        if (isViewValid()) {
            dismiss();
        }
    }

    /**
     * Items with id 3 are kept only when mHasQQ is true; every other id is always kept.
     */
    private boolean showAction(int id) {
        if (mHasQQ) {
            return true;
        }

        if (id != 3) {
            return true;
        }

        return false;
    }

    /**
     * Field initializers run before any constructor body, so this listener exists by the time
     * onCreate attaches it.
     */
    private final View.OnClickListener mOnClickCancelListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 43594,
                    new Class[]{View.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 43594,
                        new Class[]{View.class}, Void.TYPE);
                return;
            }

            BaseDialog.this.onCancleClick();
        }
    };

    public List<MoreItem> getItems(List<IAction> source) {
        if (PatchProxy.isSupport(new Object[]{source}, this, changeQuickRedirect, false, 43589,
                new Class[]{List.class}, List.class)) {
            return (List<MoreItem>) PatchProxy.accessDispatch(new Object[]{source}, this, changeQuickRedirect, false, 43589,
                    new Class[]{List.class}, List.class);
        }

        // Returns null, not an empty list, for a null or empty source; callers test both cases.
        if (null == source || source.isEmpty()) {
            return null;
        }

        List<MoreItem> value = new ArrayList<>();
        for (IAction it : source) {
            int id = it.getItemId();
            // Filtered actions are dropped entirely, so row sizes and the 4-item overflow checks
            // count only shown items.
            if (!showAction(id)) {
                continue;
            }
            MoreItem item = new MoreItem();
            item.actionId = id;
            item.icon = it.getIconId();
            item.text = it.getTextId();
            item.status = it.getStatus();
            item.extra = it.getExtra();
            item.iconUrl = it.getIconUrl();
            // Keeps the source IAction so a click handler can reach the original action.
            item.action = it;
            value.add(item);
        }
        return value;
    }

    @Override
    public void dismiss() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 43590, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 43590, new Class[0], Void.TYPE);
            return;
        }

        // Logs a cancel only when no icon was clicked, a context and event name exist, and dismiss
        // events are enabled.
        if (!mIsShareIconClicked && null != mContext && !StringUtils.isEmpty(mEventName) && shouldDismissEvent) {
            MobClickCombiner.onEvent(mContext, mEventName, DIALOG_CANCEL_LABEL, eventValue, eventExtValue, mExtJsonObj);
        }

        // The loader and task info are null if dismiss runs before onCreate, hence the checks;
        // cancelling them stops pending avatar loads.
        if (null != mAvatarLoader) {
            mAvatarLoader.stop();
        }

        if (null != mTaskInfo) {
            mTaskInfo.setCanceled();
        }

        super.dismiss();
    }

    public void tryRefreshTheme() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 43591, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 43591, new Class[0], Void.TYPE);
            return;
        }

        boolean isNight = ThemeConfig.isNightModeToggled();
        // mIsNightMode starts false, so on the first call nothing is restyled unless night mode is
        // on.
        if (isNight == this.mIsNightMode) {
            return;
        }

        this.onDayNightModeChanged(isNight);
    }

    public void onDayNightModeChanged(boolean isNightMode) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isNightMode ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 43592,
                new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isNightMode ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false,
                    43592,
                    new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }

        // Stored first so the next tryRefreshTheme call sees no change and returns early.
        this.mIsNightMode = isNightMode;
        UIUtils.setViewBackgroundWithPadding(this.findViewById(R.id.detail_bg), mResources, ThemeR.getId(R.color.detail_more_bg, this.mIsNightMode));
        mCancelBtn.setTextColor(mResources.getColorStateList(ThemeR.getId(R.color.zi1, this.mIsNightMode)));
        UIUtils.setViewBackgroundWithPadding(mCancelBtn, ThemeR.getId(R.drawable.action_dialog_cancel_btn_bg, this.mIsNightMode));
        UIUtils.setViewBackgroundWithPadding(mContentDivider, mResources, ThemeR.getId(R.color.ssxinxian1, this.mIsNightMode));
        UIUtils.setViewBackgroundWithPadding(mContentDivider2, mResources, ThemeR.getId(R.color.ssxinxian1, this.mIsNightMode));
        UIUtils.setViewBackgroundWithPadding(mDivider, mResources, ThemeR.getId(R.color.ssxinxian1, this.mIsNightMode));
        // Each row's adapter restyles its own items; rows that were hidden have no adapter and are
        // skipped.
        if (null != mRecyclerView) {
            RecyclerViewWrapper.Adapter adapter = mRecyclerView.getAdapter();
            if (null != adapter && adapter instanceof DetailMoreAdapter) {
                ((DetailMoreAdapter) adapter).tryRefreshTheme();
            }

        }

        if (null != mRecyclerView2) {
            RecyclerViewWrapper.Adapter adapter = mRecyclerView2.getAdapter();
            if (null != adapter && adapter instanceof DetailMoreAdapter) {
                ((DetailMoreAdapter) adapter).tryRefreshTheme();
            }

        }

        if (null != mRecyclerView3) {
            RecyclerViewWrapper.Adapter adapter = mRecyclerView3.getAdapter();
            if (null != adapter && adapter instanceof DetailMoreAdapter) {
                ((DetailMoreAdapter) adapter).tryRefreshTheme();
            }

        }

    }

    /**
     * Gives the first item left padding and the last item right padding, with a fixed gap between
     * neighbors.
     */
    public static class SpacesItemDecoration extends RecyclerViewWrapper.ItemDecoration {
        public static ChangeQuickRedirect changeQuickRedirect;
        private int space;
        private int padding;

        public SpacesItemDecoration(int space, int padding) {
            this.space = space;
            this.padding = padding;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerViewWrapper parent, RecyclerViewWrapper.State state) {
            if (PatchProxy.isSupport(new Object[]{outRect, view, parent, state}, this, changeQuickRedirect, false, 43596,
                    new Class[]{Rect.class, View.class, RecyclerViewWrapper.class, RecyclerViewWrapper.State.class},
                    Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{outRect, view, parent, state}, this, changeQuickRedirect, false,
                        43596,
                        new Class[]{Rect.class, View.class, RecyclerViewWrapper.class, RecyclerViewWrapper.State.class},
                        Void.TYPE);
                return;
            }

            // Views whose tag is not a row view holder get no offsets at all.
            Object obj = view.getTag();
            if (!(obj instanceof DetailMoreAdapter.DetailMoreViewHolder)) {
                return;
            }
            DetailMoreAdapter.DetailMoreViewHolder holder = (DetailMoreAdapter.DetailMoreViewHolder) obj;
            int position = holder.getPosition();
            // With 3 items, space 95 and padding 40, offsets are left 40 right 95, left 0 right
            // 95, left 0 right 40.
            if (position == 0) {
                outRect.left = padding;
            } else {
                outRect.left = 0;
            }

            // A single-item row is both first and last, so it gets padding on both sides.
            if (position != state.getItemCount() - 1) {
                outRect.right = space;
            } else {
                outRect.right = padding;
            }
        }
    }

    /**
     * Builds a MoreItem for display in mPgcUser; the boolean is stored as its extra value and
     * nothing here adds it to any row.
     */
    public void setPgcUser(String name, boolean isSubscribeText, String avatarUrl) {
        if (PatchProxy.isSupport(new Object[]{name, new Byte(isSubscribeText ? (byte) 1 : (byte) 0), avatarUrl}, this, changeQuickRedirect, false, 43593,
                new Class[]{String.class, Boolean.TYPE, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{name, new Byte(isSubscribeText ? (byte) 1 : (byte) 0), avatarUrl}, this, changeQuickRedirect, false,
                    43593,
                    new Class[]{String.class, Boolean.TYPE, String.class}, Void.TYPE);
            return;
        }

        mPgcUser = new MoreItem();
        mPgcUser.textStr = name;
        mPgcUser.iconUrl = avatarUrl;
        mPgcUser.extra = isSubscribeText;
    }

    /**
     * This object is attached to the cancel event logged in dismiss.
     */
    public void setExtJsonObj(JSONObject mExtJsonObj) {
        this.mExtJsonObj = mExtJsonObj;
    }

    /**
     * Static, so the flag is shared by every instance of this dialog.
     */
    public static void setScreenSocial(boolean is) {
        sScreenSocial = is;
    }
}
