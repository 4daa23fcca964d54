/*
 * Base for API handlers whose call takes a required integer index. handleApi parses that parameter
 * into an IndexParam before any subclass code runs. If parsing fails, the error goes out through
 * callbackApiResult and the call stops; otherwise the parsed param and the original invocation go
 * to the subclass's handle. handleApi is final, so subclasses implement only handle.
 */
package com.bytedance.bdp;

import com.bytedance.bdp.ApiErrors.ErrorFactory;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiResult;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public abstract class IndexApiHandler extends ApiHandlerBase {

  public static ChangeQuickRedirect changeQuickRedirect;

  public IndexApiHandler(final AppApiRuntime runtime, final ApiInfoEntity pluginEntity) {
    super(runtime, pluginEntity);
  }

  public abstract void handle(final IndexParam param, final ApiInvokeInfo apiInvokeInfo);

  @Override
  public final void handleApi(final ApiInvokeInfo apiInvokeInfo) {
    if (PatchProxy.isSupport(new Object[]{apiInvokeInfo}, this, changeQuickRedirect, false, 7246, new Class[]{ApiInvokeInfo.class}, void.class)) {
      PatchProxy.accessDispatch(new Object[]{apiInvokeInfo}, this, changeQuickRedirect, false, 7246, new Class[]{ApiInvokeInfo.class}, void.class);
      return;
    }
    final IndexParam param = new IndexParam(apiInvokeInfo);
    // handle is reached only when index is an Integer, so implementations can unbox param.index
    // without a null check.
    if (param.error != null) {
      callbackApiResult(param.error);
      return;
    }
    handle(param, apiInvokeInfo);
  }

  public static final class IndexParam {

    public static ChangeQuickRedirect changeQuickRedirect;

    public final Integer index;

    private ApiResult error;

    public IndexParam(final ApiInvokeInfo apiInvokeInfo) {
      final String scopeName = apiInvokeInfo.getApiName();
      final Object indexVal = apiInvokeInfo.getParam("index", Integer.class);
      // A null lookup gives a missing-parameter error and any other non-Integer value gives a type
      // error naming Integer; in both cases index stays null.
      if (indexVal instanceof Integer) {
        this.index = ((Integer) indexVal);
      } else {
        error = indexVal == null ? ErrorFactory.missingParam(scopeName, "index") :
            ErrorFactory.invalidParamType(scopeName, "index", "Integer");
        this.index = null;
      }
    }
  }
}
