/*
 * Base for the subscribe-message API. dispatch wraps the call's tmplIds parameter in
 * SubscribeTemplateParams and hands it to the subclass's handle, routing to handleError instead
 * when the params carry an error.
 */
package com.bytedance.bdp;

import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiResult;

import org.json.JSONArray;

public abstract class SubscribeMsgApi extends ApiHandlerBase {

  public SubscribeMsgApi(AppApiRuntime runtime, ApiInfoEntity apiInfo) {
    super(runtime, apiInfo);
  }

  public final class SubscribeTemplateParams {
    private ApiResult error;

    public final JSONArray tmplIds;

    public SubscribeTemplateParams(ApiInvokeInfo apiInvokeInfo) {
      String apiName = apiInvokeInfo.getApiName();
      Object tmplIdsObj = apiInvokeInfo.getParam("tmplIds", JSONArray.class);
      // tmplIds becomes null when absent or not a JSONArray, so handle receives null rather than
      // an error and must check it.
      if (tmplIdsObj instanceof JSONArray) tmplIds = (JSONArray) tmplIdsObj;
      else tmplIds = null;
    }
  }

  public abstract void handle(SubscribeTemplateParams params, ApiInvokeInfo apiInvokeInfo);

  @Override
  public final void dispatch(ApiInvokeInfo apiInvokeInfo) {
    SubscribeTemplateParams params = new SubscribeTemplateParams(apiInvokeInfo);
    if (params.error != null) handleError(params.error);
    else handle(params, apiInvokeInfo);
  }
}
