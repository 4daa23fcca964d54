/*
 * Runs one mini game inside a host FragmentActivity. ConfirmHandler passes the activity's
 * lifecycle here, and onCreate builds a layered root layout around a SurfaceView and creates the
 * HeliumApp engine. The surface and the JS runtime factory are attached at once, or in
 * onRemoteDebugOpen when remote debugging is on. Once install succeeds, startSmallGame loads
 * game.js into the TMGRuntime; its success path wires monitors, the debug console, anti-addiction
 * timing and a session monitor across the JS scope, the main thread and a pool thread. Pause,
 * resume, background, foreground and video-ad events all end in pauseGame or resumeGame. Exits
 * pass through an optional JS intercept and ExitRecommendHelper before performExit, while
 * getSnapshot shares snapshot with the engine thread under snapshotLock.
 */
package com.bytedance.bdp;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.Choreographer;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bytedance.bdp.appbase.service.protocol.ad.callback.AdCallback;
import com.bytedance.bdp.appbase.service.protocol.ad.model.GameAdModel;
import com.he.HeliumApp;
import com.he.jsbinding.JsContext;
import com.he.jsbinding.JsScopedContext;
import com.he.loader.TTAppLoader;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.tt.frontendapiinterface.ActivityHost;
import com.tt.frontendapiinterface.ActivityResultCallback;
import com.tt.frontendapiinterface.ActivityResultRegistry;
import com.tt.miniapp.AppbrandApplicationImpl;
import com.tt.miniapp.ConfirmHandler;
import com.tt.miniapp.GameLaunchState;
import com.tt.miniapp.GameScriptProvider;
import com.tt.miniapp.JsRuntime;
import com.tt.miniapp.ad.manager.GameAdManager;
import com.tt.miniapp.component.game.GameAbsoluteLayout;
import com.tt.miniapp.component.game.GameOverlayManager;
import com.tt.miniapp.component.game.GameViewManager;
import com.tt.miniapp.debug.PerformanceService;
import com.tt.miniapp.debug.RemoteDebugManager;
import com.tt.miniapp.debug.SwitchManager;
import com.tt.miniapp.game.more.MoreGameManager;
import com.tt.miniapp.gameRecord.GameRecordManager;
import com.tt.miniapp.game.volume.VolumeCtrlManager;
import com.tt.miniapp.game.volume.VolumeUtils;
import com.tt.miniapp.jsbridge.JsBridgeEvents;
import com.tt.miniapp.jsbridge.JsRuntimeConfig;
import com.tt.miniapp.jsbridge.JsRuntimeManager;
import com.tt.miniapp.jsbridge.TMGRuntime;
import com.tt.miniapp.launchschedule.LaunchScheduler;
import com.tt.miniapp.monitor.DebugMonitorTextView;
import com.tt.miniapp.monitor.FpsMonitor;
import com.tt.miniapp.monitor.GamePerformanceMonitor;
import com.tt.miniapp.monitor.MonitorHandler;
import com.tt.miniapp.monitor.MonitorState;
import com.tt.miniapp.permission.BrandPermissionUtils;
import com.tt.miniapp.permission.PermissionsManager;
import com.tt.miniapp.preload.PreloadManager;
import com.tt.miniapp.report.TimeLogger;
import com.tt.miniapp.route.RouteEventCtrl;
import com.tt.miniapp.util.ActivityUtils;
import com.tt.miniapp.util.FullScreenHost;
import com.tt.miniapp.util.KeyboardUtils;
import com.tt.miniapp.util.NotchUtils;
import com.tt.miniapp.util.PageNavigator;
import com.tt.miniapp.view.LaunchLoadingView;
import com.tt.miniapp.view.SizeDetectFrameLayout;
import com.tt.miniapp.view.keyboard.KeyboardInputView;
import com.tt.miniapp.view.keyboard.KeyboardLayout;
import com.tt.miniapp.view.swipeback.SwipeBackState;
import com.tt.miniapphost.AppBrandLogger;
import com.tt.miniapphost.AppbrandApplication;
import com.tt.miniapphost.AppbrandContext;
import com.tt.miniapphost.HostActivityResultListener;
import com.tt.miniapphost.HostActivityResultManager;
import com.tt.miniapphost.entity.AppInfoEntity;
import com.tt.miniapphost.monitor.AppBrandMonitor;
import com.tt.miniapphost.process.data.CrossProcessDataEntity;
import com.tt.miniapphost.util.JsonBuilder;
import com.tt.miniapphost.util.ProcessUtil;
import com.tt.miniapphost.util.ResourceUtils;
import com.tt.miniapphost.util.TimeMeter;
import com.tt.minigame.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Controller for one game session behind a FragmentActivity. It receives that activity's callbacks
 * through ConfirmHandler, answers GameHost ad and volume calls, exposes the root layout and title
 * bar as ActivityHost, and listens for dialog dismissals, title-bar clicks and window size
 * changes. snapshot and snapshotPending are shared with the engine's handler thread and guarded by
 * snapshotLock. gameDataHelper is assigned on a pool thread after game.js loads.
 */
