/*
 * Receives the result code of a login step and maps it onto one of the owner's real-name auth
 * outcomes. Code 0 is success and code 2 is a user rejection. Any other code is sorted by the
 * "__error__" value in the JSON data. The only state is the owner passed to the package-private
 * constructor.
 */
package com.bytedance.bdp;

import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiResult;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.tt.miniapphost.AppBrandLogger;

import org.json.JSONObject;

public final class RealNameVerifyCallback implements LoginListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final RealNameAuthApi owner;

    @Override
    public final void onResult(int loginResult, JSONObject data) {
        // If PatchProxy reports a redirect for this method, the call is dispatched there and the
        // body below is skipped.
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(loginResult), data}, this, changeQuickRedirect, false, 7209, new Class[]{Integer.TYPE, JSONObject.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(loginResult), data}, this, changeQuickRedirect, false, 7209, new Class[]{Integer.TYPE, JSONObject.class}, Void.TYPE);
            return;
        }
        AppBrandLogger.i("AuthenticateRealNameApiHandler", "API apply VerifyGuide Failed", Integer.valueOf(loginResult));
        switch (loginResult) {
            case 0:
                this.owner.onVerifySuccess();
                return;
            // Sends a fail result named after the owner's API, with the message "user reject" and
            // code 21101.
            case 2:
                RealNameAuthApi realNameAuthApi = this.owner;
                String apiName = realNameAuthApi.getApiName();
                String format = String.format("user reject", new Object[0]);
                realNameAuthApi.sendApiResult(ApiResult.Factory.instance.createFail(apiName, format, 21101).build());
                return;
            // Error 6 goes to the network-error path and 50010 to the already-verified path. Any
            // other error is appended as a suffix, e.g. 7 gives "(7)". Null data, or data without
            // the key, gives an empty suffix.
            default:
                String errorSuffix = "";
                if (data != null && data.has("__error__")) {
                    int errorCode = data.optInt("__error__");
                    if (6 == errorCode) {
                        this.owner.reportNetworkError();
                        return;
                    } else if (50010 == errorCode) {
                        this.owner.reportAlreadyVerified();
                        return;
                    } else {
                        errorSuffix = "(" + errorCode + ")";
                    }
                }
                this.owner.reportAuthFailure(errorSuffix);
                return;
        }
    }

    RealNameVerifyCallback(RealNameAuthApi realNameAuthApi) {
        this.owner = realNameAuthApi;
    }
}
