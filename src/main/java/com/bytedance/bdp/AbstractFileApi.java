/*
 * Base for file APIs that checks the invocation's file parameters before any subclass code runs.
 * execute builds a FileParams from the invocation. If that validation recorded an error result,
 * the result goes straight back through callbackResult and handle is never called. Otherwise the
 * subclass's handle receives the parsed values together with the raw invocation.
 */
package com.bytedance.bdp;

import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiResult;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public abstract class AbstractFileApi extends ApiHandlerBase {
    public static ChangeQuickRedirect changeQuickRedirect;

    public AbstractFileApi(SandboxAppApiRuntime runtime, ApiInfoEntity apiInfoEntity) {
        super(runtime, apiInfoEntity);
    }

    @Override
    public final void execute(ApiInvokeInfo apiInvokeInfo) {
        if (PatchProxy.isSupport(new Object[]{apiInvokeInfo}, this, changeQuickRedirect, false, 6588, new Class[]{ApiInvokeInfo.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{apiInvokeInfo}, this, changeQuickRedirect, false, 6588, new Class[]{ApiInvokeInfo.class}, Void.TYPE);
            return;
        }
        FileParams fileParams = new FileParams(apiInvokeInfo);
        if (fileParams.entity != null) {
            callbackResult(fileParams.entity);
        } else {
            handle(fileParams, apiInvokeInfo);
        }
    }

    public abstract void handle(FileParams fileParams, ApiInvokeInfo apiInvokeInfo);

    public final class FileParams {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Null when the parameters pass and set to the error result when they do not. When both
         * filePath and fileType are bad, the fileType error replaces the filePath one because it
         * is assigned later.
         */
        private ApiResult entity;
        public final String fileName;
        public final String filePath;
        public final String fileType;

        public FileParams(ApiInvokeInfo apiInvokeInfo) {
            String apiName = apiInvokeInfo.getApiName();
            Object opt = apiInvokeInfo.getParam("filePath", String.class);
            if (opt instanceof String) {
                this.filePath = (String) opt;
            } else {
                // filePath is the only required parameter. A missing value gives a missing-param
                // error, and a value that is present but not a String gives a wrong-type error.
                this.entity = opt == null ? ApiErrors.ErrorFactory.missingParam(apiName, "filePath") : ApiErrors.ErrorFactory.invalidParamType(apiName, "filePath", "String");
                this.filePath = null;
            }
            Object opt2 = apiInvokeInfo.getParam("fileName", String.class);
            if (opt2 instanceof String) {
                this.fileName = (String) opt2;
            } else {
                // fileName is optional, and a missing or non-String value leaves it null without
                // an error.
                this.fileName = null;
            }
            Object opt3 = apiInvokeInfo.getParam("fileType", String.class);
            if (opt3 instanceof String) {
                this.fileType = (String) opt3;
            } else {
                // A missing or non-String fileType defaults to the empty string, which the check
                // below accepts.
                this.fileType = "";
            }
            // Only an empty type or one of the supported document types is accepted
            String str = this.fileType;
            // The comparison is case-sensitive: "pdf" passes, while "PDF" or "txt" set an
            // invalid-value error.
            if (!(str != null && (str.equals("") || this.fileType.equals("doc") || this.fileType.equals("docx") || this.fileType.equals("xls") || this.fileType.equals("xlsx") || this.fileType.equals("ppt") || this.fileType.equals("pptx") || this.fileType.equals("pdf")))) {
                this.entity = ApiErrors.ErrorFactory.invalidParamValue(apiName, "fileType");
            }
        }
    }
}
