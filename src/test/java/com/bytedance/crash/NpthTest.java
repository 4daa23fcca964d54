package com.bytedance.crash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NpthTest {
    @Test
    public void uncaughtExceptionReachesRegisteredJavaCallback() throws Exception {
        Npth.init(RuntimeEnvironment.getApplication(), null);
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
}
