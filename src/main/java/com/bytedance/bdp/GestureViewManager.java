/*
 * Keeps one process-wide list of weakly held view controllers and fans out interaction, scroll,
 * visibility, corner-radius and touch events to them. The singleton records the last scroll,
 * interactive and force-hidden values it pushed so callers can read them back.
 * broadcastInteractive also stores its value, so each controller added later through addListener
 * triggers a replay of it to every live entry. Controllers that have been garbage-collected are
 * skipped wherever the list is walked but are not removed from it. Touch events go only to the
 * newest attached controller, and corner and transform updates are posted to the main thread.
 */
package com.bytedance.bdp;

import android.view.MotionEvent;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.tt.miniapphost.AdHostDelegate;
import com.tt.miniapphost.AppbrandContext;
import com.tt.miniapphost.MiniappHostBase;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;

public class GestureViewManager {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Shared by all callers through the static field. Weak references let controllers be collected
     * without explicit removal, and insertion order decides which controller receives touches.
     */
    public static final ArrayList<WeakReference<BaseViewController>> listeners = new ArrayList<>();
    private static GestureViewManager instance = new GestureViewManager();
    /**
     * Null until broadcastInteractive first runs; after that it holds the last broadcast value,
     * which addListener replays.
     */
    private Boolean pendingInteractive = null;
    private boolean scrollEnabled = true;
    private boolean interactive = true;
    private boolean forceHidden = false;

