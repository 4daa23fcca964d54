/*
 * Tracks how long a mini-game has been rendering and shows anti-addiction dialogs, with the login,
 * play-limit and failure dialogs each using one bit of pauseFlags (1, 2 and 4). init() builds the
 * config, scheduler, dialog helper and poll task once. Until then, isUnavailable() makes most
 * calls return defaults or report failure codes to listeners. A dispatch* call wraps a
 * PendingAction and posts realDispatch to the main thread, which shows the dialog at once or parks
 * it in pendingActions while the game is paused or another dialog bit is set; checkPendingIntent
 * replays parked actions and expirePendingActions drops stale ones. pause/resume and the flag
 * changes drive updateRenderTiming, which banks play time, and pollTiming submits the poll task to
 * the scheduler; each method first lets PatchProxy redirect it to a Robust patch.
 */
package com.bytedance.bdp;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.util.SparseArray;

import com.bytedance.bdp.bdpbase.manager.BdpManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.tt.miniapp.AppbrandApplicationImpl;
import com.tt.miniapp.game.health.ui.AntiAddictionDialogHelper;
import com.tt.miniapp.manager.UserInfoManager;
import com.tt.miniapp.manager.UserInfoManagerFlavor;
import com.tt.miniapphost.AppBrandLogger;
import com.tt.miniapphost.AppbrandContext;
import com.tt.miniapphost.util.JsonBuilder;

import org.json.JSONException;
import org.json.JSONObject;

public class AntiAddictionManager extends AntiAddictionBase {
   public static ChangeQuickRedirect changeQuickRedirect;
   /**
    * Host hooks stored by init(); getActivity, addPauseFlag and removePauseFlag dereference it
    * without a null check, so those expect init() to have run.
    */
   private volatile AntiAddictionCallback callback;
   /**
    * Built from settings in init(); read through getConfig(), which substitutes a default config
    * while this is still null.
    */
   volatile AntiAddictionConfig config;
   /**
    * Actions waiting for play to be idle, keyed by their flag, so at most one per kind is queued
    * and a newer one replaces the older; SparseArray keeps keys sorted, so replay order is login
    * (1), then limit (2), then failure (4).
    */
   private volatile SparseArray<PendingAction> pendingActions;
   /**
    * Created in init(); its non-null value, together with uiHelper's, is what isUnavailable
    * checks, and destroy() quits it without clearing the reference.
    */
   volatile AntiTaskScheduler poller;
   /**
    * The task pollTiming submits; it stays null when the period is zero or negative, in local test
    * mode without debug mode, and after destroy(), and pollTiming then only logs.
    */
   private volatile AntiTaskScheduler.AntiTask pollCallback;
   /**
    * Bit set of dialog kinds currently stopping play: 1 login, 2 limit, 4 failure. Non-zero makes
    * isPlayLimited true and makes new dialogs of another kind wait in the queue.
    */
   byte pauseFlags = 0;
   /**
    * Set by pause() and cleared by resume(), separately from pauseFlags; either one stops the play
    * clock and holds back dispatches.
    */
   boolean paused;
   private volatile AntiAddictionDialogHelper uiHelper;
   volatile AntiAddictionVerifier loginManager;
   /**
    * Uptime in ms when rendering last resumed; 0 means the clock was never started, which
    * getGameTime handles by starting it at that call.
    */
   long resumeTime = 0L;
   /**
    * Play time in ms banked before the last resume; updateRenderTiming adds to it on pause and
    * zeroes it when a dialog flag stops play.
    */
   long accumulatedMillis;

   /**
    * Looks up the instance registered as the AntiAddictionBase service of the current mini-app
    * context instead of keeping a static field; the cast assumes that service is this class.
    */
   public static AntiAddictionManager getInst() {
      return PatchProxy.isSupport(new Object[0], (Object)null, changeQuickRedirect, true, 5046, new Class[0], AntiAddictionManager.class) ? (AntiAddictionManager)PatchProxy.accessDispatch(new Object[0], (Object)null, changeQuickRedirect, true, 5046, new Class[0], AntiAddictionManager.class) : (AntiAddictionManager)AppbrandApplicationImpl.getInst().getMiniAppContext().getService(AntiAddictionBase.class);
   }

