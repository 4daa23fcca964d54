/*
 * Wraps an existing Instrumentation so that activity launches and activity creation pass through
 * plugin-aware hooks, while the other Instrumentation calls are forwarded to the wrapped instance,
 * or to the inherited behaviour when that instance is null. On the launch side, each
 * execStartActivity overload asks ComponentHelper to turn the intent into a proxy intent, then
 * calls the wrapped instance's method of the same signature by reflection and unwraps any failure
 * through startFailure. On the creation side, both newActivity overloads inject plugin resources
 * into activities whose class is recognised as a plugin class. callActivityOnCreate retries a
 * failed creation first with plugin resources and then with original resources. Most methods first
 * offer the call to PatchProxy under their own fixed id, and a supported patch replaces the rest
 * of the body.
 */
package com.bytedance.common.plugin.component;

import android.app.Activity;
import android.app.Application;
import android.app.Fragment;
import android.app.Instrumentation;
import android.app.UiAutomation;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.IBinder;
import android.os.UserHandle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.bytedance.common.plugin.BasePluginConfig;
import com.bytedance.common.plugin.framework.PluginManager;
import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.reflect.Reflect;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.reflect.InvocationTargetException;

/**
 * Installed in place of another Instrumentation and given that instance in the constructor; the
 * class keeps no state of its own beyond the two references to it.
 */
public class PluginInstrumentation extends Instrumentation {
    /**
     * Static, so it is shared by every instance. Each method passes it to PatchProxy.isSupport
     * together with its arguments, a method id and its parameter types. When that check succeeds,
     * the method returns whatever PatchProxy.accessDispatch produces and skips its own logic.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The instrumentation that every override forwards to. When it is null, each override falls
     * back to the superclass implementation, which then works on this object's own inherited
     * state.
     */
    private Instrumentation mBase;
    /**
     * Reflective handle on mBase, used only by the execStartActivity overloads. They must reach
     * the wrapped instance's method by name and exact parameter types because these overloads are
     * not part of the public Instrumentation surface that can be called directly.
     */
    private Reflect mBaseRef;

    /**
     * Both fields are set here and never reassigned anywhere in this class, so every forwarded
     * call and every reflective launch reaches the same wrapped object for the life of this
     * wrapper.
     */
    public PluginInstrumentation(Instrumentation base) {
        this.mBase = base;
        this.mBaseRef = Reflect.on(base);
    }

    private void tryLoadPlugin() {
    }

    /**
     * A start that failed reaches the caller as the platform's own start throws it (such as
     * ActivityNotFoundException), taken out of the reflective call's wrappers.
     */
    private static RuntimeException startFailure(Throwable t) {
        // Applies when the failure is a ReflectException whose cause is an
        // InvocationTargetException, which is how a throw from inside the reflectively invoked
        // method arrives. Taking getCause twice reaches the exception the wrapped instance itself
        // threw. For example,
        // ReflectException(InvocationTargetException(ActivityNotFoundException)) becomes the
        // ActivityNotFoundException alone. Any other throwable is left as it is.
        if (t instanceof Reflect.ReflectException && t.getCause() instanceof InvocationTargetException) {
            t = t.getCause().getCause();
        }
        // An Error cannot be returned as a RuntimeException, so it is thrown from here directly.
        // An OutOfMemoryError raised inside the launch therefore reaches the caller unchanged
        // instead of wrapped.
        if (t instanceof Error) {
            throw (Error) t;
        }
        // A RuntimeException is returned as is for the caller's throw statement, and anything
        // else, such as a checked exception, is wrapped. This lets the execStartActivity overloads
        // stay free of throws clauses. If the unwrapped target was null, the result is a
        // RuntimeException with no cause.
        return t instanceof RuntimeException ? (RuntimeException) t : new RuntimeException(t);
    }

    public ActivityResult execStartActivity(Context who, IBinder contextThread, IBinder token, Activity target, Intent intent, int requestCode) {
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // The argument array and the parameter-type array must line up element by element. The int
        // request code is boxed here and described as Integer.TYPE, and every overload below
        // follows the same pattern with its own id.
        if (PatchProxy.isSupport(new Object[]{who, contextThread, token, target, intent, new Integer(requestCode)}, this, redirect, false, 8841, new Class[]{Context.class, IBinder.class, IBinder.class, Activity.class, Intent.class, Integer.TYPE}, ActivityResult.class)) {
            return (ActivityResult) PatchProxy.accessDispatch(new Object[]{who, contextThread, token, target, intent, new Integer(requestCode)}, this, changeQuickRedirect, false, 8841, new Class[]{Context.class, IBinder.class, IBinder.class, Activity.class, Intent.class, Integer.TYPE}, ActivityResult.class);
        }
        // Everything from the conversion through the reflective launch sits in one try, so a
        // conversion failure and a launch failure both leave through startFailure.
        try {
            if (this.mBaseRef == null) {
                return (ActivityResult) Reflect.on(this).call("execStartActivity", new Class[]{Context.class, IBinder.class, IBinder.class, Activity.class, Intent.class, Integer.TYPE}, who, contextThread, token, target, intent, Integer.valueOf(requestCode)).get();
            }
            // Only the first intent in the returned array is used; any further elements are
            // ignored. A null or empty array keeps the caller's original intent. So an intent that
            // needs no proxy is launched exactly as given.
            Intent[] proxyIntents = ComponentHelper.tryConvertPlugin2Proxy(who, ComponentHelper.COMPONENT_TYPE.ACTIVITY, intent);
            if (proxyIntents != null && proxyIntents.length > 0) {
                intent = proxyIntents[0];
            }
            // The Class array must name the exact declared parameter types, including Integer.TYPE
            // for the primitive int, or the reflective lookup would not match the method. The
            // result of get() is cast to ActivityResult and returned to the framework.
            return (ActivityResult) this.mBaseRef.call("execStartActivity", new Class[]{Context.class, IBinder.class, IBinder.class, Activity.class, Intent.class, Integer.TYPE}, who, contextThread, token, target, intent, Integer.valueOf(requestCode)).get();
        } catch (Throwable t) {
            // Rethrows the unwrapped or wrapped failure so that the caller sees it in the same
            // form as a direct platform start.
            throw startFailure(t);
        }
    }

