/*
 * Ties a Helium game runtime to its MiniGameActivity. The constructor registers this object as the
 * app's setup-error handler and first-paint listener, and through a static setter as the uncaught
 * script error handler. A script error is logged and passed to the runtime controller. A setup
 * error sends a run-error event and raises the Helium init error code. First paint marks the
 * launch done across the activity and its test, timing, scheduling and route services, then hides
 * the loading view on the UI thread.
 */
package com.bytedance.bdp;

import android.os.Build;

import com.he.HeliumApp;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.tt.miniapp.autotest.AutoTestManager;
import com.tt.miniapp.game.more.MoreGameManager;
import com.tt.miniapp.launchschedule.LaunchScheduler;
import com.tt.miniapp.report.TimeLogger;
import com.tt.miniapp.route.RouteEventCtrl;
import com.tt.miniapp.util.ErrorLogger;
import com.tt.miniapphost.entity.AppInfoEntity;

public class GameLaunchCallback implements HeliumApp.ScriptErrorHandler, HeliumApp.SetupErrorHandler, Runnable
{
    public static ChangeQuickRedirect changeQuickRedirect;
    final MiniGameActivity launcher;
    
    GameLaunchCallback(final MiniGameActivity launcher, final HeliumApp heliumApp) {
        this.launcher = launcher;
        // The setup-error handler and first-paint listener are set on this heliumApp instance,
        // while the script error handler goes through a static setter on HeliumApp.
        heliumApp.setSetupErrorHandler((HeliumApp.SetupErrorHandler)this);
        heliumApp.setFirstPaintListener(this);
        HeliumApp.setUncaughtExceptionHandler((HeliumApp.ScriptErrorHandler)this);
    }
    
    @Override
    public void handle(final String s) {
        if (PatchProxy.isSupport(new Object[] { s }, (Object)this, GameLaunchCallback.changeQuickRedirect, false, 4046, new Class[] { String.class }, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[] { s }, (Object)this, GameLaunchCallback.changeQuickRedirect, false, 4046, new Class[] { String.class }, Void.TYPE);
            return;
        }
        // The message is prefixed with "uncaughtExceptionHandler " and logged with
        // "unCaughtScriptError" as the second argument before the runtime controller is told.
        ErrorLogger.getInstance().log("uncaughtExceptionHandler " + s, "unCaughtScriptError");
        this.launcher.runtimeController.onScriptError();
    }
    
    @Override
    public void onSetupError() {
        if (PatchProxy.isSupport(new Object[0], (Object)this, GameLaunchCallback.changeQuickRedirect, false, 4044, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], (Object)this, GameLaunchCallback.changeQuickRedirect, false, 4044, new Class[0], Void.TYPE);
            return;
        }
        // device_identify joins brand and model with a dash, so brand B and model M give "B-M";
        // the model is also sent on its own.
        new EventBuilder("mp_game_run_error").addParam("device_identify", Build.BRAND + "-" + Build.MODEL).addParam("device_model", Build.MODEL).addParam("error_msg", "onSetupError").send();
        // The numeric code of HELIUM_INIT_ERROR is handed to the launch error handler after the
        // event is sent.
        GameLaunchErrorHandler.handleError(ErrorCode.CacheErrorCode.HELIUM_INIT_ERROR.getCode());
    }
    
    // Called by Helium on the first painted frame of the game
    @Override
    public void run() {
        if (PatchProxy.isSupport(new Object[0], (Object)this, GameLaunchCallback.changeQuickRedirect, false, 4045, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], (Object)this, GameLaunchCallback.changeQuickRedirect, false, 4045, new Class[0], Void.TYPE);
            return;
        }
        // firstFrameArrived is set before any of the services below are told about first paint.
        this.launcher.firstFrameArrived = true;
        MiniGameActivity.cancelLocalTestTimeout(this.launcher);
        this.launcher.appContext.getService(AutoTestManager.class).addEvent("stopLaunchTime");
        this.launcher.appContext.getService(AutoTestManager.class).endAutoTest();
        this.launcher.appContext.getService(TimeLogger.class).logTimeDuration("TTAppbrandGameActivity_doraFirstFrame");
        MiniGameActivity.cancelLocalTestTimeout(this.launcher);
        // LaunchScheduler hears of first paint before onHostReady and before the launch is
        // recorded and reported.
        this.launcher.appContext.getService(LaunchScheduler.class).onFirstPaint();
        this.launcher.onHostReady();
        final AppInfoEntity appInfo = this.launcher.appContext.getAppInfo();
        CrossProcessDataProvider2.recordLaunch(appInfo, appInfo.isGame(), this.launcher.getLaunchInfo());
        // The time is set after recordLaunch and just before reportLaunchSuccess.
        this.launcher.firstPaintTime = System.currentTimeMillis();
        MiniGameActivity.reportLaunchSuccess(this.launcher);
        final RouteEventCtrl routeEventCtrl = this.launcher.appContext.getRouteEventCtrl();
        // Route control may be absent, in which case the route first-paint notice is skipped.
        if (routeEventCtrl != null) {
            routeEventCtrl.onFirstPaint();
        }
        this.launcher.runtimeController.onFirstFrame();
        // Hiding the loading view is posted to the activity's UI thread; with no activity it is
        // skipped, but MoreGameManager below still runs.
        if (this.launcher.activity != null) {
            this.launcher.activity.runOnUiThread(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;
                
                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], (Object)this, changeQuickRedirect, false, 4047, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], (Object)this, changeQuickRedirect, false, 4047, new Class[0], Void.TYPE);
                        return;
                    }
                    GameLaunchCallback.this.launcher.hideLoadingView();
                }
            });
        }
        MoreGameManager.inst().initOnGameFirstPaint();
    }
}