   /**
    * Only the verifier is created here; everything else waits for init().
    */
   public AntiAddictionManager(BaseAppContext appContext) {
      super(appContext);
      this.loginManager = new AntiAddictionVerifier();
   }

   // Game time counted so far: the stored amount plus the time since the last resume.
   static long getGameTime(AntiAddictionManager manager) {
      // A zero resume time would count the whole device uptime as play, so the clock starts here
      // on first use and this call then returns just the banked time.
      if (0L == manager.resumeTime) {
         manager.resumeTime = SystemClock.uptimeMillis();
      }
      long accumulated = manager.accumulatedMillis;
      long resumeTime = manager.resumeTime;
      // Example: 500 ms banked and resumeTime 1000 with uptime 4000 give 500 + 3000 = 3500 ms.
      // accumulatedMillis itself is not changed.
      return accumulated + (SystemClock.uptimeMillis() - resumeTime);
   }

   /**
    * Starts a new play period: the bank is emptied and the clock restarts from now, so the next
    * getGameTime counts only time after this call.
    */
   static void resetGameTime(AntiAddictionManager manager) {
      manager.accumulatedMillis = 0L;
      manager.resumeTime = SystemClock.uptimeMillis();
   }

   // True until init() has created the scheduler and the dialog helper, and again never after.
   final boolean isUnavailable() {
      return this.poller == null || this.uiHelper == null;
   }

   /**
    * Acts once: afterwards poller and uiHelper are set, so the isUnavailable guard skips later
    * calls, even after destroy(), and the callback stored the first time cannot be replaced.
    */
   public void init(AntiAddictionCallback callback) {
      if (PatchProxy.isSupport(new Object[]{callback}, this, changeQuickRedirect, false, 5051, new Class[]{AntiAddictionCallback.class}, Void.TYPE)) {
         PatchProxy.accessDispatch(new Object[]{callback}, this, changeQuickRedirect, false, 5051, new Class[]{AntiAddictionCallback.class}, Void.TYPE);
      } else if (this.isUnavailable()) {
         // Settings may be absent; the null goes to AntiAddictionConfig as is, and the log below
         // records whether any were found.
         JSONObject settings = SettingsDao.getJsonObject(AppbrandContext.getInst().getApplicationContext(), new Enum[]{ConfigKey.BDP_ANTI_ADDICTION});
         this.config = new AntiAddictionConfig(settings);
         JSONObject monitorExtra = new JSONObject();

         try {
            // The period is in milliseconds, as the log shows; the monitor event gets whole
            // seconds, e.g. 90000 ms becomes 90.
            monitorExtra.put("task_polling_period", this.config.period / 1000L);
         } catch (JSONException e) {
            AppBrandLogger.eWithThrowable("Anti-Mgr", "get config error", e);
         }

         StringBuilder builder = new StringBuilder();
         builder.append("init Period=");
         builder.append(this.config.period);
         builder.append("ms, isCfg?");
         builder.append(settings != null);
         AppBrandLogger.i("Anti-Mgr", builder.toString());
         this.callback = callback;
         this.pendingActions = new SparseArray<>();
         this.poller = new AntiTaskScheduler();
         // From this assignment on isUnavailable() is false, so the other methods start acting
         // even before pollCallback is set below.
         this.uiHelper = new AntiAddictionDialogHelper();
         // A non-positive period turns off polling only: pollCallback stays null and status 0 is
         // reported, but dialogs still work.
         if (this.config.period <= 0L) {
            AntiHealthUtil.monitorStatus("mp_anti_addiction_task", 0, monitorExtra);
         } else if (!Logger2.isLocalTestMode() || BdpManager.getInst().isDebugMode()) {
            this.pollCallback = new AntiMgrPollTask(this);
            this.accumulatedMillis = 0L;
            AntiHealthUtil.monitorStatus("mp_anti_addiction_task", 1, monitorExtra);
         }
      }
   }