public class MiniGameActivity extends ConfirmHandler implements DialogInterface.OnDismissListener,
    View.OnClickListener, ActivityProxyCallback, GameHost, ActivityHost, FullScreenHost, SizeDetectFrameLayout.WindowSizeListener {

    private static final String TAG = "TTAppbrandGameActivity";
    /**
     * Robust hook used by nearly every method below. Each guarded method first asks
     * PatchProxy.isSupport; when that answers yes, the arguments go to PatchProxy.accessDispatch,
     * its return value becomes the result, and the method's own body is skipped. The integer
     * passed alongside is different for each method.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set before super.onResume and cleared before super.onPause, so code reached from the
     * superclass callbacks already sees the new state.
     */
    boolean                          resumed;
    /**
     * Read by resumeGame: when true the cover view is removed at once, otherwise after a 100 ms
     * delay. onActivityResult clears it for request code 14.
     */
    public   boolean                 needsCover          = false;
    /**
     * Text-entry bar pinned to the bottom of rootLayout. onKeyboardStateChanged shows it only when
     * its needShow flag is set, and dismissKeyboardInput sends its text to JS when it closes.
     */
    KeyboardInputView                keyboardInputView;
    /**
     * Wraps heliumApp. pauseGame and resumeGame switch its paused flag, and it is told when the
     * game has rendered.
     */
    HeliumRuntimeController          runtimeController;
    /**
     * Root of the game layout. onCreate inserts its game layers at fixed child indexes, which
     * fixes their drawing order.
     */
    KeyboardLayout                   rootLayout;
    /**
     * Guards the 200 ms fade-out of keyboardInputView. It is set when a fade starts, so a second
     * keyboard-closed event during the fade does not start another animation.
     */
    boolean                 keyboardHiding      = false;
    /**
     * Last engine screenshot, guarded by snapshotLock. While it is non-null, getSnapshot returns
     * it instead of taking a new one.
     */
    Bitmap                  snapshot;
    /**
     * Plain view at index 2 of rootLayout, above the game surface and mask. resumeGame hides it
     * and drops its background. onPause starts BackgroundImageUpdater only while it is not
     * visible.
     */
    View coverView;
    /**
     * Delayed ShutdownRunnable on AppbrandContext.mainHandler, armed only for local-test apps.
     * startSmallGame replaces it, and cancelLocalTestTimeout removes it and nulls the field.
     */
    Runnable                pendingTask;
    /**
     * Created only when showStartButton is true, so it is null in every other case. It stays GONE
     * until install succeeds.
     */
    Button                  startGameButton;
    /**
     * Created in onCreate. Its handler thread is where the surface is attached, the performance
     * monitor is opened and screenshots are taken.
     */
    private   HeliumApp       heliumApp;
    /**
     * Looked up lazily by requestAudioFocus from the application context.
     */
    private   AudioManager    audioManager;
    /**
     * Read once when the object is built. When true, the game waits for the start button after
     * install instead of starting right away.
     */
    private boolean showStartButton = BdpUtils.isTmgCpBeta();
    /**
     * Last-resort receiver for onActivityResult. It is asked only when no registry callback
     * consumed the result.
     */
    private ActivityResultHandler resultHandler;
    /**
     * Inserted at index 0 of rootLayout so every overlay sits above it. attachSurfaceView hands it
     * to heliumApp on the engine's handler thread.
     */
    private   SurfaceView surfaceView;
    /**
     * Built in onCreate over the title-bar content view. This object is its click listener, so
     * onClick receives its close and more buttons.
     */
    private   GameTitleBar titleBar;
    /**
     * Started on the first post after the views are attached. This object is its listener only
     * between onResume and onPause.
     */
    private   ScreenStateObserver        lifecycleHelper;
    /**
     * Created and started on a pool thread after game.js loads, so it stays null if loading fails.
     * onDestroy stops it when it exists.
     */
    private   GameSessionMonitor         gameDataHelper;
    /**
     * Becomes true in hideLoadingView. Until then the title bar's more button does nothing.
     */
    private   boolean                         moreEnabled;
    /**
     * Created first in onCreate because later steps there already use it. It receives app pause
     * and resume, focus changes, volume keys and the ready signal after game.js loads.
     */
    private   VolumeCtrlManager               volumeManager;
    /**
     * Null unless vConsole is on and addDebugConsole has run.
     */
    private   ImageView                       consoleButton;
    /**
     * Frame-rate text view. It is made in the game.js scope callback when vConsole and a
     * MonitorHandler are both present, and otherwise by addDebugConsole when still null.
     */
    private   DebugMonitorTextView            debugMonitorView;
    /**
     * A DelegatingGameAdManager built in onCreate. Every ad request and ad lifecycle call in this
     * class goes through it.
     */
    private   GameAdManager                   adManager;
    /**
     * True from the moment a screenshot task is posted until it finishes. This lets concurrent
     * getSnapshot callers share one task instead of each posting its own.
     */
    private   boolean             snapshotPending;
    /**
     * Monitor for snapshot and snapshotPending. getSnapshot waits on it until the engine thread
     * stores a result and calls notifyAll.
     */
    final Object        snapshotLock        = new Object();

    /**
     * Hands the host FragmentActivity to ConfirmHandler, which supplies the activity field used
     * throughout. No views or engine exist until onCreate.
     */
    public MiniGameActivity(FragmentActivity activity) {
        super(activity);
        AppBrandLogger.d(TAG, "TTAppbrandGameActivity() ");
    }

    /**
     * Removes the pending local-test shutdown task from the main handler and clears the field.
     * With no task pending it does nothing, so a second call is harmless.
     */
    static void cancelLocalTestTimeout(MiniGameActivity gameActivity) {
        Runnable task = gameActivity.pendingTask;
        if (task != null) {
            AppbrandContext.mainHandler.removeCallbacks(task);
            gameActivity.pendingTask = null;
        }
    }

    /**
     * Final step of an exit. The engine is paused first, and any throw from that is logged so the
     * activity still closes. The exit code passed to ActivityUtils.exitActivity depends only on
     * whether the host activity class is a game activity. exitType, for example exit_back or
     * exit_close, ends up in the cancel report.
     */
    static void performExit(MiniGameActivity gameActivity, String exitType) {
        try {
            gameActivity.heliumApp.pause();
        } catch (Throwable t) {
            AppBrandLogger.e(TAG, t);
        }
        if (ActivityTypeChecker.isGameActivity(gameActivity.activity.getClass())) {
            ActivityUtils.exitActivity(gameActivity.activity, 1);
        } else {
            ActivityUtils.exitActivity(gameActivity.activity, 9);
        }
        // hideLoadingView clears downloadCancelable, so once loading has been hidden no cancel
        // report is sent. Without app info the report is also skipped.
        if (gameActivity.downloadCancelable && gameActivity.appContext.getAppInfo() != null) {
            AppBrandLogger.d(TAG, "onBackPressed cancelDownload");
            BdpProcessUtil.reportLoadCancel(TimeMeter.stop(gameActivity.launchStartTime), "cancel", exitType,
                    gameActivity.installTimer.getDuration(), TimeMeter.stop(gameActivity.metaRequestTimer),
                    ProcessTask.getInstance().getLaunchState(), gameActivity.hotLaunch, gameActivity.preloaded);
        }
    }

    /**
     * Reports a successful launch to ProcessTask and through BdpProcessUtil, stores and reports
     * the launch profile, and clears the global launching flag as the last step.
     */
    static void reportLaunchSuccess(MiniGameActivity gameActivity) {
        ProcessTask.getInstance().onLaunchSuccess();
        TimeMeter.stop(gameActivity.launchStartTime);
        long installDuration;
        String launchState;
        boolean hotLaunch;
        boolean preloaded;
        long launchDuration;
        long metaDuration;
        // A hot launch had nothing to download, so all three durations are 0 and the install
        // result is reported directly. Example: a hot launch reports (0, 0, 0, state, true,
        // preloaded). A cold launch reports the elapsed launch time, installTimer's duration and
        // the meta request time from their timers.
        if (gameActivity.hotLaunch) {
            installDuration = 0L;
            BdpProcessUtil.reportInstallResult("success", 0L, "");
            launchState = ProcessTask.getInstance().getLaunchState();
            hotLaunch = gameActivity.hotLaunch;
            preloaded = gameActivity.preloaded;
            launchDuration = 0L;
            metaDuration = 0L;
        } else {
            ProcessTask.getInstance().setInstallResult("success", "");
            launchDuration = TimeMeter.stop(gameActivity.launchStartTime);
            installDuration = gameActivity.installTimer.getDuration();
            metaDuration = TimeMeter.stop(gameActivity.metaRequestTimer);
            launchState = ProcessTask.getInstance().getLaunchState();
            hotLaunch = gameActivity.hotLaunch;
            preloaded = gameActivity.preloaded;
        }
        BdpProcessUtil.reportLoadSuccess(launchDuration, installDuration, metaDuration, launchState, hotLaunch, preloaded);
        // Assigns launchProfile and reports that same object in one expression.
        BdpProcessUtil.reportLaunchProfile(gameActivity.launchProfile = gameActivity.launchProfiler.getLaunchProfile());
        GameLaunchState.setLaunching(false);
    }

    /**
     * Adds the vConsole button and the frame-rate text over the game. debugMonitorView is
     * created here if it doesn't exist yet.
     */
    static void addDebugConsole(MiniGameActivity gameActivity) {
        // isVConsoleEnabled is false while app info is missing, so nothing is added before
        // metadata has arrived.
        if (gameActivity.isVConsoleEnabled()) {
            if (gameActivity.debugMonitorView == null) {
                gameActivity.debugMonitorView = new DebugMonitorTextView(gameActivity.activity);
            }
            // Initialises the debug web view on rootLayout. Its visibility later decides, in
            // onKeyboardStateChanged, that only the console button reacts to the keyboard.
            DebugWebViewController.getInstance().initDebugWebView(gameActivity.appContext, gameActivity.activity, gameActivity.rootLayout);
            gameActivity.consoleButton = new ImageView(gameActivity.activity);
            gameActivity.consoleButton.setImageResource(R.drawable.microapp_m_vconsole);
            gameActivity.consoleButton.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // Black text (-16777216 is Color.BLACK) on a mostly transparent ARGB background, so
            // the figures stay readable over the game.
            gameActivity.debugMonitorView.setTextColor(-16777216);
            gameActivity.debugMonitorView.setBackgroundColor(805306367);
            gameActivity.consoleButton.setOnClickListener(new ClickHandler(gameActivity));
            // The button is 102 dp wide with wrap-content height (-2). Gravity 8388693 is
            // Gravity.END | Gravity.BOTTOM, with 10 dp end and 15 dp bottom margins.
            FrameLayout.LayoutParams consoleBtnLp = new FrameLayout.LayoutParams((int) ResourceUtils.dip2Px(gameActivity.activity, 102.0f), -2);
            consoleBtnLp.gravity = 8388693;
            consoleBtnLp.rightMargin = (int) ResourceUtils.dip2Px(gameActivity.activity, 10.0f);
            consoleBtnLp.bottomMargin = (int) ResourceUtils.dip2Px(gameActivity.activity, 15.0f);
            gameActivity.rootLayout.addView(gameActivity.consoleButton, consoleBtnLp);
            FrameLayout.LayoutParams monitorLp = new FrameLayout.LayoutParams(-2, -2);
            // The frame-rate text sits at the other bottom corner: 8388691 is Gravity.START |
            // Gravity.BOTTOM, with the same 10 dp and 15 dp margins.
            monitorLp.gravity = 8388691;
            monitorLp.leftMargin = (int) ResourceUtils.dip2Px(gameActivity.activity, 10.0f);
            monitorLp.bottomMargin = (int) ResourceUtils.dip2Px(gameActivity.activity, 15.0f);
            gameActivity.rootLayout.addView(gameActivity.debugMonitorView, monitorLp);
        }
    }

    /**
     * Called on a pool thread once game.js has rendered. It registers a process-state listener for
     * this app id with request type 5. The listener captures both the service and the request,
     * which lets it unregister itself the first time state 11 arrives; every other state is
     * ignored.
     */
    private void bindGameEventListener() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3552, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3552, new Class[0], Void.TYPE);
            return;
        }
        final ProcessStateService handler = this.appContext.getMiniAppContext().getService(ProcessStateService.class);
        final ProcessStateRequest micro = new ProcessStateRequest(this.appContext.getAppInfo().getAppId(), 5);
        handler.register(micro, new ProcessStateListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onStateChanged(int state) {
                if (PatchProxy.isSupport(new Object[]{new Integer(state)}, this, changeQuickRedirect, false, 3613, new Class[]{Integer.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{new Integer(state)}, this, changeQuickRedirect, false, 3613, new Class[]{Integer.TYPE}, Void.TYPE);
                    return;
                }
                if (state == 11) {
                    handler.unregister(micro);
                }
            }
        });
    }

    /**
     * Closes the in-game text bar if it is showing. It hides the soft keyboard, sets the bar GONE
     * and sends its text to the JS core as onKeyboardComplete. Example: typed text abc is sent as
     * {"value":"abc"}. When the bar is missing or already GONE it does nothing, so pauseGame and
     * resumeGame can call it on every transition.
     */
    final void dismissKeyboardInput() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3553, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3553, new Class[0], Void.TYPE);
        } else if (this.keyboardInputView != null && this.keyboardInputView.getVisibility() != android.view.View.GONE) {
            KeyboardUtils.hideSoftKeyboard(this.keyboardInputView.editText, this.activity);
            this.keyboardInputView.setVisibility(android.view.View.GONE);
            AppBrandLogger.i(TAG, "keyboardInputView not null");
            JSONObject data = new JSONObject();
            try {
                data.put("value", this.keyboardInputView.editText.getText().toString());
            } catch (JSONException e) {
                AppBrandLogger.stacktrace(6, TAG, e.getStackTrace());
            }
            AppbrandApplication.getInst().getJsBridge().sendMsgToJsCore("onKeyboardComplete", data.toString());
        }
    }

    /**
     * Gives JsRuntimeManager a factory that wraps heliumApp in a TMGRuntime. heliumApp must
     * already exist, which is why this runs at the end of onCreate or in onRemoteDebugOpen.
     * startSmallGame later casts getCurrentRuntime() to TMGRuntime and relies on this factory.
     */
    private void initRuntime() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3548, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3548, new Class[0], Void.TYPE);
            return;
        }
        this.appContext.getService(JsRuntimeManager.class).initTMGRuntime(new JsRuntimeManager.RuntimeFactory() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public JsRuntime createJsRuntime(JsRuntimeConfig runtimeInfo) {
                if (PatchProxy.isSupport(new Object[]{runtimeInfo}, this, changeQuickRedirect, false, 3605, new Class[]{JsRuntimeConfig.class}, JsRuntime.class)) {
                    return (JsRuntime) PatchProxy.accessDispatch(new Object[]{runtimeInfo}, this, changeQuickRedirect, false, 3605, new Class[]{JsRuntimeConfig.class}, JsRuntime.class);
                }
                return new TMGRuntime(MiniGameActivity.this.heliumApp, runtimeInfo);
            }
        });
    }

    /**
     * Reads app info each time, so the answer can turn from false to true once metadata arrives.
     * Callers ask again instead of caching it.
     */
    private boolean isVConsoleEnabled() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3550, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3550, new Class[0], Boolean.TYPE)).booleanValue();
        } else if (this.appContext.getAppInfo() == null || !this.appContext.getService(SwitchManager.class).isVConsoleSwitchOn()) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Must run after onCreate has made surfaceView and heliumApp. With no engine handler the game
     * cannot run, so a start error with code 5001 is reported and the process is killed. A throw
     * from addView on the engine thread is logged and also kills the process.
     */
    private void attachSurfaceView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3547, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3547, new Class[0], Void.TYPE);
            return;
        }
        Handler handler = this.heliumApp.handler;
        if (handler == null) {
            AppBrandMonitor.event("mp_start_error", new JsonBuilder().put("errCode", 5001).build(), null, null);
            ProcessUtil.killCurrentMiniAppProcess(this.activity);
            return;
        }
        handler.post(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3604, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3604, new Class[0], Void.TYPE);
                    return;
                }
                try {
                    MiniGameActivity.this.heliumApp.addView(MiniGameActivity.this.surfaceView);
                } catch (Throwable t) {
                    AppBrandLogger.e(MiniGameActivity.TAG, t);
                    ProcessUtil.killCurrentMiniAppProcess(MiniGameActivity.this.activity);
                }
            }
        });
    }

    /**
     * Asks the host process whether performance reporting is on; a null reply counts as off. When
     * it is on, a GamePerformanceMonitor is made and the engine's monitor is opened on the engine
     * thread. A main-looper Handler then feeds heliumApp.getMonitorData() into the monitor,
     * starting with no delay.
     */
    private void startPerformanceMonitor() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3549, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3549, new Class[0], Void.TYPE);
            return;
        }
        boolean enable = false;
        CrossProcessDataEntity result = CrossProcessHelper.callHostProcess("reportPerformanceEnable", null);
        if (result != null) {
            enable = result.getBoolean("reportPerformance");
        }
        if (enable) {
            MonitorHandler handler = this.appContext.getService(PerformanceService.class).getMonitorHandler();
            final GamePerformanceMonitor performanceReporter = new GamePerformanceMonitor();
            // Without a MonitorHandler the monitor is not registered, but the loop below still
            // updates it.
            if (handler != null) {
                handler.addMonitor(performanceReporter);
            }
            this.heliumApp.handler.post(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3606, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3606, new Class[0], Void.TYPE);
                        return;
                    }
                    MiniGameActivity.this.heliumApp.openMonitor();
                    // The Handler is bound to the main looper, so each poll runs on the main
                    // thread even though this code runs on the engine thread.
                    final Handler dispatchPerformance = new Handler(Looper.getMainLooper());
                    dispatchPerformance.postDelayed(new Runnable() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void run() {
                            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3607, new Class[0], Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3607, new Class[0], Void.TYPE);
                                return;
                            }
                            // This check is the loop's only exit: once the activity is finishing,
                            // the runnable is not posted again.
                            if (MiniGameActivity.this.activity.isFinishing()) {
                                return;
                            }
                            performanceReporter.updateMonitorData(MiniGameActivity.this.heliumApp.getMonitorData());
                            // polls the monitor data once a second
                            dispatchPerformance.postDelayed(this, 1000);
                        }
                    }, 0);
                }
            });
        }
    }

    /**
     * Releases audio focus, pauses the engine and marks the runtime controller paused. A throw
     * from any of these is logged and skips the rest of the try block. The volume manager is still
     * told, and an open text bar is closed so its text reaches JS.
     */
    public void pauseGame() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3560, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3560, new Class[0], Void.TYPE);
            return;
        }
        try {
            this.audioManager.abandonAudioFocus(null);
            this.heliumApp.pause();
            this.runtimeController.setPaused(true);
        } catch (Throwable e) {
            AppBrandLogger.e(TAG, "dora onPause exception", e);
        }
        this.volumeManager.onAppPause(this.activity);
        dismissKeyboardInput();
    }

    /**
     * Reverses pauseGame and restores the screen: it requests focus, resumes the engine and
     * controller, refreshes the box guide, hides system UI, shows the debug views again, removes
     * coverView and resets state. It is called from onResume (unless play is limited or a video ad
     * fragment is up) and from onEnterForeground.
     */
    public void resumeGame() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3563, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3563, new Class[0], Void.TYPE);
            return;
        }
        try {
            requestAudioFocus();
            this.heliumApp.resume();
            this.runtimeController.setPaused(false);
        } catch (Exception e) {
            AppBrandLogger.e(TAG, "dora resume exception", e);
        }
        MoreGameManager.inst().refreshBoxGuide(false);
        this.volumeManager.onAppResume(this.activity);
        dismissKeyboardInput();
        ActivityUtils.hideSystemUI(this.activity);
        // consoleButton is non-null only after addDebugConsole, which has then also made
        // debugMonitorView.
        if (isVConsoleEnabled() && this.consoleButton != null) {
            this.consoleButton.setVisibility(android.view.View.VISIBLE);
            this.debugMonitorView.setVisibility(android.view.View.VISIBLE);
        }
        // A Handler made with no looper argument binds to the calling thread's looper. The delayed
        // branch therefore requires resumeGame to run on a looper thread, as the lifecycle
        // callbacks do.
        if (this.needsCover) {
            this.coverView.setVisibility(android.view.View.GONE);
            this.coverView.setBackground(null);
        } else {
            new Handler().postDelayed(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3596, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3596, new Class[0], Void.TYPE);
                        return;
                    }
                    MiniGameActivity.this.coverView.setVisibility(android.view.View.GONE);
                    MiniGameActivity.this.coverView.setBackground(null);
                }
            }, 100);
        }
        // ResetStateListener runs on the CPU pool, after the main-thread UI work above has been
        // done or scheduled.
        ThreadUtils.execute2(new ResetStateListener(this), ThreadPools.cpuExecutor(), true);
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.isSupport(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, 3566, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, 3566, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Boolean.TYPE)).booleanValue();
        }
        AppBrandLogger.d(TAG, "onActivityResult ", Integer.valueOf(requestCode), " ", Integer.valueOf(requestCode));
        if (AntiAddictionManager.getInst().onActivityResult(requestCode, resultCode, data)) {
            return true;
        }
        if (LoginHelper.getInstance().handleLoginResult(requestCode, resultCode, data)) {
            return true;
        }
        Map<String, HostActivityResultListener> listenerMap = HostActivityResultManager.getInstance().getListeners();
        if (listenerMap != null) {
            for (HostActivityResultListener listener : listenerMap.values()) {
                if (listener.onActivityResult(requestCode, resultCode, data)) {
                    return true;
                }
            }
        }
        // Request code 14 clears needsCover, so the next resumeGame removes the cover after the
        // 100 ms delay. The result still continues to the later handlers.
        if (requestCode == 14) {
            this.needsCover = false;
        }
        if (requestCode == 5) {
            if (resultCode != 51 || data == null) {
                BdpProcessUtil.reportPermissionStatus(BrandPermissionUtils.buildPermissionReport(BrandPermissionUtils.BrandPermission.AUTH_SETTING.permissionId, false));
            } else {
                // The extra maps permission ids (Integer) to granted flags (Boolean). Each entry
                // is stored before the status report is sent.
                for (Map.Entry entry : (Set<Map.Entry>) ((Map) data.getSerializableExtra("extra_change_permission_map")).entrySet()) {
                    BrandPermissionUtils.setPermissionState(((Integer) entry.getKey()).intValue(), ((Boolean) entry.getValue()).booleanValue());
                }
                BdpProcessUtil.reportPermissionStatus(BrandPermissionUtils.buildPermissionReport(BrandPermissionUtils.BrandPermission.AUTH_SETTING.permissionId, false));
                AppBrandLogger.d(TAG, "change permission");
                return true;
            }
        }
        boolean result = false;
        // Iterates over a copy, so a callback can register or unregister during dispatch without
        // breaking the loop. Every callback runs even after one returns true.
        for (Iterator iterator = new ArrayList<>(ActivityResultRegistry.getInstance().getCallbacks()).iterator(); iterator.hasNext();) {
            ActivityResultCallback callback = (ActivityResultCallback) iterator.next();
            if (callback.onActivityResult(requestCode, resultCode, data)) {
                result = true;
            }
        }
        if (!result && this.resultHandler != null) {
            result = this.resultHandler.onActivityResult(requestCode, resultCode, data);
        }
        return result;
    }

    /**
     * Resumes all game sounds, a screen recording paused on leaving, and the game. The ad manager
     * is resumed only when returning from an ad.
     */
    public void onEnterForeground(boolean fromAD) {
        if (PatchProxy.isSupport(new Object[]{new Byte(fromAD ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 3587, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(fromAD ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 3587, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        AudioInstanceManager.getInstance().resumeAll();
        GameRecordManager.getInst().onEnterForeground();
        resumeGame();
        if (fromAD) {
            this.adManager.onResumeActivity();
        }
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 3588, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 3588, new Class[]{View.class}, Void.TYPE);
        } else if (v.getId() == com.tt.miniapp.R.id.microapp_m_titlebar_capsule_back || v.getId() == com.tt.miniapp.R.id.microapp_m_page_close2) {
            this.appContext.setStopReason("click_close_btn");
            SwipeBackState.closeType = "btn";
            SwipeBackState.isClosing = false;
            if (JsBridgeEvents.shouldInterceptExit()) {
                ExitInterceptor.getInstance().requestExit(false, new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3602, new Class[0], Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3602, new Class[0], Void.TYPE);
                            return;
                        }
                        MiniGameActivity.this.exitGame("exit_close");
                    }
                });
            } else {
                exitGame("exit_close");
            }
        } else if (v.getId() != com.tt.miniapp.R.id.microapp_m_titlebar_capsule_more) {
        } else {
            if (this.moreEnabled) {
                MoreMenuHelper.createMenuDialog(this.activity).show();
                new EventBuilder("mp_more_btn_click").send();
            }
        }
    }

    /**
     * Starts the game script; initRuntime must have run first so the current runtime is a
     * TMGRuntime. For local-test apps it first arms a 10 s ShutdownRunnable, replacing any earlier
     * one, that only cancelLocalTestTimeout stops. Audio focus is requested right after the load
     * is issued, before it completes. On failure only the error, elapsed time and stack trace are
     * reported; nothing here hides loading or exits.
     */
    final void startSmallGame() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3551, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3551, new Class[0], Void.TYPE);
            return;
        }
        if (AppbrandApplication.getInst().getAppInfo().isLocalTest()) {
            AppbrandContext.mainHandler.removeCallbacks(this.pendingTask);
            this.pendingTask = new ShutdownRunnable(this);
            AppbrandContext.mainHandler.postDelayed(this.pendingTask, 10000);
        }
        AppBrandLogger.i(TAG, "executeSmallGame");
        RemoteDebugManager.getInstance().updateDebugState(null, null, null, 0, Boolean.valueOf(true), Boolean.valueOf(true));
        final TMGRuntime runtime = (TMGRuntime) this.appContext.getService(JsRuntimeManager.class).getCurrentRuntime();
        runtime.prepare();
        runtime.start();
        ProcessTask.getInstance().setStage("cp_js_loading");
        this.appContext.getService(TimeLogger.class).logTimeDuration("JsTMGRuntime_StartLoadGameJs");
        final TimeMeter timing = TimeMeter.newAndStart();
        runtime.setMainScript("game.js", true);
        // game.js is marked as the main script before it is loaded. The timing meter started above
        // measures the load for both the success and failure reports.
        runtime.loadScript("game.js", new JsRuntime.ScriptLoadCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSuccess() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3608, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3608, new Class[0], Void.TYPE);
                    return;
                }
                MiniGameActivity.this.appContext.getService(TimeLogger.class).logTimeDuration("JsTMGRuntime_StopLoadGameJs");
                ProcessTask.getInstance().setStage("rendering");
                ProcessTask.getInstance().onGameJsLoaded();
                runtime.runInScope(new JsContext.ScopeCallback() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run(JsScopedContext scopeContext) {
                        if (PatchProxy.isSupport(new Object[]{scopeContext}, this, changeQuickRedirect, false, 3610, new Class[]{JsScopedContext.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{scopeContext}, this, changeQuickRedirect, false, 3610, new Class[]{JsScopedContext.class}, Void.TYPE);
                            return;
                        }
                        // Without a MonitorHandler no frame-rate monitor is made, and
                        // addDebugConsole then creates debugMonitorView itself. With vConsole on,
                        // the FpsMonitor gets an explicit 1000 argument and writes to a freshly
                        // made debugMonitorView; otherwise its default constructor is used.
                        MonitorHandler handler = MiniGameActivity.this.appContext.getService(PerformanceService.class).getMonitorHandler();
                        if (handler != null) {
                            FpsMonitor frameRateMonitor;
                            if (MiniGameActivity.this.isVConsoleEnabled()) {
                                frameRateMonitor = new FpsMonitor(Choreographer.getInstance(), 1000);
                                MiniGameActivity.this.debugMonitorView = new DebugMonitorTextView(MiniGameActivity.this.activity);
                                frameRateMonitor.setMonitorView(MiniGameActivity.this.debugMonitorView);
                            } else {
                                frameRateMonitor = new FpsMonitor(Choreographer.getInstance());
                            }
                            handler.addMonitor(frameRateMonitor);
                        }
                        // View work is posted to the main thread. addDebugConsole uses the
                        // debugMonitorView made just above, or makes its own if none was made.
                        ThreadUtils.postOnMain(new Runnable() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void run() {
                                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3611, new Class[0], Void.TYPE)) {
                                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3611, new Class[0], Void.TYPE);
                                    return;
                                }
                                MiniGameActivity.addDebugConsole(MiniGameActivity.this);
                                ExitRecommendHelper.preload(AppbrandContext.getInst().getApplicationContext());
                                MiniGameActivity.this.volumeManager.onAppReady();
                            }
                        }, true);
                    }
                });
                // Post-render work runs on PriorityThreadPool, off the main thread. It tells the
                // launch scheduler, reports load success with the elapsed time, and sets up
                // more-games and the render report. It also notifies the runtime controller,
                // starts the session monitor for the current activity and app id, and binds the
                // process-state listener.
                PriorityThreadPool.getInstance().execute(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3612, new Class[0], Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3612, new Class[0], Void.TYPE);
                            return;
                        }
                        MiniGameActivity.this.appContext.getService(LaunchScheduler.class).onMainJsLoaded();
                        BdpProcessUtil.reportGameJsLoad("success", TimeMeter.stop(timing), "");
                        // Anti-addiction is initialised and its timing poll started only in the
                        // China region.
                        if (AppLocaleManager.getInstance().isChinaRegion()) {
                            AntiAddictionManager.getInst().init(MiniGameActivity.this);
                            AntiAddictionManager.getInst().pollTiming(1);
                        }
                        MoreGameManager.inst().initOnGameRendered(AppbrandContext.getInst().getApplicationContext());
                        new GameRenderedReporter().report();
                        MiniGameActivity.this.runtimeController.onGameRendered();
                        MiniGameActivity.this.gameDataHelper = new GameSessionMonitor(AppbrandContext.getInst().getCurrentActivity(), AppbrandApplicationImpl.getInst().getAppInfo().appId);
                        MiniGameActivity.this.gameDataHelper.start();
                        MiniGameActivity.this.bindGameEventListener();
                    }
                });
            }

            @Override
            public void onFail(Exception e) {
                if (PatchProxy.isSupport(new Object[]{e}, this, changeQuickRedirect, false, 3609, new Class[]{Exception.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{e}, this, changeQuickRedirect, false, 3609, new Class[]{Exception.class}, Void.TYPE);
                    return;
                }
                BdpProcessUtil.reportGameJsLoad("fail", TimeMeter.stop(timing), Log.getStackTraceString(e));
                MiniGameActivity.this.appContext.getService(TimeLogger.class).logError("JsTMGRuntime_loadGameJsError", Log.getStackTraceString(e));
            }
        });
        requestAudioFocus();
    }

    @Override
    public void onPause() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3559, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3559, new Class[0], Void.TYPE);
            return;
        }
        this.resumed = false;
        if (this.coverView.getVisibility() != android.view.View.VISIBLE) {
            ThreadUtils.execute2(new BackgroundImageUpdater(this), ThreadPools.cpuExecutor(), true);
        }
        super.onPause();
        AppBrandLogger.d(TAG, "onPause ");
        this.lifecycleHelper.setListener(null);
        pauseGame();
        this.adManager.onPauseActivity();
        // When the activity is finishing, the process-wide view managers that onCreate built
        // around this activity's overlay layers are cleared.
        if (this.activity.isFinishing()) {
            GameViewManager.setInstance((GameViewManager) null);
            GameOverlayManager.setInstance(null);
        }
    }

    @Override
    public void onMiniAppInstallSuccess() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3580, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3580, new Class[0], Void.TYPE);
            return;
        }
        this.appContext.getService(TimeLogger.class).logTimeDuration("TTAppbrandGameActivity_miniAppInstallSuccess");
        updateOrientation(this.appContext.getAppInfo().isLandScape);
        if (!this.showStartButton) {
            startSmallGame();
        } else {
            ThreadUtils.postOnMain(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3599, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3599, new Class[0], Void.TYPE);
                        return;
                    }
                    if (MiniGameActivity.this.startGameButton != null) {
                        MiniGameActivity.this.startGameButton.setVisibility(android.view.View.VISIBLE);
                    }
                }
            }, true);
        }
        MiniAppPreloader.preload();
    }

    /**
     * Pauses all game sounds, a running screen recording, and the game. The ad manager is paused
     * only when leaving for an ad.
     */
    public void onEnterBackground(boolean toAD) {
        if (PatchProxy.isSupport(new Object[]{new Byte(toAD ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 3586, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(toAD ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 3586, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        AudioInstanceManager.getInstance().pauseAll();
        GameRecordManager.getInst().onEnterBackground();
        pauseGame();
        if (toAD) {
            this.adManager.onPauseActivity();
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{bundle}, this, changeQuickRedirect, false, 3557, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{bundle}, this, changeQuickRedirect, false, 3557, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(bundle);
        this.appContext.getService(TimeLogger.class).logTimeDuration("TTAppbrandGameActivity_onCreate");
        this.volumeManager = new VolumeCtrlManager();
        if (NotchUtils.isNotchScreen(this.activity)) {
            NotchUtils.setDisplayInNotch(this.activity.getWindow());
        }
        // On API 28 and later, cutout mode 1 is LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES, which
        // lets the window extend into a short-edge cutout.
        if (Build.VERSION.SDK_INT >= 28) {
            WindowManager.LayoutParams params = this.activity.getWindow().getAttributes();
            params.layoutInDisplayCutoutMode = 1;
            this.activity.getWindow().setAttributes(params);
        }
        // Feature 1 is FEATURE_NO_TITLE, flag 1024 is FLAG_FULLSCREEN and soft input mode 16 is
        // SOFT_INPUT_ADJUST_RESIZE. requestWindowFeature has to come before setContentView below,
        // or the platform rejects it.
        this.activity.requestWindowFeature(1);
        this.activity.getWindow().setFlags(1024, 1024);
        this.activity.getWindow().setSoftInputMode(16);
        // A preloaded loading view is reused when available. It is detached from any earlier
        // parent first, because a view can have only one parent. Otherwise the root layout is
        // inflated with the application context.
        View preloadedLoadingView = this.appContext.getService(PreloadManager.class).getPreloadedLoadingView(this.activity, 2);
        if (preloadedLoadingView == null) {
            try {
                preloadedLoadingView = LayoutInflater.from(AppbrandContext.getInst().getApplicationContext()).inflate(R.layout.microapp_m_game_root_layout, null);
                this.activity.setContentView(preloadedLoadingView);
            } catch (Throwable e) {
                AppBrandLogger.e(TAG, e);
                // Sleeps 200 ms after sending the event and then finishes. A throw from the event
                // or the sleep is logged, and finish still runs.
                try {
                    AppBrandMonitor.event("mp_start_error", new JsonBuilder().put("errCode", 5001).put("errMsg", "microgame setContentView fail").build(), null, new JsonBuilder().put("throwable", e.toString()).build());
                    Thread.sleep(200);
                } catch (Exception e1) {
                    AppBrandLogger.e(TAG, e);
                }
                this.activity.finish();
                return;
            }
        } else {
            ResourceUtils.removeFromParent(preloadedLoadingView);
            this.activity.setContentView(preloadedLoadingView);
        }
        ActivityUtils.setFullScreenHost(this);
        // The ad manager exists before the engine or any game view, and is told separately once
        // the layout is complete.
        this.adManager = new DelegatingGameAdManager(this);
        this.adManager.onCreateActivity();
        new EventBuilder("mp_load_start").send();
        // The engine gets a fixed uuid, a host-side library loading callback, a TTAppLoader over
        // GameScriptProvider and a media loader built over the activity. Inspection starts off;
        // onRemoteDebugOpen keeps it off when it adds the debug url.
        this.heliumApp = new HeliumApp(this.activity);
        this.heliumApp.uuid = "helium";
        this.heliumApp.setLoadSoInHostCallback(new HostSoLoadCallback(this));
        this.runtimeController = new HeliumRuntimeController(this.heliumApp);
        final PermissionMediaLoader loader = new PermissionMediaLoader(this.activity);
        this.heliumApp.loader = new TTAppLoader(new GameScriptProvider());
        this.heliumApp.mediaLoader = loader;
        this.heliumApp.enable_inspect = false;
        // GameLaunchCallback is built with this object and heliumApp and is not stored here.
        new GameLaunchCallback(this, this.heliumApp);
        GameRecordManager.getInst().setDoraPlatform(this.heliumApp);
        this.volumeManager.setVolume(VolumeUtils.getSystemVolume(this.activity));
        this.appContext.getService(TimeLogger.class).logTimeDuration("TTAppbrandGameActivity_doraInitFinish");
        // findViewById needs the content view set above. The cast requires the layout's root to be
        // a KeyboardLayout.
        this.rootLayout = (KeyboardLayout) this.activity.findViewById(com.tt.miniapp.R.id.microapp_m_game_root);
        this.rootLayout.setWindowSizeListener(this);
        AppBrandLogger.d(TAG, "initTitleBar ");
        FragmentActivity fragmentActivity = this.activity;
        KeyboardLayout keyboardLayout = this.rootLayout;
        View findViewById = fragmentActivity.findViewById(com.tt.miniapp.R.id.microapp_m_titleBar_content);
        this.titleBar = new GameTitleBar(fragmentActivity, keyboardLayout, findViewById);
        this.titleBar.setOnClickListeners(this);
        AppBrandLogger.d(TAG, "initLoadingLayout ");
        // Taken from the preload cache, given the launch start time and bound to the activity.
        // Outside the China region its brand info is hidden. It is added before the game layers,
        // and those are inserted below it.
        this.loadingView = (LaunchLoadingView) this.appContext.getService(PreloadManager.class).getPreloadedView(1);
        this.loadingView.setLoadStartTime(this.launchStartTime);
        this.loadingView.bindActivity(this.activity);
        if (!AppLocaleManager.getInstance().isChinaRegion()) {
            this.loadingView.hideBrandInfo();
        }
        this.rootLayout.addView(this.loadingView);
        AppBrandLogger.d(TAG, "initStartGameView ");
        if (this.showStartButton) {
            this.startGameButton = new Button(this.activity);
            this.startGameButton.setText(this.activity.getResources().getString(R.string.microapp_g_startgame));
            this.startGameButton.setBackgroundResource(R.drawable.microapp_m_start_game_bg);
            this.startGameButton.setTextColor(Color.parseColor("#FFFFFF"));
            this.startGameButton.setVisibility(android.view.View.GONE);
            android.widget.FrameLayout.LayoutParams loadBtnLp = new android.widget.FrameLayout.LayoutParams(-2, -2);
            loadBtnLp.gravity = 17;
            this.rootLayout.addView(this.startGameButton, loadBtnLp);
            this.startGameButton.setOnClickListener(new ViewHideClickListener(this));
        }
        AppBrandLogger.d(TAG, "initDoraGameView ");
        // The game layers are inserted at indexes 0 to 4 so their order is fixed: 0 game surface,
        // 1 full-size mask, 2 coverView, 3 layer for GameViewManager, 4 layer for
        // GameOverlayManager. Children already present, such as the loading view and start button,
        // shift above them, and the keyboard bar added later lands on top.
        this.surfaceView = new SurfaceView(this.activity);
        this.rootLayout.addView(this.surfaceView, 0);
        View flutterMaskView = new View(this.activity);
        flutterMaskView.setBackgroundColor(android.R.attr.cacheColorHint);
        this.rootLayout.addView(flutterMaskView, 1, new android.widget.FrameLayout.LayoutParams(-1, -1));
        this.coverView = new View(this.activity);
        this.rootLayout.addView(this.coverView, 2);
        GameAbsoluteLayout rewardedViewGroup = new GameAbsoluteLayout(this.activity);
        this.rootLayout.addView(rewardedViewGroup, 3);
        // GameViewManager and GameOverlayManager are held as process-wide instances pointing at
        // this activity's layers; onPause clears them when finishing.
        GameViewManager.setInstance(new GameViewManager(rewardedViewGroup));
        GameAbsoluteLayout drawFeedViewGroup = new GameAbsoluteLayout(this.activity);
        this.rootLayout.addView(drawFeedViewGroup, 4);
        GameOverlayManager.setInstance(new GameOverlayManager(drawFeedViewGroup));
        AppBrandLogger.d(TAG, "initKeyBoardInputView ");
        this.keyboardInputView = new KeyboardInputView(this.activity);
        // The keyboard bar spans the screen width with bottom gravity (80) and starts hidden.
        // onKeyboardStateChanged later lifts it above the keyboard through its bottomMargin.
        android.widget.FrameLayout.LayoutParams layoutParams = new android.widget.FrameLayout.LayoutParams(ResourceUtils.getScreenWidth(this.activity), -2);
        layoutParams.gravity = 80;
        this.keyboardInputView.setVisibility(android.view.View.GONE);
        this.rootLayout.addView(this.keyboardInputView, layoutParams);
        this.keyboardInputView.getEditText().addTextChangedListener(new KeyboardTextWatcher(this));
        // Signalled only after every layer and the keyboard bar have been added to rootLayout.
        this.adManager.setRootViewRenderComplete();
        this.lifecycleHelper = new ScreenStateObserver(this.activity);
        // start() is deferred with rootLayout.post, so it runs after this method returns and the
        // view is attached.
        this.rootLayout.post(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3600, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3600, new Class[0], Void.TYPE);
                    return;
                }
                MiniGameActivity.this.lifecycleHelper.start();
            }
        });
        // with remote debugging the runtime is set up later in onRemoteDebugOpen()
        if (!RemoteDebugManager.getInstance().remoteDebugEnabled) {
            initRuntime();
            attachSurfaceView();
            startPerformanceMonitor();
        }
        // Cleaned only after both preloaded views, the loading layout and the loading view, were
        // taken from the cache above.
        this.appContext.getService(PreloadManager.class).clean();
    }

    @Override
    public void onKeyboardStateChanged(int height, int navigationBottom) {
        if (PatchProxy.isSupport(new Object[]{new Integer(height), new Integer(navigationBottom)}, this, changeQuickRedirect, false, 3590, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(height), new Integer(navigationBottom)}, this, changeQuickRedirect, false, 3590, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        boolean active = ResourceUtils.isKeyboardActive(height);
        Activity activity = this.activity;
        int screenHeight = ResourceUtils.getScreenHeight(activity);
        int statusBarHeight = ResourceUtils.getStatusBarHeight(activity);
        // in portrait on a notched screen the notch height is taken off as well
        if (activity.getResources().getConfiguration().orientation == 1 && NotchUtils.hasNotch(activity) == NotchUtils.Result.RET_TRUE) {
            statusBarHeight += NotchUtils.getNotchHeight(activity);
        }
        // The keyboard's top is its height plus the navigation bar below it from the bottom of the
        // root, which lays out under the navigation bar. Worked example: height 600 and a 48 px
        // navigation bar give 648 px. This value becomes the input view's bottom margin.
        int bottomDistance = height + navigationBottom;
        AppBrandLogger.i(TAG, "onKeyboardStateChanged , ", "active:", Boolean.valueOf(active), Integer.valueOf(bottomDistance));
        if (!AntiAddictionManager.getInst().onKeyboardStateChanged(active, bottomDistance)) {
            if (DebugWebViewController.getInstance().isWebViewVisible()) {
                ImageView imageView = this.consoleButton;
                int i = active ? android.view.View.GONE : android.view.View.VISIBLE;
                imageView.setVisibility(i);
                return;
            }
            if (active) {
                // needShow is consumed here, so repeated keyboard-open events move and show the
                // bar only once per request.
                if (this.keyboardInputView.needShow) {
                    AppBrandLogger.d(TAG, "showKeyboardInputView ", Integer.valueOf(bottomDistance));
                    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) this.keyboardInputView.getLayoutParams();
                    if (params != null) {
                        params.width = ResourceUtils.getScreenWidth(this.activity);
                        params.bottomMargin = bottomDistance;
                        this.keyboardInputView.setLayoutParams(params);
                    }
                    // Focus is requested only when missing, so the cursor of an already-focused
                    // field is left alone.
                    if (!this.keyboardInputView.editText.hasFocus()) {
                        this.keyboardInputView.editText.requestFocus();
                    }
                    this.keyboardInputView.setVisibility(android.view.View.VISIBLE);
                    this.keyboardInputView.needShow = false;
                }
            } else {
                // The fade starts only when the bar is showing and no fade is running. The soft
                // keyboard and system UI are hidden in either case.
                if (!this.keyboardHiding && this.keyboardInputView != null && this.keyboardInputView.getVisibility() != android.view.View.GONE) {
                    this.keyboardHiding = true;
                    AlphaAnimation anim = new AlphaAnimation(1.0f, 0.0f);
                    anim.setFillBefore(true);
                    anim.setDuration(200);
                    anim.setAnimationListener(new KeyboardHideAnimationListener(this));
                    this.keyboardInputView.startAnimation(anim);
                }
                KeyboardUtils.hideSoftKeyboard(this.keyboardInputView.editText, this.activity);
                ActivityUtils.hideSystemUI(this.activity);
            }
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        if (PatchProxy.isSupport(new Object[]{intent}, this, changeQuickRedirect, false, 3568, new Class[]{Intent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{intent}, this, changeQuickRedirect, false, 3568, new Class[]{Intent.class}, Void.TYPE);
            return;
        }
        super.onNewIntent(intent);
        if (intent == null || !intent.hasExtra("microapp_url")) {
            AppBrandLogger.e(TAG, "onNewIntent fail, intent == ", intent);
        } else if (!this.firstFrameArrived) {
            AppBrandLogger.e(TAG, "onNewIntent fail, first frame not arrived");
        } else {
            AppBrandLogger.d(TAG, "onNewIntent ");
            if (!this.downloadCancelable) {
                RouteEventCtrl routeEventCtrl = this.appContext.getRouteEventCtrl();
                if (routeEventCtrl != null) {
                    routeEventCtrl.onReLaunch();
                }
            }
        }
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3562, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3562, new Class[0], Void.TYPE);
            return;
        }
        this.resumed = true;
        super.onResume();
        AppBrandLogger.d(TAG, "onResume");
        AppInfoEntity info = this.appContext.getAppInfo();
        if (info != null && !this.adManager.isShowVideoFragment()) {
            updateOrientation(info.isLandScape);
        }
        this.lifecycleHelper.setListener(this);
        PageNavigator.applyStatusBarStyle(this.activity);
        if (AntiAddictionManager.getInst().isPlayLimited()) {
            return;
        }
        if (this.adManager.isShowVideoFragment()) {
            this.adManager.onResumeActivity();
            return;
        }
        resumeGame();
        this.adManager.onResumeActivity();
    }

    @Override
    public void onAppInfoRequestSuccess(AppInfoEntity info) {
        if (PatchProxy.isSupport(new Object[]{info}, this, changeQuickRedirect, false, 3578, new Class[]{AppInfoEntity.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{info}, this, changeQuickRedirect, false, 3578, new Class[]{AppInfoEntity.class}, Void.TYPE);
            return;
        }
        super.onAppInfoRequestSuccess(info);
        this.appContext.getService(TimeLogger.class).logTimeDuration("TTAppbrandGameActivity_requestAppInfoSuccess");
        if (isVConsoleEnabled()) {
            if (MonitorState.reportStarted) {
                this.appContext.getService(PerformanceService.class).cancelReportPerformance();
            }
            MonitorState.reportStarted = true;
            MonitorHandler.setMonitorInterval(1000L);
            this.appContext.getService(PerformanceService.class).reportPerformance();
        }
        AppInfoReadyHandler.onAppInfoReady();
        updateOrientation(info.isLandScape);
        MoreGameManager.inst().initOnMetaReady();
    }

    /**
     * After this, leaving no longer counts as a cancelled download and the more menu works. A
     * box-guide refresh is handed to hideLoading as a runnable.
     */
    final void hideLoadingView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3556, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3556, new Class[0], Void.TYPE);
            return;
        }
        this.downloadCancelable = false;
        this.loadingView.hideLoading(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3601, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3601, new Class[0], Void.TYPE);
                    return;
                }
                MoreGameManager.inst().refreshBoxGuide(true);
            }
        });
        this.moreEnabled = true;
    }

    /**
     * Requests focus with no listener, stream 3 (STREAM_MUSIC) and gain type 3
     * (AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK). pauseGame abandons it with the same null listener,
     * which matches this request.
     */
    private void requestAudioFocus() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3554, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3554, new Class[0], Void.TYPE);
            return;
        }
        if (this.audioManager == null) {
            this.audioManager = (AudioManager) AppbrandContext.getInst().getApplicationContext().getSystemService("audio");
        }
        this.audioManager.requestAudioFocus(null, 3, 3);
    }

    /**
     * Wraps performExit in a task for ExitRecommendHelper.showBeforeExit; the activity closes only
     * if and when that helper runs the task. exitType is captured for the cancel report.
     */
    private void exitGame(final String exitType) {
        if (PatchProxy.isSupport(new Object[]{exitType}, this, changeQuickRedirect, false, 3555, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{exitType}, this, changeQuickRedirect, false, 3555, new Class[]{String.class}, Void.TYPE);
            return;
        }
        Runnable exitTask = new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3598, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3598, new Class[0], Void.TYPE);
                    return;
                }
                MiniGameActivity.performExit(MiniGameActivity.this, exitType);
            }
        };
        ExitRecommendHelper.showBeforeExit(this.activity, exitTask);
    }

    public FragmentActivity getActivity() {
        return this.activity;
    }

    public int getVolume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3593, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3593, new Class[0], Integer.TYPE)).intValue();
        }
        return this.volumeManager.getVolume();
    }

    @Override
    public void onDownloadProgress(int progress) {
        if (PatchProxy.isSupport(new Object[]{new Integer(progress)}, this, changeQuickRedirect, false, 3581, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(progress)}, this, changeQuickRedirect, false, 3581, new Class[]{Integer.TYPE}, Void.TYPE);
        } else {
            updateProgress(0, progress);
        }
    }

    @Override
    public void showECommerceAd(int type, String playLoc, JSONObject data, String msg, AdCallback cb) {
        if (PatchProxy.isSupport(new Object[]{new Integer(type), playLoc, data, msg, cb}, this, changeQuickRedirect, false, 3575, new Class[]{Integer.TYPE, String.class, JSONObject.class, String.class, AdCallback.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(type), playLoc, data, msg, cb}, this, changeQuickRedirect, false, 3575, new Class[]{Integer.TYPE, String.class, JSONObject.class, String.class, AdCallback.class}, Void.TYPE);
        } else {
            this.adManager.showECommerceAd(type, playLoc, data, msg, cb);
        }
    }

    @Override
    public void operateVideoAd(GameAdModel model, AdCallback cb) {
        if (PatchProxy.isSupport(new Object[]{model, cb}, this, changeQuickRedirect, false, 3573, new Class[]{GameAdModel.class, AdCallback.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{model, cb}, this, changeQuickRedirect, false, 3573, new Class[]{GameAdModel.class, AdCallback.class}, Void.TYPE);
        } else {
            this.adManager.operateVideoAd(model, cb);
        }
    }

    @Override
    public void onUpdateTime(long timestamp) {
    }

    @Override
    public void setActivityResultHandler(ActivityResultHandler handler) {
        this.resultHandler = handler;
    }

    @Override
    public void onWindowSizeChanged(int width, int height) {
        if (PatchProxy.isSupport(new Object[]{new Integer(width), new Integer(height)}, this, changeQuickRedirect, false, 3589, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(width), new Integer(height)}, this, changeQuickRedirect, false, 3589, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE);
        } else {
            ActivityUtils.refreshSystemUI(this.activity);
        }
    }

    @Override
    public void createBannerView(GameAdModel model, AdCallback cb) {
        if (PatchProxy.isSupport(new Object[]{model, cb}, this, changeQuickRedirect, false, 3569, new Class[]{GameAdModel.class, AdCallback.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{model, cb}, this, changeQuickRedirect, false, 3569, new Class[]{GameAdModel.class, AdCallback.class}, Void.TYPE);
        } else {
            this.adManager.createBannerView(model, cb);
        }
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3565, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3565, new Class[0], Void.TYPE);
            return;
        }
        super.onDestroy();
        if (this.adManager != null) {
            this.adManager.onDestroyActivity();
        }
        BdpProcessUtil.logLifecycle("micro game onDestroy called");
        // adManager and lifecycleHelper are null if onCreate returned early, and gameDataHelper is
        // null until game.js has loaded.
        if (this.lifecycleHelper != null) {
            this.lifecycleHelper.release();
        }
        if (this.gameDataHelper != null) {
            this.gameDataHelper.stop();
        }
    }

    @Override
    public void operateBannerView(GameAdModel model, AdCallback cb) {
        if (PatchProxy.isSupport(new Object[]{model, cb}, this, changeQuickRedirect, false, 3571, new Class[]{GameAdModel.class, AdCallback.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{model, cb}, this, changeQuickRedirect, false, 3571, new Class[]{GameAdModel.class, AdCallback.class}, Void.TYPE);
        } else {
            this.adManager.operateBannerView(model, cb);
        }
    }

    @Override
    public void onBackPressed() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3564, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3564, new Class[0], Void.TYPE);
        } else if (!interceptBackPress() && !this.adManager.onBackPressed()) {
            this.appContext.setStopReason("backpress");
            SwipeBackState.closeType = "back";
            SwipeBackState.isClosing = false;
            if (JsBridgeEvents.shouldInterceptExit()) {
                ExitInterceptor.getInstance().requestExit(true, new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3597, new Class[0], Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3597, new Class[0], Void.TYPE);
                            return;
                        }
                        MiniGameActivity.this.exitGame("exit_back");
                    }
                });
            } else {
                exitGame("exit_back");
            }
        }
    }

    @Override
    public void updateBannerView(GameAdModel model, AdCallback cb) {
        if (PatchProxy.isSupport(new Object[]{model, cb}, this, changeQuickRedirect, false, 3570, new Class[]{GameAdModel.class, AdCallback.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{model, cb}, this, changeQuickRedirect, false, 3570, new Class[]{GameAdModel.class, AdCallback.class}, Void.TYPE);
        } else {
            this.adManager.updateBannerView(model, cb);
        }
    }

    /**
     * Requests landscape (0) or portrait (1) through ResourceUtils. It is called from onResume,
     * after app info arrives and after install.
     */
    public void updateOrientation(boolean isLandScape) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isLandScape ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 3558, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isLandScape ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 3558, new Class[]{Boolean.TYPE}, Void.TYPE);
        } else if (isLandScape) {
            ResourceUtils.setRequestedOrientation(this.activity, 0);
        } else {
            ResourceUtils.setRequestedOrientation(this.activity, 1);
        }
    }

    public void setVolume(int volume) {
        if (PatchProxy.isSupport(new Object[]{new Integer(volume)}, this, changeQuickRedirect, false, 3594, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(volume)}, this, changeQuickRedirect, false, 3594, new Class[]{Integer.TYPE}, Void.TYPE);
        } else {
            this.volumeManager.setVolume(volume);
        }
    }

    @Override
    public void createVideoAd(GameAdModel model, AdCallback cb) {
        if (PatchProxy.isSupport(new Object[]{model, cb}, this, changeQuickRedirect, false, 3572, new Class[]{GameAdModel.class, AdCallback.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{model, cb}, this, changeQuickRedirect, false, 3572, new Class[]{GameAdModel.class, AdCallback.class}, Void.TYPE);
        } else {
            this.adManager.createVideoAd(model, cb);
        }
    }

    @Override
    public void operateInterstitialAd(GameAdModel model, AdCallback cb) {
        if (PatchProxy.isSupport(new Object[]{model, cb}, this, changeQuickRedirect, false, 3574, new Class[]{GameAdModel.class, AdCallback.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{model, cb}, this, changeQuickRedirect, false, 3574, new Class[]{GameAdModel.class, AdCallback.class}, Void.TYPE);
        } else {
            this.adManager.operateInterstitialAd(model, cb);
        }
    }

    @Override
    public void onRemoteDebugOpen() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3579, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3579, new Class[0], Void.TYPE);
            return;
        }
        this.heliumApp.enable_inspect = false;
        this.heliumApp.remote_debug_url = RemoteDebugManager.getInstance().remoteDebugUrl;
        initRuntime();
        attachSurfaceView();
        startPerformanceMonitor();
    }

    @Override
    public FrameLayout getRootView() {
        return this.rootLayout;
    }

    @Override
    public Bitmap getSnapshot() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3561, new Class[0], Bitmap.class)) {
            return (Bitmap) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3561, new Class[0], Bitmap.class);
        }
        if (this.heliumApp == null || this.heliumApp.handler == null) {
            return null;
        }
        synchronized (this.snapshotLock) {
            // A stored snapshot is returned as it is, without asking the engine again.
            if (this.snapshot != null) {
                Bitmap bitmap = this.snapshot;
                return bitmap;
            }
            // the screenshot is taken on the game thread; wait here until it is delivered
            if (!this.snapshotPending) {
                this.snapshotPending = true;
                this.heliumApp.handler.post(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3595, new Class[0], Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3595, new Class[0], Void.TYPE);
                            return;
                        }
                        Bitmap bitmap = null;
                        // The mode passed to screenshot depends on API level: 0 from API 26, 1 for
                        // API 23 to 25, and 2 below that.
                        try {
                            if (Build.VERSION.SDK_INT >= 26) {
                                bitmap = MiniGameActivity.this.heliumApp.screenshot(0);
                            } else if (Build.VERSION.SDK_INT >= 23) {
                                bitmap = MiniGameActivity.this.heliumApp.screenshot(1);
                            } else {
                                bitmap = MiniGameActivity.this.heliumApp.screenshot(2);
                            }
                        } catch (Throwable e) {
                            AppBrandLogger.e(MiniGameActivity.TAG, "getSnapshot", e);
                        }
                        // The result and flag are published under the lock, and notifyAll wakes
                        // every waiting caller. On failure null is stored and snapshotPending
                        // reset, so a later call posts a new task.
                        synchronized (MiniGameActivity.this.snapshotLock) {
                            MiniGameActivity.this.snapshot = bitmap;
                            MiniGameActivity.this.snapshotPending = false;
                            MiniGameActivity.this.snapshotLock.notifyAll();
                        }
                    }
                });
            }
            try {
                // wait releases snapshotLock, which lets the engine thread enter its synchronized
                // block. An interrupt is logged, and the current snapshot, possibly null, is
                // returned.
                this.snapshotLock.wait();
            } catch (InterruptedException e) {
                AppBrandLogger.e(TAG, "getSnapshot", e);
            }
            return this.snapshot;
        }
    }

    @Override
    public TitleBar getTitleBar() {
        return this.titleBar;
    }

    @Override
    public void updateStatusBarStyle() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3582, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3582, new Class[0], Void.TYPE);
        } else {
            PageNavigator.applyStatusBarStyle(this.activity);
        }
    }

    @Override
    public void onLaunchStart() {
    }

    @Override
    public void onLaunchFinish() {
    }

    @Override
    public void onLaunchCancel() {
    }

    @Override
    public View getContentView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3576, new Class[0], View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3576, new Class[0], View.class);
        }
        return this.activity.findViewById(android.R.id.content);
    }

    @Override
    public void onAddVideoFragment() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3583, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3583, new Class[0], Void.TYPE);
        } else {
            onEnterBackground(false);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (PatchProxy.isSupport(new Object[]{dialog}, this, changeQuickRedirect, false, 3577, new Class[]{DialogInterface.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{dialog}, this, changeQuickRedirect, false, 3577, new Class[]{DialogInterface.class}, Void.TYPE);
        } else {
            ActivityUtils.hideSystemUI(this.activity);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (PatchProxy.isSupport(new Object[]{new Integer(keyCode), event}, this, changeQuickRedirect, false, 3592, new Class[]{Integer.TYPE, KeyEvent.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{new Integer(keyCode), event}, this, changeQuickRedirect, false, 3592, new Class[]{Integer.TYPE, KeyEvent.class}, Boolean.TYPE)).booleanValue();
        }
        if (keyCode == 24 || keyCode == 25) {
            VolumeCtrlManager volumeManager2 = this.volumeManager;
            if (volumeManager2 != null) {
                if (keyCode != 24) {
                    return volumeManager2.onVolumeKeyDown(false);
                }
                return volumeManager2.onVolumeKeyDown(true);
            }
        }
        return false;
    }

    @Override
    public void onRemoveVideoFragment() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3584, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3584, new Class[0], Void.TYPE);
        } else {
            onEnterForeground(false);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (PatchProxy.isSupport(new Object[]{new Integer(requestCode), permissions, grantResults}, this, changeQuickRedirect, false, 3567, new Class[]{Integer.TYPE, String[].class, int[].class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(requestCode), permissions, grantResults}, this, changeQuickRedirect, false, 3567, new Class[]{Integer.TYPE, String[].class, int[].class}, Void.TYPE);
            return;
        }
        // Only requests whose upper 16 bits are zero reach PermissionsManager. Example:
        // requestCode 5 gives group 0 and is forwarded, while 65541 (0x10005) gives group 1 and is
        // ignored here.
        int groupId = (requestCode >> 16) & 0xffff;
        if (groupId == 0) {
            PermissionsManager.getInstance().notifyPermissionsChange(this.activity, permissions, grantResults);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (PatchProxy.isSupport(new Object[]{new Byte(hasFocus ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 3591, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(hasFocus ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 3591, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        if (hasFocus) {
            AppbrandContext.mainHandler.postDelayed(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3603, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3603, new Class[0], Void.TYPE);
                        return;
                    }
                    ActivityUtils.hideSystemUI(MiniGameActivity.this.activity);
                }
            }, 1000);
        }
        // The volume manager is told of both gaining and losing focus.
        this.volumeManager.onWindowFocusChanged(hasFocus);
    }

    @Override
    public boolean isVideoFragmentShowing() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3585, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3585, new Class[0], Boolean.TYPE)).booleanValue();
        }
        return this.adManager.isShowVideoFragment();
    }
}
