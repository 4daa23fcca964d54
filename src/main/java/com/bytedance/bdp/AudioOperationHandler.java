/*
 * Validates the arguments of an audio operation API call before handing them to a subclass.
 * dispatch builds an AudioOperationParams from the invocation; if a check set an error it is sent
 * back through callbackResult and handle is never called, otherwise the parsed values and the
 * original invocation go to handle. Only operationType is required; the numeric options and format
 * are optional.
 */
package com.bytedance.bdp;

import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiResult;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public abstract class AudioOperationHandler extends ApiHandlerBase {

  public static ChangeQuickRedirect changeQuickRedirect;

  public AudioOperationHandler(AppApiRuntime appApiRuntime, ApiInfoEntity apiInfoEntity) {
    super(appApiRuntime, apiInfoEntity);
  }

  @Override
  public final void dispatch(ApiInvokeInfo apiInvokeInfo) {
    if (PatchProxy.isSupport(new Object[]{apiInvokeInfo}, this, changeQuickRedirect, false, 3650,
        new Class[]{ApiInvokeInfo.class}, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[]{apiInvokeInfo}, this, changeQuickRedirect, false,
          3650, new Class[]{ApiInvokeInfo.class}, Void.TYPE);
      return;
    }
    // AudioOperationParams is an inner, non-static class, so it is created against this handler
    // instance; its constructor does all parsing and validation and records at most one error.
    AudioOperationParams params = new AudioOperationParams(apiInvokeInfo);
    // Reading the private error field works because the params class is nested in this handler.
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
  public abstract void handle(AudioOperationParams params, ApiInvokeInfo apiInvokeInfo);

  /**
   * Holds the parsed arguments; each public field is final and set once in the constructor, and is
   * null when its parameter was absent or of another type.
   */
  public final class AudioOperationParams {

    public static ChangeQuickRedirect changeQuickRedirect;

    private ApiResult error;

    public final String operationType;

    public final Integer duration;

    public final Integer sampleRate;

    public final Integer encodeBitRate;

    public final Integer numberOfChannels;

    public final String format;

    public final Integer frameSize;

    public AudioOperationParams(ApiInvokeInfo apiInvokeInfo) {
      String apiName = apiInvokeInfo.getApiName();
      // 处理operationType
      String operationType = null;
      // A missing operationType yields missingParam and a non-String value yields wrongParamType;
      // in both cases operationType stays null.
      Object operationTypeObj = apiInvokeInfo.getParam("operationType", String.class);
      if (operationTypeObj instanceof String) {
        operationType = (String) operationTypeObj;
      } else if (operationTypeObj == null) {
        error = ApiErrors.errorFactory.missingParam(apiName, "operationType");
      } else {
        error = ApiErrors.errorFactory.wrongParamType(apiName, "operationType", "String");
      }
      this.operationType = operationType;

      // Only start, pause, resume and stop pass, compared case-sensitively. This check runs after
      // the type check, and sets its error only when no error was set just before.
      boolean enumMatch = operationType != null
              && (operationType.equals("start")
                  || this.operationType.equals("pause")
                  || this.operationType.equals("resume")
                  || this.operationType.equals("stop"));
      // E.g. "Start" or "end" is a String but not one of the four values, so it gets invalidParam;
      // a missing value keeps its missingParam error.
      if (!enumMatch && error == null) {
        error = ApiErrors.errorFactory.invalidParam(apiName, "operationType");
      }
      // 处理duration
      Integer duration = null;
      // Optional parameters never set an error: anything that is not an Integer (or a String for
      // format), including an absent value, becomes null, and no range is checked.
      Object durationObj = apiInvokeInfo.getParam("duration", Integer.class);
      if (durationObj instanceof Integer) {
        duration = (Integer) durationObj;
      }
      this.duration = duration;
      // 处理sampleRate
      Integer sampleRate = null;
      Object sampleRateObj = apiInvokeInfo.getParam("sampleRate", Integer.class);
      if (sampleRateObj instanceof Integer) {
        sampleRate = (Integer) sampleRateObj;
      }
      this.sampleRate = sampleRate;
      // 处理encodeBitRate
      Integer encodeBitRate = null;
      Object encodeBitRateObj = apiInvokeInfo.getParam("encodeBitRate", Integer.class);
      if (encodeBitRateObj instanceof Integer) {
        encodeBitRate = (Integer) encodeBitRateObj;
      }
      this.encodeBitRate = encodeBitRate;
      // 处理numberOfChannels
      Integer numberOfChannels = null;
      Object numberOfChannelsObj = apiInvokeInfo.getParam("numberOfChannels", Integer.class);
      if (numberOfChannelsObj instanceof Integer) {
        numberOfChannels = (Integer) numberOfChannelsObj;
      }
      this.numberOfChannels = numberOfChannels;
      // 处理format
      String format = null;
      Object formatObj = apiInvokeInfo.getParam("format", String.class);
      if (formatObj instanceof String) {
        format = (String) formatObj;
      }
      this.format = format;
      // 处理frameSize
      Integer frameSize = null;
      Object frameSizeObj = apiInvokeInfo.getParam("frameSize", Integer.class);
      if (frameSizeObj instanceof Integer) {
        frameSize = (Integer) frameSizeObj;
      }
      this.frameSize = frameSize;
    }
  }
}
