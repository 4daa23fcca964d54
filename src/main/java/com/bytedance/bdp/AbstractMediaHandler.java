/*
 * Checks the two arguments a media API call needs before running it. buildResult wraps the
 * incoming ApiInvokeInfo in a Params, which reads videoPath as a String and audioParams as a
 * JSONArray. If either is absent or of the wrong type, the recorded parameter error is returned at
 * once. Otherwise the subclass's handleRequest receives the parsed Params together with the
 * original invocation.
 */
package com.bytedance.bdp;

import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiResult;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONArray;

public abstract class AbstractMediaHandler extends ContextApiBase {
    public static ChangeQuickRedirect changeQuickRedirect;

    public AbstractMediaHandler(AppApiRuntime apiRuntime, ApiInfoEntity apiCallEntity) {
        super(apiRuntime, apiCallEntity);
    }

    /**
     * Called only after both parameters have been read successfully, so videoPath and audioParams
     * are non-null here.
     */
    public abstract ApiResult handleRequest(Params params, ApiInvokeInfo apiInvokeInfo);

    @Override
    public final ApiResult buildResult(ApiInvokeInfo apiInvokeInfo) {
        // When changeQuickRedirect is set and PatchProxy reports support, the call is dispatched
        // there and the body below is skipped.
        if (PatchProxy.isSupport(new Object[]{apiInvokeInfo}, this, changeQuickRedirect, false, 4441, new Class[]{ApiInvokeInfo.class}, ApiResult.class)) {
            return (ApiResult) PatchProxy.accessDispatch(new Object[]{apiInvokeInfo}, this, changeQuickRedirect, false, 4441, new Class[]{ApiInvokeInfo.class}, ApiResult.class);
        }
        Params params = new Params(apiInvokeInfo);
        if (params.failure != null) {
            return params.failure;
        }
        return handleRequest(params, apiInvokeInfo);
    }

    public final class Params {
        public static ChangeQuickRedirect changeQuickRedirect;
        public final JSONArray audioParams;
        public final String videoPath;
        /**
         * Stays null when both reads succeed. Both checks always run, so if both parameters are
         * bad the audioParams error overwrites the videoPath one.
         */
        private ApiResult failure;

        public Params(ApiInvokeInfo apiInvokeInfo) {
            String apiName = apiInvokeInfo.getApiName();
            Object tempVideoPath = apiInvokeInfo.getParam("videoPath", String.class);
            if (tempVideoPath instanceof String) {
                videoPath = (String) tempVideoPath;
            } else {
                failure = tempVideoPath == null ? ErrorFactory.ParamError.missingParam(apiName, "videoPath") : ErrorFactory.ParamError.invalidParamType(apiName, "videoPath", "String");
                videoPath = null;
            }
            Object tempAudioParams = apiInvokeInfo.getParam("audioParams", JSONArray.class);
            if (tempAudioParams instanceof JSONArray) {
                audioParams = (JSONArray) tempAudioParams;
            } else {
                failure = tempAudioParams == null ? ErrorFactory.ParamError.missingParam(apiName, "audioParams") : ErrorFactory.ParamError.invalidParamType(apiName, "audioParams", "JSONArray");
                audioParams = null;
            }
        }
    }
}
