/*
 * Shows the new-user red packet dialog from a host activity and logs its lifecycle as analytics
 * events. showRedPacketDialog builds a fresh dialog whenever none is visible, wires the open image
 * to a browser page and the close image to dismissal, logs the show events, then raises the show
 * count persisted in LocalSettings. dismissRedPacketDialog closes the current instance, and
 * onResume is meant to be forwarded from the host activity.
 */
package com.ss.android.article.freshman;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.account.SpipeData;
import com.ss.android.article.base.app.setting.LocalSettings;
import com.ss.android.article.calendar.task.JsBridgeUtils;
import com.ss.android.article.calendar.task.TaskCenterUtils;
import com.ss.android.calendar.applog.AppLogNewUtils;
import com.ss.android.common.app.IComponent;

import org.json.JSONException;
import org.json.JSONObject;

public class FreshmanRedPacketHelper {


    /**
     * FreshmanThread writes this value as the show count when the server says the user is not new.
     */
    public static final int FRESHMAN_REDPACKET_COUNT = 5;
    public static ChangeQuickRedirect changeQuickRedirect;
    private final IComponent mComponent;
    private final Activity mHostActivity;
    private final Handler mHandler;
    private FreshManRedPacketGuideDialog mFreshRedPacketGuideDialog;
    private boolean mPendingLogin;

    public FreshmanRedPacketHelper(Activity activity, IComponent component, Handler handler) {
        mComponent = component;
        mHostActivity = activity;
        mHandler = handler;
    }

    public void dismissRedPacketDialog() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 43359, new Class[]{}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 43359, new Class[]{}, Void.TYPE);
            return;
        }
        // Does nothing when no dialog has been created yet or the current one is already hidden.
        if (mFreshRedPacketGuideDialog != null && mFreshRedPacketGuideDialog.isShowing()) {
            mFreshRedPacketGuideDialog.dismiss();
        }
    }

    public void showRedPacketDialog() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 43360, new Class[]{}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 43360, new Class[]{}, Void.TYPE);
            return;
        }
        // Returning while a dialog is visible keeps a second one from stacking; a hidden earlier
        // instance is replaced by the new one built here.
        if (mFreshRedPacketGuideDialog != null && mFreshRedPacketGuideDialog.isShowing()) {
            return;
        }
        mFreshRedPacketGuideDialog = new FreshManRedPacketGuideDialog(mHostActivity);
        // The amount is a fixed string passed through as display text.
        mFreshRedPacketGuideDialog.setMoneyText("6.88");
        mFreshRedPacketGuideDialog.setOnPositiveListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View view) {
                if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 43364, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 43364, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                // Opening logs a click and launches the page, but leaves the dialog on screen.
                doOnRedPacketClicked();
            }
        });
        mFreshRedPacketGuideDialog.setOnNegativeListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View view) {
                if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 43365, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 43365, new Class[]{View.class}, Void.TYPE);
                    return;
                }

                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("pop_name", "new_user_reward");
                    jsonObject.put("red_packet_position", "feed");

                    // Login state is sent as 1 or 0, read at the moment of the click.
                    jsonObject.put("is_login", SpipeData.instance().isLogin() ? 1 : 0);
                    AppLogNewUtils.onEventV3("close_big_packet", jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Runs after the try block, so a failure to build the event still closes the
                // dialog.
                mFreshRedPacketGuideDialog.dismiss();
            }
        });

        // An empty device id gets its own event before the show event, so both events are sent in
        // that case.
        if (TextUtils.isEmpty(AppLogNewUtils.getDid())) {
            AppLogNewUtils.onEventV3("null_did_redpacket", null);
        }

        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("pop_name", "new_user_reward");
            jsonObject.put("is_login", SpipeData.instance().isLogin() ? 1 : 0);
            jsonObject.put("red_packet_position", "feed");
            AppLogNewUtils.onEventV3("big_red_packet_show", jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The count rises only after show is called: a stored count of 2 becomes 3.
        mFreshRedPacketGuideDialog.show();
        int preShowCount = LocalSettings.getInstance().getFreshmanRedpacketShowCount();
        LocalSettings.getInstance().setFreshmanRedpacketShowCount(preShowCount + 1);
    }

    private void doOnRedPacketClicked() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 43361, new Class[]{}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 43361, new Class[]{}, Void.TYPE);
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("pop_name", "new_user_reward");
            jsonObject.put("button", "receive");
            AppLogNewUtils.onEventV3("big_red_packet_click", jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The page path is appended to the task center base URL from TaskCenterUtils, and
        // mHostActivity is the context used to open it.
        JsBridgeUtils.gotoBrowserActivity(TaskCenterUtils.getUrl() + "/calendar/newUserRedEnvelope", mHostActivity);
    }

    public void onResume() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 43362, new Class[]{}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 43362, new Class[]{}, Void.TYPE);
            return;
        }
        // All the work happens in checkLogin.
        checkLogin();
    }

    private void checkLogin() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 43363, new Class[]{}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 43363, new Class[]{}, Void.TYPE);
            return;
        }
        // The flag is cleared before the login check, so the check runs at most once each time the
        // flag is set.
        if (mPendingLogin) {
            mPendingLogin = false;
            SpipeData.instance().isLogin();
        }
    }
}
