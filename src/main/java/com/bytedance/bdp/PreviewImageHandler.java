/*
 * Validates the src argument of an image preview API call and provides a builder for the JSON data
 * a handler returns. dispatch parses an ImageSrcParams; a recorded error goes back through
 * callbackResult and skips handle, otherwise handle receives the source string and the invocation.
 * PreviewImageBuilder collects width, height, path and type and writes them into a
 * JsonDataWrapper.
 */
package com.bytedance.bdp;

import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiResult;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public abstract class PreviewImageHandler extends ApiHandlerBase {

  public static ChangeQuickRedirect changeQuickRedirect;

  public PreviewImageHandler(AppApiRuntime appApiRuntime, ApiInfoEntity apiInfoEntity) {
    super(appApiRuntime, apiInfoEntity);
  }

  @Override
  public final void dispatch(ApiInvokeInfo apiInvokeInfo) {
    if (PatchProxy.isSupport(new Object[]{apiInvokeInfo}, this, changeQuickRedirect, false, 3644,
        new Class[]{ApiInvokeInfo.class}, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[]{apiInvokeInfo}, this, changeQuickRedirect, false,
          3644, new Class[]{ApiInvokeInfo.class}, Void.TYPE);
      return;
    }
    ImageSrcParams params = new ImageSrcParams(apiInvokeInfo);
    if (params.error != null) {
      callbackResult(params.error);
      return;
    }
    handle(params, apiInvokeInfo);
  }

  /**
   * 处理开放 API
   *
   * @param params         开放 API 定义的参数
   * @param apiInvokeInfo 带上下文信息的参数
   */
  public abstract void handle(ImageSrcParams params, ApiInvokeInfo apiInvokeInfo);

  /**
   * A static nested class, so it can be built without a handler instance; src is its only
   * parameter and is required.
   */
  public static final class ImageSrcParams {

    public static ChangeQuickRedirect changeQuickRedirect;

    private ApiResult error;

    public final String src;

    public ImageSrcParams(ApiInvokeInfo apiInvokeInfo) {
      String apiName = apiInvokeInfo.getApiName();
      // 处理src
      String src = null;
      // A missing src records missingParam and a non-String one wrongParamType; either way src is
      // null and dispatch stops before handle.
      Object srcObj = apiInvokeInfo.getParam("src", String.class);
      if (srcObj instanceof String) {
        src = (String) srcObj;
      } else if (srcObj == null) {
        error = ApiErrors.errorFactory.missingParam(apiName, "src");
      } else {
        error = ApiErrors.errorFactory.wrongParamType(apiName, "src", "String");
      }
      this.src = src;
    }
  }

  /**
   * Instances come only from create(), since the constructor is private; each setter returns the
   * same builder, so calls chain as create().setPath(p).setWidth(w).build().
   */
  public static final class PreviewImageBuilder {

    public static ChangeQuickRedirect changeQuickRedirect;

    private Integer width;
    private Integer height;
    private String path;
    private String type;

    private PreviewImageBuilder() { }

    public static PreviewImageBuilder create() {
      if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 3645,
          new Class[0], PreviewImageBuilder.class)) {
        return (PreviewImageBuilder) PatchProxy.accessDispatch(new Object[0], null,
            changeQuickRedirect, true, 3645, new Class[0], PreviewImageBuilder.class);
      }
      return new PreviewImageBuilder();
    }

    public PreviewImageBuilder setWidth(Integer width) {
      this.width = width;
      return this;
    }

    public PreviewImageBuilder setPath(String path) {
      this.path = path;
      return this;
    }

    /**
     * build writes all four keys every time, and a field that was never set is passed to put as
     * null. The builder is not reset, so calling build again after more setters reflects the
     * latest values.
     */
    public JsonDataWrapper build() {
      if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3646,
          new Class[0], JsonDataWrapper.class)) {
        return (JsonDataWrapper) PatchProxy.accessDispatch(new Object[0], this,
            changeQuickRedirect, false, 3646, new Class[0], JsonDataWrapper.class);
      }
      JsonDataWrapper data = new JsonDataWrapper();
      data.put("width", width);
      data.put("height", height);
      data.put("path", path);
      data.put("type", type);
      return data;
    }

    public PreviewImageBuilder setHeight(Integer height) {
      this.height = height;
      return this;
    }

    public PreviewImageBuilder setType(String type) {
      this.type = type;
      return this;
    }
  }
}
