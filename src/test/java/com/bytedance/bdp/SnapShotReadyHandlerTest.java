package com.bytedance.bdp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.tt.miniapp.AppbrandApplicationImpl;
import com.tt.miniapp.util.RenderSnapShotManager;
import com.tt.miniapp.webbridge.WebBridge;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.Map;

/** The page's script reports its render snapshot shown ("snapshotReady", through the web bridge); the app's snapshot manager then knows it. */
@RunWith(RobolectricTestRunner.class)
public class SnapShotReadyHandlerTest {
    @After
    public void tearDown() throws Exception {
        Field managerField = AppbrandApplicationImpl.class.getDeclaredField("serviceManager");
        managerField.setAccessible(true);
        Object manager = managerField.get(AppbrandApplicationImpl.getInst());
        Field servicesField = manager.getClass().getDeclaredField("services");
        servicesField.setAccessible(true);
        ((Map<?, ?>) servicesField.get(manager)).remove(RenderSnapShotManager.class);
    }

    @Test
    public void snapshotReadyMarksTheSnapshotShown() {
        RenderSnapShotManager snapShots = AppbrandApplicationImpl.getInst().getService(RenderSnapShotManager.class);
        assertFalse(snapShots.isSnapShotReady());

        assertEquals("", new WebBridge(AppbrandApplicationImpl.getInst(), null).invoke("snapshotReady", "{}", 3));
        assertTrue(snapShots.isSnapShotReady());
    }
}
