package com.ss.android.video.core.videoview.normalvideo;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Rect;
import android.os.Message;
import android.view.MotionEvent;
import android.view.TouchDelegate;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.view.util.IDownloadAidlTask;
import com.bytedance.article.common.ui.SSSeekBar;
import com.bytedance.common.utility.UIUtils;
import com.bytedance.common.utility.collection.WeakHandler;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.feature.feed.IArticleMainActivity;
import com.ss.android.article.base.feature.video.IMediaViewLayout;
import com.ss.android.image.AsyncImageView;
import com.ss.android.video.R;
import com.ss.android.video.common.util.ScreenOrientationHelper;
import com.ss.android.video.common.util.VideoDebugUtils;
import com.ss.android.video.common.widget.viewobserver.VideoViewObserver;
import com.ss.android.video.core.INewMediaCallback;
import com.ss.android.video.core.widget.VideoAutoplayLayout;
import com.ss.android.video.core.widget.VideoOnTouchLayout;
import com.ss.android.video.core.widget.VideoTrafficTipLayout;
import com.ss.android.video.renderview.IRenderCallback;
import com.ss.android.video.renderview.IRenderView;

import java.lang.ref.WeakReference;
import java.util.EnumSet;

/**
 * Binds the controls of the normal video player to an INewMediaCallback. Almost every handler
 * drops the event when isCallBackValid() is false, so input is ignored until a usable callback is
 * set.
 */
