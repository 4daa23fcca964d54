/*
 * Runs an AsyncTask whose onPreExecute does the tree walk through ViewDepthUtils.dfs and whose
 * doInBackground only hands that number on. Its onPostExecute turns the number into a log line
 * and, when showToast is set, a short toast prefixed with activityName. A view that has already
 * been collected leaves the depth at -1, which onPostExecute treats as nothing to report. Depths
 * above 19 get an extra warning in the message.
 */
package com.ss.android.article.base.utils;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import com.bytedance.common.utility.Logger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;

/**
 * Measures the depth of a decor view on the main thread, then reports it. The view is held weakly
 * so this runnable does not keep it alive.
 */
public final class ViewDepthCheckRunnable implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Label placed at the start of each reported message.
     */
    final String activityName;
    final Context context;
    final WeakReference<View> decorViewRef;
    /**
     * When false, the result is only logged, never toasted.
     */
    final boolean showToast;

    /**
     * Package-private. The context is held for dfs and for the toast, while the decor view is held
     * only through the weak reference.
     */
    ViewDepthCheckRunnable(WeakReference<View> decorViewRef, Context context, String activityName, boolean showToast) {
        this.decorViewRef = decorViewRef;
        this.context = context;
        this.activityName = activityName;
        this.showToast = showToast;
    }

    public void run() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 42053, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 42053, new Class[0], Void.TYPE);
        } else {
            new AsyncTask<Void, Void, Integer>() {
                public static ChangeQuickRedirect changeQuickRedirect;
                // -1 marks an unmeasured depth, and it stays -1 if the weak reference has been
                // cleared.
                private int measuredDepth = -1;

                // The walk happens here rather than in doInBackground, because onPreExecute runs
                // on the thread that calls execute, before the background step.
                public void onPreExecute() {
                    View view = ViewDepthCheckRunnable.this.decorViewRef.get();
                    if (view != null) {
                        // The root counts as depth 1, so a decor view with a single leaf child
                        // yields 2.
                        measuredDepth = ViewDepthUtils.dfs(ViewDepthCheckRunnable.this.context, view, 1);
                    }
                }

                public Integer doInBackground(Void... params) {
                    if (PatchProxy.isSupport(new Object[]{params}, this, changeQuickRedirect, false, 42054, new Class[]{Void[].class}, Integer.class)) {
                        return (Integer) PatchProxy.accessDispatch(new Object[]{params}, this, changeQuickRedirect, false, 42054, new Class[]{Void[].class}, Integer.class);
                    }
                    // There is no background work here; the precomputed depth is returned as is.
                    return Integer.valueOf(measuredDepth);
                }

                public void onPostExecute(Integer depth) {
                    if (PatchProxy.isSupport(new Object[]{depth}, this, changeQuickRedirect, false, 42055, new Class[]{Integer.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{depth}, this, changeQuickRedirect, false, 42055, new Class[]{Integer.class}, Void.TYPE);
                        return;
                    }
                    super.onPostExecute(depth);
                    // A null context or an unmeasured depth of -1 ends here with no output.
                    if (ViewDepthCheckRunnable.this.context != null && depth.intValue() >= 0) {
                        // This threshold matches the leaf check in ViewDepthUtils; a depth of 20
                        // or more adds the StackOverflowError warning.
                        if (depth.intValue() > 19) {
                            String message = ViewDepthCheckRunnable.this.activityName + ", View depth: " + depth + ", May cause StackOverflowError!!!";
                            if (ViewDepthCheckRunnable.this.showToast) {
                                Toast.makeText(ViewDepthCheckRunnable.this.context, message, 0).show();
                            }
                            Logger.d("ViewDepthUtils", message);
                            return;
                        }
                        String message = ViewDepthCheckRunnable.this.activityName + ", View depth: " + depth;
                        if (ViewDepthCheckRunnable.this.showToast) {
                            Toast.makeText(ViewDepthCheckRunnable.this.context, message, 0).show();
                        }
                        Logger.d("ViewDepthUtils", message);
                    }
                }
            }.execute(new Void[0]);
        }
    }
}
