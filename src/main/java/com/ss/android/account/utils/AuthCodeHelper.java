/*
 * Runs a 60-second countdown on a java.util.Timer and reports the remaining seconds to an
 * UpdateListener on the main thread once per second. startReadAuthCode restarts the countdown from
 * 60 and stopReadAuthCode cancels it. Both go through synchronized methods that share mTimer and
 * mSeconds with the timer task. Each tick decrements mSeconds on the timer thread and posts
 * mUpdateRunnable to a main-looper Handler, and the timer cancels itself once the count reaches
 * zero.
 */
package com.ss.android.account.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 验证码倒计时，每秒通知剩余时间
 */

public class AuthCodeHelper {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Reads mSeconds when it runs, not when it was posted, so a delayed run can report a value
     * already lowered by a later tick.
     */
    Runnable mUpdateRunnable = new Runnable() {
        public static ChangeQuickRedirect changeQuickRedirect;
        @Override
        public void run() {
            // When a Robust patch is registered in changeQuickRedirect, the call is sent to it and
            // the body below is skipped; the same guard opens the other methods.
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 32638, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 32638, new Class[0], Void.TYPE);
                return;
            }
            if (AuthCodeHelper.this.mUpdateListener != null) {
                AuthCodeHelper.this.mUpdateListener.onUpdateTime(AuthCodeHelper.this.mSeconds);
            }
        }
    };
    private Context mContext;
    UpdateListener mUpdateListener;
    Handler mMainHandler;
    Timer mTimer;
    int mSeconds;

    public AuthCodeHelper(Context context, UpdateListener listener) {
        this.mContext = context;
        this.mUpdateListener = listener;
        // Bound to the main looper so listener callbacks run on the UI thread even though ticks
        // come from the Timer thread.
        this.mMainHandler = new Handler(Looper.getMainLooper());
    }

    public void startReadAuthCode() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 32634, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 32634, new Class[0], Void.TYPE);
        } else {
            startTimer();
        }
    }

    public void stopReadAuthCode() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 32635, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 32635, new Class[0], Void.TYPE);
        } else {
            cancelTimer();
        }
    }

    private synchronized void startTimer() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 32636, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 32636, new Class[0], Void.TYPE);
            return;
        }
        // Stops a running countdown first, so a restart does not leave a second timer decrementing
        // the same counter.
        cancelTimer();
        mTimer = new Timer();
        mSeconds = 60;
        // Delay 0 fires the first tick at once, taking 60 to 59; after 60 ticks, about 59 seconds
        // later, the count reaches 0 and the task stops the timer.
        mTimer.scheduleAtFixedRate(new UpdateWaitTimeTask(), 0, 1000);
    }

    private synchronized void cancelTimer() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 32637, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 32637, new Class[0], Void.TYPE);
            return;
        }
        // At zero the task has already cancelled the timer itself, so only a countdown still
        // running is cancelled here.
        if (mSeconds > 0 && mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    private class UpdateWaitTimeTask extends TimerTask {
        public static ChangeQuickRedirect changeQuickRedirect;
        @Override
        public void run() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 32639, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 32639, new Class[0], Void.TYPE);
                return;
            }
            synchronized (AuthCodeHelper.this) {
                mSeconds--;
                if (mUpdateListener != null) {
                    mMainHandler.post(mUpdateRunnable);
                }
                // Cancelling from inside its own task ends the timer after this run; mTimer stays
                // set and is replaced on the next start.
                if (mSeconds <= 0 && mTimer != null) {
                    mTimer.cancel();
                }
            }
        }
    }

    public interface UpdateListener {
        /**
         * 更新 "验证码更新时间" 显示
         *
         * @param seconds  剩余时间，单位秒
         */
        void onUpdateTime(int seconds);

        /**
         * 收到验证码
         *
         * @param authCode  验证码
         */
        void onReceivedAuthCode(String authCode);
    }
}
