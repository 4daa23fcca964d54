/*
 * Base class for API handlers that report an error. Its builder turns an error code and message
 * into a JsonDataWrapper with the keys errCode and errMsg. Values are set through chained setters
 * after create(), and build() reads them at the moment it is called. The handler constructor only
 * forwards to ApiHandlerBase.
 */
package com.bytedance.bdp;

import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public abstract class AbstractErrorApi extends ApiHandlerBase {
    public AbstractErrorApi(AppApiRuntime apiRuntime, ApiInfoEntity apiInfoEntity) {
        super(apiRuntime, apiInfoEntity);
    }

    public static final class ErrorResultBuilder {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Both fields start as null and reach put unchanged if their setters are never called.
         */
        private Integer errCode;
        private String errMsg;

        private ErrorResultBuilder() {
        }

        public static ErrorResultBuilder create() {
            if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 5896,
                    new Class[0], ErrorResultBuilder.class)) {
                return (ErrorResultBuilder) PatchProxy.accessDispatch(new Object[0], null,
                        changeQuickRedirect, true, 5896, new Class[0], ErrorResultBuilder.class);
            }
            return new ErrorResultBuilder();
        }

        public ErrorResultBuilder setErrCode(Integer num) {
            this.errCode = num;
            return this;
        }

        public ErrorResultBuilder setErrMsg(String str) {
            this.errMsg = str;
            return this;
        }

        /**
         * Each call makes a new wrapper from the current fields, so changing a value and building
         * again gives a separate result. Example: setErrCode(1).setErrMsg("x").build() holds
         * errCode 1 and errMsg x.
         */
        public JsonDataWrapper build() {
            // A redirect registered for index 5897 on this instance supplies the result instead of
            // the code below.
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5897,
                    new Class[0], JsonDataWrapper.class)) {
                return (JsonDataWrapper) PatchProxy.accessDispatch(new Object[0], this,
                        changeQuickRedirect, false, 5897, new Class[0], JsonDataWrapper.class);
            }
            JsonDataWrapper data = new JsonDataWrapper();
            data.put("errCode", this.errCode);
            data.put("errMsg", this.errMsg);
            return data;
        }
    }
}
