/*
 * Fetches the user's new-user red packet status on a background API thread and reports the result.
 * run builds the request URL from the task center base, performs a GET and reads the is_new flag
 * from the JSON reply. A new user triggers a message with what 20 to the WeakHandler. Otherwise
 * the stored show count is set to the helper's limit.
 */
package com.ss.android.article.freshman;

import android.os.Message;
import android.text.TextUtils;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.collection.WeakHandler;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.base.app.setting.LocalSettings;
import com.ss.android.article.calendar.task.TaskCenterUtils;
import com.ss.android.common.AbsApiThread;
import com.ss.android.common.util.NetworkUtils;

import org.json.JSONObject;

public class FreshmanThread extends AbsApiThread {
    public static final String TAG = "FreshmanThread";

    public static ChangeQuickRedirect changeQuickRedirect;
    private WeakHandler mHandler;

    public FreshmanThread(WeakHandler handler) {
        mHandler = handler;
    }

    @Override
    public void run() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 43366, new Class[]{}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 43366, new Class[]{}, Void.TYPE);
            return;
        }
        // super.run runs first, before the request is made.
        super.run();
        final String uri = "/task/list/redpack?aid=1221&app_id=1221";
        final String urlFinal = TaskCenterUtils.getUrl() + "/pangle_calendar/api/v1";
        String url = urlFinal + uri;
        try {
            // executeGet blocks this thread until the reply arrives, so run must not execute on
            // the main thread.
            String response = NetworkUtils.executeGet(-1, url);
            Logger.d(TAG, "response:" + response);
            if (!TextUtils.isEmpty(response)) {
                JSONObject jsonObject = new JSONObject(response);
                // A missing is_new counts as false, which takes the not-new branch.
                boolean isNew = jsonObject.optBoolean("is_new", false);
                if (isNew) {
                    Message msg = Message.obtain();
                    // The receiving handler must recognise the what value 20; no payload is
                    // attached.
                    msg.what = 20;
                    mHandler.sendMessage(msg);
                } else {
                    // Sets the stored count straight to FRESHMAN_REDPACKET_COUNT, which is 5,
                    // whatever it was before.
                    LocalSettings.getInstance().setFreshmanRedpacketShowCount(FreshmanRedPacketHelper.FRESHMAN_REDPACKET_COUNT);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
