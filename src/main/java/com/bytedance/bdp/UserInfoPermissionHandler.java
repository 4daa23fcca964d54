/*
 * Turns the outcome of a user-info permission request into a callback on the owning
 * BatchAuthAction. On success it reports each granted permission under its name. On failure it
 * maps the reason to a not-login error with code 21106, an auth-deny failure, or an unknown error.
 */
package com.bytedance.bdp;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiResult;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class UserInfoPermissionHandler extends OperateResultHandler {

    public static ChangeQuickRedirect changeQuickRedirect;
    final BatchAuthAction host;

    @Override
    public void onFailure(Enum enumerable, OperateResult operateResult) {
        if (!PatchProxy.isSupport(new Object[]{enumerable, operateResult}, this, changeQuickRedirect, false, 5946, new Class[]{Enum.class, OperateResult.class}, Void.TYPE)) {
            // ordinal 0: denied by the user, ordinal 1: not logged in
            int ordinal = ((AuthorizationApi.AuthFailReason) enumerable).ordinal();
            // Because the branches compare ordinals, reordering the AuthFailReason constants would
            // silently change which callback runs; any ordinal other than 0 or 1 goes to
            // callbackUnknownError.
            if (ordinal == 1) {
                BatchAuthAction batchauthaction = this.host;
                batchauthaction.callbackResult(ApiResult.ErrorBuilder.Companion.create(batchauthaction.getApiName(), String.format("not login"), 21106).build());
            } else if (ordinal != 0) {
                this.host.callbackUnknownError("requestUserInfoPermission");
            } else {
                this.host.callbackFail("auth deny");
            }
        } else {
            PatchProxy.accessDispatch(new Object[]{enumerable, operateResult}, this, changeQuickRedirect, false, 5946, new Class[]{Enum.class, OperateResult.class}, Void.TYPE);
        }
    }

    @Override
    public void onSuccess(Object obj) {
        if (!PatchProxy.isSupport(new Object[]{obj}, this, changeQuickRedirect, false, 5947, new Class[]{Object.class}, Void.TYPE)) {
            LinkedHashMap authInfo = (LinkedHashMap) obj;
            JsonDataWrapper data = new JsonDataWrapper();
            // Each key is a permission id converted to its name through BdpPermission.fromId, each
            // value is copied unchanged, and LinkedHashMap iteration keeps the insertion order of
            // the entries.
            for (Map.Entry entry : (Set<Map.Entry>) authInfo.entrySet()) {
                data.put(BdpPermission.fromId(((Integer) entry.getKey()).intValue()).getName(), entry.getValue());
            }
            this.host.callbackResult(AuthorizeApiHandlerBase.ResultBuilderEntry.obtain().setData(data).build());
        } else {
            PatchProxy.accessDispatch(new Object[]{obj}, this, changeQuickRedirect, false, 5947, new Class[]{Object.class}, Void.TYPE);
        }
    }

    /**
     * apihandlerbase is handed to OperateResultHandler, while host keeps the action that receives
     * every success and failure result.
     */
    UserInfoPermissionHandler(BatchAuthAction batchauthaction, ApiHandlerBase apihandlerbase) {
        super(apihandlerbase);
        this.host = batchauthaction;
    }
}
