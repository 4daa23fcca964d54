// Stand-in for the Helium game engine (com.he.HeliumApp: the JS/canvas engine, a native host program
// that is not rebuilt here). It keeps the engine's thread and monitor state so that the runtime's code
// runs; it draws nothing: once it has a surface and a game script ran on its thread it enters one
// blank first frame (telling the first-paint listener), and the monitor counts no draw calls.
package com.he;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.SurfaceView;

import com.he.loader.Loader;

public class HeliumApp {
    /** Wall-clock time of the last frame the engine entered; 0 while none was. */
    public volatile long enterFrameTimeMs;
    /** The engine instance's native handle (what its native calls, such as recording, are given); 0 in this stand-in. */
    public long ptr;
    /** The engine's own thread, where work on the engine is posted. */
    public final Handler handler;

    /** Name of this engine instance. */
    public String uuid;
    /** Where the engine reads the game's scripts and files. */
    public Loader loader;
    /** Asked before the game opens the camera or microphone. */
    public MediaLoader mediaLoader;
    public boolean enable_inspect;
    public String remote_debug_url;

    private static ScriptErrorHandler scriptErrorHandler;
    /** The engine whose thread this is (each engine runs on its own thread). */
    private static final ThreadLocal<HeliumApp> engineOfThread = new ThreadLocal<>();
    private volatile boolean monitorOpen;
    private volatile boolean paused;
    private SurfaceView view;
    private SetupErrorHandler setupErrorHandler;
    private LoadSoInHostCallback loadSoInHostCallback;
    private Runnable firstPaintListener;
    private volatile boolean scriptRun;

    public HeliumApp(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("HeliumApp needs a context");
        }
        HandlerThread thread = new HandlerThread("helium");
        thread.start();
        handler = new Handler(thread.getLooper());
        handler.post(() -> engineOfThread.set(this));
    }

    public void setSetupErrorHandler(SetupErrorHandler handler) {
        setupErrorHandler = handler;
    }

    /** Engine errors of game scripts, for all engine instances. */
    public static void setUncaughtExceptionHandler(ScriptErrorHandler handler) {
        scriptErrorHandler = handler;
    }

    /** The host loads the engine's native libraries through this callback. */
    public void setLoadSoInHostCallback(LoadSoInHostCallback callback) {
        loadSoInHostCallback = callback;
    }

    /** Told on the engine's thread when the engine paints the game's first frame. */
    public void setFirstPaintListener(Runnable listener) {
        firstPaintListener = listener;
    }

    /** The surface the engine draws the game on. */
    public void addView(SurfaceView surfaceView) {
        view = surfaceView;
        requestFrame();
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
        requestFrame();
    }

    /** Told by the engine's JS binding that a script ran on the calling thread; that thread's engine draws it. */
    public static void onScriptRun() {
        HeliumApp app = engineOfThread.get();
        if (app != null) {
            app.scriptRun = true;
            app.requestFrame();
        }
    }

    /**
     * Enters a frame on the engine's thread once the engine runs with a surface and a script ran;
     * nothing is drawn, so only the first (blank) frame is entered, and the first-paint listener is told.
     */
    private void requestFrame() {
        handler.post(() -> {
            if (enterFrameTimeMs != 0 || paused || view == null || !scriptRun) {
                return;
            }
            enterFrameTimeMs = System.currentTimeMillis();
            if (firstPaintListener != null) {
                firstPaintListener.run();
            }
        });
    }

    /**
     * The last frame of the surface, read in the given mode; this stand-in draws nothing, so the frame
     * is blank (null before a laid-out surface was added).
     */
    public Bitmap screenshot(int mode) {
        SurfaceView surface = view;
        if (surface == null || surface.getWidth() <= 0 || surface.getHeight() <= 0) {
            return null;
        }
        return Bitmap.createBitmap(surface.getWidth(), surface.getHeight(), Bitmap.Config.ARGB_8888);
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

    public interface ScriptErrorHandler {
        void handle(String error);
    }

    public interface LoadSoInHostCallback {
        void loadSoInHost(String name, LoadSoCallback callback);
    }

    public interface LoadSoCallback {
    }
}
