package com.bytedance.polaris.utils;

import android.net.Uri;
import android.text.TextUtils;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.polaris.depend.IPolarisBusinessDepend;
import com.bytedance.polaris.depend.Polaris;
import com.bytedance.polaris.depend.UrlConfig;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class PolarisUtils {
    /**
     * Values for the profit_type query parameter, used only by the two income-explanation page
     * types.
     */
    private static final String PROFIT_TYPE_SCORE = "score";
    private static final String PROFIT_TYPE_CASH = "cash";
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Types 1 to 9 are handled. Only type 1 asks for login, only types 2 and 9 add report=1, and
     * only types 4 and 5 add profit_type. Any other type throws IllegalArgumentException when
     * Logger.debug() is true and returns null otherwise.
     */
    public static String getWebPageUrl(int type, String from) {
        if (PatchProxy.isSupport(new Object[]{new Integer(type), from}, null, changeQuickRedirect, true, 18585, new Class[]{Integer.TYPE, String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{new Integer(type), from}, null, changeQuickRedirect, true, 18585, new Class[]{Integer.TYPE, String.class}, String.class);
        }
        String url = null;
        UrlConfig configProvider = Polaris.getUrl();
        switch (type) {
            case 1:
                // 邀请好友
                url = configProvider.getInviteFriendsUrl();
                return decorate(url, true, from, null, null);
            case 2:
                // 活动任务
                url = configProvider.getTaskUrl();
                return decorate(url, false, from, null, "1");
            case 3:
                // 我的钱包
                url = configProvider.getMineWalletUrl();
                return decorate(url, false, from, null, null);
            case 4:
                // 金币收益说明
                url = configProvider.getGoldIncomingUrl();
                return decorate(url, false, from, PROFIT_TYPE_SCORE, null);
            case 5:
                // 现金收益说明
                url = configProvider.getCashIncomingUrl();
                return decorate(url, false, from, PROFIT_TYPE_CASH, null);
            case 6:
                // 我的徒弟
                url = configProvider.getApprenticeUrl();
                return decorate(url, false, from, null, null);
            case 7:
                // 意见反馈页
                return getFeedbackUrl(configProvider);
            case 8:
                // 攻略页面
                return getStrategyUrl(configProvider);
            case 9:
                // 任务tab
                url = configProvider.getTabTaskUrl();
                if (TextUtils.isEmpty(url)) {
                    return url;
                }
                return appendParams(url, null, null, "1") + "&hide_bar=1&bounce_disable=1";
            default:
                break;
        }
        if (Logger.debug()) {
            throw new IllegalArgumentException("page type : " + type + "not exist");
        }
        return null;
    }

    private static String toPolarisUrl(String url, Map<String, String> params) {
        if (PatchProxy.isSupport(new Object[]{url, params}, null, changeQuickRedirect, true, 18586, new Class[]{String.class, Map.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{url, params}, null, changeQuickRedirect, true, 18586, new Class[]{String.class, Map.class}, String.class);
        }
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        Uri.Builder builder = Uri.parse("sslocal://polaris").buildUpon();
        builder.appendQueryParameter("url", URLEncoder.encode(url));
        if (params != null && !params.isEmpty()) {
            for (Map.Entry<String, String> pair : params.entrySet()) {
                if (!StringUtils.isEmpty(pair.getKey()) && !StringUtils.isEmpty(pair.getValue())) {
                    builder.appendQueryParameter(pair.getKey(), pair.getValue());
                }
            }
        }
        return builder.build().toString();
    }

    public static String appendParams(String url, String enterForm, String profitType, String report) {
        if (PatchProxy.isSupport(new Object[]{url, enterForm, profitType, report}, null, changeQuickRedirect, true, 18587, new Class[]{String.class, String.class, String.class, String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{url, enterForm, profitType, report}, null, changeQuickRedirect, true, 18587, new Class[]{String.class, String.class, String.class, String.class}, String.class);
        }
        // Adds enter_from, profit_type and report in that order, each only when non-empty, and
        // keeps any query the URL already has.
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        Uri.Builder builder = Uri.parse(url).buildUpon();
        if (!TextUtils.isEmpty(enterForm)) {
            builder.appendQueryParameter("enter_from", enterForm);
        }
        if (!TextUtils.isEmpty(profitType)) {
            builder.appendQueryParameter("profit_type", profitType);
        }
        if (!TextUtils.isEmpty(report)) {
            builder.appendQueryParameter("report", report);
        }
        return builder.toString();
    }

    /**
     * @param url         页面url
     * @param isLogin     是否需要登录
     * @param enterForm   加上统计参数
     * @param profitType  现金[cash],金币[score]
     * @param showSucCash 附加的 report 参数
     */
    public static String decorate(String url, boolean isLogin, String enterForm, String profitType, String showSucCash) {
        if (PatchProxy.isSupport(new Object[]{url, new Byte(isLogin ? (byte) 1 : (byte) 0), enterForm, profitType, showSucCash}, null, changeQuickRedirect, true, 18588, new Class[]{String.class, Boolean.TYPE, String.class, String.class, String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{url, new Byte(isLogin ? (byte) 1 : (byte) 0), enterForm, profitType, showSucCash}, null, changeQuickRedirect, true, 18588, new Class[]{String.class, Boolean.TYPE, String.class, String.class, String.class}, String.class);
        }
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        Uri.Builder builderForOpenActivity = Uri.parse("sslocal://polaris").buildUpon();
        builderForOpenActivity.appendQueryParameter("url", URLEncoder.encode(appendParams(url, enterForm, profitType, showSucCash)))
                .appendQueryParameter("hide_bar", String.valueOf(1)).appendQueryParameter("bounce_disable", String.valueOf(1));
        if (isLogin) {
            builderForOpenActivity.appendQueryParameter("require_login", String.valueOf(1));
        }
        return builderForOpenActivity.build().toString();
    }

    /**
     * 获取意见反馈页url
     */
    private static String getFeedbackUrl(UrlConfig configProvider) {
        if (PatchProxy.isSupport(new Object[]{configProvider}, null, changeQuickRedirect, true, 18589, new Class[]{UrlConfig.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{configProvider}, null, changeQuickRedirect, true, 18589, new Class[]{UrlConfig.class}, String.class);
        }
        // These two flags go on the outer sslocal link, while the app key from wrapAppKey goes on
        // the page URL itself.
        Map<String, String> params = new HashMap<>();
        params.put("bundle_user_webview_title", String.valueOf(1));
        params.put("hide_more", String.valueOf(1));

        String feedBackUrl = wrapAppKey(configProvider.getFeedBackUrl());
        return toPolarisUrl(feedBackUrl, params);
    }

    /**
     * 获取"攻略"页url
     */
    private static String getStrategyUrl(UrlConfig configProvider) {
        if (PatchProxy.isSupport(new Object[]{configProvider}, null, changeQuickRedirect, true, 18590, new Class[]{UrlConfig.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{configProvider}, null, changeQuickRedirect, true, 18590, new Class[]{UrlConfig.class}, String.class);
        }
        // Same construction as getFeedbackUrl, using the strategy URL from the config; the
        // feedback app key is added here too.
        Map<String, String> params = new HashMap<>();
        params.put("bundle_user_webview_title", String.valueOf(1));
        params.put("hide_more", String.valueOf(1));
        String strategyUrl = wrapAppKey(configProvider.getStrategyUrl());
        return toPolarisUrl(strategyUrl, params);
    }

    /**
     * channelName and version are always added, and fallBackUrl is encoded with URLEncoder before
     * being added. tab appears only when tabHeader is non-empty, and sits between fallback and
     * version.
     */
    public static String react(String channelName, String fallBackUrl, int version, String tabHeader) {
        if (PatchProxy.isSupport(new Object[]{channelName, fallBackUrl, new Integer(version), tabHeader}, null, changeQuickRedirect, true, 18591, new Class[]{String.class, String.class, Integer.TYPE, String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{channelName, fallBackUrl, new Integer(version), tabHeader}, null, changeQuickRedirect, true, 18591, new Class[]{String.class, String.class, Integer.TYPE, String.class}, String.class);
        }
        Uri.Builder builder = Uri.parse("sslocal://" + Constants.HOST_POLARIS_REACTNATIVE)
                .buildUpon();
        builder.appendQueryParameter("channelName", channelName);
        builder.appendQueryParameter("fallback", URLEncoder.encode(fallBackUrl));

        if (!StringUtils.isEmpty(tabHeader)) {
            builder.appendQueryParameter("tab", tabHeader);
        }
        builder.appendQueryParameter("version", String.valueOf(version));
        return builder.build().toString();
    }


    private static String wrapAppKey(String url) {
        if (PatchProxy.isSupport(new Object[]{url}, null, changeQuickRedirect, true, 18592, new Class[]{String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{url}, null, changeQuickRedirect, true, 18592, new Class[]{String.class}, String.class);
        }
        // Returns url unchanged when it is empty, when Polaris has no business dependency, or when
        // that dependency reports an empty app key. Otherwise it appends appkey=<key> to the URL's
        // query.
        if (StringUtils.isEmpty(url)) {
            return url;
        }
        IPolarisBusinessDepend businessDepend = Polaris.getBusinessDepend();
        if (businessDepend == null) {
            return url;
        }
        String feedBackAppKey = businessDepend.getFeedbackAppKey();
        if (!StringUtils.isEmpty(feedBackAppKey)) {
            return Uri.parse(url).buildUpon().appendQueryParameter("appkey", feedBackAppKey).build().toString();
        }
        return url;
    }
}
