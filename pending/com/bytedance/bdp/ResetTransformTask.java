package com.bytedance.bdp;

public final class ResetTransformTask implements Runnable {
    final BaseViewController target;

    ResetTransformTask(BaseViewController target) {
        this.target = target;
    }

    @Override
    public void run() {
        // Calls reset on the target with all four values set to zero.
        target.reset(0.0F, 0.0F, 0.0F, 0.0F);
    }
}
