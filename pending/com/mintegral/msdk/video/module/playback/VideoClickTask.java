/*
 * Runnable that reaches through its click listener's presenter to show the video click view, then
 * calls the sound controller, both with fixed argument values.
 */
package com.mintegral.msdk.video.module.playback;

public final class VideoClickTask implements Runnable {
    /**
     * Supplies the presenter whose view and sound controller run() drives.
     */
    final ClickListener clickListener;

    VideoClickTask(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public final void run() {
        this.clickListener.presenter.videoView.showVideoClickView(
                -1);
        this.clickListener.presenter.soundController
                .soundOperate(
                        0, 2);
    }

}
