package com.bytedance.crash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.bytedance.crash.runtime.NpthHandlerThread;
import com.bytedance.crash.runtime.RuntimeContext;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class NpthTest {
    private static final ICommonParams PARAMS = new ICommonParams() {
        @Override
        public Map<String, Object> getCommonParams() {
            Map<String, Object> map = new HashMap<>();
            map.put("aid", 1);
            map.put("update_version_code", 2);
            map.put("version_code", 3);
            map.put("app_version", "1.0");
            map.put("channel", "local_test");
            return map;
        }

        @Override
        public List<String> getPatchInfo() {
            return null;
        }

        @Override
        public Map<String, Integer> getPluginInfo() {
            return null;
        }

        @Override
        public String getDeviceId() {
            return "4242";
        }

        @Override
        public long getUserId() {
            return 0;
        }

        @Override
        public String getSessionId() {
            return null;
        }
    };

    private Thread.UncaughtExceptionHandler previousHandler;
    private boolean wasInit;

    /**
     * The app's Application inits the SDK once per process: each test here starts from an SDK not
     * yet inited and no crash handler installed, and leaves both as it found them.
     */
    @Before
    public void notYetInited() throws Exception {
        previousHandler = Thread.getDefaultUncaughtExceptionHandler();
        wasInit = Npth.isInit();
        Thread.setDefaultUncaughtExceptionHandler(null);
        setInit(false);
        // Its background thread is made once per process: one an earlier test made has been quit with that test.
        Field handler = NpthHandlerThread.class.getDeclaredField("sDefaultHandler");
        handler.setAccessible(true);
        handler.set(null, null);
    }

    @After
    public void restore() throws Exception {
        Thread.setDefaultUncaughtExceptionHandler(previousHandler);
        setInit(wasInit);
    }

    private static void setInit(boolean value) throws Exception {
        Field init = Npth.class.getDeclaredField("sInit");
        init.setAccessible(true);
        init.setBoolean(null, value);
    }

    @Test
    public void uncaughtExceptionReachesRegisteredJavaCallback() throws Exception {
        Npth.init(RuntimeEnvironment.getApplication(), PARAMS);
        List<Object[]> seen = new ArrayList<>();
        Npth.registerCrashCallback((type, log, thread) -> seen.add(new Object[]{type, log, thread}), CrashType.JAVA);

        Thread worker = new Thread(() -> {
            throw new IllegalStateException("boom in worker");
        });
        worker.start();
        worker.join();

        assertEquals(1, seen.size());
        assertSame(CrashType.JAVA, seen.get(0)[0]);
        assertTrue(((String) seen.get(0)[1]).contains("boom in worker"));
        assertSame(worker, seen.get(0)[2]);
    }

    @Test
    public void initCollectsCommonParamsAndDeviceIdInBackground() throws Exception {
        Npth.init(RuntimeEnvironment.getApplication(), PARAMS);
        long deadline = System.currentTimeMillis() + 5000;
        while ((RuntimeContext.getInstance().read(System.currentTimeMillis()) == null
                || NpthBus.getSettingManager().getDeviceId() == null) && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
        }
        assertTrue(new String(RuntimeContext.getInstance().read(System.currentTimeMillis())).contains("local_test"));
        assertEquals("4242", NpthBus.getSettingManager().getDeviceId());
    }
}
