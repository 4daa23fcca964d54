/*
 * Bridges JavaScript messages from a WebView page to native app features such as sharing,
 * following, paying, pausing downloads, digging, blocking users and opening commodity links.
 * processJsMsg picks a handler by msg.func. Branches that return true have filled result for a
 * direct reply. Branches that return false either do nothing further or answer later through
 * sendCallbackMsg with the message's callback_id. The instance also listens for account, user,
 * subscribe and update-item events and forwards them to the page with sendEventMsg. Follow
 * requests park their callback ids in mSubscribeQueue until onSubscribeDataChanged matches them.
 * Page state changes are relayed to the other TTAndroidObject instances in sInsts, and onDestroy
 * removes the listeners added by the constructor and registerEventListener.
 */
package com.ss.android.article.base.feature.app.jsbridge;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Pair;
import android.webkit.WebView;

import com.bytedance.article.common.digg.DiggUtils;
import com.bytedance.article.common.helper.report.DialogHelper;
import com.bytedance.article.common.utils.TTUtils;
import com.bytedance.article.dex.impl.CommodityBCDependManager;
import com.bytedance.article.dex.impl.CommodityJDDependManager;
import com.bytedance.article.dex.impl.CommodityKeplerDependManager;
import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.UIUtils;
import com.bytedance.frameworks.runtime.decouplingframework.ServiceManager;
import com.bytedance.retrofit2.Call;
import com.bytedance.retrofit2.Callback;
import com.bytedance.retrofit2.SsResponse;
import com.google.gson.Gson;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.account.SpipeData;
import com.ss.android.account.app.OnAccountRefreshListener;
import com.ss.android.account.app.OnUserUpdateListener;
import com.ss.android.account.app.social.SpipeUserMgr;
import com.ss.android.account.model.BaseUser;
import com.ss.android.account.model.UserAuditModel;
import com.ss.android.account.model.UserModel;
import com.ss.android.account.v2.IAccountManager;
import com.ss.android.article.base.R;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.app.account.AccountExtraHelper;
import com.ss.android.article.base.feature.app.constant.UrlHelper;
import com.ss.android.article.base.feature.detail2.ILogEventContext;
import com.ss.android.article.base.feature.detail2.event.PayCallbackEvent;
import com.ss.android.article.base.feature.feed.IPgcSearchActivity;
import com.ss.android.article.base.feature.impression.TTImpressionManager;
import com.ss.android.article.base.feature.main.IMainTabFragment;
import com.ss.android.article.base.feature.main.MainContext;
import com.ss.android.article.base.feature.mine.IProfileActivity;
import com.ss.android.article.base.feature.report.model.DialogParamsModel;
import com.ss.android.article.base.feature.search.BaseDiscoverActivity;
import com.ss.android.article.base.feature.share.UpdateShareHelper;
import com.ss.android.article.base.feature.sign.SignRedPacketHelper;
import com.ss.android.article.base.feature.subscribe.model.EntryItem;
import com.ss.android.article.base.feature.subscribe.model.SubscribeResult;
import com.ss.android.article.base.feature.subscribe.presenter.SubscribeManager;
import com.ss.android.article.base.feature.update.model.UpdateActionData;
import com.ss.android.article.base.feature.update.model.UpdateComment;
import com.ss.android.article.base.feature.update.model.UpdateItem;
import com.ss.android.article.base.feature.update.model.UpdateItemRef;
import com.ss.android.article.base.feature.update.presenter.UpdateItemMgr;
import com.ss.android.article.common.ConcernTypeConfig;
import com.ss.android.article.common.IProfileManager;
import com.ss.android.article.common.SimpleError;
import com.ss.android.article.common.bus.event.FollowStateChangeEvent;
import com.ss.android.article.common.dex.ITopicDepend;
import com.ss.android.article.common.dex.TopicDependManager;
import com.ss.android.article.common.model.ActionResponse;
import com.ss.android.article.common.model.UGCVideoActionResponse;
import com.ss.android.article.common.module.manager.ModuleManager;
import com.ss.android.article.share.entity.BaseShareContent;
import com.ss.android.article.share.entity.ShareImageBean;
import com.ss.android.calendar.applog.AppLogNewUtils;
import com.ss.android.calendar.applog.MobClickCombiner;
import com.ss.android.common.AbsApiThread;
import com.ss.android.common.app.ComponentUtil;
import com.ss.android.common.callback.CallbackCenter;
import com.ss.android.common.callback.SSCallback;
import com.ss.android.common.dialog.AlertDialog;
import com.ss.android.common.download.DownloadManager;
import com.ss.android.common.download.DownloadShortInfo;
import com.ss.android.common.util.MiscUtils;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.common.util.ToastUtils;
import com.ss.android.common.util.ToolUtils;
import com.ss.android.common.util.UrlBuilder;
import com.ss.android.messagebus.BusProvider;
import com.ss.android.module.depend.IUpdateDetailDepend;
import com.ss.android.newmedia.BaseAppData;
import com.ss.android.newmedia.activity.browser.BrowserActivity;
import com.ss.android.newmedia.helper.BaseTTAndroidObject;
import com.ss.android.newmedia.util.AppUtil;
import com.ss.android.pay.PayException;
import com.ss.android.pay.SSPayCallback;
import com.ss.android.pay.SSPayManager;
import com.ss.android.pay.SSPaySession;
import com.ss.android.pay.UnsupportedPayException;
import com.ss.android.pay.WXNotInstalledException;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements six listener interfaces so that one bridge object receives account refreshes, user
 * updates, user-manager results, subscribe results and update-item events for its page. Most of
 * those callbacks are empty here and only a few reach the page.
 */
