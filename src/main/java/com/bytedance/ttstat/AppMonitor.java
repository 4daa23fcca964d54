/*
 * Routes startup-timing hooks from the application, splash, splash-ad and main activities to
 * monitor objects, and uploads the application's startup durations once. Each per-object hook
 * looks up or lazily creates a monitor for its Application or Activity in a weak-keyed map and
 * forwards the event to it, so later hooks for the same object share the state earlier hooks
 * recorded. Splash flag hooks write straight into MonitorVariables, and the feed hook goes to
 * StartupMonitor. registerLifeCycleListener reads the timings back from the ApplicationMonitor on
 * the first activity creation after MonitorVariables has a positive app start time, reports them
 * through MonitorUtils.onTimer, then unregisters itself.
 */
package com.bytedance.ttstat;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.bytedance.article.common.monitor.MonitorVariables;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Every method, nested ones included, starts with the same guard: if PatchProxy.isSupport says a
 * replacement exists for that method, PatchProxy.accessDispatch runs it instead and the body after
 * the guard is skipped, its return value being cast back for methods that return something.
 */
public class AppMonitor {
    /**
     * Handed to every PatchProxy check in the static methods here; the anonymous lifecycle
     * callback declares its own field of the same name, which shadows this one inside it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Supplies the previous and current version codes that registerLifeCycleListener hands to
     * MonitorVariables.uploadAppStartTime, last one first.
     */
    public interface VersionCodeProvider {
        int getLastVersionCode();
        int getVersionCode();
    }

