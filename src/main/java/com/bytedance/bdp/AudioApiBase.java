/*
 * Base for audio API handlers that need an audioId. handle(ApiInvokeInfo) parses the id through
 * AudioParamParser and answers with the parser's error when the parameter is absent or is not an
 * Integer; otherwise it passes control on to the overload. AudioParamsBuilder works the other way,
 * packing an audioId into a JsonDataWrapper.
 */
package com.bytedance.bdp;

import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiResult;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public abstract class AudioApiBase extends ApiHandlerBase {

  public AudioApiBase(final AppApiRuntime runtime, final ApiInfoEntity apiInfo) {
    super(runtime, apiInfo);
  }

  /** A call that names an audio instance reaches handle(AudioParamParser, ...) once its audioId is an Integer. */
  @Override
  public void handle(final ApiInvokeInfo apiInvokeInfo) {
    AudioParamParser parser = new AudioParamParser(apiInvokeInfo);
    if (parser.error != null) {
      callbackResult(parser.error);
    } else {
      handle(parser, apiInvokeInfo);
    }
  }

  /**
   * Subclasses override this. The base version answers with fail(), so a subclass that does not
   * override it reports failure for every valid call.
   */
  public void handle(final AudioParamParser audioParamParser, final ApiInvokeInfo apiInvokeInfo) {
    fail();
  }

  /**
   * Parses audioId once, at construction. error stays null on success, and audioId is 0 when
   * parsing failed, so callers must check error before they use the id.
   */
  public final class AudioParamParser {
    private ApiResult error;
    public final int audioId;

    public AudioParamParser(final ApiInvokeInfo apiInvokeInfo) {
      Object value = apiInvokeInfo.getParam("audioId", Integer.class);
      if (value instanceof Integer) {
        audioId = (Integer) value;
      } else {
        audioId = 0;
        // A null value means the parameter was absent and yields a missing-parameter error; any
        // other non-Integer yields a type-mismatch error that names Integer.
        error = value == null ? ErrorFactory.paramMissing(apiInvokeInfo.getApiName(), "audioId")
            : ErrorFactory.paramTypeMismatch(apiInvokeInfo.getApiName(), "audioId", "Integer");
      }
    }
  }

  public static final class AudioParamsBuilder {
    public static ChangeQuickRedirect changeQuickRedirect;

    private Integer audioId;

    private AudioParamsBuilder() {}

    public static AudioParamsBuilder create() {
      // When PatchProxy reports a redirect, the builder comes from it instead of the private
      // constructor.
      if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 1900, new Class[0],
          AudioParamsBuilder.class)) {
        return (AudioParamsBuilder) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 1900,
            new Class[0], AudioParamsBuilder.class);
      }
      return new AudioParamsBuilder();
    }

    public AudioParamsBuilder setAudioId(final Integer audioId) {
      this.audioId = audioId;
      return this;
    }

    public JsonDataWrapper build() {
      if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1901, new Class[0],
          JsonDataWrapper.class)) {
        return (JsonDataWrapper) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1901,
            new Class[0], JsonDataWrapper.class);
      }
      JsonDataWrapper dp = new JsonDataWrapper();
      // The boxed audioId is put as is, so a builder whose setAudioId was never called writes a
      // null audioId.
      dp.put("audioId", this.audioId);
      return dp;
    }
  }
}
