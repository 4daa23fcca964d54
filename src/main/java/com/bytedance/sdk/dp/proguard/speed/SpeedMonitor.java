/*
 * Collects up to SAMPLE_SIZE recent speed samples in a bounded queue and turns them into one
 * cached speed value through a pluggable estimator, with MedianSpeedEstimator as the default.
 * addRecord appends a sample, evicting the oldest when the queue is full, and always clears the
 * cache. getSpeed recomputes the estimate only when the cache holds -1. One static lock guards the
 * queue, the scratch array and recomputation, and listeners are told of every cache clear.
 */
package com.bytedance.sdk.dp.proguard.speed;

import android.os.SystemClock;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class SpeedMonitor {
    /**
     * Read when an instance is created to size both the queue and the scratch array, so changing
     * it later does not resize existing instances.
     */
    public static int SAMPLE_SIZE = 0xa;
    public static ChangeQuickRedirect changeQuickRedirect;
    private static volatile SpeedMonitor instance;
    /**
     * The lock is static, so every SpeedMonitor shares it even though the queue and cache belong
     * to each instance.
     */
    private static final Lock lock = new ReentrantLock();
    private final List<SpeedListener> listeners;
    /**
     * Holds the record most recently evicted from the full queue so the next addRecord reuses it
     * instead of allocating; it is not in the queue when it is reused.
     */
    public SpeedRecord lastRecord;
    /**
     * A value of -1 means stale. The field is volatile so getSpeed can read it without the lock on
     * the fast path.
     */
    private volatile double cachedSpeed = -1.0d;
    /**
     * getSpeed returns this only when the estimate is at or below 0.001 and this value is above
     * 0.001.
     */
    private double fallbackSpeed = -1.0d;
    private Queue<SpeedRecord> records = new ArrayBlockingQueue<>(SAMPLE_SIZE);
    private SpeedRecord[] recordArray = new SpeedRecord[SAMPLE_SIZE];
    private SpeedEstimator defaultEstimator = new MedianSpeedEstimator();
    private SpeedEstimator estimator = this.defaultEstimator;

    public interface SpeedEstimator {
        double estimate(Queue<SpeedRecord> queue, SpeedRecord[] speedRecordArr);
    }

    public interface SpeedListener {
        void onChanged();
    }

    public static SpeedMonitor getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 24346, new Class[0], SpeedMonitor.class)) {
            return (SpeedMonitor) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 24346, new Class[0], SpeedMonitor.class);
        }
        // Double-checked locking, which relies on the volatile instance field so other threads see
        // a fully built object.
        if (instance == null) {
            synchronized (SpeedMonitor.class) {
                if (instance == null) {
                    instance = new SpeedMonitor();
                }
            }
        }
        return instance;
    }

    public SpeedMonitor() {
        this.listeners = new ArrayList<>();
    }

    public void addRecord(double d, double d2, long j) {
        if (!PatchProxy.isSupport(new Object[]{new Double(d), new Double(d2), new Long(j)}, this, changeQuickRedirect, false, 24347, new Class[]{Double.TYPE, Double.TYPE, Long.TYPE}, Void.TYPE)) {
            lock.lock();
            SpeedRecord speedRecord = null;
            try {
                if (this.lastRecord != null) {
                    speedRecord = this.lastRecord;
                    // A reused record is updated through setters that do not check for negatives,
                    // so only newly built records pass through the SpeedRecord constructor check.
                    speedRecord.setSpeed(d);
                    speedRecord.setWeight(d2);
                    speedRecord.setCostTime(j);
                    speedRecord.setTimestamp(SystemClock.elapsedRealtime());
                } else {
                    speedRecord = new SpeedRecord(d, d2, j, SystemClock.elapsedRealtime());
                }
                // When the queue already holds SAMPLE_SIZE records, the oldest is removed and kept
                // for reuse before the new one is added. The second offer cannot fail while this
                // lock is held.
                if (!this.records.offer(speedRecord)) {
                    this.lastRecord = this.records.poll();
                    this.records.offer(speedRecord);
                }
            } finally {
                // This runs in finally, so the cache is cleared and listeners are notified even if
                // building the record threw. Listeners run while the static lock is held.
                invalidateCache();
                lock.unlock();
            }
        } else {
            PatchProxy.accessDispatch(new Object[]{new Double(d), new Double(d2), new Long(j)}, this, changeQuickRedirect, false, 24347, new Class[]{Double.TYPE, Double.TYPE, Long.TYPE}, Void.TYPE);
        }
    }

    public double getSpeed() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 24348, new Class[0], Double.TYPE)) {
            return ((Double) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 24348, new Class[0], Double.TYPE)).doubleValue();
        }
        double d = this.cachedSpeed;
        if (d == -1.0d) {
            lock.lock();
            try {
                // Checked again under the lock so two threads that both saw -1 do not both
                // recompute.
                if (this.cachedSpeed == -1.0d) {
                    double estimate = this.estimator.estimate(this.records, this.recordArray);
                    // If a custom estimator gives -1, the default median estimator is tried once
                    // on the same records. A result of -1, as from an empty queue, is cached and
                    // so is recomputed on the next call.
                    d = (estimate != -1.0d || this.defaultEstimator == this.estimator) ? estimate : this.defaultEstimator.estimate(this.records, this.recordArray);
                    this.cachedSpeed = d;
                } else {
                    d = this.cachedSpeed;
                }
            } finally {
                lock.unlock();
            }
        }
        // For example, an estimate of 0.0005 with fallbackSpeed 2.0 returns 2.0. If fallbackSpeed
        // is still -1, the raw estimate is returned, which may itself be -1.
        if (d <= 0.001d) {
            double d2 = this.fallbackSpeed;
            if (d2 > 0.001d) {
                return d2;
            }
        }
        return d;
    }

    public void invalidateCache() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 24349, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 24349, new Class[0], Void.TYPE);
            return;
        }
        this.cachedSpeed = -1.0d;
        // Listeners are called while the list's monitor is held. Changing the list from inside
        // onChanged would break this iteration.
        synchronized (this.listeners) {
            for (SpeedListener speedListener : this.listeners) {
                speedListener.onChanged();
            }
        }
    }
}
