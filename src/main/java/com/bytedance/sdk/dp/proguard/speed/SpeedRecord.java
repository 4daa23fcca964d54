/*
 * Holds one speed sample with its weight, cost time and timestamp, and orders samples by speed
 * alone so estimators can sort them.
 */
package com.bytedance.sdk.dp.proguard.speed;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class SpeedRecord implements Comparable {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Static switch for the constructor check; when it is false, negative speeds or weights are
     * accepted.
     */
    public static boolean validateArgs = true;
    double speed;
    long timestamp;
    double weight;
    long costTime;

    @Override
    public int compareTo(Object obj) {
        return compareSpeed((SpeedRecord) obj);
    }

    public SpeedRecord(double speed, double weight, long costTime, long timestamp) {
        this.speed = speed;
        this.weight = weight;
        this.costTime = costTime;
        this.timestamp = timestamp;
        // Fields are assigned before the check, so toString can describe the rejected values in
        // the exception message.
        if (validateArgs && (speed < 0.0d || weight < 0.0d)) {
            throw new IllegalArgumentException(toString());
        }
    }

    /**
     * The setters skip the constructor check, so a reused record can carry any value.
     */
    void setSpeed(double speed) {
        this.speed = speed;
    }

    void setWeight(double weight) {
        this.weight = weight;
    }

    void setCostTime(long costTime) {
        this.costTime = costTime;
    }

    void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * Equal speeds compare as 0 whatever their weights. If either speed is NaN, both comparisons
     * fail and the result is 1 in both directions.
     */
    public int compareSpeed(SpeedRecord speedRecord) {
        double d = this.speed;
        double d2 = speedRecord.speed;
        if (d == d2) {
            return 0;
        }
        return d < d2 ? -1 : 1;
    }

    public String toString() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 24350, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 24350, new Class[0], String.class);
        }
        return "SpeedRecord{mSpeed=" + this.speed + ", mWeight=" + this.weight + ", mCostTime=" + this.costTime + ", currentTime=" + this.timestamp + '}';
    }
}
