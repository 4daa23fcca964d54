package com.tt.miniapphost;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.tt.miniapphost.placeholder.MiniappTabFloatStyleHostStackActivity1;
import com.tt.miniapphost.placeholder.MiniappTabHostStackActivity0;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The resumed host activity is the runtime's current activity until another is resumed or it is destroyed. */
@RunWith(RobolectricTestRunner.class)
public class MiniappHostBaseTest {

    @Test
    public void resumedHostIsCurrentUntilDestroyed() {
        ActivityController<MiniappTabHostStackActivity0> first = Robolectric.buildActivity(MiniappTabHostStackActivity0.class).setup();
        assertSame(first.get(), AppbrandContext.getInst().getCurrentActivity());

        ActivityController<MiniappTabFloatStyleHostStackActivity1> second = Robolectric.buildActivity(MiniappTabFloatStyleHostStackActivity1.class).setup();
        assertSame(second.get(), AppbrandContext.getInst().getCurrentActivity());

        // Destroying a host that is no longer in front leaves the current one alone.
        first.pause().stop().destroy();
        assertSame(second.get(), AppbrandContext.getInst().getCurrentActivity());

        second.pause().stop().destroy();
        assertNull(AppbrandContext.getInst().getCurrentActivity());
    }
}
