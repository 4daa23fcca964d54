/*
 * Base class for modal-dialog API handlers. invoke parses the call into ModalParams, then either
 * reports its error through callbackFailure or hands the params to the subclass's handle.
 * ModalOptionsBuilder assembles the confirm/cancel result payload, and showCreateFailure reports a
 * dialog that could not be created. ModalParams reads the title, content, button texts, showCancel
 * and button colours from the call.
 */
package com.bytedance.bdp;

import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiResult;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONException;

public abstract class ModalHandler extends ApiHandlerBase {
    public static ChangeQuickRedirect changeQuickRedirect;

    public abstract void handle(ModalParams modalParams, ApiInvokeInfo apiCallInfo);

    public ModalHandler(AppApiRuntime apiContext, ApiInfoEntity apiInfoEntity) {
        super(apiContext, apiInfoEntity);
    }

    /**
     * Builds the result payload. build always writes both the confirm and cancel keys, and a flag
     * never set goes in as null.
     */
    public static final class ModalOptionsBuilder {
        public static ChangeQuickRedirect changeQuickRedirect;
        private Boolean cancel;
        private Boolean confirm;

        private ModalOptionsBuilder() {
        }

        public static ModalOptionsBuilder create() {
            if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 1876, new Class[0], ModalOptionsBuilder.class)) {
                return (ModalOptionsBuilder) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 1876, new Class[0], ModalOptionsBuilder.class);
            }
            return new ModalOptionsBuilder();
        }

        public ModalOptionsBuilder setCancel(Boolean bool) {
            this.cancel = bool;
            return this;
        }

        public JsonDataWrapper build() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1877, new Class[0], JsonDataWrapper.class)) {
                return (JsonDataWrapper) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1877, new Class[0], JsonDataWrapper.class);
            }
            JsonDataWrapper jsonDataWrapper = new JsonDataWrapper();
            jsonDataWrapper.put("confirm", this.confirm);
            jsonDataWrapper.put("cancel", this.cancel);
            return jsonDataWrapper;
        }

        public ModalOptionsBuilder setConfirm(Boolean bool) {
            this.confirm = bool;
            return this;
        }
    }

    /**
     * Fails the call with code 0 under this API's name and the message "create modal fail:" plus
     * str. For example, "no activity" gives "create modal fail:no activity", and a null str is
     * formatted as "null".
     */
    public final void showCreateFailure(String str) {
        if (PatchProxy.isSupport(new Object[]{str}, this, changeQuickRedirect, false, 1875, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{str}, this, changeQuickRedirect, false, 1875, new Class[]{String.class}, Void.TYPE);
            return;
        }
        callbackFailure(ApiResult.Builder.create(getApiName(), String.format("create modal fail:%s", new Object[]{str}), 0).build());
    }

    /**
     * Final, so subclasses cannot skip parameter parsing. A JSONException thrown while parsing
     * propagates to the caller instead of becoming a failure result.
     */
    @Override
    public final void invoke(ApiInvokeInfo apiCallInfo) throws JSONException {
        if (PatchProxy.isSupport(new Object[]{apiCallInfo}, this, changeQuickRedirect, false, 1874, new Class[]{ApiInvokeInfo.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{apiCallInfo}, this, changeQuickRedirect, false, 1874, new Class[]{ApiInvokeInfo.class}, Void.TYPE);
            return;
        }
        ModalParams modalParams = new ModalParams(apiCallInfo);
        if (modalParams.error != null) {
            callbackFailure(modalParams.error);
        } else {
            handle(modalParams, apiCallInfo);
        }
    }

    /**
     * An inner, non-static class, so each instance needs an enclosing ModalHandler, which invoke
     * supplies.
     */
    public final class ModalParams {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Read only by invoke: when it is non-null, handle is not called.
         */
        private ApiResult error;
        public final String cancelColor;
        public final String cancelText;
        public final String confirmColor;
        public final String confirmText;
        public final String content;
        /**
         * Typed Object rather than Boolean because the caller's value is kept as it came, so
         * handle must check its type.
         */
        public final Object showCancel;
        public final String title;

        /**
         * Any string option that is absent or not a String becomes null instead of failing the
         * call (a colour takes the dialog's own: cancel black, confirm red), so handle must accept
         * null in every other field. This constructor leaves error null.
         */
        public ModalParams(ApiInvokeInfo apiCallInfo) throws JSONException {
            this.error = null;
            apiCallInfo.getParams();
            // Although getParam is asked for a String, the instanceof check still guards the cast:
            // a value of another type becomes null instead of throwing.
            Object titleValue = apiCallInfo.getParam("title", String.class);
            if (titleValue instanceof String) {
                this.title = (String) titleValue;
            } else {
                this.title = null;
            }
            Object contentValue = apiCallInfo.getParam("content", String.class);
            if (contentValue instanceof String) {
                this.content = (String) contentValue;
            } else {
                this.content = null;
            }
            Object confirmTextValue = apiCallInfo.getParam("confirmText", String.class);
            if (confirmTextValue instanceof String) {
                this.confirmText = (String) confirmTextValue;
            } else {
                this.confirmText = null;
            }
            Object showCancelValue = apiCallInfo.getParam("showCancel", Object.class);
            // Every non-null value passes this test, so showCancel ends up as the raw parameter or
            // null.
            if (showCancelValue instanceof Object) {
                this.showCancel = showCancelValue;
            } else {
                this.showCancel = null;
            }
            Object cancelTextValue = apiCallInfo.getParam("cancelText", String.class);
            if (cancelTextValue instanceof String) {
                this.cancelText = (String) cancelTextValue;
            } else {
                this.cancelText = null;
            }
            Object confirmColorValue = apiCallInfo.getParam("confirmColor", String.class);
            if (confirmColorValue instanceof String) {
                this.confirmColor = (String) confirmColorValue;
            } else {
                // The default colour is read from ColorTheme's shared instance when the params are
                // parsed, so these fields keep the colour current at that moment.
                this.confirmColor = ColorTheme.getInstance().getRedColor();
            }
            Object cancelColorValue = apiCallInfo.getParam("cancelColor", String.class);
            if (cancelColorValue instanceof String) {
                this.cancelColor = (String) cancelColorValue;
            } else {
                this.cancelColor = ColorTheme.getInstance().getBlackColor();
            }
        }
    }
}
