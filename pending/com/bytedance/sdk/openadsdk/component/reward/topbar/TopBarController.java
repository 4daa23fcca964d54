/*
 * Drives the top bar of an activity screen by forwarding visibility, mute, skip, close, text,
 * listener and lifecycle calls to a TopProxyLayout found in that activity. init() locates the view
 * once and initialises it, and every other method forwards to it only if it was found. Calls made
 * before init(), or when the activity's layout has no such view, do nothing, and getCloseButton()
 * then returns null. Each method first offers the call to the Robust PatchProxy hook and runs its
 * own body only when no patch takes it.
 */
package com.bytedance.sdk.openadsdk.component.reward.topbar;

import android.app.Activity;
import android.view.View;

import com.bytedance.sdk.component.utils.ResourceHelper;
import com.bytedance.sdk.openadsdk.component.reward.top.TopLayoutListener;
import com.bytedance.sdk.openadsdk.component.reward.top.TopProxyLayout;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Holds no view reference until bindLayout() runs, so callers must call init() before the setters
 * have any effect.
 */
public class TopBarController {
    /**
     * Static hook read by PatchProxy; while no patch supplies it, every method below runs its own
     * body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Stays null if the lookup in bindLayout() finds nothing, which is why every forwarding method
     * checks it first.
     */
    TopProxyLayout topLayout;
    private final Activity activity;
    /**
     * Set before the lookup, so a failed lookup is not retried by a later init() call.
     */
    private boolean initialized = false;

    public TopBarController(Activity activity) {
        this.activity = activity;
    }

    /**
     * 初始化
     */
    public void init() {
        // The method takes no arguments, so an empty array and empty type list describe its
        // signature to the patch dispatcher.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 26582, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 26582, new Class[0], Void.TYPE);
            return;
        }
        // Makes init() idempotent: a second call neither repeats the lookup nor calls
        // topLayout.init() again.
        if (initialized) return;
        initialized = true;

        bindLayout();
    }

    /**
     * Resolves the view id by its resource name at run time, so the activity's content view must
     * already contain it when init() is called.
     */
    private void bindLayout() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 26583, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 26583, new Class[0], Void.TYPE);
            return;
        }
        // 初始化顶部组件
        topLayout = activity.findViewById(ResourceHelper.getId(activity, "tt_top_layout_proxy"));
        // The activity's layout may not include the top bar, and then the controller stays inert.
        if (topLayout != null) {
            topLayout.init();
        }
    }

    public void setDislikeShown(boolean show) {
        // The boolean is boxed as a Byte of 1 or 0 for the dispatcher, while the declared type
        // stays Boolean.TYPE to match the method signature.
        if (PatchProxy.isSupport(new Object[]{new Byte(show ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 26584, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(show ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 26584, new Class[]{Boolean.TYPE}, Void.TYPE);
        } else if (topLayout != null) {
            topLayout.setShowDislike(show);
        }
    }

    public void setMuted(boolean mute) {
        if (PatchProxy.isSupport(new Object[]{new Byte(mute ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 26585, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(mute ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 26585, new Class[]{Boolean.TYPE}, Void.TYPE);
        } else if (topLayout != null) {
            topLayout.setSoundMute(mute);
        }
    }

    public void setSoundShown(boolean show) {
        if (PatchProxy.isSupport(new Object[]{new Byte(show ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 26586, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(show ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 26586, new Class[]{Boolean.TYPE}, Void.TYPE);
        } else if (topLayout != null) {
            topLayout.setShowSound(show);
        }
    }

    public void setSkipShown(boolean show) {
        if (PatchProxy.isSupport(new Object[]{new Byte(show ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 26587, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(show ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 26587, new Class[]{Boolean.TYPE}, Void.TYPE);
        } else if (topLayout != null) {
            topLayout.setShowSkip(show);
        }
    }

    public void setCloseShown(boolean show) {
        if (PatchProxy.isSupport(new Object[]{new Byte(show ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 26588, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(show ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 26588, new Class[]{Boolean.TYPE}, Void.TYPE);
        } else if (topLayout != null) {
            topLayout.setShowClose(show);
        }
    }

    /**
     * The tag selects which text slot of the top layout receives the text.
     */
    public void setText(String tag, CharSequence text) {
        if (PatchProxy.isSupport(new Object[]{tag, text}, this, changeQuickRedirect, false, 26589, new Class[]{String.class, CharSequence.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{tag, text}, this, changeQuickRedirect, false, 26589, new Class[]{String.class, CharSequence.class}, Void.TYPE);
        } else if (topLayout != null) {
            // String.valueOf turns a null tag into the string "null" rather than passing null on.
            topLayout.setText(String.valueOf(tag), text);
        }
    }

    public void setSkipEnabled(boolean enable) {
        if (PatchProxy.isSupport(new Object[]{new Byte(enable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 26590, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(enable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 26590, new Class[]{Boolean.TYPE}, Void.TYPE);
        } else if (topLayout != null) {
            topLayout.setSkipEnable(enable);
        }
    }

    public void show() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 26591, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 26591, new Class[0], Void.TYPE);
        } else if (topLayout != null) {
            topLayout.show();
        }
    }

    public void hide() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 26592, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 26592, new Class[0], Void.TYPE);
        } else if (topLayout != null) {
            topLayout.hide();
        }
    }

    /**
     * Forwards teardown to the view but keeps the reference and the initialized flag, so later
     * calls still reach the destroyed view.
     */
    public void destroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 26593, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 26593, new Class[0], Void.TYPE);
        } else if (topLayout != null) {
            topLayout.destroy();
        }
    }

    public void setListener(TopLayoutListener listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, false, 26594, new Class[]{TopLayoutListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, false, 26594, new Class[]{TopLayoutListener.class}, Void.TYPE);
        } else if (topLayout != null) {
            topLayout.setListener(listener);
        }
    }

    /**
     * Unlike the void methods, this one returns the patched result when a patch handles it.
     */
    public View getCloseButton() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 26595, new Class[0], View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 26595, new Class[0], View.class);
        }
        if (topLayout != null) {
            return topLayout.getCloseButton();
        }
        // Callers must handle null, returned both before init() and when no top bar view exists.
        return null;
    }

    /**
     * The value is boxed as a Float for the patch dispatcher and is passed on unchanged otherwise,
     * with no range check here.
     */
    public void setCloseButtonAlpha(float alpha) {
        if (PatchProxy.isSupport(new Object[]{new Float(alpha)}, this, changeQuickRedirect, false, 26596, new Class[]{Float.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Float(alpha)}, this, changeQuickRedirect, false, 26596, new Class[]{Float.TYPE}, Void.TYPE);
        } else if (topLayout != null) {
            topLayout.setCloseButtonAlpha(alpha);
        }
    }

    /**
     * Delegates reset to the view and does not touch the initialized flag, so init() will not look
     * the view up again.
     */
    public void reset() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 26597, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 26597, new Class[0], Void.TYPE);
        } else if (topLayout != null) {
            topLayout.reset();
        }
    }

}