    /**
     * Same flow as the overload without options. The options Bundle is passed through to the
     * wrapped instance untouched; only the intent can be replaced.
     */
    public ActivityResult execStartActivity(Context who, IBinder contextThread, IBinder token, Activity target, Intent intent, int requestCode, Bundle options) {
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{who, contextThread, token, target, intent, new Integer(requestCode), options}, this, redirect, false, 8842, new Class[]{Context.class, IBinder.class, IBinder.class, Activity.class, Intent.class, Integer.TYPE, Bundle.class}, ActivityResult.class)) {
            return (ActivityResult) PatchProxy.accessDispatch(new Object[]{who, contextThread, token, target, intent, new Integer(requestCode), options}, this, changeQuickRedirect, false, 8842, new Class[]{Context.class, IBinder.class, IBinder.class, Activity.class, Intent.class, Integer.TYPE, Bundle.class}, ActivityResult.class);
        }
        try {
            if (this.mBaseRef == null) {
                return (ActivityResult) Reflect.on(this).call("execStartActivity", new Class[]{Context.class, IBinder.class, IBinder.class, Activity.class, Intent.class, Integer.TYPE, Bundle.class}, who, contextThread, token, target, intent, Integer.valueOf(requestCode), options).get();
            }
            // Conversion uses the launching context and the component type ACTIVITY, as in every
            // overload, and does not read the options.
            Intent[] proxyIntents = ComponentHelper.tryConvertPlugin2Proxy(who, ComponentHelper.COMPONENT_TYPE.ACTIVITY, intent);
            if (proxyIntents != null && proxyIntents.length > 0) {
                intent = proxyIntents[0];
            }
            // The lookup here includes Bundle.class in the Class array, which selects the
            // options-taking method on the wrapped instance.
            return (ActivityResult) this.mBaseRef.call("execStartActivity", new Class[]{Context.class, IBinder.class, IBinder.class, Activity.class, Intent.class, Integer.TYPE, Bundle.class}, who, contextThread, token, target, intent, Integer.valueOf(requestCode), options).get();
        } catch (Throwable t) {
            throw startFailure(t);
        }
    }

    /**
     * Launch hook for a Fragment-initiated start. The proxy conversion still uses the who context,
     * not the fragment, so plugin-to-proxy mapping behaves the same whichever kind of target
     * starts the launch.
     */
    public ActivityResult execStartActivity(Context who, IBinder contextThread, IBinder token, Fragment target, Intent intent, int requestCode) {
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{who, contextThread, token, target, intent, new Integer(requestCode)}, this, redirect, false, 8843, new Class[]{Context.class, IBinder.class, IBinder.class, Fragment.class, Intent.class, Integer.TYPE}, ActivityResult.class)) {
            return (ActivityResult) PatchProxy.accessDispatch(new Object[]{who, contextThread, token, target, intent, new Integer(requestCode)}, this, changeQuickRedirect, false, 8843, new Class[]{Context.class, IBinder.class, IBinder.class, Fragment.class, Intent.class, Integer.TYPE}, ActivityResult.class);
        }
        try {
            if (this.mBaseRef == null) {
                return (ActivityResult) Reflect.on(this).call("execStartActivity", new Class[]{Context.class, IBinder.class, IBinder.class, Fragment.class, Intent.class, Integer.TYPE}, who, contextThread, token, target, intent, Integer.valueOf(requestCode)).get();
            }
            // As in the Activity overloads, only the first converted intent is used, and a null or
            // empty result keeps the original intent.
            Intent[] proxyIntents = ComponentHelper.tryConvertPlugin2Proxy(who, ComponentHelper.COMPONENT_TYPE.ACTIVITY, intent);
            if (proxyIntents != null && proxyIntents.length > 0) {
                intent = proxyIntents[0];
            }
            // Fragment.class must appear in place of Activity.class here, otherwise the reflective
            // lookup would find no matching method on the wrapped instance.
            return (ActivityResult) this.mBaseRef.call("execStartActivity", new Class[]{Context.class, IBinder.class, IBinder.class, Fragment.class, Intent.class, Integer.TYPE}, who, contextThread, token, target, intent, Integer.valueOf(requestCode)).get();
        } catch (Throwable t) {
            throw startFailure(t);
        }
    }

    /**
     * Fragment-initiated launch with an options Bundle, handled like the other overloads, with
     * options forwarded unchanged.
     */
    public ActivityResult execStartActivity(Context who, IBinder contextThread, IBinder token, Fragment target, Intent intent, int requestCode, Bundle options) {
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{who, contextThread, token, target, intent, new Integer(requestCode), options}, this, redirect, false, 8844, new Class[]{Context.class, IBinder.class, IBinder.class, Fragment.class, Intent.class, Integer.TYPE, Bundle.class}, ActivityResult.class)) {
            return (ActivityResult) PatchProxy.accessDispatch(new Object[]{who, contextThread, token, target, intent, new Integer(requestCode), options}, this, changeQuickRedirect, false, 8844, new Class[]{Context.class, IBinder.class, IBinder.class, Fragment.class, Intent.class, Integer.TYPE, Bundle.class}, ActivityResult.class);
        }
        try {
            if (this.mBaseRef == null) {
                return (ActivityResult) Reflect.on(this).call("execStartActivity", new Class[]{Context.class, IBinder.class, IBinder.class, Fragment.class, Intent.class, Integer.TYPE, Bundle.class}, who, contextThread, token, target, intent, Integer.valueOf(requestCode), options).get();
            }
            Intent[] proxyIntents = ComponentHelper.tryConvertPlugin2Proxy(who, ComponentHelper.COMPONENT_TYPE.ACTIVITY, intent);
            if (proxyIntents != null && proxyIntents.length > 0) {
                intent = proxyIntents[0];
            }
            // The parameter list used for the lookup matches this method's own signature element
            // by element.
            return (ActivityResult) this.mBaseRef.call("execStartActivity", new Class[]{Context.class, IBinder.class, IBinder.class, Fragment.class, Intent.class, Integer.TYPE, Bundle.class}, who, contextThread, token, target, intent, Integer.valueOf(requestCode), options).get();
        } catch (Throwable t) {
            throw startFailure(t);
        }
    }

    /**
     * Launch hook that also carries a UserHandle. The user handle and options are forwarded
     * unchanged; only the intent may be swapped for its proxy form.
     */
    public ActivityResult execStartActivity(Context who, IBinder contextThread, IBinder token, Activity target, Intent intent, int requestCode, Bundle options, UserHandle user) {
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{who, contextThread, token, target, intent, new Integer(requestCode), options, user}, this, redirect, false, 8845, new Class[]{Context.class, IBinder.class, IBinder.class, Activity.class, Intent.class, Integer.TYPE, Bundle.class, UserHandle.class}, ActivityResult.class)) {
            return (ActivityResult) PatchProxy.accessDispatch(new Object[]{who, contextThread, token, target, intent, new Integer(requestCode), options, user}, this, changeQuickRedirect, false, 8845, new Class[]{Context.class, IBinder.class, IBinder.class, Activity.class, Intent.class, Integer.TYPE, Bundle.class, UserHandle.class}, ActivityResult.class);
        }
        try {
            if (this.mBaseRef == null) {
                return (ActivityResult) Reflect.on(this).call("execStartActivity", new Class[]{Context.class, IBinder.class, IBinder.class, Activity.class, Intent.class, Integer.TYPE, Bundle.class, UserHandle.class}, who, contextThread, token, target, intent, Integer.valueOf(requestCode), options, user).get();
            }
            // The same conversion rules apply here: the first intent is taken and a null or empty
            // array leaves the intent alone.
            Intent[] proxyIntents = ComponentHelper.tryConvertPlugin2Proxy(who, ComponentHelper.COMPONENT_TYPE.ACTIVITY, intent);
            if (proxyIntents != null && proxyIntents.length > 0) {
                intent = proxyIntents[0];
            }
            // UserHandle.class is the last entry in the lookup types, which selects the per-user
            // variant on the wrapped instance.
            return (ActivityResult) this.mBaseRef.call("execStartActivity", new Class[]{Context.class, IBinder.class, IBinder.class, Activity.class, Intent.class, Integer.TYPE, Bundle.class, UserHandle.class}, who, contextThread, token, target, intent, Integer.valueOf(requestCode), options, user).get();
        } catch (Throwable t) {
            throw startFailure(t);
        }
    }

    /**
     * Monitors are registered on the wrapped instance whenever it exists. Because checkMonitorHit,
     * removeMonitor and the waitForMonitor calls forward to the same instance, a monitor added
     * here stays visible to them.
     */
    @Override
    public void addMonitor(Instrumentation.ActivityMonitor monitor) {
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{monitor}, this, redirect, false, 8846, new Class[]{Instrumentation.ActivityMonitor.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{monitor}, this, changeQuickRedirect, false, 8846, new Class[]{Instrumentation.ActivityMonitor.class}, Void.TYPE);
            return;
        }
        // Called before forwarding, in the same position as in every override that follows.
        tryLoadPlugin();
        Instrumentation instrumentation = this.mBase;
        if (instrumentation != null) {
            instrumentation.addMonitor(monitor);
        } else {
            // With no wrapped instance, the monitor goes into this object's inherited monitor list
            // instead.
            super.addMonitor(monitor);
        }
    }

    /**
     * Registers a monitor keyed by an IntentFilter on the wrapped instance. The block flag and
     * result are passed through unchanged, and the monitor the wrapped instance creates is
     * returned to the caller.
     */
    @Override
    public ActivityMonitor addMonitor(IntentFilter filter, ActivityResult result, boolean block) {
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // A boolean argument is boxed as a Byte holding 1 or 0 while its type is still listed as
        // Boolean.TYPE. Every boolean parameter in this class uses the same convention.
        if (PatchProxy.isSupport(new Object[]{filter, result, new Byte(block ? (byte) 1 : (byte) 0)}, this, redirect, false, 8847, new Class[]{IntentFilter.class, ActivityResult.class, Boolean.TYPE}, ActivityMonitor.class)) {
            return (ActivityMonitor) PatchProxy.accessDispatch(new Object[]{filter, result, new Byte(block ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 8847, new Class[]{IntentFilter.class, ActivityResult.class, Boolean.TYPE}, ActivityMonitor.class);
        }
        tryLoadPlugin();
        Instrumentation instrumentation = this.mBase;
        if (instrumentation != null) {
            return instrumentation.addMonitor(filter, result, block);
        }
        return super.addMonitor(filter, result, block);
    }

    /**
     * Class-name variant of the monitor registration, forwarded the same way. Since launches may
     * be rewritten to proxy intents before they reach the platform, the name given here is
     * compared by the wrapped instance against what it actually sees.
     */
    @Override
    public ActivityMonitor addMonitor(String cls, ActivityResult result, boolean block) {
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{cls, result, new Byte(block ? (byte) 1 : (byte) 0)}, this, redirect, false, 8848, new Class[]{String.class, ActivityResult.class, Boolean.TYPE}, ActivityMonitor.class)) {
            return (ActivityMonitor) PatchProxy.accessDispatch(new Object[]{cls, result, new Byte(block ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 8848, new Class[]{String.class, ActivityResult.class, Boolean.TYPE}, ActivityMonitor.class);
        }
        tryLoadPlugin();
        Instrumentation instrumentation = this.mBase;
        if (instrumentation != null) {
            return instrumentation.addMonitor(cls, result, block);
        }
        return super.addMonitor(cls, result, block);
    }

    /**
     * Creates the activity in up to three attempts. First it runs with whatever resources the
     * activity already has. If that throws, it injects plugin resources and retries. If that also
     * throws, it injects original resources with the proxy flag set and tries a final time. Only a
     * failure of the final attempt reaches the caller.
     */
    @Override
    public void callActivityOnCreate(Activity activity, Bundle icicle) {
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{activity, icicle}, this, redirect, false, 8849, new Class[]{Activity.class, Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{activity, icicle}, this, changeQuickRedirect, false, 8849, new Class[]{Activity.class, Bundle.class}, Void.TYPE);
            return;
        }
        tryLoadPlugin();
        try {
            // The first attempt may already be using plugin resources if newActivity injected them
            // when it created the activity.
            if (this.mBase != null) {
                this.mBase.callActivityOnCreate(activity, icicle);
            } else {
                super.callActivityOnCreate(activity, icicle);
            }
            Logger.d("Plugin", activity.getLocalClassName() + " callActivityOnCreate success");
        } catch (Throwable t) {
            Logger.d("Plugin", activity.getLocalClassName() + " callActivityOnCreate fail");
            try {
                // The returned value is discarded. The call sits inside the inner try, so if
                // fetching plugin resources throws, control goes straight to the
                // original-resources attempt without a plugin-resources retry.
                PluginManager.inst().getPluginResources();
                // Passing false selects plugin resources and wraps the base context with the same
                // flag. The same Bundle is passed again to the retried onCreate.
                injectResources(activity, false);
                if (this.mBase != null) {
                    this.mBase.callActivityOnCreate(activity, icicle);
                } else {
                    super.callActivityOnCreate(activity, icicle);
                }
                Logger.d("Plugin", activity.getLocalClassName() + " hack plugin resources callActivityOnCreate success");
            } catch (Throwable t2) {
                Logger.d("Plugin", activity.getLocalClassName() + " hack plugin resources callActivityOnCreate fail");
                // Passing true switches the activity to the original resources and wraps the base
                // context with the flag set. This third attempt is not guarded, so its exception
                // propagates. For example, if both earlier attempts fail and this one throws, the
                // caller receives this third exception, not the first.
                injectResources(activity, true);
                if (this.mBase != null) {
                    this.mBase.callActivityOnCreate(activity, icicle);
                } else {
                    super.callActivityOnCreate(activity, icicle);
                }
                Logger.d("Plugin", activity.getLocalClassName() + " hack origin resources callActivityOnCreate success");
            }
        }
    }

    /**
     * Destruction is forwarded without touching resources. Any injection done earlier in the
     * activity's life is left in place until the activity is gone.
     */
    @Override
    public void callActivityOnDestroy(Activity activity) {
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{activity}, this, redirect, false, 8850, new Class[]{Activity.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{activity}, this, changeQuickRedirect, false, 8850, new Class[]{Activity.class}, Void.TYPE);
            return;
        }
        tryLoadPlugin();
        Instrumentation instrumentation = this.mBase;
        if (instrumentation != null) {
            instrumentation.callActivityOnDestroy(activity);
        } else {
            super.callActivityOnDestroy(activity);
        }
    }

    /**
     * The intent is handed to the wrapped instance exactly as received, without any
     * proxy-to-plugin conversion in this class.
     */
    @Override
    public void callActivityOnNewIntent(Activity activity, Intent intent) {
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{activity, intent}, this, redirect, false, 8851, new Class[]{Activity.class, Intent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{activity, intent}, this, changeQuickRedirect, false, 8851, new Class[]{Activity.class, Intent.class}, Void.TYPE);
            return;
        }
        tryLoadPlugin();
        Instrumentation instrumentation = this.mBase;
        if (instrumentation != null) {
            instrumentation.callActivityOnNewIntent(activity, intent);
        } else {
            super.callActivityOnNewIntent(activity, intent);
        }
    }

    /**
     * Pause is forwarded with no plugin handling. Only creation and launch are intercepted in this
     * class.
     */
    @Override
    public void callActivityOnPause(Activity activity) {
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{activity}, this, redirect, false, 8852, new Class[]{Activity.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{activity}, this, changeQuickRedirect, false, 8852, new Class[]{Activity.class}, Void.TYPE);
            return;
        }
        tryLoadPlugin();
        Instrumentation instrumentation = this.mBase;
        if (instrumentation != null) {
            instrumentation.callActivityOnPause(activity);
        } else {
            super.callActivityOnPause(activity);
        }
    }

    /**
     * Post-create runs only after callActivityOnCreate has completed. By then any resource
     * injection from the retry path is already in effect on the activity.
     */
    @Override
    public void callActivityOnPostCreate(Activity activity, Bundle icicle) {
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{activity, icicle}, this, redirect, false, 8853, new Class[]{Activity.class, Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{activity, icicle}, this, changeQuickRedirect, false, 8853, new Class[]{Activity.class, Bundle.class}, Void.TYPE);
            return;
        }
        tryLoadPlugin();
        Instrumentation instrumentation = this.mBase;
        if (instrumentation != null) {
            instrumentation.callActivityOnPostCreate(activity, icicle);
        } else {
            super.callActivityOnPostCreate(activity, icicle);
        }
    }

    /**
     * Restart is forwarded as is to the wrapped instance, or to the inherited behaviour when there
     * is none.
     */
    @Override
    public void callActivityOnRestart(Activity activity) {
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{activity}, this, redirect, false, 8854, new Class[]{Activity.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{activity}, this, changeQuickRedirect, false, 8854, new Class[]{Activity.class}, Void.TYPE);
            return;
        }
        tryLoadPlugin();
        Instrumentation instrumentation = this.mBase;
        if (instrumentation != null) {
            instrumentation.callActivityOnRestart(activity);
        } else {
            super.callActivityOnRestart(activity);
        }
    }

    /**
     * The saved-state Bundle goes through unchanged. Resource and context injection from creation
     * is what lets state be restored against the right resources.
     */
    @Override
    public void callActivityOnRestoreInstanceState(Activity activity, Bundle savedInstanceState) {
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{activity, savedInstanceState}, this, redirect, false, 8855, new Class[]{Activity.class, Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{activity, savedInstanceState}, this, changeQuickRedirect, false, 8855, new Class[]{Activity.class, Bundle.class}, Void.TYPE);
            return;
        }
        tryLoadPlugin();
        Instrumentation instrumentation = this.mBase;
        if (instrumentation != null) {
            instrumentation.callActivityOnRestoreInstanceState(activity, savedInstanceState);
        } else {
            super.callActivityOnRestoreInstanceState(activity, savedInstanceState);
        }
    }

    /**
     * Resume is forwarded to the wrapped instance, or to the superclass when no wrapped instance
     * exists.
     */
    @Override
    public void callActivityOnResume(Activity activity) {
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{activity}, this, redirect, false, 8856, new Class[]{Activity.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{activity}, this, changeQuickRedirect, false, 8856, new Class[]{Activity.class}, Void.TYPE);
            return;
        }
        tryLoadPlugin();
        Instrumentation instrumentation = this.mBase;
        if (instrumentation != null) {
            instrumentation.callActivityOnResume(activity);
        } else {
            super.callActivityOnResume(activity);
        }
    }

    /**
     * The outState Bundle is filled by the wrapped instance or the superclass. This class adds
     * nothing to it.
     */
    @Override
    public void callActivityOnSaveInstanceState(Activity activity, Bundle outState) {
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{activity, outState}, this, redirect, false, 8857, new Class[]{Activity.class, Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{activity, outState}, this, changeQuickRedirect, false, 8857, new Class[]{Activity.class, Bundle.class}, Void.TYPE);
            return;
        }
        tryLoadPlugin();
        Instrumentation instrumentation = this.mBase;
        if (instrumentation != null) {
            instrumentation.callActivityOnSaveInstanceState(activity, outState);
        } else {
            super.callActivityOnSaveInstanceState(activity, outState);
        }
    }

    /**
     * Start is forwarded without plugin handling, keeping lifecycle ordering entirely in the
     * wrapped instance's hands.
     */
    @Override
    public void callActivityOnStart(Activity activity) {
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{activity}, this, redirect, false, 8858, new Class[]{Activity.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{activity}, this, changeQuickRedirect, false, 8858, new Class[]{Activity.class}, Void.TYPE);
            return;
        }
        tryLoadPlugin();
        Instrumentation instrumentation = this.mBase;
        if (instrumentation != null) {
            instrumentation.callActivityOnStart(activity);
        } else {
            super.callActivityOnStart(activity);
        }
    }

    /**
     * Stop is forwarded unchanged, in the same pattern as the other lifecycle callbacks.
     */
    @Override
    public void callActivityOnStop(Activity activity) {
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{activity}, this, redirect, false, 8859, new Class[]{Activity.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{activity}, this, changeQuickRedirect, false, 8859, new Class[]{Activity.class}, Void.TYPE);
            return;
        }
        tryLoadPlugin();
        Instrumentation instrumentation = this.mBase;
        if (instrumentation != null) {
            instrumentation.callActivityOnStop(activity);
        } else {
            super.callActivityOnStop(activity);
        }
    }

    /**
     * User-leaving notification is forwarded directly to the wrapped instance.
     */
    @Override
    public void callActivityOnUserLeaving(Activity activity) {
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{activity}, this, redirect, false, 8860, new Class[]{Activity.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{activity}, this, changeQuickRedirect, false, 8860, new Class[]{Activity.class}, Void.TYPE);
            return;
        }
        tryLoadPlugin();
        Instrumentation instrumentation = this.mBase;
        if (instrumentation != null) {
            instrumentation.callActivityOnUserLeaving(activity);
        } else {
            super.callActivityOnUserLeaving(activity);
        }
    }

    /**
     * Application creation is forwarded without resource injection. Only activities are given
     * plugin resources in this class.
     */
    @Override
    public void callApplicationOnCreate(Application app) {
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{app}, this, redirect, false, 8861, new Class[]{Application.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{app}, this, changeQuickRedirect, false, 8861, new Class[]{Application.class}, Void.TYPE);
            return;
        }
        tryLoadPlugin();
        Instrumentation instrumentation = this.mBase;
        if (instrumentation != null) {
            instrumentation.callApplicationOnCreate(app);
        } else {
            super.callApplicationOnCreate(app);
        }
    }

    /**
     * The hit check runs against the wrapped instance's monitors, the same set that addMonitor
     * registered into when the wrapped instance exists. The minHits threshold is passed through
     * unchanged.
     */
    @Override
    public boolean checkMonitorHit(Instrumentation.ActivityMonitor monitor, int minHits) {
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{monitor, new Integer(minHits)}, this, redirect, false, 8862, new Class[]{Instrumentation.ActivityMonitor.class, Integer.TYPE}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{monitor, new Integer(minHits)}, this, changeQuickRedirect, false, 8862, new Class[]{Instrumentation.ActivityMonitor.class, Integer.TYPE}, Boolean.TYPE)).booleanValue();
        }
        tryLoadPlugin();
        Instrumentation instrumentation = this.mBase;
        if (instrumentation != null) {
            return instrumentation.checkMonitorHit(monitor, minHits);
        }
        return super.checkMonitorHit(monitor, minHits);
    }

    /**
     * Performance snapshot control is forwarded. This class keeps no measurement state of its own.
     */
    @Override
    public void endPerformanceSnapshot() {
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, redirect, false, 8863, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8863, new Class[0], Void.TYPE);
            return;
        }
        tryLoadPlugin();
        Instrumentation instrumentation = this.mBase;
        if (instrumentation != null) {
            instrumentation.endPerformanceSnapshot();
        } else {
            super.endPerformanceSnapshot();
        }
    }

    /**
     * The result code and Bundle go to the wrapped instance. Ending the instrumentation run is
     * left entirely to it.
     */
    @Override
    public void finish(int resultCode, Bundle results) {
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{new Integer(resultCode), results}, this, redirect, false, 8864, new Class[]{Integer.TYPE, Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(resultCode), results}, this, changeQuickRedirect, false, 8864, new Class[]{Integer.TYPE, Bundle.class}, Void.TYPE);
            return;
        }
        tryLoadPlugin();
        Instrumentation instrumentation = this.mBase;
        if (instrumentation != null) {
            instrumentation.finish(resultCode, results);
        } else {
            super.finish(resultCode, results);
        }
    }

    /**
     * Returns the wrapped instance's allocation counts, so counting started through
     * startAllocCounting on this wrapper is reported from the same object.
     */
    @Override
    public Bundle getAllocCounts() {
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, redirect, false, 8865, new Class[0], Bundle.class)) {
            return (Bundle) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8865, new Class[0], Bundle.class);
        }
        tryLoadPlugin();
        Instrumentation instrumentation = this.mBase;
        if (instrumentation != null) {
            return instrumentation.getAllocCounts();
        }
        return super.getAllocCounts();
    }

    /**
     * Binder counts come from the wrapped instance, or from the inherited implementation when no
     * instance was given.
     */
    @Override
    public Bundle getBinderCounts() {
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, redirect, false, 8866, new Class[0], Bundle.class)) {
            return (Bundle) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8866, new Class[0], Bundle.class);
        }
        tryLoadPlugin();
        Instrumentation instrumentation = this.mBase;
        if (instrumentation != null) {
            return instrumentation.getBinderCounts();
        }
        return super.getBinderCounts();
    }

    /**
     * The component name reported is the wrapped instance's, not this wrapper's. Code that
     * identifies the instrumentation therefore sees the original one.
     */
    @Override
    public ComponentName getComponentName() {
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, redirect, false, 8867, new Class[0], ComponentName.class)) {
            return (ComponentName) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8867, new Class[0], ComponentName.class);
        }
        tryLoadPlugin();
        Instrumentation instrumentation = this.mBase;
        if (instrumentation != null) {
            return instrumentation.getComponentName();
        }
        return super.getComponentName();
    }

    /**
     * Returns the wrapped instance's own context, so callers get the context that instance was set
     * up with.
     */
    @Override
    public Context getContext() {
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, redirect, false, 8868, new Class[0], Context.class)) {
            return (Context) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8868, new Class[0], Context.class);
        }
        tryLoadPlugin();
        Instrumentation instrumentation = this.mBase;
        if (instrumentation != null) {
            return instrumentation.getContext();
        }
        return super.getContext();
    }

    /**
     * Target context is likewise taken from the wrapped instance. This wrapper holds no context of
     * its own.
     */
    @Override
    public Context getTargetContext() {
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, redirect, false, 8869, new Class[0], Context.class)) {
            return (Context) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8869, new Class[0], Context.class);
        }
        tryLoadPlugin();
        Instrumentation instrumentation = this.mBase;
        if (instrumentation != null) {
            return instrumentation.getTargetContext();
        }
        return super.getTargetContext();
    }

    /**
     * UiAutomation is obtained from the wrapped instance, so any automation connection belongs to
     * that object.
     */
    @Override
    public UiAutomation getUiAutomation() {
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, redirect, false, 8870, new Class[0], UiAutomation.class)) {
            return (UiAutomation) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8870, new Class[0], UiAutomation.class);
        }
        tryLoadPlugin();
        Instrumentation instrumentation = this.mBase;
        if (instrumentation != null) {
            return instrumentation.getUiAutomation();
        }
        return super.getUiAutomation();
    }

    /**
     * Context-menu invocation is forwarded with its id and flag unchanged. The boolean outcome
     * comes back from the wrapped instance.
     */
    @Override
    public boolean invokeContextMenuAction(Activity targetActivity, int id, int flag) {
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{targetActivity, new Integer(id), new Integer(flag)}, this, redirect, false, 8871, new Class[]{Activity.class, Integer.TYPE, Integer.TYPE}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{targetActivity, new Integer(id), new Integer(flag)}, this, changeQuickRedirect, false, 8871, new Class[]{Activity.class, Integer.TYPE, Integer.TYPE}, Boolean.TYPE)).booleanValue();
        }
        tryLoadPlugin();
        Instrumentation instrumentation = this.mBase;
        if (instrumentation != null) {
            return instrumentation.invokeContextMenuAction(targetActivity, id, flag);
        }
        return super.invokeContextMenuAction(targetActivity, id, flag);
    }

    /**
     * Synchronous menu action, forwarded like the context-menu variant. The result is returned
     * unmodified.
     */
    @Override
    public boolean invokeMenuActionSync(Activity targetActivity, int id, int flag) {
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{targetActivity, new Integer(id), new Integer(flag)}, this, redirect, false, 8872, new Class[]{Activity.class, Integer.TYPE, Integer.TYPE}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{targetActivity, new Integer(id), new Integer(flag)}, this, changeQuickRedirect, false, 8872, new Class[]{Activity.class, Integer.TYPE, Integer.TYPE}, Boolean.TYPE)).booleanValue();
        }
        tryLoadPlugin();
        Instrumentation instrumentation = this.mBase;
        if (instrumentation != null) {
            return instrumentation.invokeMenuActionSync(targetActivity, id, flag);
        }
        return super.invokeMenuActionSync(targetActivity, id, flag);
    }

    /**
     * The profiling state reported is the wrapped instance's, consistent with startProfiling and
     * stopProfiling also being forwarded there.
     */
    @Override
    public boolean isProfiling() {
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, redirect, false, 8873, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8873, new Class[0], Boolean.TYPE)).booleanValue();
        }
        tryLoadPlugin();
        Instrumentation instrumentation = this.mBase;
        if (instrumentation != null) {
            return instrumentation.isProfiling();
        }
        return super.isProfiling();
    }

    /**
     * Creates the activity through the wrapped instance or the superclass, then checks its
     * canonical class name and injects plugin resources if it is a plugin class. This runs before
     * the activity is attached, so at this point only its resources field can be replaced (see
     * injectResources).
     */
    @Override
    public Activity newActivity(Class<?> clazz, Context context, IBinder token, Application application, Intent intent, ActivityInfo info, CharSequence title, Activity parent, String id, Object lastNonConfigurationInstance) throws InstantiationException, IllegalAccessException {
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{clazz, context, token, application, intent, info, title, parent, id, lastNonConfigurationInstance}, this, redirect, false, 8874, new Class[]{Class.class, Context.class, IBinder.class, Application.class, Intent.class, ActivityInfo.class, CharSequence.class, Activity.class, String.class, Object.class}, Activity.class)) {
            return (Activity) PatchProxy.accessDispatch(new Object[]{clazz, context, token, application, intent, info, title, parent, id, lastNonConfigurationInstance}, this, changeQuickRedirect, false, 8874, new Class[]{Class.class, Context.class, IBinder.class, Application.class, Intent.class, ActivityInfo.class, CharSequence.class, Activity.class, String.class, Object.class}, Activity.class);
        }
        tryLoadPlugin();
        Instrumentation instrumentation = this.mBase;
        if (instrumentation != null) {
            Activity newActivity = instrumentation.newActivity(clazz, context, token, application, intent, info, title, parent, id, lastNonConfigurationInstance);
            // The canonical name of clazz is what hookInjectResource compares against the plugin
            // prefix and the proxy-to-plugin map keys.
            hookInjectResource(clazz.getCanonicalName(), newActivity);
            return newActivity;
        }
        // The superclass path receives the same post-creation check, so an activity gets injection
        // whether or not a wrapped instance exists.
        Activity newActivity = super.newActivity(clazz, context, token, application, intent, info, title, parent, id, lastNonConfigurationInstance);
        hookInjectResource(clazz.getCanonicalName(), newActivity);
        return newActivity;
    }

    /**
     * Loads and creates the activity by name. The className received here, not the intent, decides
     * whether resources are injected, so a proxy class name only qualifies if it appears as a key
     * of the proxy-to-plugin map.
     */
    @Override
    public Activity newActivity(ClassLoader cl, String className, Intent intent) throws InstantiationException, IllegalAccessException, ClassNotFoundException {
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{cl, className, intent}, this, redirect, false, 8875, new Class[]{ClassLoader.class, String.class, Intent.class}, Activity.class)) {
            return (Activity) PatchProxy.accessDispatch(new Object[]{cl, className, intent}, this, changeQuickRedirect, false, 8875, new Class[]{ClassLoader.class, String.class, Intent.class}, Activity.class);
        }
        tryLoadPlugin();
        Instrumentation instrumentation = this.mBase;
        if (instrumentation != null) {
            Activity activity = instrumentation.newActivity(cl, className, intent);
            // The check runs on the returned instance right after construction, before any
            // lifecycle callback reaches it.
            hookInjectResource(className, activity);
            return activity;
        }
        Activity activity = super.newActivity(cl, className, intent);
        hookInjectResource(className, activity);
        return activity;
    }

    /**
     * With hadUseProxy false the activity gets plugin resources, with true it gets the original
     * resources. The same flag is given to the PluginContextImpl that replaces its base context.
     * The resources field is set first, and if that fails nothing else changes and an error is
     * logged.
     */
    private void injectResources(Activity activity, boolean hadUseProxy) {
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{activity, new Byte(hadUseProxy ? (byte) 1 : (byte) 0)}, this, redirect, false, 8876, new Class[]{Activity.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{activity, new Byte(hadUseProxy ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 8876, new Class[]{Activity.class, Boolean.TYPE}, Void.TYPE);
            return;
        }
        // Both resource sources come from the PluginManager singleton, so every activity injected
        // with the same flag shares the same Resources object.
        Resources pluginRes = hadUseProxy ? PluginManager.inst().getOriginResources() : PluginManager.inst().getPluginResources();
        try {
            Reflect reflect = Reflect.on(activity);
            // Sets the mResources field directly by reflection; a failure here jumps to the outer
            // catch and skips the base-context swap.
            reflect.set("mResources", pluginRes);
            try {
                // A freshly constructed activity has no base context until it is attached, so the
                // swap is skipped on calls from newActivity and happens on calls from
                // callActivityOnCreate. Any failure during the swap is ignored, so the resources
                // set above still count as injected.
                if (activity.getBaseContext() != null) {
                    reflect.set("mBase", new PluginContextImpl(activity.getBaseContext(), hadUseProxy));
                }
            } catch (Throwable th) {
            }
            // Logs the activity class and resources. This line is reached even when the
            // base-context swap failed.
            Log.i("Plugin", String.format("Inject successfully.[Activity=%s].[res=%s]", activity.getClass().getName(), pluginRes.toString()));
        } catch (Exception e) {
            Log.i("Plugin", String.format("Inject ContextThemeWapper error."));
        }
    }

    /**
     * Decides from the class name alone whether a newly created activity should get plugin
     * resources. It never selects original resources; that only happens on the
     * callActivityOnCreate retry path.
     */
    private void hookInjectResource(String className, Activity activity) {
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{className, activity}, this, redirect, false, 8877, new Class[]{String.class, Activity.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{className, activity}, this, changeQuickRedirect, false, 8877, new Class[]{String.class, Activity.class}, Void.TYPE);
            return;
        }
        // TextUtils.isEmpty is tested first, so a null or empty name short-circuits to the log
        // branch before startsWith can run on it. A name matches either by the plugin package
        // prefix or by being a key of PROXY_2_PLUGIN_MAP. For example, a proxy class registered as
        // a key is injected even though it lies outside that package.
        if (!TextUtils.isEmpty(className) && (className.startsWith("com.ss.android.plugin") || BasePluginConfig.PROXY_2_PLUGIN_MAP.containsKey(className))) {
            injectResources(activity, false);
        } else {
            // Non-plugin activities are left with their own resources; only a log line is written.
            Log.i("Plugin", String.format("The Actvity[%s] is no in HookMangager", className));
        }
    }

    /**
     * Application creation is forwarded without the resource injection applied to activities.
     */
    @Override
    public Application newApplication(ClassLoader cl, String className, Context context) throws InstantiationException, IllegalAccessException, ClassNotFoundException {
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{cl, className, context}, this, redirect, false, 8878, new Class[]{ClassLoader.class, String.class, Context.class}, Application.class)) {
            return (Application) PatchProxy.accessDispatch(new Object[]{cl, className, context}, this, changeQuickRedirect, false, 8878, new Class[]{ClassLoader.class, String.class, Context.class}, Application.class);
        }
        tryLoadPlugin();
        Instrumentation instrumentation = this.mBase;
        if (instrumentation != null) {
            return instrumentation.newApplication(cl, className, context);
        }
        return super.newApplication(cl, className, context);
    }

    /**
     * The arguments Bundle is handed to the wrapped instance's onCreate, or to the inherited one
     * when there is no wrapped instance.
     */
    @Override
    public void onCreate(Bundle arguments) {
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{arguments}, this, redirect, false, 8879, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{arguments}, this, changeQuickRedirect, false, 8879, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        tryLoadPlugin();
        Instrumentation instrumentation = this.mBase;
        if (instrumentation != null) {
            instrumentation.onCreate(arguments);
        } else {
            super.onCreate(arguments);
        }
    }

    /**
     * Teardown is forwarded. This class releases nothing itself because it owns no resources
     * beyond its references.
     */
    @Override
    public void onDestroy() {
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, redirect, false, 8880, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8880, new Class[0], Void.TYPE);
            return;
        }
        tryLoadPlugin();
        Instrumentation instrumentation = this.mBase;
        if (instrumentation != null) {
            instrumentation.onDestroy();
        } else {
            super.onDestroy();
        }
    }

    /**
     * The wrapped instance decides whether the exception counts as handled. Its boolean answer is
     * returned as is.
     */
    @Override
    public boolean onException(Object obj, Throwable e) {
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{obj, e}, this, redirect, false, 8881, new Class[]{Object.class, Throwable.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{obj, e}, this, changeQuickRedirect, false, 8881, new Class[]{Object.class, Throwable.class}, Boolean.TYPE)).booleanValue();
        }
        tryLoadPlugin();
        Instrumentation instrumentation = this.mBase;
        if (instrumentation != null) {
            return instrumentation.onException(obj, e);
        }
        return super.onException(obj, e);
    }

    /**
     * Start of the instrumentation thread is delegated entirely to the wrapped instance.
     */
    @Override
    public void onStart() {
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, redirect, false, 8882, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8882, new Class[0], Void.TYPE);
            return;
        }
        tryLoadPlugin();
        Instrumentation instrumentation = this.mBase;
        if (instrumentation != null) {
            instrumentation.onStart();
        } else {
            super.onStart();
        }
    }

    /**
     * Removes the monitor from the same instance addMonitor registered it with, as long as mBase
     * stays non-null, which it does because it is never reassigned.
     */
    @Override
    public void removeMonitor(Instrumentation.ActivityMonitor monitor) {
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{monitor}, this, redirect, false, 8883, new Class[]{Instrumentation.ActivityMonitor.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{monitor}, this, changeQuickRedirect, false, 8883, new Class[]{Instrumentation.ActivityMonitor.class}, Void.TYPE);
            return;
        }
        tryLoadPlugin();
        Instrumentation instrumentation = this.mBase;
        if (instrumentation != null) {
            instrumentation.removeMonitor(monitor);
        } else {
            super.removeMonitor(monitor);
        }
    }

    /**
     * The runnable runs through the wrapped instance, which controls how it is posted and waited
     * for.
     */
    @Override
    public void runOnMainSync(Runnable runner) {
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{runner}, this, redirect, false, 8884, new Class[]{Runnable.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{runner}, this, changeQuickRedirect, false, 8884, new Class[]{Runnable.class}, Void.TYPE);
            return;
        }
        tryLoadPlugin();
        Instrumentation instrumentation = this.mBase;
        if (instrumentation != null) {
            instrumentation.runOnMainSync(runner);
        } else {
            super.runOnMainSync(runner);
        }
    }

    /**
     * The key code is forwarded unchanged to the wrapped instance.
     */
    @Override
    public void sendCharacterSync(int keyCode) {
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{new Integer(keyCode)}, this, redirect, false, 8885, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(keyCode)}, this, changeQuickRedirect, false, 8885, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        tryLoadPlugin();
        Instrumentation instrumentation = this.mBase;
        if (instrumentation != null) {
            instrumentation.sendCharacterSync(keyCode);
        } else {
            super.sendCharacterSync(keyCode);
        }
    }

    /**
     * Key down/up injection is forwarded with the key code unchanged.
     */
    @Override
    public void sendKeyDownUpSync(int key) {
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{new Integer(key)}, this, redirect, false, 8886, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(key)}, this, changeQuickRedirect, false, 8886, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        tryLoadPlugin();
        Instrumentation instrumentation = this.mBase;
        if (instrumentation != null) {
            instrumentation.sendKeyDownUpSync(key);
        } else {
            super.sendKeyDownUpSync(key);
        }
    }

    /**
     * The KeyEvent object is forwarded as received.
     */
    @Override
    public void sendKeySync(KeyEvent event) {
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{event}, this, redirect, false, 8887, new Class[]{KeyEvent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 8887, new Class[]{KeyEvent.class}, Void.TYPE);
            return;
        }
        tryLoadPlugin();
        Instrumentation instrumentation = this.mBase;
        if (instrumentation != null) {
            instrumentation.sendKeySync(event);
        } else {
            super.sendKeySync(event);
        }
    }

    /**
     * Pointer events go to the wrapped instance without any coordinate changes.
     */
    @Override
    public void sendPointerSync(MotionEvent event) {
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{event}, this, redirect, false, 8888, new Class[]{MotionEvent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 8888, new Class[]{MotionEvent.class}, Void.TYPE);
            return;
        }
        tryLoadPlugin();
        Instrumentation instrumentation = this.mBase;
        if (instrumentation != null) {
            instrumentation.sendPointerSync(event);
        } else {
            super.sendPointerSync(event);
        }
    }

    /**
     * Status results are reported through the wrapped instance with the code and Bundle unchanged.
     */
    @Override
    public void sendStatus(int resultCode, Bundle results) {
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{new Integer(resultCode), results}, this, redirect, false, 8889, new Class[]{Integer.TYPE, Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(resultCode), results}, this, changeQuickRedirect, false, 8889, new Class[]{Integer.TYPE, Bundle.class}, Void.TYPE);
            return;
        }
        tryLoadPlugin();
        Instrumentation instrumentation = this.mBase;
        if (instrumentation != null) {
            instrumentation.sendStatus(resultCode, results);
        } else {
            super.sendStatus(resultCode, results);
        }
    }

    /**
     * Text injection is forwarded with the string unchanged.
     */
    @Override
    public void sendStringSync(String text) {
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{text}, this, redirect, false, 8890, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{text}, this, changeQuickRedirect, false, 8890, new Class[]{String.class}, Void.TYPE);
            return;
        }
        tryLoadPlugin();
        Instrumentation instrumentation = this.mBase;
        if (instrumentation != null) {
            instrumentation.sendStringSync(text);
        } else {
            super.sendStringSync(text);
        }
    }

    /**
     * Trackball events are forwarded unchanged, like the other synchronous input calls.
     */
    @Override
    public void sendTrackballEventSync(MotionEvent event) {
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{event}, this, redirect, false, 8891, new Class[]{MotionEvent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 8891, new Class[]{MotionEvent.class}, Void.TYPE);
            return;
        }
        tryLoadPlugin();
        Instrumentation instrumentation = this.mBase;
        if (instrumentation != null) {
            instrumentation.sendTrackballEventSync(event);
        } else {
            super.sendTrackballEventSync(event);
        }
    }

    /**
     * Automatic snapshot mode is set on the wrapped instance, which also receives the start and
     * end snapshot calls.
     */
    @Override
    public void setAutomaticPerformanceSnapshots() {
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, redirect, false, 8892, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8892, new Class[0], Void.TYPE);
            return;
        }
        tryLoadPlugin();
        Instrumentation instrumentation = this.mBase;
        if (instrumentation != null) {
            instrumentation.setAutomaticPerformanceSnapshots();
        } else {
            super.setAutomaticPerformanceSnapshots();
        }
    }

    /**
     * The touch-mode flag is forwarded. Like every boolean argument in this class, it is boxed as
     * a Byte only for the PatchProxy check.
     */
    @Override
    public void setInTouchMode(boolean inTouch) {
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{new Byte(inTouch ? (byte) 1 : (byte) 0)}, this, redirect, false, 8893, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(inTouch ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 8893, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        tryLoadPlugin();
        Instrumentation instrumentation = this.mBase;
        if (instrumentation != null) {
            instrumentation.setInTouchMode(inTouch);
        } else {
            super.setInTouchMode(inTouch);
        }
    }

    /**
     * Starting the instrumentation is delegated; this wrapper starts nothing itself.
     */
    @Override
    public void start() {
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, redirect, false, 8894, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8894, new Class[0], Void.TYPE);
            return;
        }
        tryLoadPlugin();
        Instrumentation instrumentation = this.mBase;
        if (instrumentation != null) {
            instrumentation.start();
        } else {
            super.start();
        }
    }

    /**
     * The intent goes to the wrapped instance without the proxy conversion that the
     * execStartActivity overloads apply. Whether that launch later passes through those overloads
     * depends on the wrapped instance.
     */
    @Override
    public Activity startActivitySync(Intent intent) {
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{intent}, this, redirect, false, 8895, new Class[]{Intent.class}, Activity.class)) {
            return (Activity) PatchProxy.accessDispatch(new Object[]{intent}, this, changeQuickRedirect, false, 8895, new Class[]{Intent.class}, Activity.class);
        }
        tryLoadPlugin();
        Instrumentation instrumentation = this.mBase;
        if (instrumentation != null) {
            return instrumentation.startActivitySync(intent);
        }
        return super.startActivitySync(intent);
    }

    /**
     * Allocation counting is started on the wrapped instance, so getAllocCounts and
     * stopAllocCounting act on the same counters.
     */
    @Override
    public void startAllocCounting() {
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, redirect, false, 8896, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8896, new Class[0], Void.TYPE);
            return;
        }
        tryLoadPlugin();
        Instrumentation instrumentation = this.mBase;
        if (instrumentation != null) {
            instrumentation.startAllocCounting();
        } else {
            super.startAllocCounting();
        }
    }

    /**
     * Snapshot start is forwarded, pairing with the forwarded endPerformanceSnapshot.
     */
    @Override
    public void startPerformanceSnapshot() {
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, redirect, false, 8897, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8897, new Class[0], Void.TYPE);
            return;
        }
        tryLoadPlugin();
        Instrumentation instrumentation = this.mBase;
        if (instrumentation != null) {
            instrumentation.startPerformanceSnapshot();
        } else {
            super.startPerformanceSnapshot();
        }
    }

    /**
     * Profiling is started on the wrapped instance, so isProfiling and stopProfiling report and
     * stop that same session.
     */
    @Override
    public void startProfiling() {
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, redirect, false, 8898, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8898, new Class[0], Void.TYPE);
            return;
        }
        tryLoadPlugin();
        Instrumentation instrumentation = this.mBase;
        if (instrumentation != null) {
            instrumentation.startProfiling();
        } else {
            super.startProfiling();
        }
    }

    /**
     * Stops counting on the wrapped instance, the same one startAllocCounting began it on.
     */
    @Override
    public void stopAllocCounting() {
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, redirect, false, 8899, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8899, new Class[0], Void.TYPE);
            return;
        }
        tryLoadPlugin();
        Instrumentation instrumentation = this.mBase;
        if (instrumentation != null) {
            instrumentation.stopAllocCounting();
        } else {
            super.stopAllocCounting();
        }
    }

    /**
     * Stops profiling on the wrapped instance, matching the forwarded startProfiling.
     */
    @Override
    public void stopProfiling() {
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, redirect, false, 8900, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8900, new Class[0], Void.TYPE);
            return;
        }
        tryLoadPlugin();
        Instrumentation instrumentation = this.mBase;
        if (instrumentation != null) {
            instrumentation.stopProfiling();
        } else {
            super.stopProfiling();
        }
    }

    /**
     * The recipient runnable is passed to the wrapped instance, which decides when the main thread
     * counts as idle.
     */
    @Override
    public void waitForIdle(Runnable recipient) {
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{recipient}, this, redirect, false, 8901, new Class[]{Runnable.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{recipient}, this, changeQuickRedirect, false, 8901, new Class[]{Runnable.class}, Void.TYPE);
            return;
        }
        tryLoadPlugin();
        Instrumentation instrumentation = this.mBase;
        if (instrumentation != null) {
            instrumentation.waitForIdle(recipient);
        } else {
            super.waitForIdle(recipient);
        }
    }

    /**
     * Blocks for as long as the wrapped instance's idle wait blocks. No timeout is added here.
     */
    @Override
    public void waitForIdleSync() {
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, redirect, false, 8902, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8902, new Class[0], Void.TYPE);
            return;
        }
        tryLoadPlugin();
        Instrumentation instrumentation = this.mBase;
        if (instrumentation != null) {
            instrumentation.waitForIdleSync();
        } else {
            super.waitForIdleSync();
        }
    }

    /**
     * Waits on the wrapped instance for the monitor. The monitor must have been added through the
     * same instance, which forwarding from addMonitor ensures.
     */
    @Override
    public Activity waitForMonitor(Instrumentation.ActivityMonitor monitor) {
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{monitor}, this, redirect, false, 8903, new Class[]{Instrumentation.ActivityMonitor.class}, Activity.class)) {
            return (Activity) PatchProxy.accessDispatch(new Object[]{monitor}, this, changeQuickRedirect, false, 8903, new Class[]{Instrumentation.ActivityMonitor.class}, Activity.class);
        }
        tryLoadPlugin();
        Instrumentation instrumentation = this.mBase;
        if (instrumentation != null) {
            return instrumentation.waitForMonitor(monitor);
        }
        return super.waitForMonitor(monitor);
    }

    /**
     * The timeout is forwarded unchanged. Whether a timeout yields null is decided by the wrapped
     * instance or the superclass.
     */
    @Override
    public Activity waitForMonitorWithTimeout(Instrumentation.ActivityMonitor monitor, long timeOut) {
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{monitor, new Long(timeOut)}, this, redirect, false, 8904, new Class[]{Instrumentation.ActivityMonitor.class, Long.TYPE}, Activity.class)) {
            return (Activity) PatchProxy.accessDispatch(new Object[]{monitor, new Long(timeOut)}, this, changeQuickRedirect, false, 8904, new Class[]{Instrumentation.ActivityMonitor.class, Long.TYPE}, Activity.class);
        }
        tryLoadPlugin();
        Instrumentation instrumentation = this.mBase;
        if (instrumentation != null) {
            return instrumentation.waitForMonitorWithTimeout(monitor, timeOut);
        }
        return super.waitForMonitorWithTimeout(monitor, timeOut);
    }
}
