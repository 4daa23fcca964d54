/*
 * Base for an API handler whose invoke passes each call straight to the abstract subscribe, so all
 * the work is done in the subclass. PhoneCodeParamsBuilder packs a phone mask and an integer code
 * into a ParamMap2 that can serve as a result.
 */
package com.bytedance.bdp;

import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public abstract class PhoneMaskAuthBase extends ApiHandlerBase {
    public PhoneMaskAuthBase(SandboxAppApiRuntime apiRuntime, ApiInfoEntity apiInfo) {
        super(apiRuntime, apiInfo);
    }

    /** Asks the host for the local phone number and answers the call with it. */
    public abstract void subscribe(ApiInvokeInfo apiInvokeInfo);

    @Override
    public void invoke(ApiInvokeInfo apiInvokeInfo) {
        // Nothing runs before or after subscribe, so any checks or replies must be done by the
        // subclass.
        subscribe(apiInvokeInfo);
    }

    public static final class PhoneCodeParamsBuilder {
        public static ChangeQuickRedirect changeQuickRedirect;
        private String phoneMask;
        private Integer code;

        /**
         * The builder can only be made here, because its constructor is private.
         */
        public static PhoneCodeParamsBuilder create() {
            if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 3849, new Class[0], PhoneCodeParamsBuilder.class)) {
                return (PhoneCodeParamsBuilder) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 3849, new Class[0], PhoneCodeParamsBuilder.class);
            }
            return new PhoneCodeParamsBuilder();
        }

        private PhoneCodeParamsBuilder() {
        }

        public PhoneCodeParamsBuilder setCode(Integer code2) {
            this.code = code2;
            return this;
        }

        public PhoneCodeParamsBuilder setPhoneMask(String phoneMask2) {
            this.phoneMask = phoneMask2;
            return this;
        }

        public ParamMap2 build() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3850, new Class[0], ParamMap2.class)) {
                return (ParamMap2) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3850, new Class[0], ParamMap2.class);
            }
            // Both keys are always written; a field that was never set gives a null value, for
            // example setPhoneMask("x") alone yields phoneMask "x" and code null.
            ParamMap2 paramMap2 = new ParamMap2();
            paramMap2.put("phoneMask", this.phoneMask);
            paramMap2.put("code", this.code);
            return paramMap2;
        }
    }
}
