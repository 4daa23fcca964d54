/*
 * Watches a running HeliumApp for a stuck game on a Timer tick every 5000 ms. Each tick reads the
 * drawcall count from the game's monitor data and the game's last enter-frame time, then checks
 * three things in order: a blocked main thread, a flood of JS errors with nothing drawn, and,
 * after onFirstPaint, two zero-drawcall ticks in a row. A thread-block or JS-error verdict cancels
 * the timer and asks the user, on the main thread, whether to restart the app. recordJsError,
 * setPaused and onFirstPaint feed the state that run reads, and start must be called once to begin
 * ticking.
 */
package com.bytedance.bdp;

import android.app.Activity;

import com.bytedance.bdp.bdpbase.manager.BdpManager;
import com.he.HeliumApp;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.tt.miniapp.AppbrandApplicationImpl;
import com.tt.miniapphost.AppBrandLogger;
import com.tt.miniapphost.AppbrandContext;
import com.tt.minigame.R;
import com.bytedance.bdp.serviceapi.defaults.ui.listener.DialogCallback;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

public class GameStuckDetector extends TimerTask {
  public static ChangeQuickRedirect changeQuickRedirect;

  /**
   * Only JS_ERROR and THREAD_BLOCK are passed to handleStuck here; the ordinal is what gets
   * reported.
   */
  enum StuckReason {
    NONE,
    JS_ERROR,
    THREAD_BLOCK,
    GL_ERROR,
    DRAWCALL_0;

    public static ChangeQuickRedirect changeQuickRedirect;
  }

  private HeliumApp game;
  /**
   * Errors counted since the previous tick; run clears it whenever the JS-error test does not
   * fire.
   */
  private AtomicInteger jsErrorCount;
  private boolean lastDrawcallZero;
  /**
   * Set on the first tick that sees no enter-frame time, so a second such tick in a row counts as
   * a block.
   */
  private boolean enterFrameStalled;
  private boolean firstPaintDone;
  /**
   * Only set on resume; the 500 ms gate in run compares against it.
   */
  private long lastCheckTimeMs;
  private boolean paused;
  private Timer timer;

