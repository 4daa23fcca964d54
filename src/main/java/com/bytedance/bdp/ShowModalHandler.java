/*
 * Handles a show-modal API call. The final invoke parses the call's parameters into a ModalParams,
 * then either returns a result already held there or passes the params and the raw invoke info to
 * the subclass's handle. ModalParams reads each option from the invoke info. ModalOptionsBuilder
 * produces the data payload that records which of confirm or cancel was chosen.
 */
package com.bytedance.bdp;

import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiResult;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Subclasses supply only handle, because invoke is final and so every call is parsed the same way
 * first.
 */
public abstract class ShowModalHandler extends ApiHandlerBase {
    public static ChangeQuickRedirect changeQuickRedirect;

    public abstract void handle(ModalParams modalParams, ApiInvokeInfo apiInvokeInfo);

    public ShowModalHandler(AppApiRuntime runtime, ApiInfoEntity apiInfoEntity) {
        super(runtime, apiInfoEntity);
    }

    @Override
    public final void invoke(ApiInvokeInfo apiInvokeInfo) {
        if (PatchProxy.isSupport(new Object[]{apiInvokeInfo}, this, changeQuickRedirect, false, 7210, new Class[]{ApiInvokeInfo.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{apiInvokeInfo}, this, changeQuickRedirect, false, 7210, new Class[]{ApiInvokeInfo.class}, Void.TYPE);
            return;
        }
        // Parsing happens once, and the same params object is what handle receives.
        ModalParams params = new ModalParams(apiInvokeInfo);
        // A non-null source means the result is already decided, so it goes back through
        // callbackResult and handle is not called.
        if (params.source != null) {
            callbackResult(params.source);
            return;
        }
        handle(params, apiInvokeInfo);
    }

    /**
     * Static nested class, so it can be created without an enclosing ShowModalHandler
     * instance.
     */
    public static final class ModalParams {
        public static ChangeQuickRedirect changeQuickRedirect;
        public final String cancelColor;
        public final String cancelText;
        public final String confirmColor;
        public final String confirmText;
        public final String content;
        public final Object showCancel;
        public final String title;
        /**
         * Private, but readable by the enclosing handler's invoke, where a non-null value
         * short-circuits handle.
         */
        private ApiResult source;

        public ModalParams(ApiInvokeInfo apiInvokeInfo) {
            apiInvokeInfo.getParams();
            // Each text option keeps its value only when getParam returned a String. Anything
            // else, including null, leaves the field null.
            Object titleValue = apiInvokeInfo.getParam("title", String.class);
            title = (titleValue instanceof String) ? (String) titleValue : null;
            Object contentValue = apiInvokeInfo.getParam("content", String.class);
            content = (contentValue instanceof String) ? (String) contentValue : null;
            Object confirmTextValue = apiInvokeInfo.getParam("confirmText", String.class);
            confirmText = (confirmTextValue instanceof String) ? (String) confirmTextValue : null;
            Object cancelTextValue = apiInvokeInfo.getParam("cancelText", String.class);
            cancelText = (cancelTextValue instanceof String) ? (String) cancelTextValue : null;
            // Because instanceof Object is false only for null, any non-null value is kept
            // whatever its type, and interpreting it is left to handle.
            Object showCancelValue = apiInvokeInfo.getParam("showCancel", Object.class);
            showCancel = (showCancelValue instanceof Object) ? showCancelValue : null;
            Object confirmColorValue = apiInvokeInfo.getParam("confirmColor", String.class);
            confirmColor = (confirmColorValue instanceof String) ? (String) confirmColorValue : null;
            Object cancelColorValue = apiInvokeInfo.getParam("cancelColor", String.class);
            cancelColor = (cancelColorValue instanceof String) ? (String) cancelColorValue : null;
        }
    }

    /**
     * Can only be obtained through create, since the constructor is private. The setters return
     * this so calls can be chained.
     */
    public static final class ModalOptionsBuilder {
        public static ChangeQuickRedirect changeQuickRedirect;
        private Boolean cancel;
        private Boolean confirm;

        public final ModalOptionsBuilder setCancel(Boolean bool) {
            this.cancel = bool;
            return this;
        }

        public final ModalOptionsBuilder setConfirm(Boolean bool) {
            this.confirm = bool;
            return this;
        }

        /**
         * Both keys are always put. When a setter was never called, the value passed is a null
         * Boolean.
         */
        public final JsonDataWrapper build() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7212, new Class[0], JsonDataWrapper.class)) {
                return (JsonDataWrapper) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7212, new Class[0], JsonDataWrapper.class);
            }
            JsonDataWrapper jsonData = new JsonDataWrapper();
            jsonData.put("confirm", this.confirm);
            jsonData.put("cancel", this.cancel);
            return jsonData;
        }

        public static ModalOptionsBuilder create() {
            if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 7211, new Class[0], ModalOptionsBuilder.class)) {
                return (ModalOptionsBuilder) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 7211, new Class[0], ModalOptionsBuilder.class);
            }
            return new ModalOptionsBuilder();
        }

        private ModalOptionsBuilder() {
        }
    }
}
