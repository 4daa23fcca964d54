/*
 * Base for synchronous file-path API handlers that share permission and error results.
 * handleInvoke parses filePath and encoding into PathParams, returns its earlyResult when set, and
 * otherwise returns whatever the subclass's handle produces. The three helper methods build
 * failure ApiResults under this API's name with codes 20000, 21101 and 21103. ResultBuilder packs
 * a data string and native buffers into a JsonDataWrapper.
 */
package com.bytedance.bdp;

import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiResult;

import org.json.JSONArray;

public abstract class BasePermissionHandler extends SyncApiHandlerBase {
    public BasePermissionHandler(AppApiRuntime runtime, ApiInfoEntity apiInfoEntity) {
        super(runtime, apiInfoEntity);
    }

    public abstract ApiResult handle(PathParams pathParams, ApiInvokeInfo apiInvokeInfo);

    /**
     * The message joins action and reason with no separator; for example, action "open " and
     * reason "/a.txt" give "permission denied, open /a.txt" with code 20000.
     */
    public final ApiResult permissionDenied(String action, String reason) {
        return ApiResult.Builder.Companion.createFail(getApiName(), String.format("permission denied, %s%s", action, reason),
            20000).build();
    }

    /**
     * Same message format as permissionDenied, but failure code 21101 lets callers tell the
     * unsupported case apart.
     */
    public final ApiResult permissionDeniedUnsupported(String action, String reason) {
        return ApiResult.Builder.Companion.createFail(getApiName(), String.format("permission denied, %s%s", action, reason),
            21101).build();
    }

    /**
     * Wraps native exception text as a failure with code 21103.
     */
    public final ApiResult nativeExceptionResult(String exception) {
        return ApiResult.Builder.Companion.createFail(getApiName(), String.format("native exception stack: %s", exception),
            21103).build();
    }

    /**
     * Final, so every subclass gets the same parse-then-handle order and cannot skip the
     * early-result check.
     */
    @Override
    public final ApiResult handleInvoke(ApiInvokeInfo apiInvokeInfo) {
        PathParams cfg = new PathParams(apiInvokeInfo);
        if (null != cfg.earlyResult) {
            return cfg.earlyResult;
        }
        ApiResult apiResult = handle(cfg, apiInvokeInfo);
        return apiResult;
    }

    public final class PathParams {
        /**
         * Null when the filePath parameter is absent or not a String, so handlers must check it
         * before use.
         */
        public final String filePath;
        public final String encoding;

        private ApiResult earlyResult;

        /**
         * Each parameter is kept only when it is a String and is otherwise left null; the
         * temporaries let each final field be assigned exactly once.
         */
        public PathParams(ApiInvokeInfo data) {
            data.loadParams();
            Object filePathObj = data.getParam("filePath", String.class);
            String tempPath = null;
            if (filePathObj instanceof String) {
                String filePath1 = (String) filePathObj;
                tempPath = filePath1;
            }
            this.filePath = tempPath;
            String encoding1 = null;
            Object encodingObj = data.getParam("encoding", String.class);
            if (encodingObj instanceof String) {
                String encoding2 = (String) encodingObj;
                encoding1 = encoding2;
            }
            this.encoding = encoding1;
        }
    }

    /**
     * A fluent builder with a private constructor, so instances come only from create(); unset
     * fields reach put as null.
     */
    public static final class ResultBuilder {
        private ResultBuilder() {
        }

        private String data;
        private JSONArray nativeBuffers;

        public static ResultBuilder create() {
            return new ResultBuilder();
        }

        public ResultBuilder setData(String data) {
            this.data = data;
            return this;
        }

        public ResultBuilder setNativeBuffers(JSONArray nativeBuffers) {
            this.nativeBuffers = nativeBuffers;
            return this;
        }

        public JsonDataWrapper build() {
            JsonDataWrapper result = new JsonDataWrapper();
            result.put("data", data);
            // Native buffers go under the separate key __nativeBuffers__, next to the plain data
            // key.
            result.put("__nativeBuffers__", nativeBuffers);
            return result;
        }
    }
}
