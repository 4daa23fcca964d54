/*
 * Supplies the account module's login settings by reading them from AppData once, on the first
 * call to any getter that needs them, and keeping copies in fields. The login and quick-login
 * title maps are parsed from one JSON string in AppData during that same first read. Title lookups
 * then fall back to bundled string resources, chosen by key, when the map has no non-empty entry.
 * The telecom mobile number and the third-party login config are not cached and are read from
 * AppData on every call.
 */
package com.ss.android.article.base.app.account;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.account.v2.config.IAccountConfig;
import com.ss.android.article.base.R;
import com.ss.android.article.base.app.AppData;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Account settings copied once from AppData by the boolean, register and title getters. Title lookups
 * fall back to bundled strings.
 */
public class ArticleAccountConfig implements IAccountConfig {

    /**
     * Each method first asks PatchProxy, through this field, whether a replacement is registered;
     * if so, the replacement's result is returned and the rest of the method does not run.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private Context mContext;
    /**
     * These three flags read true until initConfigIfNeeded runs, but every getter that returns one
     * calls it first, so callers see AppData's values.
     */
    private boolean mIsDefaultQuickLogin = true;
    private boolean mNeedReadWeixinName = true;
    private boolean mNeedSyncAfterLogin = true;
    /**
     * Set once the AppData copy has been taken and never cleared, so later changes in AppData are
     * not picked up by this instance.
     */
    private boolean mIsConfigInited;
    private String mRegisterPageTitle;
    private String mRegisterButtonText;
    /**
     * Filled from the dialog_title and quick_dialog_title objects and looked up by the key passed
     * to getLoginTitles and getQuickLoginTitles.
     */
    private HashMap<String, String> mLoginTitles = new HashMap<>();
    private HashMap<String, String> mQuickLoginTitles = new HashMap<>();

    public ArticleAccountConfig(Context context) {
        // Only the application context is kept, so this object does not hold on to the component
        // that created it; it is used to load string resources.
        mContext = context.getApplicationContext();
    }

