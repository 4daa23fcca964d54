/*
 * Turns an incoming schema URI into the app screen it names, then starts that screen.
 * startAppActivity first lets checkGoProfile open another user's profile. Otherwise it asks
 * getAppIntent for a host-specific intent, falls back to the package's launch intent, and chooses
 * task placement before starting it. getAppIntent tests mHost against one if-block per host. Each
 * block reads query values through the inherited readers getParameterString, getLongNumber and
 * getIntNumber, and through the inherited fields mUri, mHost, mPath and mFromNotification. Extras
 * shared by all hosts are added afterwards. Every method begins with a PatchProxy check that can
 * replace its body with a dispatched result.
 */
package com.ss.android.article.base.feature.app.schema;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.bytedance.article.common.monitor.stack.ExceptionMonitor;
import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.NetworkUtils;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.frameworks.runtime.decouplingframework.ServiceManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.account.v2.IAccountManager;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.app.HuoshanDetailConfig;
import com.ss.android.article.base.app.ParamsManager;
import com.ss.android.article.base.app.SingleAppData;
import com.ss.android.article.base.app.account.AccountExtraHelper;
import com.ss.android.article.base.feature.app.ArticleItemUtil;
import com.ss.android.article.base.feature.detail2.IDetailMediator;
import com.ss.android.article.base.feature.message.MessageTabActvity;
import com.ss.android.article.base.feature.subscribe.activity.EntryGroupListActivity;
import com.ss.android.article.base.feature.update.activity.UpdateDetailActivity;
import com.ss.android.article.base.manager.DetailEventManager;
import com.ss.android.article.common.dex.TopicDependManager;
import com.ss.android.article.common.module.manager.ProfileBuilder;
import com.ss.android.calendar.applog.AppLogNewUtils;
import com.ss.android.calendar.applog.MobClickCombiner;
import com.ss.android.common.util.ToolUtils;
import com.ss.android.common.util.json.JsonUtil;
import com.ss.android.newmedia.app.AdsAppBaseActivity;
import com.ss.android.newmedia.helper.RecentAppTracker;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Routing activity. The URI fields, the parameter readers, mSpipeData and
 * applyBrowserBtnStyleToIntent all come from AdsAppBaseActivity, since none of them are declared
 * here.
 */
public class AdsAppActivity extends AdsAppBaseActivity {
    /**
     * Static redirect handed to every PatchProxy.isSupport and accessDispatch call in this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Hosts reported by isSupportHost. It is a mutable static HashSet filled once by the static
     * initializer below, and lookups are exact and case-sensitive.
     */
    static Set<String> SUPPORT_HOST_SET = new HashSet<>();

    static {
        SUPPORT_HOST_SET.add("feedback");
        SUPPORT_HOST_SET.add("webview");
        SUPPORT_HOST_SET.add("home");
        SUPPORT_HOST_SET.add("detail");
        SUPPORT_HOST_SET.add("search");
        SUPPORT_HOST_SET.add("more");
        SUPPORT_HOST_SET.add("notification");
        SUPPORT_HOST_SET.add("msg");
        SUPPORT_HOST_SET.add("favorite");
        SUPPORT_HOST_SET.add("add_entry");
        SUPPORT_HOST_SET.add("media_account");
        SUPPORT_HOST_SET.add("pgcprofile");
        SUPPORT_HOST_SET.add("wenda_list");
        SUPPORT_HOST_SET.add("wenda_list_more");
        SUPPORT_HOST_SET.add("wenda_detail");
        SUPPORT_HOST_SET.add("talk");
        SUPPORT_HOST_SET.add("login");
        SUPPORT_HOST_SET.add("main_feed");
        SUPPORT_HOST_SET.add("awemevideo");
        SUPPORT_HOST_SET.add("huoshanvideo");
        SUPPORT_HOST_SET.add("profile");
        SUPPORT_HOST_SET.add("message");
        SUPPORT_HOST_SET.add("relation");
        SUPPORT_HOST_SET.add("my_events");
    }

    /**
     * Answers whether a host is in SUPPORT_HOST_SET. For example, "detail" gives true, while
     * "Detail" and "" give false.
     */
    public static boolean isSupportHost(String str) {
        // When PatchProxy reports a redirect for this method, the dispatched value is returned and
        // the body is skipped. The same guard opens every method below.
        if (PatchProxy.isSupport(new Object[]{str}, null, changeQuickRedirect, true, 34651, new Class[]{String.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{str}, null, changeQuickRedirect, true, 34651, new Class[]{String.class}, Boolean.TYPE)).booleanValue();
        }
        // An empty host is rejected before the set lookup.
        if (StringUtils.isEmpty(str)) {
            return false;
        }
        return SUPPORT_HOST_SET.contains(str);
    }