  /**
   * Runs on the Timer's thread. Any early return skips the later checks for that tick.
   */
  @Override
  public void run() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4820, new Class[0], Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4820, new Class[0], Void.TYPE);
      return;
    }

    long tickMs = System.currentTimeMillis();
    // Right after setPaused(false), ticks within 500 ms are skipped. A tick landing 300 ms after
    // resume, for example, returns here.
    if (paused || (tickMs - lastCheckTimeMs < 500)) {
      return;
    }

    // Stays 0 when the monitor data is null, empty, unparsable or lacks drawcall, so a failed read
    // looks like nothing drawn.
    int drawcall = 0;
    String data = game.getMonitorData();
    if (data != null && !data.isEmpty()) {
      try {
        JSONObject root = new JSONObject(data);
        drawcall = root.getInt("drawcall");
      } catch (JSONException e) {
        e.printStackTrace();
      }
    }

    long enterFrameTimeMs = game.enterFrameTimeMs;
    AppBrandLogger.d("TTGameStuckDetector", "enterFrameTimeMs:" + enterFrameTimeMs + ",drawcall=" + drawcall);
    // With a time present, a gap over 8000 ms is a block. If tickMs is 20000 and the last frame
    // was at 11000, the gap is 9000 and the tick reports THREAD_BLOCK.
    if (enterFrameTimeMs > 0) {
      enterFrameStalled = false;
      if (tickMs - enterFrameTimeMs > 8000) {
        // 判断主线程阻塞
        AppBrandLogger.d("TTGameStuckDetector", "Main thread is blocked.");
        handleStuck(StuckReason.THREAD_BLOCK);
        return;
      }
    } else {
      // No frame time on two ticks in a row, about 5 s apart, is taken as a block.
      if (enterFrameStalled) {
        handleStuck(StuckReason.THREAD_BLOCK);
        return;
      }
      enterFrameStalled = true;
    }

    // Needs more than 200 errors within one tick's window and also zero drawcalls. 201 errors
    // while something is drawn only clears the counter.
    if (jsErrorCount.get() > 200 && drawcall == 0) {
      // 判断JS异常
      AppBrandLogger.d("TTGameStuckDetector", "JS error may block the game.");
      handleStuck(StuckReason.JS_ERROR);
      return;
    }
    jsErrorCount.set(0);

    // The zero-drawcall check waits for onFirstPaint, so a game still loading is not flagged.
    if (!firstPaintDone) {
      return;
    }

    // 判断drawcall
    if (lastDrawcallZero && drawcall == 0) {
      // 发现drawcall=0连续两次后,汇报用户节点
      AppBrandLogger.d("TTGameStuckDetector", "drawcall0 twice");
      // Clearing firstPaintDone reports the event once and pauses the drawcall check until
      // onFirstPaint is called again. lastDrawcallZero stays true, so the first zero tick after
      // that reports at once.
      firstPaintDone = false;
      new EventBuilder("mp_continuous_zero_drawcall").send();
      return;
    }
    // Remembered for the next tick; one nonzero tick breaks the run of zeros.
    lastDrawcallZero = drawcall == 0;
  }

  public GameStuckDetector(HeliumApp app) {
    this.game = app;

    jsErrorCount = new AtomicInteger(0);
    lastDrawcallZero = false;
    enterFrameStalled = false;
    firstPaintDone = false;
    paused = false;
  }

  /**
   * Cancelling stops every later tick. start will not reschedule, because timer is no longer null.
   */
  private void handleStuck(final StuckReason reason) {
    if (PatchProxy.isSupport(new Object[]{reason}, this, changeQuickRedirect, false, 4815, new Class[]{StuckReason.class}, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[]{reason}, this, changeQuickRedirect, false, 4815, new Class[]{StuckReason.class}, Void.TYPE);
      return;
    }

    timer.cancel();
    // The dialog is built on the main handler because this is called from the Timer thread. After
    // showModal, mp_restart_pop is sent with the reason's ordinal, for example 2 for THREAD_BLOCK
    // and 1 for JS_ERROR.
    AppbrandContext.mainHandler.post(new Runnable() {
      public static ChangeQuickRedirect changeQuickRedirect;

      @Override
      public void run() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4821, new Class[0], Void.TYPE)) {
          PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4821, new Class[0], Void.TYPE);
          return;
        }


        Activity activity = AppbrandContext.getInst().getCurrentActivity();
        BdpManager.getInst().getService(DialogService.class).showModal(activity, null, null, activity.getString(R.string.microapp_g_game_stuck_msg), true, activity.getString(R.string.microapp_g_game_stuck_continue), null, activity.getString(R.string.microapp_g_game_stuck_restart), null, new DialogCallback() {
          public static ChangeQuickRedirect changeQuickRedirect;

          // Confirm means restart: it logs mp_restart with user_action restart and relaunches the
          // current app by id and schema. Cancel logs user_action close and does nothing else.
          private void onChoice(boolean restart) {
            if (PatchProxy.isSupport(new Object[]{new Byte(restart ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 4822, new Class[]{Boolean.TYPE}, Void.TYPE)) {
              PatchProxy.accessDispatch(new Object[]{new Byte(restart ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 4822, new Class[]{Boolean.TYPE}, Void.TYPE);
              return;
            }

            if (restart) {
              AppBrandLogger.d("TTGameStuckDetector", "yes");
              (new EventBuilder("mp_restart"))
                      .addParam("user_action", "restart")
                      .send();
              AppLauncher.restartApp(AppbrandApplicationImpl.getInst().getAppInfo().appId, AppbrandApplicationImpl.getInst().getSchema());
            } else {
              AppBrandLogger.d("TTGameStuckDetector", "no");
              (new EventBuilder("mp_restart"))
                      .addParam("user_action", "close")
                      .send();
            }
          }

          @Override
          public void onConfirm() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4823, new Class[0], Void.TYPE)) {
              PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4823, new Class[0], Void.TYPE);
              return;
            }

            onChoice(true);
          }

          @Override
          public void onCancel() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4824, new Class[0], Void.TYPE)) {
              PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4824, new Class[0], Void.TYPE);
              return;
            }

            onChoice(false);
          }
        });

        (new EventBuilder("mp_restart_pop"))
                .addParam("stuck_reason", reason.ordinal())
                .send();
      }
    });
  }

  /**
   * Only counts; run decides what the count means on its next tick.
   */
  public void recordJsError() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4816, new Class[0], Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4816, new Class[0], Void.TYPE);
      return;
    }

    jsErrorCount.getAndIncrement();
  }

  /**
   * While paused, run returns at once. Resuming clears enterFrameStalled so time spent paused is
   * not read as a stalled frame.
   */
  public void setPaused(boolean paused) {
    if (PatchProxy.isSupport(new Object[]{new Byte(paused ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 4819, new Class[]{Boolean.TYPE}, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[]{new Byte(paused ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 4819, new Class[]{Boolean.TYPE}, Void.TYPE);
      return;
    }

    this.paused = paused;
    if (!paused) {
      lastCheckTimeMs = System.currentTimeMillis();
      enterFrameStalled = false;
    }
  }

  public void onFirstPaint() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4818, new Class[0], Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4818, new Class[0], Void.TYPE);
      return;
    }

    AppBrandLogger.d("TTGameStuckDetector", "setFirstPaint");
    firstPaintDone = true;
  }

  /**
   * Only the first call opens the monitor and schedules; later calls see a non-null timer and do
   * nothing. The first tick runs with no delay, then every 5000 ms.
   */
  public void start() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4817, new Class[0], Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4817, new Class[0], Void.TYPE);
      return;
    }


    if (timer == null) {
      game.openMonitor();

      timer = new Timer();
      timer.schedule(this, 0, 5000);

      AppBrandLogger.d("TTGameStuckDetector", "startDetect");
    }
  }
}