    @Override
    public boolean isDefaultQuickLogin() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 34000, new Class[0], Boolean.TYPE)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 34000, new Class[0], Boolean.TYPE);
        }
        initConfigIfNeeded();
        return mIsDefaultQuickLogin;
    }

    @Override
    public boolean needReadWeixinName() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 34001, new Class[0], Boolean.TYPE)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 34001, new Class[0], Boolean.TYPE);
        }
        initConfigIfNeeded();
        return mNeedReadWeixinName;
    }

    @Override
    public boolean needSyncAfterLogin() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 34002, new Class[0], Boolean.TYPE)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 34002, new Class[0], Boolean.TYPE);
        }
        initConfigIfNeeded();
        return mNeedSyncAfterLogin;
    }

    @Override
    public String getRegisterPageTitle() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 34003, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 34003, new Class[0], String.class);
        }
        initConfigIfNeeded();
        // Returned as AppData gave it, possibly null or empty; unlike the button text, there is no
        // resource fallback.
        return mRegisterPageTitle;
    }

    @Override
    public String getLoginConfirmBtnText() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 34004, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 34004, new Class[0], String.class);
        }
        initConfigIfNeeded();
        // A null or empty button text from AppData falls back to the bundled confirm button
        // string.
        return TextUtils.isEmpty(mRegisterButtonText) ? mContext.getString(R.string.account_confirm_btn_txt) : mRegisterButtonText;
    }

    @Override
    public String getLoginTitles(String key) {
        if (PatchProxy.isSupport(new Object[]{key}, this, changeQuickRedirect, false, 34005, new Class[]{String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{key}, this, changeQuickRedirect, false, 34005, new Class[]{String.class}, String.class);
        }
        initConfigIfNeeded();
        // A null or empty key skips the map and returns the default dialog title.
        if (TextUtils.isEmpty(key)) {
            return mContext.getString(R.string.account_dialog_title_default);
        }
        String value = mLoginTitles.get(key);
        // A missing key and a key mapped to an empty string are treated alike. Example:
        // title_favor with no entry gives the favor title resource, while title_post, which has no
        // case here, gives the default title.
        if (TextUtils.isEmpty(value)) {
            String defVal;
            switch (key) {
                case AccountExtraHelper.TITLE_REGISTER:
                    defVal = mContext.getString(R.string.account_dialog_title_register);
                    break;
                case AccountExtraHelper.TITLE_FAVOR:
                    defVal = mContext.getString(R.string.account_dialog_title_favor);
                    break;
                case AccountExtraHelper.TITLE_PGC_LIKE:
                    defVal = mContext.getString(R.string.account_dialog_title_pgc_like);
                    break;
                default:
                    defVal = mContext.getString(R.string.account_dialog_title_default);
                    break;
            }
            return defVal;
        }
        return value;
    }

    @Override
    public String getQuickLoginTitles(String key) {
        if (PatchProxy.isSupport(new Object[]{key}, this, changeQuickRedirect, false, 34006, new Class[]{String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{key}, this, changeQuickRedirect, false, 34006, new Class[]{String.class}, String.class);
        }
        initConfigIfNeeded();
        if (TextUtils.isEmpty(key)) {
            return mContext.getString(R.string.account_quick_dialog_title_default);
        }
        String value = mQuickLoginTitles.get(key);
        // The quick-login fallbacks cover favor, post, social and PGC like; title_register, which
        // has its own case in getLoginTitles, falls to the default here.
        if (TextUtils.isEmpty(value)) {
            String defVal;
            switch (key) {
                case AccountExtraHelper.TITLE_FAVOR:
                    defVal = mContext.getString(R.string.account_quick_dialog_title_favor);
                    break;
                case AccountExtraHelper.TITLE_POST:
                    defVal = mContext.getString(R.string.account_quick_dialog_title_post);
                    break;
                case AccountExtraHelper.TITLE_SOCIAL:
                    defVal = mContext.getString(R.string.account_quick_dialog_title_social);
                    break;
                case AccountExtraHelper.TITLE_PGC_LIKE:
                    defVal = mContext.getString(R.string.account_quick_dialog_title_pgc_like);
                    break;
                default:
                    defVal = mContext.getString(R.string.account_quick_dialog_title_default);
                    break;
            }
            return defVal;
        }
        return value;
    }

    @Override
    public String getMobileByTelecom() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 34007, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 34007, new Class[0], String.class);
        }
        // Read from AppData on each call; initConfigIfNeeded does not cache it.
        return AppData.inst().getMobileByTelecom();
    }

    /**
     * 第三方登录配置，取自服务端下发的设置
     */
    @Override
    public JSONArray getThirdPartyLoginConfig() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 34008, new Class[0], JSONArray.class)) {
            return (JSONArray) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 34008, new Class[0], JSONArray.class);
        }
        // Not cached, so whatever the app settings currently hold is returned and the value can
        // change between calls.
        return AppData.inst().getAppSettings().getThirdPartyLoginConfig();
    }

    private void initConfigIfNeeded(){
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 34009, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 34009, new Class[0], Void.TYPE);
            return;
        }
        // The body runs at most once per instance. Callers need no set order of calls, since every
        // caching getter calls this first.
        if (!mIsConfigInited) {
            AppData appData = AppData.inst();
            mIsDefaultQuickLogin = appData.isDefaultQuickLogin();
            mNeedReadWeixinName = appData.needReadWeixinName();
            mNeedSyncAfterLogin = appData.needSyncAfterLogin();
            mRegisterPageTitle = appData.getRegisterPageTitle();
            mRegisterButtonText = appData.getRegisterButtonText();
            String loginPageTitleJsonStr = appData.getLoginPageTitleJsonStr();
            // The JSON is parsed as an object with optional dialog_title and quick_dialog_title
            // objects, e.g. {"dialog_title":{"title_favor":"..."}}; a missing inner object just
            // leaves that map empty.
            if (!TextUtils.isEmpty(loginPageTitleJsonStr)) {
                try {
                    JSONObject mTitleJsonObject = new JSONObject(loginPageTitleJsonStr);
                    JSONObject loginTitleJson =  mTitleJsonObject.optJSONObject("dialog_title");
                    if (loginTitleJson != null) {
                        jsonToMap(loginTitleJson, mLoginTitles);
                    }
                    JSONObject quickTitleJson =  mTitleJsonObject.optJSONObject("quick_dialog_title");
                    if (quickTitleJson != null) {
                        jsonToMap(quickTitleJson, mQuickLoginTitles);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            mIsConfigInited = true;
        }
    }

    /**
     * Copies every key of the object into the map as a string via optString, so a numeric value
     * becomes its text; an existing map entry with the same key is replaced.
     */
    private void jsonToMap(JSONObject json, Map<String, String> map) {
        if (PatchProxy.isSupport(new Object[]{json, map}, this, changeQuickRedirect, false, 34010, new Class[]{JSONObject.class, Map.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{json, map}, this, changeQuickRedirect, false, 34010, new Class[]{JSONObject.class, Map.class}, Void.TYPE);
            return;
        }
        for (Iterator<String> iter = json.keys(); iter.hasNext();) {
            String key = iter.next();
            map.put(key, json.optString(key));
        }
    }

}
