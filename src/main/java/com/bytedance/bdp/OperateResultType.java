/*
 * Enumerates operation results, each pairing a constant with a fixed human-readable message that
 * getMessage returns.
 */
package com.bytedance.bdp;

import com.meituan.robust.ChangeQuickRedirect;

public enum OperateResultType {
  OK("operate success"),
  ERROR_NATIVE_EXCEPTION("occur native exception"),
  ERROR_INTERNAL_ERROR("occur internal error"),
  ERROR_APP_BACKGROUND("app in background"),
  ERROR_FEATURE_NOT_SUPPORTED("feature not supported"),
  ERROR_USER_AUTH_DENY("auth deny"),
  ERROR_SYSTEM_AUTH_DENY("system auth deny"),
  ERROR_USER_CANCEL("cancel"),
  ERROR_CUSTOM("customer error"),
  ERROR_UNKNOWN("unknown error"),
  ;

  public static ChangeQuickRedirect changeQuickRedirect;
  /**
   * Set once per constant by the constructor; for example ERROR_USER_CANCEL carries "cancel".
   */
  private final String message;

  private OperateResultType(String message) {
    this.message = message;
  }

  public final String getMessage() {
    return this.message;
  }

}
