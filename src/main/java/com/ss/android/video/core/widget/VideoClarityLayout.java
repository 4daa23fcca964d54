/*
 * Builds and drives a pop-up list of video clarity choices that fades in above a clarity control
 * TextView inside a video view. initViews inflates the list wrapper into the video view and
 * setClarityViewClickListener adopts the control, so both must run before the other methods, most
 * of which use mAreaClarity or mAreaClarityControl without a null check.
 * restoreClaritySelectByCache fills the list with one item per VideoInfo, and tapping an item
 * saves the choice in AppData and routes it through setSelectClarityItem. That method reports the
 * change, updates which items are selected, asks the INewMediaCallback to switch and hides the
 * list. Each item keeps its VideoInfo as its view tag and its selected flag as the current choice,
 * which getSelectClarity reads back.
 */
package com.ss.android.video.core.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.common.utility.UIUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.feature.video.MediaHelper;
import com.ss.android.common.app.AbsApplication;
import com.ss.android.video.R;
import com.ss.android.video.common.util.VideoHelper;
import com.ss.android.video.common.util.VideoUtils;
import com.ss.android.video.core.INewMediaCallback;
import com.ss.android.video.statistics.NewVideoEventManager;
import com.ss.ttvideoengine.model.VideoInfo;

import java.lang.ref.WeakReference;

public class VideoClarityLayout {

    /**
     * Passed to every PatchProxy check in this class; each anonymous listener declares its own
     * field of the same name, which shadows this one inside it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Milliseconds, used for both the fade-in and the fade-out of the wrapper.
     */
    private static final int CLARITY_LAYOUT_ANIM_TIME = 200;
    /**
     * Outer pop-up; its visibility is what the control's click handler tests to decide between
     * opening and closing.
     */
    private ViewGroup mAreaClarityWrapper;
    /**
     * Holds one item view per clarity; each item's tag is its VideoInfo and its selected flag
     * marks the current choice.
     */
    private ViewGroup mAreaClarity;
    private TextView mAreaClarityControl;
    private INewMediaCallback mMediaCallback;
    /**
     * Number of non-auto items, recounted only in restoreClaritySelectByCache and reset in
     * resetClaritySelectors; every event sent to mEventManager carries it.
     */
    private int mClarityCountNotIncludeAuto = 0;
    private NewVideoEventManager mEventManager;
    /**
     * Held weakly so this object does not keep the caller's Context alive; getContext falls back
     * to mAppContext once it is cleared.
     */
    private WeakReference<Context> mContextRef;
    private Context mAppContext;

    public void initViews(Context context, View videoView) {
        // When PatchProxy reports support for this call, the arguments are forwarded through
        // accessDispatch and the body below is skipped; every method here opens the same way.
        if (PatchProxy.isSupport(new Object[]{context, videoView}, this, changeQuickRedirect, false, 56751, new Class[]{Context.class, View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, videoView}, this, changeQuickRedirect, false, 56751, new Class[]{Context.class, View.class}, Void.TYPE);
            return;
        }
        // The video view must be a ViewGroup because the wrapper layout is inflated straight into
        // it.
        if (context == null || !(videoView instanceof ViewGroup)) {
            return;
        }
        mContextRef = new WeakReference<>(context);
        this.mAppContext = AbsApplication.getInst();
        // With a root given and no attach flag, inflate attaches the layout to videoView and
        // returns videoView itself, so both lookups below search the whole video view.
        View contentView = LayoutInflater.from(context).inflate(R.layout.video_clarity_wrapper_area, (ViewGroup) videoView);
        mAreaClarityWrapper = contentView.findViewById(R.id.video_clarity_wrapper_area);
        mAreaClarity = contentView.findViewById(R.id.video_clarity_area);
    }

    /**
     * Also called from setMediaViewCallback, which replaces this manager with the callback's own.
     */
    public void initData(NewVideoEventManager eventManager) {
        this.mEventManager = eventManager;
    }

