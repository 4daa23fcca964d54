package com.bytedance.bdp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.tt.miniapp.view.swipeback.SwipeBackState;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The confirm dialog's answer: confirming closes the mini app's activity as closed by others; cancelling keeps it. */
@RunWith(RobolectricTestRunner.class)
public class SwipeBackDismissTest {
    private final ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();

    @After
    public void tearDown() {
        controller.destroy();
        SwipeBackState.closeType = null;
        SwipeBackState.isClosing = false;
    }

    @Test
    public void confirmClosesTheActivityAndCancelKeepsIt() {
        Activity activity = controller.get();
        SwipeBackDismissListener listener = new SwipeBackDismissListener(activity);

        listener.onCancel();
        assertFalse(activity.isFinishing());

        listener.onConfirm();
        assertTrue(activity.isFinishing());
        assertEquals("others", SwipeBackState.closeType);
        assertTrue(SwipeBackState.isClosing);
    }
}
