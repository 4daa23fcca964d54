/*
 * Serves rank data calls and a group check for the current mini app, running the network work on
 * the scheduled executor from ThreadPools. handleRequest and handleResponse each wrap a
 * RankDataTask named "getRankData" or "setRankData" and send its outcome to a RankDataCallback
 * built around the caller's listener. handleEvent gathers aid, app id and session, and stops with
 * onSessionInvalid if any of them is empty. Otherwise it POSTs them with the group id to the rank
 * group URL and maps the response body onto the AuthCallback methods.
 */
package com.bytedance.bdp;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.tt.miniapp.AppbrandConstant;
import com.tt.miniapp.manager.RequestManager;
import com.tt.miniapphost.AppBrandLogger;
import com.tt.miniapphost.AppbrandApplication;
import com.tt.miniapphost.AppbrandContext;
import com.tt.miniapphost.entity.AppInfoEntity;
import com.tt.miniapphost.entity.InitParams;
import com.tt.miniapphost.monitor.AppBrandMonitor;
import com.tt.miniapphost.util.JsonBuilder;

import org.json.JSONObject;

public class RankServiceImpl extends RankService {
    public static ChangeQuickRedirect changeQuickRedirect;

    public RankServiceImpl(BaseTask apiContext) {
        super(apiContext);
    }

