package com.bytedance.bdp;

import android.support.v4.app.FragmentActivity;

import com.tt.miniapp.game.health.ui.AbsDialog;
import com.tt.miniapp.manager.UserInfoManager;
import com.tt.miniapp.manager.UserInfoManagerFlavor;
import com.tt.miniapphost.AppBrandLogger;
import com.tt.miniapphost.host.HostDependManager;
import com.tt.miniapphost.util.ResourceUtils;
import com.tt.minigame.R;

/**
 * Hears the host login that the verification guide started for a logged-out user. After a login
 * the guide closes without a verification (-1) and the next guide opens the real-name input at
 * once; a host without login ends the game.
 */
public class LoginTask implements UserInfoManager.HostClientLoginCallback {
    final AntiAddictionLoginDelegate delegate;
    final AbsDialog dialog;
    final byte flag;
    final LoginListener listener;
    final FragmentActivity activity;
    final UserInfoManagerFlavor.UserInfo userInfo;

    LoginTask(AntiAddictionLoginDelegate delegate, AbsDialog dialog, byte flag, LoginListener listener, FragmentActivity activity, UserInfoManagerFlavor.UserInfo userInfo) {
        this.delegate = delegate;
        this.dialog = dialog;
        this.flag = flag;
        this.listener = listener;
        this.activity = activity;
        this.userInfo = userInfo;
    }

    @Override
    public void onLoginSuccess() {
        AppBrandLogger.i("Anti-LoginTask", "onLoginSuccess");
        ThreadUtils.postOnMain(new Runnable() {
            @Override
            public void run() {
                dialog.dismissAllowingStateLoss();
                delegate.dialogHelper.inputDelegate.invokeCallbackWithCode(flag, listener, -1);
                delegate.dialogHelper.guideController.markGuidePending();
            }
        }, true);
    }

    @Override
    public void onLoginFail() {
        AppBrandLogger.w("Anti-LoginTask", "onLoginFail");
    }

    @Override
    public void onLoginUnSupport() {
        AppBrandLogger.w("Anti-LoginTask", "onLoginUnSupport");
        ThreadUtils.postOnMain(new Runnable() {
            @Override
            public void run() {
                dialog.dismissAllowingStateLoss();
                HostDependManager.getInst().showToast(activity, null, ResourceUtils.getString(R.string.microapp_g_health_vi_res_exp), 0L, null);
            }
        }, true);
        // The toast stays on screen a while before the game ends.
        ThreadUtils.postDelayed(new Runnable() {
            @Override
            public void run() {
                AntiHealthUtil.markInitialized();
            }
        }, 2000L);
        AntiHealthUtil.monitorStatus("mp_anti_addiction_exception", -3, UserInfoJsonBuilder.of(userInfo).build());
    }

    @Override
    public void onTriggerHostClientLogin(String reason) {
        delegate.loginPending = true;
        AppBrandLogger.i("Anti-LoginTask", "onTriggerHostClientLogin");
    }

    @Override
    public void onLoginWhenBackground() {
        AppBrandLogger.w("Anti-LoginTask", "onLoginWhenBackground");
    }
}
