/*
 * Builds JSON reports about failed account requests and sends them to
 * MonitorToutiao.monitorStatusRate through one lazily created shared instance. Both reporting
 * methods put the same nine keys into a JSONObject, take the user id and login state from
 * SpipeData and the device id from AppLogNewUtils, and pass the caller's status as a separate
 * argument. monitorAccountError reports only while a user is logged in and files under the session
 * service name, while monitorAccountEventError reports whether or not anyone is logged in and
 * files under the event service name. Each public method first asks PatchProxy whether
 * accessDispatch should take the call, and runs its own body only when it should not.
 */
package com.ss.android.account.utils;

import com.bytedance.article.common.monitor.MonitorToutiao;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.account.SpipeData;
import com.ss.android.calendar.applog.AppLogNewUtils;

import org.json.JSONObject;

public class AccountMonitorUtil {
    /**
     * Read by PatchProxy.isSupport at the top of each public method; when that check passes, the
     * method returns through accessDispatch and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Filled on the first inst() call and returned by every later one.
     */
    private static AccountMonitorUtil instance;
    /**
     * Service name used by monitorAccountEventError; SERVICE_EXPIRE_SESSION goes with
     * monitorAccountError.
     */
    private static final String SERVICE_LOGIN = "tt_user_event";
    private static final String SERVICE_EXPIRE_SESSION = "tt_user_invalidateSession";
    /**
     * Written as the "type" value in every report from either method.
     */
    private static final String TYPE = "user_account";

    /**
     * Event codes run from 20 to 32 with no gaps or repeats.
     */
    public static final int EVENT_BIND_MOBILE = 20;
    public static final int EVENT_CHANGE_PASSWORD= 21;
    public static final int EVENT_CHECK_NAME = 22;
    public static final int EVENT_LOGIN_CODE = 23;
    public static final int EVENT_LOGIN_EMAIL = 24;
    public static final int EVENT_LOGIN_PASSWORD = 25;
    public static final int EVENT_REFRESH_CODE = 26;
    public static final int EVENT_REQUEST_CODE = 27;
    public static final int EVENT_RESET_PASSWORD = 28;
    public static final int EVENT_UPLOAD_IMAGE = 29;
    public static final int EVENT_QUICK_LOGIN = 30;
    public static final int EVENT_LOGIN_OTHER = 31;
    public static final int EVENT_CHANGE_NAME= 32;

    public static final int STATUS_LOGOUT = 0;
    public static final int STATUS_MSG = 1;
    public static final int STATUS_DONGTAI = 2;
    public static final int STATUS_SHARE = 3;
    public static final int STATUS_FEEDBACK = 4;
    public static final int STATUS_SOCIAL = 5;
    public static final int STATUS_FOLLOW = 6;
    public static final int STATUS_USERINFO = 7;
    public static final int STATUS_MODIFY_USERINFO = 8;
    public static final int STATUS_FEED = 9;
    public static final int STATUS_CONTACTS = 10;
    public static final int STATUS_ACCOUNT = 11;
    public static final int STATUS_ALL = 12;

    private AccountMonitorUtil() {}

    public static AccountMonitorUtil inst() {
        // The same constant and argument list go to both isSupport and accessDispatch, and each
        // method passes its own constant.
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 32607, new Class[0], AccountMonitorUtil.class)) {
            return (AccountMonitorUtil)PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 32607, new Class[0], AccountMonitorUtil.class);
        } else {
            // The unlocked check skips the lock once the instance exists, and the second check
            // inside the lock stops two threads that both saw null from each creating one.
            if(instance == null) {
                synchronized (AccountMonitorUtil.class) {
                    if(instance == null) {
                        instance = new AccountMonitorUtil();
                    }
                }
            }
            return instance;
        }
    }

    /**
     *
     * @param api 接口url
     * @param status 状态
     * @param event 事件--如login ,logout等
     * @param errorCode 错误码
     * @param errorMsg 错误信息
     * @param content 服务器放回内容
     */
    public void monitorAccountError(String api, int status, String event, int errorCode,
            String errorMsg, String content) {
        if (PatchProxy.isSupport(new Object[]{api, new Integer(status), event, new Integer(errorCode), errorMsg, content}, this, changeQuickRedirect, false, 32608, new Class[]{String.class, Integer.TYPE, String.class, Integer.TYPE, String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{api, new Integer(status), event, new Integer(errorCode), errorMsg, content}, this, changeQuickRedirect, false, 32608, new Class[]{String.class, Integer.TYPE, String.class, Integer.TYPE, String.class, String.class}, Void.TYPE);
        } else {
            // Any exception from building the JSON or from the monitor call is caught and dropped,
            // so reporting never throws into the caller's error handling.
            try {
                // When no user is logged in nothing is built or sent.
                if(SpipeData.instance().isLogin()) {
                    JSONObject object = new JSONObject();
                    object.put("type", TYPE);
                    object.put("uid", SpipeData.instance().getUserId());
                    object.put("did", AppLogNewUtils.getDid());
                    object.put("api", api);
                    object.put("event", event);
                    object.put("errorCode", errorCode);
                    // A constant true, because this branch only runs after isLogin() returned
                    // true.
                    object.put("isLogin", true);
                    object.put("errorMsg", errorMsg);
                    object.put("content", content);
                    // status travels as its own argument rather than inside the JSON.
                    MonitorToutiao.monitorStatusRate(SERVICE_EXPIRE_SESSION, status, object);
                }
            } catch (Exception e) {}
        }
    }

    /**
     * 
     * @param api 接口url
     * @param status 状态
     * @param event 事件--如login ,logout等
     * @param errorCode 错误码
     * @param errorMsg 错误信息
     * @param content 服务器放回内容
     */
    public void monitorAccountEventError(String api, int status, String event, int errorCode, String errorMsg, String content) {
        if (PatchProxy.isSupport(new Object[]{api, new Integer(status), event, new Integer(errorCode), errorMsg, content}, this, changeQuickRedirect, false, 32609, new Class[]{String.class, Integer.TYPE, String.class, Integer.TYPE, String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{api, new Integer(status), event, new Integer(errorCode), errorMsg, content}, this, changeQuickRedirect, false, 32609, new Class[]{String.class, Integer.TYPE, String.class, Integer.TYPE, String.class, String.class}, Void.TYPE);
        } else {
            try {
                // Same keys as monitorAccountError, so both reports share one layout; only the
                // isLogin value and the service name differ.
                JSONObject object = new JSONObject();
                object.put("type", TYPE);
                object.put("uid", SpipeData.instance().getUserId());
                object.put("did", AppLogNewUtils.getDid());
                object.put("api", api);
                object.put("event", event);
                object.put("errorCode", errorCode);
                // The real login state, unlike the fixed true in monitorAccountError, because this
                // method also reports for logged-out users.
                object.put("isLogin", SpipeData.instance().isLogin());
                object.put("errorMsg", errorMsg);
                object.put("content", content);
                MonitorToutiao.monitorStatusRate(SERVICE_LOGIN, status, object);
            } catch (Exception e) {}
        }
    }

}
