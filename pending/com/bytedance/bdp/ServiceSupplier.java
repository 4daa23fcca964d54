/*
 * Task callable that, when asked for its value, sends the stored HttpRequest through the shared
 * RequestManager and returns that response's result.
 */
package com.bytedance.bdp;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.tt.miniapp.manager.RequestManager;

public class ServiceSupplier implements TaskCallable {
  public static ChangeQuickRedirect changeQuickRedirect;
  final HttpRequest key;

  ServiceSupplier(ServiceFactory serviceFactory, HttpRequest httpRequest) {
    this.key = httpRequest;
  }

  @Override
  public Object getValue() {
    if (PatchProxy.isSupport(
        new Object[] {},
        this,
        changeQuickRedirect,
        false,
        7545,
        new Class[] {},
        Object.class)) {
      return PatchProxy.accessDispatch(
          new Object[] {},
          this,
          changeQuickRedirect,
          false,
          7545,
          new Class[] {},
          Object.class);
    } else {
      // Each getValue call issues a fresh request; nothing from an earlier call is kept.
      return RequestManager.getInst().request(this.key).getResult();
    }
  }
}
