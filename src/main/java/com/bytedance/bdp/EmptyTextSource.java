/*
 * A TextSource whose getText always returns the empty string, never null.
 */
package com.bytedance.bdp;

import com.meituan.robust.ChangeQuickRedirect;

public class EmptyTextSource implements TextSource {
  public static ChangeQuickRedirect changeQuickRedirect;

  @Override
  public String getText() {
    return "";
  }
}
