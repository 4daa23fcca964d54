package com.tt.miniapp.jsbridge;

import com.bytedance.bdp.AppApiRuntime;
import com.bytedance.bdp.SandboxAppApiRuntime;
import com.bytedance.bdp.appbase.base.ApiContext;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ContextServiceResult;
import com.he.jsbinding.JsObject;
import com.tt.miniapp.AppbrandApplicationImpl;
import com.tt.miniapp.JsRuntime;

import com.bytedance.bdp.ApiCallback4;

/** The JS side's calls of the runtime's bridge APIs. */
public final class JsBridge {
    private static final JsBridge INSTANCE = new JsBridge();

    /** The JS core's side as an API runtime: an event handed to it goes to the JS core; its context is the running app's. */
    private final SandboxAppApiRuntime jsCoreApiRuntime = new SandboxAppApiRuntime() {
        @Override
        public ApiContext getAppContext() {
            return AppbrandApplicationImpl.getInst().getMiniAppContext();
        }

        @Override
        public ContextServiceResult handleApiInvoke(ApiInvokeInfo apiInvokeInfo) {
            sendMsgToJsCore(apiInvokeInfo.getApiName(), apiInvokeInfo.getParams().toString());
            return ContextServiceResult.SUCCESS;
        }
    };

    private JsBridge() {
    }

    public AppApiRuntime getJSCoreApiRuntime() {
        return jsCoreApiRuntime;
    }

    public static JsBridge getInstance() {
        return INSTANCE;
    }

    /**
     * Hands an event to the running app's JS core: its global function of the event's name is
     * called with the JSON data, on the runtime's JS thread. Nothing happens while no runtime runs
     * or the JS core does not listen to that event.
     */
    public void sendMsgToJsCore(final String event, final String data) {
        JsRuntime runtime = AppbrandApplicationImpl.getInst().getService(JsRuntimeManager.class).getCurrentRuntime();
        if (runtime == null) {
            return;
        }
        runtime.runInScope(scope -> {
            JsObject handler = scope.global().getObject(event);
            if (handler != null) {
                scope.pushJSON(data);
                handler.call(1);
            }
        });
    }

    /** One call from JS: the API's name, its JSON arguments, and where its answer goes. */
    public static final class ApiRequest {
        public final String apiName;
        public final String params;
        public final int callbackId;
        public final ApiCallback4 apiHost;

        public ApiRequest(String apiName, String params, int callbackId, ApiCallback4 apiHost) {
            this.apiName = apiName;
            this.params = params;
            this.callbackId = callbackId;
            this.apiHost = apiHost;
        }
    }
}
