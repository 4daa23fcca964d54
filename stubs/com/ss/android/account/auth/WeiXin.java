/*
 * Stand-in for the maker's sign-in SDK helper for WeChat (not served by any registry), written
 * from the app's callers over the served WeChat OpenSDK: it sends the authorization request and
 * turns the answer into the listener's complete / cancel / error call; the screen that asked (an
 * IWXAuthorizeResultListener, AuthorizeActivity) is told the answer too: success with the code, or
 * failure.
 */
package com.ss.android.account.auth;

import android.app.Activity;

import java.lang.ref.WeakReference;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;

public final class WeiXin {
    /** The outcome of a sign-in: the authorization code, or why there is none. */
    public interface IUiListener {
        void onComplete(String code);

        void onError(int errCode, String msg);

        void onCancel();
    }

    /** Told when the app has the user's WeChat authorization (or not). */
    public interface IWXAuthorizeResultListener {
        void onWXAuthorizeResult(boolean success, String code);
    }

    /** The screen that asked for the authorization WeChat is answering. */
    private static WeakReference<IWXAuthorizeResultListener> sAsker;

    private WeiXin() {
    }

    /** Asks WeChat for the user's authorization; false when WeChat can't take the request. */
    public static boolean authorize(Activity activity, IWXAPI api, String scope, String state) {
        if (activity == null || api == null || !api.isWXAppInstalled()) {
            return false;
        }
        SendAuth.Req req = new SendAuth.Req();
        req.scope = scope;
        req.state = state;
        sAsker = activity instanceof IWXAuthorizeResultListener
                ? new WeakReference<>((IWXAuthorizeResultListener) activity) : null;
        return api.sendReq(req);
    }

    public static void authorizeCallBack(SendAuth.Resp resp, IUiListener listener) {
        if (resp == null || listener == null) {
            return;
        }
        IWXAuthorizeResultListener asker = sAsker == null ? null : sAsker.get();
        sAsker = null;
        if (asker != null) {
            asker.onWXAuthorizeResult(resp.errCode == BaseResp.ErrCode.ERR_OK, resp.code);
        }
        if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
            listener.onComplete(resp.code);
        } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
            listener.onCancel();
        } else {
            listener.onError(resp.errCode, resp.errStr);
        }
    }
}
