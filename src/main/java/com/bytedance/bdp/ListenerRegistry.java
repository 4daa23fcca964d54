/*
 * Process-wide registry of capture observers, fed by one ObserverScheduler. Every onCapture the
 * scheduler raises is forwarded to each registered listener. addListener starts the scheduler on
 * the first registration, and removeListener stops it when the list empties. Both methods are
 * synchronized, so the size check and the start or stop stay paired.
 */
package com.bytedance.bdp;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ListenerRegistry {

  public static ChangeQuickRedirect changeQuickRedirect;

  private ListenerRegistry() {
  }

  public static ListenerRegistry getInstance() {
    return InstanceHolder.instance;
  }

  /**
   * A copy-on-write list lets the scheduler's callback iterate while listeners are added or
   * removed on other threads.
   */
  List<ObserverRegistry.CaptureObserver> listeners = new CopyOnWriteArrayList<>();

  private ObserverScheduler scheduler = new ObserverScheduler(new ObserverScheduler.Callback() {
    @Override
    public void onCapture(String realCallbackName, long totalNum) {
      for (ObserverRegistry.CaptureObserver listener : listeners) {
        listener.onCapture(realCallbackName, totalNum);
      }
    }
  });

  public synchronized void addListener(ObserverRegistry.CaptureObserver listener) {
    if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, false, 2328,
        new Class[]{ObserverRegistry.CaptureObserver.class}, void.class)) {
      PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, false, 2328,
          new Class[]{ObserverRegistry.CaptureObserver.class}, void.class);
      return;
    }
    if (listener == null) {
      return;
    }
    // the scheduler only runs while at least one listener is registered
    if (listeners.size() == 0) {
      scheduler.start();
    }
    // The list keeps duplicates, so a listener added twice gets each event twice and needs two
    // removals.
    listeners.add(listener);
  }

  public synchronized void removeListener(ObserverRegistry.CaptureObserver listener) {
    if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, false, 2329,
        new Class[]{ObserverRegistry.CaptureObserver.class}, void.class)) {
      PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, false, 2329,
          new Class[]{ObserverRegistry.CaptureObserver.class}, void.class);
      return;
    }
    if (listener == null) {
      return;
    }

    listeners.remove(listener);
    // stop also runs when a listener that was never registered is removed while the list is empty.
    if (listeners.size() == 0) {
      scheduler.stop();
    }
  }

  private static final class InstanceHolder {
    static ListenerRegistry instance = new ListenerRegistry();
  }
}
