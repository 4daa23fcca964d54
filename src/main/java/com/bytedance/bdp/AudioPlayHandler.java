/*
 * Base for audio-play API handlers. dispatch builds an AudioPlayParams from the invocation,
 * reports its earlyResult through callbackResult when one is present, and otherwise passes the
 * params to the subclass's handle. Subclasses implement only handle, and dispatch is final so the
 * early-result check cannot be bypassed.
 */
package com.bytedance.bdp;

import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiResult;

import org.json.JSONObject;

public abstract class AudioPlayHandler extends ApiHandlerBase {
    public AudioPlayHandler(AppApiRuntime runtime, ApiInfoEntity apiInfo) {
        super(runtime, apiInfo);
    }

    /**
     * Reached only when parsing produced no early result; dispatch sends no callback on this path,
     * so the outcome has to be reported from here.
     */
    public abstract void handle(AudioPlayParams val, ApiInvokeInfo invokeInfoEntity);

    @Override
    public final void dispatch(ApiInvokeInfo invokeInfoEntity) {
        AudioPlayParams params = new AudioPlayParams(invokeInfoEntity);
        if (null != params.earlyResult) {
            callbackResult(params.earlyResult);
            return;
        }
        handle(params, invokeInfoEntity);
    }

    public final class AudioPlayParams {
        /**
         * When non-null, dispatch sends this result back and stops before handle is called.
         */
        private ApiResult earlyResult;

        /**
         * Each block below is a separate scope so every lookup can reuse the names obj and value.
         */
        public AudioPlayParams(ApiInvokeInfo data) {
            {
                // Parameters are loaded once, before any of the getParam lookups that follow.
                data.loadParams();
                // A value is taken only when instanceof matches the requested type, so a missing
                // or differently typed parameter is passed over without a cast exception.
                Object obj = data.getParam("src", String.class);
                if (obj instanceof String) {
                    String value = (String) obj;
                }
            }
            {
                Object obj = data.getParam("startTime", Long.class);
                if (obj instanceof Long) {
                    Long value = (Long) obj;
                }
            }
            {
                Object obj = data.getParam("autoplay", Integer.class);
                if (obj instanceof Integer) {
                    Integer value = (Integer) obj;
                }
            }
            {
                Object obj = data.getParam("loop", Boolean.class);
                if (obj instanceof Boolean) {
                    Boolean value = (Boolean) obj;
                }
            }
            {
                Object obj = data.getParam("coverImgUrl", String.class);
                if (obj instanceof String) {
                    String value = (String) obj;
                }
            }
            {
                Object obj = data.getParam("title", String.class);
                if (obj instanceof String) {
                    String value = (String) obj;
                }
            }
            {
                Object obj = data.getParam("singer", String.class);
                if (obj instanceof String) {
                    String value = (String) obj;
                }
            }
            {
                // audioPage is requested as a JSONObject, unlike the scalar parameters above.
                Object obj = data.getParam("audioPage", JSONObject.class);
                if (obj instanceof JSONObject) {
                    JSONObject value = (JSONObject) obj;
                }
            }
        }
    }
}
