/*
 * Base for handlers that control a download-like task by its operation name. dispatch validates
 * the invocation through OperationArgs and either sends the error with sendResult or passes the
 * args to handleRequest. OperationArgs requires the strings guid, app_name, pkg_name, download_url
 * and operation, reads id, icon, backup_urls and extra without requiring them, and accepts only
 * "resume", "pause" or "cancel" as the operation.
 */
package com.bytedance.bdp;

import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiResult;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class ShareOperationHandler extends ApiHandlerBase {
    public static ChangeQuickRedirect changeQuickRedirect;

    public abstract void handleRequest(OperationArgs operationArgs, ApiInvokeInfo apiInvokeInfo);

    @Override
    public final void dispatch(ApiInvokeInfo apiInvokeInfo) {
        if (PatchProxy.isSupport(new Object[]{apiInvokeInfo}, this, changeQuickRedirect, false, 8491, new Class[]{ApiInvokeInfo.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{apiInvokeInfo}, this, changeQuickRedirect, false, 8491, new Class[]{ApiInvokeInfo.class}, Void.TYPE);
            return;
        }
        OperationArgs operationArgs = new OperationArgs(apiInvokeInfo);
        if (operationArgs.error != null) {
            sendResult(operationArgs.error);
        } else {
            handleRequest(operationArgs, apiInvokeInfo);
        }
    }

    public ShareOperationHandler(AppApiRuntime runtime, ApiInfoEntity apiInfo) {
        super(runtime, apiInfo);
    }

    public final class OperationArgs {
        public static ChangeQuickRedirect changeQuickRedirect;
        private ApiResult error;
        /**
         * Null when the operation parameter is missing or not a String; otherwise the raw value,
         * even when it was rejected and error is set.
         */
        public final String operation;

        /**
         * Every failure overwrites error, and the operation check comes last, so a bad operation
         * masks earlier faults. With guid missing and operation "pause", the error is missingParam
         * for guid. With guid missing and operation "start", it becomes invalidParam for
         * operation.
         */
        public OperationArgs(ApiInvokeInfo apiInvokeInfo) {
            boolean valid = false;
            String apiName = apiInvokeInfo.getApiName();
            // Optional: an absent or wrongly typed id sets no error.
            Object idParam = apiInvokeInfo.getParam("id", Long.class);
            if (idParam instanceof Long) {
                Long id = (Long) idParam;
            }
            Object guidParam = apiInvokeInfo.getParam("guid", String.class);
            String str = null;
            if (guidParam instanceof String) {
                str = (String) guidParam;
            } else {
                this.error = guidParam == null ? ApiErrorHelper.ErrorFactory.missingParam(apiName, "guid") : ApiErrorHelper.ErrorFactory.typeMismatch(apiName, "guid", "String");
            }
            Object appNameParam = apiInvokeInfo.getParam("app_name", String.class);
            if (appNameParam instanceof String) {
                str = (String) appNameParam;
            } else {
                this.error = appNameParam == null ? ApiErrorHelper.ErrorFactory.missingParam(apiName, "app_name") : ApiErrorHelper.ErrorFactory.typeMismatch(apiName, "app_name", "String");
            }
            Object pkgNameParam = apiInvokeInfo.getParam("pkg_name", String.class);
            if (pkgNameParam instanceof String) {
                str = (String) pkgNameParam;
            } else {
                this.error = pkgNameParam == null ? ApiErrorHelper.ErrorFactory.missingParam(apiName, "pkg_name") : ApiErrorHelper.ErrorFactory.typeMismatch(apiName, "pkg_name", "String");
            }
            // Optional like id; a missing icon does not fail validation.
            Object iconParam = apiInvokeInfo.getParam("icon", String.class);
            if (iconParam instanceof String) {
                String icon = (String) iconParam;
            }
            Object downloadUrlParam = apiInvokeInfo.getParam("download_url", String.class);
            if (downloadUrlParam instanceof String) {
                str = (String) downloadUrlParam;
            } else {
                this.error = downloadUrlParam == null ? ApiErrorHelper.ErrorFactory.missingParam(apiName, "download_url") : ApiErrorHelper.ErrorFactory.typeMismatch(apiName, "download_url", "String");
            }
            // backup_urls and extra below are optional, and a wrong type is ignored rather than
            // reported.
            Object backupUrlsParam = apiInvokeInfo.getParam("backup_urls", JSONArray.class);
            if (backupUrlsParam instanceof JSONArray) {
                JSONArray backupUrls = (JSONArray) backupUrlsParam;
            }
            Object extraParam = apiInvokeInfo.getParam("extra", JSONObject.class);
            if (extraParam instanceof JSONObject) {
                JSONObject extra = (JSONObject) extraParam;
            }
            Object operationParam = apiInvokeInfo.getParam("operation", String.class);
            if (operationParam instanceof String) {
                str = (String) operationParam;
            } else {
                this.error = operationParam == null ? ApiErrorHelper.ErrorFactory.missingParam(apiName, "operation") : ApiErrorHelper.ErrorFactory.typeMismatch(apiName, "operation", "String");
                // The reset stops the download_url string, still held in str, from being stored as
                // the operation.
                str = null;
            }
            this.operation = str;
            String currentOperation = this.operation;
            // The null check comes first so a missing operation does not throw. Matching is
            // case-sensitive, so "Pause" is rejected.
            if (currentOperation != null && (currentOperation.equals("resume") || this.operation.equals("pause") || this.operation.equals("cancel"))) {
                valid = true;
            }
            // A missing operation first gets missingParam, and this step then replaces it with
            // invalidParam.
            if (!valid) {
                this.error = ApiErrorHelper.ErrorFactory.invalidParam(apiName, "operation");
            }
        }
    }
}
