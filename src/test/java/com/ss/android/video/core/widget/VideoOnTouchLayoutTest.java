package com.ss.android.video.core.widget;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** A full-screen drag seeks from where the video is, by the distance dragged. */
@RunWith(RobolectricTestRunner.class)
public class VideoOnTouchLayoutTest {
    private final List<Long> mSeeks = new ArrayList<>();

    private final VideoOnTouchLayout.IVideoOnTouchCallback mCallback = new VideoOnTouchLayout.IVideoOnTouchCallback() {
        public boolean shouldInterceptTouch() { return false; }
        public void handleOnTouchDown(View view, boolean isClick) { }
        public void handleOnTouchUp(long time) { mSeeks.add(time); }
        public void handleOnTouchMove() { }
    };

    private static void lift(View view) {
        long now = SystemClock.uptimeMillis();
        MotionEvent up = MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 0, 0, 0);
        view.dispatchTouchEvent(up);
        up.recycle();
    }

    @Test
    public void dragSeeksFromTheCurrentPositionByTheDraggedDistance() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View view = new View(activity);
        VideoOnTouchLayout touch = new VideoOnTouchLayout(mCallback);
        touch.addTouchListenerOnView(view);

        // 25 px forward at 10 s of 60 s, then 10 px more: 10000 + 2500 + 1000.
        touch.changeProgress(activity, 25, true, 10000, 60000, null);
        touch.changeProgress(activity, 10, true, 10000, 60000, null);
        lift(view);
        touch.dismissTouchProgress();

        // A new drag starts from the position the video is at now.
        touch.changeProgress(activity, 20, false, 40000, 60000, null);
        lift(view);
        touch.dismissTouchProgress();

        assertEquals("[13500, 38000]", mSeeks.toString());
    }
}
