/*
 * Sends a user from the video detail screen to one of two companion apps, picked by group source
 * 19 or 16. If the app in AWEME_PACKAGE or HUOSHAN_PACKAGE is installed, it is opened through a
 * URL scheme; otherwise an install is started or offered. installOrStartApp acts at once and
 * starts an install only on Wi-Fi. checkOp can instead build a confirmation dialog, with texts
 * from the server download-info setting or from string resources. The dialog's buttons and back
 * key report events through DetailEventUtil.mocInstallAppEvent, and its positive button calls
 * installApp.
 */
package com.ss.android.ugc.detail.detail.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.bytedance.common.utility.StringUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.base.app.AppData;
import com.ss.android.common.dialog.AlertDialog;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.common.util.UrlBuilder;
import com.ss.android.newmedia.util.AppUtil;
import com.ss.android.ugc.detail.R;
import com.ss.android.ugc.detail.detail.model.Media;
import com.ss.android.ugc.detail.detail.ui.DetailParams;
import com.ss.android.ugc.detail.util.DetailEventUtil;
import com.ss.android.ugc.detail.util.DialogHelper;
import com.ss.android.ugc.detail.util.VideoPlayController;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HotsoonUtil {
    /**
     * Package that isAppInstalled checks for group source 19.
     */
    public static final String AWEME_PACKAGE = "com.ss.android.ugc.aweme";
    /**
     * Cancel-type label reported when the back key closes the install dialog.
     */
    public static final String CANCEL_TYPE_ANDROID_BACK_BUTTON = "android_back_button";
    /**
     * Same text as the cancel type the dialog's cancel button reports.
     */
    public static final String CANCEL_TYPE_BUTTON = "button";
    /**
     * Passed as the flags argument of PackageManager.getPackageInfo in isAppInstalled.
     */
    public static final int GET_ONLY_FROM_ANDROID = 16777216;
    /**
     * Package that isAppInstalled checks for group source 16.
     */
    public static final String HUOSHAN_PACKAGE = "com.ss.android.ugc.live";
    /**
     * Read by every PatchProxy check in this class. While it reports no patch for a method, that
     * method's own body runs.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Returns true when it opened the installed app or started an install. It returns false for a
     * null context or detailParams, for a group source other than 19 or 16, or when the app is
     * missing and the device is not on Wi-Fi. detailParams is only null-checked here.
     */
    public static boolean installOrStartApp(Context context, int groupSource, String openUrl, DetailParams detailParams) {
        if (PatchProxy.isSupport(new Object[]{context, new Integer(groupSource), openUrl, detailParams}, null, changeQuickRedirect, true, 54715, new Class[]{Context.class, Integer.TYPE, String.class, DetailParams.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{context, new Integer(groupSource), openUrl, detailParams}, null, changeQuickRedirect, true, 54715, new Class[]{Context.class, Integer.TYPE, String.class, DetailParams.class}, Boolean.TYPE)).booleanValue();
        } else if (detailParams == null || context == null) {
            return false;
        } else {
            // Group source 19 maps to AWEME_PACKAGE and 16 to HUOSHAN_PACKAGE; any other value
            // falls through to the final false.
            if (groupSource == 19) {
                if (TextUtils.isEmpty(openUrl)) {
                    // An empty openUrl falls back to a fixed default scheme URL for that app, so
                    // the emptiness test below cannot fail after this step.
                    openUrl = "snssdk1128://feed";
                }
                if (isAppInstalled(context, AWEME_PACKAGE) && !StringUtils.isEmpty(openUrl)) {
                    AppUtil.startAdsAppActivity(context, openUrl);
                    return true;
                } else if (NetworkUtils.isWifi(context)) {
                    VideoPlayController.onAppInstall(context, groupSource, "https://d.douyin.com/jjnV/");
                    return true;
                }
            } else if (groupSource == 16) {
                if (TextUtils.isEmpty(openUrl)) {
                    openUrl = "snssdk1112://main";
                }
                if (isAppInstalled(context, HUOSHAN_PACKAGE) && !StringUtils.isEmpty(openUrl)) {
                    // Only the 16 branch tags the open URL with a gd_label parameter; the 19
                    // branch opens openUrl unchanged.
                    UrlBuilder urlBuilder = new UrlBuilder(openUrl);
                    urlBuilder.addParam("gd_label", "click_schema_huoshan2toutiao_logo_icon");
                    AppUtil.startAdsAppActivity(context, urlBuilder.build());
                    return true;
                } else if (NetworkUtils.isWifi(context)) {
                    VideoPlayController.onAppInstall(context, groupSource, "https://d.huoshanzhibo.com/kStC/");
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * Reports whether packageName is installed by asking the PackageManager for its package info.
     * A null context or an empty name gives false without a lookup.
     */
    public static boolean isAppInstalled(Context context, String packageName) {
        if (PatchProxy.isSupport(new Object[]{context, packageName}, null, changeQuickRedirect, true, 54716, new Class[]{Context.class, String.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{context, packageName}, null, changeQuickRedirect, true, 54716, new Class[]{Context.class, String.class}, Boolean.TYPE)).booleanValue();
        } else if (context == null || StringUtils.isEmpty(packageName)) {
            return false;
        } else {
            PackageManager packageManager = context.getPackageManager();
            try {
                // getPackageInfo throws for a package that is not installed. The catch turns that,
                // or any other exception, into false.
                return packageManager.getPackageInfo(packageName, GET_ONLY_FROM_ANDROID) != null;
            } catch (Exception e) {
                return false;
            }
        }
    }

    /**
     * Opens the installed app, installs directly, or builds and shows a confirmation dialog. It
     * returns the dialog only in that last case and null otherwise. The open URL comes from the
     * media, not from a parameter. Unlike installOrStartApp, a group source other than 19 or 16
     * does not stop here and still reaches the dialog path. labelSuffix completes the gd_label
     * value: "share" gives click_schema_huoshan2toutiao_share, and null gives just the prefix.
     */
    public static AlertDialog checkOp(final Context context, final int groupSource, final Media media, final DetailParams detailParams, String labelSuffix, final int position, boolean forceDialog) {
        if (PatchProxy.isSupport(new Object[]{context, new Integer(groupSource), media, detailParams, labelSuffix, new Integer(position), new Byte(forceDialog ? (byte) 1 : 0)}, null, changeQuickRedirect, true, 54717, new Class[]{Context.class, Integer.TYPE, Media.class, DetailParams.class, String.class, Integer.TYPE, Boolean.TYPE}, AlertDialog.class)) {
            return (AlertDialog) PatchProxy.accessDispatch(new Object[]{context, new Integer(groupSource), media, detailParams, labelSuffix, new Integer(position), new Byte(forceDialog ? (byte) 1 : 0)}, null, changeQuickRedirect, true, 54717, new Class[]{Context.class, Integer.TYPE, Media.class, DetailParams.class, String.class, Integer.TYPE, Boolean.TYPE}, AlertDialog.class);
        } else if (context == null || media == null) {
            return null;
        } else {
            String openThirdAppUrl = media.getOpenThirdAppUrl();
            if (groupSource == 19) {
                if (TextUtils.isEmpty(openThirdAppUrl)) {
                    openThirdAppUrl = "snssdk1128://feed";
                }
                if (isAppInstalled(context, AWEME_PACKAGE) && !StringUtils.isEmpty(openThirdAppUrl)) {
                    AppUtil.startAdsAppActivity(context, openThirdAppUrl);
                    return null;
                }
            } else if (groupSource == 16) {
                if (TextUtils.isEmpty(openThirdAppUrl)) {
                    openThirdAppUrl = "snssdk1112://main";
                }
                if (isAppInstalled(context, HUOSHAN_PACKAGE) && !StringUtils.isEmpty(openThirdAppUrl)) {
                    UrlBuilder urlBuilder = new UrlBuilder(openThirdAppUrl);
                    urlBuilder.addParam("gd_label", "click_schema_huoshan2toutiao_" + (labelSuffix != null ? labelSuffix : ""));
                    AppUtil.startAdsAppActivity(context, urlBuilder.build());
                    return null;
                }
            }
            // These four texts stay null unless a branch below fills them. showInstallAppDialog
            // replaces a null title, cancel text or positive text with a string resource. A null
            // content simply leaves the dialog without a message.
            String title = null;
            String content = null;
            String positiveText = null;
            String cancelText = null;
            // With no download-info setting, the texts come from resources. Only the title depends
            // on group source; for a source other than 19 or 16 it stays null, so the default
            // title is used later.
            if (StringUtils.isEmpty(AppData.inst().getAppSettings().getUGCVideoDownloadInfo())) {
                title = groupSource == 19 ? context.getResources().getString(R.string.aweme_download_app_title) : groupSource == 16 ? context.getResources().getString(R.string.huoshan_download_app_title) : null;
                content = context.getResources().getString(R.string.aweme_download_content);
                positiveText = context.getResources().getString(R.string.aweme_download_positive_text);
                cancelText = context.getResources().getString(R.string.aweme_download_cancel_text);
            } else {
                // Dialog texts come from the server settings entry matching the group source
                try {
                    // The setting is parsed as a JSON array of objects. The loop does not stop at
                    // a match, so the last entry whose group_source equals groupSource wins, and
                    // with no match all texts stay null. optString gives an empty string for a
                    // missing key, so a matching entry without cancel_text yields an empty button
                    // label, not the default one.
                    JSONArray downloadInfoArray = new JSONArray(AppData.inst().getAppSettings().getUGCVideoDownloadInfo());
                    for (int index = 0; index < downloadInfoArray.length(); index++) {
                        JSONObject downloadInfo = downloadInfoArray.getJSONObject(index);
                        if (downloadInfo != null && downloadInfo.optLong("group_source") == ((long) groupSource)) {
                            title = downloadInfo.optString("dialog_title");
                            content = downloadInfo.optString("dialog_content");
                            positiveText = downloadInfo.optString("positive_text");
                            cancelText = downloadInfo.optString("cancel_text");
                        }
                    }
                } catch (JSONException e) {
                    // With malformed JSON the texts keep what an earlier matching entry set, or
                    // stay null.
                    e.printStackTrace();
                }
            }
            // Reached only when no app was opened above. Media without log info then gets neither
            // an install nor a dialog.
            if (media.getLogInfo() == null) {
                return null;
            }
            // On Wi-Fi the install starts without asking unless forceDialog is set; off Wi-Fi the
            // dialog is always built.
            if (NetworkUtils.isWifi(context) && !forceDialog) {
                installApp(context, media);
                return null;
            }
            return showInstallAppDialog(context, title, content, cancelText, positiveText, labelSuffix, media.getId(), media, detailParams, position);
        }
    }

    /**
     * Starts the download for the media's group source. Source 19 switches to its own URL, and
     * every other source keeps the URL assigned above. Nothing happens for null media or media
     * without log info.
     */
    private static void installApp(Context context, Media media) {
        String downloadUrl = "https://d.huoshanzhibo.com/y4fX/";
        if (PatchProxy.isSupport(new Object[]{context, media}, null, changeQuickRedirect, true, 54718, new Class[]{Context.class, Media.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, media}, null, changeQuickRedirect, true, 54718, new Class[]{Context.class, Media.class}, Void.TYPE);
        } else if (media != null && media.getLogInfo() != null) {
            if (media.getGroupSource() == 19) {
                downloadUrl = "https://d.douyin.com/fWRb/";
            } else if (media.getGroupSource() != 16) {
            }
            VideoPlayController.onAppInstall(context, media.getGroupSource(), downloadUrl);
        }
    }

    /**
     * Builds, shows and returns the install dialog, and ties each way out to an event: the cancel
     * button, the positive button (which also calls installApp) and the back key release. It
     * returns null for a null context or when detailParams holds no media. The popup event is
     * reported once per dialog, after it is shown.
     */
    private static AlertDialog showInstallAppDialog(final Context context, String title, String content, String cancelText, String positiveText, final String labelSuffix, long mediaId, final Media media, final DetailParams detailParams, final int position) {
        if (PatchProxy.isSupport(new Object[]{context, title, content, cancelText, positiveText, labelSuffix, new Long(mediaId), media, detailParams, new Integer(position)}, null, changeQuickRedirect, true, 54719, new Class[]{Context.class, String.class, String.class, String.class, String.class, String.class, Long.TYPE, Media.class, DetailParams.class, Integer.TYPE}, AlertDialog.class)) {
            return (AlertDialog) PatchProxy.accessDispatch(new Object[]{context, title, content, cancelText, positiveText, labelSuffix, new Long(mediaId), media, detailParams, new Integer(position)}, null, changeQuickRedirect, true, 54719, new Class[]{Context.class, String.class, String.class, String.class, String.class, String.class, Long.TYPE, Media.class, DetailParams.class, Integer.TYPE}, AlertDialog.class);
        } else if (context == null) {
            return null;
        } else {
            if (detailParams.getMedia() == null) {
                return null;
            }
            // Only null texts get resource defaults; empty strings taken from the settings JSON
            // are kept as they are.
            if (title == null) {
                title = context.getResources().getString(R.string.default_title);
            }
            if (cancelText == null) {
                cancelText = context.getResources().getString(R.string.cancel);
            }
            if (positiveText == null) {
                positiveText = context.getResources().getString(R.string.confirm);
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setNegativeButton(cancelText, new DialogInterface.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(DialogInterface dialogInterface, int which) {
                    if (PatchProxy.isSupport(new Object[]{dialogInterface, new Integer(which)}, this, changeQuickRedirect, false, 54721, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{dialogInterface, new Integer(which)}, this, changeQuickRedirect, false, 54721, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE);
                        return;
                    }
                    // Cancel button: reports a cancel event with cancel type "button", together
                    // with the media author's current follow flag.
                    DetailEventUtil.mocInstallAppEvent(media, detailParams, position, media.getUserIsFollowing(), "shortvideo_app_download_cancel", "button");
                }
            }).setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(DialogInterface dialogInterface, int which) {
                    if (PatchProxy.isSupport(new Object[]{dialogInterface, new Integer(which)}, this, changeQuickRedirect, false, 54720, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{dialogInterface, new Integer(which)}, this, changeQuickRedirect, false, 54720, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE);
                        return;
                    }
                    // Positive button: reports the click with no cancel type, then starts the
                    // download for this media.
                    DetailEventUtil.mocInstallAppEvent(media, detailParams, position, media.getUserIsFollowing(), "shortvideo_app_download_click", null);
                    HotsoonUtil.installApp(context, media);
                }
            });
            builder.setTitle(title);
            // The message is set only off Wi-Fi, so on Wi-Fi the dialog shows just a title and
            // buttons. checkOp reaches this method on Wi-Fi only when forceDialog is set.
            if (content != null && !NetworkUtils.isWifi(context)) {
                builder.setMessage(content);
            }
            AlertDialog withoutSingleLine = DialogHelper.withoutSingleLine(builder.create());
            // The isShowing check keeps show from being called on a dialog that is already
            // visible.
            if (!withoutSingleLine.isShowing()) {
                withoutSingleLine.show();
            }
            withoutSingleLine.setOnKeyListener(new DialogInterface.OnKeyListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
                    if (PatchProxy.isSupport(new Object[]{dialogInterface, new Integer(keyCode), keyEvent}, this, changeQuickRedirect, false, 54722, new Class[]{DialogInterface.class, Integer.TYPE, KeyEvent.class}, Boolean.TYPE)) {
                        return ((Boolean) PatchProxy.accessDispatch(new Object[]{dialogInterface, new Integer(keyCode), keyEvent}, this, changeQuickRedirect, false, 54722, new Class[]{DialogInterface.class, Integer.TYPE, KeyEvent.class}, Boolean.TYPE)).booleanValue();
                    }
                    // Back key released
                    if (keyCode == 4 && keyEvent.getAction() == 1) {
                        dialogInterface.dismiss();
                        DetailEventUtil.mocInstallAppEvent(media, detailParams, position, media.getUserIsFollowing(), "shortvideo_app_download_cancel", HotsoonUtil.CANCEL_TYPE_ANDROID_BACK_BUTTON);
                    }
                    return false;
                }
            });
            // Outside touches are set not to cancel the dialog. That leaves the buttons and the
            // back key as the user's ways out, and each of them reports an event.
            withoutSingleLine.setCanceledOnTouchOutside(false);
            // Reported on every dialog built here, including one forced on Wi-Fi.
            DetailEventUtil.mocInstallAppEvent(media, detailParams, position, media.getUserIsFollowing(), "shortvideo_app_download_popup", null);
            return withoutSingleLine;
        }
    }
}
