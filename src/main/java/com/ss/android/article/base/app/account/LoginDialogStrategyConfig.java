/*
 * Decides whether a login dialog should appear when a user favorites something on a given page,
 * returning DEFAULT for none, or SHOW_ENFORCE or SHOW_UNENFORCE. A per-page strategy map is parsed
 * once from AppData's login dialog strategy JSON. getShowType first lets a project-mode rule for
 * the article detail page decide, and otherwise applies the page's action type. For the
 * non-enforced case it keeps a per-page tap counter in shared preferences. resetActionTickCount
 * sets those counters back to zero for the pages in the map.
 */
package com.ss.android.article.base.app.account;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.bytedance.common.utility.persistent.SharedPrefsEditorCompat;
import com.bytedance.frameworks.runtime.decouplingframework.ServiceManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.account.v2.IAccountManager;
import com.ss.android.article.base.app.AppData;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录弹窗策略
 */
public class LoginDialogStrategyConfig {
    /**
     * Prefix of the shared preference key that holds each page's favor tap count, e.g.
     * sp_favor_detail for the detail page.
     */
    public static final String SP_FAVOR = "sp_favor_";
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Assigned only in initConfigIfNeeded; every method that reads it calls that method first,
     * directly or through getShowType.
     */
    private AppData mAppData;
    private Context mContext;
    private boolean mIsConfigInited = false;
    /**
     * Maps a page name to its strategy for the favor scene, filled from the favor object of the
     * strategy JSON.
     */
    private HashMap<String, LoginDialogStrategyItem> mFavorItems = new HashMap<>();

    /**
     * Returned only by getShowTypeWithProjectMode, to mean no project-mode rule applied;
     * getShowType never passes it on.
     */
    public static final int NO_PROJECT_MODE = -1;
    public static final int DEFAULT = 0;
    public static final int SCENE_FAVOR = 1;
    /**
     * SHOW_ENFORCE and SCENE_FAVOR share the value 1 but belong to different groups, show type and
     * scene.
     */
    public static final int SHOW_ENFORCE = 1;
    public static final int SHOW_UNENFORCE = 2;

    public LoginDialogStrategyConfig(Context context){
        mContext = context.getApplicationContext();
    }

