package com.bytedance.bdp;

import com.he.HeliumApp;
import com.tt.miniapphost.AppBrandLogger;

/**
 * The state of the game engine's run: paused with its screen, its first frame, the game rendered,
 * and script errors after that.
 */
public class HeliumRuntimeController {
    private static final String TAG = "HeliumRuntimeCtrl";

    private final HeliumApp heliumApp;
    private volatile boolean paused;
    private volatile boolean firstFrame;
    private volatile boolean rendered;
    private volatile int scriptErrors;

    public HeliumRuntimeController(HeliumApp heliumApp) {
        this.heliumApp = heliumApp;
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    public void onFirstFrame() {
        firstFrame = true;
    }

    public void onGameRendered() {
        rendered = true;
        AppBrandLogger.i(TAG, "game rendered", heliumApp.uuid, "paused", paused);
    }

    /** An uncaught script error: logged with how far the game had come. */
    public void onScriptError() {
        scriptErrors++;
        AppBrandLogger.e(TAG, "script error", scriptErrors, "firstFrame", firstFrame, "rendered", rendered);
    }
}
