/*
 * Shared base for asynchronous calls that take a required data string. invoke is final and returns
 * nothing: it builds a DataArgs, which prepares the invocation and validates the parameter, then
 * either sends that error through callbackResult or passes the checked value to handle. Because
 * handle also returns nothing, any result for a valid call has to come from the subclass itself;
 * DataResultBuilder offers a ParamMap2 holding one data entry for that.
 */
package com.bytedance.bdp;

import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiResult;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public abstract class AbstractDataApi extends ApiHandlerBase {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Runs only when data was present as a String, so dataArgs.data is non-null.
     */
    public abstract void handle(DataArgs dataArgs, ApiInvokeInfo apiInvokeInfo);

    public AbstractDataApi(AppApiRuntime appApiRuntime, ApiInfoEntity apiInfoEntity) {
        super(appApiRuntime, apiInfoEntity);
    }

    @Override
    public final void invoke(ApiInvokeInfo apiInvokeInfo) {
        if (PatchProxy.isSupport(new Object[]{apiInvokeInfo}, this, changeQuickRedirect, false, 5910, new Class[]{ApiInvokeInfo.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{apiInvokeInfo}, this, changeQuickRedirect, false, 5910, new Class[]{ApiInvokeInfo.class}, Void.TYPE);
            return;
        }
        DataArgs dataArgs = new DataArgs(apiInvokeInfo);
        if (dataArgs.result != null) {
            // Validation failures are reported here and handle is skipped entirely.
            callbackResult(dataArgs.result);
        } else {
            handle(dataArgs, apiInvokeInfo);
        }
    }

    public final class DataArgs {
        public static ChangeQuickRedirect changeQuickRedirect;
        public final String data;
        private ApiResult result;

        public DataArgs(ApiInvokeInfo apiInvokeInfo) {
            apiInvokeInfo.prepare();
            Object value = apiInvokeInfo.getParam("data", String.class);
            // A missing or non-string "data" value sets the error that invoke answers instead of
            // calling handle.
            this.data = value instanceof String ? (String) value : null;
            if (!(value instanceof String)) {
                // For example a missing data key gives paramMissing, and a number gives
                // paramTypeInvalid expecting String.
                this.result = value == null ? ErrorFactory.paramMissing(apiInvokeInfo.getApiName(), "data") : ErrorFactory.paramTypeInvalid(apiInvokeInfo.getApiName(), "data", "String");
            }
        }
    }

    public static final class DataResultBuilder {
        public static ChangeQuickRedirect changeQuickRedirect;
        private String data;

        /**
         * Private constructor, so instances come only from newBuilder.
         */
        private DataResultBuilder() {
        }

        public static DataResultBuilder newBuilder() {
            if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 5911, new Class[0], DataResultBuilder.class)) {
                return (DataResultBuilder) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 5911, new Class[0], DataResultBuilder.class);
            }
            return new DataResultBuilder();
        }

        public DataResultBuilder setData(String str) {
            this.data = str;
            return this;
        }

        public ParamMap2 build() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5912, new Class[0], ParamMap2.class)) {
                return (ParamMap2) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5912, new Class[0], ParamMap2.class);
            }
            ParamMap2 paramMap2 = new ParamMap2();
            // The entry is written even if setData was never called, in which case its value is
            // null.
            paramMap2.put("data", this.data);
            return paramMap2;
        }
    }
}
