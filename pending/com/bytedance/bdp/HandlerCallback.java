/*
 * Receives the result of a shortcut install for an AutoShortcutInstaller: success is forwarded to
 * AutoShortcutInstaller.onInstallSuccess, while failure and cancellation both post message 1001 to
 * the installer's Handler. Each callback first asks Robust's PatchProxy whether a patch replaces
 * it and, if one does, runs the patch and returns without the original body.
 */
package com.bytedance.bdp;

import android.os.Handler;
import android.os.Message;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class HandlerCallback implements ShortcutHelper.InstallCallback {

  public static ChangeQuickRedirect changeQuickRedirect;

  final AutoShortcutInstaller owner;

  HandlerCallback(AutoShortcutInstaller owner) {
    super();
    this.owner = owner;
  }

  @Override
  public void onSuccess() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3659,
        new Class[0], Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3659,
          new Class[0], Void.TYPE);
      return;
    }
    AutoShortcutInstaller.onInstallSuccess(owner);
  }

  @Override
  public void onFail(int errorCode) {
    if (PatchProxy.isSupport(new Object[]{errorCode}, this, changeQuickRedirect, false, 3660,
        new Class[]{Integer.TYPE}, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[]{errorCode}, this, changeQuickRedirect, false, 3660,
          new Class[]{Integer.TYPE}, Void.TYPE);
      return;
    }
    // The handler is read from the installer and may be null, in which case nothing is posted;
    // Message.obtain binds the message to that handler as its target.
    Handler handler = AutoShortcutInstaller.getHandler(owner);
    if (handler != null) {
      Message msg = Message.obtain(AutoShortcutInstaller.getHandler(owner), 1001);
      handler.sendMessage(msg);
    }
  }

  @Override
  public void onCancel() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3661,
        new Class[0], Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3661,
          new Class[0], Void.TYPE);
      return;
    }
    // Same message as onFail, so whatever handles 1001 sees a cancel and a failure alike.
    Handler handler = AutoShortcutInstaller.getHandler(owner);
    if (handler != null) {
      Message msg = Message.obtain(AutoShortcutInstaller.getHandler(owner), 1001);
      handler.sendMessage(msg);
    }
  }
}
