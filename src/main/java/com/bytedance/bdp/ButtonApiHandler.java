/*
 * Parses and validates the parameters of a button API call before a subclass acts on them.
 * handleApi builds a ButtonParams from the invocation; if any check recorded an error, that error
 * goes back through callbackResult and handle is never called. Otherwise the subclass's handle
 * receives the parsed values, and it can use sendButtonNotFound to report that no matching button
 * exists.
 */
package com.bytedance.bdp;

import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiResult;

import org.json.JSONObject;

public abstract class ButtonApiHandler extends ApiHandlerBase {

    /**
     * Called only with parameters that passed every check in ButtonParams.
     */
    public abstract void handle(final ButtonParams params, final ApiInvokeInfo apiInvokeInfo);

    public ButtonApiHandler(SandboxAppApiRuntime apiRuntime, ApiInfoEntity apiInfoEntity) {
        super(apiRuntime, apiInfoEntity);
    }

    @Override
    public final void handleApi(ApiInvokeInfo apiInvokeInfo) {
        ButtonParams buttonParams = new ButtonParams(apiInvokeInfo);
        if (buttonParams.error != null) {
            callbackResult(buttonParams.error);
            return;
        }
        handle(buttonParams, apiInvokeInfo);
    }


    /**
     * Each check writes to the same error field, so when several parameters are bad the last
     * failing check decides the reported error. For example, a missing buttonId together with
     * buttonType "icon" is reported as an invalid buttonType.
     */
    public final class ButtonParams {
        public final Object buttonId;
        public final String type;
        public final String nativeType;
        public final String buttonType;
        public final JSONObject style;
        public final String image;
        public final String text;
        public final String transitionType;

        private ApiResult error;

        public ButtonParams(ApiInvokeInfo apiInvokeInfo) {
            String apiName = apiInvokeInfo.getApiName();
            //buttonId 是必须字段
            Object buttonId0 = apiInvokeInfo.getParam("buttonId", Object.class);
            // Every non-null value passes this test, since everything is an Object, so only an
            // absent buttonId reaches the required-parameter error.
            if (buttonId0 instanceof Object) {
                this.buttonId = buttonId0;
            } else {
                this.buttonId = null;
                this.error = buttonId0 == null ? ApiErrors.ErrorFactory.paramRequired(apiName, "buttonId") : ApiErrors.ErrorFactory.paramTypeInvalid(apiName, "buttonId", "Object");
            }
            //type 是必须字段
            Object type0 = apiInvokeInfo.getParam("type", String.class);
            if (type0 instanceof String) {
                this.type = (String) type0;
            } else {
                this.type = null;
                this.error = type0 == null ? ApiErrors.ErrorFactory.paramRequired(apiName, "type") : ApiErrors.ErrorFactory.paramTypeInvalid(apiName, "type", "String");
            }
            // type must be one of show, update, hide or destroy.
            if (this.type == null || !(this.type.equals("show") || this.type.equals("update") || this.type.equals("hide") || this.type.equals("destroy"))) {
                this.error = ApiErrors.ErrorFactory.paramValueInvalid(apiName, "type");
            }
            //nativeType是可选,默认undefine
            Object nativeType0 = apiInvokeInfo.getParam("nativeType", String.class);
            // An absent or non-string nativeType falls back to "undefine" instead of raising an
            // error.
            if (nativeType0 instanceof String) {
                this.nativeType = (String) nativeType0;
            } else {
                this.nativeType = "undefine";
            }

            // The accepted values are undefine, more_game_fixed_btn and more_game_define_btn.
            if (this.nativeType == null || !(
                    this.nativeType.equals("undefine")
                            || this.nativeType.equals("more_game_fixed_btn")
                            || this.nativeType.equals("more_game_define_btn"))) {
                this.error = ApiErrors.ErrorFactory.paramValueInvalid(apiName, "nativeType");
            }

            //buttonType是可选，默认undefine
            Object buttonType0 = apiInvokeInfo.getParam("buttonType", String.class);
            if (buttonType0 instanceof String) {
                this.buttonType = (String) buttonType0;
            } else {
                this.buttonType = "undefine";
            }

            // The accepted values are undefine, text and image.
            if (this.buttonType == null
                    || !(this.buttonType.equals("undefine")
                    || this.buttonType.equals("text")
                    || this.buttonType.equals("image"))) {
                this.error = ApiErrors.ErrorFactory.paramValueInvalid(apiName, "buttonType");
            }

            //style 可选 JSONObject
            Object style0 = apiInvokeInfo.getParam("style", JSONObject.class);
            // style, image and text are optional and become null when absent or of the wrong type;
            // they get no further validation here.
            if (style0 instanceof JSONObject) {
                this.style = (JSONObject) style0;
            } else {
                this.style = null;
            }
            //image 可选 String
            Object image0 = apiInvokeInfo.getParam("image", String.class);
            if (image0 instanceof String) {
                this.image = (String) image0;
            } else {
                this.image = null;
            }
            //text 可选 String
            Object text0 = apiInvokeInfo.getParam("text", String.class);
            if (text0 instanceof String) {
                this.text = (String) text0;
            } else {
                this.text = null;
            }

            //transitionType 可选 默认 fade
            Object transitionType0 = apiInvokeInfo.getParam("transitionType", String.class);
            if (transitionType0 instanceof String) {
                this.transitionType = (String) transitionType0;
            } else {
                this.transitionType = "fade";
                //默认是fade可以不用再报错
            }

            // fade is the only accepted transition, so any other string sets an error, while an
            // absent value passes through the default.
            if (this.transitionType == null || !(this.transitionType.equals("fade"))) {
                this.error = ApiErrors.ErrorFactory.paramValueInvalid(apiName, "transitionType");
            }
        }
    }

    /**
     * Reports a failure under the current API name with the fixed message and the error code
     * shown.
     */
    public final void sendButtonNotFound() {
        String apiName = getApiName();
        String errorFormat = String.format("no button found");
        callbackResult(ApiResult.Builder.Companion.create(apiName, errorFormat, 21103).build());
    }
}
