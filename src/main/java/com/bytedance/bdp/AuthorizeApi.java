package com.bytedance.bdp;

import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo;
import com.tt.frontendapiinterface.BaseApi;
import com.tt.miniapp.AppbrandApplicationImpl;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * authorize: hands the call to the running mini app's context registry, whose authorize handler
 * (BatchAuthAction) asks for the scopes; its answer goes back to the bridge's caller.
 */
public class AuthorizeApi extends BaseApi {
    public AuthorizeApi(String args, int callbackId, ApiCallback4 apiHandler) {
        super(args, callbackId, apiHandler);
    }

    @Override
    public String getActionName() {
        return "authorize";
    }

    @Override
    public void act() {
        JSONObject params;
        try {
            params = new JSONObject(mArgs);
        } catch (JSONException e) {
            failWithError(e);
            return;
        }
        ServiceApiRuntime runtime = (ServiceApiRuntime) AppbrandApplicationImpl.getInst().getMiniAppContext().getService(BaseSandboxApi.class).getSandboxApiRuntime();
        runtime.handleApiInvoke(ApiInvokeInfo.Builder.create(runtime, getActionName(), new EmptyDataStore(new JsonDataWrapper(params)))
                .setResultCallback(result -> doCallback(result.toJson().toString())).build());
    }
}
