/*
 * Parses ad JSON into items and routes an ad click to an installed app, a commerce SDK, a deep
 * link, an APK download or a web page, logging analytics events along the way. The static entry
 * points try destinations in a fixed order: handleAppItemAd tries the app launcher, then a
 * download (optionally after a confirmation dialog), then handleWebItemAd. handleWebItemAd in turn
 * tries canCallSDKSuccess, then openByOpenUrl, then openByWebUrl. Before a link is used,
 * replaceUrl fills macro placeholders from the ad's log_extra JSON, and AppItemEventConfigure
 * carries ad id, tag, log extra and click label down the chain so each step reports its own event
 * through sendAdEvent. The instance method show presents a parsed item on its own, outside that
 * chain.
 */
package com.ss.android.ad.model;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.bytedance.article.common.monitor.stack.ExceptionMonitor;
import com.bytedance.article.common.utils.TTUtils;
import com.bytedance.article.dex.impl.CommodityBCDependManager;
import com.bytedance.article.dex.impl.CommodityKeplerDependManager;
import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.ss.android.account.model.SpipeCore;
import com.ss.android.ad.AdConstants;
import com.ss.android.ad.AdDependManager;
import com.ss.android.ad.R;
import com.ss.android.ad.event.BaseAdEventModel;
import com.ss.android.calendar.applog.MobClickCombiner;
import com.ss.android.common.ad.MobAdClickCombiner;
import com.ss.android.common.app.permission.PermissionsManager;
import com.ss.android.common.app.permission.PermissionsResultAction;
import com.ss.android.common.dialog.AlertDialog;
import com.ss.android.common.util.ToolUtils;
import com.ss.android.common.util.UrlBuilder;
import com.ss.android.newmedia.activity.browser.BrowserActivity;
import com.ss.android.theme.ThemeConfig;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One ad entry of type app or web built by parse, plus static helpers that open or download what
 * an ad points to. Instances only hold parsed data; show reads it to open a page or build a
 * dialog.
 */
public class AdsAppItem {
    public static final String TYPE_APP = "app";
    public static final String TYPE_WEB = "web";

    public static final String KEY_NO_UPDATE_NOTIFY = "tips";

    private static final String TAG = AdsAppItem.class.getSimpleName();

    /**
     * item type
     */
    public final String type;

    /**
     * display info
     */
    public String displayInfo;

    /**
     * reback info
     */
    public String rebackInfo;

    /**
     * openUrl
     */
    public String openUrl;

    /**
     * download url
     */
    public String downloadUrl;

    /**
     * web url
     */
    public String webUrl;

    /**
     * app name
     */
    public String appName;

    /**
     * pack name
     */
    public String packName;

    /**
     * duration
     */
    public long displayDuration;

    /**
     * ad id
     */
    public long mId;

    /**
     * Tracking URLs returned by BaseAd.getTrackUrls; trackUrlStr holds the string that call leaves
     * in its out slot.
     */
    public List<String> trackUrl;

    public String trackUrlStr;

    public boolean hasRebackImpressived;

    /**
     * Sets only the type; every other field keeps its default until parse fills it.
     */
    public AdsAppItem(String siteType) {
        this.type = siteType;
    }

    public static AdsAppItem parse(JSONObject obj) throws JSONException {
        // json type
        final String siteType = obj.getString("type");
        if (!TYPE_APP.equals(siteType) && !TYPE_WEB.equals(siteType)) {
            return null;
        }

        AdsAppItem item = new AdsAppItem(siteType);
        item.displayInfo = obj.optString("display_info");
        item.rebackInfo = obj.optString("display_template");
        item.openUrl = obj.optString("open_url");
        item.downloadUrl = obj.optString("download_url");
        item.webUrl = obj.optString("web_url");
        item.appName = obj.optString("app_name");
        item.packName = obj.optString("package_name");
        item.displayDuration = obj.optLong("display_duration");
        item.mId = obj.optLong("id");
        // A one-slot array lets BaseAd.getTrackUrls hand back a second result; slot 0 is read into
        // trackUrlStr right after the call.
        String[] urlSets = new String[1];
        item.trackUrl = BaseAd.getTrackUrls(obj, urlSets);
        item.trackUrlStr = urlSets[0];
        return item;
    }

