/*
 * Gates work that needs a device id behind one static ReentrantLock. The main thread takes the
 * lock in startInit and releases it in finishInit. While it holds the lock, tryLock callers block
 * on lock(). Once they get in, they return at once if an id is already present; otherwise they
 * wait up to 4 seconds on a condition that notifyDeviceIdCondition signals. After a signalled wait
 * finds a non-empty id, sReady lets later calls skip the lock entirely.
 */
package com.ss.android.newmedia;

import android.os.Looper;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.calendar.applog.AppLogNewUtils;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 必要初始化时的全局锁，主线程初始化期间持有锁，
 * 获取到当前设备的device id后通知等待方，等待方才能继续执行后续操作
 */
public class NecessaryInitLock {
    /**
     * When a Robust patch is installed here, each method's PatchProxy check hands the call to the
     * patch instead of running the body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final ReentrantLock NECESSARY_INIT_LOCK = new ReentrantLock();
    private static final Condition DEVICE_ID_CONDITION = NECESSARY_INIT_LOCK.newCondition();
    /**
     * Set only by tryLock after a signalled wait, and read without holding the lock.
     */
    private static boolean sReady = false;

    /**
     * Returns true when a device id is available, and false on timeout, on interruption, or when
     * the id is still empty after a signal. Example: with no id and no signal within 4000 ms, the
     * result is false and sReady stays false.
     */
    public static boolean tryLock() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 49144, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 49144, new Class[0], Boolean.TYPE)).booleanValue();
        }
        if (sReady) {
            return true;
        }
        boolean z = true;
        try {
            // Blocks while the main thread holds the lock between startInit and finishInit.
            NECESSARY_INIT_LOCK.lock();
            try {
                if (!TextUtils.isEmpty(AppLogNewUtils.getDid())) {
                    return true;
                }
                // await releases the lock while it waits, so notifyDeviceIdCondition can acquire
                // it to signal.
                if (!DEVICE_ID_CONDITION.await(4000L, TimeUnit.MILLISECONDS)) {
                    return false;
                }
                if (TextUtils.isEmpty(AppLogNewUtils.getDid())) {
                    z = false;
                }
                sReady = z;
                return z;
            } finally {
                NECESSARY_INIT_LOCK.unlock();
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
            // Restores the interrupt flag that the interrupted await cleared.
            Thread.currentThread().interrupt();
            return false;
        }
    }

    public static void startInit() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 49145, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 49145, new Class[0], Void.TYPE);
            return;
        }
        checkMainThread();
        // Non-blocking: if another thread holds the lock at that moment, the main thread goes on
        // without holding it.
        NECESSARY_INIT_LOCK.tryLock();
    }

    public static void finishInit() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 49146, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 49146, new Class[0], Void.TYPE);
            return;
        }
        checkMainThread();
        try {
            // If startInit did not acquire the lock, unlock throws IllegalMonitorStateException,
            // which is only logged.
            NECESSARY_INIT_LOCK.unlock();
        } catch (IllegalMonitorStateException e) {
            e.printStackTrace();
        }
    }

    public static void notifyDeviceIdCondition() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 49147, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 49147, new Class[0], Void.TYPE);
        } else if (sReady) {
        } else {
            // signalAll requires the lock to be held. It wakes every waiter in tryLock, and each
            // one re-checks the id.
            NECESSARY_INIT_LOCK.lock();
            try {
                DEVICE_ID_CONDITION.signalAll();
            } catch (IllegalMonitorStateException e) {
                e.printStackTrace();
            } finally {
                NECESSARY_INIT_LOCK.unlock();
            }
        }
    }

    private static void checkMainThread() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 49148, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 49148, new Class[0], Void.TYPE);
        } else if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
            throw new RuntimeException("Only main thread can call this method.");
        }
    }
}