    @Override
    public void handleRequest(JSONObject params, RankCallback listener) {
        // When a Robust patch is registered, PatchProxy runs it in place of this body; the same
        // pattern guards every method here.
        if (PatchProxy.isSupport(new Object[]{params, listener}, this, changeQuickRedirect, false, 8010, new Class[]{JSONObject.class, RankCallback.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{params, listener}, this, changeQuickRedirect, false, 8010, new Class[]{JSONObject.class, RankCallback.class}, Void.TYPE);
            return;
        }
        // Only schedules the task and returns at once; the result arrives later through
        // RankDataCallback, not on the calling thread.
        AsyncTask3.create(new RankDataTask(this, "getRankData", params)).subscribeOn(ThreadPools.scheduledExecutor()).subscribe(new RankDataCallback(this, listener));
    }

    @Override
    public void handleResponse(JSONObject params, RankCallback listener) {
        if (PatchProxy.isSupport(new Object[]{params, listener}, this, changeQuickRedirect, false, 8011, new Class[]{JSONObject.class, RankCallback.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{params, listener}, this, changeQuickRedirect, false, 8011, new Class[]{JSONObject.class, RankCallback.class}, Void.TYPE);
            return;
        }
        // Differs from handleRequest only in the "setRankData" name given to RankDataTask.
        AsyncTask3.create(new RankDataTask(this, "setRankData", params)).subscribeOn(ThreadPools.scheduledExecutor()).subscribe(new RankDataCallback(this, listener));
    }

    @Override
    public void handleEvent(String groupId, AuthCallback listener) {
        if (PatchProxy.isSupport(new Object[]{groupId, listener}, this, changeQuickRedirect, false, 8012, new Class[]{String.class, AuthCallback.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{groupId, listener}, this, changeQuickRedirect, false, 8012, new Class[]{String.class, AuthCallback.class}, Void.TYPE);
            return;
        }
        final String tag = "RankServiceImpl";
        String defaultValue = "";
        InitParams initParams = AppbrandContext.getInst().getInitParams();
        // Missing init params or app info fall back to the empty string, which then fails the
        // emptiness check below rather than throwing.
        final String aid = initParams != null ? initParams.getAid() : defaultValue;
        AppInfoEntity appInfo = AppbrandApplication.getInst().getAppInfo();
        String appId = appInfo != null ? appInfo.appId : defaultValue;
        final String session = SessionUtil.getSession(appId);
        try {
            if (TextUtils.isEmpty(session) || TextUtils.isEmpty(aid) || TextUtils.isEmpty(appId)) {
                // the session token is masked before it is logged or reported
                String logError = String.format("session = %s aId = %s appId = %s", new Object[]{TextUtils.isEmpty(session) ? session : "***", aid, appId});
                AppBrandMonitor.event("mp_start_error", new JsonBuilder().put("errCode", 2006).build(), null, new JsonBuilder().put("errMsg", logError).build());
                AppBrandLogger.e(tag, logError);
                // Invalid parameters reach the caller only through onSessionInvalid, and no request
                // is sent.
                listener.onSessionInvalid(session, aid, appId);
                return;
            }
            // The request is built here on the caller's thread, but it is sent only inside the
            // task below.
            final HttpRequest build = new HttpRequest(AppbrandConstant.OpenApi.getInst().getRankGroupUrl(), "POST", true);
            build.addParam("aid", (Object) aid);
            build.addParam("appid", (Object) appId);
            build.addParam("session", (Object) session);
            build.addParam("group_id", (Object) groupId);
            AsyncTask3 task = AsyncTask3.create(new TaskCallable<Object>() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public Object call() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8013, new Class[0], Object.class)) {
                        return PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8013, new Class[0], Object.class);
                    }
                    // Blocks the executor thread until the request returns; getData is the body
                    // text that onResult parses.
                    String requestResult = RequestManager.getInst().request(build).getData();
                    AppBrandLogger.d(tag, "requestResult = " + requestResult);
                    return requestResult;
                }
            });
            // subscribeOn selects the scheduled executor that runs call.
            task.subscribeOn(ThreadPools.scheduledExecutor());
            task.subscribe(new Callback2.ResultIgnoringCallback<Object>() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onResult(Object obj) {
                    if (PatchProxy.isSupport(new Object[]{obj}, this, changeQuickRedirect, false, 8015, new Class[]{Object.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{obj}, this, changeQuickRedirect, false, 8015, new Class[]{Object.class}, Void.TYPE);
                        return;
                    }
                    // The object is the String returned by call above.
                    String requestResult = (String) obj;
                    try {
                        // A null or empty body reports onResultEmpty rather than a failure. A body
                        // that is not valid JSON ends in onException.
                        if (!TextUtils.isEmpty(requestResult)) {
                            JSONObject json = new JSONObject(requestResult);
                            // A missing error field defaults to -1, so only an explicit 0 counts
                            // as success. Any other code goes to onRequestFailed with the server message.
                            int optInt = json.optInt("error", -1);
                            // For example, {"error":0} calls onSuccess, and
                            // {"error":5,"message":"m"} calls onRequestFailed("m", 5). A body with
                            // no error key calls onRequestFailed with -1, and a missing message
                            // comes through as "".
                            if (optInt == 0) {
                                listener.onSuccess();
                            } else {
                                listener.onRequestFailed(json.optString("message"), optInt);
                            }
                            // Returning here means onResultEmpty below is reached only for a null
                            // or empty body.
                            return;
                        }
                        listener.onResultEmpty();
                    } catch (Exception e) {
                        // This catch also covers exceptions thrown by the listener's own
                        // callbacks, so an onSuccess that throws is followed by onException.
                        AppBrandLogger.e(tag, e);
                        listener.onException(e);
                    }
                }

                @Override
                public void onError(Throwable th) {
                    if (PatchProxy.isSupport(new Object[]{th}, this, changeQuickRedirect, false, 8014, new Class[]{Throwable.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{th}, this, changeQuickRedirect, false, 8014, new Class[]{Throwable.class}, Void.TYPE);
                        return;
                    }
                    // Failures reported by the task arrive here and reach the listener through
                    // onException, just like a parse failure.
                    AppBrandLogger.e(tag, th);
                    listener.onException(th);
                }
            });
        } catch (Exception e) {
            // Catches failures while building or scheduling the request, and also any exception
            // thrown by onSessionInvalid, and passes them to onException.
            AppBrandLogger.e(tag, e);
            listener.onException(e);
        }
    }
}
