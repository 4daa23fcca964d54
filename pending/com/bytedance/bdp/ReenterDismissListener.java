/*
 * Reacts to the reenter dialog closing: it hands its stored dismiss callback to ReenterHelper,
 * then submits a ReenterHelper2 task with the activity and recreate flag to the scheduled thread
 * pool.
 */
package com.bytedance.bdp;

import android.support.v4.app.FragmentActivity;

import com.tt.miniapp.guide.reenter.ReenterDialog;

public final class ReenterDismissListener implements ReenterDialog.OnDismissListener {

  final Runnable dismissCallback;
  final FragmentActivity activity;
  final boolean recreate;

  ReenterDismissListener(Runnable dismissCallback, FragmentActivity activity, boolean recreate) {
    this.dismissCallback = dismissCallback;
    this.activity = activity;
    this.recreate = recreate;
  }

  @Override
  public void onDismiss() {
    // The dismiss callback is passed on before the background task is queued.
    ReenterHelper.runDismissCallback(this.dismissCallback);
    ThreadUtils.execute(
        new ReenterHelper2(activity, recreate),
        ThreadPools.scheduledExecutor(),
        true
    );
  }
}
