/*
 * Base for API handlers whose call carries a groupId. invoke parses the parameter into
 * GroupIdParams, then either responds with its error or hands the params to the subclass's handle.
 */
package com.bytedance.bdp;

import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiResult;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public abstract class GroupIdApiHandler extends ApiHandlerBase {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Reads groupId, and any value that is not a String, including a missing one, leaves groupId
     * null. No check here sets error, so such calls reach handle with a null groupId, and handle
     * must cope with that.
     */
    public final class GroupIdParams {
        public static ChangeQuickRedirect changeQuickRedirect;
        private ApiResult error;
        public final String groupId;

        public GroupIdParams(ApiInvokeInfo apiInvokeInfo) {
            apiInvokeInfo.getApiName();

            Object groupIdObject = apiInvokeInfo.getParam("groupId", String.class);
            if (groupIdObject instanceof String) {
                this.groupId = (String) groupIdObject;
            } else {
                this.groupId = null;
            }

        }
    }

    public GroupIdApiHandler(SandboxAppApiRuntime sandboxAppApiRuntime, ApiInfoEntity apiInfoEntity) {
        super(sandboxAppApiRuntime, apiInfoEntity);
    }

    public abstract void handle(GroupIdParams groupIdParams, ApiInvokeInfo apiInvokeInfo);

    /**
     * Final so subclasses cannot skip the parse; a Robust patch may replace the whole call.
     */
    @Override
    public final void invoke(ApiInvokeInfo apiInvokeInfo) {
        if (PatchProxy.isSupport(new Object[]{apiInvokeInfo}, this, changeQuickRedirect, false, 7012, new Class[]{ApiInvokeInfo.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{apiInvokeInfo}, this, changeQuickRedirect, false, 7012, new Class[]{ApiInvokeInfo.class}, Void.TYPE);
            return;
        }
        GroupIdParams groupIdParams = new GroupIdParams(apiInvokeInfo);
        if (groupIdParams.error != null) {
            respond(groupIdParams.error);
        } else {
            handle(groupIdParams, apiInvokeInfo);
        }
    }
}
