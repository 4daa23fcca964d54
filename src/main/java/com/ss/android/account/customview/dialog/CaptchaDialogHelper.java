/*
 * Manages a captcha-input dialog fragment for one FragmentActivity, found through the fragment tag
 * "captcha". showOrUpdateCaptchaFragment creates the fragment when none is attached, and otherwise
 * refreshes the captcha and hint shown in it. The fragment's confirm action forwards the entered
 * code to the caller's callback. Its refresh action goes through refreshCaptcha, which asks
 * AccountModel for a new captcha and routes the reply back through updateCaptcha. mCaptchaFragment
 * and mRefreshCaptchaCallback are the shared state, and dismissCaptchaFragment clears both and
 * cancels any pending refresh.
 */
package com.ss.android.account.customview.dialog;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.bytedance.common.utility.UIUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.account.R;
import com.ss.android.account.activity.mobile.InputCaptchaFragment;
import com.ss.android.account.activity.mobile.MobileApi;
import com.ss.android.account.v2.model.AccountModel;
import com.ss.android.account.v2.model.CancelableCallback;

/**
 * Input captcha popup window management
 */
public class CaptchaDialogHelper {
  public static ChangeQuickRedirect changeQuickRedirect;
  /**
   * Package-private so the anonymous refresh callback can check whether the activity is finishing.
   */
  FragmentActivity mActivity;
  private InputCaptchaFragment mCaptchaFragment;
  /**
   * Holds the latest refresh request's callback so dismissCaptchaFragment can cancel it.
   */
  private CancelableCallback<String> mRefreshCaptchaCallback;
  private AccountModel mAccountModel;

  public CaptchaDialogHelper(FragmentActivity activity) {
    mActivity = activity;
    mAccountModel = new AccountModel(activity);
  }

  /**
   * Determine whether verification is required
   *
   * @param scene    scene
   * @param queryObj Callback object
   * @return whether the captcha has to be shown
   */
  public static boolean checkCaptcha(int scene, Object queryObj) {
    if (PatchProxy.isSupport(new Object[]{new Integer(scene), queryObj}, null,
        changeQuickRedirect, true, 32459, new Class[]{int.class, Object.class},
        boolean.class)) {
      return (boolean) PatchProxy.accessDispatch(
          new Object[]{new Integer(scene), queryObj}, null,
          changeQuickRedirect, true, 32459, new Class[]{int.class, Object.class},
          boolean.class);
    }
    // True only when AccountModel says the scene needs a captcha and queryObj is a MobileQueryObj
    // that asks for one. A null queryObj or any other type gives false, because instanceof fails.
    return AccountModel.needCaptcha(scene) && queryObj instanceof MobileApi.MobileQueryObj && ((MobileApi.MobileQueryObj) queryObj).isNeedShowCaptcha();
  }

  /**
   * Update display verification processing
   *
   * @param captcha  Verify data
   * @param message  Hint information
   * @param scenario scene
   * @param callback Verification callback
   */
  public void showOrUpdateCaptchaFragment(String captcha, String message, final int scenario, final OnConfirmCaptchaCallback callback) {
    if (PatchProxy.isSupport(new Object[]{captcha, message, new Integer(scenario), callback}, this, changeQuickRedirect, false, 32460, new Class[]{String.class, String.class, int.class, OnConfirmCaptchaCallback.class}, void.class)) {
      PatchProxy.accessDispatch(new Object[]{captcha, message, new Integer(scenario), callback}, this, changeQuickRedirect, false, 32460, new Class[]{String.class, String.class, int.class, OnConfirmCaptchaCallback.class}, void.class);
      return;
    }
    // Whether the fragment exists is decided by the fragment manager's tag lookup, not by the
    // mCaptchaFragment field.
    Fragment captchaFragment = mActivity.getSupportFragmentManager().findFragmentByTag("captcha");
    if (captchaFragment == null) {
      // Only the captcha and scenario reach a new fragment; message is used only when an existing
      // fragment is updated.
      mCaptchaFragment = InputCaptchaFragment.newInstance(captcha, scenario,
          new InputCaptchaFragment.Callback() {
            @Override
            public void onOk(final String captcha, int scene) {
              if (PatchProxy.isSupport(new Object[]{captcha,
                  new Integer(scene)}, this, changeQuickRedirect, false,
                  32464, new Class[]{String.class, int.class}, void.class)) {
                PatchProxy.accessDispatch(
                    new Object[]{captcha, new Integer(scene)}, this,
                    changeQuickRedirect, false, 32464,
                    new Class[]{String.class, int.class}, void.class);
                return;
              }
              // With a null callback, the entered code is dropped.
              if (callback != null) {
                callback.onConfirmCaptcha(captcha);
              }
            }

            @Override
            public void onRefreshCaptcha() {
              if (PatchProxy.isSupport(new Object[0], this,
                  changeQuickRedirect, false, 32465, new Class[0],
                  void.class)) {
                PatchProxy.accessDispatch(new Object[0], this,
                    changeQuickRedirect, false, 32465, new Class[0],
                    void.class);
                return;
              }
              // Uses the scenario captured when the fragment was created. Later calls that only
              // update an existing fragment do not change it.
              refreshCaptcha(scenario);
            }
          });
      // Shown under the same "captcha" tag that the lookups use.
      mCaptchaFragment.show(mActivity.getSupportFragmentManager(), "captcha");
    } else {
      updateCaptcha(captcha, message);
    }
  }