    /**
     * Source-only marker with no listed values, so it records which ints are scenes but the
     * compiler checks nothing.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface LOGIN_DIALOG_SCENE {

    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface LOGIN_DIALOG_SHOW {

    }

    public int getShowTypeWhenDoFavor(String page) {
        if (PatchProxy.isSupport(new Object[]{page}, this, changeQuickRedirect, false, 34011, new Class[]{String.class}, Integer.TYPE)) {
            return (int) PatchProxy.accessDispatch(new Object[]{page}, this, changeQuickRedirect, false, 34011, new Class[]{String.class}, Integer.TYPE);
        }
        return getShowType(SCENE_FAVOR, page);
    }

    private @LOGIN_DIALOG_SHOW int getShowType(@LOGIN_DIALOG_SCENE  int scene, String page) {
        if (PatchProxy.isSupport(new Object[]{scene, page}, this, changeQuickRedirect, false, 34012, new Class[]{int.class, String.class}, Integer.TYPE)) {
            return (int) PatchProxy.accessDispatch(new Object[]{scene, page}, this, changeQuickRedirect, false, 34012, new Class[]{int.class, String.class}, Integer.TYPE);
        }
        // An empty page name returns DEFAULT before any config is read or any counter is touched.
        if (TextUtils.isEmpty(page)) {
            return DEFAULT;
        }
        initConfigIfNeeded();
        IAccountManager manager = ServiceManager.getService(IAccountManager.class);
        // Without an account manager service or its account config, nothing is shown; the manager
        // is used only as this gate.
        if (manager != null && manager.getAccountConfig() != null) {
            int type = DEFAULT;

            int projectModeType = getShowTypeWithProjectMode(scene, page);
            // A project-mode hit takes precedence over the map, so on the detail page with a flag
            // of 1, 2 or 3 the page's own strategy entry is never consulted.
            if (projectModeType != NO_PROJECT_MODE) {
                return projectModeType;
            }
            switch (scene) {
                case SCENE_FAVOR:
                    LoginDialogStrategyItem loginDialogStrategyItem = mFavorItems.get(page);
                    // A page absent from the map keeps type DEFAULT, and so does an entry whose
                    // JSON had no action_type.
                    if (loginDialogStrategyItem != null) {
                        type = loginDialogStrategyItem.actionType;
                    }
                    break;
            }
            switch (type) {
                case SHOW_ENFORCE:
                    return SHOW_ENFORCE;
                case SHOW_UNENFORCE:
                    if (scene == SCENE_FAVOR) {
                        SharedPreferences sp = mAppData.getSharedPreferences(mContext);
                        // The counter goes up on every non-enforced favor tap, whether or not the
                        // dialog then shows. Example: actionTick [1,3] shows the dialog on the
                        // first and third taps but not on the second, fourth or later ones, until
                        // resetActionTickCount sets it to zero.
                        int count = sp.getInt(SP_FAVOR + page, 0);
                        count += 1;
                        SharedPreferences.Editor editor = sp.edit();
                        editor.putInt(SP_FAVOR + page, count);
                        SharedPrefsEditorCompat.apply(editor);
                        LoginDialogStrategyItem loginDialogStrategyItem = mFavorItems.get(page);
                        // An entry with no action_tick array, or an empty one, never returns
                        // SHOW_UNENFORCE.
                        if (loginDialogStrategyItem != null && loginDialogStrategyItem.actionTick != null && loginDialogStrategyItem.actionTick.length > 0) {
                            for (int i = 0; i < loginDialogStrategyItem.actionTick.length; i++) {
                                if (count == loginDialogStrategyItem.actionTick[i]) {
                                    return SHOW_UNENFORCE;
                                }
                            }
                        }
                    }
                    return DEFAULT;
                default:
                    return DEFAULT;
            }
        }
        return DEFAULT;
    }

    public void resetActionTickCount() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 34013, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 34013, new Class[0], Void.TYPE);
            return;
        }
        initConfigIfNeeded();
        resetActionTickCountByScene(SCENE_FAVOR);
    }

    private void resetActionTickCountByScene(@LOGIN_DIALOG_SCENE int scene) {
        if (PatchProxy.isSupport(new Object[]{scene}, this, changeQuickRedirect, false, 34014, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{scene}, this, changeQuickRedirect, false, 34014, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        // Only pages present in the favor map are set to zero. A counter under sp_favor_ for a
        // page outside the map, such as the detail page when only project mode uses it, keeps its
        // value.
        SharedPreferences.Editor editor = mAppData.getSharedPreferences(mContext).edit();
        switch (scene) {
            case SCENE_FAVOR:
                if (mFavorItems != null) {
                    Iterator<String> it = mFavorItems.keySet().iterator();
                    while (it.hasNext()) {
                        editor.putInt(SP_FAVOR + it.next(), 0);
                    }
                }
                break;
        }
        SharedPrefsEditorCompat.apply(editor);
    }

    private void initConfigIfNeeded(){
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 34015, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 34015, new Class[0], Void.TYPE);
            return;
        }
        if (!mIsConfigInited) {
            mAppData = AppData.inst();
            String loginDialogStrategy = mAppData.getLoginDialogStrategy();
            if (!TextUtils.isEmpty(loginDialogStrategy)) {
                try {
                    JSONObject mTitleJsonObject = new JSONObject(loginDialogStrategy);
                    JSONObject favorJson =  mTitleJsonObject.optJSONObject("favor");
                    if (favorJson != null) {
                        jsonToMap(favorJson, mFavorItems);
                    }
                } catch (JSONException e) {
                    // A malformed string is only logged; the map stays empty and the flag below is
                    // still set, so every page gets DEFAULT unless project mode applies.
                    e.printStackTrace();
                }
            }
            mIsConfigInited = true;
        }
    }

    private void jsonToMap(JSONObject json, Map<String, LoginDialogStrategyItem> map) {
        if (PatchProxy.isSupport(new Object[]{json, map}, this, changeQuickRedirect, false, 34016, new Class[]{JSONObject.class, Map.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{json, map}, this, changeQuickRedirect, false, 34016, new Class[]{JSONObject.class, Map.class}, Void.TYPE);
            return;
        }
        for (Iterator<String> iter = json.keys(); iter.hasNext();) {
            String key = iter.next();
            // Each key yields an item even when its value is not an object; such an item has
            // action type 0, which is DEFAULT, and no ticks. Tick entries that are not numbers
            // become 0, which no count matches, since the count is at least 1 after the increment.
            JSONObject values =  json.optJSONObject(key);
            LoginDialogStrategyItem item = new LoginDialogStrategyItem();
            if (values != null) {
                item.actionType = values.optInt("action_type");
                JSONArray actionTick = values.optJSONArray("action_tick");
                if (actionTick != null) {
                    int len = actionTick.length();
                    int[] array = new int[len];
                    for (int i = 0; i < len; i++) {
                        array[i] = actionTick.optInt(i);
                    }
                    item.actionTick = array;
                }
            }
            map.put(key, item);
        }
    }

    /**
     * 项目模式特殊处理，未命中时返回 NO_PROJECT_MODE
     */
    private @LOGIN_DIALOG_SHOW int getShowTypeWithProjectMode(@LOGIN_DIALOG_SCENE  int scene, String page) {
        if (PatchProxy.isSupport(new Object[]{scene, page}, this, changeQuickRedirect, false, 34017, new Class[]{int.class, String.class}, Integer.TYPE)) {
            return (int) PatchProxy.accessDispatch(new Object[]{scene, page}, this, changeQuickRedirect, false, 34017, new Class[]{int.class, String.class}, Integer.TYPE);
        }
        // Applies only to the favor scene on the page named detail; the flag is read straight from
        // an AppData field on each call.
        if (LoginDialogStrategyExtraHelper.PAGE_ARTICLE_DETAIL.equals(page) && scene == SCENE_FAVOR) {
            // Flag 1 returns DEFAULT without touching the counter; any flag other than 1, 2 or 3
            // falls through to NO_PROJECT_MODE.
            if (mAppData.articleDetailFavorCellFlag == 1) {
                return DEFAULT;
            }else if (mAppData.articleDetailFavorCellFlag == 2) {
                //强制弹窗
                return SHOW_ENFORCE;
            }else if (mAppData.articleDetailFavorCellFlag == 3) {
                //每2次点击弹窗1次
                SharedPreferences sp = mAppData.getSharedPreferences(mContext);
                int count = sp.getInt(SP_FAVOR + page, 0);
                count += 1;
                SharedPreferences.Editor editor = sp.edit();
                editor.putInt(SP_FAVOR + page, count);
                SharedPrefsEditorCompat.apply(editor);
                // Odd counts show the dialog: taps 1, 3 and 5 give SHOW_UNENFORCE, and taps 2 and
                // 4 give DEFAULT. This counter shares its preference key with the strategy-map
                // path for the same page.
                if (count % 2 != 0) {
                    return SHOW_UNENFORCE;
                }
                return DEFAULT;
            }
        }
        return NO_PROJECT_MODE;
    }
}
