/*
 * Calls a task-completion endpoint on a background thread and hands the parsed reply to a handler.
 * run builds the URL from TaskCenterUtils.getUrl() plus a fixed path and query, attaches the
 * session cookie for a logged-in user, and POSTs a JSON body whose type is 9. A non-null reply is
 * parsed and delivered to the WeakHandler as message 30. Any exception is printed and swallowed,
 * so on failure the handler gets no message at all.
 */
package com.ss.android.article.calendar.ep;

import android.os.Message;

import com.bytedance.common.utility.NetworkUtils;
import com.bytedance.common.utility.collection.WeakHandler;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.account.SpipeData;
import com.ss.android.article.calendar.task.TaskCenterUtils;
import com.ss.android.common.AbsApiThread;

import org.json.JSONObject;

public class MiniDurationTaskThread extends AbsApiThread {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * May be null; the request is then still sent, but the result is dropped.
     */
    private WeakHandler mWeakHandler;

    public MiniDurationTaskThread(WeakHandler weakHandler) {
        super();
        mWeakHandler = weakHandler;
    }

    @Override
    public void run() {
        // If a hot-patch is installed for this method, it runs in place of the body below, and
        // super.run() and the request are skipped.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 42283, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 42283, new Class[0], Void.TYPE);
            return;
        }
        super.run();
        String url = new StringBuilder(TaskCenterUtils.getUrl() + "/pangle_calendar/api/v1")
                .append("/task/done").append("?aid=1221&app_id=1221").toString();
        try {
            // 会话保持状态
            if (SpipeData.instance().isLogin()) {
                SpipeData.instance().setCookieSessionIdForWebView(url);
            }
            // 上传参数
            JSONObject params = new JSONObject();
            params.put("type", 9);
            String jsonStr = com.ss.android.common.util.NetworkUtils.executePost(-1, url, params.toString().getBytes(), NetworkUtils.CompressType.NONE, "application/json; charset=utf-8");
            // A null reply sends nothing, the same outcome as an exception.
            if (jsonStr != null) {

                // Malformed JSON throws here and falls into the catch, so no message is sent.
                JSONObject obj = new JSONObject(jsonStr);

                if (mWeakHandler != null) {
                    Message msg = Message.obtain();
                    msg.what = 30;
                    msg.obj = obj;
                    mWeakHandler.sendMessage(msg);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
