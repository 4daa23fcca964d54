/*
 * Owns the process-wide SQLite handle and the DuplicateLogDAO, which record logs and check whether
 * a key was seen before. init opens the database through NpthDbHelper. addDuplicateLog and
 * isDuplicateLog call ensureInited first, so they still work if init was never called, falling
 * back to the application context from NpthBus. Every method that touches mDb or the DAO either is
 * synchronized on the singleton or is called only from such a method, so inserts and lookups do
 * not overlap.
 */
package com.bytedance.crash.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.bytedance.crash.NpthBus;
import com.bytedance.crash.db.bean.DuplicateLog;
import com.bytedance.crash.db.dao.DuplicateLogDAO;
import com.bytedance.crash.util.NpthLog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class NpthDataManager {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static volatile NpthDataManager sInstance;
    /**
     * This stays null if opening the database failed, and it is passed to the DAO as it is.
     */
    private SQLiteDatabase mDb;
    private DuplicateLogDAO mDuplicateLogDao;

    private NpthDataManager() {
    }

    public static NpthDataManager getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 9837, new Class[0], NpthDataManager.class)) {
            return (NpthDataManager) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 9837, new Class[0], NpthDataManager.class);
        }
        if (sInstance == null) {
            synchronized (NpthDataManager.class) {
                if (sInstance == null) {
                    sInstance = new NpthDataManager();
                }
            }
        }
        return sInstance;
    }

    public synchronized void init(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 9838, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 9838, new Class[]{Context.class}, Void.TYPE);
            return;
        }
        // A failure to open the database is only logged. The DAO is still created below, so
        // ensureInited treats the manager as ready and does not try to open the database again.
        try {
            this.mDb = new NpthDbHelper(context).getWritableDatabase();
        } catch (Throwable e) {
            NpthLog.w(e);
        }
        this.mDuplicateLogDao = new DuplicateLogDAO();
    }

    public synchronized void addDuplicateLog(DuplicateLog duplicateLog) {
        if (PatchProxy.isSupport(new Object[]{duplicateLog}, this, changeQuickRedirect, false, 9839, new Class[]{DuplicateLog.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{duplicateLog}, this, changeQuickRedirect, false, 9839, new Class[]{DuplicateLog.class}, Void.TYPE);
            return;
        }
        ensureInited();
        if (this.mDuplicateLogDao != null) {
            this.mDuplicateLogDao.insert(this.mDb, duplicateLog);
        }
    }

    public synchronized boolean isDuplicateLog(String key) {
        if (PatchProxy.isSupport(new Object[]{key}, this, changeQuickRedirect, false, 9840, new Class[]{String.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{key}, this, changeQuickRedirect, false, 9840, new Class[]{String.class}, Boolean.TYPE)).booleanValue();
        }
        ensureInited();
        if (this.mDuplicateLogDao != null) {
            return this.mDuplicateLogDao.isDuplicate(this.mDb, key);
        }
        // This is reached only if the DAO is still null, and then every key counts as new.
        return false;
    }

    /**
     * Initialization depends on mDuplicateLogDao, not on mDb. It runs while the caller holds the
     * lock, and because init is synchronized on the same object, it can re-enter that lock.
     */
    private void ensureInited() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9841, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9841, new Class[0], Void.TYPE);
        } else if (this.mDuplicateLogDao == null) {
            init(NpthBus.getApplicationContext());
        }
    }
}
