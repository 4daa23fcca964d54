/*
 * Declares eleven template error constants with no fields or behaviour beyond the shared
 * changeQuickRedirect field.
 */
package com.bytedance.bdp;

import com.meituan.robust.ChangeQuickRedirect;

public enum TemplateErrorCode {
  TEMPLATE_INVALID,
  TEMPLATE_TYPE_MIXED,
  NETWORK_ERROR,
  SERVER_ERROR,
  AUTH_DENY,
  LOGIN_DENY,
  COUNT_OUT_OF_LIMIT,
  MAIN_SWITCH_OFF,
  TEMPLATES_SWITCHES_ALL_OFF,
  UNSUPPORTED,
  FORBIDDEN;

  public static ChangeQuickRedirect changeQuickRedirect;
}
