/*
 * Checks the required string parameter "url" before a call reaches the subclass, and offers a
 * builder for a payload holding one "code" entry. invoke builds a UrlAltParams from the
 * invocation. If its constructor stored a failure, invoke reports it through callbackFailure;
 * otherwise it passes the parsed params to the abstract handle. CodeResultAltBuilder stands apart
 * from that flow and produces a JsonDataWrapper that a handler can return.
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
public abstract class CodeResultAltApiHandler extends ApiHandlerBase {
   public static ChangeQuickRedirect changeQuickRedirect;

   public CodeResultAltApiHandler(AppApiRuntime apiRuntime, ApiInfoEntity apiInfo) {
      super(apiRuntime, apiInfo);
   }

   /**
    * Reached from invoke only once url has passed validation, so urlAltParams.url is a non-empty
    * string here.
    */
   public abstract void handle(UrlAltParams urlAltParams, ApiInvokeInfo apiInvokeInfo);

   /**
    * Final, so no subclass can skip the url check; handle runs only when UrlAltParams stored no
    * failure.
    */
   @Override
   public final void invoke(ApiInvokeInfo apiInvokeInfo) {
      // When PatchProxy reports a redirect for this method, the call is sent there with the same
      // arguments and the validation below is skipped.
      if (PatchProxy.isSupport(new Object[]{apiInvokeInfo}, this, changeQuickRedirect, false, 5319, new Class[]{ApiInvokeInfo.class}, void.class)) {
         PatchProxy.accessDispatch(new Object[]{apiInvokeInfo}, this, changeQuickRedirect, false, 5319, new Class[]{ApiInvokeInfo.class}, void.class);
         return;
      }
      UrlAltParams urlAltParams = new UrlAltParams(apiInvokeInfo);
      if (urlAltParams.failure != null) {
         callbackFailure(urlAltParams.failure);
      } else {
         handle(urlAltParams, apiInvokeInfo);
      }
   }


   /**
    * Each build call creates a new wrapper, so one builder can be built more than once; a code
    * never set is written as null.
    */
   public static final class CodeResultAltBuilder {
      public static ChangeQuickRedirect changeQuickRedirect;
      private Integer code;

      private CodeResultAltBuilder() {
      }

      public static CodeResultAltBuilder builder() {
         if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 5320, new Class[0], CodeResultAltBuilder.class)) {
            return (CodeResultAltBuilder) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 5320, new Class[0], CodeResultAltBuilder.class);
         }
         return new CodeResultAltBuilder();
      }

      /**
       * Returns this so calls chain; for example, builder().setCode(0).build() yields a wrapper
       * whose "code" is 0.
       */
      public  CodeResultAltBuilder setCode(Integer num) {
         this.code = num;
         return this;
      }

      public  JsonDataWrapper build() {
         if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5321, new Class[0], JsonDataWrapper.class)) {
            return (JsonDataWrapper) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5321, new Class[0], JsonDataWrapper.class);
         }
         JsonDataWrapper jsonDataWrapper = new JsonDataWrapper();
         jsonDataWrapper.put("code", this.code);
         return jsonDataWrapper;
      }
   }


   /**
    * Inner class, so it needs an enclosing handler instance, which invoke supplies implicitly.
    */
   public final class UrlAltParams {
      public static ChangeQuickRedirect changeQuickRedirect;
      private ApiResult failure;
      public final String url;

      /**
       * Checks run in order: a missing url gives a required-param failure, a non-String value
       * gives a type failure, and an empty string gives an invalid-param failure. For example, url
       * "" passes the type check, is stored, and is then flagged invalid.
       */
      public UrlAltParams(com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo apiInvokeInfo) {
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
            // Set here too because the final field must be assigned on every path.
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
