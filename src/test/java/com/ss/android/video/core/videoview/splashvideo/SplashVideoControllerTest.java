package com.ss.android.video.core.videoview.splashvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Message;
import android.widget.FrameLayout;

import com.ss.android.article.base.feature.video.ISplashVideoController;
import com.ss.android.article.calendar.ArticleApplication;
import com.ss.android.article.calendar.launch.LaunchRunner;
import com.ss.android.mine.BaseSettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** The splash video refuses a video without id or file; a skip reports how far the player got; a destroyed screen drops the player's messages. */
@RunWith(LaunchRunner.class)
@Config(application = ArticleApplication.class)
public class SplashVideoControllerTest {
    private final List<String> mEvents = new ArrayList<>();

    private final ISplashVideoController.ISplashAdListener mListener = new ISplashVideoController.ISplashAdListener() {
        public void onError(long time, int percent) { mEvents.add("error " + percent); }
        public void onTimeOut() { mEvents.add("timeout"); }
        public void onComplete(long time, int percent) { mEvents.add("complete " + percent); }
        public void onSkip(long time, int percent) { mEvents.add("skip " + percent); }
        public void onVideoClick(long time, int percent) { mEvents.add("click " + percent); }
    };

    private static Message msg(int what, Object obj) {
        Message m = Message.obtain();
        m.what = what;
        m.obj = obj;
        return m;
    }

    @Test
    public void skipReportsThePlayersPositionUntilTheScreenIsGone() {
        ActivityController<BaseSettingActivity> screen = Robolectric.buildActivity(BaseSettingActivity.class).setup();
        FrameLayout root = new FrameLayout(screen.get());
        SplashVideoController controller = new SplashVideoController(screen.get(), root);
        controller.setSplashAdListener(mListener);

        assertFalse(controller.playSplashUrl("/sdcard/splash/a.mp4", "", "splash", "360p", 42L, 720, 1280,
                null, null, null, 0, true, true));
        assertTrue(controller.playSplashUrl("/sdcard/splash/a.mp4", "v42", "splash", "360p", 42L, 720, 1280,
                null, null, "{}", 0, true, true));

        controller.handleMsg(msg(108, 8000L));
        controller.handleMsg(msg(109, 2000L));
        controller.handleSplashSkipClick();
        controller.handleMsg(msg(109, "6000"));
        controller.handleMsg(msg(303, null));

        screen.pause().stop().destroy();
        controller.handleMsg(msg(303, null));
        assertEquals("[skip 25, error 25]", mEvents.toString());
    }
}