public class NewMediaViewLayout extends INewMediaLayout.Stub implements WeakHandler.IHandler, IMediaViewLayout,
        ScreenOrientationHelper.OnScreenOrientationChangedListener, VideoViewObserver,
        VideoOnTouchLayout.IVideoOnTouchCallback, VideoTrafficTipLayout.IVideoTrafficTipCallback, IRenderCallback {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Delayed message 1 on this handler is the auto-hide request for the tool bars.
     */
    private WeakHandler mHandler;
    private final ScreenOrientationHelper screenOrientationHelper;

    /**
     * Held weakly; the full-screen click checks get() for null before using the result.
     */
    private WeakReference<Context> mediaContextRef;
    private View mMediaView;
    private View mTopLayout;
    private ImageView mTopMoreBtn;
    private View mBottomLayout;
    private IRenderView mRenderView;
    private ImageView mPlayBtn;
    private SeekBar mSeekBar;
    private SSSeekBar mCustomSeekBar;
    private ImageView mFullScreenBtn;
    private ImageView mCloseBtn;
    private TextView mBackBtn;

    private ImageView mFullScreenBackBtn;
    private ImageView mFullScreenMoreImg;
    private ImageView mFullScreenShareImg;
    private TextView mAdGoDetailBtn;

    /**
     * Used as a millisecond delay by sendMessageDelayed in sendDismissToolBarMsg.
     */
    private int mDismissBarDelayTime;// 自动消失时间
    private boolean mIsListPlay;
    private boolean mIsFullScreen;

    private AsyncImageView mMediaThirdParty;

    private View.OnTouchListener mSeekBarTouchListener;

    private EnumSet<IMediaViewLayout.CtrlFlag> mCtrlFlags;
    private ImageView mLastButton;
    private ImageView mNextButton;
    private INewMediaCallback mCallback;
    private Context mContext;
    private VideoOnTouchLayout mVideoTouchLayout;
    private VideoAutoplayLayout mVideoAutoplayLayout;

    /**
     * Must run after every view field, mCtrlFlags, mRenderView and mVideoTouchLayout are assigned,
     * since each is dereferenced here without a null check. It can set every listener and
     * visibility again when called a second time.
     */
    public void initViews() {
        // When a hot patch is installed for this method, the patched body runs instead and the
        // original body is skipped. The same pattern opens every method and listener below.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 56494, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 56494, new Class[0], Void.TYPE);
            return;
        }
        VideoDebugUtils.onVideoLog("NewMediaViewLayout", "initViews");
        mRenderView.initViews(this);
        mVideoTouchLayout.addTouchListenerOnView(mMediaView);
        mBottomLayout.setClickable(true);
        // The close button shows only outside list play and only when the hideCloseBtn flag is
        // absent.
        mCloseBtn.setVisibility((mIsListPlay || mCtrlFlags.contains(IMediaViewLayout.CtrlFlag.hideCloseBtn)) ? View.GONE : View.VISIBLE);
        // The thumb is drawn with no offset from the track ends. The platform seek bar resets this
        // offset whenever setThumb is called.
        mSeekBar.setThumbOffset(0);

        mCloseBtn.setOnClickListener(new View.OnClickListener() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 56679, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 56679, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                if (isCallBackValid()) {
                    mCallback.handleCloseClick(NewMediaViewLayout.this, v);
                }
            }
        });
        // hideBackBtn always hides the back button, even when alwayShowBackBtn is also set. In
        // list play the button shows only with alwayShowBackBtn.
        if (mCtrlFlags.contains(IMediaViewLayout.CtrlFlag.hideBackBtn)
                || (mIsListPlay && !mCtrlFlags.contains(IMediaViewLayout.CtrlFlag.alwayShowBackBtn))) {
            mBackBtn.setVisibility(View.GONE);
        } else {
            mBackBtn.setVisibility(View.VISIBLE);
        }
        mBackBtn.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 56680, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 56680, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                if (isCallBackValid()) {
                    // While the full-screen end cover is visible, back is routed to the
                    // full-screen back handler rather than the normal one.
                    if (mVideoAutoplayLayout.isFullScreenEndCoverVisible()) {
                        mCallback.handleFullScreenBackClick(NewMediaViewLayout.this, v);
                    } else {
                        mCallback.handleBackClick(NewMediaViewLayout.this, v);
                    }
                }
            }
        });
        mTopMoreBtn.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 56681, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 56681, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                if (isCallBackValid()) {
                    mCallback.handleTopMoreClick();
                    // Runs only after the more-menu callback, and only when the callback is valid.
                    showCommodityEvent();
                }
            }
        });
        mFullScreenBackBtn.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 56682, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 56682, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                performExitFullscreen(v);
            }
        });
        // Widens the back button's hit area to a 120 x 80 dp box at the top-left of the top
        // layout, in the top layout's coordinates. At density 3.0 that box is 360 x 240 px. A view
        // keeps only one touch delegate, so setting another here would replace this one.
        mTopLayout.setTouchDelegate(new TouchDelegate(new Rect(0, 0, (int) UIUtils.dip2Px(mContext, 120), (int) UIUtils.dip2Px(mContext, 80)), mFullScreenBackBtn));

        // A remote setting decides whether touching the top bar keeps the bars on screen.
        if (AppData.inst().getAbSettings().isVideoOpenBarTouch()) {
            mTopLayout.setOnTouchListener(new View.OnTouchListener() {

                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (PatchProxy.isSupport(new Object[]{v, event}, this, changeQuickRedirect, false, 56683, new Class[]{View.class, MotionEvent.class}, Boolean.TYPE)) {
                        return ((Boolean) PatchProxy.accessDispatch(new Object[]{v, event}, this, changeQuickRedirect, false, 56683, new Class[]{View.class, MotionEvent.class}, Boolean.TYPE));
                    }
                    // Each touch on the bar restarts the auto-hide countdown. Returning true
                    // claims the whole gesture, so it is not passed on to the parent.
                    sendDismissToolBarMsg();
                    return true;
                }
            });
        }
        mPlayBtn.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 56641, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 56641, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                if (isCallBackValid()) {
                    mCallback.handlePlayClick(NewMediaViewLayout.this, v);
                }
            }
        });
        mFullScreenMoreImg.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 56642, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 56642, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                if (isCallBackValid()) {
                    mCallback.handleFullScreenMoreClick();
                }
            }
        });
        mFullScreenShareImg.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 56643, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 56643, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                if (isCallBackValid()) {
                    mCallback.handleFullScreenShareClick();
                }
            }
        });
        mAdGoDetailBtn.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 56644, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 56644, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                // The landing page opens only when both the callback and the ad-detail check pass.
                if (isCallBackValid() && isGoAdDetailValid()) {
                    mCallback.handleAdGoLandingClick(true);
                }
            }
        });
        mFullScreenBtn.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 56645, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 56645, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                // ignore the click while the hosting main activity is not active
                if (mediaContextRef.get() != null && mediaContextRef.get() instanceof IArticleMainActivity &&
                        !((IArticleMainActivity) (mediaContextRef.get())).isActive()) {
                    return;
                }
                performEnterFullscreen(v);
            }
        });

        // Only one of the two seek bars gets listeners, chosen by this setting. The other stays
        // unwired for the life of this layout.
        if (AppData.inst().getAppSettings().isCustomSeekBarUsed()) {
            mCustomSeekBar.setOnSSSeekBarChangeListener(new SSSeekBar.OnSSSeekBarChangeListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onProgressChanged(SSSeekBar SSSeekBar, int progress, boolean fromUser) {
                    if (PatchProxy.isSupport(new Object[]{SSSeekBar, new Integer(progress), new Byte(fromUser ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 56646, new Class[]{SSSeekBar.class, Integer.TYPE, Boolean.TYPE}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{SSSeekBar, new Integer(progress), new Byte(fromUser ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 56646, new Class[]{SSSeekBar.class, Integer.TYPE, Boolean.TYPE}, Void.TYPE);
                        return;
                    }
                    if (isCallBackValid()) {
                        mCallback.onProgressChanged(NewMediaViewLayout.this, progress, fromUser);
                    }
                }

                @Override
                public void onStartTrackingTouch(SSSeekBar SSSeekBar) {
                    if (PatchProxy.isSupport(new Object[]{SSSeekBar}, this, changeQuickRedirect, false, 56647, new Class[]{SSSeekBar.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{SSSeekBar}, this, changeQuickRedirect, false, 56647, new Class[]{SSSeekBar.class}, Void.TYPE);
                        return;
                    }
                    if (isCallBackValid()) {
                        // Passes the progress value at the moment the drag starts.
                        mCallback.onStartTrackingTouch(NewMediaViewLayout.this, SSSeekBar.getProgress());
                    }
                }

                @Override
                public void onStopTrackingTouch(SSSeekBar SSSeekBar) {
                    if (PatchProxy.isSupport(new Object[]{SSSeekBar}, this, changeQuickRedirect, false, 56648, new Class[]{SSSeekBar.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{SSSeekBar}, this, changeQuickRedirect, false, 56648, new Class[]{SSSeekBar.class}, Void.TYPE);
                        return;
                    }
                    if (isCallBackValid()) {
                        mCallback.onStopTrackingTouch(NewMediaViewLayout.this, SSSeekBar.getProgress());
                    }
                }
            });
            // The shared seek-bar touch listener is attached only to the seek bar that is in use.
            mCustomSeekBar.setOnTouchListener(mSeekBarTouchListener);
        } else {
            mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    if (PatchProxy.isSupport(new Object[]{seekBar, new Integer(progress), new Byte(fromUser ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 56651, new Class[]{SeekBar.class, Integer.TYPE, Boolean.TYPE}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{seekBar, new Integer(progress), new Byte(fromUser ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 56651, new Class[]{SeekBar.class, Integer.TYPE, Boolean.TYPE}, Void.TYPE);
                        return;
                    }
                    if (isCallBackValid()) {
                        mCallback.onProgressChanged(NewMediaViewLayout.this, progress, fromUser);
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                    if (PatchProxy.isSupport(new Object[]{seekBar}, this, changeQuickRedirect, false, 56650, new Class[]{SeekBar.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{seekBar}, this, changeQuickRedirect, false, 56650, new Class[]{SeekBar.class}, Void.TYPE);
                        return;
                    }
                    // Swaps in the pressed thumb only outside full screen and only when a context
                    // is set. onStopTrackingTouch restores the normal thumb under the same
                    // condition.
                    if (!mIsFullScreen && mContext != null) {
                        seekBar.setThumb(getContext().getResources().getDrawable(R.drawable.seek_thumb_press));
                    }
                    // setThumb resets the thumb offset, so it is set back to 0 here. This happens
                    // only when the callback is valid.
                    if (isCallBackValid()) {
                        seekBar.setThumbOffset(0);
                        mCallback.onStartTrackingTouch(NewMediaViewLayout.this, seekBar.getProgress());
                    }
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    if (PatchProxy.isSupport(new Object[]{seekBar}, this, changeQuickRedirect, false, 56649, new Class[]{SeekBar.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{seekBar}, this, changeQuickRedirect, false, 56649, new Class[]{SeekBar.class}, Void.TYPE);
                        return;
                    }
                    if (!mIsFullScreen && mContext != null) {
                        seekBar.setThumb(getContext().getResources().getDrawable(R.drawable.seek_thumb_normal));
                    }
                    if (isCallBackValid()) {
                        seekBar.setThumbOffset(0);
                        mCallback.onStopTrackingTouch(NewMediaViewLayout.this, seekBar.getProgress());
                    }
                }
            });
            mSeekBar.setOnTouchListener(mSeekBarTouchListener);
        }
        mMediaThirdParty.setOnClickListener(new View.OnClickListener() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 56652, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 56652, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                if (isCallBackValid()) {
                    mCallback.handleThirdPartnerClick();
                }
            }
        });
        mMediaThirdParty.setOnTouchListener(new View.OnTouchListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (PatchProxy.isSupport(new Object[]{v, event}, this, changeQuickRedirect, false, 56653, new Class[]{View.class, MotionEvent.class}, Boolean.TYPE)) {
                    return ((Boolean) PatchProxy.accessDispatch(new Object[]{v, event}, this, changeQuickRedirect, false, 56653, new Class[]{View.class, MotionEvent.class}, Boolean.TYPE));
                }
                // Dims the third-party badge to 60% opacity while pressed and restores it on
                // release or cancel. Other actions leave the alpha unchanged.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        IDownloadAidlTask.setViewAlpha(v, 0.6f);
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        IDownloadAidlTask.setViewAlpha(v, 1f);
                        break;
                }
                // Returning false lets the view's own touch handling still run, so the click
                // listener above still fires.
                return false;
            }
        });
        mLastButton.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 56654, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 56654, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                if (isCallBackValid()) {
                    mCallback.handleLastClick(NewMediaViewLayout.this, v);
                }
            }
        });
        mNextButton.setOnClickListener(new View.OnClickListener() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 56656, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 56656, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                if (isCallBackValid()) {
                    mCallback.handleNextClick(NewMediaViewLayout.this, v);
                }
            }
        });
    }

    /**
     * Asks the callback to enter full screen. With accelerometer rotation enabled and reverse
     * landscape as the last seen orientation, the four-argument overload is called with true and
     * false. Every other case uses the two-argument form.
     */
    private void performEnterFullscreen(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 56495, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 56495, new Class[]{View.class}, Void.TYPE);
            return;
        }
        if (isCallBackValid()) {
            if (AppData.inst().videoAccelerometerRotationEnabled()) {
                if (screenOrientationHelper.peekLastOrientation() == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE) {
                    mCallback.handleFullScreenClick(this, v, true, false);
                } else {
                    mCallback.handleFullScreenClick(this, v);
                }
            } else {
                mCallback.handleFullScreenClick(this, v);
            }
        }
    }
    /**
     * Asks the callback to leave full screen. It is shared by the full-screen back button and does
     * nothing without a valid callback.
     */
    private void performExitFullscreen(View v){
        if(PatchProxy.isSupport(new Object[]{v},this,changeQuickRedirect,false,56496,new Class[]{View.class},Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v},this,changeQuickRedirect,false,56496,new Class[]{View.class},Void.TYPE);
            return;
        }
       if(isCallBackValid()){
           mCallback.handleFullScreenBackClick(this, v);
       }
    }

    /**
     * introduction 发送自动隐藏消息，取消上个消息
     */
    @Override
    public void sendDismissToolBarMsg() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 56497, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 56497, new Class[0], Void.TYPE);
            return;
        }
        VideoDebugUtils.onVideoLog("NewMediaViewLayout", "sendDismissToolBarMsg");
        // Removing any pending message 1 first keeps at most one auto-hide queued, so each call
        // restarts the countdown. With a 3000 ms delay, calls at 0 ms and 2000 ms hide the bars at
        // 5000 ms, not at 3000 ms.
        mHandler.removeMessages(1);
        Message msg = mHandler.obtainMessage(1);
        mHandler.sendMessageDelayed(msg, mDismissBarDelayTime);
    }

}
