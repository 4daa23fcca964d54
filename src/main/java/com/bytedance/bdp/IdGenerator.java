/*
 * Hands out int ids from a single counter shared by the whole class.
 */
package com.bytedance.bdp;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.concurrent.atomic.AtomicInteger;

public class IdGenerator {
   public static ChangeQuickRedirect changeQuickRedirect;
   private static final AtomicInteger counter = new AtomicInteger(0);

   public static int nextId() {
      if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 5318, new Class[0], Integer.TYPE)) {
         return ((Integer) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 5318, new Class[0], Integer.TYPE)).intValue();
      }
      // The counter starts at 0, so the first id is 1. Atomic increments give concurrent callers
      // distinct values until the counter wraps past Integer.MAX_VALUE.
      return counter.incrementAndGet();
   }
}