  /**
   * Close verification window
   */
  public void dismissCaptchaFragment() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false,
        32461, new Class[0], void.class)) {
      PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
          32461, new Class[0], void.class);
      return;
    }
    if (mCaptchaFragment != null) {
      mCaptchaFragment.dismiss();
      // Clearing the field lets the next showOrUpdateCaptchaFragment create a fresh fragment.
      mCaptchaFragment = null;
    }
    if (mRefreshCaptchaCallback != null) {
      // Cancelling here keeps a late refresh reply from updating a fragment that has been closed.
      mRefreshCaptchaCallback.cancel();
      mRefreshCaptchaCallback = null;
    }
  }

  /**
   * Update the captcha shown in the open captcha window
   *
   * @param captcha Verify data
   * @param msg     Hint information
   */
  public void updateCaptcha(String captcha, String msg) {
    if (PatchProxy.isSupport(new Object[]{captcha, msg}, this,
        changeQuickRedirect, false, 32462,
        new Class[]{String.class, String.class}, void.class)) {
      PatchProxy.accessDispatch(new Object[]{captcha, msg}, this,
          changeQuickRedirect, false, 32462,
          new Class[]{String.class, String.class}, void.class);
      return;
    }
    // Needs both the held reference and an attached tagged fragment. For example, if the fragment
    // is attached but this helper's field is null, nothing is updated.
    if (mCaptchaFragment != null) {
      Fragment captchaFragment = mActivity.getSupportFragmentManager().findFragmentByTag("captcha");
      if (captchaFragment != null) {
        mCaptchaFragment.updateCaptcha(captcha, msg);
      }
    }
  }

  /**
   * Refresh captcha
   */
  void refreshCaptcha(int scenario) {
    if (PatchProxy.isSupport(new Object[]{new Integer(scenario)}, this,
        changeQuickRedirect, false, 32463, new Class[]{int.class}, void.class)) {
      PatchProxy.accessDispatch(new Object[]{new Integer(scenario)}, this,
          changeQuickRedirect, false, 32463, new Class[]{int.class}, void.class);
      return;
    }
    // Each refresh replaces the stored callback with a new one.
    mRefreshCaptchaCallback = new CancelableCallback<String>() {
      @Override
      public void onSuccess2(String captcha) {
        if (PatchProxy.isSupport(new Object[]{captcha}, this,
            changeQuickRedirect, false, 32466, new Class[]{String.class},
            void.class)) {
          PatchProxy.accessDispatch(new Object[]{captcha}, this,
              changeQuickRedirect, false, 32466, new Class[]{String.class},
              void.class);
          return;
        }
        // A successful refresh shows the new captcha with an empty hint, clearing any earlier
        // message.
        CaptchaDialogHelper.this.updateCaptcha(captcha, "");
      }

      @Override
      public void onError2(int errorCode, String errorMsg, Object token) {
        if (PatchProxy.isSupport(new Object[]{new Integer(errorCode),
            errorMsg, token}, this, changeQuickRedirect, false, 32467,
            new Class[]{int.class, String.class, Object.class}, void.class)) {
          PatchProxy.accessDispatch(
              new Object[]{new Integer(errorCode), errorMsg, token}, this,
              changeQuickRedirect, false, 32467,
              new Class[]{int.class, String.class, Object.class}, void.class);
          return;
        }
        // The token is treated as a MobileQueryObj. When it asks for a captcha, its mErrorCaptcha
        // is shown together with the error message.
        MobileApi.MobileQueryObj queryObj = (MobileApi.MobileQueryObj) token;
        if (queryObj.isNeedShowCaptcha()) {
          CaptchaDialogHelper.this.updateCaptcha(queryObj.mErrorCaptcha, errorMsg);
        }
        // The toast is skipped while the activity is finishing.
        if (!mActivity.isFinishing()) {
          UIUtils.displayToast(mActivity, R.drawable.close_popup_textpage,
              errorMsg);
        }
      }
    };
    // The request starts only after the callback is stored, so dismissCaptchaFragment can cancel
    // it at any point.
    mAccountModel.refreshCaptcha(scenario, mRefreshCaptchaCallback);
  }

  /**
   * Verification callback
   */
  public interface OnConfirmCaptchaCallback {
    /**
     * Receives the code the user entered in the captcha fragment when they confirm.
     */
    void onConfirmCaptcha(String code);
  }
}
