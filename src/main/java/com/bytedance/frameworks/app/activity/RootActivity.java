/*
 * Base AppCompat activity that lets AutoLayoutHelper build views during inflation and falls back
 * to the framework when the helper returns null. It also offers a lazily created main-thread
 * Handler. Work can be posted to the decor view's queue.
 */
package com.bytedance.frameworks.app.activity;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.util.AttributeSet;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import im.quar.autolayout.utils.AutoLayoutHelper;

public abstract class RootActivity extends AppCompatActivity {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Marked volatile so that the double-checked creation in getHandler shows other threads a
     * fully built Handler.
     */
    private volatile Handler mHandler;

    public View onCreateView(String name, Context context, AttributeSet attributeSet) {
        if (PatchProxy.isSupport(new Object[]{name, context, attributeSet}, this, changeQuickRedirect, false, 11259, new Class[]{String.class, Context.class, AttributeSet.class},
                View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{name, context, attributeSet}, this, changeQuickRedirect, false, 11259, new Class[]{String.class, Context.class, AttributeSet.class}, View.class);
        }
        View createAutoLayoutView = AutoLayoutHelper.createAutoLayoutView(name, context, attributeSet);
        return createAutoLayoutView == null ? super.onCreateView(name, context, attributeSet) : createAutoLayoutView;
    }

    public Handler getHandler() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11260, new Class[0], Handler.class)) {
            return (Handler) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 11260, new Class[0], Handler.class);
        }
        // The outer check avoids locking once the Handler exists; the inner check stops two
        // threads that both saw null from each creating one.
        if (this.mHandler == null) {
            synchronized (this) {
                if (this.mHandler == null) {
                    // Bound to the main looper, so posted work runs on the UI thread even when
                    // getHandler is first called from a background thread.
                    this.mHandler = new Handler(Looper.getMainLooper());
                }
            }
        }
        return this.mHandler;
    }

    public Context getContext() {
        return this;
    }

    public void delayLoad(Runnable runnable) {
        if (PatchProxy.isSupport(new Object[]{runnable}, this, changeQuickRedirect, false, 11261, new Class[]{Runnable.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{runnable}, this, changeQuickRedirect, false, 11261, new Class[]{Runnable.class}, Void.TYPE);
        } else {
            // View.post queues the runnable for the UI thread, and if the decor view is not yet
            // attached it is held until attachment, so it never runs inside the current call.
            getWindow().getDecorView().post(runnable);
        }
    }
}