    private Context getContext() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 56752, new Class[0], Context.class)) {
            return (Context) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 56752, new Class[0], Context.class);
        }
        // Returns the weakly held context if still alive, else the application context; before
        // initViews both are null and the result is null.
        Context context = mContextRef != null ? mContextRef.get() : null;
        return context == null ? mAppContext : context;
    }

    public void setClarityViewClickListener(TextView clarityView) {
        if (PatchProxy.isSupport(new Object[]{clarityView}, this, changeQuickRedirect, false, 56753, new Class[]{TextView.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{clarityView}, this, changeQuickRedirect, false, 56753, new Class[]{TextView.class}, Void.TYPE);
            return;
        }
        if (clarityView == null) {
            return;
        }
        mAreaClarityControl = clarityView;
        mAreaClarityControl.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View view) {
                if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 56767, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 56767, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                // While the wrapper is VISIBLE, including during a fade-out, a tap closes it;
                // otherwise a tap tries to open it.
                if (mAreaClarityWrapper.getVisibility() == View.VISIBLE) {
                    hideVideoClarityArea(true);
                } else {
                    // With zero or one item there is nothing to choose, so the list is not opened
                    // and no event is sent.
                    if (mAreaClarity.getChildCount() <= 1) {
                        return;
                    }
                    //发送展示次级清晰度浮层消息
                    if (mEventManager != null) {
                        mEventManager.handleVideoClarityControlAreaClickEvent(mClarityCountNotIncludeAuto);
                    }
                    showVideoClarityArea();
                }
            }
        });
    }

    private void showVideoClarityArea() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 56754, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 56754, new Class[0], Void.TYPE);
            return;
        }
        // only shown when there are at least two clarity options
        if (mAreaClarity == null || mAreaClarity.getChildCount() < 2 || mAreaClarityWrapper == null) {
            return;
        }
        // set clarity wrapper size and position
        int left = mAreaClarityControl.getLeft() + ((View) mAreaClarityControl.getParent()).getLeft();
        int top = mAreaClarityControl.getTop() + ((View) mAreaClarityControl.getParent()).getTop();
        // The centre is shifted by half the padding difference; for example left 300, width 80,
        // padding left 10 and right 4 give 300 + 40 + 3 = 343.
        int leftAndRightPadding = mAreaClarityControl.getPaddingLeft() - mAreaClarityControl.getPaddingRight();
        int clarityControlCenterPointX = left + mAreaClarityControl.getWidth() / 2 + leftAndRightPadding / 2;
        int itemCount = mAreaClarity.getChildCount();
        // Height is items × (font size + 2 × item padding) + 2 × wrapper padding; with 3 items,
        // font 14, item padding 8 and wrapper padding 6 that is 3 × 30 + 12 = 102 px.
        int wrapperHeightWithPadding = itemCount * (getContext().getResources().getDimensionPixelOffset(R.dimen.video_clarity_item_fontsize) + getContext().getResources().getDimensionPixelOffset(R.dimen.video_clarity_item_paddingTopOrBottom) * 2) + getContext().getResources().getDimensionPixelOffset(R.dimen.video_clarity_wrapper_padding) * 2;
        // Centres the fixed-width wrapper on the control's centre; the margin can go negative when
        // the control sits near the left edge.
        int leftMarginWithPadding = clarityControlCenterPointX - getContext().getResources().getDimensionPixelOffset(R.dimen.video_clarity_wrapper_width) / 2;
        RelativeLayout.LayoutParams clarityWrapperLP = new RelativeLayout.LayoutParams(getContext().getResources().getDimensionPixelOffset(R.dimen.video_clarity_wrapper_width), wrapperHeightWithPadding);
        // A top margin of top minus height places the wrapper's bottom edge on the control's top
        // edge.
        clarityWrapperLP.setMargins(leftMarginWithPadding, top - wrapperHeightWithPadding, 0, 0);
        mAreaClarityWrapper.setLayoutParams(clarityWrapperLP);
        mAreaClarityWrapper.setVisibility(View.VISIBLE);
        // Starting from alpha 0 gives a fade to 0.9; clearing the listener keeps the hide listener
        // set by an earlier fade-out from making this fade-in end in GONE.
        mAreaClarityWrapper.setAlpha(0.f);
        mAreaClarityWrapper.animate().alpha(0.9f).setDuration(CLARITY_LAYOUT_ANIM_TIME).setListener(null);
    }

    public void hideVideoClarityArea(boolean animate) {
        if (PatchProxy.isSupport(new Object[]{animate ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false, 56755, new Class[]{boolean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{animate ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false, 56755, new Class[]{boolean.class}, Void.TYPE);
            return;
        }
        // Only GONE counts as hidden; an INVISIBLE wrapper is still faded out.
        if (mAreaClarityWrapper == null || mAreaClarityWrapper.getVisibility() == View.GONE) {
            return;
        }
        // The animated path sets GONE only when the fade ends, so the wrapper reports VISIBLE
        // until then.
        if (animate) {
            mAreaClarityWrapper.animate().alpha(0.f).setDuration(CLARITY_LAYOUT_ANIM_TIME)
                    .setListener(new AnimatorListenerAdapter() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, 56768, new Class[]{Animator.class}, Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, 56768, new Class[]{Animator.class}, Void.TYPE);
                                return;
                            }
                            mAreaClarityWrapper.setVisibility(View.GONE);
                        }
                    });
        } else {
            mAreaClarityWrapper.setVisibility(View.GONE);
        }
    }

    /**
     * Shows only the control, not the list, and reports that the control was shown along with the
     * non-auto clarity count.
     */
    public void enterFullScreen(View clarityControl) {
        if (PatchProxy.isSupport(new Object[]{clarityControl}, this, changeQuickRedirect, false, 56756, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{clarityControl}, this, changeQuickRedirect, false, 56756, new Class[]{View.class}, Void.TYPE);
            return;
        }
        if (clarityControl == null) {
            return;
        }

        //发送展示清晰度控制区域消息
        if (mEventManager != null) {
            mEventManager.handleVideoClarityControlAreaShowEvent(mClarityCountNotIncludeAuto);
        }

        UIUtils.setViewVisibility(clarityControl, View.VISIBLE);
    }

    public void exitFullScreen() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 56757, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 56757, new Class[0], Void.TYPE);
            return;
        }
        // Hides at once without a fade so no animation outlives the full-screen state.
        hideVideoClarityArea(false);
    }

    /**
     * Creates a new video clarity type item
     */
    private View createClarityTypeItem(VideoInfo videoInfo, ViewGroup container) {
        if (PatchProxy.isSupport(new Object[]{videoInfo, container}, this, changeQuickRedirect, false, 56758, new Class[]{VideoInfo.class, ViewGroup.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{videoInfo, container}, this, changeQuickRedirect, false, 56758, new Class[]{VideoInfo.class, ViewGroup.class}, View.class);
        }
        // Inflated unattached so it gets layout params from the container; it is added to the
        // container at the end of this method.
        TextView newOption = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.video_clarity_item, container, false);
        // Only the first item gets zero margins; later items keep the margins from their layout.
        if (container.getChildCount() <= 0) {
            UIUtils.updateLayoutMargin(newOption, 0, 0, 0, 0);
        }
        newOption.setSelected(false);
        newOption.setText(VideoUtils.definitionToString(videoInfo.mDefinition, videoInfo.isAutoDefinition));
        // The tag is what the click handler, the selection loops and getSelectClarity read back.
        newOption.setTag(videoInfo);
        newOption.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 56769, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 56769, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                // A missing or foreign tag ends the click without any change.
                if (!(v.getTag() instanceof VideoInfo)) {
                    return;
                }
                VideoInfo selectVideoInfo = (VideoInfo) v.getTag();
                if (selectVideoInfo == null) {
                    return;
                }
                // Choosing auto relabels every auto item with its current definition and stores
                // "auto" as both the cached clarity and the user's choice.
                if (selectVideoInfo.isAutoDefinition) {
                    updateAutoClarityItem();
                    AppData.inst().setVideoCacheClarityDefinition("auto");
                    AppData.inst().saveVideoClaritySelectedByUser("auto");
                } else {
                    // 恢复自动清晰度item的标题
                    recoverAutoClarityItem();
                    // The concrete definition string is stored as both the cached clarity and the
                    // user's choice.
                    AppData.inst().setVideoCacheClarityDefinition(selectVideoInfo.mDefinition);
                    AppData.inst().saveVideoClaritySelectedByUser(selectVideoInfo.mDefinition);
                }
                // Passing the tapped view as non-null marks this as a user switch, which lets
                // setSelectClarityItem request the playback change and close the list.
                setSelectClarityItem(selectVideoInfo, v, false);
                // Any manual pick clears this shared static flag.
                VideoHelper.USE_LOWEST_CLARITY_IN_MOBILE = false;
            }
        });
        // Items are appended, so list order follows the order of the array given to
        // restoreClaritySelectByCache.
        container.addView(newOption);
        return newOption;
    }

    /**
     * Relabels every auto item with VideoUtils.getAutoDefinitionString for its own definition;
     * children without a VideoInfo tag are skipped.
     */
    void updateAutoClarityItem() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 56759, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 56759, new Class[0], Void.TYPE);
            return;
        }
        if (mAreaClarity == null || mAreaClarity.getChildCount() == 0) {
            return;
        }
        int clarityNum = mAreaClarity.getChildCount();
        for (int i = 0; i < clarityNum; ++i) {
            if (!(mAreaClarity.getChildAt(i).getTag() instanceof VideoInfo)) {
                continue;
            }
            VideoInfo tempVideoInfo = (VideoInfo) mAreaClarity.getChildAt(i).getTag();
            if (tempVideoInfo.isAutoDefinition) {
                View tempClarityItemView = mAreaClarity.getChildAt(i);
                if (tempClarityItemView instanceof TextView) {
                    ((TextView) tempClarityItemView).setText(VideoUtils.getAutoDefinitionString(tempVideoInfo.mDefinition, true));
                }
            }
        }
    }

    /**
     * Sets every auto item back to the plain auto label from resources, undoing
     * updateAutoClarityItem.
     */
    void recoverAutoClarityItem() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 56760, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 56760, new Class[0], Void.TYPE);
            return;
        }
        if (mAreaClarity == null || mAreaClarity.getChildCount() == 0) {
            return;
        }
        int clarityNum = mAreaClarity.getChildCount();
        for (int i = 0; i < clarityNum; ++i) {
            if (!(mAreaClarity.getChildAt(i).getTag() instanceof VideoInfo)) {
                continue;
            }
            VideoInfo tempVideoInfo = (VideoInfo) mAreaClarity.getChildAt(i).getTag();
            if (tempVideoInfo.isAutoDefinition) {
                View tempClarityItemView = mAreaClarity.getChildAt(i);
                if (tempClarityItemView instanceof TextView) {
                    ((TextView) tempClarityItemView).setText(getContext().getString(R.string.video_clarity_auto));
                }
            }
        }
    }

    /**
     * @param autoSwitchClarityIndicate 自动切换清晰度标志，主要用于埋点
     */
    public void setSelectClarityItem(VideoInfo videoInfo, View itemView, boolean autoSwitchClarityIndicate) {
        if (PatchProxy.isSupport(new Object[]{videoInfo, itemView, autoSwitchClarityIndicate ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false, 56761, new Class[]{VideoInfo.class, View.class, boolean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{videoInfo, itemView, autoSwitchClarityIndicate ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false, 56761, new Class[]{VideoInfo.class, View.class, boolean.class}, Void.TYPE);
            return;
        }

        // A null target leaves the list untouched.
        if (videoInfo == null) {
            return;
        }

        // The previous choice is read before the loop below overwrites the selected flags; if no
        // item is selected the method returns without changing anything.
        VideoInfo lastClarityInfo = getSelectClarity();
        if (lastClarityInfo == null) {
            return;
        }

        // The change event is sent only when the previous choice has a non-empty definition; its
        // last argument is true when no item view was passed in.
        if (mEventManager != null && !TextUtils.isEmpty(lastClarityInfo.mDefinition)) {
            //发送清晰度切换消息
            mEventManager.handleVideoClarityChangeSelectEvent(autoSwitchClarityIndicate,
                    MediaHelper.parseAutoDefinition(lastClarityInfo.mDefinition, lastClarityInfo.isAutoDefinition).toUpperCase(),
                    MediaHelper.parseAutoDefinition(videoInfo.mDefinition, videoInfo.isAutoDefinition).toUpperCase(),
                    mClarityCountNotIncludeAuto, itemView == null);
        }

        // auto definitionString 与 非auto definitionString对比时， auto -> 自动，etc : FHD，HD
        String selectVideoClarityString;
        // Auto items compare by the one shared auto label, so selecting any auto item marks every
        // auto item, while non-auto items compare by definitionToString.
        if (videoInfo.isAutoDefinition) {
            selectVideoClarityString = getContext().getString(R.string.video_clarity_auto);
        } else {
            selectVideoClarityString = VideoUtils.definitionToString(videoInfo.mDefinition, videoInfo.isAutoDefinition);
        }
        for (int i = 0; i < mAreaClarity.getChildCount(); ++i) {
            View view = mAreaClarity.getChildAt(i);
            if (!(view.getTag() instanceof VideoInfo)) {
                continue;
            }

            VideoInfo info = (VideoInfo) view.getTag();
            String tempItemClarityString;
            if (info.isAutoDefinition) {
                tempItemClarityString = getContext().getString(R.string.video_clarity_auto);
            } else {
                tempItemClarityString = VideoUtils.definitionToString(info.mDefinition, info.isAutoDefinition);
            }
            // Several items can end up selected when their strings match; getSelectClarity then
            // returns the first of them.
            view.setSelected(TextUtils.equals(tempItemClarityString, selectVideoClarityString));
        }

        // A switch is requested only for a tapped item or an automatic switch, and only when
        // VideoHelper.canChangeClarity allows it; a call with a null view and a false flag just
        // updates the UI.
        if ((autoSwitchClarityIndicate || itemView != null) && VideoHelper.canChangeClarity(lastClarityInfo, videoInfo) && mMediaCallback != null) {
            //播放集中处理清晰度的逻辑
            mMediaCallback.handleClarityChange();
        }

        //修改展示的清晰度text和颜色
        changeAreaClarityControlTextAndColor(videoInfo);

        // Same condition as the switch request: only a tap or an automatic switch closes the list.
        if (autoSwitchClarityIndicate || itemView != null) {
            hideVideoClarityArea(true);
        }

        // Runs after the selection update so the auto items show the definition that auto
        // currently resolves to.
        if (videoInfo.isAutoDefinition) {
            updateAutoClarityItem();
        }
    }

    /**
     * Setting a non-null callback also takes its event manager; a null callback leaves the earlier
     * manager in place.
     */
    public void setMediaViewCallback(INewMediaCallback callback) {
        if (PatchProxy.isSupport(new Object[]{callback}, this, changeQuickRedirect, false, 56762, new Class[]{INewMediaCallback.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{callback}, this, changeQuickRedirect, false, 56762, new Class[]{INewMediaCallback.class}, Void.TYPE);
            return;
        }
        mMediaCallback = callback;
        if (mMediaCallback != null) {
            initData(mMediaCallback.getVideoEventManager());
        }
    }

    private void changeAreaClarityControlTextAndColor(VideoInfo info) {
        if (PatchProxy.isSupport(new Object[]{info}, this, changeQuickRedirect, false, 56763, new Class[]{VideoInfo.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{info}, this, changeQuickRedirect, false, 56763, new Class[]{VideoInfo.class}, Void.TYPE);
            return;
        }
        // The control shows the same definitionToString text the items use.
        String controlTitle = VideoUtils.definitionToString(info.mDefinition, info.isAutoDefinition);
        mAreaClarityControl.setText(controlTitle);
        // 当清晰度多于一种时，显示按钮使用不同的文字颜色
        mAreaClarityControl.setTextColor(getContext().getResources().getColor(
                mAreaClarity.getChildCount() > 1 ? R.color.ssxinzi12 : R.color.ssxinzi11));
    }

    /**
     * Rebuilds the list from videoInfoArr and marks the item matching selectVideoInfo without
     * sending events or requesting a switch.
     */
    public void restoreClaritySelectByCache(VideoInfo selectVideoInfo, VideoInfo... videoInfoArr) {
        if (PatchProxy.isSupport(new Object[]{selectVideoInfo, videoInfoArr}, this, changeQuickRedirect, false, 56764, new Class[]{VideoInfo.class, VideoInfo[].class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{selectVideoInfo, videoInfoArr}, this, changeQuickRedirect, false, 56764, new Class[]{VideoInfo.class, VideoInfo[].class}, Void.TYPE);
            return;
        }
        if (selectVideoInfo == null) {
            return;
        }
        // clear first
        if (mAreaClarity.getChildCount() > 0) {
            mAreaClarity.removeAllViews();
        }
        mClarityCountNotIncludeAuto = 0;
        // create clarity items
        for (VideoInfo videoInfo : videoInfoArr) {
            // Null entries are skipped and neither create an item nor count.
            if (videoInfo == null) {
                continue;
            }
            View itemView = createClarityTypeItem(videoInfo, mAreaClarity);
            String selectVideoClarityString = VideoUtils.definitionToString(selectVideoInfo.mDefinition, selectVideoInfo.isAutoDefinition);
            String tempItemClarityString = VideoUtils.definitionToString(videoInfo.mDefinition, videoInfo.isAutoDefinition);
            // Here the match uses definitionToString for auto items too, unlike
            // setSelectClarityItem, so an auto item is selected only when its string equals the
            // target's.
            itemView.setSelected(TextUtils.equals(selectVideoClarityString, tempItemClarityString));

            // Auto items are left out of the count reported in events.
            if (!videoInfo.isAutoDefinition) {
                mClarityCountNotIncludeAuto++;
            }
        }

        // Runs after all items are added so the colour choice sees the final child count.
        changeAreaClarityControlTextAndColor(selectVideoInfo);

        if (selectVideoInfo.isAutoDefinition) {
            updateAutoClarityItem();
        }
    }

    /**
     * Empties the list, zeroes the count and shows the low-clarity label; since the list is then
     * empty, the colour test always picks ssxinzi11.
     */
    public void resetClaritySelectors() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 56765, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 56765, new Class[0], Void.TYPE);
            return;
        }
        mAreaClarity.removeAllViews();
        mClarityCountNotIncludeAuto = 0;
        mAreaClarityControl.setText(getContext().getString(R.string.video_clarity_low));
        // 当清晰度多于一种时，显示按钮使用不同的文字颜色
        mAreaClarityControl.setTextColor(getContext().getResources().getColor(
                mAreaClarity.getChildCount() > 1 ? R.color.ssxinzi12 : R.color.ssxinzi11));
    }

    /**
     * Returns the tag of the first selected item carrying a VideoInfo, or null when the list is
     * empty or nothing is selected.
     */
    public VideoInfo getSelectClarity() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 56766, new Class[0], VideoInfo.class)) {
            return (VideoInfo) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 56766, new Class[0], VideoInfo.class);
        }
        // get the first selected option's VideoInfo object
        VideoInfo selectVideoInfo = null;
        for (int i = 0; i < mAreaClarity.getChildCount(); ++i) {
            View view = mAreaClarity.getChildAt(i);
            if (view.isSelected() && (view.getTag() instanceof VideoInfo)) {
                selectVideoInfo = (VideoInfo) view.getTag();
                break;
            }
        }
        return selectVideoInfo;
    }
}