public class TTAndroidObject extends BaseTTAndroidObject implements
        OnAccountRefreshListener, OnUserUpdateListener, SpipeUserMgr.ISpipeUserClient,
        SubscribeManager.SubscribeListener, UpdateItemMgr.IUpdateItemClient, UpdateItemMgr.UpdateItemDeleteClient {

    static {
        // Adds the host that handleUri intercepts before delegating to the base class. HOST_SET is
        // inherited from BaseTTAndroidObject and is filled once for the class, not per instance.
        HOST_SET.put("article_impression", true);
    }

    /**
     * Shared by the PatchProxy.isSupport guard at the top of every method. While it is null the
     * guard fails and the normal body runs. When a loaded patch supports the method,
     * PatchProxy.accessDispatch runs instead and the body below the guard is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private static final String TAG = "TTAndroidObject";
    protected SpipeData mSpipe;
    protected AppData mAppData;
    /**
     * Login state captured in the constructor. onAccountRefresh compares against it so that
     * "login" or "logout" is sent to the page only when the state actually flips.
     */
    protected boolean mIsLogin = false;
    /**
     * Held weakly, so the bridge does not keep the interface's owner alive. Readers go through
     * getTTJsInterface, which can yield null.
     */
    private WeakReference<TTJsInterface> mTTJsInterface;
    /**
     * Extra request parameters passed unchanged to the answer digg and bury calls in
     * trySyncAction. It stays null until setApiParams is called.
     */
    private String mApiParams;
    /**
     * Becomes true once the page subscribes to "page_state_change", or once a follow or an answer
     * digg or bury starts. trySendAction emits nothing while it is false. onDestroy uses it to
     * decide whether this object must be removed from SpipeUserMgr.
     */
    private boolean mMonitorPageState = false;

    /**
     * Replaced by every pay call. The session created in pay receives this same instance, and the
     * field keeps a reference to it.
     */
    private SSPayCallback mPayCallback;

    /**
     * Used only in a debug log line inside handleJingdong.
     */
    private static final String wx_pkg_name = "com.tencent.mm";

    /**
     * Package checked by handleTaobao. If it is not installed, the request falls back to opening
     * the plain url.
     */
    private static final String tb_pkg_name = "com.taobao.taobao";
    /**
     * Package checked by handleJingdong to choose between the dependency manager and a plain url
     * launch.
     */
    private static final String jd_pkg_name = "com.jingdong.app.mall";
    private String mForumKey;
    /**
     * Optional. "impression" messages are dropped silently until setImpressionManager supplies
     * one.
     */
    private TTImpressionManager mImpressionManager;

    public void setApiParams(String apiParams) {
        mApiParams = apiParams;
    }

    /**
     * Calls SubscribeManager.tryInit before instance(), and registers this object as a weak
     * subscribe listener only when a context exists. The account listener is added
     * unconditionally; onDestroy removes both.
     */
    public TTAndroidObject(AppData appData, Context context) {
        super(appData, context);
        if (context != null) {
            SubscribeManager.tryInit(context);
            SubscribeManager.instance().addWeakListener(this);
        }
        mSpipe = SpipeData.instance();
        mIsLogin = mSpipe.isLogin();
        mAppData = appData;

        // 登陆状态变化
        mSpipe.addAccountListener(this);
    }

    /**
     * Passing null clears the reference entirely instead of wrapping null.
     */
    public void setTTJsInterface(TTJsInterface jsInterface) {
        if (PatchProxy.isSupport(new Object[] { jsInterface }, this, changeQuickRedirect, false,
                34580, new Class[] { TTJsInterface.class }, void.class)) {
            PatchProxy.accessDispatch(new Object[] { jsInterface }, this, changeQuickRedirect,
                    false, 34580, new Class[] { TTJsInterface.class }, void.class);
            return;
        }
        if (jsInterface == null) {
            mTTJsInterface = null;
            return;
        }
        mTTJsInterface = new WeakReference<TTJsInterface>(jsInterface);
    }

    /**
     * Returns null when no interface was set or when its referent has been garbage collected.
     */
    public TTJsInterface getTTJsInterface() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 34581,
                new Class[0], TTJsInterface.class)) {
            return (TTJsInterface) PatchProxy.accessDispatch(new Object[0], this,
                    changeQuickRedirect, false, 34581, new Class[0], TTJsInterface.class);
        }

        return mTTJsInterface != null ? mTTJsInterface.get() : null;
    }

    @Override
    public void handleUri(Uri uri) {
        if (PatchProxy.isSupport(new Object[] { uri }, this, changeQuickRedirect, false, 34582,
                new Class[] { Uri.class }, void.class)) {
            PatchProxy.accessDispatch(new Object[] { uri }, this, changeQuickRedirect, false,
                    34582, new Class[] { Uri.class }, void.class);
            return;
        }
        if (uri == null) {
            return;
        }
        try {
            String host = uri.getHost();
            if (StringUtils.isEmpty(host)) {
                return;
            }
            if ("article_impression".equals(host)) {
                long groupId = MiscUtils.parseLong(uri.getQueryParameter("groupid"), 0);
                long subjectId = MiscUtils.parseLong(uri.getQueryParameter("subjectid"), 0);
                long itemId = MiscUtils.parseLong(uri.getQueryParameter("item_id"), 0);
                int impressionType = MiscUtils.parseInt(uri.getQueryParameter("aggr_type"), 0);
                try {
                    // Both ids must be positive; item_id and aggr_type may stay 0.
                    if (subjectId > 0 && groupId > 0) {
                        mAppData.onSubjectImpression(subjectId, groupId, itemId, impressionType);
                    }
                } catch (Exception ignored) {
                }
                return;
            }
            super.handleUri(uri);
        } catch (Exception e) {
        }
    }

    @Override
    public void addPublicFeature(List<String> set) {
        if (PatchProxy.isSupport(new Object[] { set }, this, changeQuickRedirect, false, 34583,
                new Class[] { List.class }, void.class)) {
            PatchProxy.accessDispatch(new Object[] { set }, this, changeQuickRedirect, false, 34583,
                    new Class[] { List.class }, void.class);
            return;
        }
        super.addPublicFeature(set);
        set.add("is_visible"); // 页面是否可见
        set.add("is_login"); // 是否登陆
        set.add("gamePause"); // 可下载暂停
        set.add("gameContinue"); // 继续下载
        set.add("login_sign_red_packet"); // 打开登录页面
    }

    @Override
    public void addProtectedFeature(List<String> set) {
        if (PatchProxy.isSupport(new Object[] { set }, this, changeQuickRedirect, false, 34584,
                new Class[] { List.class }, void.class)) {
            PatchProxy.accessDispatch(new Object[] { set }, this, changeQuickRedirect, false, 34584,
                    new Class[] { List.class }, void.class);
            return;
        }
        super.addProtectedFeature(set);
        set.add("pay");
        set.add("addEventListener");
        set.add("page_state_change");
        set.add("addChannel");
        set.add("openHotsoon"); // 打开火山app
        set.add("impression"); // 打点
    }

    @Override
    public void addLegacyFeature(List<String> set) {
        if (PatchProxy.isSupport(new Object[] { set }, this, changeQuickRedirect, false, 34585,
                new Class[] { List.class }, void.class)) {
            PatchProxy.accessDispatch(new Object[] { set }, this, changeQuickRedirect, false, 34585,
                    new Class[] { List.class }, void.class);
            return;
        }
        super.addLegacyFeature(set);
        set.add("pay");
    }

    @Override
    public boolean processJsMsg(JsMsg msg, JSONObject result) throws Exception {
        if (PatchProxy.isSupport(new Object[] { msg, result }, this, changeQuickRedirect, false,
                34586, new Class[] { JsMsg.class, JSONObject.class }, boolean.class)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[] { msg, result }, this,
                    changeQuickRedirect, false, 34586, new Class[] { JsMsg.class, JSONObject.class },
                    boolean.class);
        }
        // Context is resolved once up front, but only the "addEventListener" branch reads it;
        // other handlers resolve their own.
        Context context = null;
        if (mContextRef != null) {
            context = mContextRef.get();
        }
        // Fallback thumbnail for the two share branches when the page sends no "image".
        String defaultShareImage = "http://cdn.example/thumb/96a001eaaa24388a0d6";
        if ("pay".equals(msg.func)) {
            // Payment completes asynchronously, so the answer is sent through msg.callback_id from
            // the SSPayCallback in pay.
            pay(msg.params, msg.callback_id);
            return false;
        } else if ("media_like".equals(msg.func)) {
            // Only syncs local subscribe state through subscribeHook. Unlike the "do_" variants
            // below, it issues no follow request.
            subscribeHook(true, msg.params);
            return false;
        } else if ("media_unlike".equals(msg.func)) {
            subscribeHook(false, msg.params);
            return false;
        } else if ("do_media_like".equals(msg.func)) {
            // Real follow or unfollow requests. follow fills result itself on early failures and
            // otherwise returns false, leaving the reply to onSubscribeDataChanged.
            return follow(true, msg.params, result, msg.callback_id);
        } else if ("do_media_unlike".equals(msg.func)) {
            return follow(false, msg.params, result, msg.callback_id);
        } else if ("is_visible".equals(msg.func)) {
            Fragment fragment = null;
            if (mFragmentRef != null) {
                fragment = mFragmentRef.get();
            }
            if (!ComponentUtil.isActive(fragment)) {
                result.put("code", 0);
                return true;
            }
            Activity activity = getActivityCtx();
            result.put("code", !(fragment instanceof IMainTabFragment)
                    || !(activity instanceof MainContext)
                    || ((MainContext) activity).isPrimaryPage(((IMainTabFragment) fragment)) ? 1
                    : 0);
            return true;
        } else if ("is_login".equals(msg.func)) {
            result.put("code", mIsLogin ? 1 : 0);
            return true;
        } else if ("sharePanel".equals(msg.func)) {
            // Both "id" and "type" are read as text; a missing or non-numeric id yields 0 and a
            // code of 0.
            long groupId = 0;
            String channelKey = "";
            if (msg.params != null) {
                groupId = optLong(msg.params, "id");
                channelKey = msg.params.optString("type");
            }
            if (groupId <= 0) {
                result.put("code", 0);
                return true;
            }
            Activity activity = getActivityCtx();
            // Profile activities share through handlePgcShare, which ignores channelKey. The reply
            // is 1 even when neither target exists.
            if (activity instanceof IProfileActivity) {
                ((IProfileActivity) activity).handlePgcShare(groupId);
            } else if (getTTJsInterface() != null) {
                getTTJsInterface().sharePanel(groupId, channelKey);
            }
            result.put("code", 1);
            return true;
        } else if ("slideableWidget".equals(msg.func)) {
            // getTTJsInterface is dereferenced directly here, unlike the null-checked branches.
            getTTJsInterface().setSlideableDivWidget();
            return false;
        } else if ("share_pgc".equals(msg.func)) {
            long groupId = 0;
            if (msg.params != null) {
                groupId = optLong(msg.params, "id");
            }
            if (groupId <= 0) {
                result.put("code", 0);
                return true;
            }
            Activity activity = getActivityCtx();
            if (activity instanceof IProfileActivity) {
                ((IProfileActivity) activity).handlePgcShare(groupId);
            } else if (getTTJsInterface() != null) {
                getTTJsInterface().sharePgc(groupId);
            }
            result.put("code", 1);
            return true;
        } else if ("shareInfo".equals(msg.func)) {
            // The title is wrapped in corner brackets; for example "News" becomes "【News】". An
            // empty "desc" falls back to the url. With null params nothing is shared, and false is
            // still returned.
            if (msg.params != null) {
                BaseShareContent shareContent = new BaseShareContent();
                String title = msg.params.optString("title");
                String description = msg.params.optString("desc");
                String image = msg.params.optString("image");

                shareContent.setTitle(StringUtils.isEmpty(title) ?
                        "【分享页面】" : "【" + title + "】");
                shareContent.setText(StringUtils.isEmpty(description) ?
                        msg.params.optString("url") : description);
                shareContent.setTargetUrl(msg.params.optString("url"));
                shareContent.setMedia(new ShareImageBean(StringUtils.isEmpty(image) ?
                        defaultShareImage : image));
                getTTJsInterface().shareInfo(shareContent);
            }
            return false;
        } else if ("share_panel_ug".equals(msg.func)) {
            if (msg.params != null) {
                BaseShareContent shareContent = new BaseShareContent();
                String title = msg.params.optString("title");
                String description = msg.params.optString("desc");
                String image = msg.params.optString("image");
                String targetUrl = msg.params.optString("url");
                shareContent.setTitle(StringUtils.isEmpty(title) ? "分享页面" : title);
                shareContent.setText(StringUtils.isEmpty(description) ? targetUrl : description);
                shareContent.setTargetUrl(targetUrl);
                shareContent.setShareFrom("share_panel_ug");
                shareContent.setMedia(new ShareImageBean(StringUtils.isEmpty(image) ?
                        defaultShareImage : image));
                if (getTTJsInterface().showSharePanel(shareContent)) {
                    result.put("code", 1);
                } else {
                    result.put("code", 0);
                    result.put("msg", "fragment is not active");
                }
                sendJsBridgeEvent("share_panel_ug");
            } else {
                result.put("code", 0);
                result.put("msg", "params is null");
            }
            return true;
        } else if ("addEventListener".equals(msg.func)) {
            // registerEventListener is idempotent. Only a listener named "page_state_change" also
            // enables page-state forwarding, and it does so at most once, because the
            // mMonitorPageState check stops a second registration with SpipeUserMgr.
            registerEventListener();
            String name = msg.params != null ? msg.params.optString("name") : null;
            if ("page_state_change".equals(name) && !mMonitorPageState && context != null) {
                mMonitorPageState = true;
                SpipeUserMgr.getInstance(context).addWeakClient(this);
            }
            result.put("code", 1);
            return true;
        } else if ("page_state_change".equals(msg.func)) {
            // The reply is always code 1. Only the listed types are relayed; any other type is
            // acknowledged and dropped. noSelf = true keeps the change from echoing back to the
            // page that reported it.
            result.put("code", 1);
            if (msg.params != null) {
                String type = msg.params.optString("type");
                if ("pgc_action".equals(type)
                        || "user_action".equals(type)
                        || "forum_action".equals(type)
                        || "concern_action".equals(type)
                        || "wenda_rm".equals(type)
                        || "wenda_digg".equals(type)
                        || "block_action".equals(type)
                        || "stock_action".equals(type)
                        || "wenda_bury".equals(type)
                        || "live_follow_action".equals(type)) {
                    trySyncAction(type, msg.params, true);
                }
            }
            return true;
        } else if ("panelDislike".equals(msg.func) || "panelClose".equals(msg.func)) {
            long groupId = 0;
            String source = null;
            if (msg.params != null) {
                groupId = optLong(msg.params, "id");
                source = msg.params.optString("category");
            }
            if (groupId > 0 && !StringUtils.isEmpty(source)) {
                // Runs only with a positive id and a non-empty category.
                mAppData.handlePanelDeleteOrUpdate(groupId,
                        source, true, "panelDislike".equals(msg.func));
            }
            return false;
        } else if ("panelRefresh".equals(msg.func)) {
            long groupId = 0;
            String source = null;
            if (msg.params != null) {
                groupId = optLong(msg.params, "id");
                source = msg.params.optString("category");
            }
            if (groupId > 0 && !StringUtils.isEmpty(source)) {
                // Refresh passes false and true, unlike the delete pair above.
                mAppData.handlePanelDeleteOrUpdate(groupId,
                        source, false, true);
            }
            return false;
        } else if ("panelHeight".equals(msg.func)) {
            panelHeight(msg.params);
            return false;
        } else if ("update_share".equals(msg.func)) {
            shareUpdate(msg.params);
            return false;
        } else if ("displayRefreshTip".equals(msg.func)) {
            displayRefreshTip(msg.params);
            return false;
        } else if ("refreshdone".equals(msg.func)) {
            return false;
        } else if ("onLoaded".equals(msg.func)) {
            return false;
        } else if ("toast".equals(msg.func)) {
            showToast(msg.params);
            return false;
        } else if ("impression".equals(msg.func)) {
            if (mImpressionManager != null) {
                mImpressionManager.onWebImpression(msg.params);
            }
            return false;
        } else if ("gamePause".equals(msg.func)) {
            Activity activity = getActivityCtx();
            if (msg.params == null) {
                return false;
            }
            String url = msg.params.optString("url");
            if (activity == null || StringUtils.isEmpty(url)) {
                return false;
            }
            DownloadShortInfo downLoadInfo = DownloadManager.inst().queryDownloadInfo(activity, url);
            if (downLoadInfo != null &&
                    (downLoadInfo.status == 2 || downLoadInfo.status == 1)) {
                DownloadManager.inst().handleStatusClick(activity, downLoadInfo.status, downLoadInfo.id, null);
                // 返回{status:1} 表示暂停成功 {status:2} 表示暂停继续成功
                try {
                    JSONObject resultContent = new JSONObject();
                    resultContent.put("status", 1);
                    sendCallbackMsg(msg.callback_id, resultContent);
                } catch (Exception e) {
                }
            }
            return false;
        } else if ("gameContinue".equals(msg.func)) {
            Activity activity = getActivityCtx();
            if (msg.params == null) {
                return false;
            }
            String url = msg.params.optString("url");
            if (activity == null || StringUtils.isEmpty(url)) {
                return false;
            }
            DownloadShortInfo downLoadInfo = DownloadManager.inst().queryDownloadInfo(activity, url);
            if (downLoadInfo != null && downLoadInfo.status == 4) {
                DownloadManager.inst().handleStatusClick(activity, downLoadInfo.status, downLoadInfo.id, null);
                // 返回{status:1} 表示暂停成功 {status:2} 表示暂停继续成功
                try {
                    JSONObject resultContent = new JSONObject();
                    resultContent.put("status", 2);
                    sendCallbackMsg(msg.callback_id, resultContent);
                } catch (Exception e) {
                }
            } else if (downLoadInfo != null &&
                    (downLoadInfo.status == 1 ||
                            downLoadInfo.status == 2)) {
                try {
                    JSONObject resultContent = new JSONObject();
                    resultContent.put("status", 2);
                    sendCallbackMsg(msg.callback_id, resultContent);
                } catch (Exception e) {
                }
            }
            return false;
        } else if ("requestChangeOrientation".equals(msg.func)) {
            // Accepts only 0 or 1 and maps them to 1 or 2 for BrowserActivity.requestOrientation.
            // For example, orientation 1 requests 2. Other values and other hosts are ignored.
            if (msg.params == null) {
                return false;
            }
            int value = msg.params.optInt("orientation");
            if(value != 0 && value != 1) {
                return false;
            }
            Context ct = null;
            if(mContextRef != null) {
                ct = mContextRef.get();
            }
            if(ct != null && ct instanceof BrowserActivity) {
                if(value == 0) {
                    ((BrowserActivity)ct).requestOrientation(1);
                } else if(value == 1) {
                    ((BrowserActivity) ct).requestOrientation(2);
                }
            }
            return false;
        } else if("openCommodity".equals(msg.func)) {
            // Opens a product link through the app-specific handler when one applies; otherwise it
            // falls back to the url.
            handleCommodityInfo(msg.params);
            return false;
        } else if("adInfo".equals(msg.func)) {
            // Both values come from queryContextData in the base class and are returned directly.
            result.put("cid", queryContextData("cid"));
            result.put("log_extra", queryContextData("log_extra"));
            return true;
        } else if ("user_follow_action".equals(msg.func)) {
            // Takes the callback-id path; the final code arrives later in onSubscribeDataChanged.
            return followAction(msg.params, result, msg.callback_id);
        } else if ("follow".equals(msg.func)) {
            // Any later branch testing the same name is never reached, because this branch matches
            // first.
            return followNativeProfile(msg.params, result, msg.callback_id);
        } else if ("openHotsoon".equals(msg.func)) {
            // Returns true with result left empty, so the page gets an empty direct reply.
            openHotsoon(msg.params);
            return true;
        } else if ("login_sign_red_packet".equals(msg.func)) {
            // Starts a login flow and sets a flag that onResume checks after the user returns.
            loginSignRedPacket();
            return false;
        } else if ("edit_update".equals(msg.func)) {
            // This branch has no return, so after the dialog is shown the message also reaches
            // super.processJsMsg.
            showProfileMoreDialog(msg.params);
        } else if ("takePicture".equals(msg.func)){
            // The interface receives the callback id and answers the page itself. The bridge event
            // is logged only when an interface exists.
            if (getTTJsInterface() != null) {
                getTTJsInterface().takePicture(msg.callback_id, msg.params);
                sendJsBridgeEvent("take_picture");
            }
            return false;
        } else if ("uploadPicture".equals(msg.func)) {
            if (getTTJsInterface() != null) {
                getTTJsInterface().uploadPicture(msg.callback_id, msg.params);
                sendJsBridgeEvent("upload_picture");
            }
            return false;
        } else if ("update_delete".equals(msg.func)) {
            // deleteUpdate ignores result, so the page gets no direct reply.
            deleteUpdate(msg.params, result);
            return false;
        } else if ("update_report".equals(msg.func)) {
            report(msg.params, result);
            return false;
        } else if ("block_user".equals(msg.func)) {
            // true means block; the unblock branch passes false and skips the confirmation dialog.
            blockUser(msg.params, result, true);
            return false;
        } else if ("unblock_user".equals(msg.func)) {
            blockUser(msg.params, result, false);
            return false;
        }else if ("update_digg".equals(msg.func)) {
            // A "type" of "ugc_video_digg" uses the video request path. Any other type goes to
            // updateDigg, which reads "type" as an integer. The reply is code 1 before any request
            // completes.
            if (msg.params.has("type") && msg.params.optString("type").equals("ugc_video_digg")) {
                ugcVideoDigg(msg.params);
            } else {
                updateDigg(msg.params, result);
            }
            result.put("code", 1);
            return true;
        }else if ("delete_digg".equals(msg.func)) {
            // Mirrors "update_digg" for removal, with the same code-1 reply.
            if (msg.params.has("type") && msg.params.optString("type").equals("ugc_video_digg")) {
                deleteUgcVideoDigg(msg.params);
            } else {
                deleteDigg(msg.params, result);
            }
            result.put("code", 1);
            return true;
        }else if ("follow".equals(msg.func)) {
            msg.params.put("action", true);
            followUser(msg.params, result);
            return false;
        }else if ("unfollow".equals(msg.func)) {
            // Writes the direction into the page's own params object before followUser reads it
            // back as "action".
            msg.params.put("action", false);
            followUser(msg.params, result);
            return false;
        }
        // Everything not matched above, including "edit_update", is handled by the base class.
        return super.processJsMsg(msg, result);
    }

    /**
     * Guarded by isAddEventListener so repeat "addEventListener" messages register nothing twice.
     * Without a context, the UpdateItemMgr clients are skipped but the user-update listener and
     * update callback are still added. onDestroy undoes this only while the flag is set.
     */
    public void registerEventListener() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 34587,
                new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 34587,
                    new Class[0], void.class);
            return;
        }
        if (isAddEventListener) {
            return;
        }
        isAddEventListener = true;
        Context context = null;
        if (mContextRef != null) {
            context = mContextRef.get();
        }
        if (context != null) {
            UpdateItemMgr.getInstance(context).registerUpdateItemDeleteClient(this);
            UpdateItemMgr.getInstance(context).addClient(this);
        }
        SpipeData.instance().addUserUpdateListener(this);
        CallbackCenter.addCallback(BaseAppData.TYPE_UPDATE_ACTION, mUpdateCallback);
    }

    /**
     * 用户信息更新
     *
     * @param isSuccess 调用是否成功
     * @param errorCode 错误码
     * @param errorMsg  错误信息
     */
    @Override
    public void onUserUpdate(boolean isSuccess, int errorCode, String errorMsg) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isSuccess ? (byte) 1 : (byte) 0), new Integer(errorCode), errorMsg},
                this, changeQuickRedirect, false, 34588, new Class[]{boolean.class, int.class, String.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isSuccess ? (byte) 1 : (byte) 0), new Integer(errorCode), errorMsg},
                    this, changeQuickRedirect, false, 34588, new Class[]{boolean.class, int.class, String.class}, void.class);
            return;
        }
        SpipeData spipeData = SpipeData.instance();
        UserModel userModel = new UserModel();
        userModel.setUserId(spipeData.getUserId());
        userModel.setUserName(spipeData.getUserName());
        userModel.setAvatarUrl(spipeData.getAvatarUrl());
        userModel.setDescription(spipeData.getUserDescription());
        UserAuditModel userAuditModel = new UserAuditModel();
        userAuditModel.setCurrentModel(userModel);
        String str = new Gson().toJson(userAuditModel);
        try {
            if (!TextUtils.isEmpty(str)) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("user_info", new JSONObject(str));
                sendEventMsg("accountProfileEvent", jsonObject);
            }
        } catch (JSONException e) {
            //ignore
        }
    }

    /**
     * 关注用户
     */
    public boolean followUser(JSONObject params, JSONObject result) throws JSONException {
        if (PatchProxy.isSupport(new Object[]{params, result}, this, changeQuickRedirect, false,
                34589, new Class[]{JSONObject.class, JSONObject.class}, boolean.class)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{params, result}, this, changeQuickRedirect,
                    false, 34589, new Class[]{JSONObject.class, JSONObject.class}, boolean.class);
        }
        if (params == null || result == null) {
            return false;
        }
        long uid = optLong(params, "id");
        if (uid <= 0 || !isCurrentActivityActivie()) {
            result.put("code", 0);
            return true;
        }
        Context context = null;
        if (mContextRef != null) {
            context = mContextRef.get();
        }
        if (context == null) {
            result.put("code", 0);
            return true;
        }

        if (!NetworkUtils.isNetworkAvailable(context)) {
            result.put("code", 0);
            UIUtils.displayToastWithIcon(context, R.drawable.close_popup_textpage, R.string.ss_error_no_connections);
            return true;
        }

        boolean follow = params.optBoolean("action");
        // Listeners learn of the new state before the request is sent; a failed request does not
        // undo this notification.
        CallbackCenter.notifyCallback(BaseAppData.TYPE_SUBSCRIBE_PGC_ADD_OR_DELTE,
                BaseAppData.TYPE_SUBSCRIBE_PGC_ADD_OR_DELTE, follow, uid);
        String newReason = params.optString("new_reason");
        String newSource = params.optString("new_source");
        BaseUser user = new BaseUser(uid);
        user.mNewReason = newReason;
        user.mNewSource = newSource;
        String eventType = null;
        if (context instanceof ILogEventContext) {
            eventType = ((ILogEventContext) context).getEventName();
        }
        // Marks the user as loading before the request starts.
        user.mIsLoading = true;
        if (mContextRef != null) {
            SpipeUserMgr.getInstance(mContextRef.get()).followUser(user, follow, eventType);
        }
        return false;
    }

    /**
     * Parses the "moment" object into an UpdateItem and asks UpdateItemMgr to delete it, passing
     * the activity and a fixed 1. result is never written.
     */
    private boolean deleteUpdate(JSONObject params, JSONObject result){
        if(PatchProxy.isSupport(new Object[]{params, result}, this, changeQuickRedirect, false,
                34590, new Class[]{JSONObject.class, JSONObject.class}, boolean.class)){
            return (Boolean)PatchProxy.accessDispatch(new Object[]{params, result}, this, changeQuickRedirect,
                    false, 34590, new Class[]{JSONObject.class, JSONObject.class}, boolean.class);
        }
        Activity activity = getActivityCtx();
        if(activity == null){
            return false;
        }
        UpdateItem update = UpdateItem.extract(params.optJSONObject("moment"));
        UpdateItemMgr.getInstance(activity).deleteUpdate(activity, update, 1);
        return false;
    }

    /**
     * Builds a report for the update, user and reply ids with a fixed source of 4 and type 1.
     * Missing ids become 0 through optLong. The dialog opens only when the context is an Activity.
     */
    private boolean report(JSONObject params, JSONObject result) throws JSONException{
        if(PatchProxy.isSupport(new Object[]{params, result}, this, changeQuickRedirect, false,
                34591, new Class[]{JSONObject.class, JSONObject.class}, boolean.class)){
            return (Boolean)PatchProxy.accessDispatch(new Object[]{params, result}, this, changeQuickRedirect,
                    false, 34591, new Class[]{JSONObject.class, JSONObject.class}, boolean.class);
        }
        DialogParamsModel model = new DialogParamsModel();
        model.setUpdateId(optLong(params, "update_id"));
        model.setUserId(optLong(params, "user_id"));
        model.setReportSource(4);
        model.setCommentId(optLong(params, "reply_id"));
        model.setReportType(1);
        if (mContextRef != null && mContextRef.get() != null && mContextRef.get() instanceof Activity){
            new DialogHelper((Activity)mContextRef.get()).showReportDialog(model);
        }
        return false;
    }

    /**
     * Does nothing unless the context is an Activity. A logged-out user is sent to login with
     * social extras and nothing is blocked. Blocking asks for confirmation first, while unblocking
     * calls block directly.
     */
    private void blockUser(JSONObject params, JSONObject result, boolean isBlock){
        if(PatchProxy.isSupport(new Object[]{params, result, new Byte(isBlock ? (byte) 1 : (byte) 0)}, this,
                changeQuickRedirect, false, 34592, new Class[]{JSONObject.class, JSONObject.class, boolean.class},
                void.class)){
            PatchProxy.accessDispatch(new Object[]{params, result, new Byte(isBlock ? (byte) 1 : (byte) 0)}, this,
                    changeQuickRedirect, false, 34592, new Class[]{JSONObject.class, JSONObject.class, boolean.class},
                    void.class);
            return;
        }
        Context context = null;
        if (mContextRef != null)
            context = mContextRef.get();
        long uid = optLong(params, "id");
        if(!(context instanceof Activity)){
            return;
        }
        if (SpipeData.instance() != null && ! SpipeData.instance().isLogin()){
            Bundle bundle = AccountExtraHelper.makeExtras("title_social", "social_other");
            SpipeData.instance().gotoLoginActivity((Activity)context, bundle);
        } else if (isBlock) {
            showBlockDialog(uid, isBlock);
        } else {
            block(uid, isBlock);
        }
    }

    /**
     * The positive button blocks and logs "confirm_blacklist"; the negative button only logs
     * "quit_blacklist". Touching outside is disabled, so the user must pick a button or dismiss
     * the dialog another way.
     */
    private void showBlockDialog(final long uid, final boolean isBlock) {
        if (PatchProxy.isSupport(new Object[]{uid, new Byte(isBlock ? (byte) 1 : (byte) 0)}, this,
                changeQuickRedirect, false, 34593, new Class[]{long.class, boolean.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{uid, new Byte(isBlock ? (byte) 1 : (byte) 0)}, this,
                    changeQuickRedirect, false, 34593, new Class[]{long.class, boolean.class}, void.class);
            return;
        }
        final Context context = mContextRef != null ? mContextRef.get(): null;
        if (context == null) return;

        AlertDialog.Builder builder = AppData.inst().getThemedAlertDlgBuilder(context);
        builder.setTitle(context.getString(R.string.dlg_block_title));
        builder.setMessage(context.getString(R.string.dlg_block_content));
        builder.setPositiveButton(context.getString(R.string.label_ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (PatchProxy.isSupport(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false,
                        34635, new Class[]{DialogInterface.class, int.class}, void.class)) {
                    PatchProxy.accessDispatch(new Object[]{dialog, new Integer(which)}, this,
                            changeQuickRedirect, false, 34635, new Class[]{DialogInterface.class, int.class}, void.class);
                    return;
                }
                TTAndroidObject.this.block(uid, isBlock);
                onEvent("blacklist", "confirm_blacklist");
            }
        });

        builder.setNegativeButton(context.getString(R.string.label_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (PatchProxy.isSupport(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false,
                        34636, new Class[]{DialogInterface.class, int.class}, void.class)) {
                    PatchProxy.accessDispatch(new Object[]{dialog, new Integer(which)}, this,
                            changeQuickRedirect, false, 34636, new Class[]{DialogInterface.class, int.class}, void.class);
                    return;
                }
                onEvent("blacklist", "quit_blacklist");
            }
        });

        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * Checks login again, which also covers the call from the dialog's confirm button. A
     * logged-out user goes to login and the block is dropped. The request is tagged with the
     * source "react_native".
     */
    private void block(long uid, boolean isBlock) {
        if (PatchProxy.isSupport(new Object[]{uid, new Byte(isBlock ? (byte) 1 : (byte) 0)}, this,
                changeQuickRedirect, false, 34594, new Class[]{long.class, boolean.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{uid, new Byte(isBlock ? (byte) 1 : (byte) 0)}, this,
                    changeQuickRedirect, false, 34594, new Class[]{long.class, boolean.class}, void.class);
            return;
        }
        Context context = null;
        if (mContextRef != null)
            context = mContextRef.get();
        if ((context instanceof Activity) && SpipeData.instance() != null
                && !SpipeData.instance().isLogin()) {
            SpipeData.instance().gotoLoginActivity((Activity) context);
            return;
        }
        BaseUser baseUser = new BaseUser(uid);
        baseUser.setIsBlocking(isBlock);
        if (mContextRef != null)
            SpipeUserMgr.getInstance(mContextRef.get()).blockUser(baseUser, baseUser.isBlocking(), "react_native");
    }

    /**
     * Drops the event when the context has been collected.
     */
    private void onEvent(String category, String action) {
        if (PatchProxy.isSupport(new Object[]{category, action}, this, changeQuickRedirect, false,
                34595, new Class[]{String.class, String.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{category, action}, this, changeQuickRedirect, false,
                    34595, new Class[]{String.class, String.class}, void.class);
            return;
        }
        Context context = null;
        if (mContextRef != null)
            context = mContextRef.get();
        if (context == null)
            return;
        MobClickCombiner.onEvent(context, category, action);
    }

    /**
     * Type "room" needs an "args" object. Its room_id is appended to an sslocal url, which is then
     * opened. Type "charge" first requires login: a logged-out user gets smartLogin and must
     * trigger the action again. Any other type does nothing.
     */
    private void openHotsoon(JSONObject params) {
        if (PatchProxy.isSupport(new Object[]{params}, this, changeQuickRedirect, false,
                34596, new Class[]{JSONObject.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{params}, this, changeQuickRedirect, false,
                    34596, new Class[]{JSONObject.class}, void.class);
            return;
        }
        if (params == null) {
            return;
        }
        if (mContextRef == null ||  mContextRef.get() == null) {
            return;
        }
        String action = params.optString("type");
        if ("room".equals(action)) {
            JSONObject args = params.optJSONObject("args");
            if (args == null) {
                return;
            }
            String roomId = args.optString("room_id");
            UrlBuilder urlBuilder = new UrlBuilder("sslocal://huoshan");
            urlBuilder.addParam("room_id", roomId);
            AppUtil.startAdsAppActivity(mContextRef.get(), urlBuilder.build());
        } else if ("charge".equals(action)) {
            boolean isLogin = SpipeData.instance().isLogin();
            if (!isLogin) {
                ServiceManager.getService(IAccountManager.class).smartLogin(getActivityCtx());
                return;
            }
            UrlBuilder urlBuilder = new UrlBuilder("sslocal://huoshancharge");
            AppUtil.startAdsAppActivity(mContextRef.get(), urlBuilder.build());
        }
    }

    /**
     * Each type is handled only when its matching AppData allow flag is on. Whenever no handler
     * claims the request and a "url" exists, that url is opened instead. For example, type
     * "kepler" with the flag off, or handleTaobao returning false, ends in startUrl.
     */
    private void handleCommodityInfo(JSONObject params) {
        if (PatchProxy.isSupport(new Object[]{params}, this, changeQuickRedirect, false,
                34597, new Class[]{JSONObject.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{params}, this, changeQuickRedirect, false,
                    34597, new Class[]{JSONObject.class}, void.class);
            return;
        }
        if (params == null) {
            return;
        }

        Context context = null;
        if(mContextRef != null)
            context = mContextRef.get();
        if(context == null)
            return;

        final String type = params.optString("type");
        // Stays false for an empty or unknown type, so the url fallback below applies to those
        // cases too.
        Boolean isHandled = false;
        if(!StringUtils.isEmpty(type)) {
            Logger.d(TAG, "web get params : " + params.toString());
            if ("taobao".equals(type) && mAppData.getAllowCommodityBC()) {
                isHandled = handleTaobao(context, params);
            } else if ("jingdong".equals(type) && mAppData.getAllowCommodityJD()) {
                isHandled = handleJingdong(context, params);
            } else if ("kepler".equals(type) && mAppData.getAllowCommodityKepler()) {
                isHandled = handleKepler(params);
            }
        }

        if(!isHandled && params.has("url")) {
            startUrl(context, params.optString("url"));
        }
    }

    /**
     * Tells the page which update was deleted, through "updateDeleteEvent" with its id.
     */
    @Override
    public void onUpdateItemDeleted(long id) {
        if (PatchProxy.isSupport(new Object[]{id}, this, changeQuickRedirect, false,
                34598, new Class[]{long.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{id}, this, changeQuickRedirect, false,
                    34598, new Class[]{long.class}, void.class);
            return;
        }

        try {
            JSONObject result = new JSONObject();
            result.put("id", id);
            sendEventMsg("updateDeleteEvent", result);
        } catch (JSONException e) {
            // should never happen...
        }
    }

    /**
     * Accepts only "keplerType" values "1" to "4" and returns false for anything else, which lets
     * the caller open the url instead. Types 1 and 4 also need "sku" or "url". For example, type
     * "1" with sku "42" builds "{type:1,sku:42}", and type "2" builds "{type:2,blockId:0}".
     */
    private boolean handleKepler(JSONObject params) {
        if (PatchProxy.isSupport(new Object[]{params}, this, changeQuickRedirect, false,
                34599, new Class[]{JSONObject.class}, boolean.class)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{params}, this, changeQuickRedirect, false,
                    34599, new Class[]{JSONObject.class}, boolean.class);
        }

        if(!params.has("keplerType"))
            return false;

        String type = params.optString("keplerType");
        if (!"1".equals(type) && !"2".equals(type) && !"3".equals(type) && !"4".equals(type)) {
            return false;
        }

        KeplerUrlBuilder builder = new KeplerUrlBuilder();
        builder.addParams("type", type);

        if ("1".equals(type)) {
            if(!params.has("sku"))
                return false;
            builder.addParams("sku", params.optString("sku"));
        } else if ("2".equals(type)) {
            builder.addParams("blockId", "0");
        } else if ("3".equals(type)) {
            builder.addParams("blockId", "0");
        } else if ("4".equals(type)) {
            if(!params.has("url"))
                return false;
            // Only the url value gets literal double quotes around it; the other values stay bare.
            builder.addParams("url", "\"" + params.optString("url") + "\"");
        }

        CommodityKeplerDependManager.inst().openWebViewPage(builder.build(),
                params.optString("kepler-customerInfo"));
        return true;
    }

    /**
     * Builds a brace-wrapped list of comma-separated key:value pairs in urlInfo. Values are
     * appended as given, with no escaping. Each instance accumulates text, so it is used for a
     * single build.
     */
    static class KeplerUrlBuilder {
        public static ChangeQuickRedirect changeQuickRedirect;
        String urlInfo = "";

        /**
         * Converts the int to text and delegates to the String overload.
         */
        public void addParams(String key, int value) {
            if(PatchProxy.isSupport(new Object[]{key, value}, this, changeQuickRedirect, false, 34647, new Class[]{String.class, int.class}, void.class)){
                PatchProxy.accessDispatch(new Object[]{key, value}, this, changeQuickRedirect, false, 34647, new Class[]{String.class, int.class}, void.class);
                return;
            }
            addParams(key, "" + value);
        }

        /**
         * Empty keys are skipped. A comma is added only after the first pair, so two calls give
         * "a:1,b:2".
         */
        public void addParams(String key, String value) {
            if(PatchProxy.isSupport(new Object[]{key, value}, this, changeQuickRedirect, false, 34648, new Class[]{String.class, String.class}, void.class)){
                PatchProxy.accessDispatch(new Object[]{key, value}, this, changeQuickRedirect, false, 34648, new Class[]{String.class, String.class}, void.class);
                return;
            }
            if (StringUtils.isEmpty(key))
                return;

            if (!StringUtils.isEmpty(urlInfo)){
                urlInfo += ",";
            }
            urlInfo += key;
            urlInfo += ":";
            urlInfo += value;
        }

        /**
         * Wraps both key and value in a backslash followed by a quote. For key a and value b, the
         * text is \"a\":\"b\", with the backslashes kept in the output.
         */
        public void addQuotedParams(String key, String value) {
            if(PatchProxy.isSupport(new Object[]{key, value}, this, changeQuickRedirect, false, 34649, new Class[]{String.class, String.class}, void.class)){
                PatchProxy.accessDispatch(new Object[]{key, value}, this, changeQuickRedirect, false, 34649, new Class[]{String.class, String.class}, void.class);
                return;
            }
            if (StringUtils.isEmpty(key))
                return;

            if (!StringUtils.isEmpty(urlInfo)){
                urlInfo += ",";
            }
            // key and value are wrapped in escaped quotes
            urlInfo += "\\\"" + key + "\\\"";
            urlInfo += ":";
            urlInfo += "\\\"" + value + "\\\"";
        }

        /**
         * Returns urlInfo unchanged when nothing was added; otherwise it wraps the pairs in
         * braces.
         */
        public String build() {
            if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 34650, new Class[0], String.class)){
                return (String)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 34650, new Class[0], String.class);
            }
            if (StringUtils.isEmpty(urlInfo)) {
                return urlInfo;
            }
            return "{" + urlInfo + "}";
        }
    }

    /**
     * Returns false only when "url" is missing. Otherwise it returns true, opening the url through
     * CommodityJDDependManager when jd_pkg_name is installed and through startUrl when it is not.
     */
    private boolean handleJingdong(Context context, JSONObject params) {
        if(PatchProxy.isSupport(new Object[]{context, params}, this, changeQuickRedirect, false,
                34600, new Class[]{Context.class, JSONObject.class}, boolean.class)){
            return (Boolean) PatchProxy.accessDispatch(new Object[]{context, params}, this, changeQuickRedirect, false,
                    34600, new Class[]{Context.class, JSONObject.class}, boolean.class);
        }
        if(!params.has("url"))
            return false;

        if (ToolUtils.isInstalledApp(context, jd_pkg_name)) {
            // Both log lines query the installed state again, only for debug output.
            Logger.d(TAG, "jd_install: " + ToolUtils.isInstalledApp(context, jd_pkg_name) +
                    "url : " + params.optString("url"));
            Logger.d(TAG, "wx_install: " + ToolUtils.isInstalledApp(context, wx_pkg_name) +
                    "url : " + params.optString("url"));
            CommodityJDDependManager.inst().openCommodityUrl(context, params.optString("url"));
        } else {
            startUrl(context, params.optString("url"));
        }
        return true;
    }

    /**
     * Static; returns false when tb_pkg_name is not installed so the caller can fall back to the
     * url. The optional keys are copied only if present. "itemId" takes precedence over "url".
     * true is returned even if neither key exists and no jump happens.
     */
    private static boolean handleTaobao(Context context, JSONObject params) {
        if (PatchProxy.isSupport(new Object[]{context, params}, null, changeQuickRedirect, true,
                34601, new Class[]{Context.class, JSONObject.class}, boolean.class)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{context, params}, null, changeQuickRedirect, true,
                    34601, new Class[]{Context.class, JSONObject.class}, boolean.class);
        }

        if(!ToolUtils.isInstalledApp(context, tb_pkg_name))
            return false;

        HashMap<String,String> map = new HashMap<>();
        if(params.has("isv_code"))
            map.put("isv_code", params.optString("isv_code"));
        if(params.has("PID"))
            map.put("PID", params.optString("PID"));
        if(params.has("back_url"))
            map.put("back_url", params.optString("back_url"));

        if(params.has("itemId")){
            CommodityBCDependManager.inst().jumpByItemId(
                    context, params.optString("itemId"), map);
        } else if(params.has("url")) {
            CommodityBCDependManager.inst().jumpByUrl(
                    context, params.optString("url"), map);
        }
        return true;
    }

    /**
     * Opens the url only from an Activity that ComponentUtil reports as active. Any other context
     * or an empty url is ignored.
     */
    private void startUrl(Context context, String url) {
        if (PatchProxy.isSupport(new Object[]{context, url}, this, changeQuickRedirect, false,
                34602, new Class[]{Context.class, String.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{context, url}, this, changeQuickRedirect, false,
                    34602, new Class[]{Context.class, String.class}, void.class);
            return;
        }
        if(context == null || StringUtils.isEmpty(url))
            return;

        Activity activity = null;
        if(context instanceof Activity)
            activity = (Activity)context;
        if(activity == null)
            return;
        if (!ComponentUtil.isActive(activity))
            return;

        AppUtil.startAdsAppActivity(activity, url);
    }

    /**
     * A missing "value" reads as 0, so the panel is sized to 0. Negative values are ignored.
     */
    private void panelHeight(JSONObject obj) {
        if (PatchProxy.isSupport(new Object[]{obj}, this, changeQuickRedirect, false, 34603,
                new Class[]{JSONObject.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{obj}, this, changeQuickRedirect, false, 34603,
                    new Class[]{JSONObject.class}, void.class);
            return;
        }
        TTJsInterface jsInterface = getTTJsInterface();
        if (obj == null || jsInterface == null) {
            return;
        }
        int heigh = obj.optInt("value");
        if (heigh >= 0) {
            jsInterface.panelHeigh(heigh);
        }
    }

    @Override
    public void closePageHook(JSONObject obj) {
        if (PatchProxy.isSupport(new Object[]{obj}, this, changeQuickRedirect, false, 34604,
                new Class[]{JSONObject.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{obj}, this, changeQuickRedirect, false, 34604,
                    new Class[]{JSONObject.class}, void.class);
            return;
        }
        super.closePageHook(obj);
        TTJsInterface jsInterface = getTTJsInterface();
        if (obj == null || jsInterface == null) return;
        jsInterface.closePage(obj);
    }

    /**
     * Needs a live activity, non-empty "refresh_tips" and an interface; otherwise nothing is
     * shown.
     */
    private void displayRefreshTip(JSONObject obj) {
        if (PatchProxy.isSupport(new Object[]{obj}, this, changeQuickRedirect, false, 34605,
                new Class[]{JSONObject.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{obj}, this, changeQuickRedirect, false, 34605,
                    new Class[]{JSONObject.class}, void.class);
            return;
        }
        Activity activity = getActivityCtx();
        if (obj == null || activity == null) {
            return;
        }
        String tips = obj.optString("refresh_tips");
        if (StringUtils.isEmpty(tips)) {
            return;
        }
        TTJsInterface ttJsInterface = getTTJsInterface();
        if (ttJsInterface != null) {
            ttJsInterface.displayRefreshTip(tips);
        }
    }

    /**
     * Builds a share helper from the "data" object, "uid", "event_name" and "from_detail".
     * "from_detail" defaults to false. The helper may come back null, in which case no dialog
     * opens.
     */
    private void shareUpdate(JSONObject obj) {
        if (PatchProxy.isSupport(new Object[]{obj}, this, changeQuickRedirect, false, 34606,
                new Class[]{JSONObject.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{obj}, this, changeQuickRedirect, false, 34606,
                    new Class[]{JSONObject.class}, void.class);
            return;
        }
        Activity activity = getActivityCtx();
        if (obj == null || activity == null) {
            return;
        }
        JSONObject data = obj.optJSONObject("data");
        if (data == null) return;
        UpdateShareHelper shareHelper = UpdateShareHelper
                .buildProfileShareHelper(activity,
                        data,
                        obj.optLong("uid"),
                        obj.optString("event_name"),
                        AbsApiThread.optBoolean(obj, "from_detail", false));
        if (shareHelper != null) {
            shareHelper.showShareDialog();
        }
    }

    private static final String TOAST_ICON_TYPE_SUCCESS = "icon_success";

    /**
     * An empty text shows nothing. A non-empty "icon_type" shows an icon: the done icon for
     * "icon_success" and the close icon for any other value. Without an icon type a plain toast is
     * used. Exceptions are swallowed.
     */
    private void showToast(JSONObject obj) {
        if (PatchProxy.isSupport(new Object[]{obj}, this, changeQuickRedirect, false, 34607,
                new Class[]{JSONObject.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{obj}, this, changeQuickRedirect, false, 34607,
                    new Class[]{JSONObject.class}, void.class);
            return;
        }
        Activity activity = getActivityCtx();
        if (obj == null || activity == null) {
            return;
        }
        try {
            String text = obj.optString("text");
            String iconType = obj.optString("icon_type");
            if (StringUtils.isEmpty(text)) return;
            if (!StringUtils.isEmpty(iconType)) {
                int iconRes = R.drawable.close_popup_textpage;
                if (TOAST_ICON_TYPE_SUCCESS.equals(iconType)) {
                    iconRes = R.drawable.doneicon_popup_textpage;
                }
                ToastUtils.showToast(activity, text, activity.getResources().getDrawable(iconRes));
            } else {
                ToastUtils.showToast(activity, text);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Comment-type codes read from a digg message's "type"; they make up sDongtaiCommentTypeSet
     * below.
     */
    private static final int ARTICLE_COMMENT_ONE = 1;
    private static final int ARTICLE_COMMENT_TWO = 3;
    private static final int ARTICLE_COMMENT_THREE = 5;
    private static final int POST_COMMENT = 109;
    private static final int ARTICLE_COMMENT = 110;
    /**
     * Post-type codes; they make up sPostTypeSet below.
     */
    private static final int SEND_POST_ONE = 200;
    private static final int SEND_POST_TWO = 201;
    private static final int RETWEET_POST_ARTICLE = 211;
    private static final int RETWEET_POST_POST = 212;

    /**
     * The two sets decide whether updateDigg and deleteDigg treat an id as a comment or a post. A
     * type in neither set gets no count notification or log event.
     */
    private static final Set<Integer> sDongtaiCommentTypeSet = new HashSet<Integer>();
    private static final Set<Integer> sPostTypeSet = new HashSet<Integer>();

    static {
        sDongtaiCommentTypeSet.add(ARTICLE_COMMENT_ONE);
        sDongtaiCommentTypeSet.add(ARTICLE_COMMENT_TWO);
        sDongtaiCommentTypeSet.add(ARTICLE_COMMENT_THREE);
        sDongtaiCommentTypeSet.add(POST_COMMENT);
        sDongtaiCommentTypeSet.add(ARTICLE_COMMENT);
        sPostTypeSet.add(SEND_POST_ONE);
        sPostTypeSet.add(SEND_POST_TWO);
        sPostTypeSet.add(RETWEET_POST_ARTICLE);
        sPostTypeSet.add(RETWEET_POST_POST);
    }

    /**
     * Ignores ids that are not positive. It writes "status" as 1 or 0 into the caller's JSON
     * object, then syncs it as a "pgc_action" without echoing it to this page.
     */
    private void subscribeHook(boolean isSubscribe, JSONObject data) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isSubscribe ? (byte) 1 : (byte) 0), data}, this,
                changeQuickRedirect, false, 34608, new Class[]{boolean.class, JSONObject.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isSubscribe ? (byte) 1 : (byte) 0), data}, this,
                    changeQuickRedirect, false, 34608, new Class[]{boolean.class, JSONObject.class}, void.class);
            return;
        }
        if (data == null) {
            return;
        }
        long id = optLong(data, "id");
        if (id <= 0) {
            return;
        }
        try {
            data.put("status", bool2int(isSubscribe));
            trySyncAction("pgc_action", data, true);
        } catch (JSONException e) {
        }
    }

    private boolean followAction(JSONObject params, JSONObject result, String callbackId)
            throws JSONException {
        if (PatchProxy.isSupport(new Object[]{params, result, callbackId}, this,
                changeQuickRedirect, false, 34609,
                new Class[]{JSONObject.class, JSONObject.class, String.class}, boolean.class)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{params, result, callbackId},
                    this, changeQuickRedirect, false, 34609,
                    new Class[]{JSONObject.class, JSONObject.class, String.class}, boolean.class);
        }
        if (params == null || result == null) {
            return false;
        }
        WebView webview = getWebView();
        String url = null;
        if (webview != null) {
            url = webview.getOriginalUrl();
        }
        if (url == null || !url.startsWith("file:///android_asset/article/")) {
            result.put("code", 0);
            return true;
        }
        long groupId = 0;
        if (params != null)
            groupId = optLong(params, "id");
        if (groupId <= 0 || !isCurrentActivityActivie()) {
            result.put("code", 0);
            return true;
        }
        Context context = mContextRef.get();
        if (!NetworkUtils.isNetworkAvailable(context)) {
            ToastUtils.showToast(context, R.string.ss_error_no_connections,
                    R.drawable.close_popup_textpage);
            result.put("code", 0);
            return true;
        }

        // A logged-out user is sent to login and the follow is not attempted.
        if (!mSpipe.isLogin() && context instanceof Activity) {
            mSpipe.gotoLoginActivity((Activity) context);
            result.put("code", 0);
            return true;
        }

        // Starts page-state monitoring so that later pgc changes reach this page.
        if (!mMonitorPageState && context != null) {
            mMonitorPageState = true;
            SpipeUserMgr.getInstance(context).addWeakClient(this);
        }
        String action = params.optString("action");
        BaseUser user = new BaseUser(groupId);
        String eventType = null;
        if (context instanceof ILogEventContext) {
            eventType = ((ILogEventContext) context).getEventName();
        }

        // The duplicate check happens before adding, so two quick taps on the same id send one
        // request.
        if (findCallBackId(groupId)) {
            result.put("code", 0);
            return true;
        }

        addCallBackId(groupId, callbackId);

        if (!TextUtils.isEmpty(params.optString("source"))) {
            user.mNewSource = params.optString("source");
        }
        SpipeUserMgr.getInstance(context).followUser(user, "dofollow".equals(action), eventType);
        return false;
    }

    /**
     * "uid" is the user followed and "id" is the media id logged with the event. "source" defaults
     * to "30" when missing or not positive; for example, source 12 becomes "12". item_id for the
     * log comes from the page url, and "0" is replaced with mItemId. A no-network failure returns
     * code 0 without a toast.
     */
    private boolean follow(boolean isFollow, JSONObject params, JSONObject result, String callbackId)
            throws JSONException {
        if (PatchProxy.isSupport(new Object[]{new Byte(isFollow ? (byte) 1 : (byte) 0), params, result,
                callbackId}, this, changeQuickRedirect, false, 34610,
                new Class[]{boolean.class, JSONObject.class, JSONObject.class, String.class},
                boolean.class)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{new Byte(isFollow ? (byte) 1 : (byte) 0),
                    params, result, callbackId}, this, changeQuickRedirect, false, 34610,
                    new Class[]{boolean.class, JSONObject.class, JSONObject.class, String.class},
                    boolean.class);
        }
        if (params == null || result == null) {
            return false;
        }
        // only pages loaded from the local article template are handled
        WebView webview = getWebView();
        String url = null;
        if (webview != null) {
            url = webview.getOriginalUrl();
        }
        if (url == null || !url.startsWith("file:///android_asset/article/")) {
            result.put("code", 0);
            return true;
        }

        long uid = optLong(params, "uid");
        long pgcId = optLong(params, "id");
        long source = 0;
        if (params != null)
            source = optLong(params, "source");
        if (uid <= 0 || !isCurrentActivityActivie()) {
            result.put("code", 0);
            return true;
        }
        Context context = mContextRef.get();
        if (!NetworkUtils.isNetworkAvailable(context)) {
            result.put("code", 0);
            return true;
        }

        if (!mMonitorPageState && context != null) {
            mMonitorPageState = true;
            SpipeUserMgr.getInstance(context).addWeakClient(this);
        }
        BaseUser user = new BaseUser(uid);
        if(source > 0) {
            user.mNewSource = "" + source;
        } else {
            user.mNewSource = "30";
        }
        user.mMediaId = pgcId;
        String eventType = null;
        if (context instanceof ILogEventContext) {
            eventType = ((ILogEventContext) context).getEventName();
        }

        if (findCallBackId(uid)) {
            result.put("code", 0);
            return true;
        }

        addCallBackId(uid, callbackId);

        // Notifies the article subscribe callback only when the new applog AB setting is on.
        if (AppData.inst().getAbSettings().isAppLogNew()) {
            CallbackCenter.notifyCallback(BaseAppData.TYPE_ARTICLE_SUB_OR_UNSUB,
                    BaseAppData.TYPE_ARTICLE_SUB_OR_UNSUB, isFollow);
        }
        Uri uri = Uri.parse(url);
        String itemId = uri.getQueryParameter("item_id");
        if ("0".equals(itemId)) {
            itemId = mItemId + "";
        }
        SpipeUserMgr.getInstance(context).followUser(user, isFollow, eventType, context);
        String concernType = params.optString("concern_type");
        if (context != null) {
            JSONObject paramsEvent = new JSONObject();
            paramsEvent.put("item_id", itemId);
            if (!StringUtils.isEmpty(concernType)) {
                paramsEvent.put("concern_type", concernType);
            }
            MobClickCombiner.onEvent(context, "detail",
                    isFollow ? "pgc_subscribe" : "pgc_unsubscribe", pgcId, 0, paramsEvent);
        }
        return false;
    }

    /**
     * Reacts to update actions by mActionType. Type 3 forwards the resulting item and 1 forwards a
     * posted comment; both are skipped when their payload is null. Type 4 carries only the id.
     * Type 0 chooses cancel-digg or digg from the action string when the id is positive. The
     * target hooks are empty here. Any other type or payload is ignored and null is returned.
     */
    private SSCallback mUpdateCallback = new SSCallback() {

        @Override
        public Object onCallback(Object... params) {
            if (PatchProxy.isSupport(new Object[]{params}, this, changeQuickRedirect, false, 34638,
                    new Class[]{Object[].class}, Object.class)) {
                return PatchProxy.accessDispatch(new Object[]{params}, this, changeQuickRedirect,
                        false, 34638, new Class[]{Object[].class}, Object.class);
            }
            if (params == null || params.length <= 0 || !(params[0] instanceof UpdateActionData)) {
                return null;
            }
            UpdateActionData data = (UpdateActionData) params[0];
            switch (data.mActionType) {
                case 3:
                    if (data.mResultUpdateItem != null) {
                        onForwardEvent(data.mResultUpdateItem);
                    }
                    break;
                case 1:
                    if (data.mResultComment != null) {
                        onPostCommentEvent(data.mId, data.mResultComment);
                    }
                    break;
                case 4:
                    onPostCommentEvent(data.mId);
                    break;
                case 0:
                    if (data.mId > 0) {
                        if ("cancel_digg".equals(data.getAction())) {
                            onUpdateCancelDiggEvent(data.mId);
                        } else {
                            onUpdateDiggEvent(data.mId);
                        }
                    }
                    break;
            }
            return null;
        }
    };

    /**
     * Set by registerEventListener and cleared in onDestroy so that registration and removal stay
     * paired.
     */
    protected boolean isAddEventListener;

    /**
     * Drops the oldest entry when the queue already holds more than 30, so it never exceeds 31.
     * For example, at 31 entries the first is removed, leaving 30, and the new pair makes 31
     * again.
     */
    void addCallBackId(long id, String callBackId) {
        if (PatchProxy.isSupport(new Object[]{id, callBackId}, this, changeQuickRedirect, false,
                34612, new Class[]{long.class, String.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{id, callBackId}, this, changeQuickRedirect, false,
                    34612, new Class[]{long.class, String.class}, void.class);
            return;
        }
        if (mSubscribeQueue.size() > 30) {
            mSubscribeQueue.removeFirst();
        }
        mSubscribeQueue.add(new Pair<Long, String>(id, callBackId));
    }

    /**
     * Linear scan; pair.first is unboxed, so ids compare by value.
     */
    boolean findCallBackId(long id) {
        if (PatchProxy.isSupport(new Object[]{id}, this, changeQuickRedirect, false, 34611,
                new Class[]{long.class}, boolean.class)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{id}, this, changeQuickRedirect,
                    false, 34611, new Class[]{long.class}, boolean.class);
        }
        boolean isExist = false;
        for (Pair<Long, String> pair : mSubscribeQueue) {
            if (pair.first == id) {
                isExist = true;
                break;
            }
        }
        return isExist;
    }

    /**
     * Pending follow requests, oldest first, as pairs of target id and page callback id.
     * onSubscribeDataChanged removes the first entry matching an id.
     */
    protected LinkedList<Pair<Long, String>> mSubscribeQueue = new LinkedList<Pair<Long, String>>();

    /**
     * Converts a flag to the 1 or 0 status used in page messages.
     */
    public static int bool2int(boolean b) {
        return b ? 1 : 0;
    }

    /**
     * Handles only results of mType 3 that carry an EntryItem. The first queued request for the
     * entry id is removed, and if it has a callback id the page gets code 1 or 0, the id and
     * showToast 1. A success with no callback is announced as "pgc_action". On error, a toast is
     * chosen from the entry's current state, and the outcome is then logged.
     */
    @Override
    public void onSubscribeDataChanged(SubscribeResult result) {
        if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, 34613,
                new Class[]{SubscribeResult.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, 34613,
                    new Class[]{SubscribeResult.class}, void.class);
            return;
        }
        if (result == null)
            return;
        if (result.mType == 3) {
            EntryItem entry = null;
            if (result.mData instanceof EntryItem) {
                entry = (EntryItem) result.mData;
            }
            if (entry == null) {
                return;
            }
            boolean isCallback = false;
            Iterator<Pair<Long, String>> iterator = mSubscribeQueue.iterator();
            while (iterator.hasNext()) {
                Pair<Long, String> pair = iterator.next();
                if (pair.first == entry.mId) {
                    iterator.remove();
                    if (!StringUtils.isEmpty(pair.second)) {
                        isCallback = true;
                        try {
                            JSONObject object = new JSONObject();
                            object.put("code",
                                    result.mError == 0 ? 1 : 0);
                            object.put("id", entry.mId);
                            object.put("showToast", 1);
                            sendCallbackMsg(pair.second, object);
                        } catch (Exception e) {
                        }
                    }
                    break;
                }
            }
            if (result.mError == 0 && !isCallback) {
                // Goes only to this object's page, not to the other instances.
                trySendAction("pgc_action", entry.mId, bool2int(entry.isSubscribed()));
            }
            if (result.mError != 0) {
                Context mContext = mContextRef.get();
                if (mContext != null) {
                    // An entry still unsubscribed after an error means a follow failed.
                    // Architecture value 2 picks the follow-worded messages instead of the
                    // subscribe-worded ones.
                    if (!entry.isSubscribed()) {
                        ToastUtils.showToast(mContext, ConcernTypeConfig.getArchitecture() == 2 ?
                                R.string.toast_have_followed_failed :
                                R.string.toast_have_subscribed_failed);
                    } else {
                        ToastUtils.showToast(mContext, ConcernTypeConfig.getArchitecture() == 2 ?
                                R.string.toast_have_unfollowed_failed :
                                R.string.toast_have_unsubscribed_failed);
                    }
                }
            }
            onSubscribeEvent(entry.mId, entry.isSubscribed(), result.mError);
        }
    }

    /**
     * Logs only two cases: "pgc_subscribe_success" for a subscribed entry with no error, and
     * "pgc_subscribe_fail" for an unsubscribed entry with an error. Any other combination returns
     * without logging. item_id is taken from an article-template url, where "0" maps to mItemId,
     * and is otherwise left empty.
     */
    private void onSubscribeEvent(long id, boolean isSubscribe, int errorCode) {
        if (PatchProxy.isSupport(new Object[]{id, new Byte(isSubscribe ? (byte) 1 : (byte) 0), errorCode}, this,
                changeQuickRedirect, false, 34614, new Class[]{long.class, boolean.class, int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{id, new Byte(isSubscribe ? (byte) 1 : (byte) 0), errorCode},
                    this, changeQuickRedirect, false, 34614,
                    new Class[]{long.class, boolean.class, int.class}, void.class);
            return;
        }
        Context context = mContextRef.get();
        if (context != null) {
            WebView webview = getWebView();
            String url = null;
            if (webview != null) {
                url = webview.getOriginalUrl();
            }
            String itemId = "";
            if (url != null && url.startsWith("file:///android_asset/article/")) {
                Uri uri = Uri.parse(url);
                itemId = uri.getQueryParameter("item_id");
                if ("0".equals(itemId)) {
                    itemId = mItemId + "";
                }
            }
            String subCommand = "";
            if (isSubscribe && errorCode == 0) {
                subCommand = "pgc_subscribe_success";
            } else if (!isSubscribe && errorCode != 0) {
                subCommand = "pgc_subscribe_fail";
            } else {
                return;
            }
            try {
                JSONObject object = new JSONObject();
                object.put("item_id", itemId);
                MobClickCombiner.onEvent(context, "detail", subCommand, id, 0, object);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Requires an Activity context. The "data" object is passed to SSPayManager as text together
     * with the IWXAPI instance. When paying finishes, the page gets {code: result} and a
     * PayCallbackEvent is posted with the error code. A missing "data" shows a parameter-error
     * toast and starts nothing.
     */
    private void pay(JSONObject params, final String callbackId) {
        if (PatchProxy.isSupport(new Object[]{params, callbackId}, this, changeQuickRedirect, false,
                34615, new Class[]{JSONObject.class, String.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{params, callbackId}, this, changeQuickRedirect,
                    false, 34615, new Class[]{JSONObject.class, String.class}, void.class);
            return;
        }
        Activity activity = null;
        if (mContextRef != null && mContextRef.get() != null && mContextRef.get() instanceof Activity)
            activity = (Activity) mContextRef.get();
        if (activity == null)
            return;

        JSONObject dataObj = params.optJSONObject("data");
        if (dataObj == null) {
            UIUtils.displayToastWithIcon(mContextRef.get(), R.drawable.close_popup_textpage,
                    R.string.error_param);
            return;
        }
        IWXAPI api = mAppData.getWXAPI(mContextRef.get());
        try {
            mPayCallback = new SSPayCallback() {
                @Override
                public void onPayResult(int errorCode, String result) {
                    if (PatchProxy.isSupport(new Object[]{errorCode, result}, this, changeQuickRedirect,
                            false, 34637, new Class[]{int.class, String.class}, void.class)) {
                        PatchProxy.accessDispatch(new Object[]{errorCode, result}, this,
                                changeQuickRedirect, false, 34637,
                                new Class[]{int.class, String.class}, void.class);
                        return;
                    }
                    try {
                        JSONObject resultContent = new JSONObject();
                        resultContent.put("code", result);
                        sendCallbackMsg(callbackId, resultContent);
                        BusProvider.post(new PayCallbackEvent(errorCode));
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            };
            SSPaySession session = SSPayManager.inst()
                    .newSession(activity, api, dataObj.toString(), mPayCallback);
            // newSession may return null, in which case nothing starts and no callback is sent.
            if (session != null) {
                session.start();
            }
        } catch (WXNotInstalledException e) {
            UIUtils.displayToastWithIcon(mContextRef.get(), R.drawable.close_popup_textpage,
                    R.string.toast_weixin_not_install);
        } catch (UnsupportedPayException e) {
            e.printStackTrace();
        } catch (PayException e) {
            if (e.getErrResId() > 0)
                UIUtils.displayToastWithIcon(mContextRef.get(), R.drawable.close_popup_textpage,
                        e.getErrResId());
        }
    }

    /**
     * Ignores success and type and checks SpipeData directly. For example, a refresh that leaves
     * the user logged in sends nothing. A change to logged out sends "logout" with code 1.
     */
    @Override
    public void onAccountRefresh(boolean success, int type) {
        if (PatchProxy.isSupport(new Object[]{new Byte(success ? (byte) 1 : (byte) 0), type}, this,
                changeQuickRedirect, false, 34616, new Class[]{boolean.class, int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(success ? (byte) 1 : (byte) 0), type}, this,
                    changeQuickRedirect, false, 34616, new Class[]{boolean.class, int.class}, void.class);
            return;
        }
        boolean isLogin = mSpipe.isLogin();
        if (isLogin != mIsLogin) {
            mIsLogin = isLogin;
            String action = mIsLogin ? "login" : "logout";
            try {
                JSONObject result = new JSONObject();
                result.put("code", 1);
                sendEventMsg(action, result);
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 34617,
                new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 34617,
                    new Class[0], void.class);
            return;
        }
        super.onDestroy();
        try {
            SubscribeManager.instance().removeWeakListener(this);
        } catch (Throwable e) {
        }
        Context context = null;
        if (mContextRef != null) {
            context = mContextRef.get();
        }
        if (context != null && mMonitorPageState) {
            SpipeUserMgr.getInstance(context).removeWeakClient(this);
        }
        if (mSpipe != null) {
            mSpipe.removeAccountListener(this);
        }
        if (isAddEventListener) {
            if (context != null) {
                UpdateItemMgr.getInstance(context).removeClient(this);
                UpdateItemMgr.getInstance(context).unregisterUpdateItemDeleteClient(this);
            }
            SpipeData.instance().removeUserUpdateListener(this);
            CallbackCenter.removeCallback(BaseAppData.TYPE_UPDATE_ACTION, mUpdateCallback);
            isAddEventListener = false;
        }
    }

    /**
     * Empty listener callbacks; the interfaces require them, but this class does nothing with
     * them.
     */
    @Override
    public void onUserLoaded(int action, BaseUser baseUser) {
    }

    @Override
    public void onUserActionDone(int action, int error, BaseUser baseUser) {
    }

    @Override
    public void onUpdateItemLoaded(long id, UpdateItemRef<UpdateItem> ref) {
    }

    @Override
    public void onUpdateItemRefreshed(long id) {
    }

    /**
     * Empty hooks called from mUpdateCallback; as public methods they can be overridden.
     */
    public void onForwardEvent(UpdateItem item) {
    }

    public void onPostCommentEvent(long id, UpdateComment comment) {
    }

    public void onPostCommentEvent(long id) {
    }

    @Override
    public void onUpdateCommentDeleted(long updateId, long commentId) {
    }

    @Override
    public void onArticleDeleted(long id, Set<Long> succesIdList) {
    }

    /**
     * Stored by setSrcLabel and returned by getSrcLabel; nothing else here reads it.
     */
    protected String mSrcLabel;

    /**
     * Sends a "page_state_change" event with type, id and status to this page. Nothing is sent
     * unless this page enabled monitoring, or when the id is not positive or the type is null.
     */
    public void trySendAction(String type, long id, int status) {
        if (PatchProxy.isSupport(new Object[]{type, id, status}, this, changeQuickRedirect, false,
                34618, new Class[]{String.class, long.class, int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{type, id, status}, this, changeQuickRedirect,
                    false, 34618, new Class[]{String.class, long.class, int.class}, void.class);
            return;
        }
        if (id <= 0 || type == null) {
            return;
        }
        if (mMonitorPageState) {
            try {
                JSONObject result = new JSONObject();
                result.put("type", type);
                result.put("id", id);
                result.put("status", status);
                sendEventMsg("page_state_change", result);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Needs a positive "id" and a "status" of 0 or 1; "status" defaults to -1 so that a missing
     * value is rejected. Native side effects run only while the activity is active. The relay loop
     * below runs either way, sending the change to every TTAndroidObject in sInsts, skipping this
     * one when noSelf is set. Each receiver emits only if it monitors page state.
     */
    private void trySyncAction(final String type, JSONObject data, boolean noSelf) {
        if (PatchProxy.isSupport(new Object[]{type, data, new Byte(noSelf ? (byte) 1 : (byte) 0)}, this,
                changeQuickRedirect, false, 34619,
                new Class[]{String.class, JSONObject.class, boolean.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{type, data, new Byte(noSelf ? (byte) 1 : (byte) 0)},
                    this, changeQuickRedirect, false, 34619,
                    new Class[]{String.class, JSONObject.class, boolean.class}, void.class);
            return;
        }
        long id = 0;
        int status = -1;
        if (data != null) {
            id = optLong(data, "id");
            status = data.optInt("status", -1);
        }
        if (id > 0 && (status == 0 || status == 1)) {
            if (isActivityActivie()) {
                // 同步订阅状态
                if ("pgc_action".equals(type)) {
                    boolean subscribe = (status == 1);
                    CallbackCenter.notifyCallback(BaseAppData.TYPE_SUBSCRIBE_PGC_ADD_OR_DELTE,
                            BaseAppData.TYPE_SUBSCRIBE_PGC_ADD_OR_DELTE, subscribe, id);
                    SubscribeManager.instance().subscribeHook(id, subscribe);
                    FollowStateChangeEvent.notifyFollowStateChange(id, subscribe);
                } else if ("forum_action".equals(type)) {
                } else if ("concern_action".equals(type)) {
                    boolean follow = (status == 1);
                    String source = data.optString("from", "");
                    JSONObject object = new JSONObject();
                    try {
                        object.put("concern_id", id);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    Context context = mContextRef.get();
                    // A non-empty "from" is appended after an underscore. For example, "feed" logs
                    // "follow_feed" and no "from" logs "follow".
                    if (!StringUtils.isEmpty(source)) {
                        source = "_" + source;
                    }
                    MobClickCombiner.onEvent(context, "concern_page", (follow ? "follow" : "unfollow") + source, id, 0, object);
                    FollowStateChangeEvent.notifyFollowStateChange(id, follow);
                } else if ("wenda_rm".equals(type)) {
                } else if ("wenda_digg".equals(type)) {
                    // Turned on so that the trySendAction in the response handler reaches this
                    // page too.
                    mMonitorPageState = true;
                    final Context context = mContextRef.get();
                    String eventType = "";
                    if (context instanceof ILogEventContext) {
                        eventType = ((ILogEventContext) context).getEventName();
                    }
                    final long groupId = id;
                    TopicDependManager.getInstance().diggAnswer(String.valueOf(id), eventType, mApiParams,
                            new Callback<ActionResponse>() {
                                @Override
                                public void onResponse(Call<ActionResponse> call, SsResponse<ActionResponse> response) {
                                    if (PatchProxy.isSupport(new Object[]{call, response}, this, changeQuickRedirect, false,
                                            34639, new Class[]{Call.class, SsResponse.class}, void.class)) {
                                        PatchProxy.accessDispatch(new Object[]{call, response}, this,
                                                changeQuickRedirect, false, 34639, new Class[]{Call.class, SsResponse.class}, void.class);
                                        return;
                                    }
                                    // Once the server accepts, this page receives status 1 and the
                                    // digg-bury callback gets 1. The bury path below sends 2.
                                    trySendAction(type, groupId, 1);
                                    CallbackCenter.notifyCallback(BaseAppData.TYPE_DIGG_BURY_CHANGE, groupId, 1);
                                }

                                @Override
                                public void onFailure(Call<ActionResponse> call, Throwable t) {
                                    if (PatchProxy.isSupport(new Object[]{call, t}, this, changeQuickRedirect, false,
                                            34640, new Class[]{Call.class, Throwable.class}, void.class)) {
                                        PatchProxy.accessDispatch(new Object[]{call, t}, this,
                                                changeQuickRedirect, false, 34640, new Class[]{Call.class, Throwable.class}, void.class);
                                        return;
                                    }
                                    new SimpleError(context, R.string.digg_fail).onErrorResponse(t);
                                }
                            });
                } else if ("wenda_bury".equals(type)) {
                    mMonitorPageState = true;
                    final Context context = mContextRef.get();
                    String eventType = "";
                    if (context instanceof ILogEventContext) {
                        eventType = ((ILogEventContext) context).getEventName();
                    }
                    final long groupId = id;
                    TopicDependManager.getInstance().buryAnswer(String.valueOf(id), eventType, mApiParams,
                            new Callback<ActionResponse>() {
                                @Override
                                public void onResponse(Call<ActionResponse> call, SsResponse<ActionResponse> response) {
                                    if (PatchProxy.isSupport(new Object[]{call, response}, this, changeQuickRedirect, false,
                                            34641, new Class[]{Call.class, SsResponse.class}, void.class)) {
                                        PatchProxy.accessDispatch(new Object[]{call, response}, this,
                                                changeQuickRedirect, false, 34641, new Class[]{Call.class, SsResponse.class}, void.class);
                                        return;
                                    }
                                    trySendAction(type, groupId, 1);
                                    CallbackCenter.notifyCallback(BaseAppData.TYPE_DIGG_BURY_CHANGE, groupId, 2);
                                }

                                @Override
                                public void onFailure(Call<ActionResponse> call, Throwable t) {
                                    if (PatchProxy.isSupport(new Object[]{call, t}, this, changeQuickRedirect, false,
                                            34642, new Class[]{Call.class, Throwable.class}, void.class)) {
                                        PatchProxy.accessDispatch(new Object[]{call, t}, this,
                                                changeQuickRedirect, false, 34642, new Class[]{Call.class, Throwable.class}, void.class);
                                        return;
                                    }
                                    new SimpleError(context, R.string.bury_fail).onErrorResponse(t);
                                }
                            });
                } else if ("donate_action".equals(type)) {
                } else if ("block_action".equals(type)) {
                    // Reads the blocked user from "uid", not "id". The relay below still uses
                    // "id".
                    boolean isBlock = (data.optInt("status") == 1);
                    long uid = data.optLong("uid");
                    Context context = mContextRef.get();
                    if (context != null && uid > 0) {
                        UpdateItemMgr.getInstance(context).onUserBlockChange(uid, isBlock);
                    }
                } else if ("stock_action".equals(type)) {
                    boolean follow = (status == 1);
                    Context context = mContextRef.get();
                    FollowStateChangeEvent.notifyFollowStateChange(id, follow);
                } else if ("live_follow_action".equals(type)) {
                    boolean follow = (status == 1);
                    Context context = mContextRef.get();
                    FollowStateChangeEvent.notifyFollowStateChange(id, follow);
                }
            }
            // Runs even when this activity is inactive, so other pages stay in sync.
            for (BaseTTAndroidObject i : sInsts) {
                if (!(i instanceof TTAndroidObject)) {
                    continue;
                }
                TTAndroidObject object = (TTAndroidObject) i;
                if (noSelf && object == this) {
                    continue;
                }
                object.trySendAction(type, id, status);
            }
        }
    }

    @Override
    public boolean isSafeDomain(String url) {
        if (PatchProxy.isSupport(new Object[]{url}, this, changeQuickRedirect, false, 34620,
                new Class[]{String.class}, boolean.class)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{url}, this, changeQuickRedirect,
                    false, 34620, new Class[]{String.class}, boolean.class);
        }
        if (url != null && url.startsWith("file:///android_asset/article/")) {
            return true;
        }
        if (!TTUtils.isHttpUrl(url)) {
            return false;
        }
        try {
            String host = Uri.parse(url).getHost();
            if (host == null)
                return false;
            if (UrlHelper.isValidHost(host)) {
                return true;
            }
        } catch (Exception e) {
            Logger.throwException(e);
        }
        return super.isSafeDomain(url);
    }

    @Override
    public boolean canClosePage(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 34621,
                new Class[]{Context.class}, boolean.class)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect,
                    false, 34621, new Class[]{Context.class}, boolean.class);
        }
        if (context instanceof BaseDiscoverActivity) {
            return true;
        }
        if (context instanceof IProfileActivity) {
            return true;
        }
        boolean res = context instanceof IPgcSearchActivity;
        if (res) {
            return true;
        }
        return super.canClosePage(context);
    }

    public void setForumKey(String key) {
        mForumKey = key;
    }

    /**
     * Reads the value as text, so both 123 and "123" give 123. A null object, a missing key or
     * text such as "12.5" gives 0, because NumberFormatException is caught.
     */
    public static long optLong(JSONObject object, String name) {
        if (PatchProxy.isSupport(new Object[]{object, name}, null, changeQuickRedirect, true,
                34622, new Class[]{JSONObject.class, String.class}, long.class)) {
            return (Long) PatchProxy.accessDispatch(new Object[]{object, name}, null, changeQuickRedirect,
                    true, 34622, new Class[]{JSONObject.class, String.class}, long.class);
        }
        if (object == null) {
            return 0;
        }
        String value = object.optString(name);
        long longVal = 0;
        try {
            longVal = Long.valueOf(value);
        } catch (NumberFormatException e) {
            // ignore
        }
        return longVal;
    }

    @Override
    public void setSrcLabel(String srcLabel) {
        mSrcLabel = srcLabel;
    }

    public String getSrcLabel() {
        return mSrcLabel;
    }

    public void setImpressionManager(TTImpressionManager manager) {
        mImpressionManager = manager;
    }

    /**
     * Fallback item id used in logs when the page url's item_id is "0"; setArticleGroupId sets it.
     */
    private long mItemId;

    public void setArticleGroupId(long id) {
        mItemId = id;
    }

    @Override
    public String getJSAppName() {
        return "NewsArticle";
    }

    /**
     * Always follows, never unfollows, and always returns true. Failures write code 0. On success
     * result stays empty and the real answer comes through the queued callback id. Unlike
     * followAction, it does not check for a pending request on the same id. A collected context
     * returns true with an empty result.
     */
    private boolean followNativeProfile(JSONObject params, JSONObject result, String callbackId)
            throws JSONException {
        if (PatchProxy.isSupport(new Object[]{params, result, callbackId}, this,
                changeQuickRedirect, false, 34623,
                new Class[]{JSONObject.class, JSONObject.class, String.class}, boolean.class)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{params, result, callbackId},
                    this, changeQuickRedirect, false, 34623,
                    new Class[]{JSONObject.class, JSONObject.class, String.class}, boolean.class);
        }
        Context context = mContextRef.get();
        if (context == null) {
            return true;
        }
        if (!NetworkUtils.isNetworkAvailable(context)) {
            ToastUtils.showToast(context, R.string.ss_error_no_connections,
                    R.drawable.close_popup_textpage);
            result.put("code", 0);
            return true;
        }
        long id = 0;
        if (params != null) {
            id = optLong(params, "id");
        }
        if (id <= 0 || !isCurrentActivityActivie()) {
            result.put("code", 0);
            return true;
        }
        if (!mMonitorPageState) {
            mMonitorPageState = true;
            SpipeUserMgr.getInstance(context).addWeakClient(this);
        }
        BaseUser user = new BaseUser(id);
        addCallBackId(id, callbackId);
        String eventType = null;
        if (context instanceof ILogEventContext) {
            eventType = ((ILogEventContext) context).getEventName();
        }
        SpipeUserMgr.getInstance(context).followUser(user, true, eventType);
        return true;
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 34624,
                new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 34624,
                    new Class[0], void.class);
            return;
        }
        super.onResume();
        if (isNeedLoginSignRedPacket) {
            checkPendingLoginSignRedPacket();
            isNeedLoginSignRedPacket = false; // 登录回来之后，恢复默认值
        }
    }

    /**
     * 通过H5触发签到领红包
     */
    private void loginSignRedPacket() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 34625,
                new Class[]{}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 34625,
                    new Class[]{}, void.class);
            return;
        }
        Activity activity = getActivityCtx();
        if (activity == null) {
            return;
        }
        IAccountManager accountService = ServiceManager.getService(IAccountManager.class);
        Bundle bundle = new Bundle();
        bundle.putBoolean("key_full_screen", AppData.inst().getAppSettings().isCalendarActivityFullScreen());
        bundle.putString("key_hint_text", activity.getString(R.string.sign_red_packet_login_hint));
        bundle.putString("key_login_from", "sign_red_packet");
        bundle.putString("key_login_detail_from", SignRedPacketHelper.getsInstance().getClickFrom());
        accountService.redpacketLogin(activity, bundle);
        isNeedLoginSignRedPacket = true;
        SignRedPacketHelper.getsInstance().sendSignRedPacketLoginEvent();
    }

    /**
     * true only between loginSignRedPacket and the next onResume.
     */
    private boolean isNeedLoginSignRedPacket = false;

    /**
     * 检查弹过登录框之后，是否真的有登录，用于控制页面的关闭
     */
    private void checkPendingLoginSignRedPacket() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 34626,
                new Class[]{}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 34626,
                    new Class[]{}, void.class);
            return;
        }
        Context context = null;
        if (mContextRef != null) {
            context = mContextRef.get();
        }
        if (context == null) {
            return;
        }
        if(context instanceof Activity) {
            Activity activity = (Activity)context;
            if(mSpipe != null && mSpipe.isLogin() && ComponentUtil.isActive(activity) && canClosePage(context)) {
                SignRedPacketHelper.getsInstance().goToSignRedPacketPage(context, false, "login_page", false);
                activity.finish();
            }
        }
    }

    /**
     * Needs a positive id and a context. For a comment type with a non-empty "digg_count", it
     * publishes the adjusted count from DiggUtils.getSafeCount(true, count). An action of type 0,
     * with the id as both update and comment id, is started only if the update-detail module is
     * present. result is never written.
     */
    private void updateDigg(JSONObject params, JSONObject result) {
        if (PatchProxy.isSupport(new Object[]{params, result}, this, changeQuickRedirect, false,
                34627, new Class[]{JSONObject.class, JSONObject.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{params, result}, this, changeQuickRedirect, false,
                    34627, new Class[]{JSONObject.class, JSONObject.class}, void.class);
            return;
        }
        long groupId = optLong(params, "id");
        Context context = null;
        if (mContextRef != null) {
            context = mContextRef.get();
        }
        if (groupId > 0 && context != null) {
            UpdateActionData data = null;
            int commentType = params.optInt("type");
            String countStr = params.optString("digg_count");
            int count = MiscUtils.parseInt(countStr, 0);
            if (sDongtaiCommentTypeSet.contains(commentType) && !StringUtils.isEmpty(countStr)) {
                notifyDiggCount(DiggUtils.getSafeCount(true, count), true, groupId);
            }

            data = new UpdateActionData(0);
            data.setUpdateId(groupId);
            data.setCommentId(groupId);

            if (ModuleManager.getModuleOrNull(IUpdateDetailDepend.class) != null) {
                ModuleManager.getModuleOrNull(IUpdateDetailDepend.class).startUpdateActionThread(context, data);
            }
        }
    }


    /**
     * notify 更新数据
     */
    private void notifyDiggCount(int count, boolean digg, long groupId) {
        if (PatchProxy.isSupport(new Object[]{new Integer(count), new Byte(digg ? (byte) 1 : (byte) 0), new Long(groupId)}, this, changeQuickRedirect, false,
                34628, new Class[]{int.class, boolean.class, long.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(count), new Byte(digg ? (byte) 1 : (byte) 0), new Long(groupId)}, this, changeQuickRedirect, false,
                    34628, new Class[]{int.class, boolean.class, long.class}, void.class);
            return;
        }
        if (count >= 0) {
            CallbackCenter.notifyCallback(BaseAppData.TYPE_COMMENT_EXTRA_INFO_CHANGED,
                    BaseAppData.TYPE_COMMENT_EXTRA_INFO_CHANGED, groupId, -1, count, digg);
        }
    }


    /**
     * Logs "comment_undigg" for comment types, after publishing the adjusted count when
     * "digg_count" is present, and "rt_unlike" for post types; any other type is not logged. With
     * a positive id and a context, it then starts a type-5 action and calls
     * onUpdateCancelDiggEvent.
     */
    private void deleteDigg(JSONObject params, JSONObject result) {
        if (PatchProxy.isSupport(new Object[]{params, result}, this, changeQuickRedirect, false,
                34629, new Class[]{JSONObject.class, JSONObject.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{params, result}, this, changeQuickRedirect, false,
                    34629, new Class[]{JSONObject.class, JSONObject.class}, void.class);
            return;
        }
        long groupId = optLong(params, "id");
        String countStr = params.optString("digg_count");
        int count = MiscUtils.parseInt(countStr, 0);

        Bundle bundle = new Bundle();
        bundle.putString("enter_from", "profile");
        bundle.putString("category_name", "profile");
        bundle.putString("position", "detail");
        bundle.putLong("user_id", optLong(params,"user_id"));
        int commentType = params.optInt("type");
        if (sDongtaiCommentTypeSet.contains(commentType)) {
            if (!StringUtils.isEmpty(countStr)) {
                notifyDiggCount(DiggUtils.getSafeCount(false, count), false, groupId);
            }
            bundle.putLong("comment_id", groupId);
            AppLogNewUtils.onEventV3Bundle("comment_undigg", bundle);
        } else if (sPostTypeSet.contains(commentType)) {
            bundle.putLong("group_id", groupId);
            bundle.putLong("item_id", groupId);
            AppLogNewUtils.onEventV3Bundle("rt_unlike", bundle);
        }

        Context context = null;
        if (mContextRef != null) {
            context = mContextRef.get();
        }
        if (groupId > 0 && context != null) {
            UpdateActionData data = new UpdateActionData(5);
            data.setUpdateId(groupId);
            data.setCommentId(groupId);
            if (ModuleManager.getModuleOrNull(IUpdateDetailDepend.class) != null) {
                ModuleManager.getModuleOrNull(IUpdateDetailDepend.class).startUpdateActionThread(context, data);
            }
            onUpdateCancelDiggEvent(groupId);
        }
    }

    /**
     * Sends the request and calls onUpdateDiggEvent right away without waiting; both response
     * handlers only log in debug builds.
     */
    private void ugcVideoDigg(JSONObject params) {
        if (PatchProxy.isSupport(new Object[]{params}, this, changeQuickRedirect, false,
                34630, new Class[]{JSONObject.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{params}, this, changeQuickRedirect, false,
                    34630, new Class[]{JSONObject.class}, void.class);
            return;
        }
        long groupId = optLong(params, "id");
        if (groupId <= 0) {
            return;
        }
        TopicDependManager.getInstance().diggUGCVideo(groupId, new Callback<UGCVideoActionResponse>() {
            @Override
            public void onResponse(Call<UGCVideoActionResponse> call, SsResponse<UGCVideoActionResponse> response) {
                if (PatchProxy.isSupport(new Object[]{call, response}, this, changeQuickRedirect, false,
                        34643, new Class[]{Call.class, SsResponse.class}, void.class)) {
                    PatchProxy.accessDispatch(new Object[]{call, response}, this, changeQuickRedirect, false,
                            34643, new Class[]{Call.class, SsResponse.class}, void.class);
                    return;
                }
                /**
                 * 不需要刷新的
                 */
                if (Logger.debug()) {
                    Logger.e("BrowserBaseTTAndroidObject", "digg onResponse");
                }
            }

            @Override
            public void onFailure(Call<UGCVideoActionResponse> call, Throwable t) {
                if (PatchProxy.isSupport(new Object[]{call, t}, this, changeQuickRedirect, false,
                        34644, new Class[]{Call.class, Throwable.class}, void.class)) {
                    PatchProxy.accessDispatch(new Object[]{call, t}, this, changeQuickRedirect, false,
                            34644, new Class[]{Call.class, Throwable.class}, void.class);
                    return;
                }
                /**
                 * 不需要处理
                 */
                if (Logger.debug()) {
                    Logger.e("BrowserBaseTTAndroidObject", "digg onFailure");
                }
            }
        });
        onUpdateDiggEvent(groupId);
    }


    /**
     * Logs "rt_unlike" before sending the cancel request, and calls onUpdateCancelDiggEvent right
     * away. The request goes through ModuleManager.getModule(ITopicDepend.class) rather than
     * TopicDependManager.
     */
    private void deleteUgcVideoDigg(JSONObject params) {
        if (PatchProxy.isSupport(new Object[]{params}, this, changeQuickRedirect, false,
                34631, new Class[]{JSONObject.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{params}, this, changeQuickRedirect, false,
                    34631, new Class[]{JSONObject.class}, void.class);
            return;
        }
        long groupId = optLong(params, "id");
        if (groupId <= 0) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("enter_from", "profile");
        bundle.putString("category_name", "profile");
        bundle.putString("position", "detail");
        bundle.putLong("user_id", optLong(params,"user_id"));
        bundle.putLong("group_id", groupId);
        bundle.putLong("item_id", groupId);
        AppLogNewUtils.onEventV3Bundle("rt_unlike", bundle);
        ModuleManager.getModule(ITopicDepend.class).cancelDiggUGCVideo(groupId, new Callback<UGCVideoActionResponse>() {
            @Override
            public void onResponse(Call<UGCVideoActionResponse> call, SsResponse<UGCVideoActionResponse> response) {
                if (PatchProxy.isSupport(new Object[]{call, response}, this, changeQuickRedirect, false,
                        34645, new Class[]{Call.class, SsResponse.class}, void.class)) {
                    PatchProxy.accessDispatch(new Object[]{call, response}, this, changeQuickRedirect, false,
                            34645, new Class[]{Call.class, SsResponse.class}, void.class);
                    return;
                }
                /**
                 * 不需要刷新的
                 */
                if (Logger.debug()) {
                    Logger.e("BrowserBaseTTAndroidObject", "cancel digg onResponse");
                }
            }

            @Override
            public void onFailure(Call<UGCVideoActionResponse> call, Throwable t) {
                if (PatchProxy.isSupport(new Object[]{call, t}, this, changeQuickRedirect, false,
                        34646, new Class[]{Call.class, Throwable.class}, void.class)) {
                    PatchProxy.accessDispatch(new Object[]{call, t}, this, changeQuickRedirect, false,
                            34646, new Class[]{Call.class, Throwable.class}, void.class);
                    return;
                }
                /**
                 * 不需要处理
                 */
                if (Logger.debug()) {
                    Logger.e("BrowserBaseTTAndroidObject", "cancel digg onFailure");
                }
            }
        });
        onUpdateCancelDiggEvent(groupId);
    }


    /**
     * Empty hooks called after digg changes from this class and from mUpdateCallback.
     */
    public void onUpdateDiggEvent(long groupId) {}

    public void onUpdateCancelDiggEvent(long groupId) {}

    /**
     * Needs params and a live activity; the dialog itself comes from the IProfileManager service.
     */
    private void showProfileMoreDialog(JSONObject params){
        if (PatchProxy.isSupport(new Object[]{params}, this, changeQuickRedirect, false,
                34632, new Class[]{JSONObject.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{params}, this, changeQuickRedirect, false,
                    34632, new Class[]{JSONObject.class}, void.class);
            return;
        }
        Activity activity = getActivityCtx();
        if (params == null || activity == null) {
            return;
        }
        ServiceManager.getService(IProfileManager.class)
                .showProfileMoreDialog(activity, params);
    }

    /**
     * 发送JS Bridge事件
     * @param key 事件类型
     */
    private void sendJsBridgeEvent(String key){
        if (PatchProxy.isSupport(new Object[]{key}, this, changeQuickRedirect, false,
                34633, new Class[]{String.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{key}, this, changeQuickRedirect, false,
                    34633, new Class[]{String.class}, void.class);
            return;
        }
        AppLogNewUtils.onEventV3(key, new JSONObject());
    }

    @Override
    public boolean isFixAppLog() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 34634,
                new Class[0], boolean.class)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect,
                    false, 34634, new Class[0], boolean.class);
        }
        return AppData.inst().getAppSettings().isFixAppLog();
    }
}
