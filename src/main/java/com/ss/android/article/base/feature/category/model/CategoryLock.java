/*
 * Makes background threads wait until a device id is available, so that channel requests are not
 * sent while the id is still empty. The main thread calls startInit to take the lock and
 * finishInit to release it. While it holds the lock, any thread in tryLock blocks. Once a thread
 * in tryLock gets the lock, it returns at once if the id is already non-empty. Otherwise it waits
 * on DEVICE_ID_CONDITION until notifyDeviceIdCondition signals it or 4000 ms pass.
 */
package com.ss.android.article.base.feature.category.model;

import android.os.Looper;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.calendar.applog.AppLogNewUtils;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 用于锁定频道，等待设备id拉到后解锁
 * 避免频道在设备id为空时请求拉取
 */
public class CategoryLock {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Serves two purposes: the main thread holds it between startInit and finishInit, and it is
     * the lock that DEVICE_ID_CONDITION waits and signals under.
     */
    private static final ReentrantLock NECESSARY_INIT_LOCK = new ReentrantLock();
    private static final Condition DEVICE_ID_CONDITION = NECESSARY_INIT_LOCK.newCondition();

    /**
     * Set only after a signalled wait finds a non-empty id; once true, tryLock returns true and
     * notifyDeviceIdCondition does nothing, and neither takes the lock.
     */
    private static boolean sReady = false;

    public static boolean tryLock() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 34794, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 34794, new Class[0], Boolean.TYPE)).booleanValue();
        } else if (sReady) {
            return true;
        } else {
            try {
                // Blocks here for as long as the main thread still holds the lock from startInit.
                NECESSARY_INIT_LOCK.lock();
                try {
                    if (!TextUtils.isEmpty(AppLogNewUtils.getDid())) {
                        // The id already exists, so no wait is needed; sReady is left false, so
                        // the next call takes the lock again and re-reads the id.
                        return true;
                    }
                    // await releases the lock while waiting and takes it back before returning;
                    // with no signal within 4000 ms it returns false and the caller treats the id
                    // as unavailable.
                    if (!DEVICE_ID_CONDITION.await(4000, TimeUnit.MILLISECONDS)) {
                        return false;
                    }
                    // A signal does not guarantee an id, so it is read again; an empty id still
                    // gives false here.
                    sReady = !TextUtils.isEmpty(AppLogNewUtils.getDid());
                    return sReady;
                } finally {
                    NECESSARY_INIT_LOCK.unlock();
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
                return false;
            }
        }
    }

    public static void startInit() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 34795, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 34795, new Class[0], Void.TYPE);
            return;
        }
        checkMainThread();
        // Does not block: if another thread holds the lock, the main thread goes on without it,
        // and the unlock in finishInit then throws and is caught there.
        NECESSARY_INIT_LOCK.tryLock();
    }

    public static void finishInit() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 34796, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 34796, new Class[0], Void.TYPE);
            return;
        }
        checkMainThread();
        try {
            NECESSARY_INIT_LOCK.unlock();
        } catch (IllegalMonitorStateException e) {
            e.printStackTrace();
        }
    }

    public static void notifyDeviceIdCondition() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 34797, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 34797, new Class[0], Void.TYPE);
        } else if (!sReady) {
            // signalAll must be called while holding the lock; it wakes every thread waiting in
            // tryLock, and each one then reads the id again.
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
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 34798, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 34798, new Class[0], Void.TYPE);
        } else if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
            throw new RuntimeException("Only main thread can call this method.");
        }
    }
}
