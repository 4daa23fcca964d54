package com.ss.android.article.common.module.manager;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ModuleManagerTest {
    /** A module that nobody registers and that has no implementation to load. */
    public interface ICounterDepend {
        long getCount();

        float getRatio();
    }

    /** getModule answers a module it can't load with a stand-in that returns zeros. */
    @Test
    public void aMissingModuleAnswersZeroForALongAndAFloat() {
        ICounterDepend depend = ModuleManager.getModule(ICounterDepend.class);

        assertEquals(0L, depend.getCount());
        assertEquals(0f, depend.getRatio(), 0f);
    }
}
