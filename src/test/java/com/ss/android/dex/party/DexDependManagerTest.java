package com.ss.android.dex.party;

import static org.junit.Assert.assertEquals;

import com.ss.android.newmedia.depend.DexDependAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app's dex inject finds the third-party dex manager by name and hands it the host adapter. */
@RunWith(RobolectricTestRunner.class)
public class DexDependManagerTest {

    @Test
    public void injectHandsHostAdapterToDexManager() throws Throwable {
        DexDependAdapter.inJect(RuntimeEnvironment.getApplication(), "weibo-key");

        assertEquals(32973, DexDependManager.inst().getWeiBoSSOReqCode());
    }
}
