/*
 * Lazily creates one shared BdpIPC client that talks to MainDefaultIpcService in the app's own
 * package, and hands it out from then on. getIpc builds it on first call under the object's lock.
 * It gives the client a dispatcher that runs queued IPC work on AsyncExecutorService and a bind
 * callback that keeps the connection alive. After a failed bind the callback binds again, and
 * after binder death it rebinds only while a process named exactly after the package is running.
 */
package com.bytedance.bdp;

import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;

import com.bytedance.bdp.bdpbase.ipc.BdpIPC;
import com.bytedance.bdp.bdpbase.ipc.IDispatcher;
import com.bytedance.bdp.bdpbase.ipc.adapter.OriginalCallAdapterFactory;
import com.bytedance.bdp.bdpbase.ipc.extention.MainDefaultIpcService;
import com.bytedance.bdp.bdpbase.manager.BdpManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.tt.miniapphost.AppBrandLogger;

import java.util.List;

public class BdpIpcClient implements IpcProvider {
  /**
   * Robust patch hook: each method passes its own fixed index to PatchProxy and, if a patch
   * supports it, returns the patched result instead of running the code below.
   */
  public static ChangeQuickRedirect changeQuickRedirect;
  /**
   * Created once in getIpc and reused afterwards; the bind callbacks also read it to rebind the
   * same instance.
   */
  private BdpIPC ipc;

  @Override
  public synchronized BdpIPC getIpc() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8323, new Class[0], BdpIPC.class)) {
      return (BdpIPC)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8323, new Class[0], BdpIPC.class);
    }
    // The synchronized method makes this check-and-create atomic, so concurrent first callers
    // still share a single instance.
    if (ipc == null) {
      // The application context serves both as the builder's context and as the source of the
      // target package name.
      Context context = AppContextHolder.getContext().getApplicationContext();
      ipc = new BdpIPC.Builder(context)
          .addCallAdapterFactory(OriginalCallAdapterFactory.create())
          .packageName(context.getPackageName())
          .className(MainDefaultIpcService.class.getName())
          .dispatcher(new IDispatcher() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void enqueue(Runnable runnable) {
              if (PatchProxy.isSupport(new Object[]{runnable}, this, changeQuickRedirect, false, 8324, new Class[]{Runnable.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{runnable}, this, changeQuickRedirect, false, 8324, new Class[]{Runnable.class}, Void.TYPE);
                return;
              }
              // Queued IPC calls run on the shared async executor rather than on the thread that
              // issued them.
              BdpManager.getInst().getService(AsyncExecutorService.class).execute(runnable);
            }
          })
          .build();

      // Registered after build, so each rebind goes through the ipc field that was just assigned.
      ipc.setBindCallback(new BdpIPC.BindCallback() {
        public static ChangeQuickRedirect changeQuickRedirect;

        public void onUnBind() {
          if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8327, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8327, new Class[0], Void.TYPE);
            return;
          }
          AppBrandLogger.d("BdpIPC", "onUnBind");
        }

        public void onBind(boolean z) {
          if (PatchProxy.isSupport(new Object[]{new Byte(z ? (byte)1 : 0)}, this, changeQuickRedirect, false, 8326, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(z ? (byte)1 : 0)}, this, changeQuickRedirect, false, 8326, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
          }
          // Only a false flag triggers another bind(). It runs on AsyncExecutorService, not on the
          // callback's own thread.
          if (!z) {
            BdpManager.getInst().getService(AsyncExecutorService.class).execute(new Runnable() {
              public static ChangeQuickRedirect changeQuickRedirect;

              public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8329, new Class[0], Void.TYPE)) {
                  PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8329, new Class[0], Void.TYPE);
                  return;
                }
                // No retry count is kept, so every failure reported through onBind schedules one
                // more attempt.
                ipc.bind();
              }
            });
          }
        }

        // True only when a running process's name equals the package name exactly; for package
        // a.b, a process named a.b matches but a.b:sub does not. A null ActivityManager or process
        // list yields false.
        public boolean isBindEnable() {
          boolean z = false;
          if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8325, new Class[0], Boolean.TYPE)) {
            return ((Boolean)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8325, new Class[0], Boolean.TYPE)).booleanValue();
          }
          Context context = AppContextHolder.getContext().getApplicationContext();
          String packageName = context.getPackageName();
          ActivityManager am = (ActivityManager)context.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
          List<ActivityManager.RunningAppProcessInfo> processList = am != null ? am.getRunningAppProcesses() : null;
          ActivityManager.RunningAppProcessInfo target = null;
          if (processList != null) {
            for (ActivityManager.RunningAppProcessInfo process : processList) {
              if (TextUtils.equals(process.processName, packageName)) {
                target = process;
                break;
              }
            }
          }
          if (target != null) {
            z = true;
          }
          return z;
        }

        public void binderDied() {
          if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8328, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8328, new Class[0], Void.TYPE);
            return;
          }
          // A dead binder is rebound only while that process is alive; otherwise the death is
          // logged and no rebind is attempted.
          if (isBindEnable()) {
            AppBrandLogger.w("BdpIPC", "binderDied rebind");
            ipc.bind();
          } else {
            AppBrandLogger.e("BdpIPC", "binderDied host died");
          }
        }
      });
    }
    return ipc;
  }
}
