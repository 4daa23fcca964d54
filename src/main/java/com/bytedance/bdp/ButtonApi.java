/*
 * Base for button-creating APIs that checks the call's parameters before any subclass work.
 * buildResult parses the invocation into a ButtonParam. If parsing recorded an error, that error
 * is returned and handleButton is not called; otherwise the subclass's handleButton produces the
 * result. ButtonIdBuilder packs a buttonId into a JsonDataWrapper.
 */
package com.bytedance.bdp;

import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiResult;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONObject;

public abstract class ButtonApi extends ContextApiBase {

   public static ChangeQuickRedirect changeQuickRedirect;


   public ButtonApi(AppApiRuntime runtime, ApiInfoEntity apiInfo) {
      super(runtime, apiInfo);
   }

   public abstract ApiResult handleButton(ButtonApi.ButtonParam param, ApiInvokeInfo invokeInfo);

   @Override
   public final ApiResult buildResult(ApiInvokeInfo invokeInfo) {
      if (PatchProxy.isSupport(new Object[]{invokeInfo}, this, changeQuickRedirect, false, 3846, new Class[]{ApiInvokeInfo.class}, ApiResult.class)) {
         return (ApiResult)PatchProxy.accessDispatch(new Object[]{invokeInfo}, this, changeQuickRedirect, false, 3846, new Class[]{ApiInvokeInfo.class}, ApiResult.class);
      } else {
         ButtonApi.ButtonParam param = new ButtonApi.ButtonParam(invokeInfo);
         return (param.error != null?param.error:this.handleButton(param, invokeInfo));
      }
   }

   public static final class ButtonIdBuilder {

      public static ChangeQuickRedirect changeQuickRedirect;

      private String buttonId;


      private ButtonIdBuilder() {
      }

      public static ButtonApi.ButtonIdBuilder create() {
         return PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 3847, new Class[0], ButtonApi.ButtonIdBuilder.class)?(ButtonApi.ButtonIdBuilder)PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 3847, new Class[0], ButtonApi.ButtonIdBuilder.class):new ButtonApi.ButtonIdBuilder();
      }

      public ButtonApi.ButtonIdBuilder setButtonId(String value) {
         this.buttonId = value;
         return this;
      }

      public JsonDataWrapper build() {
         if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3848, new Class[0], JsonDataWrapper.class)) {
            return (JsonDataWrapper)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3848, new Class[0], JsonDataWrapper.class);
         } else {
            // A new wrapper is made on each call; an unset buttonId is passed to put as null.
            JsonDataWrapper result = new JsonDataWrapper();
            result.put("buttonId", this.buttonId);
            return result;
         }
      }
   }

   /**
    * Parsed button arguments. type and style are required, while image and text are optional.
    * error keeps only the last failure recorded, and checks run type first, then style, so a bad
    * style replaces an earlier type error.
    */
   public static final class ButtonParam {

      public static ChangeQuickRedirect changeQuickRedirect;

      public final String type;
      public final String image;
      public final JSONObject style;
      public final String text;

      private ApiResult error;

      public ButtonParam(ApiInvokeInfo invokeInfo) {
         String apiName = invokeInfo.getApiName();
         Object value = invokeInfo.getParam("type", String.class);
         String stringValue;
         if(value instanceof String) {
            stringValue = (String)value;
         } else {
            if(value == null) {
               value = ApiErrors.paramErrors.missingParam(apiName, "type");
            } else {
               value = ApiErrors.paramErrors.typeMismatch(apiName, "type", "String");
            }

            this.error = (ApiResult)value;
            stringValue = null;
         }

         this.type = stringValue;
         // only "image" and "text" buttons are supported
         if(this.type == null || (!this.type.equals("image") && !this.type.equals("text"))) {
            // This runs for a null type as well as an unknown one. So for a missing or non-String
            // type, this invalidParam is what error finally holds unless style also fails.
            this.error = ApiErrors.paramErrors.invalidParam(apiName, "type");
         }

         // image and text are optional: any value that is not a String becomes null, and no error
         // is recorded.
         value = invokeInfo.getParam("image", String.class);
         if(value instanceof String) {
            stringValue = (String)value;
         } else {
            stringValue = null;
         }

         this.image = stringValue;
         value = invokeInfo.getParam("text", String.class);
         if(value instanceof String) {
            stringValue = (String)value;
         } else {
            stringValue = null;
         }

         this.text = stringValue;
         value = invokeInfo.getParam("style", JSONObject.class);
         if(value instanceof JSONObject) {
            this.style = (JSONObject)value;
         } else {
            // A null style gives missingParam; any other non-JSONObject value gives typeMismatch,
            // and either replaces an earlier type error.
            if(value == null) {
               value = ApiErrors.paramErrors.missingParam(apiName, "style");
            } else {
               value = ApiErrors.paramErrors.typeMismatch(apiName, "style", "JSONObject");
            }

            this.error = (ApiResult)value;
            this.style = null;
         }

      }
   }
}
