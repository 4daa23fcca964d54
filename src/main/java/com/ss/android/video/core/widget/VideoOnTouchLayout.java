/*
 * Turns touches on a video view into full-screen seek, volume and brightness gestures, and shows
 * centred dialogs that do not take touches as feedback. addTouchListenerOnView attaches one shared
 * listener. On down it records the start point and whether the touch began at a screen edge. On
 * move it picks one gesture mode per touch from the direction and the screen half, then passes
 * each delta, with this instance, to the INewMediaCallback. The public change methods apply a
 * swipe delta to the player, the window brightness or a running seek position, and show the
 * matching dialog. On up the listener decides click versus drag, dismisses the volume and
 * brightness dialogs and reports mMoveDuration to the IVideoOnTouchCallback.
 */
package com.ss.android.video.core.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bytedance.common.utility.UIUtils;
import com.ss.android.newmedia.NewMediaApplication;
import com.ss.android.video.R;
import com.ss.android.video.common.util.VideoUtils;
import com.ss.android.video.core.INewMediaCallback;
import com.ss.android.video.statistics.NewVideoEventManager;
import com.ss.ttvideoengine.TTVideoEngine;

public class VideoOnTouchLayout {

    /**
     * Set on down when the touch starts within 1% of any screen edge; while it is true, move
     * events are ignored. It is cleared on up and on cancel.
     */
    private boolean isEdgeEvent;

    /**
     * Host hooks. When shouldInterceptTouch returns true, all gesture handling is skipped.
     * handleOnTouchDown is called with true on down in non-full-screen list play, and on up with
     * the computed click flag. handleOnTouchUp receives mMoveDuration.
     */
    public interface IVideoOnTouchCallback {
        boolean shouldInterceptTouch();
        void handleOnTouchDown(View view, boolean isClick);
        void handleOnTouchUp(long time);
        void handleOnTouchMove();
    }
    
    /**
     * Its width splits the screen: a vertical swipe on the right half adjusts volume, and one on
     * the left half adjusts brightness.
     */
    private View rootView;
    
    /**
     * 是否响应左右滑动调整进度的手势
     */
    private boolean isOpenSlip = true;
    private IVideoOnTouchCallback mCallback;

    /**
     * A null view is ignored and leaves any earlier view and listener in place.
     */
    public void addTouchListenerOnView(View rootView) {
        if (rootView != null) {
            this.rootView = rootView;
            rootView.setOnTouchListener(mOnTouchListener);
        }
    }

    
    public void setIsFullScreen(boolean isFullScreen) {
        this.mIsFullScreen = isFullScreen;
    }
    
    public void setIsListPlay(boolean isListPlay) {
        this.mIsListPlay = isListPlay;
    }
    
    /**
     * Down resets isDrag to false, so only a value set between down and up suppresses the
     * handleOnTouchDown call on up.
     */
    public void setDrag(boolean isDrag) {
    	this.isDrag = isDrag;
    }
    
    /**
     * Only a true argument has an effect: it sets list play. A false argument leaves mIsListPlay
     * unchanged.
     */
    public void setInterceptInDetail(boolean isInterceptInDetail) {
    	if(isInterceptInDetail)
    		this.mIsListPlay = true;
    }
    
