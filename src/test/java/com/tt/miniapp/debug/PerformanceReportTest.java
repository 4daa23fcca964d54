package com.tt.miniapp.debug;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.tt.miniapp.AppbrandApplicationImpl;
import com.tt.miniapp.monitor.MonitorHandler;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;

/** The game's performance report (vConsole): its monitors are sampled once every interval until the report is cancelled. */
@RunWith(RobolectricTestRunner.class)
public class PerformanceReportTest {
    private final PerformanceService service = new PerformanceService(AppbrandApplicationImpl.getInst());

    @After
    public void tearDown() {
        service.cancelReportPerformance();
        MonitorHandler.setMonitorInterval(5000L);
        service.getMonitorHandler().getLooper().quit();
    }

    @Test
    public void monitorsAreSampledEachIntervalUntilCancelled() {
        final int[] samples = {0};
        MonitorHandler handler = service.getMonitorHandler();
        handler.addMonitor(() -> samples[0]++);
        MonitorHandler.setMonitorInterval(1000L);
        ShadowLooper looper = shadowOf(handler.getLooper());

        service.reportPerformance();
        service.reportPerformance();
        looper.idle();
        assertEquals(1, samples[0]);
        looper.idleFor(Duration.ofMillis(2000));
        assertEquals(3, samples[0]);

        service.cancelReportPerformance();
        looper.idleFor(Duration.ofMillis(5000));
        assertEquals(3, samples[0]);
    }
}
