/*
 * Drives a new-user red packet flow on a host activity: it asks Polaris for a red packet once
 * global settings are ready, tells a listener when that request reports back, and then shows
 * either a guide dialog or a red packet image on a main tab icon that shakes in timed cycles.
 * Flags kept in LocalSettings (guide shown, has guided, shake count) gate the fetch, icon, shake
 * and dialog paths. Once the guide dialog has been shown, all of those paths stop. The dialog's
 * positive button either opens RedPacketActivity or, under an A/B flag, logs the user in and
 * confirms the packet, with the result arriving through the confirm callbacks. The host must
 * forward onResume so that a login started here can finish the confirm.
 */
package com.ss.android.article.polaris;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import com.bytedance.common.utility.UIUtils;
import com.bytedance.frameworks.runtime.decouplingframework.ObserverManager;
import com.bytedance.polaris.depend.Polaris;
import com.bytedance.polaris.depend.RedPacketCallback;
import com.bytedance.polaris.depend.RedPacketConfirmCallback;
import com.bytedance.polaris.model.RedPacket;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.IGlobalSettingObserver;
import com.ss.android.account.SpipeData;
import com.ss.android.account.activity.AuthorizeActivity;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.app.setting.LocalSettings;
import com.ss.android.article.calendar.R;
import com.ss.android.article.main.MainTabIndicator;
import com.ss.android.article.view.FeedRedPacketPopupWindow;
import com.ss.android.common.app.IComponent;
import com.ss.android.common.util.AppLogCompat;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.common.util.ToastUtils;
import com.ss.android.polaris.adapter.PolarisDependManager;
import com.ss.android.polaris.adapter.RedPacketActivity;
import com.ss.android.polaris.adapter.RedPacketTestHelper;
import com.ss.android.polaris.adapter.ScoreAwardToastUtils;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public class NewUserRedPacketHelper implements RedPacketCallback,RedPacketConfirmCallback {
    /**
     * Display time in milliseconds, passed to the new-user award toast in onRedPacketConfirm.
     */
    private static final int TOAST_DURATION = 2000;
    /**
     * Request id sent with tryGetRedPacket; onRedPacketNotify ignores any other id, so
     * notifications for other requests never reach the listener.
     */
    private static final int REQ_ID_DEFAULT_NEW = 1001;


    /**
     * Held in seconds and multiplied by 1000 in tryGetRedPacket, so 60 becomes a 60000 ms window
     * compared against mLastRefreshTime.
     */
    private static final long DEFAULT_REFRESH_INTERVAL = 60 * 1;//调起红包逻辑一分钟内只会被调用一次

    private final IComponent mComponent;
    private final Activity mHostActivity;

    /**
     * Hot-patch redirect read by PatchProxy.isSupport at the top of each method; when support is
     * reported, accessDispatch runs the patched body and the method's own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private RedPacketListener mListener;
    /**
     * Time of the last request in epoch milliseconds; it starts at 0, so the first call to
     * tryGetRedPacket is never throttled.
     */
    private long mLastRefreshTime;
    private WeakReference<FeedRedPacketPopupWindow> mFeedRedPacketPopupWindow;
    private int mRawHeight;
    private int mRawWidth;
    private RedPacketGuideDialog mRedPacketGuideDialog;
    private ProgressDialog mProgressDialog;
    /**
     * Set when a login screen is opened from the red packet click and consumed by checkLogin on
     * the next onResume.
     */
    private boolean mPendingLogin;

    /**
     * Refreshed from the A/B settings on each red packet click; both confirm callbacks return
     * early while it is false, so confirm results are handled only after a click made under this
     * flag.
     */
    private boolean mIsNewUserLoginOptimize;

    /**
     * Supplied by the host; used to post the pause between shake cycles.
     */
    private final Handler mHandler;
    private ImageView mTaskIcon;
    /**
     * Icon the tab showed before the red packet image was set, kept so stopShaking can put it
     * back.
     */
    private Drawable mTaskOriginDrawable;
    private ObjectAnimator mAnimatorIcon;
    private ObjectAnimator mAnimatorIcon1;
    private ObjectAnimator mAnimatorIcon2;
    private ObjectAnimator mAnimatorIcon3;
    private ObjectAnimator mAnimatorIcon4;

    /**
     * Upper bound on the persisted shake counter; once the counter reaches it, no further shake
     * cycle is started.
     */
    public static final int ICON_SHAKE_TIMES = 6;

    /**
     * Waits for app data when settings were not yet updated at construction time, then starts the
     * fetch.
     */
    private IGlobalSettingObserver mObserver = new IGlobalSettingObserver() {

        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onSaveData(SharedPreferences.Editor editor) {

        }

        @Override
        public void onLoadData(SharedPreferences sp) {

        }

        @Override
        public void onGetUserData(JSONObject userData) {

        }

        @Override
        public boolean onGetAppData(JSONObject data) {

            if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, 43563, new Class[]{JSONObject.class}, Boolean.TYPE)) {
                return (Boolean) PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, 43563, new Class[]{JSONObject.class}, Boolean.TYPE);
            } else {
                // Unregisters itself first so the fetch is triggered at most once through this
                // observer, even if app data arrives again.
                ObserverManager.unRegisterByInterface(IGlobalSettingObserver.class, this);
                tryGetRedPacket();
                return false;
            }
        }

        @Override
        public void onSettingisOk() {

        }

        @Override
        public void checkSettingChanges(boolean isOk) {

        }

        @Override
        public void onAccountRefresh() {

        }

        @Override
        public void onLogConfigUpdate() {

        }
    };

    /**
     * Registers this object for both red packet and confirm callbacks, then fetches at once if the
     * config is already updated, or defers the fetch to mObserver.
     */
    public NewUserRedPacketHelper(Activity activity, IComponent component, Handler handler) {
        mComponent = component;
        mHostActivity = activity;
        mHandler = handler;

        Polaris.addRedPacketCallback(this);
        Polaris.addConfirmCallback(this);

        if (PolarisDependManager.inst().isConfigUpdate()) {
            tryGetRedPacket();
        } else {
            ObserverManager.register(IGlobalSettingObserver.class, mObserver);
        }
    }

    /**
     * Requests the new-user red packet, subject to three guards: connectivity, whether the guide
     * was already shown, and the one-minute throttle.
     */
    private void tryGetRedPacket() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 43547, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 43547, new Class[0], Void.TYPE);
            return;
        } else {
            // Returns only when there is no network and the test helper has not enabled red
            // packets; either condition alone lets the request continue.
            if (!NetworkUtils.isNetworkAvailable(Polaris.getApplication()) &&
                    !RedPacketTestHelper.getInstance().isRedPacketEnable()) {
                return;
            }

            if (LocalSettings.getInstance().isRedpacketGuideHasShow()) {
                return;
            }

            // Example: a call 30000 ms after the last request is below 60000 and returns; a call
            // 61000 ms after it goes through.
            if (System.currentTimeMillis() - mLastRefreshTime < DEFAULT_REFRESH_INTERVAL * 1000L) {
                return;
            }

            // The second argument, 10001, is the same type value that later reads the cached
            // packet through getMemRedPacketByType.
            Polaris.tryGetRedPacket(REQ_ID_DEFAULT_NEW, 10001);
            // Recorded after issuing the request, so a call rejected by the earlier guards does
            // not restart the throttle window.
            mLastRefreshTime = System.currentTimeMillis();

        }
    }



    /**
     * RedPacketCallback
     */
    @Override
    public void onRedPacketFailed(int reqId, int code, String message) {
    }


    /**
     * RedPacketCallback
     */
    @Override
    public void onRedPacketNotify(int reqId) {

        // Drops the notification when the hosting component's view is no longer valid, so the
        // listener is never asked to show UI on a dead screen.
        if (PatchProxy.isSupport(new Object[]{reqId}, this, changeQuickRedirect, false, 43548, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{reqId}, this, changeQuickRedirect, false, 43548, new Class[]{Integer.TYPE}, Void.TYPE);
        } else {
            if (mComponent == null || !mComponent.isViewValid()) {
                return;
            }
            if (reqId == REQ_ID_DEFAULT_NEW) {
                if (mListener != null) {
                    mListener.onRedPacketNotify();
                }
            }
        }
    }




    public void setRedPacketListener(RedPacketListener listener) {
        mListener = listener;
    }

    /**
     * Checks the persisted flags, an open guide dialog and a null indicator, then swaps that tab's
     * icon through showAsIcon rather than opening a popup.
     */
    public void showRedPacketAsPopupWindow(MainTabIndicator indicator) {

        if (PatchProxy.isSupport(new Object[]{indicator}, this, changeQuickRedirect, false, 43549, new Class[]{MainTabIndicator.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{indicator}, this, changeQuickRedirect, false, 43549, new Class[]{MainTabIndicator.class}, Void.TYPE);
            return;
        }

        if (LocalSettings.getInstance().isRedpacketGuideHasShow()) {
            return;
        }

        if (LocalSettings.getInstance().isRedPacketHasGuided()) {
            return;
        }

        if (mRedPacketGuideDialog != null && mRedPacketGuideDialog.isShowing()) {
            return;
        }

        if (indicator == null) {
            return;
        }

        showAsIcon(indicator);

    }

    private void showAsIcon(MainTabIndicator indicator) {

        if (PatchProxy.isSupport(new Object[]{indicator}, this, changeQuickRedirect, false, 43550, new Class[]{MainTabIndicator.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{indicator}, this, changeQuickRedirect, false, 43550, new Class[]{MainTabIndicator.class}, Void.TYPE);
            return;
        }

        // The original drawable is captured before it is replaced; calling this twice would
        // capture the red packet image as the original.
        mTaskIcon = indicator.icon;
        mTaskOriginDrawable = mTaskIcon.getDrawable();
        mTaskIcon.setImageDrawable(indicator.getContext().getResources().getDrawable(R.drawable.red_packet_new_a));

        // A tap ends the shaking, restores the original icon and marks the guide done before
        // handing the tap to the listener.
        mTaskIcon.setOnClickListener(new View.OnClickListener() {

            public static ChangeQuickRedirect changeQuickRedirect;

            public void onClick(View v) {

                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 43565, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 43565, new Class[]{View.class}, Void.TYPE);
                } else {
                    stopShaking();
                    if (mListener != null) {
                        mListener.onPolarisTabClick();
                    }
                }
            }
        });

        // Starts a shake only when none is running, the guide has not been shown and the persisted
        // count is below six; the count is then written as 1 and mIconPauseAnimationRunnable
        // raises it after each cycle.
        if (!mAnimatorSet.isRunning() && !LocalSettings.getInstance().isRedpacketGuideHasShow() &&
                        LocalSettings.getRedPacketIconShakedTime() < ICON_SHAKE_TIMES) {
            initIconAnimation();
            mAnimatorSet.playSequentially(mAnimatorIcon, mAnimatorIcon1, mAnimatorIcon2, mAnimatorIcon3, mAnimatorIcon4);
            mAnimatorSet.start();
            LocalSettings.setRedPacketIconShakedTime(1);
        }

        AppLogCompat.onEventV3("big_red_packet_show");
    }

    /**
     * Created at field initialization, which runs before the constructor body, so it is never null
     * when showAsIcon first uses it.
     */
    private AnimatorSet mAnimatorSet = new AnimatorSet();

    /**
     * Builds five 200 ms linear rotations of the task icon: 0 to -20, -20 to 20, 20 to -20, -20 to
     * 20 and 20 back to 0 degrees, so one cycle lasts 1000 ms and ends upright.
     */
    private void initIconAnimation() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 43551, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 43551, new Class[0], Void.TYPE);
            return;
        }

        mAnimatorIcon = ObjectAnimator.ofFloat(mTaskIcon, "rotation", new float[]{0, -20});
        mAnimatorIcon1 = ObjectAnimator.ofFloat(mTaskIcon, "rotation", new float[]{-20, 20});
        mAnimatorIcon2 = ObjectAnimator.ofFloat(mTaskIcon, "rotation", new float[]{20, -20});
        mAnimatorIcon3 = ObjectAnimator.ofFloat(mTaskIcon, "rotation", new float[]{-20, 20});
        mAnimatorIcon4 = ObjectAnimator.ofFloat(mTaskIcon, "rotation", new float[]{20, 0});

        mAnimatorIcon.setInterpolator(new LinearInterpolator());
        mAnimatorIcon1.setInterpolator(new LinearInterpolator());
        mAnimatorIcon2.setInterpolator(new LinearInterpolator());
        mAnimatorIcon3.setInterpolator(new LinearInterpolator());
        mAnimatorIcon4.setInterpolator(new LinearInterpolator());

        mAnimatorIcon.setDuration(200);
        mAnimatorIcon1.setDuration(200);
        mAnimatorIcon2.setDuration(200);
        mAnimatorIcon3.setDuration(200);
        mAnimatorIcon4.setDuration(200);

        // Only the last animator gets this listener, so the pause runnable is posted once per
        // cycle, 800 ms after it ends, giving a 1.8 s period.
        mAnimatorIcon4.addListener(new AnimatorListenerAdapter() {

            public static ChangeQuickRedirect changeQuickRedirect;

            public void onAnimationEnd(Animator animator) {

                if (PatchProxy.isSupport(new Object[]{animator}, this, changeQuickRedirect, false, 43566, new Class[]{Animator.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{animator}, this, changeQuickRedirect, false, 43566, new Class[]{Animator.class}, Void.TYPE);
                } else {
                    mHandler.postDelayed(mIconPauseAnimationRunnable, 800);
                }
            }
        });
    }

    /**
     * Restarts the shake cycle while the guide is unshown and the count is below six. Starting
     * from 1 after showAsIcon, it restarts at counts 1 through 5 and stops at 6, giving six cycles
     * in all.
     */
    private Runnable mIconPauseAnimationRunnable = new Runnable() {

        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void run() {

            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 43564, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 43564, new Class[0], Void.TYPE);
                return;
            }

            int shakeTimes = LocalSettings.getRedPacketIconShakedTime();
            if (!LocalSettings.getInstance().isRedpacketGuideHasShow()
                    && shakeTimes < ICON_SHAKE_TIMES && mAnimatorSet != null) {

                // Rebuilds the animators when they are missing, which also re-attaches the end
                // listener that keeps this loop going.
                if (mAnimatorIcon == null) {
                    initIconAnimation();
                }

                // The old set is ended and a new one is built, so playSequentially is applied to
                // an empty set on each cycle.
                mAnimatorSet.end();
                mAnimatorSet = new AnimatorSet();
                mAnimatorSet.playSequentially(mAnimatorIcon, mAnimatorIcon1, mAnimatorIcon2, mAnimatorIcon3, mAnimatorIcon4);
                mAnimatorSet.start();
                LocalSettings.setRedPacketIconShakedTime(shakeTimes + 1);
            }
        }
    };

    private boolean redPacketHasChangedSize() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 43552, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 43552, new Class[0], Boolean.TYPE)).booleanValue();
        } else {
            return mTaskIcon != null &&
                    mTaskIcon.getLayoutParams().width < mRawWidth * 0.9 && mTaskIcon.getLayoutParams().height < mRawHeight * 0.9;
        }
    }


    private void showPopWindow(View view) {

        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 43553, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 43553, new Class[]{View.class}, Void.TYPE);
        } else {
            FeedRedPacketPopupWindow window = mFeedRedPacketPopupWindow != null ? mFeedRedPacketPopupWindow.get() : null;
            if (window == null) {
                window = FeedRedPacketPopupWindow.newInstance(mHostActivity);
                mFeedRedPacketPopupWindow = new WeakReference<>(window);
            }
            window.showAsDropDown(view, 0, (int) (UIUtils.dip2Px(mHostActivity, 40) - view.getHeight()));
            AppLogCompat.onEventV3("big_red_packet_show");

            mHandler.postDelayed(new Runnable() {

                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 43567, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 43567, new Class[0], Void.TYPE);
                    } else {
                        LocalSettings.getInstance().setRedpacketHasGuided(true);
                        FeedRedPacketPopupWindow window = mFeedRedPacketPopupWindow != null ? mFeedRedPacketPopupWindow.get() : null;
                        if (window != null && window.isShowing()) {
                            try {
                                window.dismiss();
                            } catch (Throwable throwable) {
                                throwable.printStackTrace();
                            }
                        }
                    }
                }
            }, 6 * 1000);
        }
    }

    /**
     * Restores the original icon and writes the shake count as ICON_SHAKE_TIMES before ending the
     * set; if ending fires the last animator's end listener, the posted runnable then sees the
     * limit and does nothing.
     */
    private void stopShaking() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 43554, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 43554, new Class[0], Void.TYPE);
        } else {
            if (mTaskIcon != null) {
                mTaskIcon.setImageDrawable(mTaskOriginDrawable);
            }

            LocalSettings.getInstance().setRedpacketHasGuided(true);
            LocalSettings.setRedPacketIconShakedTime(ICON_SHAKE_TIMES);
            if (mAnimatorSet != null) {
                mAnimatorSet.end();
            }
        }
    }

    /**
     * Shows the guide dialog only when none is open, the guide has not been shown before and the
     * cached packet of type 10001 has taskStatus 1.
     */
    public void showRedPacketDialog() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 43555, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 43555, new Class[0], Void.TYPE);
        } else {
            if (mRedPacketGuideDialog != null && mRedPacketGuideDialog.isShowing()) {
                return;
            }

            if (LocalSettings.getInstance().isRedpacketGuideHasShow()) {
                return;
            }
            RedPacket redPacket = Polaris.getMemRedPacketByType(10001);
            if (redPacket != null && redPacket.taskStatus == 1) {
                mRedPacketGuideDialog = new RedPacketGuideDialog(mHostActivity);
                mRedPacketGuideDialog.setMoneyText(RedPacket.getFormatPrice(redPacket.amount));
                mRedPacketGuideDialog.setOnPositiveListener(new View.OnClickListener() {

                    public static ChangeQuickRedirect changeQuickRedirect;

                    public void onClick(View view) {
                        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 43568, new Class[]{View.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 43568, new Class[]{View.class}, Void.TYPE);
                        } else {
                            // The dialog is dismissed before the click is handled, because the
                            // click may start another activity or show a progress dialog.
                            mRedPacketGuideDialog.dismiss();

                            doOnRedPacketClicked();

                        }
                    }
                });

                mRedPacketGuideDialog.setOnNegativeListener(new View.OnClickListener() {

                    public static ChangeQuickRedirect changeQuickRedirect;

                    public void onClick(View view) {
                        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 43569, new Class[]{View.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 43569, new Class[]{View.class}, Void.TYPE);
                        } else {
                            AppLogCompat.onEventV3("close_big_packet");
                            mRedPacketGuideDialog.dismiss();
                        }
                    }
                });

                mRedPacketGuideDialog.show();

                AppLogCompat.onEventV3("big_red_packet_show");

                // Set right after showing, whichever button is pressed later; from then on
                // tryGetRedPacket, the icon path and the shake loop all stop.
                LocalSettings.getInstance().setRedpacketGuideHasShow(true);
            }
        }
    }

    private void doOnRedPacketClicked() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 43556, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 43556, new Class[0], Void.TYPE);
        } else {
            // Stores the A/B flag in a field because onRedPacketConfirm and
            // onRedPacketConfirmFailed check it later.
            mIsNewUserLoginOptimize = AppData.inst().getAbSettings().isNewUserLoginOptimize();
            if (mIsNewUserLoginOptimize) {
                // A logged-in user is confirmed at once. Otherwise a login screen opens with
                // platform "weixin", and mPendingLogin makes the next onResume retry the confirm.
                if (SpipeData.instance().isLogin()) {
                    tryConfirmNewUserRedPacket();
                } else {
                    Intent intent = new Intent(mHostActivity, AuthorizeActivity.class);
                    intent.putExtra("platform", "weixin");
                    mHostActivity.startActivity(intent);

                    mPendingLogin = true;
                }
            } else {
                Intent intent = new Intent(mHostActivity, RedPacketActivity.class);
                mHostActivity.startActivity(intent);
            }

        }

    }

    /**
     * Shows a loading dialog and sends the confirm request with the cached packet's confirm URL;
     * the reply arrives in onRedPacketConfirm or onRedPacketConfirmFailed, and each of them
     * dismisses the dialog.
     */
    private void tryConfirmNewUserRedPacket() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 43557, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 43557, new Class[0], Void.TYPE);
        } else {
            // Any earlier progress dialog is closed first, because mProgressDialog is about to be
            // overwritten and would otherwise stay on screen.
            dismissProgressDialog();
            RedPacket redPacket = RedPacket.copyOf(Polaris.getMemRedPacketByType(10001));
            // When no packet copy is returned, no dialog is shown and no confirm is sent.
            if (redPacket == null) {
                return;
            }

            mProgressDialog = new ProgressDialog(mHostActivity);
            mProgressDialog.setMessage(mHostActivity.getString(com.ss.android.ugc.R.string.loading));
            mProgressDialog.show();

            Polaris.confirm(redPacket.confirmUrl);

        }
    }


    /**
     * Clears the pending flag before checking the login, so one login attempt leads to at most one
     * confirm; a user who returns without logging in must tap again.
     */
    private void checkLogin() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 43558, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 43558, new Class[0], Void.TYPE);
        } else {
            if (mPendingLogin) {
                mPendingLogin = false;

                if (SpipeData.instance().isLogin()) {
                    tryConfirmNewUserRedPacket();
                }
            }
        }
    }

    private void dismissProgressDialog() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 43559, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 43559, new Class[0], Void.TYPE);
        } else {
            try {
                // Any Throwable from dismiss is printed and swallowed so the callback that called
                // this can go on to show its toast.
                if (mProgressDialog != null && mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                }
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
    }

    /**
     * Must be called from the host's onResume; without it, a login started in doOnRedPacketClicked
     * never leads to a confirm.
     */
    public void onResume() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 43560, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 43560, new Class[0], Void.TYPE);
        } else {
            checkLogin();
        }
    }

    /**
     * RedPacketConfirmCallback
     */
    @Override
    public void onRedPacketConfirm() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 43561, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 43561, new Class[0], Void.TYPE);
        } else {
            if (!mIsNewUserLoginOptimize) {
                return;
            }

            // Closes the loading dialog opened by tryConfirmNewUserRedPacket.
            dismissProgressDialog();

            RedPacket redPacket = Polaris.getMemRedPacketByType(10001);
            if (redPacket != null) {
                // Marks the cached packet in memory with status 3; showRedPacketDialog requires
                // status 1, so it will not offer this packet again.
                redPacket.taskStatus = 3;

                // The amount is formatted with RedPacket.getFormatPrice and put into the title
                // template; the content string is parsed as HTML.
                String title = String.format(mHostActivity.getString(R.string.toast_new_user_title), RedPacket.getFormatPrice(redPacket.amount));
                ScoreAwardToastUtils.showNewUserAwardToast(mHostActivity, title, Html.fromHtml(mHostActivity.getString(R.string.toast_new_user_content)), TOAST_DURATION);
            }
        }
    }

    /**
     * RedPacketConfirmCallback
     */
    @Override
    public void onRedPacketConfirmFailed(String errMsg, int errCode) {

        if (PatchProxy.isSupport(new Object[]{errMsg, new Integer(errCode)}, this, changeQuickRedirect, false, 43562, new Class[]{String.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{errMsg, new Integer(errCode)}, this, changeQuickRedirect, false, 43562, new Class[]{String.class, Integer.TYPE}, Void.TYPE);
        } else {
            if (!mIsNewUserLoginOptimize) {
                return;
            }

            dismissProgressDialog();

            // Error code 1025 gets the already-received toast; every other code gets the network
            // error toast. Both log the same event name with different parameters.
            if (errCode == 1025) {
                AppLogCompat.onEventV3("already_receive_red_packet", "red_packet_position", "feed");
                ToastUtils.showToast(mHostActivity, R.string.redpacket_already_get_new);
            } else {
                ToastUtils.showToast(mHostActivity, com.ss.android.ugc.R.string.redpacket_network_error);
                AppLogCompat.onEventV3("already_receive_red_packet", "red_packet_receive_error", "network_error");
            }
        }
    }

    /**
     * Implemented by the host: onRedPacketNotify runs when request 1001 reports back on a valid
     * view, and onPolarisTabClick runs after the red packet icon is tapped and its shaking
     * stopped.
     */
    public interface RedPacketListener {
        void onRedPacketNotify();

        void onPolarisTabClick();
    }
}
