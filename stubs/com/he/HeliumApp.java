// Stand-in for the Helium game engine (com.he.HeliumApp: the JS/canvas engine, a native host program
// that is not rebuilt here). It keeps the engine's thread and monitor state so that the runtime's code
// runs; it draws nothing, so no frame is ever entered and the monitor counts no draw calls.
package com.he;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

public class HeliumApp {
    /** Wall-clock time of the last frame the engine entered; 0 while none was. */
    public volatile long enterFrameTimeMs;
    /** The engine's own thread, where work on the engine is posted. */
    public final Handler handler;

    private volatile boolean monitorOpen;
    private SetupErrorHandler setupErrorHandler;

    public HeliumApp(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("HeliumApp needs a context");
        }
        HandlerThread thread = new HandlerThread("helium");
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    public void setSetupErrorHandler(SetupErrorHandler handler) {
        setupErrorHandler = handler;
    }

    public void openMonitor() {
        monitorOpen = true;
    }

    /** The monitor's counters as JSON once openMonitor was called, else null. */
    public String getMonitorData() {
        return monitorOpen ? "{\"drawcall\":0}" : null;
    }

    public interface SetupErrorHandler {
        void onSetupError();
    }
}
