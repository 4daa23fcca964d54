/*
 * A Runnable that dismisses the PreEditManager's loading dialog, so the dismissal can be posted to
 * a handler or thread.
 */
package com.bytedance.bdp;

public class DismissTask implements Runnable {
    final PreEditManager holder;

    DismissTask(PreEditManager holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        holder.loadingDialog.dismiss();
    }
}