    /**
     * One SplashMonitor per activity context; as a WeakHashMap it drops an entry once its key is
     * garbage collected, so a finished activity does not stay reachable through this map.
     */
    private static final Map<Context, SplashMonitor> sSplashMonitors = new WeakHashMap<>();
    /**
     * SplashAdMonitor instances are held apart from the SplashMonitor map, so one activity passed
     * to both kinds of hooks gets two independent monitors.
     */
    private static final Map<Context, SplashAdMonitor> sSplashAdMonitors = new WeakHashMap<>();
    /**
     * Shared by the MainActivity and ArticleMainActivity hooks, which therefore write into the
     * same monitor for a given activity.
     */
    private static final Map<Context, ArticleMainMonitor> sArticleMainMonitors = new WeakHashMap<>();
    /**
     * Keyed by Application; registerLifeCycleListener reads the startup durations back from the
     * same entry the constructor and onCreate hooks filled.
     */
    private static final Map<Application, ApplicationMonitor> sApplicationMonitors = new WeakHashMap<>();
    public static void on_ArticleApplication_onCreate_begin(Application application) {
        if (PatchProxy.isSupport(new Object[]{application}, null, changeQuickRedirect, true, 31802, new Class[]{Application.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{application}, null, changeQuickRedirect, true, 31802, new Class[]{Application.class}, Void.TYPE);
        } else {
            // The ApplicationMonitor is created here if no earlier hook for this application made
            // one.
            getApplicationMonitor(application).on_ArticleApplication_onCreate_begin();
        }
    }

    // Uploads the startup timings once, on the first activity created after the app start time is set.
    public static void registerLifeCycleListener(final Application application, final VersionCodeProvider versionCodeProvider) {
        // Static methods pass null as the target and true to PatchProxy, while the callback's
        // instance methods pass this and false.
        if (PatchProxy.isSupport(new Object[]{application, versionCodeProvider}, null, changeQuickRedirect, true, 31803, new Class[]{Application.class, VersionCodeProvider.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{application, versionCodeProvider}, null, changeQuickRedirect, true, 31803, new Class[]{Application.class, VersionCodeProvider.class}, Void.TYPE);
        } else {
            // Only onActivityCreated does work; the other lifecycle callbacks are empty, so the
            // listener does nothing else until it removes itself.
            application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                // Shadows the outer changeQuickRedirect; the PatchProxy checks in
                // onActivityCreated and uploadConstructorAndOnCreateDuration read this one.
                public static ChangeQuickRedirect changeQuickRedirect;

                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                    if (PatchProxy.isSupport(new Object[]{activity, savedInstanceState}, this, changeQuickRedirect, false, 31842, new Class[]{Activity.class, Bundle.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{activity, savedInstanceState}, this, changeQuickRedirect, false, 31842, new Class[]{Activity.class, Bundle.class}, Void.TYPE);
                        return;
                    }
                    // A value of zero or less leaves the listener registered, so each later
                    // created activity checks again until a positive start time appears.
                    long appStartTime = MonitorVariables.getAppStartTime();
                    if (appStartTime > 0) {
                        // The version codes are fetched at upload time, not when the listener was
                        // registered.
                        MonitorVariables.uploadAppStartTime(versionCodeProvider.getLastVersionCode(), versionCodeProvider.getVersionCode());
                        // Runs before unregistering, while the durations are still held by the
                        // ApplicationMonitor.
                        uploadConstructorAndOnCreateDuration();
                        // Removing the callback from inside itself is what limits the upload to
                        // one time per registration.
                        application.unregisterActivityLifecycleCallbacks(this);
                    }
                }

                // Empty on purpose for this listener; only creation events matter.
                public void onActivityStarted(Activity activity) {
                }

                public void onActivityResumed(Activity activity) {
                }

                public void onActivityPaused(Activity activity) {
                }

                public void onActivityStopped(Activity activity) {
                }

                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                }

                public void onActivityDestroyed(Activity activity) {
                }

                // Zero and negative durations are treated as not measured and are not reported.
                private boolean checkValid(long value) {
                    return value > 0;
                }

                private void uploadConstructorAndOnCreateDuration() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 31843, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 31843, new Class[0], Void.TYPE);
                        return;
                    }
                    // Looks up through the same weak map, so it sees what the constructor and
                    // onCreate hooks recorded for this application.
                    ApplicationMonitor applicationMonitor = getApplicationMonitor(application);
                    long constructorDuration = applicationMonitor.getConstructorDuration();
                    long toOnCreateDuration = applicationMonitor.getConstructorToOnCreateDuration();
                    long onCreateDuration = applicationMonitor.getOnCreateDuration();
                    // All three values are read before this call, so whatever it resets cannot
                    // change the numbers reported below.
                    applicationMonitor.clearContructorAndOnCreateTime();

                    // The flag only picks the timer name; a first start sends to the names ending
                    // in _first.
                    boolean firstStart = MonitorVariables.getIsFirstStart();
                    if (checkValid(constructorDuration)) {
                        // For example, with constructorDuration 120 on a first start this calls
                        // onTimer with appConstructor_first and 120; with 0 nothing is sent for
                        // the constructor, and the other two timers are still checked on their
                        // own.
                        MonitorUtils.onTimer(firstStart ? "appConstructor_first" : "appConstructor", constructorDuration);
                    }
                    if (checkValid(toOnCreateDuration)) {
                        // Covers the span between the constructor and onCreate, reported under its
                        // own name pair independently of the other two.
                        MonitorUtils.onTimer(firstStart ? "appConstructorToOnCreate_first" : "appConstructorToOnCreate", toOnCreateDuration);
                    }
                    if (checkValid(onCreateDuration)) {
                        // A zero onCreateDuration only skips this timer; the constructor timers
                        // above may already have been sent.
                        MonitorUtils.onTimer(firstStart ? "appOnCreate_first" : "appOnCreate", onCreateDuration);
                    }
                }
            });
        }
    }

    /**
     * Records the constructor start on the application's monitor, creating that monitor if this is
     * the first hook called for it.
     */
    public static void on_Application_constructor_begin(Application application) {
        if (PatchProxy.isSupport(new Object[]{application}, null, changeQuickRedirect, true, 31804, new Class[]{Application.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{application}, null, changeQuickRedirect, true, 31804, new Class[]{Application.class}, Void.TYPE);
        } else {
            getApplicationMonitor(application).on_Application_constructor_begin();
        }
    }

    /**
     * Pairs with the constructor-begin hook on the same ApplicationMonitor instance.
     */
    public static void on_Application_constructor_end(Application application) {
        if (PatchProxy.isSupport(new Object[]{application}, null, changeQuickRedirect, true, 31805, new Class[]{Application.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{application}, null, changeQuickRedirect, true, 31805, new Class[]{Application.class}, Void.TYPE);
        } else {
            getApplicationMonitor(application).on_Application_constructor_end();
        }
    }

    /**
     * Forwards the after-super onCreate point to the application's monitor, separately from the
     * onCreate begin hook.
     */
    public static void on_ArticleApplication_onCreate_AfterSuper_begin(Application application) {
        if (PatchProxy.isSupport(new Object[]{application}, null, changeQuickRedirect, true, 31806, new Class[]{Application.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{application}, null, changeQuickRedirect, true, 31806, new Class[]{Application.class}, Void.TYPE);
        } else {
            getApplicationMonitor(application).on_ArticleApplication_onCreate_AfterSuper_begin();
        }
    }

    /**
     * Closes the onCreate span on the same monitor used by on_ArticleApplication_onCreate_begin.
     */
    public static void on_ArticleApplication_onCreate_end(Application application) {
        if (PatchProxy.isSupport(new Object[]{application}, null, changeQuickRedirect, true, 31807, new Class[]{Application.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{application}, null, changeQuickRedirect, true, 31807, new Class[]{Application.class}, Void.TYPE);
        } else {
            getApplicationMonitor(application).on_ArticleApplication_onCreate_end();
        }
    }

    /**
     * Goes to the same ApplicationMonitor as the other application hooks, keyed by the application
     * object.
     */
    public static void on_AbsApplication_onCreate_begin(Application application) {
        if (PatchProxy.isSupport(new Object[]{application}, null, changeQuickRedirect, true, 31808, new Class[]{Application.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{application}, null, changeQuickRedirect, true, 31808, new Class[]{Application.class}, Void.TYPE);
        } else {
            getApplicationMonitor(application).on_AbsApplication_onCreate_begin();
        }
    }

    /**
     * Ends the span opened by on_AbsApplication_onCreate_begin on the same monitor.
     */
    public static void on_AbsApplication_onCreate_end(Application application) {
        if (PatchProxy.isSupport(new Object[]{application}, null, changeQuickRedirect, true, 31809, new Class[]{Application.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{application}, null, changeQuickRedirect, true, 31809, new Class[]{Application.class}, Void.TYPE);
        } else {
            getApplicationMonitor(application).on_AbsApplication_onCreate_end();
        }
    }

    /**
     * Forwards to the shared ApplicationMonitor for this application.
     */
    public static void on_NewMediaApplication_onCreate_begin(Application application) {
        if (PatchProxy.isSupport(new Object[]{application}, null, changeQuickRedirect, true, 31810, new Class[]{Application.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{application}, null, changeQuickRedirect, true, 31810, new Class[]{Application.class}, Void.TYPE);
        } else {
            getApplicationMonitor(application).on_NewMediaApplication_onCreate_begin();
        }
    }


    /**
     * Pairs with on_NewMediaApplication_onCreate_begin through the same monitor instance.
     */
    public static void on_NewMediaApplication_onCreate_end(Application application) {
        if (PatchProxy.isSupport(new Object[]{application}, null, changeQuickRedirect, true, 31811, new Class[]{Application.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{application}, null, changeQuickRedirect, true, 31811, new Class[]{Application.class}, Void.TYPE);
        } else {
            getApplicationMonitor(application).on_NewMediaApplication_onCreate_end();
        }
    }

    /**
     * The boolean is boxed as a Byte of 1 or 0 for the PatchProxy argument array, while the
     * declared parameter type stays Boolean.TYPE; the real value z is passed straight to the
     * monitor.
     */
    public static void on_NewMediaApplication_plugin_init_after(Application application, boolean z) {
        if (PatchProxy.isSupport(new Object[]{application, new Byte(z ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 31812, new Class[]{Application.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{application, new Byte(z ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 31812, new Class[]{Application.class, Boolean.TYPE}, Void.TYPE);
        } else {
            getApplicationMonitor(application).on_NewMediaApplication_plugin_init_after(z);
        }
    }

    /**
     * Same boxing as the plugin-init-after hook; z reaches the monitor unchanged.
     */
    public static void on_NewMediaApplication_plugin_init_before(Application application, boolean z) {
        if (PatchProxy.isSupport(new Object[]{application, new Byte(z ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 31813, new Class[]{Application.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{application, new Byte(z ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 31813, new Class[]{Application.class, Boolean.TYPE}, Void.TYPE);
        } else {
            getApplicationMonitor(application).on_NewMediaApplication_plugin_init_before(z);
        }
    }

    /**
     * Passes the activity's simple class name along, so the monitor receives which activity class
     * the event came from.
     */
    public static void on_AbsSplashActivity_showOwnSplashAd(Activity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, null, changeQuickRedirect, true, 31814, new Class[]{Activity.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{activity}, null, changeQuickRedirect, true, 31814, new Class[]{Activity.class}, Void.TYPE);
        } else {
            getSplashMonitor(activity).on_AbsSplashActivity_showOwnSplashAd(getTag(activity));
        }
    }

    /**
     * Creates this activity's SplashMonitor if absent, so later splash hooks for the activity
     * reuse it.
     */
    public static void on_BaseSplashActivity_onCreate_begin(Activity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, null, changeQuickRedirect, true, 31815, new Class[]{Activity.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{activity}, null, changeQuickRedirect, true, 31815, new Class[]{Activity.class}, Void.TYPE);
        } else {
            getSplashMonitor(activity).on_BaseSplashActivity_onCreate_Begin();
        }
    }

    /**
     * Uses the same SplashMonitor as on_AbsSplashActivity_showOwnSplashAd and also passes the
     * simple class name.
     */
    public static void on_BaseSplashActivity_showOwnSplashAd(Activity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, null, changeQuickRedirect, true, 31816, new Class[]{Activity.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{activity}, null, changeQuickRedirect, true, 31816, new Class[]{Activity.class}, Void.TYPE);
        } else {
            getSplashMonitor(activity).on_BaseSplashActivity_showOwnSplashAd(getTag(activity));
        }
    }

    /**
     * The stop event carries the activity tag, unlike the onCreate and onResume splash hooks.
     */
    public static void on_SplashActivity_onStop_end(Activity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, null, changeQuickRedirect, true, 31817, new Class[]{Activity.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{activity}, null, changeQuickRedirect, true, 31817, new Class[]{Activity.class}, Void.TYPE);
        } else {
            getSplashMonitor(activity).on_SplashActivity_onStop_End(getTag(activity));
        }
    }

    /**
     * Forwards with no tag, to the same SplashMonitor that the base splash onCreate hook used.
     */
    public static void on_BaseSplashActivity_onResume_end(Activity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, null, changeQuickRedirect, true, 31818, new Class[]{Activity.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{activity}, null, changeQuickRedirect, true, 31818, new Class[]{Activity.class}, Void.TYPE);
        } else {
            getSplashMonitor(activity).on_BaseSplashActivity_onResume_End();
        }
    }

    /**
     * Uses the separate SplashAdMonitor map, not the SplashMonitor one.
     */
    public static void on_SplashAdActivity_onCreate_begin(Activity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, null, changeQuickRedirect, true, 31819, new Class[]{Activity.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{activity}, null, changeQuickRedirect, true, 31819, new Class[]{Activity.class}, Void.TYPE);
        } else {
            getSplashAdMonitor(activity).on_SplashAdActivity_onCreate_Begin();
        }
    }

    /**
     * Forwards to the SplashAdMonitor created or reused for this activity.
     */
    public static void on_SplashAdActivity_showPicSplashAd(Activity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, null, changeQuickRedirect, true, 31820, new Class[]{Activity.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{activity}, null, changeQuickRedirect, true, 31820, new Class[]{Activity.class}, Void.TYPE);
        } else {
            getSplashAdMonitor(activity).on_SplashAdActivity_showPicSplashAd();
        }
    }

    /**
     * Ends on the same SplashAdMonitor used by the other splash-ad hooks for this activity.
     */
    public static void on_SplashAdActivity_onStop_end(Activity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, null, changeQuickRedirect, true, 31821, new Class[]{Activity.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{activity}, null, changeQuickRedirect, true, 31821, new Class[]{Activity.class}, Void.TYPE);
        } else {
            getSplashAdMonitor(activity).on_SplashAdActivity_onStop_End();
        }
    }

    /**
     * Takes no activity; it sets a single flag in MonitorVariables that every later reader of that
     * flag sees.
     */
    public static void on_BaseSplashActivity_onAdShow() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 31822, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 31822, new Class[0], Void.TYPE);
        } else {
            MonitorVariables.setHasShowAD(true);
        }
    }

    /**
     * Forwards to the same SplashMonitor that the base splash hooks use for this activity.
     */
    public static void on_SplashActivity_onCreate_begin(Activity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, null, changeQuickRedirect, true, 31823, new Class[]{Activity.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{activity}, null, changeQuickRedirect, true, 31823, new Class[]{Activity.class}, Void.TYPE);
        } else {
            getSplashMonitor(activity).on_SplashActivity_onCreate_begin();
        }
    }

    /**
     * Pairs with on_SplashActivity_onCreate_begin through the same per-activity monitor.
     */
    public static void on_SplashActivity_onCreate_end(Activity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, null, changeQuickRedirect, true, 31824, new Class[]{Activity.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{activity}, null, changeQuickRedirect, true, 31824, new Class[]{Activity.class}, Void.TYPE);
        } else {
            getSplashMonitor(activity).on_SplashActivity_onCreate_end();
        }
    }

    /**
     * Forwards the resume start to this activity's SplashMonitor.
     */
    public static void on_SplashActivity_onResume_begin(Activity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, null, changeQuickRedirect, true, 31825, new Class[]{Activity.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{activity}, null, changeQuickRedirect, true, 31825, new Class[]{Activity.class}, Void.TYPE);
        } else {
            getSplashMonitor(activity).on_SplashActivity_onResume_begin();
        }
    }

    /**
     * Pairs with on_SplashActivity_onResume_begin on the same monitor.
     */
    public static void on_SplashActivity_onResume_end(Activity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, null, changeQuickRedirect, true, 31826, new Class[]{Activity.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{activity}, null, changeQuickRedirect, true, 31826, new Class[]{Activity.class}, Void.TYPE);
        } else {
            getSplashMonitor(activity).on_SplashActivity_onResume_end();
        }
    }

    /**
     * Creates the activity's ArticleMainMonitor if no earlier main-activity hook did.
     */
    public static void on_MainActivity_onCreate_begin(Activity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, null, changeQuickRedirect, true, 31827, new Class[]{Activity.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{activity}, null, changeQuickRedirect, true, 31827, new Class[]{Activity.class}, Void.TYPE);
        } else {
            getArticleMainMonitor(activity).on_MainActivity_onCreate_begin();
        }
    }

    /**
     * Ends the onCreate span on the same ArticleMainMonitor.
     */
    public static void on_MainActivity_onCreate_end(Activity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, null, changeQuickRedirect, true, 31828, new Class[]{Activity.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{activity}, null, changeQuickRedirect, true, 31828, new Class[]{Activity.class}, Void.TYPE);
        } else {
            getArticleMainMonitor(activity).on_MainActivity_onCreate_end();
        }
    }

    /**
     * Forwards the resume start to this activity's ArticleMainMonitor.
     */
    public static void on_MainActivity_onResume_begin(Activity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, null, changeQuickRedirect, true, 31829, new Class[]{Activity.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{activity}, null, changeQuickRedirect, true, 31829, new Class[]{Activity.class}, Void.TYPE);
        } else {
            getArticleMainMonitor(activity).on_MainActivity_onResume_begin();
        }
    }

    /**
     * Pairs with on_MainActivity_onResume_begin on the same monitor.
     */
    public static void on_MainActivity_onResume_end(Activity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, null, changeQuickRedirect, true, 31830, new Class[]{Activity.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{activity}, null, changeQuickRedirect, true, 31830, new Class[]{Activity.class}, Void.TYPE);
        } else {
            getArticleMainMonitor(activity).on_MainActivity_onResume_end();
        }
    }

    /**
     * Stores a wall-clock timestamp from System.currentTimeMillis, so it is comparable only with
     * other wall-clock values and moves if the device clock changes.
     */
    public static void splash_onSkipClickEvent() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 31831, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 31831, new Class[0], Void.TYPE);
        } else {
            MonitorVariables.setClickSkipTime(System.currentTimeMillis());
        }
    }

    /**
     * Sets a single flag in MonitorVariables; nothing here clears it again.
     */
    public static void splash_clickSkipToMainEvent() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 31832, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 31832, new Class[0], Void.TYPE);
        } else {
            MonitorVariables.setIsClickSkipToMain(true);
        }
    }

    /**
     * Like the other splash flag hooks, this has no activity argument and records only in
     * MonitorVariables.
     */
    public static void splash_showDialogEvent() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 31833, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 31833, new Class[0], Void.TYPE);
        } else {
            MonitorVariables.setIsShowDialog(true);
        }
    }

    /**
     * Sets a single flag in MonitorVariables, with nothing in this class resetting it.
     */
    public static void splash_directToMainEvent() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 31834, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 31834, new Class[0], Void.TYPE);
        } else {
            MonitorVariables.setIsDirestToMain(true);
        }
    }

    /**
     * Writes into the same ArticleMainMonitor as the MainActivity hooks when called with the same
     * activity.
     */
    public static void on_ArticleMainActivity_onResume_end(Activity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, null, changeQuickRedirect, true, 31835, new Class[]{Activity.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{activity}, null, changeQuickRedirect, true, 31835, new Class[]{Activity.class}, Void.TYPE);
        } else {
            getArticleMainMonitor(activity).on_ArticleMainActivity_onResume_End();
        }
    }

    public static void onFeedFirstShown(Context context, boolean fromNetwork) {
        if (PatchProxy.isSupport(new Object[]{context, new Byte(fromNetwork ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 31836, new Class[]{Context.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, new Byte(fromNetwork ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 31836, new Class[]{Context.class, Boolean.TYPE}, Void.TYPE);
        } else {
            // Bypasses the monitor maps and hands the context and the network flag straight to
            // StartupMonitor.
            StartupMonitor.onFeedFirstShown(context, fromNetwork);
        }
    }

    private static SplashMonitor getSplashMonitor(Context key) {
        if (PatchProxy.isSupport(new Object[]{key}, null, changeQuickRedirect, true, 31837, new Class[]{Context.class}, SplashMonitor.class)) {
            return (SplashMonitor) PatchProxy.accessDispatch(new Object[]{key}, null, changeQuickRedirect, true, 31837, new Class[]{Context.class}, SplashMonitor.class);
        }
        // Get-or-create: the first call for a context stores a new monitor, and each later call
        // for that context returns the same one.
        SplashMonitor sm = sSplashMonitors.get(key);
        if (sm == null) {
            sm = new SplashMonitor();
            sSplashMonitors.put(key, sm);
        }
        return sm;
    }

    private static SplashAdMonitor getSplashAdMonitor(Context key) {
        if (PatchProxy.isSupport(new Object[]{key}, null, changeQuickRedirect, true, 31838, new Class[]{Context.class}, SplashAdMonitor.class)) {
            return (SplashAdMonitor) PatchProxy.accessDispatch(new Object[]{key}, null, changeQuickRedirect, true, 31838, new Class[]{Context.class}, SplashAdMonitor.class);
        }
        // Same lookup pattern as getSplashMonitor, over the splash-ad map.
        SplashAdMonitor sam = sSplashAdMonitors.get(key);
        if (sam == null) {
            sam = new SplashAdMonitor();
            sSplashAdMonitors.put(key, sam);
        }
        return sam;
    }

    /**
     * Package-private, so other classes in this package can reach the same per-activity monitor
     * the hooks here fill.
     */
    static ArticleMainMonitor getArticleMainMonitor(Context key) {
        if (PatchProxy.isSupport(new Object[]{key}, null, changeQuickRedirect, true, 31839, new Class[]{Context.class}, ArticleMainMonitor.class)) {
            return (ArticleMainMonitor) PatchProxy.accessDispatch(new Object[]{key}, null, changeQuickRedirect, true, 31839, new Class[]{Context.class}, ArticleMainMonitor.class);
        }
        ArticleMainMonitor monitor = sArticleMainMonitors.get(key);
        if (monitor == null) {
            monitor = new ArticleMainMonitor();
            sArticleMainMonitors.put(key, monitor);
        }
        return monitor;
    }

    /**
     * Package-private and shared with the lifecycle callback, which relies on getting back the
     * instance the application hooks wrote into.
     */
    static ApplicationMonitor getApplicationMonitor(Application key) {
        if (PatchProxy.isSupport(new Object[]{key}, null, changeQuickRedirect, true, 31840, new Class[]{Application.class}, ApplicationMonitor.class)) {
            return (ApplicationMonitor) PatchProxy.accessDispatch(new Object[]{key}, null, changeQuickRedirect, true, 31840, new Class[]{Application.class}, ApplicationMonitor.class);
        }
        ApplicationMonitor monitor = sApplicationMonitors.get(key);
        if (monitor == null) {
            monitor = new ApplicationMonitor();
            sApplicationMonitors.put(key, monitor);
        }
        return monitor;
    }

    private static String getTag(Activity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, null, changeQuickRedirect, true, 31841, new Class[]{Activity.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{activity}, null, changeQuickRedirect, true, 31841, new Class[]{Activity.class}, String.class);
        }
        // The simple name drops the package, so for example an activity of class
        // com.example.SplashActivity gives SplashActivity.
        return activity.getClass().getSimpleName();
    }
}
