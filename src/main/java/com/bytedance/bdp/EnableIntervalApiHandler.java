/*
 * Reads the "interval" and "enable" parameters of a call and forwards them to the abstract handle
 * unless interval is invalid. invoke constructs IntervalParams, then either reports its failure
 * through callbackFailure or calls handle with the parsed values. Only interval can produce a
 * failure; enable always gets a value.
 */
package com.bytedance.bdp;

import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiResult;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public abstract class EnableIntervalApiHandler extends ApiHandlerBase {
   public static ChangeQuickRedirect changeQuickRedirect;

   public EnableIntervalApiHandler(AppApiRuntime apiRuntime, ApiInfoEntity apiInfo) {
      super(apiRuntime, apiInfo);
   }

   /**
    * Receives an interval that is one of "game", "ui" or "normal", and an enable that is never
    * null.
    */
   public abstract void handle(IntervalParams intervalParams, ApiInvokeInfo apiInvokeInfo);

   @Override
   public final void invoke(ApiInvokeInfo apiInvokeInfo) {
      // If PatchProxy has a redirect for this method, that target handles the call and the parsing
      // below is skipped.
      if (PatchProxy.isSupport(new Object[]{apiInvokeInfo}, this, changeQuickRedirect, false, 5308, new Class[]{ApiInvokeInfo.class}, void.class)) {
         PatchProxy.accessDispatch(new Object[]{apiInvokeInfo}, this, changeQuickRedirect, false, 5308, new Class[]{ApiInvokeInfo.class}, void.class);
         return;
      }
      IntervalParams intervalParams = new IntervalParams(apiInvokeInfo);
      if (intervalParams.failure != null) {
         callbackFailure(intervalParams.failure);
      } else {
         handle(intervalParams, apiInvokeInfo);
      }
   }


   public final class IntervalParams {
      public static ChangeQuickRedirect changeQuickRedirect;
      public final Boolean enable;
      public final String interval;
      private ApiResult failure;

      /**
       * A missing or non-String interval falls back to "normal" and so passes. Any other string,
       * for example "fast", fails the check below and sets failure.
       */
      public IntervalParams(ApiInvokeInfo apiInvokeInfo) {
         boolean valid = false;
         String apiName = apiInvokeInfo.getApiName();
         Object intervalValue = apiInvokeInfo.getParam("interval", String.class);
         if (intervalValue instanceof String) {
            this.interval = (String) intervalValue;
         } else {
            this.interval = "normal";
         }
         // interval must be one of "game", "ui" or "normal"
         if (this.interval != null && (this.interval.equals("game") || this.interval.equals("ui") ||
               this.interval.equals("normal"))) {
            valid = true;
         }
         if (!valid) {
            this.failure = ApiErrorHelper.ErrorFactory.buildParamInvalid(apiName, "interval");
         }
         // Read even after an interval failure because the final field must be assigned on every
         // path; a missing or non-Boolean value becomes false.
         Object enableValue = apiInvokeInfo.getParam("enable", Boolean.class);
         if (enableValue instanceof Boolean) {
            this.enable = (Boolean) enableValue;
         } else {
            this.enable = false;
         }
      }
   }
}
