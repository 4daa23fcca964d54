/*
 * Validates the arguments of a navigation API call before a subclass acts on them. handleApi
 * builds a NavigateParams from the call. If parsing recorded an error, that error goes straight
 * back through callback; otherwise the parsed params and the original call go to the abstract
 * handle. Subclasses use the three reject methods to answer with fixed error codes 21100, 21101
 * and 21102. Every method first asks PatchProxy whether a redirect applies to its index and, if
 * so, dispatches there and skips its own body.
 */
package com.bytedance.bdp;

import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiResult;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONException;

public abstract class BaseNavigateHandler extends ApiHandlerBase {
    /**
     * Shared by every method of this class as the redirect consulted before its body runs.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public BaseNavigateHandler(AppApiRuntime apiContext, ApiInfoEntity apiInfoEntity) {
        super(apiContext, apiInfoEntity);
    }

    @Override
    public final void handleApi(ApiInvokeInfo apiCallInfo) throws JSONException {
        if (PatchProxy.isSupport(new Object[]{apiCallInfo}, this, changeQuickRedirect, false, 6090, new Class[]{ApiInvokeInfo.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{apiCallInfo}, this, changeQuickRedirect, false, 6090, new Class[]{ApiInvokeInfo.class}, Void.TYPE);
            return;
        }
        // NavigateParams is an inner class, so it is built against this handler, and it records
        // bad values in error rather than throwing.
        NavigateParams navigateParams = new NavigateParams(apiCallInfo);
        // handle is reached only when every check passed, so appId is a non-null String and
        // versionType is latest or current.
        if (navigateParams.error != null) {
            callback(navigateParams.error);
        } else {
            handle(navigateParams, apiCallInfo);
        }
    }

    /**
     * Called only with params whose error is null, and reporting the outcome is left to the
     * implementation.
     */
    public abstract void handle(NavigateParams navigateParams, ApiInvokeInfo apiCallInfo);

    public final class NavigateParams {
        public static ChangeQuickRedirect changeQuickRedirect;
        public final String appId;
        /**
         * Holds the last failing check, since a later check overwrites an earlier one: a missing
         * appId with versionType beta reports the versionType error.
         */
        private ApiResult error;
        public final String startPage;
        public final String query;
        public final String extraData;
        public final String versionType;
        public final String callFrom;
        public final String location;

        public NavigateParams(ApiInvokeInfo apiCallInfo) throws JSONException {
            String apiName = apiCallInfo.getApiName();
            // appId is the only required field: null counts as missing, any non-String value as a
            // type mismatch, and appId stays null in both cases.
            Object appIdValue = apiCallInfo.getParam("appId", String.class);
            if (appIdValue instanceof String) {
                this.appId = (String) appIdValue;
            } else {
                if (appIdValue == null) {
                    this.error = ApiErrors.ParamErrorFactory.missingParam(apiName, "appId");
                } else {
                    this.error = ApiErrors.ParamErrorFactory.typeMismatch(apiName, "appId", "String");
                }
                this.appId = null;
            }
            // This and the other optional fields default to null when absent or not a String,
            // without raising an error.
            Object startPageValue = apiCallInfo.getParam("startPage", String.class);
            if (startPageValue instanceof String) {
                this.startPage = (String) startPageValue;
            } else {
                this.startPage = null;
            }
            Object queryValue = apiCallInfo.getParam("query", String.class);
            if (queryValue instanceof String) {
                this.query = (String) queryValue;
            } else {
                this.query = null;
            }
            Object extraDataValue = apiCallInfo.getParam("extraData", String.class);
            if (extraDataValue instanceof String) {
                this.extraData = (String) extraDataValue;
            } else {
                this.extraData = null;
            }
            Object versionTypeValue = apiCallInfo.getParam("versionType", String.class);
            if (versionTypeValue instanceof String) {
                this.versionType = (String) versionTypeValue;
            } else {
                // An absent or non-String versionType falls back to current, which then passes the
                // check below.
                this.versionType = "current";
            }
            // versionType must be either "latest" or "current"
            String str = this.versionType;
            // Any other string, for example beta, fails here and sets the invalidParam error.
            if (str == null || !(str.equals("latest") || this.versionType.equals("current"))) {
                this.error = ApiErrors.ParamErrorFactory.invalidParam(apiName, "versionType");
            }
            Object callFromValue = apiCallInfo.getParam("callFrom", String.class);
            if (callFromValue instanceof String) {
                this.callFrom = (String) callFromValue;
            } else {
                this.callFrom = null;
            }
            Object locationValue = apiCallInfo.getParam("location", String.class);
            if (locationValue instanceof String) {
                this.location = (String) locationValue;
            } else {
                this.location = null;
            }
        }
    }

    public final void rejectUnsupportedOnGame() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6091, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6091, new Class[0], Void.TYPE);
            return;
        }
        // String.format with no arguments returns the text unchanged, and the number is this
        // rejection's error code.
        callback(ApiResult.Factory.instance.create(getApiName(), String.format("unSupport on game", new Object[0]), 21100).build());
    }

    public final void rejectSelfNavigation() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6092, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6092, new Class[0], Void.TYPE);
            return;
        }
        callback(ApiResult.Factory.instance.create(getApiName(), String.format("can not jump to self", new Object[0]), 21101).build());
    }

    public final void rejectInvalidAppId(String appId) {
        if (PatchProxy.isSupport(new Object[]{appId}, this, changeQuickRedirect, false, 6093, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{appId}, this, changeQuickRedirect, false, 6093, new Class[]{String.class}, Void.TYPE);
            return;
        }
        // The rejected appId is put into the message, so appId abc gives "appId abc is not in
        // navigateToMiniProgramAppIdList" with code 21102.
        callback(ApiResult.Factory.instance.create(getApiName(), String.format("appId %s is not in navigateToMiniProgramAppIdList", appId), 21102).build());
    }
}
