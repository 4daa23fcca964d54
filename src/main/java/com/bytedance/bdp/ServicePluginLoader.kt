/*
 * Loads each configured hotfix plugin once: its class is looked up through the ClassResolver
 * service, then on the classpath, created with its no-argument constructor and initialized if it
 * is a HotfixPlugin.
 */
package com.bytedance.bdp

import com.bytedance.bdp.bdpbase.manager.BdpManager
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

object ServicePluginLoader {

 @JvmField
 var changeQuickRedirect: ChangeQuickRedirect? = null

 private val pluginClassNames = mapOf("miniapp" to "com.tt.miniapphost.bdp.BdpServicePluginHotfix")

 @Volatile private var initialized = false

 fun initPlugins() {
  if (PatchProxy.isSupport(arrayOf<Any?>(), this, changeQuickRedirect, false, 4029, arrayOf<Class<*>>(), Void.TYPE)) {
   PatchProxy.accessDispatch(arrayOf<Any?>(), this, changeQuickRedirect, false, 4029, arrayOf<Class<*>>(), Void.TYPE)
  } else {
   if (!initialized) {
    // The flag is set before any plugin loads, so a plugin that fails is not retried on a later
    // call.
    initialized = true
    for ((key, value) in pluginClassNames) {
     try {
      var t: Class<*>? = BdpManager.getInst().getService(ClassResolver::class.java).findPluginClass(key, value)
      if (t == null) {
       try {
        t = Class.forName(value)
       } catch (e: Throwable) {
        // class is not on the classpath; the plugin is skipped
       }
      }
      if (t != null) {
       val obj = t.newInstance()
       if (obj is HotfixPlugin) {
        obj.initialize()
       }
      }
     } catch (e: Throwable) {
      // A failure in lookup, construction or initialize is printed, and the loop moves on to the
      // next entry.
      e.printStackTrace()
     }
    }
   }
  }
 }
}
