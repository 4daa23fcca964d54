/*
 * Interceptor that claims only "load_detail" events, answering synchronous ones directly and
 * otherwise delegating to processEvent, with the load_type field deciding whether a failed
 * processEvent is reported as handled.
 */
package com.bytedance.bdp;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class LoadDetailHandler extends BaseInterceptor {
  public static ChangeQuickRedirect changeQuickRedirect;
  
  public LoadDetailHandler(InterceptorChain paramInterceptorChain) {
    super(paramInterceptorChain);
  }
  
  @Override
  public boolean handleLoadDetail(BdpEvent paramBdpEvent) {
    boolean bool;
    if (PatchProxy.isSupport(new Object[] { paramBdpEvent }, this, changeQuickRedirect, false, 6085, new Class[] { BdpEvent.class }, boolean.class))
      return ((Boolean)PatchProxy.accessDispatch(new Object[] { paramBdpEvent }, this, changeQuickRedirect, false, 6085, new Class[] { BdpEvent.class }, boolean.class)).booleanValue(); 
    if (!"load_detail".equals(paramBdpEvent.eventName))
      return false; 
    // Synchronous dispatch builds and delivers the result at once and always reports the event as
    // consumed.
    if (paramBdpEvent.isSyncDispatch) {
      deliverResult(buildResult(paramBdpEvent));
      return true;
    } 
    if (!processEvent(paramBdpEvent)) {
      bool = true;
    } else {
      bool = false;
    } 
    // load_type defaults to 1 when absent, so only an explicit 0 lets a failed processEvent return
    // true; a successful processEvent, or any other type, yields false.
    if (paramBdpEvent.eventData.optInt("load_type", 1) == 0)
      return bool; 
    return false;
  }
}
