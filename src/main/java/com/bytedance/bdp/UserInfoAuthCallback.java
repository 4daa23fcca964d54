/*
 * Reacts to the outcome of a user-info authorization prompt on behalf of a UserInfoAuthManager. On
 * success it reports the alert result, then answers with the user's data if the user is logged in
 * and the data can be fetched. On denial it reports and fails. The reportReject flag suppresses
 * both reports, and each unpatched path ends in exactly one callbackWithData or failWithMessage
 * call on the manager.
 */
package com.bytedance.bdp;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.tt.frontendapiinterface.ApiDataConverter;
import com.tt.miniapp.manager.UserInfoManagerFlavor;

import java.util.HashMap;
import java.util.LinkedHashMap;

public class UserInfoAuthCallback implements AuthCallback {
    public static ChangeQuickRedirect changeQuickRedirect;
    final UserInfoAuthManager authHandler;
    /**
     * When true, neither the success report nor the rejection report is sent; only the manager
     * callback happens.
     */
    final boolean reportReject;
    final UserInfoManagerFlavor.UserInfo userInfo;

    @Override
    public void onAuthSuccess(LinkedHashMap<Integer, String> linkedHashMap) {
        if (PatchProxy.isSupport(new Object[]{linkedHashMap}, this, changeQuickRedirect, false, 6145, new Class[]{LinkedHashMap.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{linkedHashMap}, this, changeQuickRedirect, false, 6145, new Class[]{LinkedHashMap.class}, Void.TYPE);
            return;
        }
        if (!this.reportReject) {
            Logger2.reportAuthAlertSuccess("user_info");
        }
        UserInfoManagerFlavor.UserInfo info = this.userInfo;
        // A granted prompt still fails with "platform auth deny" when the user is not logged in.
        if (info.isLogin) {
            // fetchUserInfo is static and takes the manager explicitly; a null result is treated
            // as a failure rather than as empty data.
            HashMap<String, Object> fetchUserInfo = UserInfoAuthManager.fetchUserInfo(this.authHandler, info);
            if (fetchUserInfo != null) {
                this.authHandler.callbackWithData(null, ApiDataConverter.fromMap(fetchUserInfo));
                return;
            } else {
                this.authHandler.failWithMessage("respData is null");
                return;
            }
        }
        this.authHandler.failWithMessage("platform auth deny");
    }

    @Override
    public void onAuthDeny(LinkedHashMap<Integer, String> linkedHashMap) {
        if (PatchProxy.isSupport(new Object[]{linkedHashMap}, this, changeQuickRedirect, false, 6146, new Class[]{LinkedHashMap.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{linkedHashMap}, this, changeQuickRedirect, false, 6146, new Class[]{LinkedHashMap.class}, Void.TYPE);
            return;
        }
        if (!this.reportReject) {
            Logger2.reportAuthAlertFail("fail", "mp_reject");
        }
        // Fails with "auth deny", a message distinct from the success path's "platform auth deny",
        // so the two refusals can be told apart.
        this.authHandler.failWithMessage("auth deny");
    }

    UserInfoAuthCallback(UserInfoAuthManager userInfoAuthManager, boolean z, UserInfoManagerFlavor.UserInfo info) {
        this.authHandler = userInfoAuthManager;
        this.reportReject = z;
        this.userInfo = info;
    }
}
