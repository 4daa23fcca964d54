/*
 * Keeps only the newest MainActivity alive. onCreate finishes every other live instance found in a
 * process-wide static set of weak references, clears the set and registers itself, and onDestroy
 * unregisters it. Create and resume are bracketed by LaunchStat start and end calls and
 * LaunchTracer traces, so the timing includes the base class work. Failures in the bookkeeping are
 * swallowed.
 */
package com.ss.android.article.lite.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.ss.android.article.base.feature.main.BaseMainActivity;
import com.ss.android.launchtrace.LaunchTracer;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class MainActivity extends BaseMainActivity {
    /**
     * Weak references let finished instances be collected even if they are never removed. Because
     * onCreate clears the set each time, it normally holds just the latest instance.
     */
    private static Set<WeakReference<MainActivity>> activeActivities = new HashSet();
    /**
     * The same reference object is added and later removed. WeakReference uses identity equality,
     * so HashSet.remove only matches this exact object.
     */
    private WeakReference<MainActivity> selfRef = new WeakReference(this);

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            activeActivities.remove(this.selfRef);
        } catch (Throwable th) {
        }
    }

    @Override
    protected void onResume() {
        com.bytedance.ttstat.LaunchStat.onMainResumeStart(this);
        super.onResume();
        com.bytedance.ttstat.LaunchStat.onMainResumeEnd(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        com.bytedance.ttstat.LaunchStat.onMainCreateStart(this);
        LaunchTracer.trace();
        try {
            // Finish any other MainActivity instance that is still alive, then track this one.
            Iterator<WeakReference<MainActivity>> iterator = activeActivities.iterator();
            while (iterator.hasNext()) {
                WeakReference<MainActivity> activityRef = iterator.next();
                if (activityRef != null) {
                    MainActivity activity = activityRef.get();
                    // Skips entries whose activity was already collected, and this activity
                    // itself.
                    if (!(activity == null || activity == this)) {
                        activity.finish();
                    }
                }
            }
            activeActivities.clear();
            activeActivities.add(this.selfRef);
        } catch (Throwable th) {
        }
        // The bookkeeping runs before super.onCreate, so older instances are asked to finish
        // before the base class's creation work.
        super.onCreate(savedInstanceState);
        com.bytedance.ttstat.LaunchStat.onMainCreateEnd(this);
        LaunchTracer.trace();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d("MainActivity", "onActivityResult() called with: requestCode = [" + requestCode + "], resultCode = [" + resultCode + "], data = [" + data + "]");
        super.onActivityResult(requestCode, resultCode, data);
    }
}
