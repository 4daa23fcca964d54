package com.tt.miniapp.jsbridge;

import com.tt.miniapp.AppbrandApplicationImpl;
import com.tt.miniapp.AppbrandServiceManager;
import com.tt.miniapp.JsRuntime;

/** The running mini app's JS runtime: the game's is made by the factory its screen hands in. */
public class JsRuntimeManager extends AppbrandServiceManager.ServiceBase {
    private volatile JsRuntime currentRuntime;

    protected JsRuntimeManager(AppbrandApplicationImpl app) {
        super(app);
    }

    /** Makes the game's runtime for the running app, which becomes the current one. */
    public synchronized void initTMGRuntime(RuntimeFactory factory) {
        currentRuntime = factory.createJsRuntime(new JsRuntimeConfig(mApp.getAppInfo()));
    }

    /** Null until a runtime was made. */
    public JsRuntime getCurrentRuntime() {
        return currentRuntime;
    }

    public interface RuntimeFactory {
        JsRuntime createJsRuntime(JsRuntimeConfig config);
    }
}
