/*
 * WeChat session. sendRequest copies the SDK fields of the parsed request into a PayReq and sends
 * it through the IWXAPI. onPayResult turns the returned error-code string into one of three
 * callback statuses. The session also carries a flag and an intent URI that BaseWXPayEntryActivity
 * reads after the result to return to another app. It exposes its API and prepayId for that
 * activity and for SSPayManager's lookup map.
 */
package com.ss.android.pay;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;

public class WXPaySession extends BasePaySession {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Off and null by default; BaseWXPayEntryActivity reads both after the result has been
     * delivered.
     */
    private boolean mIsNeedBackToThirdApp = false;
    private String mThirdAppTaskIntent = null;
    private IWXAPI api;

    WXPaySession(IWXAPI api, PayRequest request, SSPayCallback callback) {
        super(request, callback);
        this.api = api;
    }

    public void setNeedBackToThirdApp(boolean isNeed) {
        this.mIsNeedBackToThirdApp = isNeed;
    }

    public boolean getNeedBackToThirdApp() {
        return this.mIsNeedBackToThirdApp;
    }

    public String getThirdAppTaskIntent() {
        return this.mThirdAppTaskIntent;
    }

    public void setThirdAppTaskIntent(String task) {
        this.mThirdAppTaskIntent = task;
    }

    public IWXAPI getApi() {
        return this.api;
    }

    /**
     * Key for SSPayManager's session map; null when there is no request.
     */
    public String getPrePayId() {
        return this.mRequest != null ? this.mRequest.prepayId : null;
    }

    public void sendRequest() throws PayException {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 50721, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 50721, new Class[0], Void.TYPE);
        } else {
            PayReq request = new PayReq();
            request.appId = this.mRequest.appId;
            request.partnerId = this.mRequest.partnerId;
            request.prepayId = this.mRequest.prepayId;
            request.nonceStr = this.mRequest.nonceStr;
            request.timeStamp = this.mRequest.timestamp;
            // The package value is fixed here, not taken from the request's pkg field.
            request.packageValue = "Sign=WXPay";
            request.sign = this.mRequest.sign;
            // A false return becomes a PayException, which start() catches to end the session
            // before rethrowing.
            if (!api.sendReq(request)) {
                throw new PayException(R.string.error_pay);
            }
        }
    }

    public void onPayResult(String payResult, SSPayCallback callback) {
        if (PatchProxy.isSupport(new Object[]{payResult, callback}, this, changeQuickRedirect, false, 50722, new Class[]{String.class, SSPayCallback.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{payResult, callback}, this, changeQuickRedirect, false, 50722, new Class[]{String.class, SSPayCallback.class}, Void.TYPE);
        } else if ("0".equals(payResult)) {
            callback.onPayResult(0, payResult);
        } else if ("-2".equals(payResult)) {
            callback.onPayResult(-1, payResult);
        } else {
            callback.onPayResult(-2, payResult);
        }

    }
}
