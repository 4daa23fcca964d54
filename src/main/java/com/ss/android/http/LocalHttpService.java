/*
 * Keeps a local HTTP monitor server in step with a port setting for the lifetime of the push
 * service. onNotifyServiceCreate keeps the application context, applies the current setting and
 * watches the shared provider's http_monitor_port value. Each change reruns handleHttpMonitor,
 * which restarts the server only when the port differs from the last one applied. onNotifyDestroy
 * stops the server, clears the remembered port and removes the observer, so it relies on
 * onNotifyServiceCreate having run first.
 */
package com.ss.android.http;

import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.os.Looper;
import android.os.Message;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.collection.WeakHandler;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.message.IPushLifeCycleListener;
import com.ss.android.pushmanager.setting.PushMultiProcessSharedProvider;

import java.io.IOException;

public class LocalHttpService implements WeakHandler.IHandler, IPushLifeCycleListener {

  public static ChangeQuickRedirect changeQuickRedirect;

  /**
   * Current server, replaced on each port change; the stop listener restarts whatever this field
   * holds.
   */
  private HttpMonitorServer mHttpMonitorServer;
  /**
   * Static and volatile, so it is shared by all instances and read across threads; it is 0 while no
   * port is applied.
   */
  private volatile static int sMonitorPort = 0;

  /**
   * Main-looper handler that serves only as the observer's delivery handler, since handleMsg is
   * empty, so onChange and the port handling run on the main thread.
   */
  final WeakHandler mHandler = new WeakHandler(Looper.getMainLooper(), this);
  private Context mContext;

  /**
   * Watches a content URI, so a port change written from another process also reaches this
   * service.
   */
  private ContentObserver mHttpMonitorObserver = new ContentObserver(mHandler) {
    @Override
    public void onChange(boolean selfChange) {
      if (PatchProxy.isSupport(new Object[]{Byte.valueOf(selfChange ? (byte)1 : (byte)0)}, this, changeQuickRedirect, false, 47377, new Class[]{Boolean.TYPE}, Void.TYPE)) {
        PatchProxy.accessDispatch(new Object[]{Byte.valueOf(selfChange ? (byte)1 : (byte)0)}, this, changeQuickRedirect, false, 47377, new Class[]{Boolean.TYPE}, Void.TYPE);
        return;
      }
      if (Logger.debug()) {
        Logger.d("PushService", "BUNDLE_FROM_ALLOW_HTTP_MONITOR_CHANGE");
      }
      handleHttpMonitor();
    }
  };

  @Override
  public void onNotifyServiceCreate(Context context) {
    if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 47373, new Class[]{Context.class}, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 47373, new Class[]{Context.class}, Void.TYPE);
      return;
    }
    // The application context is kept because the observer and settings use it until destroy.
    this.mContext = context.getApplicationContext();
    handleHttpMonitor();
    // Registered after the first apply, so the initial state does not depend on a change
    // notification.
    mContext.getContentResolver().registerContentObserver(PushMultiProcessSharedProvider.getContentUri(context, "http_monitor_port", "integer"), true, mHttpMonitorObserver);
  }

  @Override
  public void onNotifyServiceStart(Intent intent) {
  }

  @Override
  public void onNotifyDestroy() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 47374, new Class[0], Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 47374, new Class[0], Void.TYPE);
      return;
    }
    if (mHttpMonitorServer != null && mHttpMonitorServer.wasStarted()) {
      try {
        mHttpMonitorServer.stop();
      } catch (Throwable e) {
        //ignore
      }
    }
    // Reset to 0 so a later create applies the port again, even if it is unchanged.
    sMonitorPort = 0;
    mContext.getContentResolver().unregisterContentObserver(mHttpMonitorObserver);
  }

  @Override
  public void handleMsg(Message msg) {
  }

  private void handleHttpMonitor() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 47375, new Class[0], Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 47375, new Class[0], Void.TYPE);
      return;
    }
    try {

      int port = LocalHttpSetting.getInstance(mContext).getHttpMonitorPort();
      // Same port means nothing to do. Example: a fresh instance with a stored port of 0 matches
      // the initial 0 and returns without starting a server, while a change from 0 to 8080 falls
      // through.
      if (port == sMonitorPort) {
        return;
      }

      // Recorded before the enable check, so a disabled monitor still counts this port as applied.
      sMonitorPort = port;
      if (Logger.debug()) {
        Logger.d("HttpMonitorServer", "sMonitorPort = " + sMonitorPort);
      }

      // The old server is stopped before the enable check, so a port change while the monitor is
      // disabled leaves no server running.
      if (mHttpMonitorServer != null && mHttpMonitorServer.wasStarted()) {
        try {
          mHttpMonitorServer.stop();
        } catch (Throwable e) {
          //ignore
        }
      }
      if (!LocalHttpSetting.getInstance(mContext).isHttpMonitorEnable()) {
        return;
      }
      mHttpMonitorServer = new HttpMonitorServer(mContext, sMonitorPort);
      // When the server's thread stops and the monitor is still enabled, the listener stops and
      // restarts the same server; an IOException from start is only printed.
      mHttpMonitorServer.setStopListener(new NanoHTTPD.ThreadStopListener() {
        @Override
        public void onThreadStop() {
          if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 47376, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 47376, new Class[0], Void.TYPE);
            return;
          }
          try {
            if (LocalHttpSetting.getInstance(mContext).isHttpMonitorEnable()) {
              Logger.d("NanoHTTPD", "NanoHttpd stoped");
              mHttpMonitorServer.stop();
              mHttpMonitorServer.start();
            }
          } catch (IOException e) {
            e.printStackTrace();
          }
        }
      });
      // Start failures are swallowed, like every exception in this method, so a bad port leaves no
      // server and raises no error.
      if (!mHttpMonitorServer.wasStarted()) {
        try {
          mHttpMonitorServer.start();
        } catch (Throwable e) {
          //ignore
        }
      }
    } catch (Exception e) {
    }
  }
}
