package com.ss.android.video.core.videoview.normalvideo;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Rect;
import android.os.Message;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.bytedance.common.utility.UIUtils;
import com.bytedance.common.utility.collection.WeakHandler;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.article.base.feature.video.IMediaViewLayout;
import com.ss.android.image.AsyncImageView;
import com.ss.android.video.R;
import com.ss.android.video.common.util.ClarityToast;
import com.ss.android.video.common.util.ScreenOrientationHelper;
import com.ss.android.video.common.util.VideoDebugUtils;
import com.ss.android.video.common.widget.viewobserver.VideoViewObserver;
import com.ss.android.video.core.INewMediaCallback;
import com.ss.android.video.core.widget.VideoAutoplayLayout;
import com.ss.android.video.core.widget.VideoNewCoverLayout;
import com.ss.android.video.core.widget.VideoOnTouchLayout;
import com.ss.android.video.core.widget.VideoTrafficTipLayout;
import com.ss.android.video.renderview.IRenderCallback;

/**
 * Switches the video controls between normal and full-screen styling and reacts to handler
 * messages for rotation, hiding the toolbar, the loading view and the award toast. The full-screen
 * pass saves each original value so the reset pass can put it back.
 */
public class NewMediaViewLayout extends INewMediaLayout.Stub implements WeakHandler.IHandler, IMediaViewLayout, ScreenOrientationHelper.OnScreenOrientationChangedListener, VideoViewObserver, VideoOnTouchLayout.IVideoOnTouchCallback, VideoTrafficTipLayout.IVideoTrafficTipCallback, IRenderCallback {
    private static final String TAG = "NewMediaViewLayout";
    public static ChangeQuickRedirect changeQuickRedirect;

    private final static int HIDE_VIEW = 1;
    private final static int HANDLE_ORIENTION = 2;
    private final static int SHOW_LOADING_VIEW = 3;
    private final static int HIDE_AWARD_TOAST = 6;
    private final static int WATERMARK_RIGHT_MARGIN = 20;// dp
    private final static int WATERMARK_BOTTOM_MARGIN = 35;// dp
    private final static float FULL_SCRENN_TEXT_SIZE = 14;//sp
    private final static float FULL_SCRENN_TEXT_DEF_ALPHA = 0.85f;// 0~1, 1 equals not transparent
    private final static float DEF_TOAST_ANIMATION_DURATION = 300.0f;// ms

    private Context mContext;

    private ImageView mFullScreenBtn;
    private TextView mTopTitleTv;//小屏上的标题
    private ColorStateList topTitleTvColor; //小屏的标题文字颜色
    private float topTitleTvAlpha;
    private ImageView mPlayBtn;
    private TextView mTimeDesPlay;
    private float timeDesPlayAlpha;
    private ColorStateList timeDesPlayTextColor;
    private float timeDesPlayTextSize;

    private TextView mTimeDesLeftTime;
    private float timeDesLeftTimeTextSize;
    private float timeDesLeftTimeAlpha;
    private ColorStateList timeDesLeftTimeTextColor;

    private INewMediaCallback mCallback;
    private ValueAnimator animator;
    private VideoAutoplayLayout mVideoAutoplayLayout;
    private Article nextVideo;
    private VideoNewCoverLayout.ShareListener mShareListener;
    private Article mCurrentArticle;
    private boolean isCancelFullScreen;
    private long rotateActionTime;//旋转过程中的时间控制
    private boolean autoRotate;
    private boolean mIsListPlay;
    private boolean mIsPlayIcon;
    private View mBottomLayout;//包含播放按钮，全屏按钮的底部区域
    private View mTopLayout;//包含标题和返回键的顶部区域
    private int bottomLayoutHeight;
    private int topLayoutHeight;
    private Rect timeDesPlayMarginRect;
    private Rect timeDesLeftTimeMarginRect;
    private Rect topTitleTvMarginRect;
    private Rect fullScrennBtnMarginRect;
    private View mAwardLayout;
    private TextView mAwardText;

