/*
 * Shows the anti-addiction prompts of a mini game: forced exit, overpayment, the real-name
 * verification guide and the verification input form. Each prompt is tracked on AntiAddictionMgr
 * with a dialog flag (4, 2 or 1, or the caller's flag for the input form) that is added when shown
 * and removed on dismissal unless sGameExited is set. A verify click goes through
 * checkLogin4Verify. For a logged-in user with a phone number it opens VerifyInputDialog at once;
 * otherwise it starts a host login on a worker thread, and the login listener finishes the prompt
 * through verifyOver. The host must feed activity results to handleLoginResult for that login to
 * complete, and mLoggedDirect2Verify carries a successful login over to the next showVerifyGuide
 * call.
 */
package com.tt.miniapp.game.health.dialog;

import base.frame.common.AppBrandLogger;
import base.frame.common.res.DeviceUtils;
import base.frame.core.exit.EventParamsBuilder;
import base.frame.core.thread.MainThreadUtil;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.ss.android.article.calendar.R;
import com.tt.miniapp.game.health.AntiAddictionMgr;
import com.tt.miniapp.game.health.util.HealthUtil;
import com.tt.miniapp.manager.UserInfoManager;
import com.tt.miniapphost.AppbrandContext;
import com.tt.miniapphost.host.HostDependManager;

import java.lang.ref.WeakReference;

/**
 * 游戏防沉迷弹窗
 */
public class DialogHelper {

    public static final String TAG = "Anti-DialogHelper";
    /**
     * Static, so it spans every DialogHelper instance; once exitMiniGame sets it, the dismiss
     * callbacks and verifyOver stop removing dialog flags.
     */
    public static boolean sGameExited;

    /**
     * Weak, and holds only the latest dialog shown, so closeCurrentDialog and destroy reach only
     * that one.
     */
    public WeakReference<? extends AbsDialog> mCurrentDialogRef;
    /**
     * The input form opened by showVerifyInput, and the only receiver of onKeyboardChanged.
     */
    public VerifyInputDialog mVerifyInputDialog;
    /**
     * Only stored and returned here; nothing in this class reads it for its own logic.
     */
    public long mDialogTimestamp;
    /**
     * Set by the login listener after a host login succeeds; the next showVerifyGuide call
     * consumes it, and onUpdateTimeResponse clears it. Volatile so reads on other threads see the
     * UI-thread writes.
     */
    public volatile boolean mLoggedDirect2Verify;
    /**
     * Replaced on every checkLogin4Verify call that falls through to a host login, so
     * handleLoginResult always forwards to the latest listener.
     */
    public UserInfoManager.HostClientLoginListener mLoginListener;
    /**
     * Set when the listener reports that a host client login was triggered; cleared before each
     * new request and once a result is forwarded.
     */
    public volatile boolean mTriggeredHostClientLogin;

    /**
     * 关闭当前已经显示的dialog
     */
    public void closeCurrentDialog() {
        // Dismisses on the caller's thread, unlike destroy; a dialog already collected through the
        // weak reference is skipped.
        if (mCurrentDialogRef != null) {
            AbsDialog dialog = mCurrentDialogRef.get();
            if (dialog != null) {
                dialog.dismissAllowingStateLoss();
            }
        }
    }

