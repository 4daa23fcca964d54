/*
 * Measures elapsed uptime for numbered traces that are bucketed into groups, keeping them in a
 * static two-level sparse map from group key to trace id to Info. traceBegin creates a group
 * lazily, and traceResume, tracePauseGroup and traceResumeGroup stop and restart the running
 * entries. traceEnd, traceEndWithGroupStart and traceEndGroup close entries by adding any running
 * time into duration. Each public method first asks PatchProxy whether a replacement is registered
 * under its numeric id; if one is, the method returns that result instead of running its own body.
 */
package com.ss.android.article.base.utils;

import android.os.SystemClock;
import android.support.v4.util.SparseArrayCompat;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class Trace {
	private static final String TAG = "Trace";
	private static final boolean DEBUG = false;
	
	/**
	 * Trace ids in this group run from 10001 to 10006, and integer division maps each of them back
	 * to 10000, the group key.
	 */
	public static final int GROUP_APP_STARTUP = 10000;
	public static final int APP_STARTUP_APPLICATION = GROUP_APP_STARTUP + 1;
	public static final int APP_STARTUP_SPLASH = GROUP_APP_STARTUP + 2;
	public static final int APP_STARTUP_SPLASH_AD = GROUP_APP_STARTUP + 3;
	public static final int APP_STARTUP_SPLASH_INIT = GROUP_APP_STARTUP + 4;
	public static final int APP_STARTUP_MAIN_INIT = GROUP_APP_STARTUP + 5;
	public static final int APP_STARTUP_BEFORE_AD = GROUP_APP_STARTUP + 6;
	private static final int GROUP_SHIFT = 10000;
	
	public static ChangeQuickRedirect changeQuickRedirect;
	
	/**
	 * The outer key is a group key. The inner key is either a trace id or the group key itself,
	 * whose Info times the group from its first traceBegin.
	 */
	private static final SparseArrayCompat<SparseArrayCompat<Info>> sTraceGroup = new SparseArrayCompat<SparseArrayCompat<Info>>(1);
	
	private Trace() {
		
	}
	
	public static void traceBegin(int trace) {
        if (PatchProxy.isSupport(new Object[]{trace}, null, changeQuickRedirect, true, 42010, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{trace}, null, changeQuickRedirect, true, 42010, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
		// Example: 10003 / 10000 = 1, and 1 * 10000 = 10000.
		int group = trace / 10000 * 10000;
		SparseArrayCompat<Info> tg = sTraceGroup.get(group);
		long cur = SystemClock.uptimeMillis();
		// The first trace in a group also stores an Info under the group key with the same start
		// time, so traceEndWithGroupStart can later report the time since the group opened.
		if(tg == null) {
			tg = new SparseArrayCompat<Info>();
			sTraceGroup.put(group, tg);
			
			Info info = new Info();
			info.startTime = cur;
			tg.put(group, info);
		} else {
			Info existed = tg.get(trace);
			// A trace that already has an entry keeps its original start, even if it has been
			// ended, so repeated begins are ignored.
			if(existed != null) {
				return;
			}
		}
		
		Info info = new Info();
		info.startTime = cur;
		tg.put(trace, info);
	}
	
	/**
	 * @return Info.第一次执行了需要traceEndWithGroupStart的动作时，对应的info包含traceBegin静默调用累积的duration.
	 */
    public static Info traceEndWithGroupStart(int trace) {
        if (PatchProxy.isSupport(new Object[]{trace}, null, changeQuickRedirect, true, 42011, new Class[]{Integer.TYPE}, Info.class)) {
            return (Info) PatchProxy.accessDispatch(new Object[]{trace}, null, changeQuickRedirect, true, 42011, new Class[]{Integer.TYPE}, Info.class);
        }
        int group = trace / 10000 * 10000;
        SparseArrayCompat<Info> tg = sTraceGroup.get(group);
        if (tg == null) {
            return null;
        }
        Info existed = tg.get(trace);
        // A trace that was actually begun is closed normally.
        if (existed != null) {
            return traceEnd(trace);
        }
        // For a trace that was never begun, a finished Info is inserted whose duration comes from
        // the group entry. Example: the group started at uptime 1000, was never paused, and this
        // call runs at 1800, giving 800. Because the stored entry is finished, a second call goes
        // to traceEnd and returns the same Info unchanged.
        Info info = new Info();
        info.finished = true;
        tg.put(trace, info);
        Info groupInfo = tg.get(group);
        if (groupInfo != null) {
            info.duration = groupInfo.duration;
            if (groupInfo.startTime > 0 && !groupInfo.finished) {
                long period = SystemClock.uptimeMillis() - groupInfo.startTime;
                info.duration += period;
            }
        }
        return info;
    }
	
	public static Info traceEnd(int trace) {
        if (PatchProxy.isSupport(new Object[]{trace}, null, changeQuickRedirect, true, 42012, new Class[]{Integer.TYPE}, Info.class)) {
            return (Info) PatchProxy.accessDispatch(new Object[]{trace}, null, changeQuickRedirect, true, 42012, new Class[]{Integer.TYPE}, Info.class);
        }
        int group = trace / 10000 * 10000;
        SparseArrayCompat<Info> tg = sTraceGroup.get(group);
        if (tg == null) {
            return null;
        }
        Info info = tg.get(trace);
        if (info == null) {
            return null;
        }
        // Only a running entry adds time, since startTime 0 means paused or ended. Example: begun
        // at 500, paused at 700 (duration 200), resumed at 900 and ended at 1000 gives 300.
        // Zeroing startTime and setting finished makes repeated calls return the same duration.
        if (info.startTime > 0 && !info.finished) {
            info.duration += SystemClock.uptimeMillis() - info.startTime;
        }
        info.startTime = 0;
        info.finished = true;
        return info;
    }
	
	public static SparseArrayCompat<Info> traceEndGroup(int groupKey) {
        if (PatchProxy.isSupport(new Object[]{groupKey}, null, changeQuickRedirect, true, 42013, new Class[]{Integer.TYPE}, SparseArrayCompat.class)) {
            return (SparseArrayCompat) PatchProxy.accessDispatch(new Object[]{groupKey}, null, changeQuickRedirect, true, 42013, new Class[]{Integer.TYPE}, SparseArrayCompat.class);
        }
        // The group is removed, so a later traceBegin in it starts fresh. The returned map also
        // holds the group-key entry.
        int index = sTraceGroup.indexOfKey(groupKey);
        if (index < 0) {
            return null;
        }
        SparseArrayCompat<Info> tg = sTraceGroup.valueAt(index);
        sTraceGroup.removeAt(index);
        if (tg == null) {
            return null;
        }
        long cur = SystemClock.uptimeMillis();
        int n = tg.size();
        for (int i = 0; i < n; i++) {
            Info info = tg.valueAt(i);
            if (!(info.startTime <= 0 || info.finished)) {
                long period = cur - info.startTime;
                info.duration += period;
            }
            info.startTime = 0;
            info.finished = true;
        }
        return tg;
    }
	
	public static void tracePauseGroup(int groupKey) {
		if (PatchProxy.isSupport(new Object[]{groupKey}, null, changeQuickRedirect, true, 42014, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{groupKey}, null, changeQuickRedirect, true, 42014, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
		int index = sTraceGroup.indexOfKey(groupKey);
		if(index < 0) {
			return;
		}
		
		SparseArrayCompat<Info> tg = sTraceGroup.valueAt(index);
		if(tg == null) {
			return;
		}
		
		long cur = SystemClock.uptimeMillis();
		int n = tg.size();
		for(int i = 0; i < n; ++i) {
			Info info = tg.valueAt(i);
			// Pausing banks the running time and zeroes startTime but leaves finished false, which
			// is the state that the resume methods look for.
			if(info.startTime <= 0 || info.finished) {
				continue;
			}
			
			long period = cur - info.startTime;
			info.duration += period;
			info.startTime = 0;
		}
	}
	
	public static void traceResumeGroup(int groupKey) {
		if (PatchProxy.isSupport(new Object[]{groupKey}, null, changeQuickRedirect, true, 42015, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{groupKey}, null, changeQuickRedirect, true, 42015, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
		int index = sTraceGroup.indexOfKey(groupKey);
		if(index < 0) {
			return;
		}
		
		SparseArrayCompat<Info> tg = sTraceGroup.valueAt(index);
		if(tg == null) {
			return;
		}
		
		long cur = SystemClock.uptimeMillis();
		int n = tg.size();
		for(int i = 0; i < n; ++i) {
			Info info = tg.valueAt(i);
			// Only paused, unfinished entries restart. Running entries keep their start, so
			// resuming twice does not reset their time.
			if(info.startTime != 0 || info.finished) {
				continue;
			}
			
			info.startTime = cur;
		}
	}
	
	public static Info traceResume(int trace) {
		if (PatchProxy.isSupport(new Object[]{trace}, null, changeQuickRedirect, true, 42016, new Class[]{Integer.TYPE}, Info.class)) {
            return (Info) PatchProxy.accessDispatch(new Object[]{trace}, null, changeQuickRedirect, true, 42016, new Class[]{Integer.TYPE}, Info.class);
        }
		int group = trace / GROUP_SHIFT * GROUP_SHIFT;
		SparseArrayCompat<Info> tg = sTraceGroup.get(group);
		if(tg == null) {
			return null;
		}
		
		Info info = tg.get(trace);
		if(info == null) {
			return null;
		}
		
		// This resumes a single paused trace, and its result is null when the group or the trace
		// is unknown.
		if(info.startTime == 0 && !info.finished) {
			long cur = SystemClock.uptimeMillis();
			info.startTime = cur;
		}
	return info;
	}
	
	/**
	 * duration holds banked milliseconds of uptime, and startTime is the uptime of the last start
	 * or resume, or 0 while paused or ended.
	 */
	public static final class Info {
		public long startTime;
		public long duration;
		boolean finished;
	}

}
