/*
 * Base for synchronous file APIs that takes the tempFilePath and filePath arguments of a call and
 * passes them to a subclass's performOperation. handleInvoke is final, so each subclass gets the
 * same order: parse the arguments, return an error result if one was recorded, otherwise run the
 * operation. The three error helpers build failure results under the current API name for
 * subclasses to return. SavedFileResultBuilder packs a saved file path into a ParamMap2 for
 * success responses.
 */
package com.bytedance.bdp;

import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiResult;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.IOException;

public abstract class FileOperationHandler extends SyncApiHandlerBase {
    /**
     * Static hook used by the Robust PatchProxy checks in this class; patched code can replace a
     * method when it is set.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public abstract ApiResult performOperation(FilePathArgs filePathArgs, ApiInvokeInfo apiInvokeInfo) throws IOException;

    /* Reads the tempFilePath and filePath arguments of the invocation. */
    public final class FilePathArgs {
        public static ChangeQuickRedirect changeQuickRedirect;
        private ApiResult errorResult;
        public final String filePath;
        public final String tempFilePath;

        public FilePathArgs(ApiInvokeInfo apiInvokeInfo) {
            apiInvokeInfo.getParams();
            // A missing argument, or one that is not a String, gives null, since instanceof is
            // false for null; subclasses must check both paths for null.
            Object tempFilePathValue = apiInvokeInfo.getParam("tempFilePath", String.class);
            if (tempFilePathValue instanceof String) {
                this.tempFilePath = (String) tempFilePathValue;
            } else {
                this.tempFilePath = null;
            }
            Object filePathValue = apiInvokeInfo.getParam("filePath", String.class);
            if (filePathValue instanceof String) {
                this.filePath = (String) filePathValue;
            } else {
                this.filePath = null;
            }
        }
    }

    public static final class SavedFileResultBuilder {
        public static ChangeQuickRedirect changeQuickRedirect;
        private String savedFilePath;

        /**
         * The only way to get a builder, because the constructor is private.
         */
        public static SavedFileResultBuilder create() {
            if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 3865, new Class[0], SavedFileResultBuilder.class)) {
                return (SavedFileResultBuilder) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 3865, new Class[0], SavedFileResultBuilder.class);
            }
            return new SavedFileResultBuilder();
        }

        private SavedFileResultBuilder() {
        }

        public SavedFileResultBuilder setSavedFilePath(String savedFilePath2) {
            this.savedFilePath = savedFilePath2;
            return this;
        }

        public ParamMap2 build() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3866, new Class[0], ParamMap2.class)) {
                return (ParamMap2) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3866, new Class[0], ParamMap2.class);
            }
            ParamMap2 paramMap2 = new ParamMap2();
            // The key is written even when no path was set, in which case the value is null.
            paramMap2.put("savedFilePath", this.savedFilePath);
            return paramMap2;
        }
    }

    public FileOperationHandler(SandboxAppApiRuntime sandboxAppApiRuntime, ApiInfoEntity apiInvokeInfo) {
        super(sandboxAppApiRuntime, apiInvokeInfo);
    }

    @Override
    public final ApiResult handleInvoke(ApiInvokeInfo apiInvokeInfo) throws IOException {
        // When PatchProxy reports a patch, its result is returned and the body is skipped.
        if (PatchProxy.isSupport(new Object[]{apiInvokeInfo}, this, changeQuickRedirect, false, 3861, new Class[]{ApiInvokeInfo.class}, ApiResult.class)) {
            return (ApiResult) PatchProxy.accessDispatch(new Object[]{apiInvokeInfo}, this, changeQuickRedirect, false, 3861, new Class[]{ApiInvokeInfo.class}, ApiResult.class);
        }
        FilePathArgs filePathArgs = new FilePathArgs(apiInvokeInfo);
        // A recorded argument error ends the call here and is returned as the result, so
        // performOperation never sees those arguments.
        if (filePathArgs.errorResult != null) {
            return filePathArgs.errorResult;
        }
        return performOperation(filePathArgs, apiInvokeInfo);
    }

    public final ApiResult illegalParamError(String str) {
        if (PatchProxy.isSupport(new Object[]{str}, this, changeQuickRedirect, false, 3862, new Class[]{String.class}, ApiResult.class)) {
            return (ApiResult) PatchProxy.accessDispatch(new Object[]{str}, this, changeQuickRedirect, false, 3862, new Class[]{String.class}, ApiResult.class);
        }
        // The argument name is put into the message, so illegalParamError("filePath") gives
        // "param:filePath illegal" with code 20000.
        return ApiResult.ErrorCodes.ErrorBuilder.createFail(getApiName(), String.format("param:%s illegal", str), 20000).build();
    }

    public final ApiResult permissionDeniedError(String str, String str2) {
        if (PatchProxy.isSupport(new Object[]{str, str2}, this, changeQuickRedirect, false, 3863, new Class[]{String.class, String.class}, ApiResult.class)) {
            return (ApiResult) PatchProxy.accessDispatch(new Object[]{str, str2}, this, changeQuickRedirect, false, 3863, new Class[]{String.class, String.class}, ApiResult.class);
        }
        // Both strings are joined with no separator, so ("open ", "a.txt") gives "permission
        // denied, open a.txt"; any spacing must come from the caller.
        return ApiResult.ErrorCodes.ErrorBuilder.createFail(getApiName(), String.format("permission denied, %s%s", str, str2), 21101).build();
    }

    public final ApiResult noSuchFileError(String str, String str2) {
        if (PatchProxy.isSupport(new Object[]{str, str2}, this, changeQuickRedirect, false, 3864, new Class[]{String.class, String.class}, ApiResult.class)) {
            return (ApiResult) PatchProxy.accessDispatch(new Object[]{str, str2}, this, changeQuickRedirect, false, 3864, new Class[]{String.class, String.class}, ApiResult.class);
        }
        // Same joining as above: ("stat ", "a.txt") gives "no such file or directory, stat a.txt"
        // with code 21103.
        return ApiResult.ErrorCodes.ErrorBuilder.createFail(getApiName(), String.format("no such file or directory, %s%s", str, str2), 21103).build();
    }
}