   /**
    * After init() the four strings go unchanged to the verifier. Before it, the callback instead
    * gets onFailed with code 3 and a null message, posted through ThreadUtils.postOnMain.
    */
   public void requestLogin(String first, String second, String third, String fourth, final AntiAddictionVerifier.VerifyCallback verifyCallback) {
      if (PatchProxy.isSupport(new Object[]{first, second, third, fourth, verifyCallback}, this, changeQuickRedirect, false, 5059, new Class[]{String.class, String.class, String.class, String.class, AntiAddictionVerifier.VerifyCallback.class}, Void.TYPE)) {
         PatchProxy.accessDispatch(new Object[]{first, second, third, fourth, verifyCallback}, this, changeQuickRedirect, false, 5059, new Class[]{String.class, String.class, String.class, String.class, AntiAddictionVerifier.VerifyCallback.class}, Void.TYPE);
      } else if (this.isUnavailable()) {
         if (verifyCallback != null) {
            ThreadUtils.postOnMain(new Runnable() {
               public static ChangeQuickRedirect changeQuickRedirect;

               @Override
               public void run() {
                  if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5071, new Class[0], Void.TYPE)) {
                     PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5071, new Class[0], Void.TYPE);
                  } else {
                     verifyCallback.onFailed(3, (String)null);
                  }
               }
            }, true);
         }

      } else {
         this.loginManager.submitVerifyInfo(first, second, third, fourth, verifyCallback);
      }
   }

   /**
    * Releases the dialog helper and scheduler, drops queued actions without notifying their
    * listeners and discards the poll task. poller and uiHelper keep their references, so
    * isUnavailable() stays false, init() does not run again, and pollTiming later only logs
    * "invalid".
    */
   void destroy() {
      if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5069, new Class[0], Void.TYPE)) {
         PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5069, new Class[0], Void.TYPE);
      } else if (!this.isUnavailable()) {
         if (this.uiHelper != null) {
            this.uiHelper.destroy();
         }

         if (this.poller != null) {
            this.poller.quit2();
         }

         if (this.pendingActions != null) {
            this.pendingActions.clear();
         }

         this.pollCallback = null;
         this.accumulatedMillis = 0L;
         AppBrandLogger.i("Anti-Mgr", "Destroyed!!!");
      }
   }

   /**
    * Delegates the three strings to the verifier's queryVerifyStatus; null only when loginManager
    * is null.
    */
   public JSONObject getLoginValue(String first, String second, String third) {
      return PatchProxy.isSupport(new Object[]{first, second, third}, this, changeQuickRedirect, false, 5056, new Class[]{String.class, String.class, String.class}, JSONObject.class) ? (JSONObject)PatchProxy.accessDispatch(new Object[]{first, second, third}, this, changeQuickRedirect, false, 5056, new Class[]{String.class, String.class, String.class}, JSONObject.class) : (this.loginManager != null ? this.loginManager.queryVerifyStatus(first, second, third) : null);
   }

   public AntiAddictionConfig getConfig() {
      if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5070, new Class[0], AntiAddictionConfig.class)) {
         return (AntiAddictionConfig)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5070, new Class[0], AntiAddictionConfig.class);
      } else {
         // Before init() config is null, so a fresh config built from null settings is returned on
         // each call and never stored.
         AntiAddictionConfig current = this.config;
         if (current == null) {
            current = new AntiAddictionConfig((JSONObject)null);
         }

         return current;
      }
   }

   public FragmentActivity getActivity() {
      if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5058, new Class[0], FragmentActivity.class)) {
         return (FragmentActivity)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5058, new Class[0], FragmentActivity.class);
      } else {
         // Prefers the host's activity from the callback and falls back to the app's current
         // activity; the result can still be null, which realDispatch treats as invalid.
         FragmentActivity activity = this.callback.getActivity();
         return activity != null ? activity : AppbrandContext.getInst().getCurrentActivity();
      }
   }

   public Boolean getLoginStatus() {
      return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5057, new Class[0], Boolean.class) ? (Boolean)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5057, new Class[0], Boolean.class) : (this.loginManager != null ? this.loginManager.isUserVerified() : null);
   }

   public boolean isPlayLimited() {
      if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5062, new Class[0], Boolean.TYPE)) {
         return (Boolean)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5062, new Class[0], Boolean.TYPE);
      } else if (this.isUnavailable()) {
         return false;
      } else {
         boolean hasFlags;
         // Any set dialog bit counts, e.g. pauseFlags 2 (limit) gives true; before init() the
         // answer is always false.
         if (this.pauseFlags != 0) {
            hasFlags = true;
         } else {
            hasFlags = false;
         }

         return hasFlags;
      }
   }

   public void addPauseFlag(byte flag) {
      if (PatchProxy.isSupport(new Object[]{flag}, this, changeQuickRedirect, false, 5066, new Class[]{Byte.TYPE}, Void.TYPE)) {
         PatchProxy.accessDispatch(new Object[]{flag}, this, changeQuickRedirect, false, 5066, new Class[]{Byte.TYPE}, Void.TYPE);
      } else {
         // Example: pauseFlags 1 with flag 4 becomes 5. The host is told to enter the background,
         // then timing stops; with flags now non-zero, updateRenderTiming(false) zeroes the bank
         // unless the game is also paused, in which case it leaves it as is.
         this.pauseFlags = (byte)(this.pauseFlags | flag);
         this.callback.onEnterBackground(true);
         this.updateRenderTiming(false);
         byte dialogType;
         // The monitor gets dialog type 1 for flag 4, 2 for flag 2 and 0 for anything else,
         // including flag 1 and combined bits.
         if (flag != 4) {
            if (flag == 2) {
               dialogType = 2;
            } else {
               dialogType = 0;
            }
         } else {
            dialogType = 1;
         }

         AntiHealthUtil.monitorStatus("mp_anti_addiction_dialog", (int)dialogType, new JSONObject());
      }
   }

   public void pause() {
      if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5064, new Class[0], Void.TYPE)) {
         PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5064, new Class[0], Void.TYPE);
      } else {
         // paused is recorded even before init(); afterwards, with no dialog flag set,
         // updateRenderTiming banks the time since the last resume.
         this.paused = true;
         if (!this.isUnavailable()) {
            this.updateRenderTiming(false);
         }

      }
   }

   public void resume() {
      if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5065, new Class[0], Void.TYPE)) {
         PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5065, new Class[0], Void.TYPE);
      } else {
         // The clock restarts and queued actions replay only when no dialog flag is set; otherwise
         // the open dialog keeps play stopped.
         this.paused = false;
         if (!this.isUnavailable()) {
            boolean runCheck = true;
            if (this.pauseFlags == 0) {
               this.updateRenderTiming(true);
               // checkPendingIntent returns true when nothing was shown, so the health check runs
               // only when a queued dialog was just shown: expirePendingActions acts only then.
               runCheck = true ^ this.checkPendingIntent();
            }

            // With a dialog flag still set, runCheck keeps its initial true, so the health check
            // runs without touching the queue.
            if (runCheck) {
               AntiHealthUtil.runHealthCheck();
            }

         }
      }
   }

   /**
    * Asks the dialog helper to refresh; ignored before init().
    */
   void refresh() {
      if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5063, new Class[0], Void.TYPE)) {
         PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5063, new Class[0], Void.TYPE);
      } else {
         if (!this.isUnavailable()) {
            this.uiHelper.refresh();
         }

      }
   }

   public void removePauseFlag(byte flag) {
      if (PatchProxy.isSupport(new Object[]{flag}, this, changeQuickRedirect, false, 5067, new Class[]{Byte.TYPE}, Void.TYPE)) {
         PatchProxy.accessDispatch(new Object[]{flag}, this, changeQuickRedirect, false, 5067, new Class[]{Byte.TYPE}, Void.TYPE);
      } else {
         // Example: pauseFlags 6 with flag 4 becomes 6 & ~4 = 2. Clearing a bit that is not set
         // changes nothing.
         this.pauseFlags = (byte)(this.pauseFlags & ~flag);
         // A queued action gets the first chance to show. Only when none is shown does the host
         // return to the foreground and timing restart, which updateRenderTiming(true) still
         // refuses while paused or while another flag remains.
         if (this.checkPendingIntent()) {
            this.callback.onEnterForeground(true);
            this.updateRenderTiming(true);
         }

      }
   }

   /**
    * Queues a failure dialog (flag 4) with the message text and reason; it carries no listener.
    */
   public void dispatchMessageFailure(CharSequence message, String reason) {
      if (PatchProxy.isSupport(new Object[]{message, reason}, this, changeQuickRedirect, false, 5054, new Class[]{CharSequence.class, String.class}, Void.TYPE)) {
         PatchProxy.accessDispatch(new Object[]{message, reason}, this, changeQuickRedirect, false, 5054, new Class[]{CharSequence.class, String.class}, Void.TYPE);
      } else {
         JSONObject extra = new JSONObject();

         try {
            // String.valueOf turns a null message into the text "null".
            extra.put("msg", String.valueOf(message));
            extra.put("reason", reason);
         } catch (JSONException e) {
            AppBrandLogger.e("Anti-Mgr", "put extra.msg exp");
         }

         this.dispatch(new PendingAction((byte)4, extra, (LoginListener)null));
      }
   }

   /**
    * Queues a limit dialog (flag 2) carrying the message and g2v, which realDispatch reads back
    * with defaults "" and false.
    */
   public void dispatchMessageWithG2v(CharSequence message, boolean g2v, LoginListener listener) {
      if (PatchProxy.isSupport(new Object[]{message, new Byte(g2v ? (byte)1 : (byte)0), listener}, this, changeQuickRedirect, false, 5055, new Class[]{CharSequence.class, Boolean.TYPE, LoginListener.class}, Void.TYPE)) {
         PatchProxy.accessDispatch(new Object[]{message, new Byte(g2v ? (byte)1 : (byte)0), listener}, this, changeQuickRedirect, false, 5055, new Class[]{CharSequence.class, Boolean.TYPE, LoginListener.class}, Void.TYPE);
      } else {
         JSONObject extra = new JSONObject();

         try {
            extra.put("msg", String.valueOf(message));
            extra.put("g2v", g2v);
         } catch (JSONException e) {
            AppBrandLogger.e("Anti-Mgr", "put extra.msg & extra.g2v exp");
         }

         this.dispatch(new PendingAction((byte)2, extra, listener));
      }
   }

   /**
    * Queues a login dialog (flag 1); realDispatch reads "from" back and uses "duration" when it is
    * absent.
    */
   public void dispatchFrom(String from, LoginListener listener) {
      if (PatchProxy.isSupport(new Object[]{from, listener}, this, changeQuickRedirect, false, 5053, new Class[]{String.class, LoginListener.class}, Void.TYPE)) {
         PatchProxy.accessDispatch(new Object[]{from, listener}, this, changeQuickRedirect, false, 5053, new Class[]{String.class, LoginListener.class}, Void.TYPE);
      } else {
         this.dispatch(new PendingAction((byte)1, (new JsonBuilder()).put("from", from).build(), listener));
      }
   }

   /**
    * Before init() the listener gets -1 at once on the calling thread; otherwise realDispatch is
    * posted to the main thread, where dialogs are shown.
    */
   private void dispatch(final PendingAction action) {
      if (PatchProxy.isSupport(new Object[]{action}, this, changeQuickRedirect, false, 5047, new Class[]{PendingAction.class}, Void.TYPE)) {
         PatchProxy.accessDispatch(new Object[]{action}, this, changeQuickRedirect, false, 5047, new Class[]{PendingAction.class}, Void.TYPE);
      } else if (this.isUnavailable()) {
         AntiHealthUtil.notifyResult(action.listener, -1);
      } else {
         ThreadUtils.postOnMain(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
               if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5073, new Class[0], Void.TYPE)) {
                  PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5073, new Class[0], Void.TYPE);
               } else {
                  AntiAddictionManager.this.realDispatch(action);
               }
            }
         }, true);
      }
   }

   /**
    * Returns true only when a dialog was started. False means the action was rejected, with its
    * listener told 3 or 4, or parked in pendingActions to replay later. Login and limit dialogs
    * appear only once the user-info callback arrives.
    */
   private boolean realDispatch(final PendingAction action) {
      if (PatchProxy.isSupport(new Object[]{action}, this, changeQuickRedirect, false, 5048, new Class[]{PendingAction.class}, Boolean.TYPE)) {
         return (Boolean)PatchProxy.accessDispatch(new Object[]{action}, this, changeQuickRedirect, false, 5048, new Class[]{PendingAction.class}, Boolean.TYPE);
      } else {
         final FragmentActivity activity = this.getActivity();
         byte flag;
         StringBuilder builder;
         // Without an activity, or before init(), the action fails with code 3 and is not queued.
         if (activity != null && !this.isUnavailable()) {
            flag = action.flag;
            // A dialog of the same kind already stops play, so this one is refused with code 4,
            // e.g. pauseFlags 2 and flag 2 give 2 & 2 = 2.
            if ((flag & this.pauseFlags) == 0) {
               // Any other reason to wait parks the action under its flag, replacing a parked one
               // of the same kind; its listener hears nothing until the action is replayed or
               // expired. E.g. pauseFlags 2 and flag 1 give 1 & 2 = 0, so the login action waits.
               if (this.paused || this.pauseFlags != 0) {
                  AppBrandLogger.w("Anti-Mgr", "realDispatch pending: " + this.pauseFlags + " , " + this.paused);
                  if (this.pendingActions != null) {
                     this.pendingActions.put(action.flag, action);
                  }

                  return false;
               }

               // The certification-ask state is reset for every dialog except a login request that
               // arrives while the helper is already showing one.
               if (1 != flag || !this.uiHelper.isShowing()) {
                  AntiHealthUtil.resetCertAsk();
               }

               flag = action.flag;
               // Login and limit dialogs need host user info first; the callback checks
               // isUnavailable again before using uiHelper and reports 3 if so.
               if (1 == flag) {
                  UserInfoManager.fetchHostClientUserInfo(new UserInfoManager.UserInfoCallback() {
                     public static ChangeQuickRedirect changeQuickRedirect;

                     @Override
                     public void onUserInfo(UserInfoManagerFlavor.UserInfo userInfo) {
                        if (PatchProxy.isSupport(new Object[]{userInfo}, this, changeQuickRedirect, false, 5074, new Class[]{UserInfoManagerFlavor.UserInfo.class}, Void.TYPE)) {
                           PatchProxy.accessDispatch(new Object[]{userInfo}, this, changeQuickRedirect, false, 5074, new Class[]{UserInfoManagerFlavor.UserInfo.class}, Void.TYPE);
                        } else if (AntiAddictionManager.this.isUnavailable()) {
                           AntiHealthUtil.notifyResult(action.listener, 3);
                        } else {
                           String from = action.extra.optString("from", "duration");
                           // The expire time is set before showing, so expirePendingActions can
                           // dismiss this dialog once it is due.
                           AntiAddictionManager.this.uiHelper.setExpireTime(action.expireTime);
                           AntiAddictionManager.this.uiHelper.showLoginDialog(activity, userInfo, from, action.listener);
                        }
                     }
                  });
               } else if (2 == flag) {
                  UserInfoManager.fetchHostClientUserInfo(new UserInfoManager.UserInfoCallback() {
                     public static ChangeQuickRedirect changeQuickRedirect;

                     @Override
                     public void onUserInfo(UserInfoManagerFlavor.UserInfo userInfo) {
                        if (PatchProxy.isSupport(new Object[]{userInfo}, this, changeQuickRedirect, false, 5075, new Class[]{UserInfoManagerFlavor.UserInfo.class}, Void.TYPE)) {
                           PatchProxy.accessDispatch(new Object[]{userInfo}, this, changeQuickRedirect, false, 5075, new Class[]{UserInfoManagerFlavor.UserInfo.class}, Void.TYPE);
                        } else if (AntiAddictionManager.this.isUnavailable()) {
                           AntiHealthUtil.notifyResult(action.listener, 3);
                        } else {
                           String message = action.extra.optString("msg", "");
                           boolean g2v = action.extra.optBoolean("g2v", false);
                           AntiAddictionManager.this.uiHelper.setExpireTime(action.expireTime);
                           AntiAddictionManager.this.uiHelper.showLimitDialog(activity, userInfo, message, g2v, action.listener);
                        }
                     }
                  });
               } else {
                  // Flag 4 and any other value land here: the failure dialog needs no user info
                  // and is shown synchronously.
                  String message = action.extra.optString("msg", "");
                  String reason = action.extra.optString("reason", "");
                  this.uiHelper.setExpireTime(action.expireTime);
                  this.uiHelper.showFailureDialog(activity, message, reason);
               }

               builder = new StringBuilder();
               builder.append("realDispatch: flag:");
               builder.append(action.flag);
               builder.append(", extra:");
               builder.append(action.extra);
               AppBrandLogger.i("Anti-Mgr", builder.toString());
               // Returning true tells checkPendingIntent that the replayed action was shown.
               return true;
            } else {
               AppBrandLogger.w("Anti-Mgr", "realDispatch not idle: " + this.pauseFlags);
               AntiHealthUtil.notifyResult(action.listener, 4);
               return false;
            }
         } else {
            AppBrandLogger.e("Anti-Mgr", "realDispatch: invalid");
            AntiHealthUtil.notifyResult(action.listener, 3);
            return false;
         }
      }
   }

   public boolean onKeyboardStateChanged(boolean active, int bottomDistance) {
      if (PatchProxy.isSupport(new Object[]{new Byte(active ? (byte)1 : (byte)0), bottomDistance}, this, changeQuickRedirect, false, 5060, new Class[]{Boolean.TYPE, Integer.TYPE}, Boolean.TYPE)) {
         return (Boolean)PatchProxy.accessDispatch(new Object[]{new Byte(active ? (byte)1 : (byte)0), bottomDistance}, this, changeQuickRedirect, false, 5060, new Class[]{Boolean.TYPE, Integer.TYPE}, Boolean.TYPE);
      } else {
         // Before init() this returns false, meaning the keyboard event was not handled here.
         return this.isUnavailable() ? false : this.uiHelper.onKeyboardStateChanged(active, bottomDistance);
      }
   }

   public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
      if (PatchProxy.isSupport(new Object[]{requestCode, resultCode, data}, this, changeQuickRedirect, false, 5061, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Boolean.TYPE)) {
         return (Boolean)PatchProxy.accessDispatch(new Object[]{requestCode, resultCode, data}, this, changeQuickRedirect, false, 5061, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Boolean.TYPE);
      } else {
         // Before init() this returns false, meaning the activity result was not handled here.
         return this.isUnavailable() ? false : this.uiHelper.onActivityResult(requestCode, resultCode, data);
      }
   }

   public void expirePendingActions(long now) {
      if (PatchProxy.isSupport(new Object[]{now}, this, changeQuickRedirect, false, 5068, new Class[]{Long.TYPE}, Void.TYPE)) {
         PatchProxy.accessDispatch(new Object[]{now}, this, changeQuickRedirect, false, 5068, new Class[]{Long.TYPE}, Void.TYPE);
      } else if (!this.isUnavailable()) {
         // Runs only while some dialog flag is set; actions parked while the game is merely paused
         // are kept whatever their age.
         if (this.pauseFlags != 0) {
            if (this.pendingActions != null && this.pendingActions.size() > 0) {
               // Collected first and removed in a second pass, because removing from
               // pendingActions by index while walking it would shift later entries and skip some.
               final SparseArray<PendingAction> expired = new SparseArray<>();

               for(int index = 0; index < this.pendingActions.size(); ++index) {
                  PendingAction action = this.pendingActions.valueAt(index);
                  // Due at or before now counts as expired, e.g. expireTime 5000 with now 5000.
                  if (action.expireTime <= now) {
                     expired.put(action.flag, action);
                  }
               }

               if (expired.size() > 0) {
                  int index = 0;

                  while(true) {
                     if (index >= expired.size()) {
                        // Listeners get -1 on a background thread; the local array is drained from
                        // index 0, so each expired action is notified once.
                        ThreadUtils.runInBackground(new Runnable() {
                           public static ChangeQuickRedirect changeQuickRedirect;

                           @Override
                           public void run() {
                              if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5072, new Class[0], Void.TYPE)) {
                                 PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5072, new Class[0], Void.TYPE);
                              } else {
                                 while(expired.size() > 0) {
                                    PendingAction action = expired.valueAt(0);
                                    expired.removeAt(0);
                                    if (action != null) {
                                       AntiHealthUtil.notifyResult(action.listener, -1);
                                    }
                                 }

                              }
                           }
                        });
                        break;
                     }

                     // The keys of expired are the same flags used as keys in pendingActions, so
                     // this removes exactly the collected entries.
                     this.pendingActions.remove(expired.keyAt(index));
                     ++index;
                  }
               }
            }

            // The visible dialog is dismissed when its own expire time has passed, separately from
            // the queue.
            if (this.uiHelper != null && this.uiHelper.getExpireTime() <= now) {
               this.uiHelper.dismiss();
            }

         }
      }
   }

   /**
    * Returns true when nothing was shown and false when a queued action started a dialog. Takes
    * the entry at index 0, which has the lowest flag, removes it and then dispatches it; if it
    * still cannot show, realDispatch may park it again. Any exception counts as nothing shown.
    */
   private boolean checkPendingIntent() {
      if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5049, new Class[0], Boolean.TYPE)) {
         return (Boolean)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5049, new Class[0], Boolean.TYPE);
      } else if (this.isUnavailable()) {
         return true;
      } else if (this.pendingActions != null && this.pendingActions.size() >= 1) {
         boolean idle = true;

         boolean dispatched;
         try {
            PendingAction next = this.pendingActions.valueAt(0);
            SparseArray<PendingAction> pending = this.pendingActions;
            pending.removeAt(0);
            AppBrandLogger.i("Anti-Mgr", "checkPendingIntent: next intent");
            dispatched = this.realDispatch(next);
         } catch (Exception e) {
            return true;
         }

         if (dispatched) {
            idle = false;
         }

         return idle;
      } else {
         AppBrandLogger.d("Anti-Mgr", "checkPendingIntent: no pending intent");
         return true;
      }
   }

   /**
    * true restarts the play clock and false stops it; both do nothing before init().
    */
   private void updateRenderTiming(boolean rendering) {
      if (PatchProxy.isSupport(new Object[]{new Byte(rendering ? (byte)1 : (byte)0)}, this, changeQuickRedirect, false, 5050, new Class[]{Boolean.TYPE}, Void.TYPE)) {
         PatchProxy.accessDispatch(new Object[]{new Byte(rendering ? (byte)1 : (byte)0)}, this, changeQuickRedirect, false, 5050, new Class[]{Boolean.TYPE}, Void.TYPE);
      } else {
         if (!this.isUnavailable()) {
            StringBuilder builder;
            if (rendering) {
               // Rendering resumes only with no pause and no dialog flag; the new resumeTime
               // starts the next play span.
               if (this.paused || this.pauseFlags != 0) {
                  return;
               }

               this.resumeTime = SystemClock.uptimeMillis();
               // When time is already banked, a type 2 poll is submitted right away.
               if (this.accumulatedMillis > 0L) {
                  this.pollTiming(2);
               }

               builder = new StringBuilder();
               builder.append("updateRender rendering submit?");
               builder.append(this.accumulatedMillis > 0L);
               AppBrandLogger.d("Anti-Mgr", builder.toString());
            } else {
               // Acts only when exactly one of paused and a dialog flag holds: if both hold,
               // timing already stopped earlier, and if neither holds, play goes on.
               if (this.paused && this.pauseFlags != 0) {
                  return;
               }

               if (!this.paused && this.pauseFlags == 0) {
                  return;
               }

               // Pausing banks the span since resumeTime, clamped at 0: resumeTime 2000, uptime
               // 5000 and 1000 ms banked give 4000. A dialog flag without a pause discards the
               // bank instead.
               if (this.paused) {
                  long accumulated = this.accumulatedMillis;
                  long elapsed = SystemClock.uptimeMillis() - this.resumeTime;
                  long counted = elapsed;
                  if (elapsed < 0L) {
                     counted = 0L;
                  }

                  this.accumulatedMillis = accumulated + counted;
               } else {
                  this.accumulatedMillis = 0L;
               }

               StringBuilder pausedBuilder = new StringBuilder();
               pausedBuilder.append("updateRender paused gameCnt=");
               pausedBuilder.append(this.accumulatedMillis);
               AppBrandLogger.d("Anti-Mgr", pausedBuilder.toString());
            }

         }
      }
   }

   public void pollTiming(int type) {
      if (PatchProxy.isSupport(new Object[]{type}, this, changeQuickRedirect, false, 5052, new Class[]{Integer.TYPE}, Void.TYPE)) {
         PatchProxy.accessDispatch(new Object[]{type}, this, changeQuickRedirect, false, 5052, new Class[]{Integer.TYPE}, Void.TYPE);
      } else if (!this.isUnavailable() && this.pollCallback != null) {
         StringBuilder builder = new StringBuilder();
         builder.append("pollTiming: login?");
         boolean login;
         if (type == 1) {
            login = true;
         } else {
            login = false;
         }

         builder.append(login);
         AppBrandLogger.d("Anti-Mgr", builder.toString());
         this.poller.submit(this.pollCallback, 0L, type);
      } else {
         AppBrandLogger.w("Anti-Mgr", "pollTiming: invalid");
      }
   }
}
