/*
 * Turns a snapshot of a MiniGameActivity into the background of its cover view. run takes the
 * snapshot on whatever thread executes this task, wraps it in a BitmapDrawable, and posts the view
 * update to the main thread. A null snapshot ends the task with nothing posted.
 */
package com.bytedance.bdp;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class BackgroundImageUpdater implements AsyncTask2 {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Activity supplying the snapshot, its resources and the cover view; it is read again on the
     * main thread when the posted work runs.
     */
    final MiniGameActivity target;

    @Override
    public void run() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3123, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3123, new Class[0], Void.TYPE);
            return;
        }
        Bitmap bitmap = this.target.getSnapshot();
        if (bitmap != null) {
            // Built with the activity's resources so the drawable's density matches the screen;
            // only this final drawable is captured by the posted Runnable.
            final BitmapDrawable drawable = new BitmapDrawable(this.target.activity.getResources(), bitmap);
            ThreadUtils.postOnMain(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3124, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3124, new Class[0], Void.TYPE);
                    } else if (!BackgroundImageUpdater.this.target.resumed) {
                        // resumed is checked when the posted work runs on the main thread, not
                        // when the snapshot was taken, so an activity resumed in between never
                        // shows the cover.
                        BackgroundImageUpdater.this.target.coverView.setBackground(drawable);
                        BackgroundImageUpdater.this.target.coverView.setVisibility(0);
                    }
                }
            }, true);
        }
    }

    BackgroundImageUpdater(MiniGameActivity gameActivity) {
        this.target = gameActivity;
    }
}