    private LinearLayout mShareFullScreenContainer;
    private ImageView mWatermarkView;
    private String mThirdImageUrl;
    private AsyncImageView mMediaThirdParty;

    private void setFullScreenLayout() {
        // If PatchProxy reports a patch for this method id, the patched body runs instead and
        // nothing below executes. The same guard opens every method here.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 56584, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 56584, new Class[0], Void.TYPE);
            return;
        }
        VideoDebugUtils.onVideoLog(TAG, "setFullScreenLayout");
        DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
        // Each original value is saved right before it is overridden. resetScreenLayout restores
        // whatever the most recent call saved, so this should run once per entry into full screen.
        if (mTimeDesPlay != null) {
            //for textsize
            timeDesPlayTextSize = mTimeDesPlay.getTextSize();
            mTimeDesPlay.setTextSize(TypedValue.COMPLEX_UNIT_SP, FULL_SCRENN_TEXT_SIZE);
            //for color
            timeDesPlayTextColor = mTimeDesPlay.getTextColors();
            // The color is replaced only when the original list was read, so the reset always has
            // that list to put back.
            if (timeDesPlayTextColor != null) {
                mTimeDesPlay.setTextColor(getContext().getResources().getColor(R.color.ssxinzi15));
            }
            //for alpha
            timeDesPlayAlpha = mTimeDesPlay.getAlpha();
            mTimeDesPlay.setAlpha(FULL_SCRENN_TEXT_DEF_ALPHA);
            //for shadow
                //(radius, dx, dy, color)
            mTimeDesPlay.setShadowLayer(0, UIUtils.dip2Px(mContext, 0.5f), UIUtils.dip2Px(mContext, 0.5f), getContext().getResources().getColor(R.color.video_shaoow_color_fullscreen));

            //for margin
            ViewGroup.LayoutParams timeDesLeftTimeLayoutParams = mTimeDesPlay.getLayoutParams();
            // The margins are saved and changed only for MarginLayoutParams. Otherwise the rect
            // keeps its previous contents, and the reset still applies them.
            if (timeDesLeftTimeLayoutParams instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams timeDesLeftTimeMarginLayoutParams = (ViewGroup.MarginLayoutParams) timeDesLeftTimeLayoutParams;
                timeDesPlayMarginRect.set(timeDesLeftTimeMarginLayoutParams.leftMargin, timeDesLeftTimeMarginLayoutParams.topMargin, timeDesLeftTimeMarginLayoutParams.rightMargin, timeDesLeftTimeMarginLayoutParams.bottomMargin);
                // Left becomes 16dp and right 14dp, while top and bottom stay as saved.
                // applyDimension is truncated by the int cast: 16dp at density 2.0 gives 32px, and
                // 1dp at density 1.5 gives 1.5, which becomes 1.
                UIUtils.updateLayoutMargin(mTimeDesPlay, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, dm), timeDesPlayMarginRect.top, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14, dm), timeDesPlayMarginRect.bottom);
            }

        }

        if (mTimeDesLeftTime != null) {
            //for textsize
            timeDesLeftTimeTextSize = mTimeDesLeftTime.getTextSize();
            mTimeDesLeftTime.setTextSize(TypedValue.COMPLEX_UNIT_SP, FULL_SCRENN_TEXT_SIZE);
            //for color
            timeDesLeftTimeTextColor = mTimeDesLeftTime.getTextColors();
            if (timeDesLeftTimeTextColor != null) {
                mTimeDesLeftTime.setTextColor(mContext.getResources().getColor(R.color.ssxinzi15));
            }
            //for alpha
            timeDesLeftTimeAlpha = mTimeDesLeftTime.getAlpha();
            mTimeDesLeftTime.setAlpha(FULL_SCRENN_TEXT_DEF_ALPHA);
            //for shadow
            //(radius, dx, dy, color)
            mTimeDesLeftTime.setShadowLayer(0, UIUtils.dip2Px(mContext, 0.5f), UIUtils.dip2Px(mContext, 0.5f), getContext().getResources().getColor(R.color.video_shaoow_color_fullscreen));

            //for margin
            ViewGroup.LayoutParams timeDesLeftTimeLayoutParams = mTimeDesLeftTime.getLayoutParams();
            if (timeDesLeftTimeLayoutParams instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams timeDesLeftTimeMarginLayoutParams = (ViewGroup.MarginLayoutParams) timeDesLeftTimeLayoutParams;
                timeDesLeftTimeMarginRect.set(timeDesLeftTimeMarginLayoutParams.leftMargin, timeDesLeftTimeMarginLayoutParams.topMargin, timeDesLeftTimeMarginLayoutParams.rightMargin, timeDesLeftTimeMarginLayoutParams.bottomMargin);
                // Only the left margin changes, to 14dp. The other three are written back
                // unchanged.
                UIUtils.updateLayoutMargin(mTimeDesLeftTime, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14, dm), timeDesLeftTimeMarginRect.top, timeDesLeftTimeMarginRect.right, timeDesLeftTimeMarginRect.bottom);
            }
        }

        if (mFullScreenBtn != null) {
            ViewGroup.LayoutParams fullScreenBtnLayoutParams = mFullScreenBtn.getLayoutParams();
            if (fullScreenBtnLayoutParams instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams fullScreenBtnMarginLayoutParams = (ViewGroup.MarginLayoutParams) fullScreenBtnLayoutParams;
                fullScrennBtnMarginRect.set(fullScreenBtnMarginLayoutParams.leftMargin, fullScreenBtnMarginLayoutParams.topMargin, fullScreenBtnMarginLayoutParams.rightMargin, fullScreenBtnMarginLayoutParams.bottomMargin);
                // Only the right margin changes, to 16dp.
                UIUtils.updateLayoutMargin(mFullScreenBtn, fullScrennBtnMarginRect.left, fullScrennBtnMarginRect.top, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, dm), fullScrennBtnMarginRect.bottom);
            }
        }
        if (mFullScreenBtn != null) {
            mFullScreenBtn.setImageDrawable(getContext().getResources().getDrawable(R.drawable.fullscreen_exit));
        }
        if (mBottomLayout != null) {
            ViewGroup.LayoutParams bottomLayoutParams = mBottomLayout.getLayoutParams();
            bottomLayoutHeight = bottomLayoutParams.height;
            // Both bars become 49dp tall. The saved height may be a layout constant such as
            // WRAP_CONTENT, and it is restored as is.
            bottomLayoutParams.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 49, dm);
            mBottomLayout.setLayoutParams(bottomLayoutParams);
            mBottomLayout.setBackgroundResource(R.drawable.bottomshadow);//背景图
        }
        if (mTopTitleTv != null) {
            topTitleTvColor = mTopTitleTv.getTextColors();
            if (topTitleTvColor != null) {
                mTopTitleTv.setTextColor(getContext().getResources().getColor(R.color.ssxinzi15));
            }
            topTitleTvAlpha = mTopTitleTv.getAlpha();
            mTopTitleTv.setAlpha(FULL_SCRENN_TEXT_DEF_ALPHA);
            ViewGroup.LayoutParams topTitleLayoutParams = mTopTitleTv.getLayoutParams();
            if (topTitleLayoutParams instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams topTitleMarginParams = (ViewGroup.MarginLayoutParams) topTitleLayoutParams;
                topTitleTvMarginRect.set(topTitleMarginParams.leftMargin, topTitleMarginParams.topMargin, topTitleMarginParams.rightMargin, topTitleMarginParams.bottomMargin);
                // The title's left margin shrinks to 1dp in full screen.
                UIUtils.updateLayoutMargin(mTopTitleTv, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, dm), topTitleTvMarginRect.top, topTitleTvMarginRect.right, topTitleTvMarginRect.bottom);
            }
        }
        if (mWatermarkView != null) {
            // Full screen uses WATERMARK_BOTTOM_MARGIN (35dp) and WATERMARK_RIGHT_MARGIN (20dp).
            // The reset subtracts 15 and 5, giving 20dp and 15dp.
            UIUtils.updateLayoutMargin(mWatermarkView, -3, (int) UIUtils.dip2Px(mContext, WATERMARK_BOTTOM_MARGIN), (int) UIUtils.dip2Px(mContext, WATERMARK_RIGHT_MARGIN), -3);
        }
        if (mTopLayout != null) {
            ViewGroup.LayoutParams topLayoutParams = mTopLayout.getLayoutParams();
            topLayoutHeight = topLayoutParams.height;
            topLayoutParams.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 49, dm);
            mTopLayout.setLayoutParams(topLayoutParams);
            mTopLayout.setBackgroundResource(R.drawable.topshadow);//背景图
        }
        // The play icon is reapplied after the restyle, with the same mIsPlayIcon state.
        setPlayIcon(mIsPlayIcon, false);
        // A visible normal-screen end cover is replaced by its full-screen version. The
        // full-screen one is shown first and the normal one dismissed after.
        if (mVideoAutoplayLayout.isNormalScreenEndCoverVisible()) {
            showEndCoverFullScreen(nextVideo);
            mVideoAutoplayLayout.dismissNormallScreenLayout();
        }

        // The share row exists only while the AB flag is on. resetScreenLayout hides it under the
        // same flag.
        if (AppData.inst().getAbSettings().isFullScreenShareEnable()) {
            if (mShareFullScreenContainer != null) {

                // Portrait full screen builds the row with 10 and a 38dp bottom margin. Every
                // other case uses 14 and 10dp.
                if (getContext() instanceof Activity && MediaViewShareManager.isPortraitFullscreen((Activity) getContext())) {
                    MediaViewShareManager.createShareSort(getContext(), mShareFullScreenContainer, 10, mShareListener);
                    UIUtils.updateLayoutMargin(mShareFullScreenContainer, -3, -3, -3, (int) UIUtils.dip2Px(mContext, 38));
                } else {
                    MediaViewShareManager.createShareSort(getContext(), mShareFullScreenContainer, 14, mShareListener);
                    UIUtils.updateLayoutMargin(mShareFullScreenContainer, -3, -3, -3, (int) UIUtils.dip2Px(mContext, 10));
                }

                if (mPlayBtn != null) {
                         /*
                如果当前全屏播放时，清晰度切换提示框按钮显示，那么原有的底部bar 中元素需要隐藏
                这个时候通过判断是否有清晰度提示框 view 里面元素控制播放按钮的显示隐藏
                */
                    UIUtils.setViewVisibility(mShareFullScreenContainer, ClarityToast.isChangeClarityLayoutHide(getRootView()) ? mPlayBtn.getVisibility() : View.GONE);
                }
            }
        }
    }

    private void resetScreenLayout() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 56585, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 56585, new Class[0], Void.TYPE);
            return;
        }
        VideoDebugUtils.onVideoLog(TAG, "resetScreenLayout");
        if (mTimeDesPlay != null) {
            // The saved size is in pixels, so the unit must stay COMPLEX_UNIT_PX.
            mTimeDesPlay.setTextSize(TypedValue.COMPLEX_UNIT_PX, timeDesPlayTextSize);
            if (timeDesPlayTextColor != null) {
                mTimeDesPlay.setTextColor(timeDesPlayTextColor);
            }
            mTimeDesPlay.setAlpha(timeDesPlayAlpha);
            mTimeDesPlay.setShadowLayer(UIUtils.dip2Px(mContext, 1), 0, 0, getContext().getResources().getColor(R.color.video_shadow_color));
            // These rects hold the margins saved on the last entry into full screen. If the params
            // there were not MarginLayoutParams, the rects hold older contents.
            UIUtils.updateLayoutMargin(mTimeDesPlay, timeDesPlayMarginRect.left, timeDesPlayMarginRect.top, timeDesPlayMarginRect.right, timeDesPlayMarginRect.bottom);
        }
        if (mTimeDesLeftTime != null) {
            mTimeDesLeftTime.setTextSize(TypedValue.COMPLEX_UNIT_PX, timeDesLeftTimeTextSize);
            if (timeDesLeftTimeTextColor != null) {
                mTimeDesLeftTime.setTextColor(timeDesLeftTimeTextColor);
            }
            mTimeDesLeftTime.setAlpha(timeDesLeftTimeAlpha);
            mTimeDesLeftTime.setShadowLayer(UIUtils.dip2Px(mContext, 1), 0, 0, getContext().getResources().getColor(R.color.video_shadow_color));
            UIUtils.updateLayoutMargin(mTimeDesLeftTime, timeDesLeftTimeMarginRect.left, timeDesLeftTimeMarginRect.top, timeDesLeftTimeMarginRect.right, timeDesLeftTimeMarginRect.bottom);
        }
        if (mFullScreenBtn != null) {
            UIUtils.updateLayoutMargin(mFullScreenBtn, fullScrennBtnMarginRect.left, fullScrennBtnMarginRect.top, fullScrennBtnMarginRect.right, fullScrennBtnMarginRect.bottom);
        }
        if (mFullScreenBtn != null) {
            mFullScreenBtn.setImageDrawable(getContext().getResources().getDrawable(R.drawable.fullscreen_enter));
        }
        if (mBottomLayout != null) {
            ViewGroup.LayoutParams bottomLayoutParams = mBottomLayout.getLayoutParams();
            bottomLayoutParams.height = bottomLayoutHeight;
            mBottomLayout.setLayoutParams(bottomLayoutParams);
            mBottomLayout.setBackgroundResource(R.drawable.bottomshadow);//背景图
        }
        if (mTopTitleTv != null) {
            if (topTitleTvColor != null) {
                mTopTitleTv.setTextColor(topTitleTvColor);
            }
            mTopTitleTv.setAlpha(topTitleTvAlpha);
            UIUtils.updateLayoutMargin(mTopTitleTv, topTitleTvMarginRect.left, topTitleTvMarginRect.top, topTitleTvMarginRect.right, topTitleTvMarginRect.bottom);
        }
        if (mTopLayout != null) {
            ViewGroup.LayoutParams topLayoutParams = mTopLayout.getLayoutParams();
            topLayoutParams.height = topLayoutHeight;
            mTopLayout.setLayoutParams(topLayoutParams);
            mTopLayout.setBackgroundResource(R.drawable.topshadow);//背景图
        }
        if (mWatermarkView != null) {
            UIUtils.updateLayoutMargin(mWatermarkView, -3, (int) UIUtils.dip2Px(mContext, WATERMARK_BOTTOM_MARGIN - 15), (int) UIUtils.dip2Px(mContext, WATERMARK_RIGHT_MARGIN - 5), -3);
        }
        setPlayIcon(mIsPlayIcon, false);
        // This runs only when the full-screen end cover is showing. isCancelFullScreen is set only
        // on this path.
        if (mVideoAutoplayLayout.isFullScreenEndCoverVisible()) {
            mVideoAutoplayLayout.dismissFullScreenLayout();//must call dismissFullScreen
            isCancelFullScreen = true;
            if (mIsListPlay) {//对于列表 继续展示newcover
                showNewCover(mCurrentArticle);
            }
            // For list play, the new cover is shown before the normal-screen end cover.
            showEndCoverNormalScreen(nextVideo);
        }
        if (AppData.inst().getAbSettings().isFullScreenShareEnable()) {
            UIUtils.setViewVisibility(mShareFullScreenContainer, View.GONE);
        }
    }

    @Override
    public void handleMsg(Message msg) {
        if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 56586, new Class[]{Message.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, 56586, new Class[]{Message.class}, Void.TYPE);
            return;
        }
        VideoDebugUtils.onVideoLog(TAG, "handleMsg msg.what: " + msg.what);
        switch (msg.what) {
            case HIDE_VIEW:
                dismissToolBar();
                break;
            case HANDLE_ORIENTION:
                // arg1 carries the target orientation.
                int toOrientation = msg.arg1;
                // -1: unknown orientation, 1: portrait, 8: reverse landscape
                if (autoRotate && toOrientation != getCurrentOrientation() && toOrientation != -1) {
                    // Portrait leaves full screen through the back-click path. It never calls
                    // requestOrienation, and it returns early after stamping the time.
                    if (toOrientation == 1) {
                        if (isFullScreen()) {
                            if (isCallBackValid()) {
                                mCallback.handleFullScreenBackClick(this, null, true);
                            }
                        }
                        // The time is stamped even when the callback is invalid or the view is
                        // already out of full screen.
                        rotateActionTime = SystemClock.uptimeMillis();
                        return;
                    }
                    if (isCallBackValid()) {
                        // Already in full screen, only the orientation is changed, for example
                        // from landscape to reverse landscape.
                        if (isFullScreen()) {
                            mCallback.requestOrienation(toOrientation);
                        } else {
                            // Any other non-portrait target enters full screen. Only 8 passes true
                            // for reverse landscape, so every other value passes false.
                            mCallback.handleFullScreenClick(this, null, toOrientation == 8, true);
                        }
                    }
                    rotateActionTime = SystemClock.uptimeMillis();
                }
                break;
            case HIDE_AWARD_TOAST:
                hideAwardToast();
                break;
            case SHOW_LOADING_VIEW:
                showLoadingPrograssBar();
                break;
            default:
                break;
        }
    }

    // fades the award toast out, then hides it
    private void hideAwardToast() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 56587, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 56587, new Class[0], Void.TYPE);
            return;
        }
        if (mAwardLayout == null || mAwardText == null) {
            return;
        }
        // An already hidden toast returns here, so repeated messages do not start another fade.
        if (mAwardLayout.getVisibility() == View.GONE) {
            return;
        }
        // The fade leaves alpha at 0, and nothing here sets it back. Whatever shows the toast
        // again must restore alpha to 1.
        ObjectAnimator animator = ObjectAnimator.ofFloat(mAwardLayout, "alpha", 1f, 0f);
        // 300ms, cast from the float constant.
        animator.setDuration((long) DEF_TOAST_ANIMATION_DURATION);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, 56669, new Class[]{Animator.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, 56669, new Class[]{Animator.class}, Void.TYPE);
                    return;
                }
                super.onAnimationCancel(animation);
                UIUtils.setViewVisibility(mAwardLayout, View.GONE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, 56670, new Class[]{Animator.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, 56670, new Class[]{Animator.class}, Void.TYPE);
                    return;
                }
                super.onAnimationEnd(animation);
                UIUtils.setViewVisibility(mAwardLayout, View.GONE);
            }
        });
        animator.start();
    }

    @Override
    public void setThirdImageUrl(String url) {
        if (PatchProxy.isSupport(new Object[]{url}, this, changeQuickRedirect, false, 56588, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{url}, this, changeQuickRedirect, false, 56588, new Class[]{String.class}, Void.TYPE);
            return;
        }
        VideoDebugUtils.onVideoLog(TAG, "setThirdImageUrl");
        // The url is stored even when the image view is null.
        this.mThirdImageUrl = url;
        if (mMediaThirdParty != null) {
            mMediaThirdParty.setUrl(url);
        }
    }

}
