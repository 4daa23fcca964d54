package com.tt.miniapp.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.tt.miniapp.AppbrandApplicationImpl;
import com.tt.miniapp.manager.foreground.ForeBackgroundListener;
import com.tt.miniapphost.placeholder.MiniappTabHostStackActivity0;
import com.tt.miniapphost.placeholder.MiniappTabHostStackActivity1;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ForeBackgroundManagerTest {
    @Test
    public void theAppGoesToTheBackOnlyWhenItsLastHostActivityStops() {
        ForeBackgroundManager manager = AppbrandApplicationImpl.getInst().getForeBackgroundManager();
        final List<String> events = new ArrayList<>();
        ForeBackgroundListener listener = new ForeBackgroundListener() {
            @Override
            public void onForeground() {
                events.add("fore");
            }

            @Override
            public void onBackground() {
                events.add("back");
            }
        };
        manager.registerForeBackgroundListener(listener);

        ActivityController<MiniappTabHostStackActivity0> first = Robolectric.buildActivity(MiniappTabHostStackActivity0.class).setup();
        ActivityController<MiniappTabHostStackActivity1> second = Robolectric.buildActivity(MiniappTabHostStackActivity1.class).setup();
        assertFalse(manager.isBackground());
        first.pause().stop().destroy();
        assertFalse(manager.isBackground());
        second.pause().stop().destroy();
        assertTrue(manager.isBackground());
        manager.unregisterListener(listener);

        assertEquals("[fore, back]", events.toString());
    }
}
