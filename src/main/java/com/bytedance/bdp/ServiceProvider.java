/*
 * A process-wide registry that maps a service type to a ServiceFactory. The single instance is
 * created lazily by the holder class on the first getInstance call, and its constructor fills the
 * map with five entries. Each factory builds its service once, when the provider is constructed,
 * and create returns that same object on every call, so getService hands out shared instances.
 * Lookup uses the exact Class key, so asking for a subclass or an unregistered type logs a message
 * and returns null.
 */
package com.bytedance.bdp;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.tt.miniapphost.util.AppLogger;

import java.util.HashMap;
import java.util.Map;

public class ServiceProvider {
  /**
   * The map is written only in the constructor and only read afterwards, so getService calls never
   * modify the HashMap.
   */
  private Map<Class, ServiceFactory> services = new HashMap();
  public static ChangeQuickRedirect changeQuickRedirect;

  public static ServiceProvider getInstance() {
    return ServiceProvider.InstanceHolder.instance;
  }

  private ServiceProvider() {
    this.services.put(CoreService.class, new ServiceFactory() {
      public static ChangeQuickRedirect changeQuickRedirect;
      private CoreServiceImpl service = new CoreServiceImpl();

      @Override
      public GlobalService create() {
        return this.service;
      }
    });
    this.services.put(HostEventListenerRegistry.class, new ServiceFactory() {
      public static ChangeQuickRedirect changeQuickRedirect;
      private HostEventListenerRegistry service = new HostEventListenerRegistry();

      @Override
      public GlobalService create() {
        return this.service;
      }
    });
    this.services.put(AppEventService.class, new ServiceFactory() {
      public static ChangeQuickRedirect changeQuickRedirect;
      private AppEventService service = new AppEventService();

      @Override
      public GlobalService create() {
        return this.service;
      }
    });
    this.services.put(RequestTypeProvider.class, new ServiceFactory() {
      public static ChangeQuickRedirect changeQuickRedirect;
      // The key is RequestTypeProvider, but the stored object is a HeliumRequestTypeProvider, so
      // callers receive that implementation.
      private RequestTypeProvider service = new HeliumRequestTypeProvider();

      @Override
      public GlobalService create() {
        return this.service;
      }
    });
    this.services.put(AbstractCodeCacheService.class, new ServiceFactory() {
      public static ChangeQuickRedirect changeQuickRedirect;
      private AbstractCodeCacheService service = new CodeCacheService();

      @Override
      public GlobalService create() {
        return this.service;
      }
    });
  }

  public <T extends GlobalService> T getService(Class<T> clz) {
    if (PatchProxy.isSupport(new Object[]{clz}, this, changeQuickRedirect, false, 7599, new Class[]{Class.class}, GlobalService.class)) {
      return (T) (GlobalService) PatchProxy.accessDispatch(new Object[]{clz}, this, changeQuickRedirect, false, 7599, new Class[]{Class.class}, GlobalService.class);
    } else {
      ServiceFactory factory = this.services.get(clz);
      if (factory == null) {
        AppLogger.log("ServiceProvider", clz + "No corresponding implementation class");
        return null;
      } else {
        // The unchecked cast assumes each factory returns an instance of its key type; a mismatch
        // would surface as a ClassCastException in the caller.
        return (T) factory.create();
      }
    }
  }

  /**
   * This is the initialization-on-demand holder pattern: the JVM runs this static initializer
   * once, on first access, which makes lazy creation thread-safe.
   */
  private static class InstanceHolder {
    static ServiceProvider instance = new ServiceProvider();
  }

  private interface ServiceFactory {
    GlobalService create();
  }

}
