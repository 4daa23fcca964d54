package com.ss.android.video.core.videoview.normalvideo;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Message;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.OrientationEventListener;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import com.bytedance.article.common.ui.SSProgressBar;
import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.UIUtils;
import com.bytedance.common.utility.collection.WeakHandler;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.article.base.feature.video.IMediaViewLayout;
import com.ss.android.common.dialog.AlertDialog;
import com.ss.android.video.R;
import com.ss.android.video.common.util.ScreenOrientationHelper;
import com.ss.android.video.common.util.VideoDebugUtils;
import com.ss.android.video.common.widget.viewobserver.VideoViewObserver;
import com.ss.android.video.core.INewMediaCallback;
import com.ss.android.video.core.patchad.endpatch.EndPatchAdLayout;
import com.ss.android.video.core.widget.VideoClarityLayout;
import com.ss.android.video.core.widget.VideoOnTouchLayout;
import com.ss.android.video.core.widget.VideoTrafficTipLayout;
import com.ss.android.video.renderview.IRenderCallback;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class NewMediaViewLayout extends INewMediaLayout.Stub implements WeakHandler.IHandler, IMediaViewLayout, ScreenOrientationHelper.OnScreenOrientationChangedListener, VideoViewObserver, VideoOnTouchLayout.IVideoOnTouchCallback, VideoTrafficTipLayout.IVideoTrafficTipCallback, IRenderCallback {
	public static ChangeQuickRedirect changeQuickRedirect;

	/**
	 * What tells the handler to apply a delayed rotation, carrying the target orientation.
	 */
	static final int MSG_START_ROTATE = 2;
	private final ScreenOrientationHelper screenOrientationHelper;                // 传感器监听
	private WindowManager windowManager;
	private boolean mIsPatchVideo;
	private boolean mIsPatchShowProgress;
	private boolean mIsFullScreen;
	private boolean autoRotate;
	private int lastOrientation;
	private long rotateActionTime;
	/**
	 * Base time for the startup rotation delay in onScreenOrientationChanged; it is compared with
	 * SystemClock.uptimeMillis().
	 */
	private final long createTime;

	private View mMediaView;
	private Context mContext;
	private boolean mIsListPlay;
	private int mDismissBarDelayTime;
	private View mTintView;
	private TextView mTitleTv;
	private TextView mVideoCountTv;
	private TextView mTopTitleTv;
	private View mTopLayout;
	private VideoOnTouchLayout mVideoTouchLayout;

	private INewMediaCallback mCallback;
	private View mProgressRetryLayout;
	private Article mCurrentArticle;
	private EndPatchAdLayout mEndPatchLayout;
	private ImageView mCloseBtn;
	private ImageView mTopMoreBtn;
	private ImageView mPlayBtn;
	private ProgressBar mProgressBar;
	private SSProgressBar mCustomProgressBar;

	private BroadcastReceiver batteryReciever;
	private TextView mCurrentTimeTv;
	private ImageView mFullScreenShareImg;
	private ImageView mFullScreenMoreImg;
	private Dialog mNetworkDlg;  // 提示用户是否使用流量

	private View mBottomLayout;

	private VideoClarityLayout mVideoClarityLayout;

	private WeakHandler mHandler;

	@Override
	public boolean showNoWifiNoticeDialog(Context context) {
		if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 56604, new Class[]{Context.class}, Boolean.TYPE)) {
			return (Boolean) PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 56604, new Class[]{Context.class}, Boolean.TYPE);
		}
		VideoDebugUtils.onVideoLog("NewMediaViewLayout", "showNoWifiNoticeDialog");
		if (context == null) {
			return false;
		}
		AlertDialog.Builder builder = AppData.inst().getThemedAlertDlgBuilder(context);
		builder.setMessage(R.string.video_mobile_play_dlg_content);
		builder.setPositiveButton(R.string.video_mobile_play, new DialogInterface.OnClickListener() {
			public static ChangeQuickRedirect changeQuickRedirect;

			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (PatchProxy.isSupport(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 56673, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE)) {
					PatchProxy.accessDispatch(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 56673, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE);
					return;
				}
				// Only the positive choice stores permission to play on mobile data.
				AppData.inst().setAllowPlay(true);
				if (isCallBackValid()) {
					mCallback.handleNoWifiPositiveClick();
					if (isEndPatchADShowing() && mEndPatchLayout != null) {
						mEndPatchLayout.resumeTimer();
					}
				}
			}
		});
		builder.setNegativeButton(R.string.video_mobile_stop, new DialogInterface.OnClickListener() {
			public static ChangeQuickRedirect changeQuickRedirect;

			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (PatchProxy.isSupport(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 56674, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE)) {
					PatchProxy.accessDispatch(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 56674, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE);
					return;
				}
				if (isCallBackValid()) {
					mCallback.handleNoWifiCancelClick();
					if (isEndPatchADShowing() && mEndPatchLayout != null) {
						mEndPatchLayout.resumeTimer();
					}
				}
			}
		});
		// Back and outside taps cannot close the dialog, so the user must choose play or stop.
		builder.setCancelable(false);
		try {
			// A new dialog replaces the stored one on every call. True is returned only when it
			// was shown here; a thrown exception from create or show yields false.
			mNetworkDlg = builder.create();
			if (mNetworkDlg != null && !mNetworkDlg.isShowing()) {
				mNetworkDlg.show();
				// The end patch ad timer is resumed after showing and after either button.
				if (isEndPatchADShowing() && mEndPatchLayout != null) {
					mEndPatchLayout.resumeTimer();
				}
				return true;
			}
		} catch (Exception e) {

		}
		return false;
	}

	@Override
	public boolean dismissNoWifiNoticeDialog() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 56605, new Class[0], Boolean.TYPE)) {
			return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 56605, new Class[0], Boolean.TYPE);
		}
		VideoDebugUtils.onVideoLog("NewMediaViewLayout", "dismissNoWifiNoticeDialog");
		try {
			// Returns true only when a showing dialog was actually dismissed here.
			if (mNetworkDlg != null && mNetworkDlg.isShowing()) {
				mNetworkDlg.dismiss();
				return true;
			}
		} catch (Exception e) {

		}
		return false;
	}

	@Override
	public boolean isNoWifiDialogShowing() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 56606, new Class[0], Boolean.TYPE)) {
			return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 56606, new Class[0], Boolean.TYPE);
		}
		return mNetworkDlg != null && mNetworkDlg.isShowing();
	}

	@Override
	public void clearView() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 56607, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 56607, new Class[0], Void.TYPE);
			return;
		}
		VideoDebugUtils.onVideoLog("NewMediaViewLayout", "clearView");
		mVideoTouchLayout.clearView();
		// The reference is dropped without dismissing, so later isNoWifiDialogShowing and
		// dismissNoWifiNoticeDialog calls no longer see that dialog.
		mNetworkDlg = null;
	}

	@Override
	public void setIsPatchVideo(boolean isPatchVideo, boolean isShowPatchProgress) {
		if (PatchProxy.isSupport(new Object[]{new Byte(isPatchVideo ? (byte) 1 : (byte) 0), new Byte(isShowPatchProgress ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 56608, new Class[]{Boolean.TYPE, Boolean.TYPE}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{new Byte(isPatchVideo ? (byte) 1 : (byte) 0), new Byte(isShowPatchProgress ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 56608, new Class[]{Boolean.TYPE, Boolean.TYPE}, Void.TYPE);
			return;
		}
		VideoDebugUtils.onVideoLog("NewMediaViewLayout", "setIsPatchVideo isPatchVideo: " + isPatchVideo + "; isShowProgress: " + isShowPatchProgress);
		this.mIsPatchVideo = isPatchVideo;
		this.mIsPatchShowProgress = isShowPatchProgress;
		if (isPatchVideo) {
			changeBottomLayoutVisible(false);
			mTintView.setVisibility(View.GONE);
			mTitleTv.setVisibility(View.GONE);
			mVideoCountTv.setVisibility(View.GONE);
			mTopTitleTv.setVisibility(View.GONE);
			mTopLayout.setVisibility(View.GONE);
			mTopMoreBtn.setVisibility(View.GONE);
			mCloseBtn.setVisibility(View.GONE);
			showPlayBtn(false);
		}
		// 控制progress的显示 与 隐藏
		if (isPatchVideo) {
			// The settings flag picks which of the two progress bars is in use. For a patch video
			// it shows only when supportProgressBar() allows it.
			UIUtils.setViewVisibility(AppData.inst().getAppSettings().isCustomSeekBarUsed() ? mCustomProgressBar : mProgressBar,
					supportProgressBar() ? View.VISIBLE : View.GONE);
		} else {
			// Outside patch video, the thin progress bar is shown only while the bottom bar is
			// hidden.
			if (mBottomLayout != null && mBottomLayout.getVisibility() != View.VISIBLE) {
				UIUtils.setViewVisibility(AppData.inst().getAppSettings().isCustomSeekBarUsed() ? mCustomProgressBar : mProgressBar, View.VISIBLE);
			}
		}
		if (mVideoTouchLayout != null) {
			// Slide gestures (seek, volume, brightness) are turned off during a patch video.
			mVideoTouchLayout.shouldOpenSlipFunction(!isPatchVideo);
		}
	}

	@Override
	public FrameLayout.LayoutParams getLayoutParams() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 56609, new Class[0], FrameLayout.LayoutParams.class)) {
			return (FrameLayout.LayoutParams) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 56609, new Class[0], FrameLayout.LayoutParams.class);
		}
		// Returns null when the view's params are not FrameLayout params.
		if (mMediaView.getLayoutParams() instanceof FrameLayout.LayoutParams) {
			return (FrameLayout.LayoutParams) mMediaView.getLayoutParams();
		}
		return null;
	}

	@Override
	public void setTitleTextSize(int size) {
		if (PatchProxy.isSupport(new Object[]{new Integer(size)}, this, changeQuickRedirect, false, 56610, new Class[]{Integer.TYPE}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{new Integer(size)}, this, changeQuickRedirect, false, 56610, new Class[]{Integer.TYPE}, Void.TYPE);
			return;
		}
		VideoDebugUtils.onVideoLog("NewMediaViewLayout", "setTitleTextSize size: " + size);
		if (mTitleTv != null) {
			// The size is taken as sp, so it follows the user's font scale.
			mTitleTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
		}

	}

	/**
	 * 停止转屏并修改状态值
	 */
	@Override
	public void disableAutoRotate() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 56611, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 56611, new Class[0], Void.TYPE);
			return;
		}
		VideoDebugUtils.onVideoLog("NewMediaViewLayout", "disableAutoRotate");
		if (autoRotate) {
			autoRotate = false;
			// The queued rotation is dropped before tracking stops, so a message already posted
			// cannot rotate the screen after rotation is turned off.
			mHandler.removeMessages(MSG_START_ROTATE);
			screenOrientationHelper.stopTrack();
			screenOrientationHelper.reset();
			screenOrientationHelper.removeOnScreenOrientationChangedListener(this);
		}
	}

	/**
	 * 重新开启转屏逻辑，仅在未开启且设置允许时生效
	 */
	@Override
	public void enableAutoRotate() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 56612, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 56612, new Class[0], Void.TYPE);
			return;
		}
		VideoDebugUtils.onVideoLog("NewMediaViewLayout", "enableAutoRotate");
		// The autoRotate guard keeps the listener registered at most once. The listener is added
		// before tracking starts, so the first reading is not lost.
		if (!autoRotate && AppData.inst().videoAccelerometerRotationEnabled()) {
			autoRotate = true;
			screenOrientationHelper.addOnScreenOrientationChangedListener(this);
			screenOrientationHelper.reset();
			screenOrientationHelper.startTrack();
		}
	}

	@Override
	public boolean isAutoRotateEnabled() {
		return autoRotate;
	}

	@Override
	public void onScreenOrientationChanged(int orientation) {
		if (PatchProxy.isSupport(new Object[]{new Integer(orientation)}, this, changeQuickRedirect, false, 56613, new Class[]{Integer.TYPE}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{new Integer(orientation)}, this, changeQuickRedirect, false, 56613, new Class[]{Integer.TYPE}, Void.TYPE);
			return;
		}
		if (!AppData.inst().videoAccelerometerRotationEnabled()) {
			return;
		}
		if (!autoRotate) {
			return;
		}

		// Ignore unknown and reverse portrait orientation.
		if (orientation == OrientationEventListener.ORIENTATION_UNKNOWN ||
				orientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT) {
			mHandler.removeMessages(MSG_START_ROTATE);
			return;
		}

		// Cancel the pending rotate action if the screen already has this orientation.
		int currentOrientation = getCurrentOrientation();

		// If the display already shows this orientation, a pending rotation is dropped rather than
		// run.
		if (orientation == currentOrientation) {
			mHandler.removeMessages(MSG_START_ROTATE);
			return;
		}

		// System auto-rotate switch is off, only handle rotation between landscape and reverse landscape.
		if (!screenOrientationHelper.isSystemAutoRotateEnabled()) {
			// With system auto-rotate off, only a flip between landscape and reverse landscape is
			// scheduled. Any other change returns here and leaves an already queued rotation in
			// place.
			if ((currentOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE ||
					currentOrientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE) &&
					(orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE ||
							orientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE)) {
				// Dropping the queued message first means only the newest reading can fire, so
				// quick back-and-forth tilts during the delay do not rotate twice.
				mHandler.removeMessages(MSG_START_ROTATE);
				long delay = 0;
				if (!mIsListPlay) {
					// Rotation waits out the first 2.5 s after createTime, and never less than 500
					// ms. Created 1000 ms ago gives 2500 - 1000 = 1500 ms; created 3000 ms ago
					// gives -500, raised to 500.
					delay = 2500 - (SystemClock.uptimeMillis() - createTime);
					delay = Math.max(delay, 500);
				} else {
					// List play always waits a flat 500 ms, whatever the age of this layout.
					delay = 500;
				}
				rotateActionTime = SystemClock.uptimeMillis();
				// The target orientation travels in arg1 of MSG_START_ROTATE.
				mHandler.sendMessageDelayed(Message.obtain(mHandler, MSG_START_ROTATE, orientation, 0), delay);
				lastOrientation = orientation;
			}
			return;
		}

		// Start delayed rotate action.
		mHandler.removeMessages(MSG_START_ROTATE);

		long delay = 0;
		if (!mIsListPlay) {
			delay = 2500 - (SystemClock.uptimeMillis() - createTime);
			delay = Math.max(delay, 500);
		} else {
			delay = 500;
		}
		rotateActionTime = SystemClock.uptimeMillis();
		mHandler.sendMessageDelayed(Message.obtain(mHandler, MSG_START_ROTATE, orientation, 0), delay);
		lastOrientation = orientation;
	}

	private int getCurrentOrientation() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 56614, new Class[0], Integer.TYPE)) {
			return (Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 56614, new Class[0], Integer.TYPE);
		}
		// Without a WindowManager the result is ORIENTATION_UNKNOWN. Incoming unknown readings are
		// filtered out before this is compared, so any known reading then counts as a change.
		if (windowManager == null) {
			return OrientationEventListener.ORIENTATION_UNKNOWN;
		}
		switch (windowManager.getDefaultDisplay().getRotation()) {
			case Surface.ROTATION_90:
				return ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
			case Surface.ROTATION_180:
				// Upside-down rotation maps to reverse portrait, which onScreenOrientationChanged
				// never uses as a target.
				return ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
			case Surface.ROTATION_270:
				return ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
			case Surface.ROTATION_0:
				return ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
			default:
				return OrientationEventListener.ORIENTATION_UNKNOWN;
		}
	}

	private void updateTopLayout() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 56615, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 56615, new Class[0], Void.TYPE);
			return;
		}

		if (isFullScreen()) {
			@SuppressLint("SimpleDateFormat")
			String time = new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date());
			Logger.d("NewMediaViewLayout", time);
			mCurrentTimeTv.setText(time);
			mCurrentTimeTv.setVisibility(View.VISIBLE);
			if (AppData.inst().getAbSettings().isShowOptimizedShare()) {
				// Share or more buttons need the optimized share setting and an article whose
				// mBaseBtnAd exists with mId <= 0. Otherwise both stay hidden.
				if (mCurrentArticle != null && mCurrentArticle.mBaseBtnAd != null && mCurrentArticle.mBaseBtnAd.mId <= 0) {
					if (AppData.inst().getAbSettings().isShowFullScreenMore()) {
						UIUtils.setViewVisibility(mFullScreenMoreImg, View.VISIBLE);
						UIUtils.setViewVisibility(mFullScreenShareImg, View.GONE);
					} else {
						UIUtils.setViewVisibility(mFullScreenMoreImg, View.GONE);
						UIUtils.setViewVisibility(mFullScreenShareImg, View.VISIBLE);
					}
				} else {
					UIUtils.setViewVisibility(mFullScreenMoreImg, View.GONE);
					UIUtils.setViewVisibility(mFullScreenShareImg, View.GONE);
				}
			} else {
				UIUtils.setViewVisibility(mFullScreenMoreImg, View.GONE);
				UIUtils.setViewVisibility(mFullScreenShareImg, View.GONE);
			}

		} else {
			mCurrentTimeTv.setText("");
			mCurrentTimeTv.setVisibility(View.GONE);
			UIUtils.setViewVisibility(mFullScreenMoreImg, View.GONE);
			UIUtils.setViewVisibility(mFullScreenShareImg, View.GONE);
		}
		// The top title appears only in full screen for a normal video, and is then scheduled to
		// hide again.
		if (mIsFullScreen) {
			if (mIsPatchVideo) {
				mTopTitleTv.setVisibility(View.GONE);
				mTopLayout.setVisibility(View.GONE);
			} else {
				mTopLayout.setVisibility(View.VISIBLE);
				mTopTitleTv.setVisibility(View.VISIBLE);
				sendDismissToolBarMsg();
			}
		}

	}

	/*------------------IVideoOnTouchCallback start--------------*/
	@Override
	public void handleOnTouchDown(View view, boolean bClick) {
		if (PatchProxy.isSupport(new Object[]{view, new Byte(bClick ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 56616, new Class[]{View.class, Boolean.TYPE}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{view, new Byte(bClick ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 56616, new Class[]{View.class, Boolean.TYPE}, Void.TYPE);
			return;
		}
		boolean isFromBottomPlay = true;
		// 触摸时隐藏清晰度选择框
		if (mVideoClarityLayout != null) {
			mVideoClarityLayout.hideVideoClarityArea(true);
		}

		// The battery receiver is registered once, on the first touch, and reused after that.
		if (batteryReciever == null) {
			batteryReciever = new BatteryReciever();
			IntentFilter intentFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
			mContext.registerReceiver(batteryReciever, intentFilter);
		}
		updateTopLayout();
		if (bClick) {
			if (!mIsPatchVideo) {
				// A tap while the bottom bar is visible hides the bar and the title instead of
				// showing them.
				if (mBottomLayout.getVisibility() == View.VISIBLE) { // 底部栏显示时点击隐藏标题 & 底部按钮
					dismissToolBar();
					trySetTitleVisiable(false);
					isFromBottomPlay = false;
				} else {
					// When the player is not in list play and shows an ad with its play button
					// visible, the tap hides the toolbar and title instead.
					if (mCallback == null || !mCallback.isAd() || mIsListPlay || mPlayBtn.getVisibility() != View.VISIBLE) {// 广告且播放按钮显示时不显示标题和toolbar
						trySetTitleVisiable(mIsListPlay && !mIsFullScreen);
						isFromBottomPlay = true;
					} else {
						dismissToolBar();
						trySetTitleVisiable(false);
						isFromBottomPlay = false;
					}
				}
			}
			// A patch video never reports the tap as coming from bottom play.
			if (mIsPatchVideo) {
				isFromBottomPlay = false;
			}
			if (isCallBackValid()) {
				// The last argument tells the callback whether the retry layout is hidden.
				mCallback.handleRootViewClick(this, view, isFromBottomPlay, mProgressRetryLayout.getVisibility() != View.VISIBLE);
			}
		}
		if (mIsPatchVideo) {
			mTopTitleTv.setVisibility(View.GONE);
			mTitleTv.setVisibility(View.GONE);
			mVideoCountTv.setVisibility(View.GONE);
		}

		// A full-screen tap while the end patch ad shows opens the ad detail as well as the normal
		// tap handling.
		if (isFullScreen() && bClick && isEndPatchADShowing()) {
			goToADDetail();
		}
	}

	/**
	 * touchlayout将move事件往外透传时隐藏工具栏和标题
	 */
	@Override
	public void handleOnTouchMove() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 56617, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 56617, new Class[0], Void.TYPE);
			return;
		}
		dismissToolBar();
		trySetTitleVisiable(false);
	}

	@Override
	public void handleOnTouchUp(long newPos) {
		if (PatchProxy.isSupport(new Object[]{new Long(newPos)}, this, changeQuickRedirect, false, 56618, new Class[]{Long.TYPE}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{new Long(newPos)}, this, changeQuickRedirect, false, 56618, new Class[]{Long.TYPE}, Void.TYPE);
			return;
		}
		if (isCallBackValid()) {
			// The callback gets the new position first, then the navigation bar hide is scheduled
			// after mDismissBarDelayTime.
			mCallback.handleTouchUp(newPos);
		}
		hideNavBarIfNeed(mDismissBarDelayTime);
	}

	@Override
	public boolean dismissVolume() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 56619, new Class[0], Boolean.TYPE)) {
			return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 56619, new Class[0], Boolean.TYPE);
		}
		return mVideoTouchLayout.dismissVolume();
	}

	@Override
	public boolean dismissBrightness() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 56620, new Class[0], Boolean.TYPE)) {
			return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 56620, new Class[0], Boolean.TYPE);
		}
		return mVideoTouchLayout.dismissBrightness();
	}

	@Override
	public boolean dismissTouchProgress() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 56621, new Class[0], Boolean.TYPE)) {
			return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 56621, new Class[0], Boolean.TYPE);
		}
		return mVideoTouchLayout.dismissTouchProgress();
	}
	/*------------------IVideoOnTouchCallback end--------------*/

}
