/*
 * Polls the server for the state of a payment order and reports the outcome exactly once through
 * PayCallback. The order is identified by trade_no in the given JSON. Up to three requests are
 * built by GamePayManager.buildCheckOrderRequest, and the first reply with err_no 0 ends polling
 * at once. On every path the shared static GamePayManager.isPaying flag is cleared after the
 * callback.
 */
package com.bytedance.bdp;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.tt.miniapp.manager.RequestManager;
import com.tt.miniapphost.AppBrandLogger;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckOrderTask implements TaskCallable
{
    public static ChangeQuickRedirect changeQuickRedirect;
    final GamePayManager outer;
    final JSONObject json;
    final PayCallback callback;
    
    @Override
    public Object call() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3375, new Class[0], Object.class)) {
            return PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3375,
                    new Class[0], Object.class);
        }
        // If no reply can be read, these defaults are reported: -1 and "check order fail". Each
        // readable reply with a non-zero err_no overwrites both, so the last readable reply wins.
        int int1 = -1;
        String s = "check order fail";
        final String optString = this.json.optString("trade_no");
        // up to three attempts, waiting one second before each retry
        for (int i = 1, j = 0; j < 3; ++j, ++i) {
            try {
                // i always runs one ahead of j, so the first attempt goes out at once. Attempts
                // two and three each wait about a second first, so they start at roughly 0 s, 1 s
                // and 2 s plus request time.
                if (i > 1) {
                    Thread.sleep(1000L);
                }
            }
            catch (InterruptedException ex) {
                // An interrupt only cuts the wait short; it is logged and the request still goes
                // out.
                AppBrandLogger.stacktrace(6, "TmgGamePayManager", ex.getStackTrace());
            }
            final String b = RequestManager.getInst().request(outer.buildCheckOrderRequest(optString)).getData();
            AppBrandLogger.d("TmgGamePayManager", "checkOrderJsonStr == ", b);
            if (!TextUtils.isEmpty(b)) {
                try {
                    final JSONObject jsonObject = new JSONObject(b);
                    // optInt returns 0 when err_no is absent or not numeric, so such a reply
                    // counts as success.
                    int1 = jsonObject.optInt("err_no");
                    s = jsonObject.optString("message");
                    if (int1 == 0) {
                        this.callback.onResult(int1, s);
                        GamePayManager.isPaying = false;
                        return null;
                    }
                }
                catch (JSONException ex2) {
                    // A malformed reply is logged and the loop moves on, and code and message keep
                    // their earlier values.
                    AppBrandLogger.stacktrace(6, "TmgGamePayManager", ex2.getStackTrace());
                }
            }
        }
        // Reached only after three attempts without err_no 0. The callback gets the last err_no
        // and message read, or the defaults.
        this.callback.onResult(int1, s);
        GamePayManager.isPaying = false;
        return null;
    }
    
    CheckOrderTask(final GamePayManager outer, final JSONObject json, final PayCallback callback) {
        this.outer = outer;
        this.json = json;
        this.callback = callback;
    }
}
