/*
 * Base for the video-choosing API: dispatch reads the invocation's maxDuration and sourceType into
 * ChooseParams, then either answers at once through callback when the params hold a result entity
 * or passes the params to the subclass's handle. ResultBuilder assembles the success payload, a
 * ParamMap2 with duration, tempFilePath, size, width and height, for a subclass to return.
 * dispatch is final, so subclasses customise only handle.
 */
package com.bytedance.bdp;

import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiResult;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONArray;
import org.json.JSONException;

public abstract class ChooseVideoHandler extends ApiHandlerBase {
  public static ChangeQuickRedirect changeQuickRedirect;

  public ChooseVideoHandler(AppApiRuntime context, ApiInfoEntity apiInfoEntity) {
    super(context, apiInfoEntity);
  }

  @Override
  public final void dispatch(ApiInvokeInfo apiInvokeInfo) throws JSONException {
    // With a Robust patch loaded for this method the patched code runs instead and neither
    // callback nor handle is reached here.
    if (PatchProxy.isSupport(
        new Object[] {apiInvokeInfo},
        this,
        changeQuickRedirect,
        false,
        7562,
        new Class[] {ApiInvokeInfo.class},
        void.class)) {
      PatchProxy.accessDispatch(
          new Object[] {apiInvokeInfo},
          this,
          changeQuickRedirect,
          false,
          7562,
          new Class[] {ApiInvokeInfo.class},
          void.class);
    } else {
      ChooseVideoHandler.ChooseParams params = new ChooseVideoHandler.ChooseParams(apiInvokeInfo);
      // A non-null entity short-circuits the call: it goes straight to callback and handle never
      // runs.
      if (params.entity != null) {
        this.callback(params.entity);
      } else {
        this.handle(params, apiInvokeInfo);
      }
    }
  }

  /**
   * Subclasses do the actual choosing here; maxDuration and sourceType in params may be null when
   * the caller omitted them or passed another type.
   */
  public abstract void handle(ChooseVideoHandler.ChooseParams params, ApiInvokeInfo apiInvokeInfo) throws JSONException;

  /**
   * Reads the invocation's arguments once, at construction; unlike PromptInputHandler's options,
   * no field gets a default, so an absent or wrongly typed argument stays null.
   */
  public static final class ChooseParams {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final Long maxDuration;
    public final JSONArray sourceType;
    private ApiResult entity;

    public ChooseParams(ApiInvokeInfo apiInvokeInfo) {
      apiInvokeInfo.getParams();
      // Only a real Long instance is kept; any other value, or none, leaves maxDuration null.
      Object maxDurationArg = apiInvokeInfo.getParam("maxDuration", Long.class);
      Long maxDurationValue;
      if (maxDurationArg instanceof Long) {
        maxDurationValue = (Long) maxDurationArg;
      } else {
        maxDurationValue = null;
      }

      this.maxDuration = maxDurationValue;
      // Same rule for sourceType: anything that is not a JSONArray instance becomes null, so
      // handle has to pick its own source set in that case.
      Object sourceTypeArg = apiInvokeInfo.getParam("sourceType", JSONArray.class);
      JSONArray sourceTypeValue;
      if (sourceTypeArg instanceof JSONArray) {
        sourceTypeValue = (JSONArray) sourceTypeArg;
      } else {
        sourceTypeValue = null;
      }

      this.sourceType = sourceTypeValue;
    }
  }

  /**
   * Mutable builder for one chosen-video result; each setter returns this so calls chain, and
   * fields never set stay null.
   */
  public static final class ResultBuilder {
    public static ChangeQuickRedirect changeQuickRedirect;
    private Integer duration;
    private String tempFilePath;
    private Long size;
    private Integer width;
    private Integer height;

    /**
     * Private so builders come only from create.
     */
    private ResultBuilder() {}

    public static ChooseVideoHandler.ResultBuilder create() {
      if (PatchProxy.isSupport(
          new Object[] {},
          null,
          changeQuickRedirect,
          true,
          7563,
          new Class[] {},
          ChooseVideoHandler.ResultBuilder.class)) {
        return (ChooseVideoHandler.ResultBuilder) PatchProxy.accessDispatch(
            new Object[] {},
            null,
            changeQuickRedirect,
            true,
            7563,
            new Class[] {},
            ChooseVideoHandler.ResultBuilder.class);
      } else {
        return new ChooseVideoHandler.ResultBuilder();
      }
    }

    public ParamMap2 build() {
      if (PatchProxy.isSupport(
          new Object[] {},
          this,
          changeQuickRedirect,
          false,
          7564,
          new Class[] {},
          ParamMap2.class)) {
        return (ParamMap2) PatchProxy.accessDispatch(
            new Object[] {},
            this,
            changeQuickRedirect,
            false,
            7564,
            new Class[] {},
            ParamMap2.class);
      } else {
        // Every key is put even when its field is null; build can be called repeatedly, each call
        // making a new ParamMap2 from the fields' current values.
        ParamMap2 params = new ParamMap2();
        params.put("duration", this.duration);
        params.put("tempFilePath", this.tempFilePath);
        params.put("size", this.size);
        params.put("width", this.width);
        params.put("height", this.height);
        return params;
      }
    }

    public ChooseVideoHandler.ResultBuilder setDuration(Integer duration) {
      this.duration = duration;
      return this;
    }

    public ChooseVideoHandler.ResultBuilder setSize(Long size) {
      this.size = size;
      return this;
    }

    public ChooseVideoHandler.ResultBuilder setTempFilePath(String tempFilePath) {
      this.tempFilePath = tempFilePath;
      return this;
    }

    public ChooseVideoHandler.ResultBuilder setHeight(Integer height) {
      this.height = height;
      return this;
    }

    public ChooseVideoHandler.ResultBuilder setWidth(Integer width) {
      this.width = width;
      return this;
    }
  }
}
