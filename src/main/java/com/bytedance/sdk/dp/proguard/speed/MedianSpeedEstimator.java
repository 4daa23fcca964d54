/*
 * Estimates a speed as the weighted median of the recorded samples. The records are copied into a
 * scratch array and sorted by speed, and the first speed at which the running weight reaches half
 * the total is returned.
 */
package com.bytedance.sdk.dp.proguard.speed;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Arrays;
import java.util.Queue;

public class MedianSpeedEstimator implements SpeedMonitor.SpeedEstimator {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set to each result that is returned; starts at -1.
     */
    private double lastSpeed = -1.0d;

    @Override
    public double estimate(Queue<SpeedRecord> queue, SpeedRecord[] speedRecordArr) {
        if (PatchProxy.isSupport(new Object[]{queue, speedRecordArr}, this, changeQuickRedirect, false, 24344, new Class[]{Queue.class, SpeedRecord[].class}, Double.TYPE)) {
            return ((Double) PatchProxy.accessDispatch(new Object[]{queue, speedRecordArr}, this, changeQuickRedirect, false, 24344, new Class[]{Queue.class, SpeedRecord[].class}, Double.TYPE)).doubleValue();
        }
        return calculateWeightedMedian(queue, speedRecordArr);
    }

    public double calculateWeightedMedian(Queue<SpeedRecord> queue, SpeedRecord[] speedRecordArr) {
        if (PatchProxy.isSupport(new Object[]{queue, speedRecordArr}, this, changeQuickRedirect, false, 24345, new Class[]{Queue.class, SpeedRecord[].class}, Double.TYPE)) {
            return ((Double) PatchProxy.accessDispatch(new Object[]{queue, speedRecordArr}, this, changeQuickRedirect, false, 24345, new Class[]{Queue.class, SpeedRecord[].class}, Double.TYPE)).doubleValue();
        } else if (queue.size() < 1) {
            return -1.0d;
        } else {
            // The array must hold at least queue.size() entries. toArray fills it from index 0,
            // and only that prefix is sorted, using SpeedRecord's speed order.
            queue.toArray(speedRecordArr);
            Arrays.sort(speedRecordArr, 0, queue.size());
            int size = queue.size();
            double d = 0.0d;
            for (int i = 0; i < size; i++) {
                d += speedRecordArr[i].weight;
            }
            double d2 = -1.0d;
            double d3 = d / 2.0d;
            // For example, speeds 1, 2, 5 with weights 1, 1, 2 give a total of 4 and a half of 2.
            // Subtracting 1 and then 1 reaches 0 at the second record, so 2 is returned. If all
            // weights are zero, the first and smallest speed is returned.
            for (int i2 = 0; i2 < size; i2++) {
                d3 -= speedRecordArr[i2].weight;
                if (d3 <= 0.0d) {
                    d2 = speedRecordArr[i2].speed;
                    if (d2 >= 0.0d) {
                        this.lastSpeed = d2;
                        return d2;
                    }
                    // A negative speed at the median position throws IllegalArgumentException
                    // instead of being returned.
                    throw new IllegalArgumentException();
                }
            }
            // This is reached only if the half weight never drops to zero, for example with NaN
            // weights. d2 is then still -1, so the method throws.
            if (d2 >= 0.0d) {
                this.lastSpeed = d2;
                return d2;
            }
            throw new IllegalArgumentException();
        }
    }
}
