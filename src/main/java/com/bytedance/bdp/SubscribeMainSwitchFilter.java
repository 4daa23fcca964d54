/*
 * Link in a JsonArrayProcessor chain that blocks template arrays while the subscribe-message main
 * switch is off, reporting MAIN_SWITCH_OFF to the callback, and otherwise returns the array
 * unchanged.
 */
package com.bytedance.bdp;

import android.util.ArrayMap;

import com.tt.miniapp.AppbrandApplicationImpl;
import com.tt.miniapp.subscribe.SubscribeMsgService;
import com.tt.miniapphost.AppBrandLogger;

import org.json.JSONArray;

public class SubscribeMainSwitchFilter extends JsonArrayProcessor {
  private TypedOperateResultHandler<ArrayMap<String, String>, TemplateErrorCode> callback;

  @Override JSONArray transform(JSONArray array, ArrayMap<String, String> map) {
    if (array == null) return null;
    SubscribeMsgService ms = AppbrandApplicationImpl.getInst().getService(SubscribeMsgService.class);
    // Without the service the array is kept rather than blocked.
    if (ms == null) return array;
    if (!ms.isMainSwitchOn()) {
      AppBrandLogger.d("SubscribeMsgFilter", "mainSwitch off");
      if (callback != null)
        callback.dispatchResult(
            OperateResult.customError(TemplateErrorCode.MAIN_SWITCH_OFF));
      // Returns null after reporting, the same result as a null input.
      return null;
    }
    return array;
  }

  public SubscribeMainSwitchFilter(TypedOperateResultHandler<ArrayMap<String, String>, TemplateErrorCode> callback, JsonArrayProcessor p) {
    this.callback = callback;
    this.setNext(p);
  }
}