    @Override
    public void startAppActivity() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 34652, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 34652, new Class[0], Void.TYPE);
            return;
        }
        if (Logger.debug()) {
            Logger.d("AdsAppActivity", "startAppActivity start");
        }
        // checkGoProfile has already started another user's profile when it returns true, so in
        // that case nothing else runs here.
        if (!checkGoProfile()) {
            Intent appIntent = getAppIntent();
            if (appIntent == null) {
                // Used when the host has no block in getAppIntent, or when its block failed or
                // returned null. If this too were null, the first putExtra below would throw, and
                // the catch at the end would log it.
                appIntent = ToolUtils.getLaunchIntentForPackage(this, getPackageName());
            }
            try {
                // Notification origin is forwarded so the target can tell a notification tap from
                // other entries. The source string is added only when non-empty.
                if (this.mFromNotification) {
                    appIntent.putExtra("from_notification", true);
                    if (!StringUtils.isEmpty(this.mNotificationSource)) {
                        appIntent.putExtra("notification_source", this.mNotificationSource);
                    }
                }
                // Computed once, before branching, because both the third-party-task case and the
                // in-app case depend on it.
                boolean stayOriginTask = getStayOriginTask(this.mUri);
                // When the URI came from this app itself, the task is left as it is and stay_tt is
                // always 1.
                if (!this.isFromSelf) {
                    boolean isActivityInThirdAppTask = isActivityInThirdAppTask();
                    if (Logger.debug()) {
                        StringBuilder sb = new StringBuilder();
                        sb.append("isActivityInThirdAppTask = ");
                        sb.append(String.valueOf(isActivityInThirdAppTask));
                        Logger.d("AdsAppActivity", sb.toString());
                    }
                    // Running inside another app's task: staying means launching into the caller's
                    // task with stay_tt 0. Otherwise FLAG_ACTIVITY_NEW_TASK moves the target into
                    // its own task, with stay_tt 1.
                    if (isActivityInThirdAppTask) {
                        if (Logger.debug()) {
                            StringBuilder sb2 = new StringBuilder();
                            sb2.append("stayOriginTask = ");
                            sb2.append(String.valueOf(stayOriginTask));
                            Logger.d("AdsAppActivity", sb2.toString());
                        }
                        if (stayOriginTask) {
                            appIntent.putExtra("stay_tt", 0);
                        } else {
                            appIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            appIntent.putExtra("stay_tt", 1);
                        }
                    } else {
                        if (Logger.debug()) {
                            StringBuilder sb3 = new StringBuilder();
                            sb3.append("stayOriginTask = ");
                            sb3.append(String.valueOf(stayOriginTask));
                            Logger.d("AdsAppActivity", sb3.toString());
                        }
                        // In the app's own task with a stay request, the second entry of the
                        // recent-task list is recorded, so the target receives that task's id and
                        // base intent.
                        if (stayOriginTask) {
                            appIntent.putExtra("stay_tt", 0);
                            try {
                                // Requires more than one entry; with zero or one, both
                                // previous_task extras are left out.
                                List<ActivityManager.RecentTaskInfo> ssRecentTaskInfo = RecentAppTracker.getSsRecentTaskInfo(getApplicationContext(), 2, 2);
                                ActivityManager.RecentTaskInfo recentTaskInfo = null;
                                if (ssRecentTaskInfo != null && ssRecentTaskInfo.size() > 1) {
                                    recentTaskInfo = ssRecentTaskInfo.get(1);
                                }
                                if (recentTaskInfo != null && recentTaskInfo.baseIntent != null) {
                                    appIntent.putExtra("previous_task_id", recentTaskInfo.id);
                                    // Flag 1 is Intent.URI_INTENT_SCHEME, so the base intent is
                                    // stored as an intent: URI string that can be parsed back
                                    // later.
                                    appIntent.putExtra("previous_task_intent", recentTaskInfo.baseIntent.toUri(1));
                                }
                            } catch (Exception unused) {
                            }
                        } else {
                            appIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            appIntent.putExtra("stay_tt", 1);
                        }
                    }
                } else {
                    appIntent.putExtra("stay_tt", 1);
                }
                // Started with whatever flags were added above. Without NEW_TASK it opens in the
                // current task.
                startActivity(appIntent);
                if (Logger.debug()) {
                    Logger.d("AdsAppActivity", "startAppActivity end");
                }
            } catch (Exception e) {
                // Catches any launch error, including a null intent or a missing activity, so this
                // routing activity never crashes from here.
                Logger.e("ads app activity", "start error" + e.toString());
            }
        }
    }

    /**
     * Builds the intent for mHost, or returns null. The host strings tested below are all
     * distinct, so at most one block assigns intent2. Null comes back when no block matches, when
     * a block declines, or when any exception escapes; startAppActivity treats all three the same
     * way.
     */
    private Intent getAppIntent() {
        Intent intent;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 34653, new Class[0], Intent.class)) {
            return (Intent) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 34653, new Class[0], Intent.class);
        }
        if (Logger.debug()) {
            Logger.d("AdsAppActivity", "getAppIntent start");
        }
        Intent intent2 = null;
        try {
            if ("home".equals(this.mHost)) {
                intent2 = handleHomeIntent();
            }
            // Builds only the current user's own profile. Other users were already handled by
            // checkGoProfile. A null here returns at once, which skips the shared extras and leads
            // to the launch-intent fallback.
            if ("profile".equals(this.mHost)) {
                intent2 = handleMyProfile();
                if (intent2 == null) {
                    return null;
                }
                if (intent2 != null) {
                    intent2.putExtra("gd_ext_json", this.mUri.getQueryParameter("gd_ext_json"));
                }
            }
            if ("detail".equals(this.mHost)) {
                if (Logger.debug()) {
                    Logger.d("AdsAppActivity", "detail start");
                }
                // Missing values take the defaults given: group_flags 0, article_type -1, flags 0,
                // item_id 0 and aggr_type 0. groupid, ad_id and from_gid use the single-argument
                // reader.
                int intNumber = getIntNumber("group_flags", 0);
                int intNumber2 = getIntNumber("article_type", -1);
                long longNumber = getLongNumber("flags", 0);
                long longNumber2 = getLongNumber("groupid");
                long longNumber3 = getLongNumber("item_id", 0);
                int intNumber3 = getIntNumber("aggr_type", 0);
                String parameterString = getParameterString("gold_coin");
                long longNumber4 = getLongNumber("ad_id");
                long longNumber5 = getLongNumber("from_gid");
                boolean z = false;
                // showcomment and no_hw are read with optBoolean, guarded against a null mUri.
                // Later they are added only when true.
                boolean z2 = this.mUri != null && optBoolean(this.mUri.getQueryParameter("showcomment"));
                if (this.mUri != null && optBoolean(this.mUri.getQueryParameter("no_hw"))) {
                    z = true;
                }
                // Only a positive groupid produces a detail intent. Otherwise intent2 stays null
                // and the method returns null.
                if (longNumber2 > 0) {
                    String parameterString2 = getParameterString("gd_label");
                    String parameterString3 = getParameterString("article_url");
                    // A scratch Intent serves as a bundle builder. Only its extras are passed to
                    // IDetailMediator, which creates the real intent.
                    Intent intent3 = new Intent();
                    intent3.putExtra("view_single_id", true);
                    intent3.putExtra("group_id", longNumber2);
                    intent3.putExtra("item_id", longNumber3);
                    intent3.putExtra("aggr_type", intNumber3);
                    intent3.putExtra("group_flags", intNumber);
                    intent3.putExtra("article_type", intNumber2);
                    intent3.putExtra("flags", longNumber);
                    intent3.putExtra("enter_from", getParameterString("enter_from"));
                    intent3.putExtra("from_gid", longNumber5);
                    intent3.putExtra("extra_schema_uri", this.mUri);
                    intent3.putExtra("gold_coin", parameterString);
                    // detail_source priority: a non-empty gd_label wins. Otherwise, for a
                    // notification, mMsgType 1 gives click_news_notify and 2 gives
                    // click_news_alert. Any other type adds no source.
                    if (!StringUtils.isEmpty(parameterString2)) {
                        intent3.putExtra("detail_source", parameterString2);
                    } else if (this.mFromNotification) {
                        int i = this.mMsgType;
                        if (i == 1) {
                            intent3.putExtra("detail_source", "click_news_notify");
                        } else if (i == 2) {
                            intent3.putExtra("detail_source", "click_news_alert");
                        }
                    }
                    // Ad extras (ad_id, article_url, download log extra) are attached only when
                    // ad_id is positive.
                    if (longNumber4 > 0) {
                        intent3.putExtra("ad_id", longNumber4);
                        if (!StringUtils.isEmpty(parameterString3)) {
                            intent3.putExtra("article_url", parameterString3);
                        }
                        if (!StringUtils.isEmpty(this.mLogExtra)) {
                            intent3.putExtra("bundle_download_app_extra", this.mLogExtra);
                        }
                    }
                    if (z) {
                        intent3.putExtra("bundle_no_hw_acceleration", z);
                    }
                    if (z2) {
                        intent3.putExtra("is_jump_comment", z2);
                    }
                    if (Logger.debug()) {
                        Logger.d("AdsAppActivity", "detail end");
                    }
                    // The video detail screen is chosen when either the long flags or the int
                    // group_flags passes isVideoFlag. Otherwise the article detail screen is used.
                    if (ArticleItemUtil.isVideoFlag(longNumber) || ArticleItemUtil.isVideoFlag(intNumber)) {
                        intent2 = ServiceManager.getService(IDetailMediator.class).getVideoDetailIntent(this, intent3.getExtras());
                    } else {
                        intent2 = ServiceManager.getService(IDetailMediator.class).getDetailIntent(this, intent3.getExtras());
                    }
                }
            }
            if ("search".equals(this.mHost)) {
                intent2 = handleRelateSearchIntent();
            }
            if ("more".equals(this.mHost)) {
                intent2 = new Intent();
                // The settings screen is addressed by class name, so the class must exist in this
                // package under that exact name.
                intent2.setClassName(this, "com.ss.android.mine.BaseSettingActivity");
                intent2.putExtra("tag", "news");
            }
            if ("notification".equals(this.mHost)) {
                // notification and msg open the same message tab, on the notify and reply pages
                // respectively. The message host below reuses the notify page.
                intent2 = MessageTabActvity.contructIntent(this, false, "notify");
            }
            if ("msg".equals(this.mHost)) {
                intent2 = MessageTabActvity.contructIntent(this, false, "reply");
            }
            if ("favorite".equals(this.mHost)) {
                intent2 = handleFavorite();
            }
            if ("my_events".equals(this.mHost)) {
                intent2 = handleEvents();
            }
            if ("add_entry".equals(this.mHost)) {
                // A subscription enter event is logged with card_id only when the entry came from
                // a feed header or footer. The screen opens either way.
                if ("feed_header_footer_click".equals(getParameterString("enter_from"))) {
                    JSONObject jSONObject = new JSONObject();
                    jSONObject.put("source", "card");
                    MobClickCombiner.onEvent(this, "subscription", "enter", getLongNumber("card_id"), 0, jSONObject);
                }
                intent2 = new Intent(this, EntryGroupListActivity.class);
            }
            if ("category_feed".equals(this.mHost)) {
                String parameterString4 = getParameterString("category");
                String parameterString5 = getParameterString("type");
                String parameterString6 = getParameterString("name");
                // Without a category, this block leaves intent2 null and the method returns null.
                if (!StringUtils.isEmpty(parameterString4)) {
                    // The main intent gets home flags before the category extras; type and title
                    // are optional.
                    intent2 = SingleAppData.inst().getMainIntent();
                    tweakIntent4Home(intent2);
                    intent2.putExtra("open_category_name", parameterString4);
                    if (!StringUtils.isEmpty(parameterString5)) {
                        intent2.putExtra("open_category_type", parameterString5);
                    }
                    if (!StringUtils.isEmpty(parameterString6)) {
                        intent2.putExtra("open_category_title", parameterString6);
                    }
                }
            }
            if ("media_account".equals(this.mHost) || "pgcprofile".equals(this.mHost)) {
                // entry_id takes precedence over media_id. When media_id reads as -1, the mediaid
                // key is read instead. For example, entry_id absent and mediaid=5 gives
                // withMediaId(5). If neither id is positive, no media id is set.
                long longNumber6 = getLongNumber("entry_id");
                long longNumber7 = getLongNumber("media_id");
                String parameterString7 = getParameterString("gd_ext_json");
                if (longNumber7 == -1) {
                    longNumber7 = getLongNumber("mediaid");
                }
                ProfileBuilder create = ProfileBuilder.create(this);
                if (longNumber6 > 0) {
                    create.withMediaId(longNumber6);
                } else if (longNumber7 > 0) {
                    create.withMediaId(longNumber7);
                }
                if (!StringUtils.isEmpty(parameterString7)) {
                    create.withExtraJson(parameterString7);
                }
                // page_type is parsed only when the raw query value is non-empty. Any result of -1
                // or less is ignored.
                int intNumber4 = !StringUtils.isEmpty(this.mUri.getQueryParameter("page_type")) ? getIntNumber("page_type") : -1;
                if (intNumber4 > -1) {
                    create.withPageType(intNumber4);
                }
                create.useSwipe(false);
                intent2 = create.getProfileIntent();
                // growth_from only triggers an event here. It is also copied onto the intent in
                // the shared section below.
                String parameterString8 = getParameterString("growth_from");
                if (!StringUtils.isEmpty(parameterString8)) {
                    MobClickCombiner.onEvent(this, "local_http_server", parameterString8);
                }
            }
            // type and flag are added only when they read as 0 or more. support_subscribe is true
            // only when show_subscribe is exactly 1.
            if ("feed".equals(this.mHost)) {
                Intent intent4 = new Intent();
                intent4.setClassName(this, "com.ss.android.article.base.feature.category.activity.CategoryActivity");
                intent4.putExtra("category", getParameterString("category"));
                intent4.putExtra("name", getParameterString("name"));
                if (getIntNumber("type") >= 0) {
                    intent4.putExtra("type", getIntNumber("type"));
                }
                intent4.putExtra("web_url", getParameterString("web_url"));
                if (getIntNumber("flag") >= 0) {
                    intent4.putExtra("flag", getIntNumber("flag"));
                }
                if (!StringUtils.isEmpty(getParameterString("extra"))) {
                    intent4.putExtra("extra", getParameterString("extra"));
                }
                intent4.putExtra("support_subscribe", getIntNumber("show_subscribe") == 1);
                intent4.putExtra("enter_from", getParameterString("enter_from"));
                intent4.putExtra("gd_ext_json", getParameterString("gd_ext_json"));
                intent4.putExtra("gd_label", getParameterString("gd_label"));
                intent4.putExtra("wenda_refer_type", getIntNumber("wenda_refer_type"));
                intent2 = addApiParamsToIntent(intent4);
            }
            if ("wenda_list".equals(this.mHost)) {
                // The factory may return null. The block is then skipped, and the method returns
                // null.
                intent2 = TopicDependManager.getInstance().createAnswerListIntent(this);
                if (intent2 != null) {
                    String parameterString9 = getParameterString("enterfrom_answerid");
                    String parameterString10 = getParameterString("scope");
                    // gd_ext_json is layered: getExtJson provides the base, scope is added or
                    // updated, then ansid. The shared section later will not overwrite it.
                    intent2.putExtra("gd_ext_json", JsonUtil.addOrUpdateValue(JsonUtil.addOrUpdateValue(getExtJson(), "scope", parameterString10), "ansid", parameterString9));
                    intent2.putExtra("qid", getParameterString("qid"));
                    intent2 = addApiParamsToIntent(intent2);
                }
            }
            if ("wenda_list_more".equals(this.mHost)) {
                intent2 = TopicDependManager.getInstance().createFoldAnswerListIntent(this);
                if (intent2 != null) {
                    intent2.putExtra("gd_ext_json", getExtJson());
                    intent2.putExtra("qid", getParameterString("qid"));
                    intent2 = addApiParamsToIntent(intent2);
                }
            }
            if ("wenda_detail".equals(this.mHost)) {
                // The id comes from ansid; when that reads as -1, groupid is used instead. Only a
                // positive result builds the intent.
                int intNumber5 = getIntNumber("group_flags", 0);
                int intNumber6 = getIntNumber("article_type", -1);
                long longNumber8 = getLongNumber("flags", 0);
                long longNumber9 = getLongNumber("ansid");
                if (longNumber9 == -1) {
                    longNumber9 = getLongNumber("groupid");
                }
                long longNumber10 = getLongNumber("item_id", 0);
                int intNumber7 = getIntNumber("aggr_type", 0);
                long longNumber11 = getLongNumber("ad_id");
                long longNumber12 = getLongNumber("from_gid");
                boolean z3 = this.mUri != null && optBoolean(this.mUri.getQueryParameter("showcomment"));
                boolean z4 = this.mUri == null ? false : optBoolean(this.mUri.getQueryParameter("no_hw"));
                if (longNumber9 > 0) {
                    String parameterString11 = getParameterString("gd_label");
                    String parameterString12 = getParameterString("article_url");
                    Intent intent5 = new Intent();
                    intent5.putExtra("view_single_id", true);
                    intent5.putExtra("group_id", longNumber9);
                    intent5.putExtra("item_id", longNumber10);
                    intent5.putExtra("aggr_type", intNumber7);
                    intent5.putExtra("group_flags", intNumber5);
                    intent5.putExtra("article_type", intNumber6);
                    intent5.putExtra("flags", longNumber8);
                    String parameterString13 = getParameterString("enter_from");
                    // enter_from is copied only when present. When it is absent, it is taken from
                    // the api_param JSON further down.
                    if (!TextUtils.isEmpty(parameterString13)) {
                        intent5.putExtra("enter_from", getParameterString("enter_from"));
                    }
                    intent5.putExtra("from_gid", longNumber12);
                    String parameterString14 = getParameterString("scope");
                    // Unlike the detail host, scope is always merged into gd_ext_json here.
                    intent5.putExtra("gd_ext_json", JsonUtil.addOrUpdateValue(getExtJson(), "scope", parameterString14));
                    if (!StringUtils.isEmpty(parameterString11)) {
                        intent5.putExtra("detail_source", parameterString11);
                    } else if (this.mFromNotification) {
                        int i2 = this.mMsgType;
                        if (i2 == 1) {
                            intent5.putExtra("detail_source", "click_news_notify");
                        } else if (i2 == 2) {
                            intent5.putExtra("detail_source", "click_news_alert");
                        }
                    }
                    if (longNumber11 > 0) {
                        intent5.putExtra("ad_id", longNumber11);
                        if (!StringUtils.isEmpty(parameterString12)) {
                            intent5.putExtra("article_url", parameterString12);
                        }
                        if (!StringUtils.isEmpty(this.mLogExtra)) {
                            intent5.putExtra("bundle_download_app_extra", this.mLogExtra);
                        }
                    }
                    if (z4) {
                        intent5.putExtra("bundle_no_hw_acceleration", z4);
                    }
                    if (z3) {
                        intent5.putExtra("is_jump_comment", z3);
                    }
                    // Malformed api_param JSON makes the JSONObject constructor throw. The outer
                    // catch then turns the whole call into null.
                    String parameterString15 = getParameterString("api_param");
                    if (!TextUtils.isEmpty(parameterString15)) {
                        JSONObject jSONObject2 = new JSONObject(parameterString15);
                        if (TextUtils.isEmpty(parameterString13)) {
                            intent5.putExtra("enter_from", jSONObject2.optString("enter_from"));
                        }
                    }
                    // The answer-detail intent comes from TopicDependManager, and the scratch
                    // extras are copied onto it with putExtras.
                    Intent createAnswerDetailIntent2 = TopicDependManager.getInstance().createAnswerDetailIntent2(this, null);
                    createAnswerDetailIntent2.putExtras(intent5.getExtras());
                    intent2 = addApiParamsToIntent(createAnswerDetailIntent2);
                }
            }
            if ("talk".equals(this.mHost)) {
                intent2 = new Intent(this, UpdateDetailActivity.class);
                // id must parse as a long. A missing or non-numeric id throws
                // NumberFormatException outside the inner try, so getAppIntent returns null.
                intent2.putExtra("id", Long.valueOf(getParameterString("id")).longValue());
                try {
                    // is_from_u11 is optional. A bad value is caught here and only skips
                    // is_from_u11 and item_id. item_id is read only when is_from_u11 is positive.
                    int intValue = Integer.valueOf(getParameterString("is_from_u11")).intValue();
                    if (intValue > 0) {
                        intent2.putExtra("is_from_u11", intValue);
                        intent2.putExtra("item_id", Long.valueOf(getParameterString("item_id")).longValue());
                    }
                } catch (NumberFormatException e2) {
                    e2.printStackTrace();
                }
            }
            if ("awemevideo".equals(this.mHost) || "huoshanvideo".equals(this.mHost)) {
                // With no network, the case is reported to ExceptionMonitor and no intent is
                // produced.
                if (!NetworkUtils.isNetworkAvailable(this)) {
                    ExceptionMonitor.ensureNotReachHere("AdsAppActivity : net work is not available");
                    intent2 = null;
                } else {
                    String parameterString16 = getParameterString("enter_type");
                    String parameterString17 = getParameterString("source_from");
                    String parameterString18 = getParameterString("category_name");
                    String parameterString19 = getParameterString("show_comment");
                    String parameterString20 = getParameterString("image_info");
                    String parameterString21 = getParameterString("enter_detail_type");
                    boolean parseBoolean = Boolean.parseBoolean(getParameterString("is_on_hotsoon_tab"));
                    String parameterString22 = getParameterString("has_more");
                    // All three branches below target this same activity class and pass the full
                    // URI as open_url.
                    String str = "com.ss.android.ugc.detail.detail.ui.v2.view.TikTokDetailActivity";
                    // Profile sources set enter_detail_type 2 for my_profile and 1 for
                    // other_profile. The shared ParamsManager bundle is copied into the intent by
                    // putExtras, then cleared so its values are not carried into a later launch.
                    if ("my_profile".equals(parameterString17) || "other_profile".equals(parameterString17)) {
                        intent = new Intent();
                        intent.setClassName(getPackageName(), str);
                        Bundle bundle = ParamsManager.inst().getBundle();
                        if ("my_profile".equals(parameterString17)) {
                            bundle.putLong("enter_detail_type", 2);
                        } else {
                            bundle.putLong("enter_detail_type", 1);
                        }
                        intent.putExtras(bundle);
                        intent.putExtra("open_url", this.mUri.toString());
                        ParamsManager.inst().getBundle().clear();
                    } else if ("video_feed".equals(parameterString17) && !StringUtils.isEmpty(parameterString16)) {
                        intent = new Intent();
                        intent.setClassName(getPackageName(), str);
                        intent.putExtras(ParamsManager.inst().getBundle());
                        intent.putExtra("open_url", this.mUri.toString());
                        ParamsManager.inst().getBundle().clear();
                        HuoshanDetailConfig.reset();
                    } else {
                        intent = new Intent();
                        intent.setClassName(getPackageName(), str);
                        Bundle bundle2 = ParamsManager.inst().getBundle();
                        // enter_detail_type priority: source_from activity gives 9;
                        // enter_detail_type "1" gives 1; category_name profile gives 1 and also
                        // stores the category name; anything else gives 3.
                        if ("activity".equals(parameterString17)) {
                            bundle2.putLong("enter_detail_type", 9);
                        } else if (String.valueOf(1).equals(parameterString21)) {
                            bundle2.putLong("enter_detail_type", 1);
                        } else if ("profile".equals(parameterString18)) {
                            bundle2.putString("category_name", parameterString18);
                            bundle2.putLong("enter_detail_type", 1);
                        } else {
                            bundle2.putLong("enter_detail_type", 3);
                        }
                        // An empty show_comment becomes 0. A non-integer value is caught and
                        // leaves show_comment unset; trim allows values such as " 1".
                        if (!TextUtils.isEmpty(parameterString19)) {
                            try {
                                bundle2.putInt("show_comment", Integer.parseInt(parameterString19.trim()));
                            } catch (Exception e3) {
                                e3.printStackTrace();
                            }
                        } else {
                            bundle2.putInt("show_comment", 0);
                        }
                        if (!TextUtils.isEmpty(parameterString20)) {
                            bundle2.putString("image_info", parameterString20);
                        }
                        bundle2.putBoolean("is_on_hotsoon_tab", parseBoolean);
                        // has_more defaults to 0 when empty or unparsable. For example, "abc"
                        // gives 0 and "1" gives 1.
                        try {
                            if (!TextUtils.isEmpty(parameterString22)) {
                                bundle2.putInt("has_more", Integer.parseInt(parameterString22));
                            } else {
                                bundle2.putInt("has_more", 0);
                            }
                        } catch (Exception unused) {
                            bundle2.putInt("has_more", 0);
                        }
                        intent.putExtras(bundle2);
                        // open_url is the URI string followed by &from_notification=1 or =0, which
                        // passes the notification origin inside the URL itself.
                        StringBuilder sb = new StringBuilder();
                        sb.append(this.mUri.toString());
                        sb.append("&from_notification=");
                        sb.append(this.mFromNotification ? 1 : 0);
                        intent.putExtra("open_url", sb.toString());
                        ParamsManager.inst().getBundle().clear();
                        HuoshanDetailConfig.reset();
                    }
                    intent2 = intent;
                    // Called after each online branch, once the shared bundle has been consumed.
                    ParamsManager.inst().monitorFail();
                }
            }
            if ("login".equals(this.mHost)) {
                intent2 = handleLogin();
            }
            if ("main_feed".equals(this.mHost)) {
                intent2 = new Intent();
                intent2.setComponent(new ComponentName(getPackageName(), "com.ss.android.article.calendar.activity.MainActivity"));
                // 603979776 is FLAG_ACTIVITY_CLEAR_TOP (0x04000000) plus FLAG_ACTIVITY_SINGLE_TOP
                // (0x20000000). An existing main activity is reused, and the activities above it
                // are closed.
                intent2.addFlags(603979776);
            }
            if ("message".equals(this.mHost)) {
                intent2 = MessageTabActvity.contructIntent(this, false, "notify");
            }
            if ("relation".equals(this.mHost)) {
                intent2 = new Intent().setClassName(this, "com.ss.android.article.base.feature.main.SubscriptionActivity");
            }
            if ("comment_detail".equals(this.mHost) || "comment_repost_detail".equals(this.mHost)) {
                intent2 = new Intent();
                intent2.setClassName(this, "com.ss.android.comment.view.CommentDetailActivity");
                Bundle bundle3 = new Bundle();
                // comment_id must parse as a long. A missing or bad value throws, and the outer
                // catch returns null.
                bundle3.putLong("comment_id", Long.valueOf(getParameterString("comment_id")).longValue());
                bundle3.putString("source_type", getParameterString("source_type"));
                intent2.putExtras(bundle3);
            }
            // Shared post-processing runs only for a built intent, so a null from any block
            // returns here.
            if (intent2 == null) {
                return null;
            }
            // growth_from is read straight from mUri and copied only when non-empty.
            String queryParameter = this.mUri.getQueryParameter("growth_from");
            if (!TextUtils.isEmpty(queryParameter)) {
                intent2.putExtra("growth_from", queryParameter);
            }
            String parameterString23 = getParameterString("category_id");
            if (!StringUtils.isEmpty(parameterString23)) {
                intent2.putExtra("category_id", parameterString23);
            }
            String parameterString24 = getParameterString("from_category");
            if (!StringUtils.isEmpty(parameterString24)) {
                intent2.putExtra("from_category", parameterString24);
            }
            String parameterString25 = getParameterString("gd_ext_json");
            // The URI's gd_ext_json fills in only when the host block set none. For example,
            // wenda_list's merged JSON stays, while the feed block's value already counts as set.
            String string = intent2.getExtras() != null ? intent2.getExtras().getString("gd_ext_json") : null;
            if (!StringUtils.isEmpty(parameterString25) && StringUtils.isEmpty(string)) {
                intent2.putExtra("gd_ext_json", parameterString25);
            }
            // -1 counts as absent, so list_type is copied only for other values.
            int intNumber8 = getIntNumber("list_type");
            if (intNumber8 != -1) {
                intent2.putExtra("list_type", intNumber8);
            }
            // swipe_mode 2 and the browser button style are applied to every intent this method
            // returns.
            intent2.putExtra("swipe_mode", 2);
            applyBrowserBtnStyleToIntent(intent2, this.mUri);
            return intent2;
        } catch (Exception e5) {
            // Any exception from the host blocks or the shared section becomes null, and
            // startAppActivity then uses the launch intent.
            e5.printStackTrace();
            return null;
        }
    }

    /**
     * Returns the raw gd_ext_json parameter when non-empty. Otherwise it builds a JSON object from
     * enter_from. For example, enter_from=feed gives {"enter_from":"feed"}, and no enter_from
     * gives {}.
     */
    private String getExtJson() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 34654, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 34654, new Class[0], String.class);
        }
        String parameterString = getParameterString("gd_ext_json");
        if (!TextUtils.isEmpty(parameterString)) {
            return parameterString;
        }
        JSONObject jSONObject = new JSONObject();
        String parameterString2 = getParameterString("enter_from");
        if (TextUtils.isEmpty(parameterString2)) {
            return jSONObject.toString();
        }
        try {
            jSONObject.put("enter_from", parameterString2);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jSONObject.toString();
    }

    /**
     * Copies a non-empty api_param onto the given intent and returns that same intent, so callers
     * can chain it.
     */
    private Intent addApiParamsToIntent(Intent intent) {
        if (PatchProxy.isSupport(new Object[]{intent}, this, changeQuickRedirect, false, 34655, new Class[]{Intent.class}, Intent.class)) {
            return (Intent) PatchProxy.accessDispatch(new Object[]{intent}, this, changeQuickRedirect, false, 34655, new Class[]{Intent.class}, Intent.class);
        }
        String parameterString = getParameterString("api_param");
        if (!TextUtils.isEmpty(parameterString)) {
            intent.putExtra("api_param", parameterString);
        }
        return intent;
    }

    /**
     * Returns null when there is no URI. keyword and from are copied even when absent.
     */
    private Intent handleRelateSearchIntent() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 34656, new Class[0], Intent.class)) {
            return (Intent) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 34656, new Class[0], Intent.class);
        }
        if (this.mUri == null) {
            return null;
        }
        Intent intent = new Intent();
        // The alias entry is used when this activity is the root of its task; otherwise the plain
        // search activity is used.
        intent.setClassName(this, isTaskRoot() ? "com.ss.android.article.base.feature.search.SearchActivityAlias" : "com.ss.android.article.base.feature.search.SearchActivity");
        intent.putExtra("keyword", this.mUri.getQueryParameter("keyword"));
        intent.putExtra("from", this.mUri.getQueryParameter("from"));
        return intent;
    }

    private Intent handleFavorite() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 34657, new Class[0], Intent.class)) {
            return (Intent) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 34657, new Class[0], Intent.class);
        }
        Intent intent = new Intent();
        intent.setClassName(this, "com.ss.android.article.base.feature.favorite.FavoriteActivity");
        // REORDER_TO_FRONT brings an existing favorites screen forward instead of stacking a new
        // one.
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        return intent;
    }

    private Intent handleEvents() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 34658, new Class[0], Intent.class)) {
            return (Intent) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 34658, new Class[0], Intent.class);
        }
        // The event is logged each time this intent is built, before the screen starts.
        AppLogNewUtils.onEventV3("click_beiwang", null);
        Intent intent = new Intent();
        intent.setClassName(this, "com.ss.android.feed.main.MyEventsActivity");
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        return intent;
    }

    /**
     * Chooses the main intent by mPath: /news, /activity or /category. Any other path returns
     * null, and the growth_from event is still logged.
     */
    private Intent handleHomeIntent() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 34659, new Class[0], Intent.class)) {
            return (Intent) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 34659, new Class[0], Intent.class);
        }
        Intent intent = null;
        if ("/news".equals(this.mPath)) {
            intent = SingleAppData.inst().getMainIntent();
            // open_category_name is always __all__ for /news. A non-empty default_tab also adds a
            // tab extra prefixed with tab_, so default_tab=video gives tab_video.
            intent.putExtra("open_category_name", "__all__");
            String queryParameter = this.mUri.getQueryParameter("default_tab");
            if (TextUtils.isEmpty(queryParameter)) {
                intent.putExtra("open_category_name", "__all__");
            } else {
                StringBuilder sb = new StringBuilder();
                sb.append("tab_");
                sb.append(queryParameter);
                intent.putExtra("tab", sb.toString());
            }
        }
        if ("/activity".equals(this.mPath)) {
            intent = SingleAppData.inst().getMainIntent();
            intent.putExtra("view_update", true);
        }
        if ("/category".equals(this.mPath)) {
            intent = SingleAppData.inst().getMainIntent();
            intent.putExtra("view_category", true);
        }
        // Safe to call with a null intent, since tweakIntent4Home skips null.
        tweakIntent4Home(intent);
        String str = "growth_from";
        String queryParameter2 = this.mUri == null ? "" : this.mUri.getQueryParameter(str);
        if (!StringUtils.isEmpty(queryParameter2)) {
            MobClickCombiner.onEvent(this, "launch", queryParameter2);
        }
        return intent;
    }

    /**
     * Starts another user's profile directly and returns true, so startAppActivity stops. Any
     * non-profile host, or a profile URI that handleFriendProfileIntent rejects, returns false and
     * continues normal routing.
     */
    private boolean checkGoProfile() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 34660, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 34660, new Class[0], Boolean.TYPE)).booleanValue();
        }
        if ("profile".equals(this.mHost)) {
            Intent handleFriendProfileIntent = handleFriendProfileIntent();
            if (handleFriendProfileIntent == null) {
                return false;
            }
            // The APN flag is reset before the profile activity starts.
            DetailEventManager.Companion.inst().setIsFromApn(false);
            startActivity(handleFriendProfileIntent);
            return true;
        }
        return false;
    }

    /**
     * Builds a profile intent only for a positive uid that is not the logged-in user's own id.
     * With no login, any positive uid qualifies. The user's own uid gives null, so routing falls
     * through to handleMyProfile in getAppIntent.
     */
    private Intent handleFriendProfileIntent() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 34661, new Class[0], Intent.class)) {
            return (Intent) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 34661, new Class[0], Intent.class);
        }
        if (this.mUri == null) {
            return null;
        }
        long uid = getLongNumber("uid");
        String source = getParameterString("source");
        String refer = getParameterString("refer");
        String profileUserId = getParameterString("profile_user_id");
        String groupId = getParameterString("group_id");
        String fromPage = getParameterString("from_page");
        String categoryName = getParameterString("category_name");
        Intent intent = null;
        if (uid > 0 && (!this.mSpipeData.isLogin() || uid != this.mSpipeData.getUserId())) {
            // A null source is turned into "" before it is passed to getUserProfileIntent.
            if (source == null) {
                source = "";
            }
            intent = AppData.inst().getUserProfileIntent(this, uid, "", "", source);
            if (intent == null) {
                return null;
            }
        }
        // The context extras are copied verbatim, even when null, and the browser button style is
        // applied.
        if (intent != null) {
            intent.putExtra("refer", refer);
            intent.putExtra("profile_user_id", profileUserId);
            intent.putExtra("group_id", groupId);
            intent.putExtra("from_page", fromPage);
            intent.putExtra("category_name", categoryName);
            applyBrowserBtnStyleToIntent(intent, this.mUri);
        }
        return intent;
    }

    /**
     * Adds CLEAR_TOP, SINGLE_TOP and CLEAR_TASK to a home intent. A null intent is ignored.
     */
    private void tweakIntent4Home(Intent intent) {
        if (PatchProxy.isSupport(new Object[]{intent}, this, changeQuickRedirect, false, 34662, new Class[]{Intent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{intent}, this, changeQuickRedirect, false, 34662, new Class[]{Intent.class}, Void.TYPE);
        } else if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }
    }

    /**
     * Returns a login intent for the normalized platform. mobile is offered only when no user is
     * logged in. The other two supported platforms are always offered. Any other value returns
     * null, so the launch intent is used.
     */
    private Intent handleLogin() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 34663, new Class[0], Intent.class)) {
            return (Intent) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 34663, new Class[0], Intent.class);
        }
        Intent intent = null;
        String platform = standardizePlatform(getParameterString("platform"));
        String titleType = this.mUri.getQueryParameter("title_type");
        String loginSource = this.mUri.getQueryParameter("login_source");
        IAccountManager iAccountManager = ServiceManager.getService(IAccountManager.class);
        if ("mobile".equals(platform)) {
            if (!this.mSpipeData.isLogin()) {
                intent = iAccountManager.getAccountLoginIntent(this, platform);
                intent.putExtras(AccountExtraHelper.makeExtras(titleType, loginSource));
            }
        } else if ("weixin".equals(platform) || "qzone_sns".equals(platform)) {
            intent = iAccountManager.getAccountLoginIntent(this, platform);
            intent.putExtras(AccountExtraHelper.makeExtras(titleType, loginSource));
        }
        return intent;
    }

    // Maps the schema's platform value to the account platform name; "qq" becomes "qzone_sns".
    private String standardizePlatform(String str) {
        if (PatchProxy.isSupport(new Object[]{str}, this, changeQuickRedirect, false, 34664, new Class[]{String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{str}, this, changeQuickRedirect, false, 34664, new Class[]{String.class}, String.class);
        } else if (TextUtils.isEmpty(str)) {
            return str;
        } else {
            // The hashCode narrows the choice and equals confirms it. c stays 65535 when nothing
            // matches, so unknown values are returned unchanged.
            char c = 65535;
            int hashCode = str.hashCode();
            if (hashCode != -1068855134) {
                if (hashCode != -791575966) {
                    if (hashCode == 3616 && str.equals("qq")) {
                        c = 2;
                    }
                } else if (str.equals("weixin")) {
                    c = 1;
                }
            } else if (str.equals("mobile")) {
                c = 0;
            }
            if (c == 0) {
                return "mobile";
            }
            if (c == 1) {
                return "weixin";
            }
            if (c != 2) {
                return str;
            }
            return "qzone_sns";
        }
    }

    @Override
    public boolean getStayOriginTask(Uri uri) {
        if (PatchProxy.isSupport(new Object[]{uri}, this, changeQuickRedirect, false, 34665, new Class[]{Uri.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{uri}, this, changeQuickRedirect, false, 34665, new Class[]{Uri.class}, Boolean.TYPE)).booleanValue();
        } else if (uri == null) {
            return false;
        } else {
            String queryParameter = uri.getQueryParameter("gd_label");
            if ("detail".equals(uri.getHost())) {
                if ("baidu_inapp".equals(queryParameter)) {
                    return true;
                }
                if ("toutiao_yy".equals(queryParameter)) {
                    return true;
                }
                try {
                    if ("0".equals(uri.getQueryParameter("stay_tt"))) {
                        return true;
                    }
                } catch (Exception unused) {
                }
            }
            return false;
        }
    }

    /**
     * Builds the profile intent only when uid is positive and equals the logged-in user's id;
     * otherwise it returns null. An empty source is passed as null. category_name is passed to the
     * builder and also repeated as an extra.
     */
    private Intent handleMyProfile() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 34666, new Class[0], Intent.class)) {
            return (Intent) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 34666, new Class[0], Intent.class);
        }
        long uid = getLongNumber("uid");
        String source = this.mUri.getQueryParameter("source");
        String refer = this.mUri.getQueryParameter("refer");
        String profileUserId = this.mUri.getQueryParameter("profile_user_id");
        String groupId = this.mUri.getQueryParameter("group_id");
        String fromPage = this.mUri.getQueryParameter("from_page");
        String categoryName = this.mUri.getQueryParameter("category_name");
        Intent intent = null;
        if (uid > 0 && this.mSpipeData.isLogin() && uid == this.mSpipeData.getUserId()) {
            if (!TextUtils.isEmpty(source)) {
                intent = AppData.inst().getMyProfileIntentWithCategory(this, false, source, categoryName);
            } else {
                intent = AppData.inst().getMyProfileIntentWithCategory(this, false, null, categoryName);
            }
        }
        if (intent != null) {
            intent.putExtra("refer", refer);
            intent.putExtra("profile_user_id", profileUserId);
            intent.putExtra("group_id", groupId);
            intent.putExtra("from_page", fromPage);
            intent.putExtra("category_name", categoryName);
        }
        return intent;
    }
}
