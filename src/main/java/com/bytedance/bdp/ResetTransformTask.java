package com.bytedance.bdp;

public final class ResetTransformTask implements Runnable {
    final BaseViewController target;

    ResetTransformTask(BaseViewController target) {
        this.target = target;
    }

    @Override
    public void run() {
        // Squares all four corners of the target again.
        target.setCornerRadii(0.0F, 0.0F, 0.0F, 0.0F);
    }
}
