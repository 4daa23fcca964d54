/*
 * Base for share-ticket APIs that reads the optional shareTicket string and shareTickets array
 * from an invocation before passing them to a subclass. execute builds a ShareTicketParams. If it
 * carries an error result, execute replies with it through callbackResult. Otherwise it calls
 * handle with the parsed values and the raw invocation.
 */
package com.bytedance.bdp;

import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiResult;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONArray;

public abstract class AbstractShareTicketApi extends ApiHandlerBase {
    public static ChangeQuickRedirect changeQuickRedirect;

    public AbstractShareTicketApi(SandboxAppApiRuntime runtime, ApiInfoEntity apiInfoEntity) {
        super(runtime, apiInfoEntity);
    }

    @Override
    public final void execute(ApiInvokeInfo apiInvokeInfo) {
        if (PatchProxy.isSupport(new Object[]{apiInvokeInfo}, this, changeQuickRedirect, false, 6582, new Class[]{ApiInvokeInfo.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{apiInvokeInfo}, this, changeQuickRedirect, false, 6582, new Class[]{ApiInvokeInfo.class}, Void.TYPE);
            return;
        }
        ShareTicketParams shareTicketParams = new ShareTicketParams(apiInvokeInfo);
        if (shareTicketParams.entity != null) {
            callbackResult(shareTicketParams.entity);
        } else {
            handle(shareTicketParams, apiInvokeInfo);
        }
    }

    public abstract void handle(ShareTicketParams shareTicketParams, ApiInvokeInfo apiInvokeInfo);

    /**
     * Neither parameter is required, and no check here assigns entity, so entity stays null and
     * execute always goes on to handle.
     */
    public final class ShareTicketParams {
        public static ChangeQuickRedirect changeQuickRedirect;
        private ApiResult entity;
        public final String shareTicket;
        public final JSONArray shareTickets;

        public ShareTicketParams(ApiInvokeInfo apiInvokeInfo) {
            apiInvokeInfo.getApiName();
            Object opt = apiInvokeInfo.getParam("shareTicket", String.class);
            if (opt instanceof String) {
                this.shareTicket = (String) opt;
            } else {
                // A missing or non-String value leaves shareTicket null, so subclasses must handle
                // the case where neither ticket is present.
                this.shareTicket = null;
            }
            Object opt2 = apiInvokeInfo.getParam("shareTickets", JSONArray.class);
            if (opt2 instanceof JSONArray) {
                this.shareTickets = (JSONArray) opt2;
            } else {
                // Anything getParam returns that is not a JSONArray, including a missing value,
                // becomes null.
                this.shareTickets = null;
            }
        }
    }
}
