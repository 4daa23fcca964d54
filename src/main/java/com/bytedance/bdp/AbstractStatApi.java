/*
 * Shared base for synchronous calls that take a required path string and may answer with stat
 * data. handleInvoke is final: it builds a PathArgs, which prepares the invocation and validates
 * path, then returns that error or the value from the subclass's handle. Subclasses get two error
 * helpers, permission denied with code 21101 and native exception with code 21103, and
 * StatResultBuilder, which wraps a JSONObject as a ParamMap2 under the key stat.
 */
package com.bytedance.bdp;

import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiResult;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONObject;

/**
 * Synchronous API base keyed on "path"; handle runs only when path is a String.
 */
public abstract class AbstractStatApi extends SyncApiHandlerBase {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Reached only when path is a non-null String; whatever it returns is passed back unchanged.
     */
    public abstract ApiResult handle(PathArgs pathArgs, ApiInvokeInfo apiInvokeInfo);

    public AbstractStatApi(AppApiRuntime appApiRuntime, ApiInfoEntity apiInfoEntity) {
        super(appApiRuntime, apiInfoEntity);
    }

    @Override
    public final ApiResult handleInvoke(ApiInvokeInfo apiInvokeInfo) {
        // When a patch claims this method, its returned result is used and no validation runs.
        if (PatchProxy.isSupport(new Object[]{apiInvokeInfo}, this, changeQuickRedirect, false, 5923, new Class[]{ApiInvokeInfo.class}, ApiResult.class)) {
            return (ApiResult) PatchProxy.accessDispatch(new Object[]{apiInvokeInfo}, this, changeQuickRedirect, false, 5923, new Class[]{ApiInvokeInfo.class}, ApiResult.class);
        }
        // Constructing PathArgs calls prepare on the invocation before reading path from it.
        PathArgs pathArgs = new PathArgs(apiInvokeInfo);
        if (pathArgs.result != null) {
            return pathArgs.result;
        }
        return handle(pathArgs, apiInvokeInfo);
    }

    public final class PathArgs {
        public static ChangeQuickRedirect changeQuickRedirect;
        public final String path;
        private ApiResult result;

        public PathArgs(ApiInvokeInfo apiInvokeInfo) {
            apiInvokeInfo.prepare();
            Object value = apiInvokeInfo.getParam("path", String.class);
            // A missing or non-string path sets the error that handleInvoke returns instead of
            // calling handle.
            this.path = value instanceof String ? (String) value : null;
            if (!(value instanceof String)) {
                // For example no path key yields paramMissing, while a boolean yields
                // paramTypeInvalid with String as the expected type.
                this.result = value == null ? ErrorFactory.paramMissing(apiInvokeInfo.getApiName(), "path") : ErrorFactory.paramTypeInvalid(apiInvokeInfo.getApiName(), "path", "String");
            }
        }
    }

    public final ApiResult permissionDenied(String str, String str2) {
        if (PatchProxy.isSupport(new Object[]{str, str2}, this, changeQuickRedirect, false, 5924, new Class[]{String.class, String.class}, ApiResult.class)) {
            return (ApiResult) PatchProxy.accessDispatch(new Object[]{str, str2}, this, changeQuickRedirect, false, 5924, new Class[]{String.class, String.class}, ApiResult.class);
        }
        // The two strings are concatenated with no separator: ("open ", "/tmp/x") yields
        // "permission denied, open /tmp/x".
        return ApiResult.ErrorCodes.ErrorBuilder.create(getApiName(), String.format("permission denied, %s%s", str, str2), 21101).build();
    }

    public final ApiResult nativeExceptionResult(String str) {
        if (PatchProxy.isSupport(new Object[]{str}, this, changeQuickRedirect, false, 5925, new Class[]{String.class}, ApiResult.class)) {
            return (ApiResult) PatchProxy.accessDispatch(new Object[]{str}, this, changeQuickRedirect, false, 5925, new Class[]{String.class}, ApiResult.class);
        }
        // Code 21103 here differs from the 21104 used by AbstractContextApi for the same message.
        return ApiResult.ErrorCodes.ErrorBuilder.create(getApiName(), String.format("native exception stack: %s", str), 21103).build();
    }

    public static final class StatResultBuilder {
        public static ChangeQuickRedirect changeQuickRedirect;
        private JSONObject stat;

        /**
         * Private, so builders are created only through newBuilder.
         */
        private StatResultBuilder() {
        }

        public static StatResultBuilder newBuilder() {
            if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 5926, new Class[0], StatResultBuilder.class)) {
                return (StatResultBuilder) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 5926, new Class[0], StatResultBuilder.class);
            }
            return new StatResultBuilder();
        }

        public StatResultBuilder setStat(JSONObject jSONObject) {
            // Keeps the reference passed in; nothing is placed in a map until build.
            this.stat = jSONObject;
            return this;
        }

        public ParamMap2 build() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5927, new Class[0], ParamMap2.class)) {
                return (ParamMap2) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5927, new Class[0], ParamMap2.class);
            }
            ParamMap2 paramMap2 = new ParamMap2();
            // stat is written even when setStat was never called, giving a null value.
            paramMap2.put("stat", this.stat);
            return paramMap2;
        }
    }
}