    /**
     * 不带log参数的重载
     */
    public static void handleAppItemAd(Context context, String openUrl, String appPackage, String downloadUrl, String webUrl, long id,
                                       String appName, boolean isAdJsb, boolean isUseSwipe, String label, String open, String click,
                                       String text, String version, String msg, boolean hasAlert) {
        // Forwards a null extraParamsUrl, so no log_extra goes with any event and no macros are
        // replaced in the web fallback links.
        handleAppItemAd(context, openUrl, appPackage, downloadUrl, webUrl, id, appName, isAdJsb, isUseSwipe, label, open, click, text,
                version, msg, hasAlert, null);
    }

    /**
     * @param context
     * @param openUrl 打开应用的url
     * @param appPackage  package名
     * @param downloadUrl 下载url
     * @param webUrl h5url
     * @param id ad的id
     * @param appName 应用名
     * @param isAdJsb js
     * @param isUseSwipe 使用左滑
     * @param label logkey
     * @param open log打开
     * @param click log点击
     * @param text 文本
     * @param version 版本号
     * @param msg 提示
     * @param hasAlert 弹窗提示
     * @param extraParamsUrl log参数
     */
    public static void handleAppItemAd(Context context, String openUrl, String appPackage, String downloadUrl, String webUrl, long id,
                                       String appName, boolean isAdJsb, boolean isUseSwipe, String label, String open, String click,
                                       String text, String version, String msg, boolean hasAlert, String extraParamsUrl) {
        // A null context ends the call before any event is logged.
        if (context == null) return;
        // Empty label and open fall back to embeded_ad and open, so label "" and open null log the
        // first event as embeded_ad/click. The copies are final because the anonymous dialog and
        // permission callbacks below capture them.
        final String finalEventId = StringUtils.isEmpty(label) ? "embeded_ad" : label;
        final String finalOpenLabel = StringUtils.isEmpty(open) ? "open" : open;
        final String finalClickLabel = click;
        final String finalDownload = downloadUrl;
        final String finalWebUrl = webUrl;
        final long finalId = id;

        // extJson stays null unless extraParamsUrl is non-empty, in which case it is {"log_extra":
        // extraParamsUrl}; the same object goes with each event of this call.
        JSONObject extJson = null;
        try {
            if (!StringUtils.isEmpty(extraParamsUrl)) {
                extJson = new JSONObject();
                extJson.put("log_extra", extraParamsUrl);
            }
        } catch (Exception e) {
        }

        final JSONObject finalExtJson = extJson;

        // The click is logged first on each path, before it is known which destination opens.
        MobClickCombiner.onEvent(context, finalEventId, "click", finalId, 0, finalExtJson);

        // AdDependManager gets the first try with openUrl and appPackage; a true result logs
        // finalOpenLabel and ends the routing, and the download and web fallbacks run only on
        // false.
        if (AdDependManager.inst().startAdsAppActivity(context, openUrl, appPackage)) {
            MobClickCombiner.onEvent(context, finalEventId, finalOpenLabel, finalId, 0, finalExtJson);
        } else {
            // A download URL takes precedence; webUrl is used only when downloadUrl is empty.
            if (!StringUtils.isEmpty(finalDownload)) {
                // The download starts without a dialog when no alert is wanted, or when there is
                // no message, text or version to build one from. Otherwise
                // the confirmation dialog is shown.
                if (!hasAlert || (StringUtils.isEmpty(msg) && StringUtils.isEmpty(text) && StringUtils.isEmpty(version))) {
                    // downloadUrlLink receives params shaped {"label": eventId, "ext_json":
                    // {"url": downloadUrl, "ad_id": id}}.
                    final JSONObject params = new JSONObject();
                    JSONObject downloadJson = new JSONObject();
                    try {
                        downloadJson.put("url", finalDownload);
                        downloadJson.put("ad_id", finalId);
                        params.put("label", finalEventId);
                        params.put("ext_json", downloadJson);
                    } catch (JSONException e) {
                    }

                    // From Android M on, writing external storage is a runtime permission, so the
                    // download waits for the grant callback; before M it starts at once. The
                    // denial callback does nothing, so no download starts.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (context instanceof Activity) {
                            PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult((Activity) context, new String[]
                                    {
                                            android.Manifest.permission.WRITE_EXTERNAL_STORAGE
                                    }, new PermissionsResultAction() {
                                @Override
                                public void onGranted() {
                                    AdDependManager.inst().downloadUrlLink(finalDownload, appName, context, true, true, true, false, params);
                                }

                                @Override
                                public void onDenied(String permission) {
                                    //nothing to do
                                }
                            });
                        }
                    } else {
                        AdDependManager.inst().downloadUrlLink(finalDownload, appName, context, true, true, true, false, params);
                    }

                    // The caller's click label is logged as soon as the download is requested,
                    // without waiting for the permission answer.
                    MobClickCombiner.onEvent(context, finalEventId, finalClickLabel, finalId, 0, finalExtJson);
                } else {
                    // With a dialog, the download, permission request and click logging all move
                    // into the positive button; the cancel button and a dialog cancel both log
                    // download_cancel instead.
                    final String eventId = finalEventId;
                    showAppDownloadAlert(context, msg, text, version, null, new AlertDialogCallBack() {
                        @Override
                        public void onPositiveButtonClick() {
                            final JSONObject params = new JSONObject();
                            JSONObject downloadJson = new JSONObject();
                            try {
                                downloadJson.put("url", finalDownload);
                                downloadJson.put("ad_id", finalId);
                                params.put("label", eventId);
                                params.put("ext_json", downloadJson);
                            } catch (JSONException e) {
                            }

                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                if (context instanceof Activity) {
                                    PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult((Activity) context, new String[]
                                            {
                                                    android.Manifest.permission.WRITE_EXTERNAL_STORAGE
                                            }, new PermissionsResultAction() {
                                        @Override
                                        public void onGranted() {
                                            AdDependManager.inst().downloadUrlLink(finalDownload, appName, context, true, true, true, false, params);
                                        }

                                        @Override
                                        public void onDenied(String permission) {
                                            //nothing to do
                                        }
                                    });
                                }
                            } else {
                                AdDependManager.inst().downloadUrlLink(finalDownload, appName, context, true, true, true, false, params);
                            }

                            MobClickCombiner.onEvent(context, finalEventId, finalClickLabel, finalId, 0, finalExtJson);
                        }

                        @Override
                        public void onNegativeButtonClick() {
                            String cancelTag = "download_cancel";
                            MobClickCombiner.onEvent(context, finalEventId, cancelTag, finalId, 0, finalExtJson);
                        }

                        @Override
                        public void onCancleHappened() {
                            String cancelTag = "download_cancel";
                            MobClickCombiner.onEvent(context, finalEventId, cancelTag, finalId, 0, finalExtJson);
                        }
                    });
                }
            } else if (!StringUtils.isEmpty(finalWebUrl)) {
                // With no download URL the web route takes over; its configure carries click as
                // click label and extraParamsUrl as log extra, so macros in openUrl and webUrl can
                // be filled from it. Orientation is passed as 0.
                handleWebItemAd(context, openUrl, finalWebUrl, appName, 0, isUseSwipe, new AppItemEventConfigure(context, finalEventId,
                        "click", finalId, extraParamsUrl));
            }
        }
    }

    /**
     * Runs the first two steps of handleWebItemAd, SDK then open URL, with no web fallback, and
     * returns true only when one of them started something. An openUrl that is empty after macro
     * replacement returns false with no event; a null configure skips macro replacement and all
     * events.
     */
    public static boolean handleOpenThirdAppAd(Context context, String rawOpenUrl, String rawWebUrl, AppItemEventConfigure configure) {
        if (context == null) {
            return false;
        }

        boolean retValue = false;
        final String openUrl;
        final String webUrl;

        // Macros are replaced in both links before any check, so the SDK test and the intents see
        // the final URLs.
        if (configure != null) {
            openUrl = replaceUrl(configure.mLogExtra, rawOpenUrl);
            webUrl = replaceUrl(configure.mLogExtra, rawWebUrl);
        } else {
            openUrl = rawOpenUrl;
            webUrl = rawWebUrl;
        }

        if (!TextUtils.isEmpty(openUrl)) {
            retValue =  canCallSDKSuccess(context, openUrl, webUrl, configure);
            if (!retValue) {
                retValue =  openByOpenUrl(context, openUrl, configure);
            }
        }
        return retValue;
    }

    /**
     * Tries three destinations in order and stops at the first that succeeds: a commerce SDK, an
     * app link, then the web page. The first two are skipped when openUrl is empty and the web
     * step when webUrl is empty, so with both empty nothing opens.
     */
    public static void handleWebItemAd(Context context, String rawOpenUrl, String rawWebUrl, String appName, int orientation, boolean isUseSwipe,
                                       AppItemEventConfigure configure) {
        if (context == null) return;

        final String openUrl;
        final String webUrl;

        if (configure != null) {
            openUrl = replaceUrl(configure.mLogExtra, rawOpenUrl);
            webUrl = replaceUrl(configure.mLogExtra, rawWebUrl);
        } else {
            openUrl = rawOpenUrl;
            webUrl = rawWebUrl;
        }

        if (!StringUtils.isEmpty(openUrl)) {
            if (canCallSDKSuccess(context, openUrl, webUrl, configure)) {
                return;
            }

            if (openByOpenUrl(context, openUrl, configure)) {
                return;
            }

        }

        if (!StringUtils.isEmpty(webUrl)) {
            openByWebUrl(context, webUrl, isUseSwipe, appName, orientation, configure);
        }
    }

    /**
     * URLs that TTUtils.isHttpUrl accepts open in the in-app BrowserActivity with swipe, ad id,
     * optional log extra, optional title and orientation as extras; other schemes go to the system
     * through ACTION_VIEW with only the log extra. The click event is sent only after
     * startActivity returns; an exception, such as no activity for the scheme, is printed and no
     * event is sent.
     */
    private static void openByWebUrl(Context context, String webUrl, boolean isUseSwipe, String appName, int orientation,
                                     AppItemEventConfigure configure) {
        if (StringUtils.isEmpty(webUrl)) return;
        try {
            //设置日志回传信息
            String logExtra = "";
            long adId = 0;
            if (configure != null) {
                adId = configure.mAdId;
                logExtra = configure.mLogExtra;
            }

            if (TTUtils.isHttpUrl(webUrl)) {
                Intent intent = new Intent(context, BrowserActivity.class);
                intent.putExtra("use_swipe", isUseSwipe);
                intent.putExtra("ad_id", adId);

                if (!StringUtils.isEmpty(logExtra)) {
                    intent.putExtra("bundle_download_app_log_extra", logExtra);
                }

                if (!StringUtils.isEmpty(appName)) {
                    intent.putExtra("title", appName);
                }

                intent.putExtra("orientation", orientation);

                Uri uri = Uri.parse(webUrl);
                intent.setData(uri);
                context.startActivity(intent);
            } else {
                Uri uri = Uri.parse(webUrl);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);

                if (!StringUtils.isEmpty(logExtra)) {
                    intent.putExtra("bundle_download_app_log_extra", logExtra);
                }

                context.startActivity(intent);
            }

            if (configure != null) {
                configure.sendClickEvent();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Launches openUrl through ACTION_VIEW when ToolUtils.isInstalledApp accepts the intent, then
     * logs click and open_url_app and returns true. When the check fails it logs click and
     * open_url_h5 and returns false, so handleWebItemAd falls back to the web page. An exception
     * logs only open_url_abnormal and returns false.
     */
    private static boolean openByOpenUrl(Context context, String openUrl, AppItemEventConfigure configure) {
        if (StringUtils.isEmpty(openUrl)) {
            return false;
        }

        long adId = 0;
        String logExtra = "";

        if (configure != null) {
            adId = configure.mAdId;
            logExtra = configure.mLogExtra;
        }

        boolean canCallSDK;
        try {

            String startUrl = openUrl;
            // The __back_url__ placeholder becomes a link built from
            // AdConstants.OPEN_URL_BACKURL_DETAIL with adId and log_extra. It is URL-encoded as
            // UTF-8 first because it sits inside another URL's query, where its own ? and & would
            // otherwise split the outer parameters.
            if (openUrl.contains("__back_url__")) {

                UrlBuilder urlBuider = new UrlBuilder(AdConstants.OPEN_URL_BACKURL_DETAIL);
                urlBuider.addParam("adId", adId);
                urlBuider.addParam("log_extra", logExtra);
                String backUrl = urlBuider.build();
                backUrl = URLEncoder.encode(backUrl, "UTF-8");
                startUrl = openUrl.replace("__back_url__", backUrl);
            }

            Uri uri = Uri.parse(startUrl);

            Intent it = new Intent(Intent.ACTION_VIEW);
            it.setData(uri);
            // The check runs on the final intent, after the placeholder swap, so it judges the
            // exact URL that would be started.
            canCallSDK = ToolUtils.isInstalledApp(context, it);

            if (canCallSDK) {
                it.putExtra("open_url", startUrl);
                if (!StringUtils.isEmpty(logExtra)) {
                    it.putExtra("bundle_download_app_log_extra", logExtra);
                }

                context.startActivity(it);
                Logger.d(TAG, "open url call sdk success");
                if (configure != null) {
                    configure.sendClickEvent();
                    configure.sendOpenByAppEvent();
                }

                return true;
            }

            if (configure != null) {
                configure.sendClickEvent();
                configure.sendOpenUrlH5Event();
            }
            return false;
        } catch (Exception e) {
            if (configure != null) {
                configure.sendOpenUrlAbNormalEvent();
            }
            return false;
        }
    }

    /**
     * Hands the ad to a commerce SDK instead of a plain intent. It runs only for open URLs with
     * one of the two SDK schemes, and picks the SDK by the host of webUrl, not of openUrl. It
     * returns true, after logging click, only when an SDK call was made; an exception such as a
     * null webUrl is logged and yields false.
     */
    private static boolean canCallSDKSuccess(Context context, String openUrl, String webUrl,
                                             AppItemEventConfigure configure) {
        if (StringUtils.isEmpty(openUrl)) {
            return false;
        }

        //走sdk
        long adId = 0;
        String logExtra = "";

        if (configure != null) {
            adId = configure.mAdId;
            logExtra = configure.mLogExtra;
        }

        boolean canCallSDK = false;
        boolean needCheckCallSDK = (openUrl.startsWith("jdsdk://") || openUrl.startsWith("taobaosdk://"));
        if (!needCheckCallSDK) {
            return false;
        }
        try {
            String host = Uri.parse(webUrl).getHost();
            // A web URL with no host, such as a relative path, matches neither SDK.
            if (StringUtils.isEmpty(host)) {
                return false;
            }
            // The first host group needs its allow flag; if the host matches but the package
            // checked below is not installed, false is returned without trying the second group,
            // since the else-if is not reached.
            if (AdConstants.getAllowTaoBaoSDK() && (
                    host.contains(".taobao.com") || host.contains(".tmall.com") || host.equalsIgnoreCase("tb.cn"))) {
                // 只有淘宝app会走到这个分支
                if (ToolUtils.isInstalledApp(context, "com.taobao.taobao")) {
                    HashMap<String, String> extraInfo = new HashMap<String, String>();
                    // The back_url extra uses a scheme made of snssdk and SpipeCore.getAppId() and
                    // carries adId and log_extra as query parameters.
                    UrlBuilder urlBuider = new UrlBuilder("snssdk" + SpipeCore.getAppId() + "://sdkdetail/back_flow");
                    urlBuider.addParam("adId", adId);
                    urlBuider.addParam("log_extra", logExtra);
                    extraInfo.put("back_url", urlBuider.build());

                    CommodityBCDependManager.inst().jumpByUrl(context, webUrl, extraInfo);
                    if (configure !=null) {
                        configure.sendStartSdkEvent();
                    }
                    canCallSDK = true;

                }
            } else if (AdConstants.getAllowKeplerSDK() && host.contains(".jd.com")) {
                // The second group needs its own allow flag and the listed domain in the host,
                // with no install check. webUrl goes in double quotes as the url param with type
                // 4, and success logs sdk_h5 rather than sdk_app.
                AdConstants.KeplerUrlBuilder keplerUrlBuider = new AdConstants.KeplerUrlBuilder();
                keplerUrlBuider.addParams("type", "4");
                keplerUrlBuider.addParams("url", "\"" + webUrl + "\"");

                CommodityKeplerDependManager.inst().openWebViewPage(keplerUrlBuider.build(), "detail");

                if (configure != null) {
                    configure.sendSdkH5Event();
                }
                canCallSDK = true;

            }
        } catch (Exception e) {
            Logger.d(TAG, e.toString());
        }

        // The click is logged once here for either SDK, after that SDK's own start event.
        if (canCallSDK && configure != null) {
            configure.sendClickEvent();
        }

        return canCallSDK;
    }

    /**
     * Shared sink for AppItemEventConfigure. A null context drops the event; an empty tag becomes
     * embeded_ad and an empty event becomes click; log extra is wrapped as {"log_extra": ...} only
     * when non-empty, else null. Example: tag null, event open_url_h5, id 7 posts
     * embeded_ad/open_url_h5/7 with the caller's position.
     */
    static void sendAdEvent(Context context, String tag, String event, long id, String extraParamsUrl, int eventPosition) {
        if (context == null) {
            return;
        }

        if (StringUtils.isEmpty(tag)) {
            tag = "embeded_ad";
        }

        if (StringUtils.isEmpty(event)) {
            event = "click";
        }

        JSONObject extJson = null;
        try {
            if (!StringUtils.isEmpty(extraParamsUrl)) {
                extJson = new JSONObject();
                extJson.put("log_extra", extraParamsUrl);
            }
        } catch (Exception e) {
        }

        MobAdClickCombiner.onAdEvent(context, tag, event, id, 0, extJson, eventPosition);
    }

    /**
     * Shows a themed OK/Cancel dialog and reports how it closed: OK calls onPositiveButtonClick,
     * Cancel calls onNegativeButtonClick, and a dialog cancel such as back press calls
     * onCancleHappened. The callback must be non-null, as each listener calls it directly.
     */
    public static void showAppDownloadAlert(Context context, String message, String text, String version, String des, final
    AlertDialogCallBack alertDialogCallBack) {
        // A caller message wins; only when it is empty is one built from the
        // adsappitem_download_info template with text and version, text defaulting to the
        // adsappitem_download_this_app string.
        if (StringUtils.isEmpty(message)) {
            if (StringUtils.isEmpty(text)) {
                text = (context.getString(R.string.adsappitem_download_this_app));
            }
            String finalMsg = String.format(context.getString(R.string.adsappitem_download_info), text, version);
            message = finalMsg;
        }
        AlertDialog.Builder dlgBuilder = ThemeConfig.getThemedAlertDlgBuilder(context);
        dlgBuilder.setMessage(message).setPositiveButton(R.string.label_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                alertDialogCallBack.onPositiveButtonClick();

            }
        }).setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                alertDialogCallBack.onCancleHappened();
            }
        });

        dlgBuilder.setNegativeButton(R.string.label_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                alertDialogCallBack.onNegativeButtonClick();
            }
        });
        dlgBuilder.show();

    }

    /**
     * The three exits of showAppDownloadAlert: confirm, cancel button and dialog cancel.
     * handleAppItemAd logs the last two under the same download_cancel label.
     */
    public interface AlertDialogCallBack {
        void onPositiveButtonClick();

        void onNegativeButtonClick();

        void onCancleHappened();
    }

    /**
     * A web item opens webUrl in BrowserActivity with no scheme check and no events. Any other
     * type builds a dialog whose buttons depend on which URLs are set; with neither webUrl nor
     * downloadUrl there is no dialog and openUrl opens at once. Returns false only for a null
     * context, true on each other path even when nothing opened.
     */
    public boolean show(Context context) {
        if (context == null) return false;

        if (TYPE_WEB.equals(type)) {
            try {
                if (!StringUtils.isEmpty(webUrl)) {
                    Intent intent = new Intent(context, BrowserActivity.class);
                    Uri uri = Uri.parse(webUrl);
                    intent.setData(uri);
                    context.startActivity(intent);
                }
            } catch (Exception e) {
            }
        } else {
            AlertDialog.Builder dlgBuilder = ThemeConfig.getThemedAlertDlgBuilder(context);
            dlgBuilder.setMessage(String.format(context.getString(R.string.adsapp_tip_app), appName));

            // Tracks whether the web or download button was added; a dialog with only Cancel is
            // never shown.
            boolean hasButton = false;
            if (!StringUtils.isEmpty(webUrl)) {
                dlgBuilder.setNeutralButton(R.string.adsapp_button_web, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            if (TTUtils.isHttpUrl(webUrl)) {
                                Intent intent = new Intent(context, BrowserActivity.class);
                                Uri uri = Uri.parse(webUrl);
                                intent.setData(uri);
                                context.startActivity(intent);
                            } else {
                                Uri uri = Uri.parse(webUrl);
                                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                context.startActivity(intent);
                            }
                        } catch (Exception e) {
                        }
                        // Events here are logged only for a positive mId; an item parsed without
                        // an id key has mId 0 and reports nothing.
                        if (mId > 0) {
                            // 通知栏弹窗上报log
                            MobClickCombiner.onEvent(context, "notify", "tips_alert_preview", mId, 0);
                        }
                    }
                });
                hasButton = true;
            }

            if (!StringUtils.isEmpty(downloadUrl)) {
                dlgBuilder.setPositiveButton(R.string.adsapp_button_download, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        final JSONObject params = new JSONObject();
                        JSONObject downloadJson = new JSONObject();

                        // This dialog has no caller label, so its downloads are filed under
                        // embeded_ad.
                        String label = "embeded_ad";

                        try {
                            downloadJson.put("url", downloadUrl);
                            downloadJson.put("ad_id", mId);
                            params.put("label", label);
                            params.put("ext_json", downloadJson);
                        } catch (JSONException e) {
                        }

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            if (context instanceof Activity) {
                                PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult((Activity) context, new String[]
                                        {
                                                android.Manifest.permission.WRITE_EXTERNAL_STORAGE
                                        }, new PermissionsResultAction() {
                                    @Override
                                    public void onGranted() {
                                        AdDependManager.inst().downloadUrlLink(downloadUrl, appName, context, true, true, true, false, params);
                                    }

                                    @Override
                                    public void onDenied(String permission) {
                                        //nothing to do
                                    }
                                });
                            }
                        } else {
                            AdDependManager.inst().downloadUrlLink(downloadUrl, appName, context, true, true, true, false, params);
                        }

                        if (mId > 0) {
                            // 通知栏弹窗上报log
                            MobClickCombiner.onEvent(context, "notify", "tips_alert_install", mId, 0);
                        }
                    }
                });
                hasButton = true;
            }

            if (hasButton) {
                dlgBuilder.setNegativeButton(R.string.adsapp_button_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (mId > 0) {
                            // 通知栏弹窗上报log
                            MobClickCombiner.onEvent(context, "notify", "tips_alert_cancel", mId, 0);
                        }
                    }
                });
                dlgBuilder.show();
            } else {
                // With no buttons, openUrl opens the same way the web button opens webUrl: http
                // links in BrowserActivity, other schemes through ACTION_VIEW, with failures
                // swallowed.
                try {
                    if (!StringUtils.isEmpty(openUrl)) {
                        if (TTUtils.isHttpUrl(openUrl)) {
                            Intent intent = new Intent(context, BrowserActivity.class);
                            Uri uri = Uri.parse(openUrl);
                            intent.setData(uri);
                            context.startActivity(intent);
                        } else {
                            Uri uri = Uri.parse(openUrl);
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            context.startActivity(intent);
                        }
                    }
                } catch (Exception e) {
                }
            }
        }
        return true;
    }

    //前缀固定macro，用logExtra中macro对象的key/value替换url中的参数值
    //value中如果有__RANDOM__函数 用随机数替换
    public static String replaceUrl(String logExtra, String openUrl) {
        if (StringUtils.isEmpty(logExtra) || StringUtils.isEmpty(openUrl)) {
            return openUrl;
        }
        try {
            JSONObject jsonObject = new JSONObject(logExtra);
            jsonObject = jsonObject.optJSONObject("macro");
            if (jsonObject != null && jsonObject.length() > 0) {
                Iterator<String> iterator = jsonObject.keys();
                while (iterator.hasNext()){
                    String key = iterator.next();
                    if (StringUtils.isEmpty(key)) {
                        continue;
                    }
                    String value = jsonObject.optString(key);
                    if (value.contains("__RANDOM__")) {
                        // One draw per key, so each occurrence of that key gets the same number;
                        // nextInt(100000000) lies in 0 to 99999999 and %08d pads it to exactly
                        // eight digits.
                        Random random = new Random(System.currentTimeMillis());
                        int suiji = random.nextInt(100000000);
                        suiji = Math.abs(suiji);
                        value = value.replace("__RANDOM__", String.format(Locale.CHINA, "%08d", suiji));
                    }
                    openUrl = openUrl.replaceAll("=" + key + "&", "=" + value + "&");
                    if (openUrl.endsWith("=" + key)) {
                        StringBuilder stringBuilder = new StringBuilder(openUrl);
                        stringBuilder.replace(openUrl.lastIndexOf("=" + key), openUrl.length(), "=" + value);
                        openUrl = stringBuilder.toString();
                    }
                }
            }
        } catch (Exception e) {
            ExceptionMonitor.ensureNotReachHere(e);
        }
        return openUrl;
    }

    /**
     * Carries one ad's event context through the routing helpers so each step can report without
     * extra parameters. Each send method posts a fixed event name through sendAdEvent; only
     * sendClickEvent uses the caller's label and sends nothing when it is empty. mLogExtra also
     * feeds replaceUrl in the handlers.
     */
    public static class AppItemEventConfigure {
        public Context mContext;
        public String mTag;
        public long mAdId;
        public String mLogExtra;
        /**
         * Stays 0 unless the six-argument constructor sets it.
         */
        public int mEventPosition = 0;
        public String mClickLabel;

        public AppItemEventConfigure(Context context, BaseAdEventModel eventModel, String tag, String clickLabel) {
            this.mTag = tag;
            this.mContext = context;
            this.mAdId = eventModel.getAdId();
            this.mLogExtra = eventModel.getLogExtra();
            this.mClickLabel = clickLabel;
        }

        public AppItemEventConfigure(Context context, String tag, String clickLabel, long adId, String logExtra) {
            this.mTag = tag;
            this.mContext = context;
            this.mAdId = adId;
            this.mLogExtra = logExtra;
            this.mClickLabel = clickLabel;
        }

        public AppItemEventConfigure(Context context, String tag, String clickLabel, long adId, String logExtra, int eventPosition) {
            this.mTag = tag;
            this.mContext = context;
            this.mAdId = adId;
            this.mLogExtra = logExtra;
            this.mClickLabel = clickLabel;
            this.mEventPosition = eventPosition;
        }


        public void sendOpenByAppEvent() {
            sendAdEvent(mContext, mTag, "open_url_app", mAdId, mLogExtra, mEventPosition);
        }


        public void sendSdkH5Event() {
            sendAdEvent(mContext, mTag, "sdk_h5", mAdId, mLogExtra, mEventPosition);
        }

        public void sendStartSdkEvent() {
            sendAdEvent(mContext, mTag, "sdk_app", mAdId, mLogExtra, mEventPosition);
        }

        public void sendOpenUrlH5Event() {
            sendAdEvent(mContext, mTag, "open_url_h5", mAdId, mLogExtra, mEventPosition);
        }

        public void sendOpenUrlAbNormalEvent() {
            sendAdEvent(mContext, mTag, "open_url_abnormal", mAdId, mLogExtra, mEventPosition);
        }

        public void sendClickEvent() {
            if (!StringUtils.isEmpty(mClickLabel)) {
                sendAdEvent(mContext, mTag, mClickLabel, mAdId, mLogExtra, mEventPosition);
            }

        }
    }


}
