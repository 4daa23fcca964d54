/*
 * Checks that a verification request carries name and idCardNumber as strings before handing it to
 * a subclass. handleRequest builds VerifyParams, reports its error through callback if a parameter
 * is missing or wrongly typed, and otherwise calls handleVerify with the parsed values and the raw
 * invocation. ResultBuilder packs errCode and verifyResult into a ParamMap2, and failInvalidParams
 * wraps such a map in a fail result for this API. Each guarded method first lets a patch
 * registered with PatchProxy replace its body.
 */
package com.bytedance.bdp;

import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiResult;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public abstract class VerifyHandler extends ApiHandlerBase {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Result 构造工具类
     */
    public final static class ResultBuilder {
        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * Either field may be left unset; build writes both keys anyway, passing null for an unset
         * one.
         */
        private Number errCode;
        private String verifyResult;

        /**
         * The constructor is private, so this factory is the only way to get a builder; a
         * registered patch may supply the instance instead.
         */
        public static ResultBuilder builder() {
            if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 5337, new Class[0], ResultBuilder.class)) {
                return (ResultBuilder) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 5337, new Class[0], ResultBuilder.class);
            }
            return new ResultBuilder();
        }

        private ResultBuilder() {
        }

        /**
         * Setters return this so calls chain, for example
         * builder().setErrCode(0).setVerifyResult(s).build().
         */
        public ResultBuilder setErrCode(Number errCode) {
            this.errCode = errCode;
            return this;
        }

        public ResultBuilder setVerifyResult(String verifyResult) {
            this.verifyResult = verifyResult;
            return this;
        }

        public ParamMap2 build() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5338, new Class[0], ParamMap2.class)) {
                return (ParamMap2) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5338, new Class[0], ParamMap2.class);
            }
            // A new map is made on every call, so one builder can produce several independent
            // results.
            ParamMap2 paramMap = new ParamMap2();
            paramMap.put("errCode", errCode);
            paramMap.put("verifyResult", verifyResult);
            return paramMap;
        }
    }

    public final static class VerifyParams {
        public static ChangeQuickRedirect changeQuickRedirect;
        public final String name;
        public final String idCardNumber;
        private ApiResult error;

        /**
         * Both parameters are always checked, even after the first fails, so the later assignment
         * wins: with name missing and idCardNumber given as an Integer, error ends up as the
         * invalidParamType result for idCardNumber.
         */
        public VerifyParams(ApiInvokeInfo apiInvokeInfo) {
            String apiName = apiInvokeInfo.getApiName();

            Object name2 = apiInvokeInfo.getParam("name", String.class);
            if (name2 instanceof String) {
                this.name = (String) name2;
            } else {
                // A null result is reported as a missing parameter; any other non-String value is
                // reported as a wrong type with "String" as the expected type.
                if (name2 == null) {
                    this.error = ApiErrors.errorFactory.missingParam(apiName, "name");
                } else {
                    this.error = ApiErrors.errorFactory.invalidParamType(apiName, "name", "String");
                }
                // The final field must be assigned on every path, so the failure branch stores
                // null; handleVerify runs only when error is null, which means both values passed
                // the instanceof check and are non-null strings.
                this.name = null;
            }
            Object idCardNumber2 = apiInvokeInfo.getParam("idCardNumber", String.class);
            if (idCardNumber2 instanceof String) {
                this.idCardNumber = (String) idCardNumber2;
            } else {
                if (idCardNumber2 == null) {
                    this.error = ApiErrors.errorFactory.missingParam(apiName, "idCardNumber");
                } else {
                    this.error = ApiErrors.errorFactory.invalidParamType(apiName, "idCardNumber", "String");
                }
                this.idCardNumber = null;
            }
        }
    }

    public VerifyHandler(AppApiRuntime nativeModuleManager, ApiInfoEntity apiInfoEntity) {
        super(nativeModuleManager, apiInfoEntity);
    }

    @Override
    public final void handleRequest(ApiInvokeInfo apiInvokeInfo) {
        if (PatchProxy.isSupport(new Object[]{apiInvokeInfo}, this, changeQuickRedirect, false, 5335, new Class[]{ApiInvokeInfo.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{apiInvokeInfo}, this, changeQuickRedirect, false, 5335, new Class[]{ApiInvokeInfo.class}, Void.TYPE);
            return;
        }
        // A parsing failure ends the request here with its specific error, and the subclass never
        // sees it.
        VerifyParams verifyParams = new VerifyParams(apiInvokeInfo);
        if (verifyParams.error != null) {
            callback(verifyParams.error);
        } else {
            handleVerify(verifyParams, apiInvokeInfo);
        }
    }

    public abstract void handleVerify(VerifyParams verifyParams, ApiInvokeInfo apiInvokeInfo);

    /**
     * Sends a fail result named after this API with message "invalid params", code 20000 and the
     * given map as response data, such as one made by ResultBuilder.
     */
    public final void failInvalidParams(ParamMap2 data) {
        if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, 5336, new Class[]{ParamMap2.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, 5336, new Class[]{ParamMap2.class}, Void.TYPE);
            return;
        }
        String apiName = getApiName();
        // With no format arguments and no format specifiers, this yields the literal text
        // unchanged.
        String message = String.format("invalid params");
        callback(ApiResult.Builder.factory.createFail(apiName, message, 20000).responseData(data).build());
    }
}
