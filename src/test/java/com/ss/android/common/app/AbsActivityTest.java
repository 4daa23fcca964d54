package com.ss.android.common.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The screens' base: registered monitors follow the life cycle, and the app counts screens in front. */
@RunWith(RobolectricTestRunner.class)
public class AbsActivityTest {
    public static class Screen extends AbsActivity {
        @Override
        public void onCreate(Bundle savedInstanceState) {
            setTheme(com.ss.android.common.R.style.Theme_Light_NoActionBar);
            super.onCreate(savedInstanceState);
        }
    }

    @Test
    public void monitorsFollowTheLifeCycleAndForegroundCountReturns() {
        final List<String> calls = new ArrayList<>();
        LifeCycleMonitor monitor = new LifeCycleMonitor.Stub() {
            @Override
            public void onResume() {
                calls.add("resume");
            }

            @Override
            public void onPause() {
                calls.add("pause");
            }

            @Override
            public void onStop() {
                calls.add("stop");
            }

            @Override
            public void onDestroy() {
                calls.add("destroy");
            }
        };
        int before = AppHooks.mForegroundActivityNum;
        ActivityController<Screen> controller = Robolectric.buildActivity(Screen.class).create();
        Screen screen = controller.get();
        screen.registerLifeCycleMonitor(monitor);

        controller.start().resume();
        assertEquals(before + 1, AppHooks.mForegroundActivityNum);
        assertTrue(screen.isActive());

        controller.pause().stop();
        assertEquals(before, AppHooks.mForegroundActivityNum);
        assertFalse(screen.isActive());

        controller.destroy();
        assertFalse(screen.isViewValid());
        assertEquals(Arrays.asList("resume", "pause", "stop", "destroy"), calls);
    }
}
