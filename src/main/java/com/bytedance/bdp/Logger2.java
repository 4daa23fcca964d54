/*
 * Static helpers for a mini-app runtime. They read and write host-side preferences, make sync and
 * async cross-process calls, send analytics events and exception reports, turn launch schema URIs
 * into AppInfoEntity objects, map API names to handler objects, and parse CSS-like lengths,
 * gradients, locales and camera images. Except for applyAlpha and errorCodeToMessage, each method
 * first asks PatchProxy whether a patch is installed and, if one is, returns the patched result
 * instead of running its own body. The class has one field, changeQuickRedirect, which those
 * guards read. Several methods build on each other: parseAppInfoFromUri runs
 * parseAppInfoFromSchema before applying its own overrides, parseDimension and
 * parsePercentOrLength fall back to parseLengthToPx (which uses dpToPx), parseGradient splits its
 * arguments with findArgsEnd, and addRequestHeaders takes its referer from getTmaServiceUrl.
 */
package com.bytedance.bdp;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.ImageFormat;
import android.graphics.drawable.Drawable;
import android.media.Image;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.RemoteException;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;

import com.bytedance.bdp.appbase.base.event.EventFactory;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo;
import com.bytedance.bdp.appbase.service.protocol.api.entity.ApiCallInfo;
import com.bytedance.bdp.bdpbase.manager.BdpManager;
import com.bytedance.bdp.bdpplatform.AppbrandManager;
import com.google.gson.Gson;
import com.lynx.tasm.base.LLog;
import com.lynx.tasm.utils.DisplayMetricsHolder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.tt.frontendapiinterface.ApiCallResult;
import com.tt.frontendapiinterface.ErrorUtil;
import com.tt.miniapp.AppConfig;
import com.tt.miniapp.AppbrandApplicationImpl;
import com.tt.miniapp.AppbrandConstant;
import com.tt.miniapp.manager.UserInfoManagerFlavor;
import com.tt.miniapp.util.ActivityUtils;
import com.tt.miniapp.util.TimeUtil;
import com.tt.miniapp.util.UrlPath;
import com.tt.miniapphost.AppBrandLogger;
import com.tt.miniapphost.AppbrandApplication;
import com.tt.miniapphost.AppbrandContext;
import com.tt.miniapphost.entity.AppInfoEntity;
import com.tt.miniapphost.host.HostDependManager;
import com.tt.miniapphost.monitor.AppBrandMonitor;
import com.tt.miniapphost.process.HostProcessBridge;
import com.tt.miniapphost.process.base.HostCrossProcessCall;
import com.tt.miniapphost.process.data.CrossProcessCallEntity;
import com.tt.miniapphost.process.data.CrossProcessDataEntity;
import com.tt.miniapphost.util.AppLogger;
import com.tt.miniapphost.util.HashUtil;
import com.tt.miniapphost.util.JsonBuilder;
import com.tt.miniapphost.util.ProcessUtil;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class Logger2 {
    /**
     * Patch hook read by every PatchProxy guard in this class. While it carries no patch for a
     * given method, isSupport returns false and that method's own body runs.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Reads one shared-preference value through the host process. The first parameter is the
     * preference file, the second the key and the third the default. The result comes from the
     * reply's sp_data_value entry.
     */
    public static String getSpData(String str, String str2, String str3) {
        // Guard used by most methods here. When a patch covers this method, accessDispatch runs
        // the patch with the same arguments and its value is returned, so none of the body below
        // executes.
        if (PatchProxy.isSupport(new Object[]{str, str2, str3}, (Object) null, changeQuickRedirect, true, 7381, new Class[]{String.class, String.class, String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{str, str2, str3}, (Object) null, changeQuickRedirect, true, 7381, new Class[]{String.class, String.class, String.class}, String.class);
        }
        // The arguments are put in key, file, default order, although the method takes them as
        // file, key, default; keep that mapping if the signature changes.
        CrossProcessDataEntity callHostProcess = CrossProcessHelper.callHostProcess("getSpData", new CrossProcessDataEntity.Builder().put("sp_data_key", str2).put("sp_data_file", str).put("sp_data_default", str3).build());
        // A null reply means the cross-process call produced nothing, and the caller's default is
        // returned unchanged.
        if (callHostProcess != null) {
            return callHostProcess.getString("sp_data_value");
        }
        return str3;
    }

    /**
     * Returns the shared background HandlerThread when its handler already has a looper. Otherwise
     * it returns the thread PlatformThreads.getThread hands out for the name "background-handler"
     * with argument 0.
     */
    public static HandlerThread getBackgroundHandlerThread() {
        if (PatchProxy.isSupport(new Object[0], (Object) null, changeQuickRedirect, true, 7346, new Class[0], HandlerThread.class)) {
            return (HandlerThread) PatchProxy.accessDispatch(new Object[0], (Object) null, changeQuickRedirect, true, 7346, new Class[0], HandlerThread.class);
        } else if (PlatformThreads.getBackHandler().getLooper() == null) {
            return PlatformThreads.getThread("background-handler", 0);
        } else {
            return PlatformThreads.getBackHandlerThread();
        }
    }

    /**
     * Sends the mp_get_local_phone_num_token_result event. For example, false produces result=fail
     * plus err_msg and err_code 4, while true produces only result=success.
     */
    public static void reportPhoneNumTokenResult(boolean z) {
        if (PatchProxy.isSupport(new Object[]{(byte) (z ? 1 : 0)}, (Object) null, changeQuickRedirect, true, 7376, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{(byte) (z ? 1 : 0)}, (Object) null, changeQuickRedirect, true, 7376, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        // addParam returns the same builder, so the failure parameters added below land on this
        // event before send is called.
        EventBuilder addParam = new EventBuilder("mp_get_local_phone_num_token_result").addParam("result", z ? "success" : "fail");
        if (!z) {
            addParam.addParam("err_msg", "can't complete this operation").addParam("err_code", 4);
        }
        addParam.send();
    }

    /**
     * Works like getBackgroundHandlerThread but for the platform handler: the shared thread if its
     * looper is present, otherwise getThread with the name "platform-handler".
     */
    public static HandlerThread getPlatformHandlerThread() {
        if (PatchProxy.isSupport(new Object[0], (Object) null, changeQuickRedirect, true, 7345, new Class[0], HandlerThread.class)) {
            return (HandlerThread) PatchProxy.accessDispatch(new Object[0], (Object) null, changeQuickRedirect, true, 7345, new Class[0], HandlerThread.class);
        } else if (PlatformThreads.getHandlerThread().getLooper() == null) {
            return PlatformThreads.getThread("platform-handler", 0);
        } else {
            return PlatformThreads.getHandlerThread();
        }
    }

    /**
     * Builds a fresh AppInfoEntity from a launch URI. The schema fields are filled first by
     * parseAppInfoFromSchema, which also dispatches the entity. The meta, url, inspect,
     * toolbarStyle and float_btn_info query parameters are then written onto the same object
     * afterwards, so they override what the schema pass set.
     */
    public static AppInfoEntity parseAppInfoFromUri(String str) {
        String str2 = str;
        if (PatchProxy.isSupport(new Object[]{str2}, (Object) null, changeQuickRedirect, true, 7388, new Class[]{String.class}, AppInfoEntity.class)) {
            return (AppInfoEntity) PatchProxy.accessDispatch(new Object[]{str2}, (Object) null, changeQuickRedirect, true, 7388, new Class[]{String.class}, AppInfoEntity.class);
        }
        AppInfoEntity appInfoEntity = new AppInfoEntity();
        parseAppInfoFromSchema(str2, appInfoEntity);
        Uri parse = Uri.parse(str2);
        // meta carries a JSON object whose icon and name replace any name/icon the schema pass
        // took from plain query parameters. optString yields an empty string for a missing key, so
        // a meta object without "icon" clears the icon.
        String queryParameter = parse.getQueryParameter("meta");
        if (!TextUtils.isEmpty(queryParameter)) {
            // The last logged value is the negation of isLocalTest, i.e. whether the entity is
            // treated as a release build.
            AppBrandLogger.d("AppInfoManager", "parseAppInfoFromSchemaMeta ", queryParameter, " isReleaseVersionMiniApp:", Boolean.valueOf(!appInfoEntity.isLocalTest()));
            if (!TextUtils.isEmpty(queryParameter)) {
                try {
                    JSONObject jSONObject = new JSONObject(queryParameter);
                    appInfoEntity.icon = jSONObject.optString("icon");
                    appInfoEntity.appName = jSONObject.optString("name");
                } catch (Exception e) {
                    AppBrandLogger.e("AppInfoManager", "parseAppInfoFromSchemaMeta", e);
                }
            }
        }
        // The url parameter is only read when the URI has no version parameter at all. A
        // version=v2 schema never takes its session data from here.
        if (TextUtils.isEmpty(parse.getQueryParameter("version"))) {
            String queryParameter2 = parse.getQueryParameter("url");
            if (!(TextUtils.isEmpty(queryParameter2) || TextUtils.isEmpty(queryParameter2))) {
                try {
                    // The url value must itself be a JSON object. All four fields are overwritten
                    // together, and missing keys become empty strings.
                    JSONObject jSONObject2 = new JSONObject(queryParameter2);
                    appInfoEntity.session = jSONObject2.optString("session");
                    appInfoEntity.gtoken = jSONObject2.optString("gtoken");
                    appInfoEntity.roomid = jSONObject2.optString("roomid");
                    appInfoEntity.timelineServerUrl = jSONObject2.optString("timeline_server_url");
                } catch (Exception e2) {
                    AppBrandLogger.e("AppInfoManager", "parseAppInfoFromSchemaInspect", e2);
                }
            }
        }
        // inspect is read whatever the version is, and after url. When both are present, the
        // inspect values win for session, gtoken, roomid and timelineServerUrl.
        String queryParameter3 = parse.getQueryParameter("inspect");
        if (!TextUtils.isEmpty(queryParameter3) && !TextUtils.isEmpty(queryParameter3)) {
            try {
                JSONObject jSONObject3 = new JSONObject(queryParameter3);
                appInfoEntity.session = jSONObject3.optString("session");
                appInfoEntity.gtoken = jSONObject3.optString("gtoken");
                appInfoEntity.roomid = jSONObject3.optString("roomid");
                appInfoEntity.timelineServerUrl = jSONObject3.optString("timeline_server_url");
            } catch (Exception e3) {
                AppBrandLogger.e("AppInfoManager", "parseAppInfoFromSchemaInspect", e3);
            }
        }
        String queryParameter4 = parse.getQueryParameter("toolbarStyle");
        if (!TextUtils.isEmpty(queryParameter4)) {
            // parseInt sits outside any try, so a non-numeric toolbarStyle such as "full" throws
            // NumberFormatException out of this method. isGameFullscreen later compares this field
            // with 1.
            appInfoEntity.toolbarStyle = Integer.parseInt(queryParameter4);
        }
        String queryParameter5 = parse.getQueryParameter("float_btn_info");
        // float_btn_info is stored as the raw string; nothing here parses it.
        if (!TextUtils.isEmpty(queryParameter5)) {
            appInfoEntity.floatBtnInfo = queryParameter5;
        }
        return appInfoEntity;
    }

    /**
     * Returns a fixed service base URL. Inside the miniapp process, when the current app info has
     * both appId and version, "?appid=<appId>&version=<version>" is appended; in every other case
     * the bare base is returned.
     */
    public static String getTmaServiceUrl() {
        if (PatchProxy.isSupport(new Object[0], (Object) null, changeQuickRedirect, true, 7373, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], (Object) null, changeQuickRedirect, true, 7373, new Class[0], String.class);
        }
        StringBuilder sb = new StringBuilder();
        if (AppbrandConstant.OpenApi.getInst() == null) {
            throw null;
        }
        sb.append("https://miniapp-service.example/");
        // Outside the miniapp process, AppbrandApplication is not consulted at all, so callers in
        // the host process always get the base string alone.
        if (ProcessUtil.isMiniappProcess()) {
            AppInfoEntity appInfo = AppbrandApplication.getInst().getAppInfo();
            if (!(appInfo == null || appInfo.appId == null || appInfo.version == null)) {
                sb.append("?appid=");
                sb.append(appInfo.appId);
                sb.append("&version=");
                sb.append(appInfo.version);
            }
        }
        return sb.toString();
    }

    /**
     * Unlike the two getters above, this always goes straight to PlatformThreads.getThread with
     * the caller's name and argument 0, without checking for an existing shared thread.
     */
    public static HandlerThread getHandlerThread(String str) {
        String str2 = str;
        if (PatchProxy.isSupport(new Object[]{str2}, (Object) null, changeQuickRedirect, true, 7347, new Class[]{String.class}, HandlerThread.class)) {
            return (HandlerThread) PatchProxy.accessDispatch(new Object[]{str2}, (Object) null, changeQuickRedirect, true, 7347, new Class[]{String.class}, HandlerThread.class);
        }
        return PlatformThreads.getThread(str2, 0);
    }

    /**
     * Sends an event carrying only its name, with no parameters.
     */
    public static void reportSimpleEvent(String str) {
        String str2 = str;
        if (PatchProxy.isSupport(new Object[]{str2}, (Object) null, changeQuickRedirect, true, 7402, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{str2}, (Object) null, changeQuickRedirect, true, 7402, new Class[]{String.class}, Void.TYPE);
            return;
        }
        new EventBuilder(str2).send();
    }

    /**
     * Shares the mp_auth_alert_result event name with reportAuthAlertFail. Only the result value
     * ("success" here) and the extra fail_type on failure tell the two apart.
     */
    public static void reportAuthAlertSuccess(String str) {
        String str2 = str;
        if (PatchProxy.isSupport(new Object[]{str2}, (Object) null, changeQuickRedirect, true, 7395, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{str2}, (Object) null, changeQuickRedirect, true, 7395, new Class[]{String.class}, Void.TYPE);
            return;
        }
        new EventBuilder("mp_auth_alert_result").addParam("auth_type", str2).addParam("result", "success").send();
    }

    /**
     * Turns strings of the form language_country into a Locale. "zh_CN" gives Locale("zh","CN").
     * "zh-Hant_TW" (any case) gives Locale("zh","TW","#Hant"). "en" gives Locale("en",""). A null
     * or empty input returns null.
     */
    public static Locale parseLocale(String str) {
        String str2 = str;
        boolean z = false;
        if (PatchProxy.isSupport(new Object[]{str2}, (Object) null, changeQuickRedirect, true, 7414, new Class[]{String.class}, Locale.class)) {
            return (Locale) PatchProxy.accessDispatch(new Object[]{str2}, (Object) null, changeQuickRedirect, true, 7414, new Class[]{String.class}, Locale.class);
        } else if (TextUtils.isEmpty(str)) {
            return null;
        } else {
            if (!TextUtils.isEmpty(str)) {
                // A string counts as language_country only when splitting on "_" yields exactly
                // two non-empty parts. "_CN" or "a_b_c" fail the test and are passed whole as the
                // language of the fallback Locale below.
                String[] split = str2.split("_");
                if (split.length == 2 && !TextUtils.isEmpty(split[0]) && !TextUtils.isEmpty(split[1])) {
                    z = true;
                }
            }
            if (z) {
                String[] split2 = str2.split("_");
                // The zh-hant prefix is the form produced by localeToString, so a
                // traditional-Chinese locale written there comes back here with the #Hant variant
                // restored.
                if (split2[0].equalsIgnoreCase("zh-hant")) {
                    return new Locale("zh", split2[1], "#Hant");
                }
                return new Locale(split2[0], split2[1]);
            }
            // The whole input becomes the language with an empty country, so "en_US_POSIX" yields
            // a Locale whose language is that entire string.
            return new Locale(str2, "");
        }
    }

    /**
     * Sends mp_collect_guide_click_result with result_type set to "success" for true and "fail"
     * for false.
     */
    public static void reportCollectGuideClick(boolean z) {
        if (PatchProxy.isSupport(new Object[]{(byte) (z ? 1 : 0)}, (Object) null, changeQuickRedirect, true, 7384, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{(byte) (z ? 1 : 0)}, (Object) null, changeQuickRedirect, true, 7384, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        new EventBuilder("mp_collect_guide_click_result").addParam("result_type", z ? "success" : "fail").send();
    }

    /**
     * Failure form of the auth-alert event; fail_type carries the caller's second argument as
     * given.
     */
    public static void reportAuthAlertFail(String str, String str2) {
        String str3 = str;
        String str4 = str2;
        if (PatchProxy.isSupport(new Object[]{str3, str4}, (Object) null, changeQuickRedirect, true, 7396, new Class[]{String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{str3, str4}, (Object) null, changeQuickRedirect, true, 7396, new Class[]{String.class, String.class}, Void.TYPE);
            return;
        }
        new EventBuilder("mp_auth_alert_result").addParam("auth_type", str3).addParam("fail_type", str4).addParam("result", "fail").send();
    }

    /**
     * Fills the given entity from a launch schema URI and then hands it to AppInfoDispatcher.
     * Exactly one of two branches runs. A version of exactly "v2" selects the first, which sets
     * schemaVersion, techType, snapShotCompileVersion and sourceMd5. Anything else uses the
     * second, which instead reads sub_scene, name and icon. Both end in the same dispatch call.
     */
    public static void parseAppInfoFromSchema(String str, AppInfoEntity appInfoEntity) {
        boolean z;
        String str2 = str;
        AppInfoEntity appInfoEntity2 = appInfoEntity;
        if (PatchProxy.isSupport(new Object[]{str2, appInfoEntity2}, (Object) null, changeQuickRedirect, true, 7389, new Class[]{String.class, AppInfoEntity.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{str2, appInfoEntity2}, (Object) null, changeQuickRedirect, true, 7389, new Class[]{String.class, AppInfoEntity.class}, Void.TYPE);
            return;
        }
        Uri parse = Uri.parse(str2);
        String queryParameter = parse.getQueryParameter("version");
        // The comparison is case-sensitive, so "V2" or "v3" take the second branch.
        if ((TextUtils.isEmpty(queryParameter) || !queryParameter.equals("v2")) ? false : true) {
            // The first branch sets the fields directly; every field assigned from
            // getQueryParameter becomes null when its parameter is absent.
            appInfoEntity2.schemaVersion = queryParameter;
            appInfoEntity2.appId = parse.getQueryParameter("app_id");
            appInfoEntity2.bdpLog = parse.getQueryParameter("bdp_log");
            appInfoEntity2.techType = parse.getQueryParameter("tech_type");
            // launch_from and ttid only overwrite when non-empty, so values already on the
            // passed-in entity survive a URI that omits them.
            if (!TextUtils.isEmpty(parse.getQueryParameter("launch_from"))) {
                appInfoEntity2.launchFrom = parse.getQueryParameter("launch_from");
            }
            if (!TextUtils.isEmpty(parse.getQueryParameter("ttid"))) {
                appInfoEntity2.ttId = parse.getQueryParameter("ttid");
            }
            // bdp_log is parsed after the plain parameters, so its launch_from and ttid take
            // precedence when non-empty. For example, launch_from=feed in the query and
            // "launch_from":"search" in bdp_log leave launchFrom as "search".
            if (!TextUtils.isEmpty(appInfoEntity2.bdpLog)) {
                try {
                    JSONObject jSONObject = new JSONObject(appInfoEntity2.bdpLog);
                    String optString = jSONObject.optString("launch_from");
                    String optString2 = jSONObject.optString("ttid");
                    if (!TextUtils.isEmpty(optString)) {
                        appInfoEntity2.launchFrom = optString;
                    }
                    if (!TextUtils.isEmpty(optString2)) {
                        appInfoEntity2.ttId = optString2;
                    }
                    // location and bizLocation are always overwritten when bdp_log parses, so a
                    // bdp_log without them sets both to empty strings.
                    appInfoEntity2.location = jSONObject.optString("location");
                    appInfoEntity2.bizLocation = jSONObject.optString("biz_location");
                } catch (JSONException e) {
                    AppBrandLogger.stacktrace(6, "AppInfoManager", e.getStackTrace());
                }
            }
            // Scene resolution: an explicit scene parameter wins, even when empty. Without one,
            // the scene is looked up from launchFrom through the host, or left empty when
            // launchFrom is empty. The next step turns any empty result into "0".
            if (parse.getQueryParameter("scene") == null) {
                if (TextUtils.isEmpty(appInfoEntity2.launchFrom)) {
                    appInfoEntity2.scene = "";
                } else {
                    appInfoEntity2.scene = HostDependManager.getInst().getScene(appInfoEntity2.launchFrom);
                }
            } else {
                appInfoEntity2.scene = parse.getQueryParameter("scene");
            }
            // Example: no scene parameter and no launch_from gives "" here, which becomes "0";
            // "scene=" also ends up as "0".
            if (TextUtils.isEmpty(appInfoEntity2.scene)) {
                appInfoEntity2.scene = "0";
            }
            appInfoEntity2.shareTicket = parse.getQueryParameter("shareTicket");
            appInfoEntity2.startPage = parse.getQueryParameter("start_page");
            appInfoEntity2.query = parse.getQueryParameter("query");
            // oriStartPage records start_page exactly as read from this URI.
            appInfoEntity2.oriStartPage = appInfoEntity2.startPage;
            String queryParameter2 = parse.getQueryParameter("version_type");
            // version_type only overwrites when non-empty, keeping any earlier value otherwise.
            if (!TextUtils.isEmpty(queryParameter2)) {
                appInfoEntity2.versionType = queryParameter2;
            }
            appInfoEntity2.token = parse.getQueryParameter("token");
            appInfoEntity2.extra = parse.getQueryParameter("extra");
            appInfoEntity2.bdpLaunchQuery = parse.getQueryParameter("bdp_launch_query");
            appInfoEntity2.launchType = parse.getQueryParameter("bdp_launch_type");
            appInfoEntity2.snapShotCompileVersion = parse.getQueryParameter("snapshot_compile_version");
            appInfoEntity2.sourceMd5 = parse.getQueryParameter("source_md5");
            // The URI host picks the type: "microapp" gives 1, "microgame" gives 2, and any other
            // host leaves type as it was on the passed-in entity.
            if (TextUtils.equals(parse.getHost(), "microapp")) {
                appInfoEntity2.type = 1;
            } else if (TextUtils.equals(parse.getHost(), "microgame")) {
                appInfoEntity2.type = 2;
            }
            // referer_info is handed over raw; LaunchInfoHelper decides how it is applied to the
            // entity.
            LaunchInfoHelper.parseRefererInfo(appInfoEntity2, parse.getQueryParameter("referer_info"));
            appInfoEntity2.adSiteVersionFromSchema = parse.getQueryParameter("__ad_site_version__");
            // Only the exact string "1" turns auto-test on; "true" or "yes" leave it false.
            appInfoEntity2.isAutoTest = TextUtils.equals("1", parse.getQueryParameter("auto_test"));
            z = true;
        } else {
            z = false;
        }
        if (!z) {
            // The second branch parses the same string again and repeats most first-branch steps
            // in a different order. When changing one branch, check whether the other needs the
            // same edit.
            Uri parse2 = Uri.parse(str2);
            appInfoEntity2.appId = parse2.getQueryParameter("app_id");
            if (!TextUtils.isEmpty(parse2.getQueryParameter("launch_from"))) {
                appInfoEntity2.launchFrom = parse2.getQueryParameter("launch_from");
            }
            // Same scene rule as the first branch: explicit parameter, else host lookup from
            // launchFrom, else empty, then empty becomes "0".
            if (parse2.getQueryParameter("scene") == null) {
                if (TextUtils.isEmpty(appInfoEntity2.launchFrom)) {
                    appInfoEntity2.scene = "";
                } else {
                    appInfoEntity2.scene = HostDependManager.getInst().getScene(appInfoEntity2.launchFrom);
                }
            } else {
                appInfoEntity2.scene = parse2.getQueryParameter("scene");
            }
            if (TextUtils.isEmpty(appInfoEntity2.scene)) {
                appInfoEntity2.scene = "0";
            }
            // Unlike scene, a missing sub_scene becomes an empty string with no "0" default.
            if (parse2.getQueryParameter("sub_scene") == null) {
                appInfoEntity2.subScene = "";
            } else {
                appInfoEntity2.subScene = parse2.getQueryParameter("sub_scene");
            }
            appInfoEntity2.shareTicket = parse2.getQueryParameter("shareTicket");
            appInfoEntity2.startPage = parse2.getQueryParameter("start_page");
            appInfoEntity2.query = parse2.getQueryParameter("query");
            appInfoEntity2.extra = parse2.getQueryParameter("extra");
            appInfoEntity2.bdpLaunchQuery = parse2.getQueryParameter("bdp_launch_query");
            // name and icon only replace existing values when non-empty. parseAppInfoFromUri may
            // still override both afterwards from its meta parameter.
            if (!TextUtils.isEmpty(parse2.getQueryParameter("name"))) {
                appInfoEntity2.appName = parse2.getQueryParameter("name");
            }
            if (!TextUtils.isEmpty(parse2.getQueryParameter("icon"))) {
                appInfoEntity2.icon = parse2.getQueryParameter("icon");
            }
            if (TextUtils.equals(parse2.getHost(), "microapp")) {
                // This branch goes through setType, while the first branch assigns the type field
                // directly.
                appInfoEntity2.setType(1);
            } else if (TextUtils.equals(parse2.getHost(), "microgame")) {
                appInfoEntity2.setType(2);
            }
            if (!TextUtils.isEmpty(parse2.getQueryParameter("ttid"))) {
                appInfoEntity2.ttId = parse2.getQueryParameter("ttid");
            }
            String queryParameter3 = parse2.getQueryParameter("version_type");
            if (!TextUtils.isEmpty(queryParameter3)) {
                appInfoEntity2.versionType = queryParameter3;
            }
            appInfoEntity2.token = parse2.getQueryParameter("token");
            appInfoEntity2.oriStartPage = appInfoEntity2.startPage;
            // bdp_log is read after launch_from and ttid here too, so its non-empty values
            // override theirs, exactly as in the first branch.
            appInfoEntity2.bdpLog = parse2.getQueryParameter("bdp_log");
            appInfoEntity2.launchType = parse2.getQueryParameter("bdp_launch_type");
            if (!TextUtils.isEmpty(appInfoEntity2.bdpLog)) {
                try {
                    JSONObject jSONObject2 = new JSONObject(appInfoEntity2.bdpLog);
                    String optString3 = jSONObject2.optString("launch_from");
                    String optString4 = jSONObject2.optString("ttid");
                    if (!TextUtils.isEmpty(optString3)) {
                        appInfoEntity2.launchFrom = optString3;
                    }
                    if (!TextUtils.isEmpty(optString4)) {
                        appInfoEntity2.ttId = optString4;
                    }
                    appInfoEntity2.location = jSONObject2.optString("location");
                    appInfoEntity2.bizLocation = jSONObject2.optString("biz_location");
                } catch (JSONException e2) {
                    AppBrandLogger.stacktrace(6, "AppInfoManager", e2.getStackTrace());
                }
            }
            LaunchInfoHelper.parseRefererInfo(appInfoEntity2, parse2.getQueryParameter("referer_info"));
            appInfoEntity2.adSiteVersionFromSchema = parse2.getQueryParameter("__ad_site_version__");
            appInfoEntity2.isAutoTest = TextUtils.equals("1", parse2.getQueryParameter("auto_test"));
        }
        // Dispatch runs for both branches after all fields above are set. When called from
        // parseAppInfoFromUri, the overrides applied there come after this call, on the same
        // object.
        AppInfoDispatcher.getInstance().dispatch(appInfoEntity2);
    }

    /**
     * Same shape as reportPhoneNumTokenResult but for the mp_get_local_phone_num_result event:
     * failure adds err_msg and err_code 4.
     */
    public static void reportGetPhoneNumResult(boolean z) {
        if (PatchProxy.isSupport(new Object[]{(byte) (z ? 1 : 0)}, (Object) null, changeQuickRedirect, true, 7375, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{(byte) (z ? 1 : 0)}, (Object) null, changeQuickRedirect, true, 7375, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        EventBuilder addParam = new EventBuilder("mp_get_local_phone_num_result").addParam("result", z ? "success" : "fail");
        if (!z) {
            addParam.addParam("err_msg", "can't complete this operation").addParam("err_code", 4);
        }
        addParam.send();
    }

    /**
     * Writes one preference value through the host process. The parameters are file, key, value.
     * The reply is ignored, so callers cannot tell whether the write went through.
     */
    public static void saveSpData(String str, String str2, String str3) {
        String str4 = str;
        String str5 = str2;
        String str6 = str3;
        if (PatchProxy.isSupport(new Object[]{str4, str5, str6}, (Object) null, changeQuickRedirect, true, 7380, new Class[]{String.class, String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{str4, str5, str6}, (Object) null, changeQuickRedirect, true, 7380, new Class[]{String.class, String.class, String.class}, Void.TYPE);
            return;
        }
        CrossProcessHelper.callHostProcess("saveSpData", new CrossProcessDataEntity.Builder().put("sp_data_key", str5).put("sp_data_file", str4).put("sp_data_value", str6).build());
    }

    /**
     * Reports a caught exception to three sinks in order: ApiErrorReporter, an
     * mp_exception_catch_event event handle, and the ExceptionMonitorService. It places exc_place,
     * file name and method name in one JSON object and the full stack trace under exc_msg in the
     * extra object. The extra object passed by the caller is modified in place.
     */
    public static void reportException(AppInfo appInfo, String str, Throwable th, JSONObject jSONObject, SingletonHolder singletonHolder) {
        SingletonHolder singletonHolder2 = singletonHolder;
        if (PatchProxy.isSupport(new Object[]{appInfo, str, th, jSONObject, singletonHolder2}, (Object) null, changeQuickRedirect, true, 7343, new Class[]{AppInfo.class, String.class, Throwable.class, JSONObject.class, SingletonHolder.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{appInfo, str, th, jSONObject, singletonHolder2}, (Object) null, changeQuickRedirect, true, 7343, new Class[]{AppInfo.class, String.class, Throwable.class, JSONObject.class, SingletonHolder.class}, Void.TYPE);
            return;
        }
        JSONObject jSONObject2 = new JSONObject();
        if (jSONObject == null) {
            // A null extra object is replaced by a new empty one, which the three-argument
            // overload relies on.
            jSONObject = new JSONObject();
        }
        String str2 = "";
        String methodName = "";
        try {
            jSONObject2.put("exc_place", str);
            // Only the top stack frame is used. A throwable with an empty stack trace makes this
            // index throw, and the catch below turns that into a log line, so none of the three
            // reports is sent.
            StackTraceElement stackTraceElement = th.getStackTrace()[0];
            if (stackTraceElement != null) {
                str2 = stackTraceElement.getFileName();
                methodName = stackTraceElement.getMethodName();
                jSONObject2.put("exc_filename", str2);
                jSONObject2.put("exc_methodname", methodName);
            }
            jSONObject.put("exc_msg", Log.getStackTraceString(th));
            ApiErrorReporter.report(appInfo, "mp_exception_catch", jSONObject2, (JSONObject) null, jSONObject);
            // The event handle carries crash_type "ensure" and the same file and method names.
            // Both stay empty strings if the top frame was null.
            EventFactory.EventHandle eventHandle = new EventFactory.EventHandle("mp_exception_catch_event", appInfo).addParam("crash_type", "ensure").addParam("exc_filename", str2).addParam("exc_methodname", methodName);
            // With a holder the report goes through it; otherwise the event handle's default
            // report path is used.
            if (singletonHolder2 != null) {
                eventHandle.report(singletonHolder2);
            } else {
                eventHandle.report();
            }
            // Gson reparses the extra JSON, which now includes exc_msg, into a Map so the monitor
            // service gets plain key/value pairs. The tag becomes "BdpExceptionMonitor_" plus the
            // place string.
            Map map = new Gson().fromJson(jSONObject.toString(), Map.class);
            BdpManager.getInst().getService(ExceptionMonitorService.class).report(th, "BdpExceptionMonitor_" + str, map);
        } catch (Exception e) {
            // Any failure in the steps above, including JSON or Gson errors, only logs here, so
            // the method never throws to its caller.
            AppBrandLogger.e("BdpExceptionMonitor", "reportException", e);
        }
    }

    /**
     * Unit 1 is TypedValue.COMPLEX_UNIT_DIP, so the argument is treated as density-independent
     * pixels and scaled to pixels. parseLengthToPx uses this for its "px" suffix.
     */
    public static float dpToPx(float f) {
        if (PatchProxy.isSupport(new Object[]{Float.valueOf(f)}, (Object) null, changeQuickRedirect, true, 7366, new Class[]{Float.TYPE}, Float.TYPE)) {
            return ((Float) PatchProxy.accessDispatch(new Object[]{Float.valueOf(f)}, (Object) null, changeQuickRedirect, true, 7366, new Class[]{Float.TYPE}, Float.TYPE)).floatValue();
        }
        return TypedValue.applyDimension(1, f, DisplayMetricsHolder.a());
    }

    /**
     * Parses a size string. A percent such as "50%" is taken relative to the second argument, so
     * with 200 it gives 100. Anything else goes to parseLengthToPx with zero em, rem and viewport
     * bases, and the third argument serves as the default.
     */
    public static float parseDimension(String str, float f, float f2) {
        String str2 = str;
        float f3 = f;
        float f4 = f2;
        if (PatchProxy.isSupport(new Object[]{str2, Float.valueOf(f3), Float.valueOf(f4)}, (Object) null, changeQuickRedirect, true, 7370, new Class[]{String.class, Float.TYPE, Float.TYPE}, Float.TYPE)) {
            return ((Float) PatchProxy.accessDispatch(new Object[]{str2, Float.valueOf(f3), Float.valueOf(f4)}, (Object) null, changeQuickRedirect, true, 7370, new Class[]{String.class, Float.TYPE, Float.TYPE}, Float.TYPE)).floatValue();
        }
        int i = 0;
        if (!TextUtils.isEmpty(str)) {
            i = str.length();
        }
        try {
            // A lone "%" (length 1) is not treated as a percent and goes to parseLengthToPx, which
            // then fails to parse it and returns the default.
            if (i <= 1 || !str2.endsWith("%")) {
                // Because the bases passed are zero, "2em", "3rem", "10vw" and "10vh" all evaluate
                // to 0 here rather than to the default.
                f4 = parseLengthToPx(str2, 0.0f, 0.0f, 0.0f, 0.0f, f2);
            } else {
                f4 = (Float.parseFloat(str2.substring(0, i - 1)) * f3) / 100.0f;
            }
        } catch (Throwable unused) {
            LLog.c("lynx", "Number parse error from value = " + str2 + " to px!");
        }
        return f4;
    }

    /**
     * Converts a CSS-like length to pixels. The floats are the rem base, the em base, the viewport
     * width, the viewport height and the default returned when nothing parses. The order of the
     * suffix tests matters: "rpx" must be checked before "px" and "rem" before "em", because the
     * longer suffix ends with the shorter one.
     */
    public static float parseLengthToPx(String str, float f, float f2, float f3, float f4, float f5) {
        String str2 = str;
        float f6 = f2;
        float f7 = f3;
        float f8 = f4;
        if (PatchProxy.isSupport(new Object[]{str2, Float.valueOf(f), Float.valueOf(f6), Float.valueOf(f7), Float.valueOf(f8), Float.valueOf(f5)}, (Object) null, changeQuickRedirect, true, 7368, new Class[]{String.class, Float.TYPE, Float.TYPE, Float.TYPE, Float.TYPE, Float.TYPE}, Float.TYPE)) {
            return ((Float) PatchProxy.accessDispatch(new Object[]{str2, Float.valueOf(f), Float.valueOf(f6), Float.valueOf(f7), Float.valueOf(f8), Float.valueOf(f5)}, (Object) null, changeQuickRedirect, true, 7368, new Class[]{String.class, Float.TYPE, Float.TYPE, Float.TYPE, Float.TYPE, Float.TYPE}, Float.TYPE)).floatValue();
        }
        int i = 0;
        if (!TextUtils.isEmpty(str)) {
            i = str.length();
        }
        float f9 = f5;
        try {
            // rpx scales so that 750rpx equals the widthPixels value read below. With 1080
            // widthPixels, "375rpx" gives 540. If the object read there is null, "10rpx" drops to
            // the px branch, "10r" fails to parse, and the default is returned.
            if (i <= 3 || !str2.endsWith("rpx") || DisplayMetricsHolder.b() == null) {
                if (i > 2 && str2.endsWith("px")) {
                    // "px" is scaled through dpToPx, so "10px" yields ten density-independent
                    // pixels in device pixels, not ten raw pixels.
                    f9 = dpToPx(Float.parseFloat(str2.substring(0, i - 2)));
                } else if (i <= 1 || !str2.endsWith("%")) {
                    if (i > 3 && str2.endsWith("rem")) {
                        // "rem" multiplies by the rem base: "1.5rem" with a rem base of 16 gives
                        // 24.
                        f9 = Float.parseFloat(str2.substring(0, i - 3)) * f;
                    } else if (i <= 2 || !str2.endsWith("em")) {
                        if (i > 2 && str2.endsWith("vw")) {
                            // vw takes a percentage of the viewport width: "50vw" with a width of
                            // 1080 gives 540. vh below does the same with the height.
                            f9 = (f7 * Float.parseFloat(str2.substring(0, i - 2))) / 100.0f;
                        } else if (i <= 2 || !str2.endsWith("vh")) {
                            if (i > 0) {
                                // A unitless string is parsed as a plain number. An empty or null
                                // string skips every branch and returns the default.
                                f9 = Float.parseFloat(str2);
                            }
                        } else {
                            f9 = (f8 * Float.parseFloat(str2.substring(0, i - 2))) / 100.0f;
                        }
                    } else {
                        // "em" multiplies by the em base: "2em" with an em base of 14 gives 28.
                        f9 = Float.parseFloat(str2.substring(0, i - 2)) * f6;
                    }
                } else {
                    // A percent here becomes a bare fraction, not a value relative to any base:
                    // "50%" gives 0.5. parseDimension and parsePercentOrLength resolve percents
                    // themselves before calling this method.
                    f9 = Float.parseFloat(str2.substring(0, i - 1)) / 100.0f;
                }
            } else {
                f9 = (((float) DisplayMetricsHolder.b().widthPixels) * Float.parseFloat(str2.substring(0, i - 3))) / 750.0f;
            }
        } catch (Throwable unused) {
            LLog.c("lynx", "Number parse error from value = " + str2 + " to px!");
        }
        return f9;
    }

    /**
     * Like parseDimension, but with every base forwarded: percents resolve against the fifth
     * float, so "25%" with 400 gives 100. Other strings go to parseLengthToPx with the first four
     * floats as rem, em, width and height bases, and the last float as the default.
     */
    public static float parsePercentOrLength(String str, float f, float f2, float f3, float f4, float f5, float f6) {
        String str2 = str;
        float f7 = f5;
        float f8 = f6;
        if (PatchProxy.isSupport(new Object[]{str2, Float.valueOf(f), Float.valueOf(f2), Float.valueOf(f3), Float.valueOf(f4), Float.valueOf(f7), Float.valueOf(f8)}, (Object) null, changeQuickRedirect, true, 7369, new Class[]{String.class, Float.TYPE, Float.TYPE, Float.TYPE, Float.TYPE, Float.TYPE, Float.TYPE}, Float.TYPE)) {
            return ((Float) PatchProxy.accessDispatch(new Object[]{str2, Float.valueOf(f), Float.valueOf(f2), Float.valueOf(f3), Float.valueOf(f4), Float.valueOf(f7), Float.valueOf(f8)}, (Object) null, changeQuickRedirect, true, 7369, new Class[]{String.class, Float.TYPE, Float.TYPE, Float.TYPE, Float.TYPE, Float.TYPE, Float.TYPE}, Float.TYPE)).floatValue();
        }
        int i = 0;
        if (!TextUtils.isEmpty(str)) {
            i = str.length();
        }
        try {
            float parseLengthToPx = (i <= 1 || !str2.endsWith("%")) ? parseLengthToPx(str, f, f2, f3, f4, f6) : (Float.parseFloat(str2.substring(0, i - 1)) * f7) / 100.0f;
            return parseLengthToPx;
        } catch (Throwable unused) {
            LLog.c("lynx", "Number parse error from value = " + str2 + " to px!");
            // Only the percent branch can throw here, since parseLengthToPx catches its own parse
            // errors; either way the default comes back.
            return f6;
        }
    }

    public static int generateViewId() {
        if (PatchProxy.isSupport(new Object[0], (Object) null, changeQuickRedirect, true, 7411, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], (Object) null, changeQuickRedirect, true, 7411, new Class[0], Integer.TYPE)).intValue();
        }
        // Returns an id from View.generateViewId, which the framework keeps unique among ids it
        // generates in this process.
        return View.generateViewId();
    }

    /**
     * Scales the alpha byte of an ARGB color by a factor from 0 to 255 and keeps the RGB bytes
     * (the 16777215 mask). A factor of 255 returns the color unchanged, and 0 clears the alpha to
     * 0.
     */
    public static int applyAlpha(int i, int i2) {
        int i3 = i;
        int i4 = i2;
        if (i4 == 255) {
            return i3;
        }
        if (i4 == 0) {
            return i3 & 16777215;
        }
        // The alpha is multiplied by factor plus factor>>7 and shifted right by 8, which
        // approximates division by 255. For alpha 128 and factor 128: 128*129=16512, and
        // 16512>>8=64. The unsigned shift keeps the alpha in 0..255 for colors whose top bit is
        // set.
        return (i3 & 16777215) | (((((i3 >>> 24) * (i4 + (i4 >> 7))) >> 8) << 24) & -16777216);
    }

    /**
     * Scans from index i, which is expected just after an opening parenthesis, to its matching
     * ")". Each top-level comma-separated argument is trimmed and added to the list, and the index
     * of that ")" is returned. Empty arguments are skipped.
     */
    public static int findArgsEnd(String str, int i, List<String> list) {
        String str2 = str;
        int i2 = i;
        if (PatchProxy.isSupport(new Object[]{str2, Integer.valueOf(i2), list}, (Object) null, changeQuickRedirect, true, 7360, new Class[]{String.class, Integer.TYPE, List.class}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{str2, Integer.valueOf(i2), list}, (Object) null, changeQuickRedirect, true, 7360, new Class[]{String.class, Integer.TYPE, List.class}, Integer.TYPE)).intValue();
        }
        // nesting depth of parentheses
        int c = 1;
        // i3 marks the start of the current argument and i4 the scan position; both begin at the
        // caller's index.
        int i3 = i2;
        int i4 = i2;
        while (i4 < str.length()) {
            // Example from index 16 of "linear-gradient(to right, rgb(1,2,3), red)": "to right" is
            // cut at the first comma, the commas inside rgb(...) sit at depth 2 and do not split,
            // and the final ")" brings the depth to 0, adds "red" and returns that index.
            char charAt = str2.charAt(i4);
            if (charAt == ')') {
                c--;
                if (c == 0) {
                    if (i4 > i3) {
                        String trim = str2.substring(i3, i4).trim();
                        if (!trim.isEmpty()) {
                            list.add(trim);
                        }
                    }
                    return i4;
                }
            } else if (charAt == '(') {
                c++;
            } else if (charAt == ',' && c <= 1) {
                if (i4 > i3) {
                    String trim2 = str2.substring(i3, i4).trim();
                    if (!trim2.isEmpty()) {
                        list.add(trim2);
                    }
                }
                // The next argument starts just after the comma; leading spaces are removed later
                // by trim.
                i3 = i4 + 1;
            }
            i4++;
        }
        // Without a matching ")" the method returns the string length and drops the text after the
        // last comma. parseGradient treats that result as a parse failure.
        return i4;
    }

    /**
     * Converts bytes to kilobytes using 1024. With rounding up, 1500 bytes gives 2; without it the
     * cast truncates to 1. 0 gives 0 either way.
     */
    public static long bytesToKb(long j, boolean z) {
        if (PatchProxy.isSupport(new Object[]{Long.valueOf(j), (byte) (z ? 1 : 0)}, (Object) null, changeQuickRedirect, true, 7352, new Class[]{Long.TYPE, Boolean.TYPE}, Long.TYPE)) {
            return ((Long) PatchProxy.accessDispatch(new Object[]{Long.valueOf(j), (byte) (z ? 1 : 0)}, (Object) null, changeQuickRedirect, true, 7352, new Class[]{Long.TYPE, Boolean.TYPE}, Long.TYPE)).longValue();
        }
        double d = (double) j;
        Double.isNaN(d);
        double d2 = (d * 1.0d) / 1024.0d;
        if (z) {
            return (long) Math.ceil(d2);
        }
        return (long) d2;
    }

    /**
     * Returns a URI for sharing a file through an intent. From API 24, a FileProvider content URI
     * is built with an authority taken from the host init parameters, falling back to the built-in
     * name. Flag 1 is Intent.FLAG_GRANT_READ_URI_PERMISSION, so the receiver can read the file.
     */
    public static Uri getFileUri(Context context, Intent intent, File file) {
        if (PatchProxy.isSupport(new Object[]{context, intent, file}, (Object) null, changeQuickRedirect, true, 7410, new Class[]{Context.class, Intent.class, File.class}, Uri.class)) {
            return (Uri) PatchProxy.accessDispatch(new Object[]{context, intent, file}, (Object) null, changeQuickRedirect, true, 7410, new Class[]{Context.class, Intent.class, File.class}, Uri.class);
        }
        if (Build.VERSION.SDK_INT >= 24) {
            // FileProvider.getUriForFile requires the authority to match a provider declared by
            // the app and the file to lie under its configured paths; otherwise it throws
            // IllegalArgumentException.
            Uri uriForFile = FileProvider.getUriForFile(context, AppbrandContext.getInst().getInitParams().getHostStr(1007, "com.ss.android.uri.fileprovider"), file);
            intent.addFlags(1);
            return uriForFile;
        }
        // Below API 24 a plain file URI is returned and no flag is added to the intent.
        Uri fromFile = Uri.fromFile(file);
        return fromFile;
    }

    /**
     * Maps a context API name to a new handler object in two steps. The name switch gives an
     * index, and the index switch constructs the matching handler with its ContextApiInfos
     * descriptor. A name that no case matches gives -1 and a null result, so callers must check
     * for null.
     */
    public static ApiErrors2 createContextApi(AppApiRuntime appApiRuntime, ApiInvokeInfo apiInvokeInfo) {
        // The starting value 2 is the result for "openAwemeUserProfile", whose case below breaks
        // without assigning an index.
        int apiIndex = 2;
        AppApiRuntime appApiRuntime2 = appApiRuntime;
        if (PatchProxy.isSupport(new Object[]{appApiRuntime2, apiInvokeInfo}, (Object) null, changeQuickRedirect, true, 7356, new Class[]{AppApiRuntime.class, ApiInvokeInfo.class}, ApiErrors2.class)) {
            return (ApiErrors2) PatchProxy.accessDispatch(new Object[]{appApiRuntime2, apiInvokeInfo}, (Object) null, changeQuickRedirect, true, 7356, new Class[]{AppApiRuntime.class, ApiInvokeInfo.class}, ApiErrors2.class);
        }
        String apiName = apiInvokeInfo.getApiName();
        // A switch on a String throws NullPointerException when getApiName returns null.
        switch (apiName) {
            case "destroyAudioInstance":
                apiIndex = 47;
                break;
            case "saveFile":
                apiIndex = 202;
                break;
            case "requestWXPayment":
                apiIndex = 13;
                break;
            case "removeHostEventListener":
                apiIndex = 189;
                break;
            case "removeSavedFile":
                apiIndex = 87;
                break;
            case "clearStorage":
                apiIndex = 152;
                break;
            case "setNavigationBarColor":
                apiIndex = 93;
                break;
            case "setNavigationBarTitle":
                apiIndex = 90;
                break;
            case "getSavedFileInfo":
                apiIndex = 86;
                break;
            case "getSavedFileList":
                apiIndex = 85;
                break;
            case "getExtConfigSync":
                apiIndex = 77;
                break;
            case "stopAccelerometer":
                apiIndex = 16;
                break;
            case "measureText":
                apiIndex = 110;
                break;
            case "applyUpdate":
                apiIndex = 185;
                break;
            case "shareVideo":
                apiIndex = 163;
                break;
            case "getConnectedWifi":
                apiIndex = 24;
                break;
            case "offGetWifiList":
                apiIndex = 27;
                break;
            case "showInteractionBar":
                apiIndex = 111;
                break;
            case "getCloudStorageByLocation":
                apiIndex = 10;
                break;
            case "launchAppDirectly":
                apiIndex = 156;
                break;
            case "chooseImage":
                apiIndex = 37;
                break;
            case "chooseVideo":
                apiIndex = 55;
                break;
            // No assignment: this name keeps the initial 2 and gets OpenUserProfileApi below.
            case "openAwemeUserProfile":
                break;
            case "startFacialRecognitionVerify":
                apiIndex = 9;
                break;
            case "createVideoAd":
                apiIndex = 116;
                break;
            case "getExtConfig":
                apiIndex = 76;
                break;
            case "getShareInfo":
                apiIndex = 161;
                break;
            case "unlinkSync":
                apiIndex = 207;
                break;
            case "rmdirSync":
                apiIndex = 201;
                break;
            case "reLaunch":
                apiIndex = 61;
                break;
            case "access":
                apiIndex = 190;
                break;
            case "writeFile":
                apiIndex = 210;
                break;
            case "previewImage":
                apiIndex = 39;
                break;
            case "vibrateLong":
                apiIndex = 135;
                break;
            case "getUseDuration":
                apiIndex = 0;
                break;
            case "setScreenBrightness":
                apiIndex = 130;
                break;
            case "_webviewGetPhoneNumber":
                apiIndex = 178;
                break;
            case "openModalWebview":
                apiIndex = 122;
                break;
            case "hideShareMenu":
                apiIndex = 160;
                break;
            case "saveImageToPhotosAlbum":
                apiIndex = 38;
                break;
            case "operateBgAudio":
                apiIndex = 52;
                break;
            case "addShortcut":
                apiIndex = 89;
                break;
            case "showEncourageCard":
                apiIndex = 4;
                break;
            case "hideNavigationBarLoading":
                apiIndex = 95;
                break;
            case "getStorageInfoSync":
                apiIndex = 147;
                break;
            case "startPullDownRefresh":
                apiIndex = 98;
                break;
            case "getSetting":
                apiIndex = 78;
                break;
            case "operateUploadTask":
                apiIndex = 173;
                break;
            case "renameSync":
                apiIndex = 199;
                break;
            case "setKeepScreenOn":
                apiIndex = 132;
                break;
            case "requestWXH5Payment":
                apiIndex = 14;
                break;
            case "createDownloadTask":
                apiIndex = 168;
                break;
            case "getStorageInfo":
                apiIndex = 146;
                break;
            case "getStorageSync":
                apiIndex = 145;
                break;
            case "removeUserCloudStorage":
                apiIndex = 83;
                break;
            case "accessSync":
                apiIndex = 191;
                break;
            case "operateRecorder":
                apiIndex = 44;
                break;
            case "operateInnerUploadTask":
                apiIndex = 175;
                break;
            case "preloadMiniProgram":
                apiIndex = 127;
                break;
            case "showDouyinOpenAuth":
                apiIndex = 5;
                break;
            case "operateSocketTask":
                apiIndex = 177;
                break;
            case "updateBannerAd":
                apiIndex = 114;
                break;
            case "operateInternalStorageSync":
                apiIndex = 154;
                break;
            case "navigateBack":
                apiIndex = 59;
                break;
            case "operateInterstitialAd":
                apiIndex = 118;
                break;
            case "openDocument":
                apiIndex = 57;
                break;
            case "followOfficialAccount":
                apiIndex = 31;
                break;
            case "rename":
                apiIndex = 198;
                break;
            case "createBannerAd":
                apiIndex = 113;
                break;
            case "scanCode":
                apiIndex = 129;
                break;
            case "getImageInfo":
                apiIndex = 41;
                break;
            case "getClipboardData":
                apiIndex = 23;
                break;
            case "createFollowButton":
                apiIndex = 28;
                break;
            case "readFile":
                apiIndex = 208;
                break;
            case "operateModalWebviewState":
                apiIndex = 124;
                break;
            case "getStorage":
                apiIndex = 144;
                break;
            case "unlink":
                apiIndex = 206;
                break;
            case "showTabBarRedDot":
                apiIndex = 108;
                break;
            case "canLaunchAppSync":
                apiIndex = 157;
                break;
            case "callHostMethodSync":
                apiIndex = 186;
                break;
            case "saveFileSync":
                apiIndex = 203;
                break;
            case "setKeyboardValue":
                apiIndex = 100;
                break;
            case "setTabBarBadge":
                apiIndex = 106;
                break;
            case "hostLogin":
                apiIndex = 32;
                break;
            case "readdirSync":
                apiIndex = 197;
                break;
            case "chooseLocation":
                apiIndex = 8;
                break;
            case "setTabBarStyle":
                apiIndex = 104;
                break;
            case "removeStorage":
                apiIndex = 148;
                break;
            case "launchApp":
                apiIndex = 158;
                break;
            case "operateVideoAd":
                apiIndex = 117;
                break;
            case "getLocalPhoneNumberToken":
                apiIndex = 181;
                break;
            case "closeModalWebview":
                apiIndex = 123;
                break;
            case "getLocalPhoneNumber":
                apiIndex = 180;
                break;
            case "removeTabBarBadge":
                apiIndex = 107;
                break;
            case "reportAnalytics":
                apiIndex = 139;
                break;
            case "operateRequestTask":
                apiIndex = 165;
                break;
            case "copyFile":
                apiIndex = 192;
                break;
            case "enableAccelerometer":
                apiIndex = 17;
                break;
            case "hideHomeButton":
                apiIndex = 96;
                break;
            case "onBeforeCloseReturnSync":
                apiIndex = 65;
                break;
            case "operateAudio":
                apiIndex = 46;
                break;
            case "showNavigationBarLoading":
                apiIndex = 94;
                break;
            case "sendUmengEventV1":
                apiIndex = 6;
                break;
            case "stopCompass":
                apiIndex = 19;
                break;
            case "showECommerceAd":
                apiIndex = 119;
                break;
            case "getLocation":
                apiIndex = 7;
                break;
            case "showErrorPage":
                apiIndex = 128;
                break;
            case "getRecentAppList":
                apiIndex = 125;
                break;
            case "setAnalyticsConfigSync":
                apiIndex = 140;
                break;
            case "mkdirSync":
                apiIndex = 195;
                break;
            case "shareAppMessageDirectly":
                apiIndex = 162;
                break;
            case "callHostMethod":
                apiIndex = 187;
                break;
            case "navigateToVideoView":
                apiIndex = 3;
                break;
            case "stopPullDownRefresh":
                apiIndex = 99;
                break;
            case "createCanvasEnvSync":
                apiIndex = 11;
                break;
            case "joinChatGroup":
                apiIndex = 64;
                break;
            case "getPerformanceTimingSync":
                apiIndex = 74;
                break;
            case "hideTabBarRedDot":
                apiIndex = 109;
                break;
            case "checkAppInstall":
                apiIndex = 155;
                break;
            case "stat":
                apiIndex = 204;
                break;
            case "createInnerRequestTask":
                apiIndex = 166;
                break;
            case "getHostLaunchQuerySync":
                apiIndex = 68;
                break;
            case "reportAppLog":
                apiIndex = 138;
                break;
            case "mkdir":
                apiIndex = 194;
                break;
            case "rmdir":
                apiIndex = 200;
                break;
            case "unzip":
                apiIndex = 212;
                break;
            case "getCloudStorageByRelation":
                apiIndex = 80;
                break;
            case "startAccelerometer":
                apiIndex = 15;
                break;
            case "getScreenBrightness":
                apiIndex = 131;
                break;
            case "getUserStateDirectly":
                apiIndex = 73;
                break;
            case "getBgAudioState":
                apiIndex = 54;
                break;
            case "getGeneralInfo":
                apiIndex = 120;
                break;
            case "createAudioInstance":
                apiIndex = 45;
                break;
            case "checkFollowState":
                apiIndex = 30;
                break;
            case "setTabBarItem":
                apiIndex = 105;
                break;
            case "getAppInfoSync":
                apiIndex = 70;
                break;
            case "operateDxppTask":
                apiIndex = 35;
                break;
            case "operateInnerDownloadTask":
                apiIndex = 171;
                break;
            case "base64ToTempFilePath":
                apiIndex = 42;
                break;
            case "hideTabBar":
                apiIndex = 103;
                break;
            case "checkFollowAwemeState":
                apiIndex = 1;
                break;
            case "createInnerUploadTask":
                apiIndex = 174;
                break;
            case "getBatteryInfoSync":
                apiIndex = 133;
                break;
            case "base64ToTempFilePathSync":
                apiIndex = 43;
                break;
            case "setUserCloudStorage":
                apiIndex = 82;
                break;
            case "setMenuButtonVisibility":
                apiIndex = 91;
                break;
            case "operateInnerRequestTask":
                apiIndex = 167;
                break;
            case "addHostEventListener":
                apiIndex = 188;
                break;
            case "getRenderEnvSync":
                apiIndex = 69;
                break;
            case "requestSubscribeMessage":
                apiIndex = 33;
                break;
            case "getWifiList":
                apiIndex = 25;
                break;
            case "saveVideoToPhotosAlbum":
                apiIndex = 56;
                break;
            case "vibrateShort":
                apiIndex = 136;
                break;
            case "sentryReport":
                apiIndex = 121;
                break;
            case "getAppbrandSettingsSync":
                apiIndex = 71;
                break;
            case "showTabBar":
                apiIndex = 102;
                break;
            case "startCompass":
                apiIndex = 18;
                break;
            case "getBackgroundAudioContext":
                apiIndex = 51;
                break;
            case "createInnerDownloadTask":
                apiIndex = 170;
                break;
            case "operateDownloadTask":
                apiIndex = 169;
                break;
            case "hideKeyboard":
                apiIndex = 101;
                break;
            case "navigateBackMiniProgram":
                apiIndex = 75;
                break;
            case "exitMiniProgram":
                apiIndex = 66;
                break;
            case "readdir":
                apiIndex = 196;
                break;
            case "setStorage":
                apiIndex = 150;
                break;
            case "systemLog":
                apiIndex = 141;
                break;
            case "setBgAudioState":
                apiIndex = 53;
                break;
            case "_serviceGetPhoneNumber":
                apiIndex = 179;
                break;
            case "showMorePanel":
                apiIndex = 92;
                break;
            case "removeFromRecentAppList":
                apiIndex = 126;
                break;
            case "onGetWifiList":
                apiIndex = 26;
                break;
            case "getAudioState":
                apiIndex = 49;
                break;
            case "getHostLaunchQuery":
                apiIndex = 67;
                break;
            case "statSync":
                apiIndex = 205;
                break;
            case "operateFollowButton":
                apiIndex = 29;
                break;
            case "getFileInfo":
                apiIndex = 84;
                break;
            case "setStorageSync":
                apiIndex = 151;
                break;
            case "clearStorageSync":
                apiIndex = 153;
                break;
            case "getBatteryInfo":
                apiIndex = 134;
                break;
            case "protocolPathToAbsPath":
                apiIndex = 213;
                break;
            case "reportTimelinePoints":
                apiIndex = 142;
                break;
            case "copyFileSync":
                apiIndex = 193;
                break;
            case "redirectTo":
                apiIndex = 60;
                break;
            case "authorize":
                apiIndex = 63;
                break;
            case "reportJsRuntimeError":
                apiIndex = 143;
                break;
            case "getMenuButtonBoundingClientRect":
                apiIndex = 97;
                break;
            case "removeStorageSync":
                apiIndex = 149;
                break;
            case "createDxppTask":
                apiIndex = 34;
                break;
            case "setClipboardData":
                apiIndex = 22;
                break;
            case "getDxppTaskStatusSync":
                apiIndex = 36;
                break;
            case "createUploadTask":
                apiIndex = 172;
                break;
            case "switchTab":
                apiIndex = 62;
                break;
            case "requestPayment":
                apiIndex = 12;
                break;
            case "writeFileSync":
                apiIndex = 211;
                break;
            case "getNetworkType":
                apiIndex = 137;
                break;
            case "compressImage":
                apiIndex = 40;
                break;
            case "openSetting":
                apiIndex = 79;
                break;
            case "getTimingSettings":
                apiIndex = 72;
                break;
            case "onUserCaptureScreen":
                apiIndex = 20;
                break;
            case "openUserProfile":
                apiIndex = 182;
                break;
            case "createSocketTask":
                apiIndex = 176;
                break;
            case "navigateTo":
                apiIndex = 58;
                break;
            case "createRequestTask":
                apiIndex = 164;
                break;
            case "hideInteractionBar":
                apiIndex = 112;
                break;
            case "setAudioState":
                apiIndex = 48;
                break;
            case "openCustomerService":
                apiIndex = 184;
                break;
            case "getUserCloudStorage":
                apiIndex = 81;
                break;
            case "showShareMenu":
                apiIndex = 159;
                break;
            case "checkShortcut":
                apiIndex = 88;
                break;
            case "offUserCaptureScreen":
                apiIndex = 21;
                break;
            case "readFileSync":
                apiIndex = 209;
                break;
            case "operateBannerAd":
                apiIndex = 115;
                break;
            case "getAudioStateSync":
                apiIndex = 50;
                break;
            case "dealUserRelation":
                apiIndex = 183;
                break;
            default:
                // Unknown names reach the default of the second switch and return null.
                apiIndex = -1;
                break;
        }
        // Each index from 0 to 213 has one case. Adding an API means adding a name case above and
        // a matching index case here. Sync and async variants usually share a handler class and
        // differ only in the descriptor.
        switch (apiIndex) {
            case 0:
                return new GetUseDurationApiHandler(appApiRuntime2, ContextApiInfos.GET_USE_DURATION);
            case 1:
                return new CheckFollowAwemeStateApiHandler(appApiRuntime2, ContextApiInfos.CHECK_FOLLOW_AWEME_STATE);
            case 2:
                // Handlers built with a SandboxAppApiRuntime cast throw ClassCastException when
                // the runtime passed in is of another type; the cases without the cast accept any
                // AppApiRuntime.
                return new OpenUserProfileApi((SandboxAppApiRuntime) appApiRuntime2, ContextApiInfos.OPEN_AWEME_USER_PROFILE);
            case 3:
                return new NavigateToVideoViewApiHandler(appApiRuntime2, ContextApiInfos.NAVIGATE_TO_VIDEO_VIEW);
            case 4:
                return new ShowEncourageCardApi(appApiRuntime2, ContextApiInfos.SHOW_ENCOURAGE_CARD);
            case 5:
                return new RequestScopeAuthApi((SandboxAppApiRuntime) appApiRuntime2, ContextApiInfos.SHOW_DOUYIN_OPEN_AUTH);
            case 6:
                return new MonitorEventApiHandler(appApiRuntime2, ContextApiInfos.SEND_UMENG_EVENT_V1);
            case 7:
                return new GetLocationApi((SandboxAppApiRuntime) appApiRuntime2, ContextApiInfos.GET_LOCATION);
            case 8:
                return new ChooseLocationApi((SandboxAppApiRuntime) appApiRuntime2, ContextApiInfos.CHOOSE_LOCATION);
            case 9:
                return new FacialVerifyApi((SandboxAppApiRuntime) appApiRuntime2, ContextApiInfos.START_FACIAL_RECOGNITION_VERIFY);
            case 10:
                return new GetStorageApi(appApiRuntime2, ContextApiInfos.GET_CLOUD_STORAGE_BY_LOCATION);
            case 11:
                return new ErrorCaptureApi((SandboxAppApiRuntime) appApiRuntime2, ContextApiInfos.CREATE_CANVAS_ENV_SYNC);
            case 12:
                return new PayResultApi((SandboxAppApiRuntime) appApiRuntime2, ContextApiInfos.REQUEST_PAYMENT);
            case 13:
                return new PayApiHandler(appApiRuntime2, ContextApiInfos.REQUEST_WX_PAYMENT);
            case 14:
                return new RequestWXH5PaymentApiHandler(appApiRuntime2, ContextApiInfos.REQUEST_WX_H5_PAYMENT);
            case 15:
                return new StartAccelerometerApi(appApiRuntime2, ContextApiInfos.START_ACCELEROMETER);
            case 16:
                // The start and stop accelerometer names build the same class; only the descriptor
                // tells the handler which operation was called.
                return new StartAccelerometerApi(appApiRuntime2, ContextApiInfos.STOP_ACCELEROMETER);
            case 17:
                return new AccelerometerApi(appApiRuntime2, ContextApiInfos.ENABLE_ACCELEROMETER);
            case 18:
                return new CompassApiHandler(appApiRuntime2, ContextApiInfos.START_COMPASS);
            case 19:
                return new CompassApiHandler(appApiRuntime2, ContextApiInfos.STOP_COMPASS);
            case 20:
                return new UserCaptureScreenApiHandler(appApiRuntime2, ContextApiInfos.ON_USER_CAPTURE_SCREEN);
            case 21:
                return new UserCaptureScreenApiHandler(appApiRuntime2, ContextApiInfos.OFF_USER_CAPTURE_SCREEN);
            case 22:
                return new AsyncCallbackApi(appApiRuntime2, ContextApiInfos.SET_CLIPBOARD_DATA);
            case 23:
                return new GetClipboardDataApiHandler(appApiRuntime2, ContextApiInfos.GET_CLIPBOARD_DATA);
            case 24:
                return new GetConnectedWifiApi((SandboxAppApiRuntime) appApiRuntime2, ContextApiInfos.GET_CONNECTED_WIFI);
            case 25:
                return new TriggerWifiScanApi(appApiRuntime2, ContextApiInfos.GET_WIFI_LIST);
            case 26:
                return new WifiListApiHandler(appApiRuntime2, ContextApiInfos.ON_GET_WIFI_LIST);
            case 27:
                return new WifiListApiHandler(appApiRuntime2, ContextApiInfos.OFF_GET_WIFI_LIST);
            case 28:
                return new CreateFollowButtonApi((SandboxAppApiRuntime) appApiRuntime2, ContextApiInfos.CREATE_FOLLOW_BUTTON);
            case 29:
                return new ButtonFeedbackApi(appApiRuntime2, ContextApiInfos.OPERATE_FOLLOW_BUTTON);
            case 30:
                return new GetSettingApi((SandboxAppApiRuntime) appApiRuntime2, ContextApiInfos.CHECK_FOLLOW_STATE);
            case 31:
                return new FollowOfficialAccountApiHandler(appApiRuntime2, ContextApiInfos.FOLLOW_OFFICIAL_ACCOUNT);
            case 32:
                return new HostLoginApi((SandboxAppApiRuntime) appApiRuntime2, ContextApiInfos.HOST_LOGIN);
            case 33:
                return new SubscribeMessageApi((SandboxAppApiRuntime) appApiRuntime2, ContextApiInfos.REQUEST_SUBSCRIBE_MESSAGE);
            case 34:
                return new StoragePermissionHandler(appApiRuntime2, ContextApiInfos.CREATE_DXPP_TASK);
            case 35:
                return new OperateDxppTask((SandboxAppApiRuntime) appApiRuntime2, ContextApiInfos.OPERATE_DXPP_TASK);
            case 36:
                return new GetDxppTaskStatusSyncApiHandler(appApiRuntime2, ContextApiInfos.GET_DXPP_TASK_STATUS_SYNC);
            case 37:
                return new ChooseImageApiHandler((SandboxAppApiRuntime) appApiRuntime2, ContextApiInfos.CHOOSE_IMAGE);
            case 38:
                return new SaveImageToAlbumApiHandler(appApiRuntime2, ContextApiInfos.SAVE_IMAGE_TO_PHOTOS_ALBUM);
            case 39:
                return new PreviewImageApi((SandboxAppApiRuntime) appApiRuntime2, ContextApiInfos.PREVIEW_IMAGE);
            case 40:
                return new CompressImageApi((SandboxAppApiRuntime) appApiRuntime2, ContextApiInfos.COMPRESS_IMAGE);
            case 41:
                return new GetImageInfoApi((SandboxAppApiRuntime) appApiRuntime2, ContextApiInfos.GET_IMAGE_INFO);
            case 42:
                return new Base64ToTempFileApi((SandboxAppApiRuntime) appApiRuntime2, ContextApiInfos.BASE64_TO_TEMP_FILE_PATH);
            case 43:
                return new Base64ToTempFileApi((SandboxAppApiRuntime) appApiRuntime2, ContextApiInfos.BASE64_TO_TEMP_FILE_PATH_SYNC);
            case 44:
                return new OperateRecorderApiHandler(appApiRuntime2, ContextApiInfos.OPERATE_RECORDER);
            case 45:
                return new ObserveIntValue(appApiRuntime2, ContextApiInfos.CREATE_AUDIO_INSTANCE);
            case 46:
                return new OperateAudioApi((SandboxAppApiRuntime) appApiRuntime2, ContextApiInfos.OPERATE_AUDIO);
            case 47:
                return new AudioDestroyApi(appApiRuntime2, ContextApiInfos.DESTROY_AUDIO_INSTANCE);
            case 48:
                return new SetAudioStateApiHandler(appApiRuntime2, ContextApiInfos.SET_AUDIO_STATE);
            case 49:
                return new GetAudioStateApiHandler((SandboxAppApiRuntime) appApiRuntime2, ContextApiInfos.GET_AUDIO_STATE);
            case 50:
                return new GetAudioStateApiHandler((SandboxAppApiRuntime) appApiRuntime2, ContextApiInfos.GET_AUDIO_STATE_SYNC);
            case 51:
                return new ExtendedApi((SandboxAppApiRuntime) appApiRuntime2, ContextApiInfos.GET_BACKGROUND_AUDIO_CONTEXT);
            case 52:
                return new ApiOperateBackgroundAudioHandler((SandboxAppApiRuntime) appApiRuntime2, ContextApiInfos.OPERATE_BG_AUDIO);
            case 53:
                return new SetBgAudioStateApi((SandboxAppApiRuntime) appApiRuntime2, ContextApiInfos.SET_BG_AUDIO_STATE);
            case 54:
                return new GetBackgroundAudioStateApi((SandboxAppApiRuntime) appApiRuntime2, ContextApiInfos.GET_BG_AUDIO_STATE);
            case 55:
                return new ChooseVideoApi((SandboxAppApiRuntime) appApiRuntime2, ContextApiInfos.CHOOSE_VIDEO);
            case 56:
                return new SaveVideoToAlbumApi(appApiRuntime2, ContextApiInfos.SAVE_VIDEO_TO_PHOTOS_ALBUM);
            case 57:
                return new OpenDocumentApi((SandboxAppApiRuntime) appApiRuntime2, ContextApiInfos.OPEN_DOCUMENT);
            case 58:
                return new NavigateToApi((SandboxAppApiRuntime) appApiRuntime2, ContextApiInfos.NAVIGATE_TO);
            case 59:
                return new NavigateBackHandler(appApiRuntime2, ContextApiInfos.NAVIGATE_BACK);
            case 60:
                return new RedirectToApiHandler((SandboxAppApiRuntime) appApiRuntime2, ContextApiInfos.REDIRECT_TO);
            case 61:
                return new TopViewApiHandler(appApiRuntime2, ContextApiInfos.RE_LAUNCH);
            case 62:
                return new SwitchTabApi(appApiRuntime2, ContextApiInfos.SWITCH_TAB);
            case 63:
                return new BatchAuthAction((SandboxAppApiRuntime) appApiRuntime2, ContextApiInfos.AUTHORIZE);
            case 64:
                return new JoinChatGroupApi((SandboxAppApiRuntime) appApiRuntime2, ContextApiInfos.JOIN_CHAT_GROUP);
            case 65:
                return new OnBeforeCloseReturnSyncApiHandler(appApiRuntime2, ContextApiInfos.ON_BEFORE_CLOSE_RETURN_SYNC);
            case 66:
                return new ExitMiniProgramApiHandler(appApiRuntime2, ContextApiInfos.EXIT_MINI_PROGRAM);
            case 67:
                return new GetCurrentPageApi(appApiRuntime2, ContextApiInfos.GET_HOST_LAUNCH_QUERY);
            case 68:
                return new GetCurrentPageApi(appApiRuntime2, ContextApiInfos.GET_HOST_LAUNCH_QUERY_SYNC);
            case 69:
                return new GetPermissionApi(appApiRuntime2, ContextApiInfos.GET_RENDER_ENV_SYNC);
            case 70:
                return new GetAppInfoSyncApi(appApiRuntime2, ContextApiInfos.GET_APP_INFO_SYNC);
            case 71:
                return new ApiGetSettingHandler(appApiRuntime2, ContextApiInfos.GET_APPBRAND_SETTINGS_SYNC);
            case 72:
                return new GetTimingSettingsApiHandler(appApiRuntime2, ContextApiInfos.GET_TIMING_SETTINGS);
            case 73:
                return new GetNetworkInfoApi(appApiRuntime2, ContextApiInfos.GET_USER_STATE_DIRECTLY);
            case 74:
                return new PerformanceTimingApi((SandboxAppApiRuntime) appApiRuntime2, ContextApiInfos.GET_PERFORMANCE_TIMING_SYNC);
            case 75:
                return new NavigateBackMiniProgramApiHandler(appApiRuntime2, ContextApiInfos.NAVIGATE_BACK_MINI_PROGRAM);
            case 76:
                return new GetExtInfoApiHandler((SandboxAppApiRuntime) appApiRuntime2, ContextApiInfos.GET_EXT_CONFIG);
            case 77:
                return new GetExtInfoApiHandler((SandboxAppApiRuntime) appApiRuntime2, ContextApiInfos.GET_EXT_CONFIG_SYNC);
            case 78:
                return new GetSettingApiHandler(appApiRuntime2, ContextApiInfos.GET_SETTING);
            case 79:
                return new OpenSettingApiHandler(appApiRuntime2, ContextApiInfos.OPEN_SETTING);
            case 80:
                return new GetCloudStorageByRelationApi((SandboxAppApiRuntime) appApiRuntime2, ContextApiInfos.GET_CLOUD_STORAGE_BY_RELATION);
            case 81:
                return new GetUserCloudStorageApi((SandboxAppApiRuntime) appApiRuntime2, ContextApiInfos.GET_USER_CLOUD_STORAGE);
            case 82:
                return new KvDataListApi((SandboxAppApiRuntime) appApiRuntime2, ContextApiInfos.SET_USER_CLOUD_STORAGE);
            case 83:
                return new ApiBatchKeyOperationHandler(appApiRuntime2, ContextApiInfos.REMOVE_USER_CLOUD_STORAGE);
            case 84:
                return new SandboxCallbackApi((SandboxAppApiRuntime) appApiRuntime2, ContextApiInfos.GET_FILE_INFO);
            case 85:
                return new GetSavedFileList(appApiRuntime2, ContextApiInfos.GET_SAVED_FILE_LIST);
            case 86:
                return new FileStatApi((SandboxAppApiRuntime) appApiRuntime2, ContextApiInfos.GET_SAVED_FILE_INFO);
            case 87:
                return new RemoveSavedFileApi((SandboxAppApiRuntime) appApiRuntime2, ContextApiInfos.REMOVE_SAVED_FILE);
            case 88:
                return new CheckShortcutApi((SandboxAppApiRuntime) appApiRuntime2, ContextApiInfos.CHECK_SHORTCUT);
            case 89:
                return new AddShortcut(appApiRuntime2, ContextApiInfos.ADD_SHORTCUT);
            case 90:
                return new ConnectionApi(appApiRuntime2, ContextApiInfos.SET_NAVIGATION_BAR_TITLE);
            case 91:
                return new PreviewApiAdapter(appApiRuntime2, ContextApiInfos.SET_MENU_BUTTON_VISIBILITY);
            case 92:
                return new ShowMorePanelApiHandler(appApiRuntime2, ContextApiInfos.SHOW_MORE_PANEL);
            case 93:
                return new SetNavigationBarColorApiHandler((SandboxAppApiRuntime) appApiRuntime2, ContextApiInfos.SET_NAVIGATION_BAR_COLOR);
            case 94:
                return new ShowNavigationBarLoadingApi((SandboxAppApiRuntime) appApiRuntime2, ContextApiInfos.SHOW_NAVIGATION_BAR_LOADING);
            case 95:
                return new HideNavigationBarLoadingApi((SandboxAppApiRuntime) appApiRuntime2, ContextApiInfos.HIDE_NAVIGATION_BAR_LOADING);
            case 96:
                return new WaitServiceReadyApi(appApiRuntime2, ContextApiInfos.HIDE_HOME_BUTTON);
            case 97:
                return new GetCapsuleRectApi((SandboxAppApiRuntime) appApiRuntime2, ContextApiInfos.GET_MENU_BUTTON_BOUNDING_CLIENT_RECT);
            case 98:
                return new StartPullDownRefreshApiHandler(appApiRuntime2, ContextApiInfos.START_PULL_DOWN_REFRESH);
            case 99:
                return new StopPullDownRefreshApiHandler(appApiRuntime2, ContextApiInfos.STOP_PULL_DOWN_REFRESH);
            case 100:
                return new GameRenderApi((SandboxAppApiRuntime) appApiRuntime2, ContextApiInfos.SET_KEYBOARD_VALUE);
            case 101:
                return new WifiEventApiHandler(appApiRuntime2, ContextApiInfos.HIDE_KEYBOARD);
            case 102:
                return new ShowTabBarApi(appApiRuntime2, ContextApiInfos.SHOW_TAB_BAR);
            case 103:
                return new HideTabBarApi((SandboxAppApiRuntime) appApiRuntime2, ContextApiInfos.HIDE_TAB_BAR);
            case 104:
                return new AsyncInvokeApi((SandboxAppApiRuntime) appApiRuntime2, ContextApiInfos.SET_TAB_BAR_STYLE);
            case 105:
                return new SetTabBarItemApi((SandboxAppApiRuntime) appApiRuntime2, ContextApiInfos.SET_TAB_BAR_ITEM);
            case 106:
                return new SetTabBarBadgeApi((SandboxAppApiRuntime) appApiRuntime2, ContextApiInfos.SET_TAB_BAR_BADGE);
            case 107:
                return new PageIndexApiHandler(appApiRuntime2, ContextApiInfos.REMOVE_TAB_BAR_BADGE);
            case 108:
                return new IndexedCallbackApi(appApiRuntime2, ContextApiInfos.SHOW_TAB_BAR_RED_DOT);
            case 109:
                return new AppAuthorizeApiHandler((SandboxAppApiRuntime) appApiRuntime2, ContextApiInfos.HIDE_TAB_BAR_RED_DOT);
            case 110:
                return new MeasureTextApi((SandboxAppApiRuntime) appApiRuntime2, ContextApiInfos.MEASURE_TEXT);
            case 111:
                return new ShowInteractionBarApi((SandboxAppApiRuntime) appApiRuntime2, ContextApiInfos.SHOW_INTERACTION_BAR);
            case 112:
                return new HideInteractionBarApi((SandboxAppApiRuntime) appApiRuntime2, ContextApiInfos.HIDE_INTERACTION_BAR);
            case 113:
                return new ShowBannerAdApi(appApiRuntime2, ContextApiInfos.CREATE_BANNER_AD);
            case 114:
                return new UpdateBannerAdApi(appApiRuntime2, ContextApiInfos.UPDATE_BANNER_AD);
            case 115:
                return new BannerAdHandler(appApiRuntime2, ContextApiInfos.OPERATE_BANNER_AD);
            case 116:
                return new VideoAdApi(appApiRuntime2, ContextApiInfos.CREATE_VIDEO_AD);
            case 117:
                return new VideoAdApiHandler(appApiRuntime2, ContextApiInfos.OPERATE_VIDEO_AD);
            case 118:
                return new InterstitialAdHandler((SandboxAppApiRuntime) appApiRuntime2, ContextApiInfos.OPERATE_INTERSTITIAL_AD);
            case 119:
                return new AdApiHandler((SandboxAppApiRuntime) appApiRuntime2, ContextApiInfos.SHOW_E_COMMERCE_AD);
            case 120:
                return new SendApiInfo((SandboxAppApiRuntime) appApiRuntime2, ContextApiInfos.GET_GENERAL_INFO);
            case 121:
                return new SentryReportApiHandler((SandboxAppApiRuntime) appApiRuntime2, ContextApiInfos.SENTRY_REPORT);
            case 122:
                return new OpenModalWebviewApi(appApiRuntime2, ContextApiInfos.OPEN_MODAL_WEBVIEW);
            case 123:
                return new CloseModalWebviewApiHandler(appApiRuntime2, ContextApiInfos.CLOSE_MODAL_WEBVIEW);
            case 124:
                return new OperateModalWebviewStateApiHandler(appApiRuntime2, ContextApiInfos.OPERATE_MODAL_WEBVIEW_STATE);
            case 125:
                return new GetRecentAppListApiHandler(appApiRuntime2, ContextApiInfos.GET_RECENT_APP_LIST);
            case 126:
                return new RemoveFromRecentAppListApiHandler(appApiRuntime2, ContextApiInfos.REMOVE_FROM_RECENT_APP_LIST);
            case 127:
                return new AppListApi((SandboxAppApiRuntime) appApiRuntime2, ContextApiInfos.PRELOAD_MINI_PROGRAM);
            case 128:
                return new ShowErrorPageApi(appApiRuntime2, ContextApiInfos.SHOW_ERROR_PAGE);
            case 129:
                return new ContextRefreshApi((SandboxAppApiRuntime) appApiRuntime2, ContextApiInfos.SCAN_CODE);
            case 130:
                return new SetVolumeApi(appApiRuntime2, ContextApiInfos.SET_SCREEN_BRIGHTNESS);
            case 131:
                return new ScreenBrightnessApi((SandboxAppApiRuntime) appApiRuntime2, ContextApiInfos.GET_SCREEN_BRIGHTNESS);
            case 132:
                return new KeepScreenOnApi(appApiRuntime2, ContextApiInfos.SET_KEEP_SCREEN_ON);
            case 133:
                return new GetBatteryInfoApiHandler(appApiRuntime2, ContextApiInfos.GET_BATTERY_INFO_SYNC);
            case 134:
                return new GetBatteryInfoApiHandler(appApiRuntime2, ContextApiInfos.GET_BATTERY_INFO);
            case 135:
                return new VibrateApi(appApiRuntime2, ContextApiInfos.VIBRATE_LONG);
            case 136:
                return new VibrateApi(appApiRuntime2, ContextApiInfos.VIBRATE_SHORT);
            case 137:
                return new ServiceGetNetworkTypeApiHandler(appApiRuntime2, ContextApiInfos.GET_NETWORK_TYPE);
            case 138:
                return new ReportAppLogApi((SandboxAppApiRuntime) appApiRuntime2, ContextApiInfos.REPORT_APP_LOG);
            case 139:
                return new ReportAnalyticsApiHandler(appApiRuntime2, ContextApiInfos.REPORT_ANALYTICS);
            case 140:
                return new SetAnalyticsConfigSyncApiHandler(appApiRuntime2, ContextApiInfos.SET_ANALYTICS_CONFIG_SYNC);
            case 141:
                return new SystemLogApi(appApiRuntime2, ContextApiInfos.SYSTEM_LOG);
            case 142:
                return new ReportTimelinePointsApiHandler(appApiRuntime2, ContextApiInfos.REPORT_TIMELINE_POINTS);
            case 143:
                return new ReportJsRuntimeErrorApiHandler(appApiRuntime2, ContextApiInfos.REPORT_JS_RUNTIME_ERROR);
            case 144:
                return new GetDataApiHandler((SandboxAppApiRuntime) appApiRuntime2, ContextApiInfos.GET_STORAGE);
            case 145:
                return new GetDataApiHandler((SandboxAppApiRuntime) appApiRuntime2, ContextApiInfos.GET_STORAGE_SYNC);
            case 146:
                return new KeyRangeApi(appApiRuntime2, ContextApiInfos.GET_STORAGE_INFO);
            case 147:
                return new KeyRangeApi(appApiRuntime2, ContextApiInfos.GET_STORAGE_INFO_SYNC);
            case 148:
                return new RemoveStorageApi((SandboxAppApiRuntime) appApiRuntime2, ContextApiInfos.REMOVE_STORAGE);
            case 149:
                return new RemoveStorageApi((SandboxAppApiRuntime) appApiRuntime2, ContextApiInfos.REMOVE_STORAGE_SYNC);
            case 150:
                return new ContextSetStorageApi((SandboxAppApiRuntime) appApiRuntime2, ContextApiInfos.SET_STORAGE);
            case 151:
                return new ContextSetStorageApi((SandboxAppApiRuntime) appApiRuntime2, ContextApiInfos.SET_STORAGE_SYNC);
            case 152:
                return new ClearStorageApi(appApiRuntime2, ContextApiInfos.CLEAR_STORAGE);
            case 153:
                return new ClearStorageApi(appApiRuntime2, ContextApiInfos.CLEAR_STORAGE_SYNC);
            case 154:
                return new OperateInternalStorageSyncApiHandler(appApiRuntime2, ContextApiInfos.OPERATE_INTERNAL_STORAGE_SYNC);
            case 155:
                return new GetPackageInfoApi((SandboxAppApiRuntime) appApiRuntime2, ContextApiInfos.CHECK_APP_INSTALL);
            case 156:
                return new LaunchAppApi(appApiRuntime2, ContextApiInfos.LAUNCH_APP_DIRECTLY);
            case 157:
                return new LaunchAppCheckApiHandler(appApiRuntime2, ContextApiInfos.CAN_LAUNCH_APP_SYNC);
            case 158:
                return new LaunchAppApiHandler(appApiRuntime2, ContextApiInfos.LAUNCH_APP);
            case 159:
                return new SetShareMenuVisibilityApi((SandboxAppApiRuntime) appApiRuntime2, ContextApiInfos.SHOW_SHARE_MENU);
            case 160:
                return new SetShareMenuVisibilityApi((SandboxAppApiRuntime) appApiRuntime2, ContextApiInfos.HIDE_SHARE_MENU);
            case 161:
                return new GetShareInfoApi((SandboxAppApiRuntime) appApiRuntime2, ContextApiInfos.GET_SHARE_INFO);
            case 162:
                return new ShareAppMessageApiHandler((SandboxAppApiRuntime) appApiRuntime2, ContextApiInfos.SHARE_APP_MESSAGE_DIRECTLY);
            case 163:
                return new ShareAppMessageApiHandler((SandboxAppApiRuntime) appApiRuntime2, ContextApiInfos.SHARE_VIDEO);
            case 164:
                return new CreateRequestTaskApiHandler(appApiRuntime2, ContextApiInfos.CREATE_REQUEST_TASK);
            case 165:
                return new OperateRequestTaskApiHandler(appApiRuntime2, ContextApiInfos.OPERATE_REQUEST_TASK);
            case 166:
                return new CreateRequestTaskApiHandler(appApiRuntime2, ContextApiInfos.CREATE_INNER_REQUEST_TASK);
            case 167:
                return new OperateRequestTaskApiHandler(appApiRuntime2, ContextApiInfos.OPERATE_INNER_REQUEST_TASK);
            case 168:
                return new CreateDownloadTaskApiHandler(appApiRuntime2, ContextApiInfos.CREATE_DOWNLOAD_TASK);
            case 169:
                return new OperateDownloadTaskApiImpl((SandboxAppApiRuntime) appApiRuntime2, ContextApiInfos.OPERATE_DOWNLOAD_TASK);
            case 170:
                return new CreateDownloadTaskApiHandler(appApiRuntime2, ContextApiInfos.CREATE_INNER_DOWNLOAD_TASK);
            case 171:
                return new OperateDownloadTaskApiImpl((SandboxAppApiRuntime) appApiRuntime2, ContextApiInfos.OPERATE_INNER_DOWNLOAD_TASK);
            case 172:
                return new CreateUploadTaskApiHandler(appApiRuntime2, ContextApiInfos.CREATE_UPLOAD_TASK);
            case 173:
                return new OperateUploadTaskApi((SandboxAppApiRuntime) appApiRuntime2, ContextApiInfos.OPERATE_UPLOAD_TASK);
            case 174:
                return new CreateUploadTaskApiHandler(appApiRuntime2, ContextApiInfos.CREATE_INNER_UPLOAD_TASK);
            case 175:
                return new OperateUploadTaskApi((SandboxAppApiRuntime) appApiRuntime2, ContextApiInfos.OPERATE_INNER_UPLOAD_TASK);
            case 176:
                return new CreateSocketTaskApiHandler2((SandboxAppApiRuntime) appApiRuntime2, ContextApiInfos.CREATE_SOCKET_TASK);
            case 177:
                return new SocketOperationApi(appApiRuntime2, ContextApiInfos.OPERATE_SOCKET_TASK);
            case 178:
                return new GetBindPhoneNumberApi(appApiRuntime2, ContextApiInfos.WEBVIEW_GET_PHONE_NUMBER);
            case 179:
                return new GetBindPhoneNumberApi(appApiRuntime2, ContextApiInfos.SERVICE_GET_PHONE_NUMBER);
            case 180:
                return new SubscribeApi((SandboxAppApiRuntime) appApiRuntime2, ContextApiInfos.GET_LOCAL_PHONE_NUMBER);
            case 181:
                return new SubscribeDataApiHandler((SandboxAppApiRuntime) appApiRuntime2, ContextApiInfos.GET_LOCAL_PHONE_NUMBER_TOKEN);
            case 182:
                return new OpenUserProfileApiHandler(appApiRuntime2, ContextApiInfos.OPEN_USER_PROFILE);
            case 183:
                return new DealUserRelationApiHandler(appApiRuntime2, ContextApiInfos.DEAL_USER_RELATION);
            case 184:
                return new OpenCustomerServiceApiHandler(appApiRuntime2, ContextApiInfos.OPEN_CUSTOMER_SERVICE);
            case 185:
                return new SimpleWriteFileApi((SandboxAppApiRuntime) appApiRuntime2, ContextApiInfos.APPLY_UPDATE);
            case 186:
                return new DefaultSandboxApiB(appApiRuntime2, ContextApiInfos.CALL_HOST_METHOD_SYNC);
            case 187:
                return new InvokeHostMethodApi(appApiRuntime2, ContextApiInfos.CALL_HOST_METHOD);
            case 188:
                return new SubscribeEvent(appApiRuntime2, ContextApiInfos.ADD_HOST_EVENT_LISTENER);
            case 189:
                return new EventNameApiImpl(appApiRuntime2, ContextApiInfos.REMOVE_HOST_EVENT_LISTENER);
            case 190:
                return new AccessApi(appApiRuntime2, ContextApiInfos.ACCESS);
            case 191:
                return new AccessApi(appApiRuntime2, ContextApiInfos.ACCESS_SYNC);
            case 192:
                return new CopyFileApi(appApiRuntime2, ContextApiInfos.COPY_FILE);
            case 193:
                return new CopyFileApi(appApiRuntime2, ContextApiInfos.COPY_FILE_SYNC);
            case 194:
                return new MkdirApiHandler(appApiRuntime2, ContextApiInfos.MKDIR);
            case 195:
                return new MkdirApiHandler(appApiRuntime2, ContextApiInfos.MKDIR_SYNC);
            case 196:
                return new ReadDirApiHandler(appApiRuntime2, ContextApiInfos.READDIR);
            case 197:
                return new ReadDirApiHandler(appApiRuntime2, ContextApiInfos.READDIR_SYNC);
            case 198:
                return new RenameApi((SandboxAppApiRuntime) appApiRuntime2, ContextApiInfos.RENAME);
            case 199:
                return new RenameApi((SandboxAppApiRuntime) appApiRuntime2, ContextApiInfos.RENAME_SYNC);
            case 200:
                return new RmdirApi(appApiRuntime2, ContextApiInfos.RMDIR);
            case 201:
                return new RmdirApi(appApiRuntime2, ContextApiInfos.RMDIR_SYNC);
            case 202:
                return new SaveFileApi((SandboxAppApiRuntime) appApiRuntime2, ContextApiInfos.SAVE_FILE);
            case 203:
                return new SaveFileApi((SandboxAppApiRuntime) appApiRuntime2, ContextApiInfos.SAVE_FILE_SYNC);
            case 204:
                return new ReadFileStatApi(appApiRuntime2, ContextApiInfos.STAT);
            case 205:
                return new ReadFileStatApi(appApiRuntime2, ContextApiInfos.STAT_SYNC);
            case 206:
                return new UnlinkApi((SandboxAppApiRuntime) appApiRuntime2, ContextApiInfos.UNLINK);
            case 207:
                return new UnlinkApi((SandboxAppApiRuntime) appApiRuntime2, ContextApiInfos.UNLINK_SYNC);
            case 208:
                return new ApiReadFileHandler(appApiRuntime2, ContextApiInfos.READ_FILE);
            case 209:
                return new ApiReadFileHandler(appApiRuntime2, ContextApiInfos.READ_FILE_SYNC);
            case 210:
                return new WriteFileApi(appApiRuntime2, ContextApiInfos.WRITE_FILE);
            case 211:
                return new WriteFileApi(appApiRuntime2, ContextApiInfos.WRITE_FILE_SYNC);
            case 212:
                return new UnzipApiHandlerImpl((SandboxAppApiRuntime) appApiRuntime2, ContextApiInfos.UNZIP);
            case 213:
                return new ReadFileApi(appApiRuntime2, ContextApiInfos.PROTOCOL_PATH_TO_ABS_PATH);
            default:
                // Reached only with -1, since every index the first switch assigns has a case
                // here.
                return null;
        }
    }

    /**
     * Recognizes CSS linear-gradient( and radial-gradient( prefixes, both 16 characters long,
     * splits the arguments with findArgsEnd and wraps them in the matching layer type. Any other
     * prefix, including uppercase or a leading space, returns null.
     */
    public static BackgroundGradientLayer parseGradient(String str) {
        String str2 = str;
        if (PatchProxy.isSupport(new Object[]{str2}, (Object) null, changeQuickRedirect, true, 7361, new Class[]{String.class}, BackgroundGradientLayer.class)) {
            return (BackgroundGradientLayer) PatchProxy.accessDispatch(new Object[]{str2}, (Object) null, changeQuickRedirect, true, 7361, new Class[]{String.class}, BackgroundGradientLayer.class);
        }
        boolean startsWith = str2.startsWith("linear-gradient(");
        // The length doubles as a flag: 0 means neither prefix matched.
        int length = startsWith ? 16 : str2.startsWith("radial-gradient(") ? 16 : 0;
        if (length == 0) {
            return null;
        }
        ArrayList<String> arrayList = new ArrayList<>();
        // findArgsEnd returns the full length only when no closing ")" was found, so an
        // unterminated gradient returns null. For "linear-gradient(red, blue)" it returns 25,
        // which is one less than the length, and the list holds "red" and "blue". Text after the
        // ")" is ignored.
        if (findArgsEnd(str2, length, arrayList) == str.length()) {
            return null;
        }
        if (startsWith) {
            return new LinearGradientLayer(arrayList);
        }
        return new RadialGradientLayer(arrayList);
    }

    /**
     * Same two-step mapping as createContextApi, for service APIs with ServiceApiInfos descriptors
     * and indices 0 to 42. An unknown name returns null.
     */
    public static ApiErrors2 createServiceApi(ApiContext apiContext, ApiCallInfo apiCallInfo) {
        // The starting 2 is the index for "hideToast", whose case breaks without assigning.
        int apiIndex = 2;
        ApiContext apiContext2 = apiContext;
        if (PatchProxy.isSupport(new Object[]{apiContext2, apiCallInfo}, (Object) null, changeQuickRedirect, true, 7355, new Class[]{ApiContext.class, ApiCallInfo.class}, ApiErrors2.class)) {
            return (ApiErrors2) PatchProxy.accessDispatch(new Object[]{apiContext2, apiCallInfo}, (Object) null, changeQuickRedirect, true, 7355, new Class[]{ApiContext.class, ApiCallInfo.class}, ApiErrors2.class);
        }
        String apiName = apiCallInfo.getApiName();
        switch (apiName) {
            case "showModal":
                apiIndex = 5;
                break;
            case "showToast":
                apiIndex = 1;
                break;
            case "clearStorage":
                apiIndex = 39;
                break;
            case "navigateToMiniProgram":
                apiIndex = 29;
                break;
            case "getLaunchOptionsSync":
                apiIndex = 0;
                break;
            case "getSystemInfoSync":
                apiIndex = 27;
                break;
            case "getStorageInfoSync":
                apiIndex = 38;
                break;
            case "operateUploadTask":
                apiIndex = 16;
                break;
            case "createDownloadTask":
                apiIndex = 11;
                break;
            case "getStorageInfo":
                apiIndex = 37;
                break;
            case "getStorageSync":
                apiIndex = 36;
                break;
            case "operateInnerUploadTask":
                apiIndex = 18;
                break;
            case "operateSocketTask":
                apiIndex = 20;
                break;
            case "scanCode":
                apiIndex = 31;
                break;
            case "getStorage":
                apiIndex = 35;
                break;
            case "removeStorage":
                apiIndex = 41;
                break;
            case "showActionSheet":
                apiIndex = 6;
                break;
            case "reportAnalytics":
                apiIndex = 30;
                break;
            case "operateRequestTask":
                apiIndex = 8;
                break;
            case "callHostMethod":
                apiIndex = 21;
                break;
            case "createInnerRequestTask":
                apiIndex = 9;
                break;
            case "getHostInfoSync":
                apiIndex = 24;
                break;
            case "hideLoading":
                apiIndex = 4;
                break;
            case "getGeneralInfo":
                apiIndex = 26;
                break;
            case "getAppInfoSync":
                apiIndex = 25;
                break;
            case "openSchema":
                apiIndex = 22;
                break;
            case "operateInnerDownloadTask":
                apiIndex = 14;
                break;
            case "getSystemInfo":
                apiIndex = 28;
                break;
            case "createInnerUploadTask":
                apiIndex = 17;
                break;
            case "operateInnerRequestTask":
                apiIndex = 10;
                break;
            case "showLoading":
                apiIndex = 3;
                break;
            case "hideToast":
                break;
            case "createInnerDownloadTask":
                apiIndex = 13;
                break;
            case "operateDownloadTask":
                apiIndex = 12;
                break;
            case "setStorage":
                apiIndex = 33;
                break;
            case "setStorageSync":
                apiIndex = 34;
                break;
            case "clearStorageSync":
                apiIndex = 40;
                break;
            case "removeStorageSync":
                apiIndex = 42;
                break;
            case "createUploadTask":
                apiIndex = 15;
                break;
            case "getNetworkType":
                apiIndex = 32;
                break;
            case "createSocketTask":
                apiIndex = 19;
                break;
            case "openInnerSchema":
                apiIndex = 23;
                break;
            case "createRequestTask":
                apiIndex = 7;
                break;
            default:
                apiIndex = -1;
                break;
        }
        // Several names share a handler class here too, for example showToast and showLoading, or
        // the storage sync and async pairs. The descriptor tells them apart.
        switch (apiIndex) {
            case 0:
                return new ResultApiHandler(apiContext2, ServiceApiInfos.GET_LAUNCH_OPTIONS_SYNC);
            case 1:
                return new SandboxAppApiHandler(apiContext2, ServiceApiInfos.SHOW_TOAST);
            case 2:
                return new ServiceHideToastApiHandler(apiContext2, ServiceApiInfos.HIDE_TOAST);
            case 3:
                return new SandboxAppApiHandler(apiContext2, ServiceApiInfos.SHOW_LOADING);
            case 4:
                return new ServiceHideToastApiHandler(apiContext2, ServiceApiInfos.HIDE_LOADING);
            case 5:
                return new ShowModalApi(apiContext2, ServiceApiInfos.SHOW_MODAL);
            case 6:
                return new ShowActionSheetApiHandler(apiContext2, ServiceApiInfos.SHOW_ACTION_SHEET);
            case 7:
                return new CreateRequestTaskApiHandler(apiContext2, ServiceApiInfos.CREATE_REQUEST_TASK);
            case 8:
                return new ProxyApi(apiContext2, ServiceApiInfos.OPERATE_REQUEST_TASK);
            case 9:
                return new CreateRequestTaskApiHandler(apiContext2, ServiceApiInfos.CREATE_INNER_REQUEST_TASK);
            case 10:
                return new ProxyApi(apiContext2, ServiceApiInfos.OPERATE_INNER_REQUEST_TASK);
            case 11:
                return new CreateDownloadTaskApiHandler(apiContext2, ServiceApiInfos.CREATE_DOWNLOAD_TASK);
            case 12:
                return new OperateDownloadTaskApiImpl(apiContext2, ServiceApiInfos.OPERATE_DOWNLOAD_TASK);
            case 13:
                return new CreateDownloadTaskApiHandler(apiContext2, ServiceApiInfos.CREATE_INNER_DOWNLOAD_TASK);
            case 14:
                return new OperateDownloadTaskApiImpl(apiContext2, ServiceApiInfos.OPERATE_INNER_DOWNLOAD_TASK);
            case 15:
                return new CreateUploadTaskApiHandler(apiContext2, ServiceApiInfos.CREATE_UPLOAD_TASK);
            case 16:
                return new OperateUploadTaskApi(apiContext2, ServiceApiInfos.OPERATE_UPLOAD_TASK);
            case 17:
                return new CreateUploadTaskApiHandler(apiContext2, ServiceApiInfos.CREATE_INNER_UPLOAD_TASK);
            case 18:
                return new OperateUploadTaskApi(apiContext2, ServiceApiInfos.OPERATE_INNER_UPLOAD_TASK);
            case 19:
                return new CreateSocketTaskApiHandler2(apiContext2, ServiceApiInfos.CREATE_SOCKET_TASK);
            case 20:
                return new SocketOperationApi(apiContext2, ServiceApiInfos.OPERATE_SOCKET_TASK);
            case 21:
                return new BdLynxInvokeApi(apiContext2, ServiceApiInfos.CALL_HOST_METHOD);
            case 22:
                return new ServiceOpenSchemaApiHandler(apiContext2, ServiceApiInfos.OPEN_SCHEMA);
            case 23:
                return new ServiceOpenSchemaApiHandler(apiContext2, ServiceApiInfos.OPEN_INNER_SCHEMA);
            case 24:
                return new ServiceGetHostInfoApiHandler(apiContext2, ServiceApiInfos.GET_HOST_INFO_SYNC);
            case 25:
                return new GetAccountInfoApi(apiContext2, ServiceApiInfos.GET_APP_INFO_SYNC);
            case 26:
                return new SendApiInfo(apiContext2, ServiceApiInfos.GET_GENERAL_INFO);
            case 27:
                return new SystemInfoApi(apiContext2, ServiceApiInfos.GET_SYSTEM_INFO_SYNC);
            case 28:
                return new SystemInfoApi(apiContext2, ServiceApiInfos.GET_SYSTEM_INFO);
            case 29:
                // This is the only service case that casts the context, so navigateToMiniProgram
                // fails with ClassCastException unless apiContext is a SandboxAppApiRuntime.
                return new NavigateToMiniProgramApi((SandboxAppApiRuntime) apiContext2, ServiceApiInfos.NAVIGATE_TO_MINI_PROGRAM);
            case 30:
                return new ApiRuntimeHandler(apiContext2, ServiceApiInfos.REPORT_ANALYTICS);
            case 31:
                return new ContextRefreshApi(apiContext2, ServiceApiInfos.SCAN_CODE);
            case 32:
                return new ServiceGetNetworkTypeApiHandler(apiContext2, ServiceApiInfos.GET_NETWORK_TYPE);
            case 33:
                return new SetStorageApiImpl(apiContext2, ServiceApiInfos.SET_STORAGE);
            case 34:
                return new SetStorageApiImpl(apiContext2, ServiceApiInfos.SET_STORAGE_SYNC);
            case 35:
                return new GetStorageDataApi(apiContext2, ServiceApiInfos.GET_STORAGE);
            case 36:
                return new GetStorageDataApi(apiContext2, ServiceApiInfos.GET_STORAGE_SYNC);
            case 37:
                return new ErrorResultApi(apiContext2, ServiceApiInfos.GET_STORAGE_INFO);
            case 38:
                return new ErrorResultApi(apiContext2, ServiceApiInfos.GET_STORAGE_INFO_SYNC);
            case 39:
                return new ServiceClearStorageApi(apiContext2, ServiceApiInfos.CLEAR_STORAGE);
            case 40:
                return new ServiceClearStorageApi(apiContext2, ServiceApiInfos.CLEAR_STORAGE_SYNC);
            case 41:
                return new ApiEntityHandler(apiContext2, ServiceApiInfos.REMOVE_STORAGE);
            case 42:
                return new ApiEntityHandler(apiContext2, ServiceApiInfos.REMOVE_STORAGE_SYNC);
            default:
                return null;
        }
    }

    /**
     * Runs a blocking call into the host process. Without a host binder, the listener is told of
     * the failure with a null result and false, or null is returned when there is no listener.
     * With a binder, callSync's result goes to the listener with true. A listener that is not a
     * CrossProcessListenerImpl causes ClassCastException.
     */
    public static CrossProcessDataEntity callCrossProcessSync(CrossProcessCallEntity crossProcessCallEntity, CrossProcessListener crossProcessListener) throws RemoteException {
        CrossProcessCallEntity crossProcessCallEntity2 = crossProcessCallEntity;
        CrossProcessListener crossProcessListener2 = crossProcessListener;
        if (PatchProxy.isSupport(new Object[]{crossProcessCallEntity2, crossProcessListener2}, (Object) null, changeQuickRedirect, true, 7397, new Class[]{CrossProcessCallEntity.class, CrossProcessListener.class}, CrossProcessDataEntity.class)) {
            return (CrossProcessDataEntity) PatchProxy.accessDispatch(new Object[]{crossProcessCallEntity2, crossProcessListener2}, (Object) null, changeQuickRedirect, true, 7397, new Class[]{CrossProcessCallEntity.class, CrossProcessListener.class}, CrossProcessDataEntity.class);
        }
        AppBrandLogger.i("CrossProcessActionCaller", "before_getHostCrossProcessCallSync", "CallType:", crossProcessCallEntity.getCallType());
        HostCrossProcessCall hostCall = HostProcessBridge.getInstance().getHostCrossProcessCall();
        AppBrandLogger.i("CrossProcessActionCaller", "after_getHostCrossProcessCallSync", String.valueOf(hostCall));
        String callType = crossProcessCallEntity.getCallType();
        if (hostCall == null) {
            // The main-thread check only changes the log message; both cases return the same
            // failure result.
            if (Looper.getMainLooper() == Looper.myLooper()) {
                AppBrandLogger.e("CrossProcessActionCaller", "Synchronizing cross-process communication Do not perform in the main thread. CallType:", callType);
            } else {
                AppBrandLogger.e("CrossProcessActionCaller", "The main process is killed or the main process service is bound to an exception.. CallType:", callType);
            }
            if (crossProcessListener2 != null) {
                return ((CrossProcessListenerImpl) crossProcessListener2).handleResult(callType, (CrossProcessDataEntity) null, false);
            }
            return null;
        }
        // A RemoteException from callSync is not caught and propagates, as the throws clause
        // declares.
        CrossProcessDataEntity result = hostCall.callSync(crossProcessCallEntity2);
        if (crossProcessListener2 != null) {
            return ((CrossProcessListenerImpl) crossProcessListener2).handleResult(callType, result, true);
        }
        return result;
    }

    /**
     * Copies eight fields of the user info into a JsonBuilder. A null user info returns an empty
     * builder rather than null.
     */
    public static JsonBuilder userInfoToJson(UserInfoManagerFlavor.UserInfo userInfoManagerFlavor$UserInfo) {
        if (PatchProxy.isSupport(new Object[]{userInfoManagerFlavor$UserInfo}, (Object) null, changeQuickRedirect, true, 7387, new Class[]{UserInfoManagerFlavor.UserInfo.class}, JsonBuilder.class)) {
            return (JsonBuilder) PatchProxy.accessDispatch(new Object[]{userInfoManagerFlavor$UserInfo}, (Object) null, changeQuickRedirect, true, 7387, new Class[]{UserInfoManagerFlavor.UserInfo.class}, JsonBuilder.class);
        }
        JsonBuilder jsonBuilder = new JsonBuilder();
        if (userInfoManagerFlavor$UserInfo == null) {
            return jsonBuilder;
        }
        jsonBuilder.put("userId", userInfoManagerFlavor$UserInfo.userId).put("nickName", userInfoManagerFlavor$UserInfo.nickName).put("sessionId", userInfoManagerFlavor$UserInfo.sessionId).put("authInfo", userInfoManagerFlavor$UserInfo.authInfo).put("isVerified", userInfoManagerFlavor$UserInfo.isVerified).put("country", userInfoManagerFlavor$UserInfo.country).put("language", userInfoManagerFlavor$UserInfo.language).put("gender", userInfoManagerFlavor$UserInfo.gender);
        return jsonBuilder;
    }

    /**
     * Returns its argument when non-null. Null raises AssertionError, not the NullPointerException
     * that java.util.Objects.requireNonNull would throw.
     */
    public static <T> T requireNonNull(T t) {
        if (PatchProxy.isSupport(new Object[]{t}, (Object) null, changeQuickRedirect, true, 7359, new Class[]{Object.class}, Object.class)) {
            return (T) PatchProxy.accessDispatch(new Object[]{t}, (Object) null, changeQuickRedirect, true, 7359, new Class[]{Object.class}, Object.class);
        } else if (t != null) {
            return t;
        } else {
            throw new AssertionError();
        }
    }

    /**
     * Maps result codes 0 to 6 to fixed English messages; any other code, including negatives,
     * returns null.
     */
    public static final String errorCodeToMessage(int i) {
        if (i == 0) {
            return "success";
        }
        if (i == 1) {
            return "system inner error";
        }
        if (i == 2) {
            return "session timeout";
        }
        if (i == 3) {
            return "invalid params";
        }
        if (i == 4) {
            return "account not exist";
        }
        if (i == 5) {
            return "miniapp has not bond account";
        }
        if (i != 6) {
            return null;
        }
        return "api reach the upper limited";
    }

    /**
     * Example: 3 and "bad key" give "code:3,description:bad key"; a null description appears as
     * the text "null".
     */
    public static String formatErrorMessage(int i, String str) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(i), str}, (Object) null, changeQuickRedirect, true, 7386, new Class[]{Integer.TYPE, String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{Integer.valueOf(i), str}, (Object) null, changeQuickRedirect, true, 7386, new Class[]{Integer.TYPE, String.class}, String.class);
        }
        return "code:" + i + ",description:" + str;
    }

    /**
     * Returns this app's own versionName. Any failure, including a null context, is logged and
     * returns an empty string. getAppVersion further down has the same body.
     */
    public static String getAppVersionName(Context context) {
        Context context2 = context;
        String str = "";
        if (PatchProxy.isSupport(new Object[]{context2}, (Object) null, changeQuickRedirect, true, 7350, new Class[]{Context.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{context2}, (Object) null, changeQuickRedirect, true, 7350, new Class[]{Context.class}, String.class);
        }
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            AppBrandLogger.stacktrace(6, "MapUtils", e.getStackTrace());
            return str;
        }
    }

    /**
     * Builds a cache key of the form eventName@digest, where the digest covers the given string
     * followed by the request's eventKey. The same pair therefore always gives the same key, and
     * changing either part changes the digest.
     */
    public static String buildCacheKey(String str, RouteRequest routeRequest) {
        if (PatchProxy.isSupport(new Object[]{str, routeRequest}, (Object) null, changeQuickRedirect, true, 7383, new Class[]{String.class, RouteRequest.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{str, routeRequest}, (Object) null, changeQuickRedirect, true, 7383, new Class[]{String.class, RouteRequest.class}, String.class);
        }
        return routeRequest.eventName + "@" + HashUtil.digest(str + routeRequest.eventKey);
    }

    /**
     * Serializes an ApiCallResult built from the three arguments in the order the Builder's create
     * takes them.
     */
    public static String buildApiCallResult(String str, String str2, int i) {
        if (PatchProxy.isSupport(new Object[]{str, str2, Integer.valueOf(i)}, (Object) null, changeQuickRedirect, true, 7377, new Class[]{String.class, String.class, Integer.TYPE}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{str, str2, Integer.valueOf(i)}, (Object) null, changeQuickRedirect, true, 7377, new Class[]{String.class, String.class, Integer.TYPE}, String.class);
        }
        return ApiCallResult.Builder.create(str, str2, i).build().toString();
    }

    /**
     * Same as buildApiCallResult, except that the message comes from ErrorUtil.toMessage of the
     * throwable.
     */
    public static String buildApiErrorResult(String str, Throwable th, int i) {
        if (PatchProxy.isSupport(new Object[]{str, th, Integer.valueOf(i)}, (Object) null, changeQuickRedirect, true, 7378, new Class[]{String.class, Throwable.class, Integer.TYPE}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{str, th, Integer.valueOf(i)}, (Object) null, changeQuickRedirect, true, 7378, new Class[]{String.class, Throwable.class, Integer.TYPE}, String.class);
        }
        return ApiCallResult.Builder.create(str, ErrorUtil.toMessage(th), i).build().toString();
    }

    /**
     * Returns page_path from the JSON only for mp_page_load_start and mp_page_load_result; every
     * other event, including an empty name, gives an empty string. A missing key also gives an
     * empty string through the optString default.
     */
    public static String getPagePath(String str, JSONObject jSONObject) {
        if (PatchProxy.isSupport(new Object[]{str, jSONObject}, (Object) null, changeQuickRedirect, true, 7382, new Class[]{String.class, JSONObject.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{str, jSONObject}, (Object) null, changeQuickRedirect, true, 7382, new Class[]{String.class, JSONObject.class}, String.class);
        } else if (TextUtils.isEmpty(str)) {
            return "";
        } else {
            if ("mp_page_load_start".equals(str) || "mp_page_load_result".equals(str)) {
                return jSONObject.optString("page_path", "");
            }
            return "";
        }
    }

    /**
     * Formats a Locale as language_country. zh_TW and zh_HK, with or without the #Hant variant,
     * become "zh-Hant_TW" and "zh-Hant_HK", which parseLocale turns back into the #Hant form.
     */
    public static String localeToString(Locale locale) {
        if (PatchProxy.isSupport(new Object[]{locale}, (Object) null, changeQuickRedirect, true, 7415, new Class[]{Locale.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{locale}, (Object) null, changeQuickRedirect, true, 7415, new Class[]{Locale.class}, String.class);
        } else if (locale == null) {
            return null;
        } else {
            if (locale.toString().equalsIgnoreCase("zh_TW") || locale.toString().equalsIgnoreCase("zh_TW_#Hant")) {
                return "zh-Hant_TW";
            }
            if (locale.toString().equalsIgnoreCase("zh_HK") || locale.toString().equalsIgnoreCase("zh_HK_#Hant")) {
                return "zh-Hant_HK";
            }
            // Script and any other variant are dropped: Locale("en","US") gives "en_US", and
            // Locale("fr") gives "fr" with no underscore.
            String language = locale.getLanguage();
            String country = locale.getCountry();
            StringBuilder sb = new StringBuilder(language);
            if (!TextUtils.isEmpty(country)) {
                sb.append("_");
                sb.append(country);
            }
            return sb.toString();
        }
    }

    /**
     * Decodes bytes with the named charset. A null array or null charset name returns an empty
     * string, and so does an unknown charset name, after the exception is printed and logged.
     */
    public static String bytesToString(byte[] bArr, String str) {
        if (PatchProxy.isSupport(new Object[]{bArr, str}, (Object) null, changeQuickRedirect, true, 7351, new Class[]{byte[].class, String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{bArr, str}, (Object) null, changeQuickRedirect, true, 7351, new Class[]{byte[].class, String.class}, String.class);
        } else if (bArr == null) {
            return "";
        } else {
            if (str == null) {
                return "";
            }
            try {
                return new String(bArr, str);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                AppBrandLogger.eWithThrowable("StringUtils", "new String encode error:" + str, e);
                return "";
            }
        }
    }

    /**
     * Builds one log line: a formatted timestamp, then each argument after a space (null written
     * as "null"), ending with a newline. formatLog("a", null, 3) gives the time, two spaces, "a
     * null 3" and "\n".
     */
    public static String formatLog(Object... objArr) {
        if (PatchProxy.isSupport(new Object[]{objArr}, (Object) null, changeQuickRedirect, true, 7385, new Class[]{Object[].class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{objArr}, (Object) null, changeQuickRedirect, true, 7385, new Class[]{Object[].class}, String.class);
        }
        StringBuilder sb = new StringBuilder();
        sb.append(TimeUtil.formatTime(System.currentTimeMillis()));
        sb.append(" ");
        for (Object obj : objArr) {
            sb.append(" ");
            if (obj != null) {
                sb.append(obj);
            } else {
                sb.append("null");
            }
        }
        sb.append("\n");
        return sb.toString();
    }

    /**
     * Copies each query parameter name and value into a JSON object. For a repeated name,
     * Uri.getQueryParameter returns the first value, so later ones are lost. A null URI gives an
     * empty object.
     */
    public static JSONObject queryToJson(Uri uri) {
        if (PatchProxy.isSupport(new Object[]{uri}, (Object) null, changeQuickRedirect, true, 7406, new Class[]{Uri.class}, JSONObject.class)) {
            return (JSONObject) PatchProxy.accessDispatch(new Object[]{uri}, (Object) null, changeQuickRedirect, true, 7406, new Class[]{Uri.class}, JSONObject.class);
        }
        JSONObject jSONObject = new JSONObject();
        if (uri != null) {
            Set<String> queryParameterNames = uri.getQueryParameterNames();
            if (queryParameterNames != null) {
                for (String next : queryParameterNames) {
                    String queryParameter = uri.getQueryParameter(next);
                    try {
                        // A failed put is only logged, and the loop continues with the next name.
                        jSONObject.put(next, queryParameter);
                    } catch (Exception e) {
                        AppBrandLogger.stacktrace(6, "PageUtil", e.getStackTrace());
                    }
                }
            }
        }
        return jSONObject;
    }

    /**
     * setBackground exists from API 16; older devices use setBackgroundDrawable, which takes the
     * same drawable.
     */
    public static void setViewBackground(View view, Drawable drawable) {
        if (PatchProxy.isSupport(new Object[]{view, drawable}, (Object) null, changeQuickRedirect, true, 7363, new Class[]{View.class, Drawable.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view, drawable}, (Object) null, changeQuickRedirect, true, 7363, new Class[]{View.class, Drawable.class}, Void.TYPE);
        } else if (Build.VERSION.SDK_INT >= 16) {
            view.setBackground(drawable);
        } else {
            view.setBackgroundDrawable(drawable);
        }
    }

    /**
     * Convenience overload: passes null for the extra JSON and the holder, so the full overload
     * creates an empty extra object and uses the event handle's default report path.
     */
    public static void reportException(AppInfo appInfo, String str, Throwable th) {
        if (PatchProxy.isSupport(new Object[]{appInfo, str, th}, (Object) null, changeQuickRedirect, true, 7344, new Class[]{AppInfo.class, String.class, Throwable.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{appInfo, str, th}, (Object) null, changeQuickRedirect, true, 7344, new Class[]{AppInfo.class, String.class, Throwable.class}, Void.TYPE);
        } else {
            reportException(appInfo, str, th, (JSONObject) null, (SingletonHolder) null);
        }
    }

    /**
     * Starts an asynchronous call into the target process named by the call entity. If that
     * process is unknown to ProcessManager, the call is logged and dropped, and the handler is
     * never invoked.
     */
    public static void callCrossProcessAsync(CrossProcessCallEntity crossProcessCallEntity, CrossProcessDataHandler crossProcessDataHandler) {
        if (PatchProxy.isSupport(new Object[]{crossProcessCallEntity, crossProcessDataHandler}, (Object) null, changeQuickRedirect, true, 7398, new Class[]{CrossProcessCallEntity.class, CrossProcessDataHandler.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{crossProcessCallEntity, crossProcessDataHandler}, (Object) null, changeQuickRedirect, true, 7398, new Class[]{CrossProcessCallEntity.class, CrossProcessDataHandler.class}, Void.TYPE);
            return;
        }
        ProcessManager.ProcessInfo processInfo = ProcessManager.getProcessInfo(crossProcessCallEntity.getTargetProcess());
        if (processInfo == null) {
            AppLogger.error("CrossProcessActionCaller", "processInfo is null! " + crossProcessCallEntity.getCallInfo());
            return;
        }
        // The handler is keyed by the target process and registered with ProcessMessengerProxy
        // before callAsync runs, so a reply arriving quickly can already be routed to it.
        if (crossProcessDataHandler != null) {
            crossProcessDataHandler.setDataKey(crossProcessCallEntity.getTargetProcess());
            ProcessMessengerProxy.getInstance().register(crossProcessDataHandler);
        }
        // A null handler is allowed; the call is then made without registering anything for the
        // reply.
        processInfo.crossProcessCaller.callAsync(crossProcessCallEntity, crossProcessDataHandler);
    }

    /**
     * Deletes a directory tree depth-first, children before their parent. A plain file passed in
     * directly is left alone, since only directories enter the branch. The results of delete are
     * ignored, so a child that cannot be deleted leaves its parent in place without any error.
     */
    public static void deleteRecursively(File file) {
        if (PatchProxy.isSupport(new Object[]{file}, (Object) null, changeQuickRedirect, true, 7354, new Class[]{File.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{file}, (Object) null, changeQuickRedirect, true, 7354, new Class[]{File.class}, Void.TYPE);
        } else if (file.isDirectory()) {
            File[] listFiles = file.listFiles();
            for (int i = 0; i < listFiles.length; i++) {
                if (listFiles[i].isDirectory()) {
                    deleteRecursively(listFiles[i]);
                } else {
                    listFiles[i].delete();
                }
            }
            file.delete();
        }
    }

    /**
     * Sends the mp_offline_zip_update monitor event with three JSON objects. A negative error code
     * or duration is left out, and so is an empty module name or message. For example, module "m",
     * code -1, null message and 120 give {} , {"duration":120} and {"moduleName":"m"}.
     */
    public static void reportOfflineZipEvent(String str, int i, String str2, int i2) {
        if (PatchProxy.isSupport(new Object[]{str, Integer.valueOf(i), str2, Integer.valueOf(i2)}, (Object) null, changeQuickRedirect, true, 7394, new Class[]{String.class, Integer.TYPE, String.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{str, Integer.valueOf(i), str2, Integer.valueOf(i2)}, (Object) null, changeQuickRedirect, true, 7394, new Class[]{String.class, Integer.TYPE, String.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        try {
            JSONObject jSONObject = new JSONObject();
            if (i >= 0) {
                jSONObject.put("errCode", i);
            }
            JSONObject jSONObject2 = new JSONObject();
            if (i2 >= 0) {
                jSONObject2.put("duration", i2);
            }
            JSONObject jSONObject3 = new JSONObject();
            if (!TextUtils.isEmpty(str)) {
                jSONObject3.put("moduleName", str);
            }
            if (!TextUtils.isEmpty(str2)) {
                jSONObject3.put("errMsg", str2);
            }
            AppBrandMonitor.event("mp_offline_zip_update", jSONObject, jSONObject2, jSONObject3);
        } catch (Exception e) {
            AppBrandLogger.e("tma_OfflineZipEventHelper", "monitor: ", e);
        }
    }

    /**
     * Writes at error level with an "AppbrandDebug-" tag prefix, and only when the platform config
     * reports debug mode; otherwise it does nothing.
     */
    public static void logDebug(String str, String str2) {
        if (PatchProxy.isSupport(new Object[]{str, str2}, (Object) null, changeQuickRedirect, true, 7353, new Class[]{String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{str, str2}, (Object) null, changeQuickRedirect, true, 7353, new Class[]{String.class, String.class}, Void.TYPE);
        } else if (AppbrandManager.getInstance().getConfig().isDebug()) {
            Log.e("AppbrandDebug-" + str, str2);
        }
    }

    /**
     * Rewrites outgoing request headers: any existing User-Agent is replaced by the custom one,
     * and referer is then set to the service URL.
     */
    public static void addRequestHeaders(okhttp3.Request.Builder builder) {
        if (PatchProxy.isSupport(new Object[]{builder}, (Object) null, changeQuickRedirect, true, 7372, new Class[]{okhttp3.Request.Builder.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{builder}, (Object) null, changeQuickRedirect, true, 7372, new Class[]{okhttp3.Request.Builder.class}, Void.TYPE);
            return;
        }
        builder.removeHeader("User-Agent");
        String userAgent = ActivityUtils.getCustomUserAgent();
        AppBrandLogger.d("tma_RequestInceptUtil", "custom UA = ", userAgent);
        builder.header("User-Agent", userAgent);
        if (DeviceParams.isNewHeaderEnabled()) {
            builder.removeHeader("referer");
        }
        // Whether or not the flag is on, header() then leaves referer equal to getTmaServiceUrl,
        // which includes appid and version only inside the miniapp process.
        builder.header("referer", getTmaServiceUrl());
    }

    /**
     * Two NaNs count as equal and a NaN never equals a number. Otherwise the values match when
     * they differ by less than 1e-5 in absolute terms, so 0.1f+0.2f equals 0.3f, while large
     * values must match almost exactly.
     */
    public static boolean floatEquals(float f, float f2) {
        return PatchProxy.isSupport(new Object[]{Float.valueOf(f), Float.valueOf(f2)}, (Object) null, changeQuickRedirect, true, 7364, new Class[]{Float.TYPE, Float.TYPE}, Boolean.TYPE) ? ((Boolean) PatchProxy.accessDispatch(new Object[]{Float.valueOf(f), Float.valueOf(f2)}, (Object) null, changeQuickRedirect, true, 7364, new Class[]{Float.TYPE, Float.TYPE}, Boolean.TYPE)).booleanValue() : Float.isNaN(f) || Float.isNaN(f2) ? Float.isNaN(f) && Float.isNaN(f2) : Math.abs(f2 - f) < 1.0E-5f;
    }

    /**
     * True when the package manager returns info for the package name. Only NameNotFoundException
     * maps to false; other exceptions propagate. isAppInstalled further down has the same body.
     */
    public static boolean isPackageInstalled(Context context, String str) {
        PackageInfo packageInfo;
        Context context2 = context;
        String str2 = str;
        boolean z = false;
        if (PatchProxy.isSupport(new Object[]{context2, str2}, (Object) null, changeQuickRedirect, true, 7349, new Class[]{Context.class, String.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{context2, str2}, (Object) null, changeQuickRedirect, true, 7349, new Class[]{Context.class, String.class}, Boolean.TYPE)).booleanValue();
        }
        try {
            packageInfo = context.getPackageManager().getPackageInfo(str, 0);
        } catch (PackageManager.NameNotFoundException e) {
            AppBrandLogger.stacktrace(6, "MapUtils", e.getStackTrace());
            packageInfo = null;
        }
        if (packageInfo != null) {
            z = true;
        }
        return z;
    }

    /**
     * Tells whether a page path, with its query removed, exactly matches the pagePath of one of
     * the tab bar items. A null config or a null tab list returns false.
     */
    public static boolean isPathInAppConfig(String str, AppConfig appConfig) {
        String str2 = str;
        AppConfig appConfig2 = appConfig;
        if (PatchProxy.isSupport(new Object[]{str2, appConfig2}, (Object) null, changeQuickRedirect, true, 7405, new Class[]{String.class, AppConfig.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{str2, appConfig2}, (Object) null, changeQuickRedirect, true, 7405, new Class[]{String.class, AppConfig.class}, Boolean.TYPE)).booleanValue();
        }
        boolean z = false;
        if (appConfig2 == null || appConfig.getTabBar().tabs == null) {
            return false;
        }
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        // Only a "?" after the first character cuts the string, so "pages/index?x=1" is compared
        // as "pages/index", while "?x=1" is compared whole.
        int indexOf = str2.indexOf("?");
        if (indexOf > 0) {
            str2 = str2.substring(0, indexOf);
        }
        Iterator<AppConfig.TabBar.TabItem> it = appConfig2.getTabBar().tabs.iterator();
        while (true) {
            if (it.hasNext()) {
                if (TextUtils.equals(it.next().pagePath, str2)) {
                    z = true;
                    break;
                }
            } else {
                break;
            }
        }
        return z;
    }

    /**
     * Copies a YUV_420_888 Image (ImageFormat 35) into one array: the Y plane first, then chroma
     * laid out by mode. Mode 0 puts all U then all V, mode 1 interleaves U,V, and mode 2
     * interleaves V,U. Any other mode throws IllegalStateException.
     */
    public static byte[] yuvToNv(Image image, int i) {
        byte[] bArr;
        Image image2 = image;
        int i2 = i;
        if (PatchProxy.isSupport(new Object[]{image2, Integer.valueOf(i2)}, (Object) null, changeQuickRedirect, true, 7379, new Class[]{Image.class, Integer.TYPE}, byte[].class)) {
            return (byte[]) PatchProxy.accessDispatch(new Object[]{image2, Integer.valueOf(i2)}, (Object) null, changeQuickRedirect, true, 7379, new Class[]{Image.class, Integer.TYPE}, byte[].class);
        }
        int width = image.getWidth();
        int height = image.getHeight();
        int i3 = width >> 1;
        int i4 = height >> 1;
        int i5 = width * height;
        int i6 = i5 >> 2;
        // YUV_420_888 reports 12 bits per pixel, so the output holds 1.5 bytes per pixel. A 4x4
        // image gives 24 bytes: 16 Y, then 4 U and 4 V samples (i6 = 16>>2).
        byte[] bArr2 = new byte[((ImageFormat.getBitsPerPixel(35) * i5) / 8)];
        byte[] bArr3 = new byte[i6];
        byte[] bArr4 = new byte[i6];
        Image.Plane[] planes = image.getPlanes();
        // The planes are taken in order as Y, U and V. A fourth plane makes the loop throw on
        // index 3.
        for (int i7 = 0; i7 < planes.length; i7++) {
            ByteBuffer buffer = planes[i7].getBuffer();
            if (i7 == 0) {
                int pixelStride = planes[i7].getPixelStride();
                int rowStride = planes[i7].getRowStride();
                int i8 = 0;
                int i9 = 0;
                // Samples are read every pixelStride bytes. After each row, the read index is
                // moved on by rowStride minus the bytes just stepped over, so it lands on the next
                // row's first sample even when rows are padded.
                for (int i10 = 0; i10 < height; i10++) {
                    int i11 = 0;
                    while (i11 < width) {
                        bArr2[i9] = buffer.get(i8);
                        i8 += pixelStride;
                        i11++;
                        i9++;
                    }
                    if (pixelStride == 2) {
                        i8 += rowStride - (width * 2);
                    } else if (pixelStride == 1) {
                        // With pixelStride 1 a row advances the index by width, and i3*2 is the
                        // width rounded down to an even number.
                        i8 += rowStride - (i3 * 2);
                    }
                }
            } else if (i7 == 1 || i7 == 2) {
                int pixelStride2 = planes[i7].getPixelStride();
                int rowStride2 = planes[i7].getRowStride();
                if (i7 == 1) {
                    bArr = bArr3;
                } else {
                    bArr = bArr4;
                }
                int i12 = 0;
                int i13 = 0;
                // Chroma planes are half size in both directions: i4 rows of i3 samples each,
                // copied into the separate U or V buffer.
                for (int i14 = 0; i14 < i4; i14++) {
                    int i15 = 0;
                    while (i15 < i3) {
                        bArr[i13] = buffer.get(i12);
                        i12 += pixelStride2;
                        i15++;
                        i13++;
                    }
                    if (pixelStride2 == 2) {
                        // With pixelStride 2, a chroma row steps over 2*i3 bytes, which is the
                        // width when the width is even, so the remaining rowStride padding is
                        // skipped.
                        i12 += rowStride2 - width;
                    } else if (pixelStride2 == 1) {
                        i12 += rowStride2 - i3;
                    }
                }
            } else {
                throw new IllegalStateException("Unexpected num of planes: " + i7);
            }
        }
        if (i2 == 0) {
            // Mode 0: U and V are copied as two blocks right after the Y data, at offsets w*h and
            // w*h + w*h/4.
            System.arraycopy(bArr3, 0, bArr2, i5, i6);
            System.arraycopy(bArr4, 0, bArr2, i5 + i6, i6);
        } else if (i2 == 1) {
            for (int i16 = 0; i16 < i6; i16++) {
                // i5 starts at the end of the Y data and now serves as the write cursor, advancing
                // by two for each U,V pair.
                int i17 = i5 + 1;
                bArr2[i5] = bArr3[i16];
                i5 = i17 + 1;
                bArr2[i17] = bArr4[i16];
            }
        } else if (i2 == 2) {
            for (int i18 = 0; i18 < i6; i18++) {
                int i19 = i5 + 1;
                bArr2[i5] = bArr4[i18];
                i5 = i19 + 1;
                bArr2[i19] = bArr3[i18];
            }
        } else {
            throw new IllegalStateException("Unexpected value: " + i2);
        }
        return bArr2;
    }

    /**
     * Reverse of animatedPropertyFlag: each single-bit flag from 1 to 4096 names one property.
     * Combined flags such as 3, and any other value, fall to the final branch and return "none".
     */
    public static final String animatedPropertyName(int i) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(i)}, (Object) null, changeQuickRedirect, true, 7358, new Class[]{Integer.TYPE}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{Integer.valueOf(i)}, (Object) null, changeQuickRedirect, true, 7358, new Class[]{Integer.TYPE}, String.class);
        } else if (i == 1) {
            return "opacity";
        } else {
            if (i == 2) {
                return "scaleX";
            }
            if (i == 4) {
                return "scaleY";
            }
            if (i == 8) {
                return "scaleXY";
            }
            if (i == 16) {
                return "width";
            }
            if (i == 32) {
                return "height";
            }
            if (i == 64) {
                return "background-color";
            }
            if (i == 128) {
                return "visibility";
            }
            if (i == 256) {
                return "left";
            }
            if (i == 512) {
                return "top";
            }
            if (i == 1024) {
                return "right";
            }
            if (i == 2048) {
                return "bottom";
            }
            if (i != 4096) {
                new IllegalArgumentException("Unsupported animated property: " + i);
                LLog.c();
                return "none";
            }
            return "transform";
        }
    }

    /**
     * Returns this app's versionName, or an empty string on any failure; same behavior as
     * getAppVersionName.
     */
    public static String getAppVersion(Context context) {
        Context context2 = context;
        String str = "";
        if (PatchProxy.isSupport(new Object[]{context2}, (Object) null, changeQuickRedirect, true, 7391, new Class[]{Context.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{context2}, (Object) null, changeQuickRedirect, true, 7391, new Class[]{Context.class}, String.class);
        }
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            AppBrandLogger.stacktrace(6, "MapUtils", e.getStackTrace());
            return str;
        }
    }

    /**
     * Adds the "host_event_" prefix at most once: "foo" becomes "host_event_foo", an already
     * prefixed name is returned as is, and null or empty input comes back unchanged.
     */
    public static String addHostEventPrefix(String str) {
        if (PatchProxy.isSupport(new Object[]{str}, (Object) null, changeQuickRedirect, true, 7399, new Class[]{String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{str}, (Object) null, changeQuickRedirect, true, 7399, new Class[]{String.class}, String.class);
        } else if (TextUtils.isEmpty(str) || str.startsWith("host_event_")) {
            return str;
        } else {
            return "host_event_" + str;
        }
    }

    /**
     * Same inputs as buildApiErrorResult, but the string comes from the Builder's own toString
     * rather than from a built ApiCallResult.
     */
    public static String buildApiErrorString(String str, Throwable th, int i) {
        if (PatchProxy.isSupport(new Object[]{str, th, Integer.valueOf(i)}, (Object) null, changeQuickRedirect, true, 7412, new Class[]{String.class, Throwable.class, Integer.TYPE}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{str, th, Integer.valueOf(i)}, (Object) null, changeQuickRedirect, true, 7412, new Class[]{String.class, Throwable.class, Integer.TYPE}, String.class);
        }
        return ApiCallResult.Builder.create(str, ErrorUtil.toMessage(th), i).toString();
    }

    /**
     * True when the value is at least 1e9 or at most -1e9. Float.compare orders NaN above positive
     * infinity, so NaN also counts as out of range.
     */
    public static boolean isOutOfRange(float f) {
        return PatchProxy.isSupport(new Object[]{Float.valueOf(f)}, (Object) null, changeQuickRedirect, true, 7362, new Class[]{Float.TYPE}, Boolean.TYPE) ? ((Boolean) PatchProxy.accessDispatch(new Object[]{Float.valueOf(f)}, (Object) null, changeQuickRedirect, true, 7362, new Class[]{Float.TYPE}, Boolean.TYPE)).booleanValue() : Float.compare(f, 1.0E9f) >= 0 || Float.compare(f, -1.0E9f) <= 0;
    }

    /**
     * Same lookup as isPackageInstalled: package info found gives true, NameNotFoundException
     * gives false.
     */
    public static boolean isAppInstalled(Context context, String str) {
        PackageInfo packageInfo;
        Context context2 = context;
        String str2 = str;
        boolean z = false;
        if (PatchProxy.isSupport(new Object[]{context2, str2}, (Object) null, changeQuickRedirect, true, 7390, new Class[]{Context.class, String.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{context2, str2}, (Object) null, changeQuickRedirect, true, 7390, new Class[]{Context.class, String.class}, Boolean.TYPE)).booleanValue();
        }
        try {
            packageInfo = context.getPackageManager().getPackageInfo(str, 0);
        } catch (PackageManager.NameNotFoundException e) {
            AppBrandLogger.stacktrace(6, "MapUtils", e.getStackTrace());
            packageInfo = null;
        }
        if (packageInfo != null) {
            z = true;
        }
        return z;
    }

    /**
     * Reverse of dpToPx: divides by the density field read here, so with density 3.0, 30 px gives
     * 10 dp.
     */
    public static float pxToDp(float f) {
        if (PatchProxy.isSupport(new Object[]{Float.valueOf(f)}, (Object) null, changeQuickRedirect, true, 7367, new Class[]{Float.TYPE}, Float.TYPE)) {
            return ((Float) PatchProxy.accessDispatch(new Object[]{Float.valueOf(f)}, (Object) null, changeQuickRedirect, true, 7367, new Class[]{Float.TYPE}, Float.TYPE)).floatValue();
        }
        return f / DisplayMetricsHolder.a().density;
    }

    /**
     * Splits a URL into the full string and its path before the first "?". "pages/a?x=1" gives
     * path "pages/a". An empty or null input sets url to "" and leaves path as UrlPath created it.
     */
    public static UrlPath parseUrl(String str) {
        String str2 = str;
        if (PatchProxy.isSupport(new Object[]{str2}, (Object) null, changeQuickRedirect, true, 7407, new Class[]{String.class}, UrlPath.class)) {
            return (UrlPath) PatchProxy.accessDispatch(new Object[]{str2}, (Object) null, changeQuickRedirect, true, 7407, new Class[]{String.class}, UrlPath.class);
        }
        UrlPath urlPath = new UrlPath();
        if (!TextUtils.isEmpty(str)) {
            urlPath.url = str2;
            int indexOf = str2.indexOf("?");
            urlPath.path = indexOf > 0 ? str2.substring(0, indexOf) : str2;
        } else {
            urlPath.url = "";
        }
        return urlPath;
    }

    /**
     * Cookie store location: the host's storage prefix followed directly by a fixed name, with no
     * separator added here, so the prefix must bring its own.
     */
    public static String getCookiePersistencePath() {
        if (PatchProxy.isSupport(new Object[0], (Object) null, changeQuickRedirect, true, 7413, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], (Object) null, changeQuickRedirect, true, 7413, new Class[0], String.class);
        }
        return HostDependManager.getInst().getStoragePrefix() + "MiniAppCookiePersistence";
    }

    /**
     * Opens the system dialer with a number filled in; ACTION_DIAL shows the number and does not
     * place the call. Every "tel:" occurrence is removed first, so "tel:123" and "123" dial the
     * same.
     */
    public static void dialPhone(Context context, String str) {
        Context context2 = context;
        String str2 = str;
        if (PatchProxy.isSupport(new Object[]{context2, str2}, (Object) null, changeQuickRedirect, true, 7348, new Class[]{Context.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context2, str2}, (Object) null, changeQuickRedirect, true, 7348, new Class[]{Context.class, String.class}, Void.TYPE);
            return;
        }
        String str3 = str2;
        if (str.startsWith("tel:")) {
            str3 = str2.replace("tel:", "");
        }
        // only plain digits are passed on to the dialer
        if (!TextUtils.isDigitsOnly(str3)) {
            // A number with "+", spaces or dashes, such as "+1 555", becomes empty and the dialer
            // opens blank.
            str3 = "";
        }
        Intent intent = new Intent("android.intent.action.DIAL", Uri.parse("tel:" + str3));
        // FLAG_ACTIVITY_NEW_TASK lets the dialer start from a context that is not an Activity,
        // such as the application context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Keeps finite floats as they are and maps infinities to the largest finite value of the same
     * sign. NaN fails both range tests and returns 0.
     */
    public static float clampFloat(float f) {
        if (PatchProxy.isSupport(new Object[]{Float.valueOf(f)}, (Object) null, changeQuickRedirect, true, 7365, new Class[]{Float.TYPE}, Float.TYPE)) {
            return ((Float) PatchProxy.accessDispatch(new Object[]{Float.valueOf(f)}, (Object) null, changeQuickRedirect, true, 7365, new Class[]{Float.TYPE}, Float.TYPE)).floatValue();
        } else if (f >= -3.4028235E38f && f <= Float.MAX_VALUE) {
            return f;
        } else {
            if (f < -3.4028235E38f || f == Float.NEGATIVE_INFINITY) {
                return -3.4028235E38f;
            }
            if (f > Float.MAX_VALUE || f == Float.POSITIVE_INFINITY) {
                return Float.MAX_VALUE;
            }
            if (Float.isNaN(f)) {
                return 0.0f;
            }
            LLog.c("lynx", "Invalid float property value: " + f);
            return 0.0f;
        }
    }

    /**
     * Maps a property name to its single-bit flag, the inverse of animatedPropertyName. Unknown
     * names return 0. A null name makes the String switch throw NullPointerException.
     */
    public static final int animatedPropertyFlag(String str) {
        if (PatchProxy.isSupport(new Object[]{str}, (Object) null, changeQuickRedirect, true, 7357, new Class[]{String.class}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{str}, (Object) null, changeQuickRedirect, true, 7357, new Class[]{String.class}, Integer.TYPE)).intValue();
        }
        switch (str) {
            case "opacity":
                return 1;
            case "scaleX":
                return 2;
            case "scaleY":
                return 4;
            case "scaleXY":
                return 8;
            case "width":
                return 16;
            case "height":
                return 32;
            case "left":
                return 256;
            case "top":
                return 512;
            case "right":
                return 1024;
            case "bottom":
                return 2048;
            case "background-color":
                return 64;
            case "visibility":
                return 128;
            case "transform":
                return 4096;
            default:
                new IllegalArgumentException("Unsupported animated property: " + str);
                LLog.c();
                return 0;
        }
    }

    /**
     * Each call returns a new DefaultHttpFactory; nothing is cached between calls.
     */
    public static HttpFactory createHttpFactory() {
        if (PatchProxy.isSupport(new Object[0], (Object) null, changeQuickRedirect, true, 7392, new Class[0], HttpFactory.class)) {
            return (HttpFactory) PatchProxy.accessDispatch(new Object[0], (Object) null, changeQuickRedirect, true, 7392, new Class[0], HttpFactory.class);
        }
        return new DefaultHttpFactory();
    }

    public static String stripUrlSuffix(String str) {
        String str2 = str;
        if (PatchProxy.isSupport(new Object[]{str2}, (Object) null, changeQuickRedirect, true, 7409, new Class[]{String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{str2}, (Object) null, changeQuickRedirect, true, 7409, new Class[]{String.class}, String.class);
        } else if (TextUtils.isEmpty(str)) {
            return "";
        } else {
            String str3 = str2;
            if (str2.contains(".")) {
                str3 = str2.substring(0, str2.indexOf("."));
            }
            if (str3.contains("?")) {
                str3 = str3.substring(0, str3.indexOf("?"));
            }
            return str3.contains("&") ? str3.substring(0, str3.indexOf("&")) : str3;
        }
    }

    /**
     * Appends the location path to the OpenApi base URL; a base ending in "/" would produce a
     * double slash.
     */
    public static String getLocationUserApiUrl() {
        if (PatchProxy.isSupport(new Object[0], (Object) null, changeQuickRedirect, true, 7371, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], (Object) null, changeQuickRedirect, true, 7371, new Class[0], String.class);
        }
        return AppbrandConstant.OpenApi.getInst().getBaseUrl() + "/api/apps/location/user";
    }

    public static JSONObject getCachedJson(String str) {
        if (PatchProxy.isSupport(new Object[]{str}, (Object) null, changeQuickRedirect, true, 7401, new Class[]{String.class}, JSONObject.class)) {
            return (JSONObject) PatchProxy.accessDispatch(new Object[]{str}, (Object) null, changeQuickRedirect, true, 7401, new Class[]{String.class}, JSONObject.class);
        }
        HostDependManager.getInst().getHostSettings();
        return null;
    }

    /**
     * Returns a media file's duration from MediaMetadataRetriever, where key 9 is
     * METADATA_KEY_DURATION, in milliseconds. An empty path, an unreadable file or a missing value
     * (Integer.valueOf of null throws) all give 0.
     */
    public static int getVideoDuration(String str) {
        if (PatchProxy.isSupport(new Object[]{str}, (Object) null, changeQuickRedirect, true, 7393, new Class[]{String.class}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{str}, (Object) null, changeQuickRedirect, true, 7393, new Class[]{String.class}, Integer.TYPE)).intValue();
        } else if (TextUtils.isEmpty(str)) {
            return 0;
        } else {
            MediaMetadataRetriever mediaMetadataRetriever = null;
            try {
                mediaMetadataRetriever = new MediaMetadataRetriever();
                mediaMetadataRetriever.setDataSource(str);
                return Integer.valueOf(mediaMetadataRetriever.extractMetadata(9)).intValue();
            } catch (Exception e) {
                AppBrandLogger.eWithThrowable("MediaEditUtil", "", e);
                return 0;
            } finally {
                if (mediaMetadataRetriever != null) {
                    try {
                        mediaMetadataRetriever.release();
                    } catch (Exception e2) {
                        AppBrandLogger.eWithThrowable("MediaEditUtil", "", e2);
                    }
                }
            }
        }
    }

    /**
     * True only when app info exists, its toolbarStyle is 1 (set from the toolbarStyle launch
     * parameter in parseAppInfoFromUri), and the context is a game.
     */
    public static boolean isGameFullscreen() {
        if (PatchProxy.isSupport(new Object[0], (Object) null, changeQuickRedirect, true, 7374, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], (Object) null, changeQuickRedirect, true, 7374, new Class[0], Boolean.TYPE)).booleanValue();
        }
        AppInfoEntity appInfo = AppbrandApplicationImpl.getInst().getAppInfo();
        if (appInfo == null || appInfo.toolbarStyle != 1 || !AppbrandContext.getInst().isGame()) {
            return false;
        }
        return true;
    }

    /**
     * True only when the init parameters exist and their channel is exactly "feature_beta_tmg_cp".
     */
    public static boolean isTmgCpBeta() {
        if (PatchProxy.isSupport(new Object[0], (Object) null, changeQuickRedirect, true, 7404, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], (Object) null, changeQuickRedirect, true, 7404, new Class[0], Boolean.TYPE)).booleanValue();
        } else if (AppbrandContext.getInst().getInitParams() == null || !TextUtils.equals(AppbrandContext.getInst().getInitParams().getChannel(), "feature_beta_tmg_cp")) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Reads the stored settings JSON. An empty key returns the whole object, while a missing
     * application context or missing settings returns null.
     */
    public static JSONObject getLocalJsonConfig(String str) {
        String str2 = str;
        if (PatchProxy.isSupport(new Object[]{str2}, (Object) null, changeQuickRedirect, true, 7400, new Class[]{String.class}, JSONObject.class)) {
            return (JSONObject) PatchProxy.accessDispatch(new Object[]{str2}, (Object) null, changeQuickRedirect, true, 7400, new Class[]{String.class}, JSONObject.class);
        }
        Application applicationContext = AppbrandContext.getInst().getApplicationContext();
        if (applicationContext == null) {
            return null;
        }
        JSONObject settings = SettingsDao.getSettings(applicationContext);
        if (settings == null) {
            return null;
        }
        if (TextUtils.isEmpty(str)) {
            return settings;
        }
        // optJSONObject returns null when the key is missing or its value is not a JSON object.
        return settings.optJSONObject(str2);
    }

    /**
     * Same check as isTmgCpBeta, against the channel "local_test".
     */
    public static boolean isLocalTestMode() {
        if (PatchProxy.isSupport(new Object[0], (Object) null, changeQuickRedirect, true, 7403, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], (Object) null, changeQuickRedirect, true, 7403, new Class[0], Boolean.TYPE)).booleanValue();
        } else if (AppbrandContext.getInst().getInitParams() == null || !TextUtils.equals(AppbrandContext.getInst().getInitParams().getChannel(), "local_test")) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Tells whether a URL's path, with its query removed, is one of the configured pages. Null or
     * empty input, or a config without a page list, returns false.
     */
    public static boolean isUrlAllowed(String str) {
        String str2 = str;
        boolean z = false;
        if (PatchProxy.isSupport(new Object[]{str2}, (Object) null, changeQuickRedirect, true, 7408, new Class[]{String.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{str2}, (Object) null, changeQuickRedirect, true, 7408, new Class[]{String.class}, Boolean.TYPE)).booleanValue();
        }
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        AppConfig appConfig = AppbrandApplicationImpl.getInst().getAppConfig();
        if (appConfig == null || appConfig.getPageList() == null) {
            return false;
        }
        int indexOf = str2.indexOf("?");
        if (indexOf > 0) {
            str2 = str2.substring(0, indexOf);
        }
        // indexOf matches with equals, so the stripped path must equal a page entry exactly;
        // "pages/a/" does not match "pages/a".
        if (appConfig.getPageList().indexOf(str2) >= 0) {
            z = true;
        }
        return z;
    }
}