    /**
     * Does nothing for a null controller; otherwise it schedules the radius change through
     * ThreadUtils.postOnMain instead of applying it on the caller's thread.
     */
    public static void applyCornerRadius(final BaseViewController controller) {
        if (!PatchProxy.isSupport(new Object[]{controller}, null, changeQuickRedirect, true, 8225, new Class[]{BaseViewController.class}, Void.TYPE)) {
            if (controller != null) {
                ThreadUtils.postOnMain(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8234, new Class[0], Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8234, new Class[0], Void.TYPE);
                            return;
                        }
                        // 8 dp is converted to pixels with the application context; the first two
                        // radius arguments get this value and the last two stay zero.
                        float radius = ScreenUtils.dp2px(AppbrandContext.getInst().getApplicationContext(), 8.0f);
                        controller.setCornerRadii(radius, radius, 0.0f, 0.0f);
                    }
                }, true);
                return;
            }
            return;
        }
        PatchProxy.accessDispatch(new Object[]{controller}, null, changeQuickRedirect, true, 8225, new Class[]{BaseViewController.class}, Void.TYPE);
    }

    public void dispatchToListeners(boolean renderStart) {
        if (PatchProxy.isSupport(new Object[]{new Byte(renderStart ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 8229, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(renderStart ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 8229, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        Iterator it = listeners.iterator();
        while (it.hasNext()) {
            BaseViewController controller = (BaseViewController) ((WeakReference) it.next()).get();
            if (controller != null) {
                // True applies the corner radius to each live controller; false posts a
                // ResetTransformTask for it on the main thread instead.
                if (renderStart) {
                    applyCornerRadius(controller);
                } else {
                    ThreadUtils.postOnMain(new ResetTransformTask(controller), true);
                }
            }
        }
    }

    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (PatchProxy.isSupport(new Object[]{ev}, this, changeQuickRedirect, false, 8231, new Class[]{MotionEvent.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{ev}, this, changeQuickRedirect, false, 8231, new Class[]{MotionEvent.class}, Boolean.TYPE)).booleanValue();
        }
        // Walks from the last-added controller backwards, so the most recent one whose root view
        // still has a parent receives the event. Its answer is returned and older controllers
        // never see the event. Returns false when none qualifies, including when the list is
        // empty.
        for (int i = listeners.size() - 1; i >= 0; i--) {
            BaseViewController controller = (BaseViewController) ((WeakReference) listeners.get(i)).get();
            if (controller != null && controller.rootView.getParent() != null) {
                return controller.dispatchTouchEvent(ev);
            }
        }
        return false;
    }

    public void addListener(BaseViewController controller) {
        if (PatchProxy.isSupport(new Object[]{controller}, this, changeQuickRedirect, false, 8230, new Class[]{BaseViewController.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{controller}, this, changeQuickRedirect, false, 8230, new Class[]{BaseViewController.class}, Void.TYPE);
            return;
        }
        // Adding the same controller twice creates two entries, so each later broadcast reaches it
        // twice.
        listeners.add(new WeakReference(controller));
        // Replays the last broadcast value by calling broadcastInteractive again, which reaches
        // the new controller and also re-applies the value to every existing one.
        Boolean bool = this.pendingInteractive;
        if (bool != null) {
            broadcastInteractive(bool.booleanValue());
        }
    }

    public void setInteractive(boolean interactive2) {
        if (PatchProxy.isSupport(new Object[]{new Byte(interactive2 ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 8227, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(interactive2 ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 8227, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        // Only the stored flag and the current activity's title bar change here; unlike
        // setInteractiveForAll, controllers in the list are not told. Any null in the activity,
        // delegate and title-bar chain ends the update quietly.
        this.interactive = interactive2;
        MiniappHostBase hostActivity = AppbrandContext.getInst().getCurrentActivity();
        if (hostActivity != null) {
            AdHostDelegate adHostDepend = hostActivity.getAdHostDelegate();
            if (adHostDepend != null) {
                TitleBar titleBar = adHostDepend.getTitleBar();
                if (titleBar != null) {
                    titleBar.setInteractive(interactive2);
                }
            }
        }
    }

    public void setScrollEnabled(boolean enabled) {
        if (PatchProxy.isSupport(new Object[]{new Byte(enabled ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 8226, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(enabled ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 8226, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        // The stored value is what isScrollEnabled returns; addListener does not pass it on to
        // controllers added later.
        this.scrollEnabled = enabled;
        Iterator it = listeners.iterator();
        while (it.hasNext()) {
            BaseViewController controller = (BaseViewController) ((WeakReference) it.next()).get();
            if (controller != null) {
                controller.setScrollEnabled(enabled);
            }
        }
    }

    public boolean isForceHidden() {
        return this.forceHidden;
    }

    public void setForceHidden(boolean forceHidden2) {
        if (PatchProxy.isSupport(new Object[]{new Byte(forceHidden2 ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 8233, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(forceHidden2 ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 8233, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        this.forceHidden = forceHidden2;
        Iterator it = listeners.iterator();
        while (it.hasNext()) {
            BaseViewController controller = (BaseViewController) ((WeakReference) it.next()).get();
            if (controller != null) {
                controller.setForceHidden(forceHidden2);
            }
        }
    }

    public boolean isScrollEnabled() {
        return this.scrollEnabled;
    }

    public boolean isInteractive() {
        return this.interactive;
    }

    public void setInteractiveForAll(boolean interactive2) {
        if (PatchProxy.isSupport(new Object[]{new Byte(interactive2 ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 8228, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(interactive2 ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 8228, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        // Shares the interactive flag with setInteractive, so isInteractive reports whichever of
        // the two ran last.
        this.interactive = interactive2;
        Iterator it = listeners.iterator();
        while (it.hasNext()) {
            BaseViewController controller = (BaseViewController) ((WeakReference) it.next()).get();
            if (controller != null) {
                controller.setInteractive(interactive2);
            }
        }
    }

    public void broadcastInteractive(boolean interactive2) {
        if (PatchProxy.isSupport(new Object[]{new Byte(interactive2 ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 8232, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(interactive2 ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 8232, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        // Stored before the loop so addListener can replay it. This value is kept apart from the
        // interactive flag read by isInteractive.
        this.pendingInteractive = Boolean.valueOf(interactive2);
        Iterator it = listeners.iterator();
        while (it.hasNext()) {
            BaseViewController controller = (BaseViewController) ((WeakReference) it.next()).get();
            if (controller != null) {
                controller.applyInteractive(interactive2);
            }
        }
    }

    /**
     * The instance is created eagerly when the class loads, so every caller shares the same flags.
     */
    public static GestureViewManager getInstance() {
        return instance;
    }
}
