/*
 * Gives button-style context APIs one shared entry point. The final buildResult(ApiInvokeInfo)
 * parses the call's parameters into a ButtonParams and returns that object's type error at once if
 * one was recorded. Otherwise it hands the parsed parameters to the subclass's
 * buildResult(ButtonParams, ApiInvokeInfo). ButtonIdBuilder separately packs a button id into a
 * JsonDataWrapper for use in results.
 */
package com.bytedance.bdp;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiResult;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class AbstractButtonContextApi extends ContextApiBase {
    /**
     * Patch redirect that PatchProxy consults before each guarded method body below runs.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Subclass hook; the final buildResult below calls it only when ButtonParams recorded no type
     * error, so type is then text, image or undefine.
     */
    public abstract ApiResult buildResult(ButtonParams buttonParams, ApiInvokeInfo apiInvokeInfo);

    public AbstractButtonContextApi(AppApiRuntime appApiRuntime, ApiInfoEntity apiInfoEntity) {
        super(appApiRuntime, apiInfoEntity);
    }

    @Override
    public final ApiResult buildResult(ApiInvokeInfo apiInvokeInfo) {
        // When PatchProxy reports a patch for this method, the patched result is returned and the
        // parsing below is skipped.
        if (PatchProxy.isSupport(new Object[]{apiInvokeInfo}, this, changeQuickRedirect, false, 4831, new Class[]{ApiInvokeInfo.class}, ApiResult.class)) {
            return (ApiResult) PatchProxy.accessDispatch(new Object[]{apiInvokeInfo}, this, changeQuickRedirect, false, 4831, new Class[]{ApiInvokeInfo.class}, ApiResult.class);
        }
        // ButtonParams is an inner class, so it is built against this instance; missing or
        // mistyped fields become null rather than failing the call.
        ButtonParams buttonParams = new ButtonParams(apiInvokeInfo);
        // A rejected type, for example "video", ends the call here with a param-value-invalid
        // result, and the subclass hook is not invoked.
        if (buttonParams.typeError != null) {
            return buttonParams.typeError;
        }
        return buildResult(buttonParams, apiInvokeInfo);
    }

    /**
     * Holds one invocation's button parameters. Each value is kept only when it is an instance of
     * the expected String or JSON class; otherwise its field is null, except type, which falls
     * back to undefine.
     */
    public final class ButtonParams {
        public static ChangeQuickRedirect changeQuickRedirect;
        public final JSONObject data;
        public final JSONObject style;
        /**
         * Set only when type is outside the accepted set; the outer buildResult reads it to
         * short-circuit.
         */
        private ApiResult typeError;
        public final JSONArray appLaunchOptions;
        public final String nativeType;
        public final String type;
        public final String text;
        public final String image;

        public ButtonParams(ApiInvokeInfo apiInvokeInfo) {
            // The API name is needed to label the error built for an invalid type.
            String apiName = apiInvokeInfo.getApiName();
            Object param = apiInvokeInfo.getParam("nativeType", String.class);
            // instanceof is false for null too, so an absent value and a value of the wrong class
            // both leave nativeType null.
            if (param instanceof String) {
                this.nativeType = (String) param;
            } else {
                this.nativeType = null;
            }
            Object param2 = apiInvokeInfo.getParam("appLaunchOptions", JSONArray.class);
            if (param2 instanceof JSONArray) {
                this.appLaunchOptions = (JSONArray) param2;
            } else {
                this.appLaunchOptions = null;
            }
            Object param3 = apiInvokeInfo.getParam("type", String.class);
            if (param3 instanceof String) {
                this.type = (String) param3;
            } else {
                // An absent or non-String type becomes undefine, which passes the check below
                // instead of producing an error.
                this.type = "undefine";
            }
            // only text, image or an omitted type are accepted
            String currentType = this.type;
            boolean validType = false;
            if (currentType != null && (currentType.equals("text") || this.type.equals("image") || this.type.equals("undefine"))) {
                validType = true;
            }
            if (!validType) {
                // Parsing continues after the error is recorded, so every final field below is
                // still assigned.
                this.typeError = ApiErrorHelper.ErrorFactory.paramValueInvalid(apiName, "type");
            }
            Object param4 = apiInvokeInfo.getParam("text", String.class);
            if (param4 instanceof String) {
                this.text = (String) param4;
            } else {
                this.text = null;
            }
            Object param5 = apiInvokeInfo.getParam("image", String.class);
            if (param5 instanceof String) {
                this.image = (String) param5;
            } else {
                this.image = null;
            }
            Object param6 = apiInvokeInfo.getParam("style", JSONObject.class);
            if (param6 instanceof JSONObject) {
                this.style = (JSONObject) param6;
            } else {
                this.style = null;
            }
            Object param7 = apiInvokeInfo.getParam("data", JSONObject.class);
            if (param7 instanceof JSONObject) {
                this.data = (JSONObject) param7;
            } else {
                this.data = null;
            }
        }
    }

    /**
     * Builds a result payload that carries a button id; create() is the only way to get one
     * because the constructor is private.
     */
    public static final class ButtonIdBuilder {
        public static ChangeQuickRedirect changeQuickRedirect;
        private String buttonId;

        private ButtonIdBuilder() {
        }

        public static ButtonIdBuilder create() {
            if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 4832, new Class[0], ButtonIdBuilder.class)) {
                return (ButtonIdBuilder) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 4832, new Class[0], ButtonIdBuilder.class);
            }
            return new ButtonIdBuilder();
        }

        public ButtonIdBuilder setButtonId(String str) {
            this.buttonId = str;
            return this;
        }

        /**
         * Puts buttonId as it was given; if setButtonId was never called, the wrapper receives
         * null under that key.
         */
        public JsonDataWrapper build() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4833, new Class[0], JsonDataWrapper.class)) {
                return (JsonDataWrapper) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4833, new Class[0], JsonDataWrapper.class);
            }
            JsonDataWrapper jsonDataWrapper = new JsonDataWrapper();
            jsonDataWrapper.put("buttonId", this.buttonId);
            return jsonDataWrapper;
        }
    }
}
