/*
 * A Runnable that passes the owning AlertController2's listView and two views to
 * AlertController2.access$7100. The views are fixed at construction, so the task uses the same
 * pair no matter how late it runs.
 */
package com.bytedance.bdp;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class SwapViewsTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    final AlertController2 owner;
    final View first;
    final View second;

    SwapViewsTask(AlertController2 owner, View first, View second) {
        this.owner = owner;
        this.first = first;
        this.second = second;
    }

    @Override
    public void run() {
        // If a Robust patch is installed for this method, it runs in place of the body below and
        // the helper call is skipped.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6488, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6488, new Class[0], Void.TYPE);
            return;
        }
        AlertController2.access$7100(this.owner.listView, this.first, this.second);
    }
}
