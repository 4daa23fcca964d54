/*
 * Base for synchronous API handlers that reads the optional withFullExtInfo flag. It returns the
 * result held in ExtInfoParams when there is one, and otherwise delegates to the subclass's
 * handle. ExtInfoParamsBuilder builds the matching data wrapper with extConfig and fullExtInfo
 * entries. handleInvoke is final, so subclasses change behaviour only through handle.
 */
package com.bytedance.bdp;

import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiResult;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONObject;

public abstract class CachedApiBase extends SyncApiHandlerBase {
  public static ChangeQuickRedirect changeQuickRedirect;

  public CachedApiBase(final AppApiRuntime runtime, final ApiInfoEntity apiInfo) {
    super(runtime, apiInfo);
  }

  @Override
  public final ApiResult handleInvoke(final ApiInvokeInfo apiInvokeInfo) {
    // When PatchProxy reports a redirect for this method, its result is returned in place of the
    // steps below.
    if (PatchProxy.isSupport(new Object[]{apiInvokeInfo}, this, changeQuickRedirect, false, 1911,
        new Class[]{ApiInvokeInfo.class}, ApiResult.class)) {
      return (ApiResult) PatchProxy.accessDispatch(new Object[]{apiInvokeInfo}, this, changeQuickRedirect, false, 1911,
          new Class[]{ApiInvokeInfo.class}, ApiResult.class);
    }
    final ExtInfoParams params = new ExtInfoParams(apiInvokeInfo);
    // A non-null cachedResult is returned directly, and handle is not called.
    if (params.cachedResult != null) {
      return params.cachedResult;
    }
    return handle(params, apiInvokeInfo);
  }

  /**
   * Receives the parsed flag and the raw call; the ApiResult it returns becomes handleInvoke's
   * answer.
   */
  public abstract ApiResult handle(final ExtInfoParams param,
                                   final ApiInvokeInfo apiInvokeInfo);

  public static final class ExtInfoParamsBuilder {
    public static ChangeQuickRedirect changeQuickRedirect;
    private JSONObject extConfig;
    private JSONObject fullExtInfo;

    private ExtInfoParamsBuilder() {
    }

    public static ExtInfoParamsBuilder create() {
      if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 1912, new Class[0],
          ExtInfoParamsBuilder.class)) {
        return (ExtInfoParamsBuilder) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 1912,
            new Class[0], ExtInfoParamsBuilder.class);
      }
      return new ExtInfoParamsBuilder();
    }

    public ExtInfoParamsBuilder setExtConfig(final JSONObject extConfig) {
      this.extConfig = extConfig;
      return this;
    }

    public ExtInfoParamsBuilder setFullExtInfo(final JSONObject fullExtInfo) {
      this.fullExtInfo = fullExtInfo;
      return this;
    }

    /**
     * Both entries are put even when unset, so a builder that only had setExtConfig called still
     * writes a null fullExtInfo.
     */
    public JsonDataWrapper build() {
      if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1913, new Class[0],
          JsonDataWrapper.class)) {
        return (JsonDataWrapper) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1913,
            new Class[0], JsonDataWrapper.class);
      }
      final JsonDataWrapper eip = new JsonDataWrapper();
      eip.put("extConfig", extConfig);
      eip.put("fullExtInfo", fullExtInfo);
      return eip;
    }
  }

  public final class ExtInfoParams {
    public static ChangeQuickRedirect changeQuickRedirect;
    private ApiResult cachedResult;
    /**
     * Never null after construction: a missing or non-Boolean parameter becomes false instead of
     * raising an error.
     */
    public final Boolean withFullExtInfo;

    public ExtInfoParams(final ApiInvokeInfo apiInvokeInfo) {
      boolean result;
      apiInvokeInfo.getApiName();
      // This parser sets no error on a bad value; for example, the String "true" is not a Boolean,
      // so it reads as false.
      final Object withFullExtInfo = apiInvokeInfo.getParam("withFullExtInfo", Boolean.class);
      if (withFullExtInfo instanceof Boolean) {
        result = (Boolean) withFullExtInfo;
      } else {
        result = false;
      }
      this.withFullExtInfo = result;
    }
  }
}
