/*
 * Pairs a name with a CameraUpdate; both are set once in the constructor and only read afterwards.
 */
package com.bytedance.bdp;

import com.meituan.robust.ChangeQuickRedirect;

public class NamedTarget {
  public static ChangeQuickRedirect changeQuickRedirect;
  private String name;
  private CameraUpdate target;

  public NamedTarget(String name, CameraUpdate target) {
    this.name = name;
    this.target = target;
  }

  public String getName() {
    return name;
  }

  public CameraUpdate getTarget() {
    return target;
  }
}
