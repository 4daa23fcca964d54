/*
 * Runs a shared url check ahead of the abstract handle and builds result payloads whose only entry
 * is "code". A UrlParams is created for each invoke call. Its failure field decides whether the
 * call ends in callbackFailure or continues to handle with the validated url. CodeResultBuilder is
 * used separately by handlers to form their reply.
 */
package com.bytedance.bdp;

import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiResult;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 数据返回结构为code
 */
public abstract class CodeResultApiHandler extends ApiHandlerBase {
   public static ChangeQuickRedirect changeQuickRedirect;

   public CodeResultApiHandler(AppApiRuntime apiRuntime, ApiInfoEntity apiInfo) {
      super(apiRuntime, apiInfo);
   }

   /**
    * Only called by invoke after UrlParams found no failure, so url is present, a String, and not
    * empty.
    */
   public abstract void handle(UrlParams urlParams, ApiInvokeInfo apiInvokeInfo);

   /**
    * Declared final so every subclass goes through the same validation before handle.
    */
   @Override
   public final void invoke(ApiInvokeInfo apiInvokeInfo) {
      // A redirect registered with PatchProxy takes over the whole call, and the url check below
      // does not run.
      if (PatchProxy.isSupport(new Object[]{apiInvokeInfo}, this, changeQuickRedirect, false, 5315, new Class[]{ApiInvokeInfo.class}, void.class)) {
         PatchProxy.accessDispatch(new Object[]{apiInvokeInfo}, this, changeQuickRedirect, false, 5315, new Class[]{ApiInvokeInfo.class}, void.class);
         return;
      }
      UrlParams urlParams = new UrlParams(apiInvokeInfo);
      if (urlParams.failure != null) {
         callbackFailure(urlParams.failure);
      } else {
         handle(urlParams, apiInvokeInfo);
      }
   }


   /**
    * Obtained only through builder(), since the constructor is private; build writes the current
    * code, null if setCode was never called.
    */
   public static final class CodeResultBuilder {
      public static ChangeQuickRedirect changeQuickRedirect;
      private Integer code;

      private CodeResultBuilder() {
      }

      public static CodeResultBuilder builder() {
         if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 5316, new Class[0], CodeResultBuilder.class)) {
            return (CodeResultBuilder) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 5316, new Class[0], CodeResultBuilder.class);
         }
         return new CodeResultBuilder();
      }

      public CodeResultBuilder setCode(Integer num) {
         this.code = num;
         return this;
      }

      /**
       * A fresh wrapper is made on every call, so later setCode calls do not change wrappers
       * already returned.
       */
      public JsonDataWrapper build() {
         if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5317, new Class[0], JsonDataWrapper.class)) {
            return (JsonDataWrapper) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5317, new Class[0], JsonDataWrapper.class);
         }
         JsonDataWrapper jsonDataWrapper = new JsonDataWrapper();
         jsonDataWrapper.put("code", this.code);
         return jsonDataWrapper;
      }
   }


   /**
    * Not static, so each instance is tied to the handler whose invoke created it.
    */
   public final class UrlParams {
      public static ChangeQuickRedirect changeQuickRedirect;
      public final String url;
      private ApiResult failure;

      /**
       * At most one failure applies. A null url means the parameter is missing, a non-String value
       * is a type error, and an empty string is invalid. A value such as "a" passes all three
       * checks and leaves failure null.
       */
      public UrlParams(ApiInvokeInfo apiInvokeInfo) {
         boolean empty = false;
         String apiName = apiInvokeInfo.getApiName();
         Object urlValue = apiInvokeInfo.getParam("url", String.class);
         if (urlValue instanceof String) {
            this.url = (String) urlValue;
         } else {
            if (urlValue == null) {
               this.failure = ApiErrorHelper.ErrorFactory.buildParamRequired(apiName, "url");
            } else {
               this.failure = ApiErrorHelper.ErrorFactory.buildParamTypeInvalid(apiName, "url", "String");
            }
            // url stays null on both failure paths so the final field is always assigned.
            this.url = null;
         }
         if (this.url != null && this.url.equals("")) {
            empty = true;
         }
         if (empty) {
            this.failure = ApiErrorHelper.ErrorFactory.buildParamInvalid(apiName, "url");
         }
      }
   }
}