    /**
     * Only a down event can count as an edge event. Raw screen coordinates are compared with the
     * screen size; on a 1080-pixel-wide screen, x at or below 10.8 or at or above 1069.2
     * qualifies.
     */
    private boolean checkIsEdgeEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            int screenWidth = UIUtils.getScreenWidth(NewMediaApplication.getInst());
            int screenHeight = UIUtils.getScreenHeight(NewMediaApplication.getInst());
            if (event.getRawX() <= (float)screenWidth * 0.01F || event.getRawX() >= (float)screenWidth * 0.99F
                    || event.getRawY() <= (float)screenHeight * 0.01F || event.getRawY() >= (float)screenHeight * 0.99F) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }
    
    public void setMediaViewCallback(INewMediaCallback callback) {
        this.mMediaCallback = callback;
    }
    
    public void shouldOpenSlipFunction(boolean isOpenSlip) {
        this.isOpenSlip = isOpenSlip;
    }
    
    /**
     * Together with mIsListPlay this sets onTouch's return value: the event is consumed in full
     * screen or outside list play.
     */
    private boolean mIsFullScreen = false;
    private boolean mIsListPlay = false;
    private boolean isDrag = false;
    /**
     * The previous move point, used to compute the delta for each event; mStartX and mStartY keep
     * the down point as ints for the click test on up.
     */
    private float mLastMotionX;
    private float mLastMotionY;
    private int mStartX;
    private int mStartY;
    
    /**
     * Seek gestures need slip enabled, full screen and a media callback; isForward is passed as
     * false here and true in forward.
     */
    private void backward(float delatX) {
        if(!isOpenSlip) {
            return;
        }
        if (mIsFullScreen) {
            if (isMediaCallbackValid()) {
                mMediaCallback.handleTouchProgress(VideoOnTouchLayout.this, delatX, false);
            }
        }
    }

    private void forward(float delatX) {
    	if(!isOpenSlip) {
    		return;
    	}
        if (mIsFullScreen) {
            if (isMediaCallbackValid()) {
                mMediaCallback.handleTouchProgress(VideoOnTouchLayout.this, delatX, true);
            }
        }
    }
    
    /**
     * Passes the volume bar's current position, or -1 before the volume dialog exists, so the
     * receiver has a starting level.
     */
    private void volumeUp(float deltaY) {
        if(mIsFullScreen) {
            if (isMediaCallbackValid()) {
                mMediaCallback.handleVolume(VideoOnTouchLayout.this, deltaY, true, getVolumeViewPos());
            }
        }
    }
    
    private void volumeDown(float deltaY) {
        if(mIsFullScreen) {
            if (isMediaCallbackValid()) {
                mMediaCallback.handleVolume(VideoOnTouchLayout.this, deltaY, false, getVolumeViewPos());
            }
        }
    }
    
    private void brightnessUp(float deltaY) {
        if (mIsFullScreen) {
            if (isMediaCallbackValid()) {
                mMediaCallback.handleBrightness(VideoOnTouchLayout.this, deltaY, true, getBrightnessViewPos());
            }
        }
    }
    
    private void brightnessDown(float deltaY) {
        if (mIsFullScreen) {
            if (isMediaCallbackValid()) {
                mMediaCallback.handleBrightness(VideoOnTouchLayout.this, deltaY, false, getBrightnessViewPos());
            }
        }
    }
    
    private boolean isMediaCallbackValid() {
        return mMediaCallback != null;
    }
    /**
     * Returns -1 until showVolume has built the dialog; getBrightnessViewPos follows the same rule
     * for brightness.
     */
    public int getVolumeViewPos() {
        if (mVolumeProgress != null) {
            return mVolumeProgress.getProgress();
        }
        return -1;
    }
    public int getBrightnessViewPos() {
        if (mTouchProgressForBrightness != null) {
            return mTouchProgressForBrightness.getProgress();
        }
        return -1;
    }

    private View.OnTouchListener mOnTouchListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {

            // An intercepted touch skips every state update but still returns the same consume
            // decision as the end of onTouch.
            if (mCallback.shouldInterceptTouch()) {
                return mIsFullScreen || !mIsListPlay;
            }

            float curX;
            float curY;
            curX = event.getX();
            curY = event.getY();
            // getAction is compared without masking; secondary-pointer actions match no case and
            // go straight to the return.
            switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                {
                    isEdgeEvent = checkIsEdgeEvent(event);
                    mLastMotionX = curX;
                    mLastMotionY = curY;
                    mStartX = (int)curX;
                    mStartY = (int)curY;
                    // Every touch starts as a click; up clears this flag if the finger moved past
                    // the slop.
                    mIsClick = true;
                    isDrag = false;
                    // In list play outside full screen, the host is told about the down straight
                    // away.
                    if (mCallback != null && mIsListPlay && !mIsFullScreen) {
                        mCallback.handleOnTouchDown(v, true);
                    }
                }
                break;

            case MotionEvent.ACTION_MOVE:
                {
                    if (!mIsFullScreen || isEdgeEvent) {
                        // gestures are only handled in full screen and away from the screen edges
                        break;
                    }
                    float deltaX = curX - mLastMotionX;
                    float deltaY = curY - mLastMotionY;
                    float absDeltaX = Math.abs(deltaX);
                    float absDeltaY = Math.abs(deltaY);
                    // The mode is fixed once per touch. Example: dx 25 and dy 5 pass the slop of
                    // 20 with more horizontal movement, so the touch seeks. With dx 3 and dy -30
                    // at an x beyond half the width, it adjusts volume.
                    if (!hasDetectedTouch) {
                        if (absDeltaX > TOUCH_SLOP || absDeltaY > TOUCH_SLOP) {
                            if (absDeltaX > absDeltaY) {
                                mIsAdjustVolume = false;
                                mIsAdjustBrightness = false;
                            } else if (rootView != null &&
                                    curX > rootView.getWidth() / 2) {
                                mIsAdjustVolume = true;
                                mIsAdjustBrightness = false;
                            } else {
                                mIsAdjustBrightness = true;
                                mIsAdjustVolume = false;
                            }
                            hasDetectedTouch = true;
                        } else {
                            // Inside the slop the event is consumed, but the last point is not
                            // updated, so the delta keeps growing from the down point until it
                            // passes 20.
                            return true;
                        }
                    }
                    if (mCallback != null) {
                        mCallback.handleOnTouchMove();
                    }
                    // Screen y grows downward, so a positive deltaY (finger moving down) lowers
                    // volume or brightness.
                    if (mIsAdjustVolume) {
                        if (deltaY > 0) {
                            volumeDown(absDeltaY);
                        } else if (deltaY < 0) {
                            volumeUp(absDeltaY);
                        }
                    } else if (mIsAdjustBrightness) {
                        if (deltaY > 0) {
                            brightnessDown(absDeltaY);
                        } else if (deltaY < 0) {
                            brightnessUp(absDeltaY);
                        }
                    } else {
                        if (deltaX > 0) {
                            forward(absDeltaX);
                        } else if (deltaX < 0) {
                            backward(absDeltaX);
                        }
                    }
                    // Updated after dispatch so that each later delta covers only the movement
                    // since the previous event.
                    mLastMotionX = curX;
                    mLastMotionY = curY;
                }
                break;

            case MotionEvent.ACTION_UP:
                {
                    // Example: down at x 100 and up at x 125 gives an offset of 25, which is above
                    // 20, so the touch is not a click.
                    float offset = Math.abs(curX - mStartX);
                    if (offset > TOUCH_SLOP || Math.abs(curY - mStartY) > TOUCH_SLOP) {
                        mIsClick = false;
                    }
                    // Outside full screen every release counts as a click, whatever the movement.
                    if (!mIsFullScreen) {
                        mIsClick = true;
                    }
                    hasDetectedTouch = false;
                    mLastMotionX = 0;
                    mLastMotionY = 0;
                    mStartX = 0;
                    // This visibility check must run before the dismiss calls below; while a
                    // volume or brightness dialog is visible, the release is not reported as a
                    // touch-down.
                    if (((mVolumeToast != null && mVolumeToast.isShowing()) || (mBrightnessDialog != null && mBrightnessDialog.isShowing()))) {
                        //ignore
                    } else if (!isDrag && mCallback != null) {
                        mCallback.handleOnTouchDown(v, mIsClick);
                    }
                    isDrag = false;
                    dismissVolume();
                    dismissBrightness();
                    if (mCallback != null) {
                        // mMoveDuration is the last seek target from changeProgress, or 0 if
                        // changeProgress never ran. It is not reset here, so a touch without a
                        // seek passes the previous value.
                        mCallback.handleOnTouchUp(mMoveDuration);
                    }
                    isEdgeEvent = false;
                }
                break;

            // Cancel resets the edge and mode-detection state and hides the volume and brightness
            // dialogs, but calls no host callback.
            case MotionEvent.ACTION_CANCEL:
                isEdgeEvent = false;
                hasDetectedTouch = false;
                dismissVolume();
                dismissBrightness();
                break;
            }
            return mIsFullScreen || !mIsListPlay;
        }

    };

    /**
     * When true, the next showVolume call inflates a new layout and dialog; the progress and
     * brightness flags work the same way for their show methods.
     */
    private boolean mIsVolumeDlgChanged = false;
    private Dialog mVolumeToast;
    private ProgressBar mVolumeProgress;
    private ImageView mImageVolumeTip;
    private TextView mTvVolume;
    
    private boolean mIsProgressDlgChanged = false;
    private Dialog mDurationToast;
    private ProgressBar mDurationProgress;
    private TextView mTvCurrent;
    private TextView mTvDuration;
    private ImageView mImageDurationTip;
    
    private boolean mIsBrightnessDlgChanged = false;
    private ProgressBar mTouchProgressForBrightness;
    private Dialog mBrightnessDialog;
    private TextView mTvBrightness;
    private ImageView mImageBrightnessTip;
    
    private INewMediaCallback mMediaCallback;
    /**
     * Seek scale: 10 pixels of horizontal movement equal 1000 ms, so 35 pixels move the target by
     * 3500 ms.
     */
    private int forwardUnitTime = 1000;
    private int forwardUnitDistance = 10;
    /**
     * Running seek target in milliseconds, built up by changeProgress and reported on release.
     */
    private long mMoveDuration = 0;
    
    private boolean mIsClick = true;

    /**
     * False until the first move past the slop chooses a mode; reset on up and on cancel.
     */
    private boolean hasDetectedTouch = false;
    private boolean mIsAdjustVolume = false;
    private boolean mIsAdjustBrightness = false;

    /**
     * A fixed pixel count compared with raw view coordinates; it is not scaled by screen density.
     */
    private static final int TOUCH_SLOP = 20;

    /**
     * Setting all three flags makes the first show call of each kind build its dialog.
     */
    public VideoOnTouchLayout(IVideoOnTouchCallback callback) {
        mCallback = callback;
        mIsVolumeDlgChanged = true;
        mIsProgressDlgChanged = true;
        mIsBrightnessDlgChanged = true;
    }

    // Display the brightness dialog
    public boolean showBrightness(Context context, int brightness) {
        if (null == context) {
            return false;
        }

        // The dialog is rebuilt only when it is missing or flagged; otherwise the existing views
        // are updated in place.
        if ((null == mBrightnessDialog) || mIsBrightnessDlgChanged) {
            mIsBrightnessDlgChanged = false;
            View view = LayoutInflater.from(context).inflate(R.layout.video_brightness_dialog, null);

            mTouchProgressForBrightness = (ProgressBar) view.findViewById(R.id.brightness_progressbar);
            mTvBrightness = (TextView) view.findViewById(R.id.tv_brightness);
            mImageBrightnessTip = (ImageView) view.findViewById(R.id.brightness_image_tip);

            mBrightnessDialog = new Dialog(context, R.style.volume_dialog);
            mBrightnessDialog.setContentView(view);
            // These three flags keep the dialog from taking focus or touches, so the ongoing
            // gesture keeps reaching the video view beneath it.
            mBrightnessDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            mBrightnessDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
            mBrightnessDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            // -2 is WRAP_CONTENT for both width and height, so the dialog sizes to its layout.
            mBrightnessDialog.getWindow().setLayout(-2, -2);
            WindowManager.LayoutParams wr = mBrightnessDialog.getWindow().getAttributes();
            wr.gravity = Gravity.CENTER;
            mBrightnessDialog.getWindow().setAttributes(wr);
        }

        if (mTouchProgressForBrightness != null) {
            mTouchProgressForBrightness.setProgress(brightness);
        }
        
        if (mTvBrightness != null) {
            // The value is shown as given; changeBrightness already clamps it to 0..100.
            mTvBrightness.setText(String.valueOf(brightness + "%"));
        }

        // Returns true only when this call made the dialog visible. An already visible dialog, or
        // an exception from show, gives false, so callers fire their event once per appearance.
        try {
            if (mBrightnessDialog.isShowing() == false) {
                mBrightnessDialog.show();
                return true;
            }
        } catch (Exception e) {
        }
        return false;
    }

    // Display the volume dialog
    public boolean showVolume(Context context, int volume) {
        if (null == context) {
            return false;
        }

        if ((null == mVolumeToast) || mIsVolumeDlgChanged) {
            mIsVolumeDlgChanged = false;
            View view = LayoutInflater.from(context).inflate(R.layout.video_volume_dialog, null);

            mVolumeProgress = (ProgressBar) view.findViewById(R.id.volume_progressbar);
            mTvVolume = (TextView) view.findViewById(R.id.tv_volume);
            mImageVolumeTip = (ImageView) view.findViewById(R.id.volume_image_tip);

            mVolumeToast = new Dialog(context, R.style.volume_dialog);
            mVolumeToast.setContentView(view);
            mVolumeToast.getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            mVolumeToast.getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
            mVolumeToast.getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            mVolumeToast.getWindow().setLayout(-2, -2);
            WindowManager.LayoutParams wr = mVolumeToast.getWindow().getAttributes();
            wr.gravity = Gravity.CENTER;
            mVolumeToast.getWindow().setAttributes(wr);
        }

        if (mVolumeProgress != null) {
            mVolumeProgress.setProgress(volume);
        }
        
        if (mTvVolume != null) {
            // The clamp applies to the label and icon only; the progress bar above has already
            // received the argument as passed.
            if (volume > 100) {
                volume = 100;
            }
            if (volume < 0) {
                volume = 0;
            }
            mTvVolume.setText(String.valueOf(volume + "%"));
        }

        if (null != mImageVolumeTip) {
            // A volume of 0 shows the muted icon; any positive value shows the volume icon.
            if (volume > 0) {
                mImageVolumeTip.setBackgroundResource(R.drawable.addvolume_video);
            } else {
                mImageVolumeTip.setBackgroundResource(R.drawable.closevolume_video);
            }
        }

        try {
            if (mVolumeToast.isShowing() == false) {
                mVolumeToast.show();
                return true;
            }
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * @param context
     * @param isForward
     * @param curTime
     * @param duration
     * @return true if the progress dialog was just shown
     */
    public boolean showTouchProgress(Context context, boolean isForward, long curTime,
            long duration) {
        // video_progress_dialog
        if (context == null || duration <= 0) {
            return false;
        }

        if ((null == mDurationToast) || mIsProgressDlgChanged) {
            mIsProgressDlgChanged = false;
            View view = LayoutInflater.from(context).inflate(R.layout.video_progress_dialog, null);

            mDurationProgress = (ProgressBar) view.findViewById(R.id.duration_progressbar);
            mTvCurrent = (TextView) view.findViewById(R.id.tv_current);
            mTvDuration = (TextView) view.findViewById(R.id.tv_duration);
            mImageDurationTip = (ImageView) view.findViewById(R.id.duration_image_tip);

            mDurationToast = new Dialog(context, R.style.volume_dialog);
            mDurationToast.setContentView(view);
            mDurationToast.getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            mDurationToast.getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
            mDurationToast.getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            mDurationToast.getWindow().setLayout(-2, -2);
            WindowManager.LayoutParams wr = mDurationToast.getWindow().getAttributes();
            wr.gravity = Gravity.CENTER;
            mDurationToast.getWindow().setAttributes(wr);
        }

        if (mDurationProgress != null) {
            // Shown as a percentage: 30000 ms of 120000 ms gives 25; duration is at least 1 here
            // because of the guard above.
            mDurationProgress.setProgress((int) (100 * curTime / duration));
        }

        if (mTvCurrent != null) {
            mTvCurrent.setText(VideoUtils.milliSecondsToTimer(curTime));
        }
        if (mTvDuration != null) {
            mTvDuration.setText(" / " + VideoUtils.milliSecondsToTimer(duration));
        }

        if (null != mImageDurationTip) {
            if (isForward) {
                mImageDurationTip.setBackgroundResource(R.drawable.forward_video);
            } else {
                mImageDurationTip.setBackgroundResource(R.drawable.back_video);
            }
        }

        try {
            if (mDurationToast.isShowing() == false) {
                mDurationToast.show();
                return true;
            }
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * Returns true only when a visible dialog was dismissed; a missing or hidden dialog, or an
     * exception, gives false. The other two dismiss methods behave the same way.
     */
    public boolean dismissVolume() {
        // Dismiss the dialog
        try {
            if (mVolumeToast != null && mVolumeToast.isShowing() == true) {
                mVolumeToast.dismiss();
                return true;
            }
            return false;
        } catch (Exception e) {
            return false;
        }
    }

    public boolean dismissTouchProgress() {
        // Dismiss the dialog
        try {
            if (mDurationToast != null && mDurationToast.isShowing() == true) {
                mDurationToast.dismiss();
                return true;
            }
            return false;
        } catch (Exception e) {
            return false;
        }
    }
    
    public boolean dismissBrightness() {
        // Dismiss the dialog
        try {
            if (mBrightnessDialog != null && mBrightnessDialog.isShowing() == true) {
                mBrightnessDialog.dismiss();
                return true;
            }
            return false;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Drops the volume and progress dialog references so the next show call rebuilds them; the
     * brightness dialog references are kept.
     */
    public void clearView(){
        mVolumeToast = null;
        mVolumeProgress = null;
        mDurationToast = null;
        mDurationProgress = null;
        mImageDurationTip = null;
        mTvCurrent = null;
        mTvDuration = null;
    }

    /**
     * Works in percent. Each 3 pixels of vertical swipe move the level by one point, so 12 pixels
     * up from 40 give 44. The result is clamped to 0..100 and scaled to the player's range.
     */
    public void changeVolume(Context context, TTVideoEngine player, float delatY, boolean up, int currentVolume, NewVideoEventManager eventManager) {
        if (context == null || !mIsFullScreen) {
            return;
        }
        if (player != null) {
            float maxVolume = player.getMaxVolume();
            if (maxVolume <= 0) {
                return;
            }
            if (currentVolume <= 0) {
                // When the caller has no level, it is derived from the player: a volume of 6 out
                // of a maximum of 15 gives 40. The current volume is cast to int before scaling.
                currentVolume = (int) ((int)player.getVolume() * 100 / maxVolume);
            }
            // Slide screen transform volume
            float index = delatY / 3;
            int volume = up ? (int) (currentVolume + index) : (int) (currentVolume - index);
            volume = Math.max(0, Math.min(100, volume));

            // Maps the percentage back to the player's scale, e.g. 40% of max 15 gives 6. The
            // value is clamped to 0..100 before it is applied.
            int realVolume = (int) (volume * maxVolume / 100);
            player.setVolume(realVolume, realVolume);

            if (showVolume(context, volume)) {
                if (eventManager != null) {
                    eventManager.onEvent("fullscreen_drag_volume");
                }
            }
        }
    }

    /**
     * Brightness is written to the activity's window, so any context that is not an Activity is
     * ignored.
     */
    public void changeBrightness(Context context, float delatY, boolean up, int currentBrightness, NewVideoEventManager eventManager) {
        if (!(context instanceof Activity)) {
            return;
        }
        Activity activity = (Activity) context;

        int brightness = 0;
        if (currentBrightness <= 0) {
            try {
                // screenBrightness runs from 0 to 1, or is negative when the window follows the
                // system setting; in that case the start is taken as 50.
                brightness = (int) (activity.getWindow().getAttributes().screenBrightness * 100);
                if (brightness<0) {
                    brightness = 50;
                }
            } catch (Exception e) {
                brightness = 0;
            }
        } else {
            brightness = currentBrightness;
        }

        // Same scale as volume: 3 pixels of swipe per percentage point, truncated toward zero
        // after adding or subtracting.
        float index = delatY / 3;
        brightness = up ? (int) (brightness + index) : (int) (brightness - index);

        // Clamped to 0..100; for example 105 becomes 100 and -3 becomes 0.
        if (brightness > 0) {
            brightness = (brightness < 100) ? brightness : 100;
        } else {
            brightness = 0;
        }

        try {
            WindowManager.LayoutParams params = activity.getWindow().getAttributes();
            // Converts back to the window's 0..1 scale, so 44 becomes 0.44.
            params.screenBrightness =  Float.valueOf(brightness * 1.0f / 100);
            activity.getWindow().setAttributes(params);
        } catch (Exception e) {

        }

        if(showBrightness(context, brightness) && eventManager != null) {
            eventManager.handleBrightnessEvent();
        }

    }

    /**
     * Returns without any change when the context is null, the position is negative or the
     * duration is not positive.
     */
    public void changeProgress(Context context, float delatX, boolean isForward,
            long currentPosition, long duration, NewVideoEventManager eventManager) {
        if (context == null || currentPosition < 0 || duration <= 0) {
            return;
        }

        if (mDurationToast == null || !mDurationToast.isShowing()) {
            mMoveDuration = currentPosition;
        }
        // The division is done in float before the cast, so 25 pixels give 2.5 × 1000 = 2500 ms,
        // and 5 pixels give 500 ms.
        int curTime = (int) ((delatX / forwardUnitDistance) * forwardUnitTime);
        if (isForward) {
            mMoveDuration += curTime;
        } else {
            mMoveDuration -= curTime;
        }

        // The target is clamped to 0..duration before it is displayed and later reported on
        // release.
        if (mMoveDuration > duration) {
            mMoveDuration = duration;
        }
        if (mMoveDuration < 0) {
            mMoveDuration = 0;
        }

        boolean result = showTouchProgress(context, isForward, mMoveDuration, duration);
        // While the dialog is hidden the running position is reseeded from currentPosition before
        // the move is added; while it stays visible each move adds to it. handleOnTouchUp receives
        // this running value.
        if (result) {
            if (eventManager != null) {
                eventManager.onEvent("fullscreen_drag_process");
            }
        }
    }
}
