/*
 * Enumerates three JS thread kinds, PARSER, SCRIPT and OTHER, each built with a lowercase label.
 */
package com.bytedance.bdp;

import com.meituan.robust.ChangeQuickRedirect;

public enum JsThreadType {
  PARSER("parser"),
  SCRIPT("script"),
  OTHER("other"),;

  public static ChangeQuickRedirect changeQuickRedirect;

  JsThreadType(String type) {
  }
}
