/*
 * Prepares the launch fields of a target mini app and starts it while the current app stays open.
 * The entry point sets the target's version type. It then fills the referer info, start page and
 * query from the given options, or from the options cached by MGDataManager when none are given.
 * Finally it hands the launch to MainThreadUtil as an Action and tells the fore/background manager
 * about the jump. The result is a MGUtil.mkMsg string on success, or plain error text when the
 * target has no appId.
 */
package com.tt.miniapp.game.more.common;

import base.sdk.app.util.EventParamsBuilder;
import base.sdk.app.thread.MainThreadUtil;
import base.sdk.app.thread.ThreadPools;
import base.sdk.app.service.AppLauncher;
import base.sdk.log.Logger2;

import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.zalneren.async.Action;
import com.tt.miniapp.AppbrandApplicationImpl;
import com.tt.miniapp.game.more.common.MGUtil.Const;
import com.tt.miniapphost.entity.AppInfoEntity;
import com.tt.miniapphost.util.JsonBuilder;

import org.json.JSONObject;

public class MGJumpUtil {
    public static final String TAG = "_MG_Jump";

    /**
     * 跳转到目标包，不关闭当前包
     *
     * @param src      源
     * @param dest     目的地
     * @param extraOpt 目标附加信息
     *                 startPage  跳转的页面
     *                 path       startPage为空时作为startPage,query为空时从中解析参数
     *                 query      跳转的参数,优先于path中的参数
     * @return 是否跳转成功的信息
     */
    public static String realJumpTarget(AppInfoEntity src, AppInfoEntity dest, @Nullable JSONObject extraOpt) {
        // Passes forceSetVerType as true, so this overload always rewrites dest.versionType.
        return realJumpTarget(src, dest, extraOpt, true);
    }

    /**
     * 跳转到目标包，不关闭当前包
     *
     * @param src      源
     * @param dest     目的地
     * @param extraOpt 目标附加信息
     *                 startPage  跳转的页面
     *                 path       startPage为空时作为startPage,query为空时从中解析参数
     *                 query      跳转的参数,优先于path中的参数
     * @param forceSetVerType 是否重新设置目标的versionType
     * @return 是否跳转成功的信息
     */
    public static String realJumpTarget(AppInfoEntity src, AppInfoEntity dest, @Nullable JSONObject extraOpt, boolean forceSetVerType) {
        // This text has no "success: " prefix, so MGUtil.getResFromMsg reads it as a failure.
        if (dest == null || TextUtils.isEmpty(dest.appId)) {
            return "error dest appInfo";
        }

        // Only "latest" is kept, and only for a local-test source; any other value, including an
        // empty one, becomes "current".
        if (forceSetVerType) {
            // 本地测试且目标为latest时保持latest,否则使用current
            if (src.isLocalTest() && TextUtils.equals("latest", dest.versionType)) {
                dest.versionType = "latest";
            } else {
                dest.versionType = "current";
            }
        }

        // 未传入时使用缓存的启动参数
        if (extraOpt == null) {
            extraOpt = MGDataManager.inst().getLaunchOption(dest.appId);
        }
        JSONObject extraData = extraOpt.optJSONObject("extraData");
        if (extraData == null) {
            extraData = new JSONObject();
        }
        // The referer info is JSON such as {"appId":"srcId","extraData":{}}, so the target can see
        // who opened it and with what data.
        JsonBuilder json = new JsonBuilder()
                .put("appId", src.appId)
                .put(Const.EXTRA_DATA, extraData);
        dest.refererInfo = json.build().toString();

        // optString returns "" for a missing key, so startPage and query end up empty rather than
        // null, which the isEmpty checks below rely on.
        dest.startPage = extraOpt.optString(Const.START_PAGE);
        dest.query = extraOpt.optString(Const.QUERY);
        String path = extraOpt.optString(Const.PATH);
        if (!TextUtils.isEmpty(path)) {
            if (TextUtils.isEmpty(dest.startPage)) {
                dest.startPage = path;
            }

            int index = path.indexOf('?');
            if (TextUtils.isEmpty(dest.query) && index >= 0 && index < path.length()) {
                dest.query = EventParamsBuilder.parseQuery(Uri.parse("http://" + path)).toString();
            }
        }

        // 异步启动目标包
        Action act = new Action() {
            @Override
            public void act() {
                AppLauncher.INSTANCE.launch(dest, src.appId);
            }
        };
        // The success message below is returned without waiting for or checking the launch action,
        // so it only means the launch was handed off.
        MainThreadUtil.run(act, ThreadPools.Default.create());
        AppbrandApplicationImpl.getInst().getForeBackgroundManager().onJumpToOtherApp();
        Logger2.log(TAG, "realJumpTarget: [" + src.appId + " / " + src.appName + "] => [" + dest.appId + " / " + dest.appName + "](" + dest.versionType + ")");
        return MGUtil.mkMsg(true, "jumping to " + dest.appId);
    }
}
