/*
 * Receives the callback intent that WeChat sends back to the app and forwards login-authorization
 * responses to the WeiXin helper. onCreate builds an IWXAPI from the configured app id, lets it
 * dispatch the launching intent to this activity's onReq and onResp handlers, and then finishes.
 * onResp passes matching auth responses to WeiXin.authorizeCallBack together with mWXListener.
 * That listener's error and cancel paths also finish the activity if it has not already been
 * destroyed.
 */
package com.ss.android.account.activity;

import android.os.Bundle;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.account.AccountDependManager;
import com.ss.android.account.auth.WeiXin;
import com.ss.android.newmedia.activity.SSActivity;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class AbsWXEntryActivity extends SSActivity implements IWXAPIEventHandler {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Listener passed to WeiXin.authorizeCallBack. On error or cancel it finishes the activity
     * only when isDestroyed reports it still alive; onComplete takes no further action here.
     */
    WeiXin.IUiListener mWXListener = new WeiXin.IUiListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onComplete(String response) {
            if (!PatchProxy.isSupport(new Object[]{response}, this, changeQuickRedirect, false, 32242, new Class[]{String.class}, Void.TYPE)) {
                AbsWXEntryActivity.this.isDestroyed();
            } else {
                PatchProxy.accessDispatch(new Object[]{response}, this, changeQuickRedirect, false, 32242, new Class[]{String.class}, Void.TYPE);
            }
        }

        @Override
        public void onError(int errCode, String msg) {
            if (!PatchProxy.isSupport(new Object[]{new Integer(errCode), msg}, this, changeQuickRedirect, false, 32241, new Class[]{Integer.TYPE, String.class}, Void.TYPE)) {
                if (!AbsWXEntryActivity.this.isDestroyed()) {
                    AbsWXEntryActivity.this.finish();
                }
            } else {
                PatchProxy.accessDispatch(new Object[]{new Integer(errCode), msg}, this, changeQuickRedirect, false, 32241, new Class[]{Integer.TYPE, String.class}, Void.TYPE);
            }
        }

        @Override
        public void onCancel() {
            if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 32243, new Class[0], Void.TYPE)) {
                if (!AbsWXEntryActivity.this.isDestroyed()) {
                    AbsWXEntryActivity.this.finish();
                }
            } else {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 32243, new Class[0], Void.TYPE);
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (!PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 32239, new Class[]{Bundle.class}, Void.TYPE)) {
            super.onCreate(savedInstanceState);
            String app_id = AccountDependManager.inst().getWxAppId();
            IWXAPI api = null;
            // A null or empty app id leaves api null, so the intent is not handled at all and the
            // activity simply finishes.
            if (!TextUtils.isEmpty(app_id)) {
                api = WXAPIFactory.createWXAPI(this, app_id, true);
            }
            if (api != null) {
                api.handleIntent(getIntent(), this);
            }
            // finish() runs whether or not the intent was handled, so every unpatched onCreate
            // ends by closing the activity.
            finish();
            return;
        }
        PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 32239, new Class[]{Bundle.class}, Void.TYPE);
    }

    /**
     * Requests sent from WeChat to the app are ignored.
     */
    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp resp) {
        if (!PatchProxy.isSupport(new Object[]{resp}, this, changeQuickRedirect, false, 32240, new Class[]{BaseResp.class}, Void.TYPE)) {
            // Only a response whose type is 1 and which is a SendAuth.Resp is forwarded. Any other
            // response is dropped here, and the finish from onCreate still closes the activity.
            if (1 == resp.getType() && (resp instanceof SendAuth.Resp)) {
                WeiXin.authorizeCallBack((SendAuth.Resp) resp, this.mWXListener);
                finish();
            }
        } else {
            PatchProxy.accessDispatch(new Object[]{resp}, this, changeQuickRedirect, false, 32240, new Class[]{BaseResp.class}, Void.TYPE);
        }
    }
}
