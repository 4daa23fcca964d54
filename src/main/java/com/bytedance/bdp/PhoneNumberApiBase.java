/*
 * Base class for API handlers that take a phoneNumber argument: invoke() validates it into a
 * PhoneNumberParam, reports a parameter error through callbackError when it is missing or not a
 * string, and otherwise passes it on to the subclass's handlePhoneNumber.
 */
package com.bytedance.bdp;

import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiResult;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public abstract class PhoneNumberApiBase extends ApiHandlerBase {
    public static ChangeQuickRedirect changeQuickRedirect;

    public PhoneNumberApiBase(AppApiRuntime appApiRuntime, ApiInfoEntity apiInfoEntity) {
        super(appApiRuntime, apiInfoEntity);
    }

    public abstract void handlePhoneNumber(PhoneNumberParam phoneNumberParam, ApiInvokeInfo apiInvokeInfo);

    /**
     * Final, so subclasses cannot skip the check; handlePhoneNumber only ever receives a param
     * whose phoneNumber is a non-null string.
     */
    @Override
    public final void invoke(ApiInvokeInfo apiInvokeInfo) {
        if (PatchProxy.isSupport(new Object[]{apiInvokeInfo}, this, changeQuickRedirect, false, 5076,
                new Class[]{ApiInvokeInfo.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{apiInvokeInfo}, this, changeQuickRedirect, false, 5076,
                    new Class[]{ApiInvokeInfo.class}, void.class);
            return;
        }
        PhoneNumberParam phoneNumberParam = new PhoneNumberParam(apiInvokeInfo);
        if (phoneNumberParam.error != null) {
            callbackError(phoneNumberParam.error);
        } else {
            handlePhoneNumber(phoneNumberParam, apiInvokeInfo);
        }
    }

    /**
     * Reads the argument once in the constructor; exactly one of error and phoneNumber ends up
     * non-null.
     */
    public final class PhoneNumberParam {
        public static ChangeQuickRedirect changeQuickRedirect;
        private ApiResult error;
        public final String phoneNumber;

        public PhoneNumberParam(ApiInvokeInfo apiInvokeInfo) {
            ApiResult result;
            String apiName = apiInvokeInfo.getApiName();
            Object value = apiInvokeInfo.getParam("phoneNumber", String.class);
            // Any string passes, including an empty one; only a missing value or one of another
            // type fails.
            if (value instanceof String) {
                this.phoneNumber = (String) value;
                return;
            }
            // Missing parameter and wrong parameter type produce different errors
            if (value == null) {
                result = ApiErrorHelper.ErrorFactory.buildParamRequired(apiName, "phoneNumber");
            } else {
                result = ApiErrorHelper.ErrorFactory.buildParamTypeInvalid(apiName, "phoneNumber", "String");
            }
            this.error = result;
            this.phoneNumber = null;
        }
    }
}
