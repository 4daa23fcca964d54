/*
 * Tracks one chosen activity and tells a listener when it counts as shown or hidden, using
 * lifecycle callbacks from the whole application. startWatching must run first: it registers the
 * callbacks, records the start time and creates the main-thread handler. A pause of the target
 * within 500 ms of that start schedules a ShowTask 150 ms later, and a later resume either cancels
 * that task or reports onHide. stopWatching unregisters, cancels any waiting task and drops the
 * activity and listener.
 */
package com.bytedance.bdp

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class ActivityVisibilityWatcher : Application.ActivityLifecycleCallbacks {

 interface VisibilityListener {
  fun onShow()
  fun onHide()
 }

 private var listener: VisibilityListener? = null
 private var activity: Activity? = null

 private var isShown = false
 private val thresholdMs = 500
 private var registeredAt: Long = 0

 private val showDelayMillis = 150L
 private var pendingShowTask: Runnable? = null
 private var handler: Handler? = null

 /**
  * Matching uses ==, so only this exact instance counts; with null, no callback activity ever
  * matches.
  */
 fun setTargetActivity(activity: Activity?) {
  this.activity = activity
 }

 fun startWatching(app: Application, listener: VisibilityListener) {
  // PatchProxy.isSupport decides whether the call goes to accessDispatch in place of the body
  // below; every method here uses the same guard.
  if (PatchProxy.isSupport(arrayOf<Any?>(app, listener), this, changeQuickRedirect, false, 4008, arrayOf<Class<*>>(Application::class.java, VisibilityListener::class.java), Void.TYPE)) {
   PatchProxy.accessDispatch(arrayOf<Any?>(app, listener), this, changeQuickRedirect, false, 4008, arrayOf<Class<*>>(Application::class.java, VisibilityListener::class.java), Void.TYPE)
  } else {
   this.listener = listener
   app.registerActivityLifecycleCallbacks(this)
   registeredAt = SystemClock.elapsedRealtime()
   handler = Handler(Looper.getMainLooper())
  }
 }

 fun stopWatching(app: Application) {
  if (PatchProxy.isSupport(arrayOf<Any?>(app), this, changeQuickRedirect, false, 4009, arrayOf<Class<*>>(Application::class.java), Void.TYPE)) {
   PatchProxy.accessDispatch(arrayOf<Any?>(app), this, changeQuickRedirect, false, 4009, arrayOf<Class<*>>(Application::class.java), Void.TYPE)
  } else {
   app.unregisterActivityLifecycleCallbacks(this)

   // Cancels a show that is still waiting, so onShow cannot fire after watching stops.
   pendingShowTask?.let {
    handler?.removeCallbacks(it)
   }

   activity = null
   listener = null
  }
 }

 override fun onActivityPaused(activity: Activity) {
  if (PatchProxy.isSupport(arrayOf<Any?>(activity), this, changeQuickRedirect, false, 4010, arrayOf<Class<*>>(Activity::class.java), Void.TYPE)) {
   PatchProxy.accessDispatch(arrayOf<Any?>(activity), this, changeQuickRedirect, false, 4010, arrayOf<Class<*>>(Activity::class.java), Void.TYPE)
  } else {
   if (activity == this.activity) {
    // Example: watching starts at 1000, a pause at 1300 gives 300 < 500 and schedules a show,
    // while a pause at 1600 gives 600 and schedules nothing.
    if (SystemClock.elapsedRealtime() - registeredAt < thresholdMs) {
     pendingShowTask = ShowTask(this)

     handler?.postDelayed(pendingShowTask!!, showDelayMillis)
    }
   }
  }
 }

 override fun onActivityResumed(activity: Activity) {
  if (PatchProxy.isSupport(arrayOf<Any?>(activity), this, changeQuickRedirect, false, 4011, arrayOf<Class<*>>(Activity::class.java), Void.TYPE)) {
   PatchProxy.accessDispatch(arrayOf<Any?>(activity), this, changeQuickRedirect, false, 4011, arrayOf<Class<*>>(Activity::class.java), Void.TYPE)
  } else {
   // Any resumed activity cancels a waiting show here, before the target check below is reached.
   if (pendingShowTask != null) {
    handler?.removeCallbacks(pendingShowTask!!)
   } else {
    // isShown is cleared before the listener runs, so each show is reported as hidden at most
    // once.
    if (activity == this.activity && isShown) {
     isShown = false
     listener?.onHide()
    }
   }
  }
 }

 override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
 override fun onActivityStarted(activity: Activity) {}
 override fun onActivityStopped(activity: Activity) {}
 override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
 override fun onActivityDestroyed(activity: Activity) {}

 // Marks the watcher as shown and notifies the listener once the delay has passed.
 private class ShowTask(private val watcher: ActivityVisibilityWatcher) : Runnable {
  override fun run() {
   if (PatchProxy.isSupport(arrayOf<Any?>(), this, changeQuickRedirect, false, 4012, arrayOf<Class<*>>(), Void.TYPE)) {
    PatchProxy.accessDispatch(arrayOf<Any?>(), this, changeQuickRedirect, false, 4012, arrayOf<Class<*>>(), Void.TYPE)
   } else {
    // Runs on the main looper; clearing pendingShowTask lets a later resume of the target take the
    // hide branch instead of the cancel branch.
    watcher.pendingShowTask = null
    watcher.isShown = true
    watcher.listener?.onShow()
   }
  }

  companion object {
   @JvmField
   var changeQuickRedirect: ChangeQuickRedirect? = null
  }
 }

 companion object {
  @JvmField
  var changeQuickRedirect: ChangeQuickRedirect? = null
 }
}
