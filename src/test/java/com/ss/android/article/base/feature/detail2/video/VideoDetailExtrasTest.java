package com.ss.android.article.base.feature.detail2.video;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.ss.android.article.base.feature.UserRun;
import com.ss.android.article.calendar.ArticleApplication;
import com.ss.android.article.calendar.launch.LaunchRunner;
import com.ss.android.detail.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSurfaceView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(LaunchRunner.class)
@Config(application = ArticleApplication.class, qualifiers = "+h1000dp")
public class VideoDetailExtrasTest extends UserRun {
    /**
     * In full screen a drag up on the left half brightens, one down on the right half lowers the
     * volume, a sideways one seeks, each with its overlay; played to its end, the video's cover offers
     * the share targets and replay.
     */
    @Test
    public void fullScreenDragsShowTheirOverlaysAndTheEndCoverOffersShareAndReplay() {
        Activity video = openVideo();
        View player = video.findViewById(R.id.top_video_holder);
        player.findViewById(R.id.video_traffic_continue_play_btn).performClick();
        SurfaceView surface = VideoDetailTest.find(player, SurfaceView.class);
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(surface).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks())) {
            callback.surfaceCreated(holder);
        }
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        player.findViewById(R.id.video_full_screen).performClick();
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        View screen = (View) surface.getParent();

        assertEquals("100%", drag(screen, 0.3f, 0.5f, 0.3f, 0.3f, R.id.tv_brightness));
        assertEquals("0%", drag(screen, 0.7f, 0.5f, 0.7f, 0.6f, R.id.tv_volume));
        assertEquals("00:03 / 00:03", drag(screen, 0.3f, 0.5f, 0.6f, 0.5f, R.id.tv_current, R.id.tv_duration));

        UserRun.idle();
        View cover = player.findViewById(R.id.finish_info_layout);
        assertEquals(View.VISIBLE, cover.getVisibility());
        List<String> words = new ArrayList<>();
        texts(cover, words);
        assertEquals("[分享到, 朋友圈, 微信, 重播]", words.toString());
    }

    /** Tapping a comment that has replies opens its replies over the video; the close text shuts them. */
    @Test
    public void aCommentWithRepliesOpensItsRepliesOverTheVideo() throws InterruptedException {
        Activity video = openVideo();
        View list = video.findViewById(R.id.bottom_listview);
        ((View) findText(list, "我们这儿冬至吃羊肉汤。").getParent().getParent()).performClick();
        View page = video.findViewById(R.id.page_container);
        View reply = null;
        for (int i = 0; i < 200 && reply == null; i++) { // the replies come from the server: the app's clock goes as fast as the answer
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(100);
            reply = page == null ? null : findText(page, "羊肉汤配烧饼，绝了。");
            page = video.findViewById(R.id.page_container);
        }
        View replies = (View) page.getParent();
        assertEquals("回复", ((TextView) replies.findViewById(R.id.title)).getText().toString());
        View row = (View) reply.getParent().getParent();
        assertEquals("北方人", ((TextView) row.findViewById(R.id.ss_user)).getText().toString());

        replies.findViewById(R.id.right_text).performClick();
        UserRun.idle();
        assertTrue(video.findViewById(R.id.page_container) == null || !video.findViewById(R.id.page_container).isShown());
    }

    private static Activity openVideo() {
        UserRun.startApp();
        return VideoDetailTest.newestVideo();
    }

    private static String drag(View v, float x0, float y0, float x1, float y1, int... ids) {
        int w = v.getWidth();
        int h = v.getHeight();
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0 * w, y0 * h, 0));
        for (int i = 1; i <= 5; i++) {
            float f = i / 5f;
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, (x0 + (x1 - x0) * f) * w, (y0 + (y1 - y0) * f) * h, 0));
        }
        Dialog overlay = ShadowDialog.getLatestDialog();
        assertTrue(overlay.isShowing());
        StringBuilder text = new StringBuilder();
        for (int id : ids) {
            text.append(((TextView) overlay.findViewById(id)).getText());
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, x1 * w, y1 * h, 0));
        return text.toString();
    }

    private static TextView findText(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) {
            return (TextView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The words a user sees on the view: its shown texts, in order. */
    private static void texts(View v, List<String> out) {
        if (!v.isShown()) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.add(((TextView) v).getText().toString());
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                texts(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }
}
