/*
 * Runs the requestGamePayment API. act registers for activity results, starts a payment through
 * GamePayManager and keeps a PaymentResultListener that turns the pay result code into a success
 * or failure callback. onActivityResult routes results that come back through an activity to the
 * same listener. Two specific codes go to AntiAddictionManager first, and its reply is turned into
 * a failure on a scheduled executor. Every result is also reported to AppBrandMonitor, and
 * doCallback releases the activity-result handle once the response is sent.
 */
package com.bytedance.bdp;

import android.content.Intent;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.bytedance.bdp.ApiHandler;
import com.tt.miniapphost.AppBrandLogger;
import com.tt.miniapphost.monitor.AppBrandMonitor;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestGamePaymentApi extends ApiHandler {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set in act and released in doCallback, so doCallback relies on act having run first.
     */
    private ActivityResultHelper.Handle activityResultHandle;
    /**
     * Kept in a field so onActivityResult can pass the same listener that act gave to pay.
     */
    private GamePayManager.PayCallback paymentCallback;

    public class PaymentResultListener implements GamePayManager.PayCallback {
        public static ChangeQuickRedirect changeQuickRedirect;
        final RequestGamePaymentApi api;

        PaymentResultListener(RequestGamePaymentApi requestGamePaymentApi) {
            this.api = requestGamePaymentApi;
        }

        @Override
        public void onResult(int i, String str) {
            if (PatchProxy.isSupport(new Object[]{Integer.valueOf(i), str}, this, changeQuickRedirect, false, 7236, new Class[]{Integer.TYPE, String.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{Integer.valueOf(i), str}, this, changeQuickRedirect, false, 7236, new Class[]{Integer.TYPE, String.class}, Void.TYPE);
                return;
            }
            AppBrandLogger.d("ApiRequestGamePaymentCtrl", "GAME PAY CODE == ", Integer.valueOf(i), ", msg ==  ", str);
            // Code 0 is success. Any code other than 0, -15099 and -15098 becomes a failure
            // carrying errCode and the message, so -1 gives errCode -1.
            if (i == 0) {
                this.api.callback(true);
            } else if (-15099 != i && -15098 != i) {
                HashMap hashMap = new HashMap();
                hashMap.put("errCode", Integer.valueOf(i));
                this.api.callbackWithExtra(false, hashMap, str);
            } else {
                // For -15099 and -15098 no callback is sent here. The flag is true only for
                // -15098, and the failure is sent later by PaymentAuthCallback.
                AntiAddictionManager.getInst().dispatchMessageWithG2v(str, i == -15098 ? true : false, new PaymentAuthCallback(this, i, str));
            }
            // Reached for every code, success included, after the callback or hand-off above. A
            // JSONException is only logged, and statusRate still runs with whatever fields were
            // put.
            JSONObject monitorData = new JSONObject();
            try {
                monitorData.put("code", i);
                monitorData.put("errMsg", "request game pay msg == " + str);
                monitorData.put("args", this.api.payOrder);
            } catch (JSONException e) {
                AppBrandLogger.stacktrace(6, "ApiRequestGamePaymentCtrl", e.getStackTrace());
            }
            AppBrandMonitor.statusRate("mg_game_payment", i, monitorData);
        }

        /**
         * Whatever the anti-addiction step reports, the payment still ends as a failure with the
         * original code and message captured here.
         */
        public class PaymentAuthCallback implements LoginListener {
            public static ChangeQuickRedirect changeQuickRedirect;
            final int errCode;
            final PaymentResultListener listener;
            final String message;

            PaymentAuthCallback(PaymentResultListener paymentResultListener, int i, String str) {
                this.listener = paymentResultListener;
                this.errCode = i;
                this.message = str;
            }

            @Override
            public void onResult(int i, JSONObject jSONObject) {
                if (PatchProxy.isSupport(new Object[]{Integer.valueOf(i), jSONObject}, this, changeQuickRedirect, false, 7237, new Class[]{Integer.TYPE, JSONObject.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{Integer.valueOf(i), jSONObject}, this, changeQuickRedirect, false, 7237, new Class[]{Integer.TYPE, JSONObject.class}, Void.TYPE);
                } else {
                    // Ignores i and jSONObject and posts a PaymentFailureTask to the scheduled
                    // executor.
                    ThreadUtils.execute2(new PaymentFailureTask(this), ThreadPools.scheduledExecutor(), true);
                }
            }

            public class PaymentFailureTask implements AsyncTask2 {
                public static ChangeQuickRedirect changeQuickRedirect;
                final PaymentAuthCallback callback;

                PaymentFailureTask(PaymentAuthCallback paymentAuthCallback) {
                    this.callback = paymentAuthCallback;
                }

                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7238, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7238, new Class[0], Void.TYPE);
                        return;
                    }
                    HashMap hashMap = new HashMap();
                    hashMap.put("errCode", Integer.valueOf(this.callback.errCode));
                    PaymentAuthCallback paymentAuthCallback = this.callback;
                    paymentAuthCallback.listener.api.callbackWithExtra(false, hashMap, paymentAuthCallback.message);
                }
            }
        }
    }

    public RequestGamePaymentApi(String str, int i, ApiCallback4 apiCallback4) {
        super(str, i, apiCallback4);
    }

    @Override
    public void act() {
        // When a patch is installed for this method, PatchProxy runs it instead and the normal
        // body is skipped. Every method here starts with the same guard.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7233, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7233, new Class[0], Void.TYPE);
            return;
        }
        this.activityResultHandle = ActivityResultHelper.register();
        this.paymentCallback = new PaymentResultListener(this);
        // The listener is stored before pay is called, so an activity result that arrives later
        // finds it in paymentCallback.
        GamePayManager.getInstance().pay(this.payOrder, this.paymentCallback);
    }

    @Override
    public String getActionName() {
        return "requestGamePayment";
    }

    @Override
    public boolean needsActivityResult() {
        // Always true, since the payment can finish through an activity result that
        // onActivityResult forwards.
        return true;
    }

    @Override
    public boolean onActivityResult(int i, int i2, Intent intent) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(i), Integer.valueOf(i2), intent}, this, changeQuickRedirect, false, 7235, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{Integer.valueOf(i), Integer.valueOf(i2), intent}, this, changeQuickRedirect, false, 7235, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Boolean.TYPE)).booleanValue();
        } else if (GamePayManager.getInstance().onActivityResult(i, i2, intent, this.paymentCallback)) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void doCallback(String str) {
        if (PatchProxy.isSupport(new Object[]{str}, this, changeQuickRedirect, false, 7234, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{str}, this, changeQuickRedirect, false, 7234, new Class[]{String.class}, Void.TYPE);
            return;
        }
        // Sends the response through callbackHelper under callbackId, then releases the handle
        // taken in act.
        this.callbackHelper.invokeCallback(this.callbackId, str);
        ActivityResultHelper.unregister(this.activityResultHandle);
    }
}
