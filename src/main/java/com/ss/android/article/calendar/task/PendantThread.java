/*
 * Fetches the task list on a worker thread. run builds the /task/list URL under
 * TaskCenterUtils.getUrl(), sets the session cookie when logged in, performs a GET, and posts the
 * parsed JSONObject to the handler as message MSG_PENDANT.
 */
package com.ss.android.article.calendar.task;

import android.os.Message;

import com.bytedance.common.utility.Logger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.account.SpipeData;
import com.ss.android.common.AbsApiThread;
import com.ss.android.common.util.NetworkUtils;

import org.json.JSONObject;

public class PendantThread extends AbsApiThread {

    /**
     * what value for the message whose obj is the parsed task-list JSONObject.
     */
    public final static int MSG_PENDANT = 21;
    public static ChangeQuickRedirect changeQuickRedirect;
    private com.bytedance.common.utility.collection.WeakHandler mWeakHandler;

    public PendantThread(com.bytedance.common.utility.collection.WeakHandler weakHandler) {
        mWeakHandler = weakHandler;
    }

    @Override
    public void run() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 42315, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 42315, new Class[0], Void.TYPE);
            return;
        }
        super.run();
        StringBuilder sb = new StringBuilder(TaskCenterUtils.getUrl() + "/pangle_calendar/api/v1");
        sb.append("/task/list");
        sb.append("?aid=1221&app_id=1221");
        String url = sb.toString();

        try {
            if (SpipeData.instance().isLogin()) {
                // 把session_id设置到cookie中
                SpipeData.instance().setCookieSessionIdForWebView(url);
            }
            // Passes null instead of a RequestContext, so this request sets none of the 3000 and
            // 5000 ms timeouts that JsApiThread applies.
            String response = NetworkUtils.executeGet(-1, url, true, true, null, null, true, null);
            Logger.d("tag_pendant", "response:" + response);
            // A null response sends nothing. A body that is not JSON throws in the JSONObject
            // constructor and is only printed, so the handler gets a message only when the
            // response parses.
            if (response != null) {
                JSONObject jsonObject = new JSONObject(response);
                if (mWeakHandler != null) {
                    Message message = Message.obtain();
                    message.what = MSG_PENDANT;
                    message.obj = jsonObject;
                    mWeakHandler.sendMessage(message);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
