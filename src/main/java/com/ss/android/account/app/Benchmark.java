/*
 * Measures wall-clock time between named checkpoints and logs the result. The constructor stores
 * the start time, each collect call appends a timestamped record and widens the tag column, and
 * dumpToLogger turns all records into one debug message. That message gives each step's seconds
 * since the previous checkpoint and its integer share of the total. No method here removes
 * records, so one instance covers one run.
 */
package com.ss.android.account.app;

import com.bytedance.common.utility.Logger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * A simple utility class to benchmark something.  for example:
 * <pre>
 * {@code
 * Benchmark b = new Benchmark("name");
 * a = new A();
 * b.collect("create: new A");
 * a.do();
 * b.collect("do");
 * b.dumpToLogger();
 * }
 * </pre>
 * logs each collected tag with the seconds since the previous one and its share of the total duration.
 */
public final class Benchmark {
    public static ChangeQuickRedirect changeQuickRedirect;

    private String mName;
    private List<Record> mRecords;
    private int mMaxTagLength;
    private long mStartTime;

    private static SimpleDateFormat sdf = new SimpleDateFormat();

    /**
     * The timestamp is taken in the constructor, so a record marks the moment collect was called.
     */
    private static class Record {
        public String tag;
        public long timestamp;

        Record(String tag) {
            this.tag = tag;
            timestamp = System.currentTimeMillis();
        }
    }

    public Benchmark(String name) {
        mName = name;
        mRecords = new ArrayList<>();
        mStartTime = System.currentTimeMillis();
    }

    public void collect(String tag) {
        // When PatchProxy reports a replacement for this method, the call is dispatched to it and
        // the body below is skipped; the same guard opens the other guarded methods.
        if (PatchProxy.isSupport(new Object[]{tag}, this, changeQuickRedirect, false, 32359, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{tag}, this, changeQuickRedirect, false, 32359, new Class[]{String.class}, Void.TYPE);
            return;
        }
        mRecords.add(new Record(tag));
        // This is the longest tag seen so far; dumpToLogger pads every tag to this width so the
        // time columns line up.
        mMaxTagLength = Math.max(mMaxTagLength, tag.length());
    }

    public void dumpToLogger() {
        long lastTime;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 32360, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 32360, new Class[0], Void.TYPE);
            return;
        }
        StringBuilder stringBuilder = new StringBuilder();
        // With no records there is no end point to measure to, so only a notice is logged.
        if (mRecords.size() == 0) {
            Logger.d("Benchmark", "no things are collected");
            return;
        }
        lastTime = mStartTime;
        // The total runs from construction to the last checkpoint, not to the dump call.
        long totalDuration = mRecords.get(mRecords.size() - 1).timestamp - lastTime;
        for (Record record : mRecords) {
            stringBuilder.append("  ");
            // A width of zero would give the pattern "%-0s", which has a left-justify flag but no
            // width, so plain %s is used when every tag was empty.
            stringBuilder.append(String.format(mMaxTagLength > 0 ? "%-" + mMaxTagLength + "s" : "%s", new Object[]{record.tag}));
            stringBuilder.append(": ");
            long elapsed = record.timestamp - lastTime;
            stringBuilder.append(String.format("%8.4f", new Object[]{Float.valueOf(((float) elapsed) / 1000.0f)}));
            stringBuilder.append(" seconds");
            // The share is an integer percent, truncated. With start 0 and checkpoints at 250 and
            // 1000 ms, the rows read 0.2500 seconds 25% and 0.7500 seconds 75%. The zero guard
            // covers checkpoints in the same millisecond as the start.
            stringBuilder.append(String.format("  %2d%%", new Object[]{Long.valueOf(totalDuration > 0 ? (elapsed * 100) / totalDuration : 0)}));
            stringBuilder.append("\n");
            lastTime = record.timestamp;
        }
        // The header is inserted at index 0 after the rows are built, so it heads the single log
        // message.
        stringBuilder.insert(0, String.format("benchmark '%s' duration: %f seconds, start at: %s\n", new Object[]{mName, Float.valueOf(((float) totalDuration) / 1000.0f), sdf.format(new Date(mStartTime))}));
        Logger.d("Benchmark", stringBuilder.toString());
    }
}
