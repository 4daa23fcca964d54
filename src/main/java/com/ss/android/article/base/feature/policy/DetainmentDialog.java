/*
 * Shows a fixed-size privacy consent dialog that the user can leave only by pressing one of its
 * three buttons, because back is swallowed and outside touches do not cancel it. The constructor
 * order matters: the layout must be set before initView looks up views, and initView must run
 * before initDialogParams, which resizes mRoot and mButtonContainer. Disagree ends the app process
 * at once. Both agree buttons dismiss the dialog, store preference flags and then notify the
 * hosting Context if it implements DetainmentCallback.
 */
package com.ss.android.article.base.feature.policy;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Process;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.UIUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.base.R;
import com.ss.android.calendar.applog.SharePrefHelper;

public class DetainmentDialog extends Dialog {
    public static ChangeQuickRedirect changeQuickRedirect;
    private Context mContext;
    private LinearLayout mRoot;
    private Button mBtnDisagree;
    private Button mBtnSecondaryAgree;
    private Button mBtnEntirelyAgree;
    private LinearLayout mButtonContainer;

    /**
     * Implemented by the Context given to the constructor; each method is called after the dialog
     * is dismissed and its preferences are written.
     */
    public interface DetainmentCallback {
        void secondaryAgreeDismiss();

        void entirelyAgreeDismiss();
    }

    public DetainmentDialog(Context context) {
        super(context, R.style.PermissionCustomDialog);
        mContext = context;
        setContentView(R.layout.dialog_detainment);
        initView();
        initDialogParams();
        initClickListener();
        // Together with the back-key override below, this removes every way of closing the dialog
        // except the buttons.
        setCanceledOnTouchOutside(false);
    }

    private void initView() {
        // Each method first checks PatchProxy for a registered replacement and runs that instead
        // of its own body when one exists.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 39482, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 39482, new Class[0], Void.TYPE);
            return;
        }
        mRoot = (LinearLayout) findViewById(R.id.root_dialog);
        mBtnDisagree = (Button) findViewById(R.id.btn_disagree);
        mBtnSecondaryAgree = (Button) findViewById(R.id.btn_secondary_agree);
        mBtnEntirelyAgree = (Button) findViewById(R.id.btn_entirely_agree);
        mButtonContainer = (LinearLayout) findViewById(R.id.ll_button_container);
    }

    private void initDialogParams() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 39483, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 39483, new Class[0], Void.TYPE);
            return;
        }
        // Without a window the sizing is skipped and the dialog keeps the sizes from its layout.
        if (getWindow() == null) {
            return;
        }
        // A transparent background and zero decor padding make the visible dialog exactly the size
        // of mRoot set below.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        ViewGroup.LayoutParams layoutParams = mRoot.getLayoutParams();
        DisplayMetrics dm = new DisplayMetrics();
        // From API 17, getRealMetrics measures the full display including system bars; older
        // devices fall back to UIUtils screen dimensions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            getWindow().getWindowManager().getDefaultDisplay().getRealMetrics(dm);
            int rHeight = dm.heightPixels;
            int rWidth = dm.widthPixels;
            // Width is 304/375 of the screen width and height keeps a 304:371 ratio; on a 1080 px
            // wide screen, 1080*304/375 = 875.52 truncates to 875, and 875*371/304 = 1067.8
            // truncates to 1067.
            int dialogWidth = (int)(rWidth * 304.0 / 375);
            int dialogHeight = (int)(dialogWidth * 371.0 / 304);
            Logger.d("DetainmentDialog", rWidth + " " + rHeight + " " + dialogWidth + " " + dialogHeight + " ");
            layoutParams.height = dialogHeight;
            layoutParams.width = dialogWidth;
            ViewGroup.LayoutParams containerLayoutParams = mButtonContainer.getLayoutParams();
            // The button area takes 144/371 of the dialog height in integer arithmetic, so
            // 1067*144/371 = 414.15 gives 414.
            containerLayoutParams.height = dialogHeight * 144 / 371;
            containerLayoutParams.width = dialogWidth;
        } else {
            // This branch repeats the sizing above with screen sizes from UIUtils.
            int screenWidth = UIUtils.getScreenWidth(mContext);
            int screenHeight = UIUtils.getScreenHeight(mContext);
            int dialogWidth = (int)(screenWidth * 304.0 / 375);
            int dialogHeight = (int)(dialogWidth * 371.0 / 304);
            Logger.d("DetainmentDialog", screenWidth + " " + screenHeight + " " + dialogWidth + " " + dialogHeight + " ");
            layoutParams.height = dialogHeight;
            layoutParams.width = dialogWidth;
            ViewGroup.LayoutParams containerLayoutParams = mButtonContainer.getLayoutParams();
            containerLayoutParams.height = dialogHeight * 144 / 371;
            containerLayoutParams.width = dialogWidth;
        }
    }

    private void initClickListener() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 39484, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 39484, new Class[0], Void.TYPE);
            return;
        }
        mBtnDisagree.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 39486, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 39486, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                // The process is killed outright, so no preference is written and no callback runs
                // on this path.
                int pid = Process.myPid();
                Process.killProcess(pid);
            }
        });
        mBtnSecondaryAgree.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 39487, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 39487, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                // Dismiss happens first, so the callback below runs with the dialog already
                // closed.
                dismiss();
                // Both agree paths clear privacy_agreement_show; only this path also sets
                // secondary_agreement to true.
                SharePrefHelper.getInstance().setPref("privacy_agreement_show", false);
                SharePrefHelper.getInstance().setPref("secondary_agreement", true);
                // If the Context does not implement the callback, the preferences are still saved
                // but nothing is notified.
                if (mContext instanceof DetainmentDialog.DetainmentCallback) {
                    ((DetainmentDialog.DetainmentCallback) mContext).secondaryAgreeDismiss();
                }
            }
        });
        mBtnEntirelyAgree.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 39488, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 39488, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                dismiss();
                // This path never writes secondary_agreement, so a true value stored by an earlier
                // secondary agreement stays in place.
                SharePrefHelper.getInstance().setPref("privacy_agreement_show", false);
                if (mContext instanceof DetainmentDialog.DetainmentCallback) {
                    ((DetainmentDialog.DetainmentCallback) mContext).entirelyAgreeDismiss();
                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (PatchProxy.isSupport(new Object[]{new Integer(keyCode), event}, this, changeQuickRedirect, false, 39485, new Class[]{Integer.TYPE, KeyEvent.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{new Integer(keyCode), event}, this, changeQuickRedirect, false, 39485, new Class[]{Integer.TYPE, KeyEvent.class}, Boolean.TYPE)).booleanValue();
        }
        // Returning true consumes the back key so it cannot close the dialog; every other key gets
        // the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
