/*
 * Base for an API that answers with an ok result carrying four Boolean flags. A subclass fills a
 * WebVideoConfigBuilder, calls build to get a JsonDataWrapper, and passes that to buildOkResult,
 * which tags the result with this API's name.
 */
package com.bytedance.bdp;

import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiResult;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public abstract class WebVideoConfigApi extends ContextApiBase {
   public WebVideoConfigApi(AppApiRuntime apiRuntime, ApiInfoEntity apiInfo) {
      super(apiRuntime, apiInfo);
   }

   /** The ok result of the call, carrying the flags built by WebVideoConfigBuilder. */
   public ApiResult buildOkResult(JsonDataWrapper data) {
      // getApiName is inherited, so the result is labelled with the API this instance was created
      // for.
      return ApiResult.Builder.createOk(getApiName(), data).build();
   }


   /**
    * The flags are nullable Boolean fields, and any setter left uncalled leaves its key null in
    * the output. Setters return this so calls can chain.
    */
   public static final class WebVideoConfigBuilder {
      public static ChangeQuickRedirect changeQuickRedirect;
      private Boolean enableCanvasRenderInBrowser;
      private Boolean useTTWebviewRender;
      private Boolean useWebLivePlayer;
      private Boolean useWebVideo;

      private WebVideoConfigBuilder() {
      }

      public static WebVideoConfigBuilder builder() {
         // When PatchProxy reports a redirect, the builder comes from that dispatch instead of the
         // private constructor.
         if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 5312, new Class[0], WebVideoConfigBuilder.class)) {
            return (WebVideoConfigBuilder) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 5312, new Class[0], WebVideoConfigBuilder.class);
         }
         return new WebVideoConfigBuilder();
      }

      public WebVideoConfigBuilder setEnableCanvasRenderInBrowser(Boolean bool) {
         this.enableCanvasRenderInBrowser = bool;
         return this;
      }

      /**
       * Writes all four keys into a fresh wrapper on every call. For example,
       * builder().setUseWebVideo(true).build() gives useWebVideo true and the other three null.
       */
      public JsonDataWrapper build() {
         if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5313, new Class[0], JsonDataWrapper.class)) {
            return (JsonDataWrapper) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5313, new Class[0], JsonDataWrapper.class);
         }
         JsonDataWrapper jsonDataWrapper = new JsonDataWrapper();
         jsonDataWrapper.put("useWebVideo", this.useWebVideo);
         jsonDataWrapper.put("useTTWebviewRender", this.useTTWebviewRender);
         jsonDataWrapper.put("useWebLivePlayer", this.useWebLivePlayer);
         jsonDataWrapper.put("enableCanvasRenderInBrowser", this.enableCanvasRenderInBrowser);
         return jsonDataWrapper;
      }

      public WebVideoConfigBuilder setUseTTWebviewRender(Boolean bool) {
         this.useTTWebviewRender = bool;
         return this;
      }

      public WebVideoConfigBuilder setUseWebLivePlayer(Boolean bool) {
         this.useWebLivePlayer = bool;
         return this;
      }

      public WebVideoConfigBuilder setUseWebVideo(Boolean bool) {
         this.useWebVideo = bool;
         return this;
      }
   }
}
