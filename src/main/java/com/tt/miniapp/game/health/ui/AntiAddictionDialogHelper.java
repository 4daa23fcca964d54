package com.tt.miniapp.game.health.ui;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import com.bytedance.bdp.AntiAddictionLoginDelegate;
import com.bytedance.bdp.AntiInputDelegate;
import com.bytedance.bdp.CertGuideDialogProvider;
import com.bytedance.bdp.DetentionDialogPresenter;
import com.bytedance.bdp.HealthGuideController;
import com.bytedance.bdp.HealthPromptHandler;
import com.bytedance.bdp.LoginListener;
import com.bytedance.bdp.ThreadUtils;
import com.tt.miniapp.manager.UserInfoManagerFlavor;

import java.lang.ref.WeakReference;

/**
 * The anti-addiction dialogs of a game: the verification guide (login), the limit prompt before a
 * payment, the failure prompt that ends play, the real-name input and the "leave verification?"
 * confirmation. It keeps the last dialog shown, so it can be closed when it expires or on destroy.
 */
public class AntiAddictionDialogHelper {
    public final HealthGuideController guideController = new HealthGuideController(this);
    public final CertGuideDialogProvider certProvider = new CertGuideDialogProvider(this);
    public final HealthPromptHandler promptHandler = new HealthPromptHandler(this);
    public final AntiInputDelegate inputDelegate = new AntiInputDelegate(this);
    public final AntiAddictionLoginDelegate loginDelegate = new AntiAddictionLoginDelegate(this);
    public final DetentionDialogPresenter detentionPresenter = new DetentionDialogPresenter(this);

    private WeakReference<AbsDialog> currentDialog;
    /** Creation time of the request whose dialog is shown; a verification saved later closes it. */
    private long expireTime;

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public long getExpireTime() {
        return expireTime;
    }

    /** Keeps the dialog as the one shown now. */
    public void showDialog(AbsDialog dialog) {
        if (dialog != null) {
            currentDialog = new WeakReference<>(dialog);
        }
    }

    private AbsDialog current() {
        return currentDialog == null ? null : currentDialog.get();
    }

    public boolean isShowing() {
        AbsDialog dialog = current();
        return dialog != null && dialog.getDialog() != null && dialog.getDialog().isShowing();
    }

    public void dismiss() {
        AbsDialog dialog = current();
        if (dialog != null) {
            dialog.dismissAllowingStateLoss();
        }
    }

    /** Closes what is still open; the manager may be destroyed off the main thread. */
    public void destroy() {
        ThreadUtils.postOnMain(new Runnable() {
            @Override
            public void run() {
                dismiss();
                detentionPresenter.dismiss();
            }
        }, true);
    }

    /** A play-time report came back: the next guide shows the prompt again. */
    public void refresh() {
        guideController.clearPending();
    }

    public void showLoginDialog(FragmentActivity activity, UserInfoManagerFlavor.UserInfo userInfo, String from, LoginListener listener) {
        showDialog(guideController.showVerifyGuide(activity, userInfo, from, listener));
    }

    public void showLimitDialog(FragmentActivity activity, UserInfoManagerFlavor.UserInfo userInfo, CharSequence message, boolean guideToVerify, LoginListener listener) {
        showDialog(certProvider.createDialog(activity, userInfo, message, guideToVerify, listener));
    }

    public void showFailureDialog(FragmentActivity activity, CharSequence message, String reason) {
        showDialog(promptHandler.createDialog(activity, message, reason));
    }

    public AbsDialog showVerifyDialog(FragmentActivity activity, String uid, CharSequence leftText, String from, byte flag, LoginListener listener) {
        AbsDialog dialog = inputDelegate.showVerifyDialog(activity, uid, leftText, from, flag, listener);
        showDialog(dialog);
        return dialog;
    }

    /**
     * The user chose to verify: the input shows at once for a logged-in user (true), else the host
     * login starts (false).
     */
    public boolean onVerifyClick(AbsDialog dialog, FragmentActivity activity, UserInfoManagerFlavor.UserInfo userInfo, CharSequence leftText, String from, byte flag, LoginListener listener) {
        return loginDelegate.showLoginDialog(dialog, activity, userInfo, leftText, from, flag, listener);
    }

    public void showExitConfirm(AbsDialog parent, boolean isLogin, String from, AbsDialog.OnButtonClickListener refuse, AbsDialog.OnButtonClickListener resume) {
        detentionPresenter.showDetentionDialog(parent, isLogin, from, refuse, resume);
    }

    public boolean onKeyboardStateChanged(boolean active, int bottomDistance) {
        return inputDelegate.checkInput(active, bottomDistance);
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return loginDelegate.handleLoginResult(requestCode, resultCode, data);
    }
}