    /**
     * 防沉迷模块销毁,移除未消失的弹窗
     */
    public void destroy() {
        if (mCurrentDialogRef != null) {
            AbsDialog dialog = mCurrentDialogRef.get();
            if (dialog != null) {
                // Dismissal is posted to the UI thread because destroy may be called from another
                // thread.
                MainThreadUtil.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        dialog.dismissAllowingStateLoss();
                    }
                });
            }
        }
    }

    /**
     * 游戏内时长Dialog显示时刻
     */
    public long getDialogTimestamp() {
        return mDialogTimestamp;
    }

    public boolean handleLoginResult(int requestCode, int resultCode, Intent data) {

        // With no listener set, or no login triggered, the method returns false and leaves the
        // flag as it is.
        if (mLoginListener != null && mTriggeredHostClientLogin) {
            // Cleared before forwarding, so each triggered login is handled only once and later
            // results return false.
            mTriggeredHostClientLogin = false;
            return UserInfoManager.handleHostClientLoginResult(requestCode, resultCode, data, mLoginListener);
        }

        return false;
    }

    /**
     * 软键盘状态变化时的处理
     *
     * @param open           true:打开; false:关闭
     * @param keyboardHeight 键盘高度
     * @return 是否受理
     */
    public boolean onKeyboardChanged(boolean open, int keyboardHeight) {
        // Returns false while no input form is open.
        if (mVerifyInputDialog != null) {
            return mVerifyInputDialog.onKeyboardChanged(open, keyboardHeight);
        }
        return false;
    }

    public void onUpdateTimeResponse() {
        // The reset is posted to the UI thread, where showVerifyInput and the login listener read
        // and set the flag.
        if (mLoggedDirect2Verify) {
            MainThreadUtil.runOnUIThread(new Runnable() {
                @Override
                public void run() {
                    mLoggedDirect2Verify = false;
                }
            });
        }
    }

    public void setDialogTimestamp(long timestamp) {
        mDialogTimestamp = timestamp;
    }

    /**
     * 真正强制退出
     */
    public void showDeparture(FragmentActivity activity, CharSequence title, final String scene) {
        // Flag 4 stays set until dismissal, and stays set for good once the game exits.
        AntiAddictionMgr.inst().addDialogFlag((byte) 4);
        // With a null left label the prompt has only the exit button, and its click ends the game.
        PromptDialog dialog = PromptDialog.newInst(
                DeviceUtils.getString(R.string.microapp_g_health_ot_title),
                title,
                null,
                DeviceUtils.getString(R.string.microapp_g_health_ot_btn),
                (byte) 0
        ).clickRight(new AbsDialog.BtnListener() {
            @Override
            public void onBtnClick(AbsDialog dialog) {
                // The game exits before dismissal, so the dismiss callback sees sGameExited and
                // keeps flag 4.
                exitMiniGame();
                dialog.dismissAllowingStateLoss();
            }
        }).runOnDismiss(new AbsDialog.DismissCallback() {
            @Override
            public void onDismiss() {
                if (!sGameExited) {
                    AntiAddictionMgr.inst().removeDialogFlag((byte) 4);
                }
            }
        }).show(activity);
        // Recorded after show, so closeCurrentDialog and destroy can reach this prompt.
        mCurrentDialogRef = new WeakReference<>(dialog);

        // Reports the forced exit under the "duration" case with the caller's scene.
        HealthUtil.mpAdultDeal("duration", scene);
    }

    public void showOverpayment(final FragmentActivity activity,
                                final UserInfoManager.UserInfo userInfo,
                                CharSequence strContent,
                                final boolean guide2Verify,
                                final Runnable runOnDismiss) {
        // Flag 2 marks an overpayment prompt for as long as it, or the verification it leads to,
        // is open.
        AntiAddictionMgr.inst().addDialogFlag((byte) 2);
        final CharSequence btnLeft;
        final CharSequence btnRight;
        CharSequence strTitle;
        // A one-element array lets the anonymous listeners change a value the dismiss callback
        // reads later.
        final boolean[] confirmed = new boolean[]{false};
        // canVerify only feeds the reported event. It is true when a logged-in user has a phone
        // number, the case where checkLogin4Verify opens the input form at once.
        boolean canVerify = userInfo.isLogin && !TextUtils.isEmpty(userInfo.phoneNum);
        // guide2Verify chooses between a two-button failure prompt that leads to verification and
        // a one-button notice.
        if (guide2Verify) {
            strTitle = DeviceUtils.getString(R.string.microapp_g_health_op_failed);
            btnLeft = DeviceUtils.getString(R.string.microapp_g_health_op_btn_cancel);

            btnRight = DeviceUtils.getString(R.string.microapp_g_health_vg_btn_v);
            HealthUtil.mpCertGuideShow(canVerify, "payment");
        } else {
            // btnLeft 为null 时只显示最右边一个按钮.
            btnLeft = null;
            strTitle = DeviceUtils.getString(R.string.microapp_g_health_op_tip);
            btnRight = DeviceUtils.getString(R.string.microapp_g_health_op_btn_known);

            HealthUtil.mpAdultDeal("payment", "");
        }
        PromptDialog dialog = PromptDialog.newInst(
                strTitle,
                strContent,
                btnLeft,
                btnRight,
                (byte) 0
        ).clickLeft(
                new AbsDialog.BtnListener() {
                    @Override
                    public void onBtnClick(AbsDialog dialog) {
                        // Resetting the flag matters after a verify click whose login did not
                        // finish: a later cancel then still runs runOnDismiss and clears flag 2.
                        confirmed[0] = false;
                        dialog.dismissAllowingStateLoss();
                    }
                }
        ).clickRight(
                new AbsDialog.BtnListener() {
                    @Override
                    public void onBtnClick(AbsDialog dialog) {
                        if (guide2Verify) {
                            confirmed[0] = true;
                            // checkLogin4Verify dismisses this dialog itself when it opens the
                            // input form. When it starts a host login instead, the dialog stays up
                            // until the login succeeds. Its result, whether the form opened
                            // directly, is reported with the click.
                            HealthUtil.mpCertGuideClick(checkLogin4Verify(dialog, activity, userInfo,
                                    btnLeft, "payment", (byte) 2, runOnDismiss),
                                    "payment");
                        } else {
                            dialog.dismissAllowingStateLoss();
                        }
                    }
                }
        ).runOnDismiss(new AbsDialog.DismissCallback() {
            @Override
            public void onDismiss() {
                // A confirmed verify click hands runOnDismiss and clearing flag 2 to
                // checkLogin4Verify, which runs them later through verifyOver; skipping them here
                // keeps them from running twice.
                if (!confirmed[0]) {
                    // The finally block clears flag 2 even when runOnDismiss throws; the exception
                    // still propagates.
                    try {
                        if (runOnDismiss != null) {
                            runOnDismiss.run();
                        }
                    } finally {
                        if (!sGameExited) {
                            AntiAddictionMgr.inst().removeDialogFlag((byte) 2);
                        }
                    }
                }
            }
        }).show(activity);

        mCurrentDialogRef = new WeakReference<AbsDialog>(dialog);
    }

    /**
     * 引导用户进行实名认证
     */
    public void showVerifyGuide(final FragmentActivity activity, final UserInfoManager.UserInfo userInfo) {
        // Flag 1 marks the verification guide. On the direct-input path below it stays set, and
        // showVerifyInput hands its removal to verifyOver.
        AntiAddictionMgr.inst().addDialogFlag((byte) 1);
        AppBrandLogger.i(TAG, "showVerifyGuide: guide？" + !mLoggedDirect2Verify);
        // 已经是直接跳转登录的, 却没有获取到用户手机号! 异常!!!

        if (mLoggedDirect2Verify) {
            mLoggedDirect2Verify = false;

            if (userInfo.isLogin) {
                String mob = userInfo.phoneNum;
                if (!TextUtils.isEmpty(mob)) {

                    showVerifyInput(activity, mob,
                            DeviceUtils.getString(R.string.microapp_g_health_vg_btn_exit),
                            "duration", (byte) 1, null);
                } else {
                    HealthUtil.monitor("mp_anti_addiction_exception",
                            -1,
                            HealthUtil.userInfo2Json(userInfo).build());
                }
                return;
            }
        }

        final boolean[] confirmed = new boolean[]{false};
        // Users who can verify see the verify label; others see the login label, because their
        // click first needs a host login.
        boolean canVerify = userInfo.isLogin && !TextUtils.isEmpty(userInfo.phoneNum);
        final CharSequence btnRight;
        if (canVerify) {
            btnRight = DeviceUtils.getString(R.string.microapp_g_health_vg_btn_v);
        } else {
            btnRight = DeviceUtils.getString(R.string.microapp_g_health_vg_btn_l);
        }
        PromptDialog dialog = PromptDialog.newInst(
                DeviceUtils.getString(R.string.microapp_g_health_vg_title),
                DeviceUtils.getString(R.string.microapp_g_health_vg_desc),
                DeviceUtils.getString(R.string.microapp_g_health_vg_btn_exit),
                btnRight,
                (byte) 0
        ).clickLeft(
                new AbsDialog.BtnListener() {
                    @Override
                    public void onBtnClick(AbsDialog dialog) {
                        // Exiting first sets sGameExited, so the dismiss callback leaves flag 1
                        // set.
                        exitMiniGame();
                        dialog.dismissAllowingStateLoss();
                    }
                }
        ).clickRight(
                new AbsDialog.BtnListener() {
                    @Override
                    public void onBtnClick(AbsDialog dialog) {
                        // From here on, verifyOver rather than the dismiss callback clears flag 1
                        // for this prompt.
                        confirmed[0] = true;
                        HealthUtil.mpCertGuideClick(checkLogin4Verify(dialog, activity, userInfo,
                                DeviceUtils.getString(R.string.microapp_g_health_vg_btn_exit), "duration",
                                (byte) 1, null),
                                "duration");
                    }
                }
        ).runOnDismiss(new AbsDialog.DismissCallback() {
            @Override
            public void onDismiss() {
                if (!confirmed[0] && !sGameExited) {
                    AntiAddictionMgr.inst().removeDialogFlag((byte) 1);
                }
            }
        }).show(activity);

        mCurrentDialogRef = new WeakReference<>(dialog);

        HealthUtil.mpCertGuideShow(canVerify, "duration");
    }

    /**
     * @return 是否已直接弹出实名信息输入框.
     */
    private boolean checkLogin4Verify(final AbsDialog dialog,
                                      final FragmentActivity activity,
                                      final UserInfoManager.UserInfo userInfo,
                                      final CharSequence expCancel,
                                      final String scene,
                                      final byte flag,
                                      final Runnable runOnDismiss) {
        // The calling dialog is dismissed before the input form opens. Its callers set confirmed
        // beforehand, so its dismiss callback skips cleanup and the form's verifyOver does it
        // once.
        if (userInfo.isLogin) {
            String mob = userInfo.phoneNum;
            if (!TextUtils.isEmpty(mob)) {

                dialog.dismissAllowingStateLoss();

                showVerifyInput(activity, mob, expCancel, scene, flag, runOnDismiss);
                return true;
            } else {
                // -2 marks a logged-in user without a phone number; the code then falls through to
                // a host login. -1 and -3 mark the other two exception sites.
                HealthUtil.monitor("mp_anti_addiction_exception",
                        -2,
                        HealthUtil.userInfo2Json(userInfo).build());
            }
        }

        // This is reset before each login request, so only a result for a host login started by
        // this listener is forwarded by handleLoginResult.
        mTriggeredHostClientLogin = false;
        // The listener captures dialog, flag and runOnDismiss, so a later success finishes the
        // prompt that started this login.
        mLoginListener = new UserInfoManager.HostClientLoginListener() {

            @Override
            public void onLoginSuccess() {
                AppBrandLogger.i(TAG, "onLoginSuccess");

                MainThreadUtil.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        // On success the prompt closes and its flag is cleared without opening the
                        // form. Setting mLoggedDirect2Verify afterwards lets the next
                        // showVerifyGuide call go straight to input.
                        dialog.dismissAllowingStateLoss();

                        verifyOver(flag, runOnDismiss);

                        mLoggedDirect2Verify = true;
                    }
                });
            }

            @Override
            public void onLoginFail() {
                // A failed login leaves the prompt open; another verify click builds a new
                // listener and starts a new request.
                AppBrandLogger.w(TAG, "onLoginFail");
            }

            @Override
            public void onLoginUnSupport() {
                AppBrandLogger.w(TAG, "onLoginUnSupport");

                // The prompt's dismiss callback keeps its flag here, because confirmed was set
                // before the login started.
                MainThreadUtil.runOnUIThread(new Runnable() {
                                     @Override
                                     public void run() {
                                         dialog.dismissAllowingStateLoss();
                                         HostDependManager.getInst().showToast(activity,
                                                 null,
                                                 activity.getString(R.string.microapp_g_health_vi_res_exp),
                                                 0L, null);
                                     }
                                 }
                );
                // The 2000 ms delay leaves the toast on screen before the game exits.
                MainThreadUtil.runOnUIThreadDelayed(new Runnable() {
                    @Override
                    public void run() {
                        exitMiniGame();
                    }
                }, 2000L);
                HealthUtil.monitor("mp_anti_addiction_exception",
                        -3,
                        HealthUtil.userInfo2Json(userInfo).build());
            }

            @Override
            public void onTriggerHostClientLogin(String reason) {
                // Arms handleLoginResult to forward the next activity result to this listener.
                mTriggeredHostClientLogin = true;
                AppBrandLogger.i(TAG, "onTriggerHostClientLogin");
            }

            @Override
            public void onLoginWhenBackground() {
                AppBrandLogger.w(TAG, "onLoginWhenBackground");
            }
        };

        // The request runs on a worker thread, so this method returns false at once and the
        // outcome arrives later through the listener.
        MainThreadUtil.runOnWorkThread(new Runnable() {
            @Override
            public void run() {
                UserInfoManager.requestLoginHostClient(activity, mLoginListener,
                        null, false, null);
            }
        });

        return false;
    }

    private void showVerifyInput(FragmentActivity activity,
                                 String phone,
                                 CharSequence expCancel,
                                 String scene,
                                 final byte flag,
                                 final Runnable runOnDismiss) {
        // The form becomes the current dialog. Its dismissal, however it happens, runs verifyOver
        // with the caller's flag and callback.
        mVerifyInputDialog = VerifyInputDialog.newInst(phone, expCancel, scene, (byte) 0)
                .runOnDismiss(new AbsDialog.DismissCallback() {
                    @Override
                    public void onDismiss() {
                        // Nulled on dismiss so onKeyboardChanged stops forwarding to a closed
                        // dialog.
                        mVerifyInputDialog = null;
                        verifyOver(flag, runOnDismiss);
                    }
                }).show(activity);

        mCurrentDialogRef = new WeakReference<>(mVerifyInputDialog);
        HealthUtil.mpCertFillShow(scene);
    }

    /**
     * 退出当前小游戏
     */
    public static void exitMiniGame() {
        // The static flag is set before the exit so dismiss callbacks fired by the teardown leave
        // their dialog flags in place. Nothing in this class resets it.
        sGameExited = true;
        // 12 is passed to exitMiniApp unchanged, together with the activity AppbrandContext
        // reports as current.
        EventParamsBuilder.exitMiniApp(AppbrandContext.getInst().getCurrentActivity(), 12);
    }

    /**
     * Throwable from the callback is caught and logged, so the flag is cleared even when the
     * callback fails, unless the game has exited.
     */
    private void verifyOver(byte flag, Runnable runOnVerified) {
        // Unlike the overpayment dismiss path, which lets an exception from runOnDismiss
        // propagate, this path does not rethrow.
        try {
            if (runOnVerified != null) {
                runOnVerified.run();
            }
        } catch (Throwable e) {
            AppBrandLogger.e(TAG, "verifyOver runOnDismiss EXP", e);
        } finally {
            if (!sGameExited) {
                // flag is whatever the caller passed: 1 from the guide, 2 from overpayment.
                AntiAddictionMgr.inst().removeDialogFlag(flag);
            }
        }
    }
}
