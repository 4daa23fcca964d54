/*
 * Background API thread that fetches one URL with a GET and hands the response body to a
 * WeakHandler as a message with what 195. If the request throws, the stack trace is printed and no
 * message is sent, so the handler gets nothing.
 */
package com.ss.android.article.base.feature.user;

import android.os.Message;

import com.bytedance.common.utility.collection.WeakHandler;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.common.AbsApiThread;
import com.ss.android.common.util.NetworkUtils;

public class CashUserInfoThread extends AbsApiThread {
    public static ChangeQuickRedirect changeQuickRedirect;
    private String url;
    private WeakHandler weakHandler;

    public CashUserInfoThread(String url, WeakHandler weakHandler) {
        this.url = url;
        this.weakHandler = weakHandler;
    }

    public void run() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 40378, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 40378, new Class[0], Void.TYPE);
        } else {
            // The base run goes first, before the request.
            super.run();

            try {
                String e = NetworkUtils.executeGet(-1, this.url);
                // The body goes in obj, which may be null or empty as executeGet returned it.
                Message message = Message.obtain();
                message.obj = e;
                message.what = 195;
                this.weakHandler.sendMessage(message);
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        }
    }
}
