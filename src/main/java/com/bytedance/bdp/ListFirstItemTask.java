/*
 * Runnable that passes the first list element, cast to String, to ChooseVideoApi.processVideoPath,
 * using the API instance reached through the callback's owner's host.
 */
package com.bytedance.bdp;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public final class ListFirstItemTask implements Runnable {
   public static ChangeQuickRedirect changeQuickRedirect;
   final ChooseVideoCallback owner;
   final List items;

   ListFirstItemTask(ChooseVideoCallback callback, List items) {
      this.owner = callback;
      this.items = items;
   }

   @Override
   public final void run() {
      if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6849, new Class[0], Void.TYPE)) {
         PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6849, new Class[0], Void.TYPE);
      } else {
         // get(0) throws on an empty list; any elements after the first are ignored.
         ChooseVideoApi.processVideoPath((ChooseVideoApi) this.owner.owner.host, (String)this.items.get(0));
      }
   }
}
