package com.bytedance.bdp;

import com.tt.miniapphost.host.HostDependManager;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * Asks the user to let the app read their profile (scope.userInfo). With nobody logged in to the
 * host it fails NOT_LOGIN; otherwise the permission dialog asks (or the stored answer stands), and
 * an allowed scope comes back with its state, a denied one as USER_AUTH_DENIED.
 */
public class AuthorizationApiImpl extends AuthorizationApi {
    public AuthorizationApiImpl(BaseAppContext context) {
        super(context);
    }

    @Override
    public void requestAuth(final TypedOperateResultHandler<LinkedHashMap<Integer, String>, AuthFailReason> callback, HashMap<String, String> params) {
        if (HostDependManager.getInst().getUserId() == null) {
            callback.dispatchResult(OperateResult.customError(AuthFailReason.NOT_LOGIN));
            return;
        }
        final int id = BdpPermission.USER_INFO.getId();
        getContext().getService(PermissionManager.class).storePermissionState("authorize",
                Collections.singleton(BdpPermission.USER_INFO), new LinkedHashMap<Integer, String>(), new PermissionCallback() {
                    @Override
                    public void onResult(LinkedHashMap<Integer, String> results) {
                        if ("ok".equals(results.get(id))) {
                            callback.dispatchResult(OperateResult.success(results));
                        } else {
                            callback.dispatchResult(OperateResult.customError(AuthFailReason.USER_AUTH_DENIED));
                        }
                    }
                }, params);
    }
}
