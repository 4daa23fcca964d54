/*
 * Base for the text-input prompt API: dispatch turns the invocation's arguments into InputOptions
 * with defaults filled in, then either returns the options' error through callback or passes the
 * options to the subclass's handle. dispatch is final, so subclasses supply only handle.
 */
package com.bytedance.bdp;

import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiResult;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public abstract class PromptInputHandler extends ApiHandlerBase {
  public static ChangeQuickRedirect changeQuickRedirect;

  public PromptInputHandler(AppApiRuntime context, ApiInfoEntity apiInfoEntity) {
    super(context, apiInfoEntity);
  }

  @Override
  public final void dispatch(ApiInvokeInfo apiInvokeInfo) {
    if (PatchProxy.isSupport(
        new Object[] {apiInvokeInfo},
        this,
        changeQuickRedirect,
        false,
        7557,
        new Class[] {ApiInvokeInfo.class},
        void.class)) {
      PatchProxy.accessDispatch(
          new Object[] {apiInvokeInfo},
          this,
          changeQuickRedirect,
          false,
          7557,
          new Class[] {ApiInvokeInfo.class},
          void.class);
    } else {
      PromptInputHandler.InputOptions options = new PromptInputHandler.InputOptions(apiInvokeInfo);
      // A non-null error ends the call here, and handle never runs.
      if (options.error != null) {
        this.callback(options.error);
      } else {
        this.handle(options, apiInvokeInfo);
      }
    }
  }

  public abstract void handle(PromptInputHandler.InputOptions options, ApiInvokeInfo apiInvokeInfo);

  /**
   * Every public field gets a default when its argument is absent or of another type, so none of
   * them is ever null.
   */
  public final class InputOptions {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final String defaultValue;
    public final Integer maxLength;
    public final Boolean multiple;
    public final Boolean confirmHold;
    public final String confirmType;
    private ApiResult error;

    public InputOptions(ApiInvokeInfo apiInvokeInfo) {
      apiInvokeInfo.getParams();
      Object defaultValueArg = apiInvokeInfo.getParam("defaultValue", String.class);
      boolean isString = defaultValueArg instanceof String;
      // defaultValue falls back to the empty string.
      String text = "";
      if (isString) {
        text = (String) defaultValueArg;
      }

      this.defaultValue = text;
      Object maxLengthArg = apiInvokeInfo.getParam("maxLength", Integer.class);
      int maxLengthValue;
      if (maxLengthArg instanceof Integer) {
        maxLengthValue = (Integer) maxLengthArg;
      } else {
        // Without an Integer maxLength the limit becomes Integer.MAX_VALUE; a given value is kept
        // as is, zero or negative included.
        maxLengthValue = Integer.MAX_VALUE;
      }

      this.maxLength = maxLengthValue;
      Object multipleArg = apiInvokeInfo.getParam("multiple", Boolean.class);
      boolean isBoolean = multipleArg instanceof Boolean;
      // confirmHold, like multiple below, defaults to false.
      boolean confirmHoldValue = false;
      boolean multipleValue;
      if (isBoolean) {
        multipleValue = (Boolean) multipleArg;
      } else {
        multipleValue = false;
      }

      this.multiple = multipleValue;
      Object confirmHoldArg = apiInvokeInfo.getParam("confirmHold", Boolean.class);
      if (confirmHoldArg instanceof Boolean) {
        confirmHoldValue = (Boolean) confirmHoldArg;
      }

      this.confirmHold = confirmHoldValue;
      Object confirmTypeArg = apiInvokeInfo.getParam("confirmType", String.class);
      if (confirmTypeArg instanceof String) {
        // text is reused for confirmType only after defaultValue has been assigned from it, so
        // this overwrite leaves defaultValue unchanged.
        text = (String) confirmTypeArg;
      } else {
        // confirmType defaults to "done".
        text = "done";
      }

      this.confirmType = text;
    }
  }
}
