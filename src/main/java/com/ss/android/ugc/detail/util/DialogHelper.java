/*
 * Builds and shows a dialog asking the user to install another app, and reports each outcome to
 * the analytics log under one event name. showInstallAppDialog fills missing title and button text
 * from string resources and wires handlers for the cancel button, the confirm button, the dialog's
 * cancel callback and the back key. It then logs a show event and returns the dialog. Every
 * handler builds the same JSON payload of status, download source and, when present, entry point,
 * differing only in status and cancel type. Confirming looks up the source in a fixed map of
 * download links and passes it on to start the install. withoutSingleLine swaps in a custom title
 * view and shows the dialog.
 */
package com.ss.android.ugc.detail.util;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bytedance.common.utility.NetworkUtils;
import com.bytedance.common.utility.UIUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.calendar.applog.AppLogNewUtils;
import com.ss.android.common.dialog.AlertDialog;
import com.ss.android.ugc.detail.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DialogHelper {
    /**
     * Patch hook passed to every PatchProxy check in this class and its anonymous listeners.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    // download source -> app download link
    private static final Map<String, String> DOWNLOAD_MAP = new HashMap();
    private static final String DOWNLOAD_URL_AVATAR = "https://download.example/Voe/";
    private static final String DOWNLOAD_URL_COMMENT_AVATAR = "https://download.example/Fwwc/";
    private static final String DOWNLOAD_URL_COMMENT_DIGG = "https://download.example/hMx3/";
    private static final String DOWNLOAD_URL_COMMENT_ENTER = "https://download.example/e4kv/";
    private static final String DOWNLOAD_URL_COMMENT_ICON = "https://download.example/SU3y/";
    private static final String DOWNLOAD_URL_COMMENT_NAME = "https://download.example/fLcY/";
    private static final String DOWNLOAD_URL_COMMENT_REPLY = "https://download.example/U9jT/";
    private static final String DOWNLOAD_URL_DIGG = "https://download.example/PbHf/";
    private static final String DOWNLOAD_URL_ENTER_DETAIL = "https://download.example/Rq1v/";
    private static final String DOWNLOAD_URL_FOLLOW = "https://download.example/68rU/";
    private static final String DOWNLOAD_URL_NICK_NAME = "https://download.example/8tXD/";

    static {
        DOWNLOAD_MAP.put("follow", DOWNLOAD_URL_FOLLOW);
        DOWNLOAD_MAP.put("digg", DOWNLOAD_URL_DIGG);
        DOWNLOAD_MAP.put("nickname", DOWNLOAD_URL_NICK_NAME);
        DOWNLOAD_MAP.put("avatar", DOWNLOAD_URL_AVATAR);
        DOWNLOAD_MAP.put("comment_icon", DOWNLOAD_URL_COMMENT_ICON);
        DOWNLOAD_MAP.put("comment_enter", DOWNLOAD_URL_COMMENT_ENTER);
        DOWNLOAD_MAP.put("comment_reply", DOWNLOAD_URL_COMMENT_REPLY);
        DOWNLOAD_MAP.put("comment_avatar", DOWNLOAD_URL_COMMENT_AVATAR);
        DOWNLOAD_MAP.put("comment_nickname", DOWNLOAD_URL_COMMENT_NAME);
        DOWNLOAD_MAP.put("comment_digg", DOWNLOAD_URL_COMMENT_DIGG);
        DOWNLOAD_MAP.put("enter_detail", DOWNLOAD_URL_ENTER_DETAIL);
    }

    /**
     * Returns null without showing anything when context is null; otherwise returns the dialog
     * already visible. source and enterFrom are captured by every handler for its analytics
     * payload, while group_source and context are used only when the user confirms.
     */
    public static AlertDialog showInstallAppDialog(final Context context, String title, String message, String cancel, String confirm, final String source, final long group_id, final int group_source, final String enterFrom, String awemeId, String logPb, boolean isWifi) {
        // When PatchProxy reports a patch for this method, its result is returned and none of the
        // code below runs.
        if (PatchProxy.isSupport(new Object[]{context, title, message, cancel, confirm, source, new Long(group_id), new Integer(group_source), enterFrom, awemeId, logPb, new Byte(isWifi ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 55021, new Class[]{Context.class, String.class, String.class, String.class, String.class, String.class, Long.TYPE, Integer.TYPE, String.class, String.class, String.class, Boolean.TYPE}, AlertDialog.class)) {
            return (AlertDialog) PatchProxy.accessDispatch(new Object[]{context, title, message, cancel, confirm, source, new Long(group_id), new Integer(group_source), enterFrom, awemeId, logPb, new Byte(isWifi ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 55021, new Class[]{Context.class, String.class, String.class, String.class, String.class, String.class, Long.TYPE, Integer.TYPE, String.class, String.class, String.class, Boolean.TYPE}, AlertDialog.class);
        } else if (context == null) {
            return null;
        } else {
            // Only null text falls back to a string resource; an empty string is kept as given and
            // shown as is.
            if (title == null) {
                title = context.getResources().getString(R.string.default_title);
            }
            if (cancel == null) {
                cancel = context.getResources().getString(R.string.cancel);
            }
            if (confirm == null) {
                confirm = context.getResources().getString(R.string.confirm);
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            // Cancel button: logs status cancel with cancel_type click_button, adding enter_from
            // only when enterFrom is non-empty.
            builder.setNegativeButton(cancel, new DialogInterface.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public void onClick(DialogInterface dialog, int which) {
                    if (PatchProxy.isSupport(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 55024, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 55024, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE);
                        return;
                    }
                    JSONObject params = new JSONObject();
                    try {
                        params.put("status", "cancel");
                        params.put("download_source", source);
                        params.put("cancel_type", "click_button");
                        if (!TextUtils.isEmpty(enterFrom)) {
                            params.put("enter_from", enterFrom);
                        }
                    } catch (JSONException e) {
                        // If building the payload fails, the event is still sent, but with null
                        // params instead of a partial object.
                        params = null;
                    }
                    AppLogNewUtils.onEventV3("huoshan_app_download_popup", params);
                }
            });
            // Confirm button: logs status confirm first, then hands group_source and the link
            // looked up for source to VideoPlayController.onAppInstall; an unknown source passes
            // null as the link.
            builder.setPositiveButton(confirm, new DialogInterface.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public void onClick(DialogInterface dialog, int which) {
                    if (PatchProxy.isSupport(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 55023, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 55023, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE);
                        return;
                    }
                    JSONObject params = new JSONObject();
                    try {
                        params.put("status", "confirm");
                        params.put("download_source", source);
                        if (!TextUtils.isEmpty(enterFrom)) {
                            params.put("enter_from", enterFrom);
                        }
                    } catch (JSONException e) {
                        params = null;
                    }
                    AppLogNewUtils.onEventV3("huoshan_app_download_popup", params);
                    VideoPlayController.onAppInstall(context, group_source, DialogHelper.DOWNLOAD_MAP.get(source));
                }
            });
            builder.setTitle(title);
            // The message is set only when it is non-null and the device is not on Wi-Fi, so on
            // Wi-Fi the dialog shows just the title and the buttons.
            if (!(message == null || NetworkUtils.isWifi(context))) {
                builder.setMessage(message);
            }
            // withoutSingleLine installs the custom title view and shows the dialog itself, so the
            // check below only shows it if that call did not.
            AlertDialog dialog = withoutSingleLine(builder.create());
            if (!dialog.isShowing()) {
                dialog.show();
            }
            // These listeners are attached after the dialog is visible. This one logs status
            // cancel with cancel_type click_shadow whenever the dialog reports a cancel.
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public void onCancel(DialogInterface dialog) {
                    if (PatchProxy.isSupport(new Object[]{dialog}, this, changeQuickRedirect, false, 55025, new Class[]{DialogInterface.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{dialog}, this, changeQuickRedirect, false, 55025, new Class[]{DialogInterface.class}, Void.TYPE);
                        return;
                    }
                    JSONObject params = new JSONObject();
                    try {
                        params.put("status", "cancel");
                        params.put("download_source", source);
                        params.put("cancel_type", "click_shadow");
                        if (!TextUtils.isEmpty(enterFrom)) {
                            params.put("enter_from", enterFrom);
                        }
                    } catch (JSONException e) {
                        params = null;
                    }
                    AppLogNewUtils.onEventV3("huoshan_app_download_popup", params);
                }
            });
            // Only the up action of the back key is handled, so one press logs a single
            // back_button cancel rather than one on key down and another on key up; other keys
            // pass through untouched.
            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    if (PatchProxy.isSupport(new Object[]{dialog, new Integer(keyCode), event}, this, changeQuickRedirect, false, 55026, new Class[]{DialogInterface.class, Integer.TYPE, KeyEvent.class}, Boolean.TYPE)) {
                        return ((Boolean) PatchProxy.accessDispatch(new Object[]{dialog, new Integer(keyCode), event}, this, changeQuickRedirect, false, 55026, new Class[]{DialogInterface.class, Integer.TYPE, KeyEvent.class}, Boolean.TYPE)).booleanValue();
                    }
                    // back key released
                    if (keyCode == 4 && event.getAction() == 1) {
                        dialog.dismiss();
                        JSONObject params = new JSONObject();
                        try {
                            params.put("status", "cancel");
                            params.put("download_source", source);
                            params.put("cancel_type", "back_button");
                            if (!TextUtils.isEmpty(enterFrom)) {
                                params.put("enter_from", enterFrom);
                            }
                        } catch (JSONException e) {
                            params = null;
                        }
                        AppLogNewUtils.onEventV3("huoshan_app_download_popup", params);
                    }
                    // Returning false leaves the key event unconsumed on every path, so the
                    // dialog's own key handling still runs after the dismissal.
                    return false;
                }
            });
            // Status show is logged once per call, after all handlers are attached; the cancel and
            // confirm events above fire later, one per user action.
            JSONObject params = new JSONObject();
            try {
                params.put("status", "show");
                params.put("download_source", source);
                if (!TextUtils.isEmpty(enterFrom)) {
                    params.put("enter_from", enterFrom);
                }
            } catch (JSONException e) {
                params = null;
            }
            AppLogNewUtils.onEventV3("huoshan_app_download_popup", params);
            return dialog;
        }
    }

    /**
     * Replaces the dialog's title with a centred TextView holding the network alert string, shows
     * the dialog and returns the same instance; a null dialog returns null and nothing is shown.
     */
    public static AlertDialog withoutSingleLine(AlertDialog dialog) {
        if (PatchProxy.isSupport(new Object[]{dialog}, null, changeQuickRedirect, true, 55022, new Class[]{AlertDialog.class}, AlertDialog.class)) {
            return (AlertDialog) PatchProxy.accessDispatch(new Object[]{dialog}, null, changeQuickRedirect, true, 55022, new Class[]{AlertDialog.class}, AlertDialog.class);
        } else if (dialog == null) {
            return null;
        } else {
            Context context = dialog.getContext();
            TextView tt = new TextView(dialog.getContext());
            // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height, and gravity 17 is
            // Gravity.CENTER, so the title spans the dialog and is centred.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-1, -2);
            lp.gravity = 17;
            tt.setLayoutParams(lp);
            // Text too long for the space is ellipsized at its end.
            tt.setEllipsize(TextUtils.TruncateAt.END);
            tt.setIncludeFontPadding(false);
            tt.setTextColor(dialog.getContext().getResources().getColor(R.color.ssxinzi3));
            // Unit 2 is TypedValue.COMPLEX_UNIT_SP, so the title is 15sp. The padding below is
            // 24dp left and right, 22dp on top and none at the bottom, each converted with dip2Px
            // and truncated to int.
            tt.setTextSize(2, 15.0f);
            tt.setPadding((int) UIUtils.dip2Px(context, 24.0f), (int) UIUtils.dip2Px(context, 22.0f), (int) UIUtils.dip2Px(context, 24.0f), 0);
            tt.setText(R.string.network_alert_title);
            dialog.setCustomTitle(tt);
            // Showing the dialog here means every caller receives it already visible.
            dialog.show();
            return dialog;
        }
    }
}
