/*
 * Tracks activity lifecycle events for the whole process through one lazily created singleton that
 * registers ActivityLifecycleCallbacks on the application. Each callback stores the latest
 * activity name and wall-clock time for its event. The callbacks keep parallel lists of alive and
 * destroyed activities, a resume/pause balance that drives the foreground flag and background
 * timestamp, and a bounded ring of lifecycle records. The getters turn this shared state into JSON
 * for crash reports: getActivityTrace gives the last events and the alive and finished lists, and
 * getActivityLife gives the record ring as text.
 */
package com.bytedance.crash.runtime.assembly;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;

import com.bytedance.crash.NpthBus;
import com.bytedance.crash.util.DateUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityDataManager {

    public static ChangeQuickRedirect changeQuickRedirect;
    private Context mContext;
    private String mLastCreateActivity;
    private String mLastStartActivity;
    private String mLastResumeActivity;
    private String mLastPauseActivity;
    private String mLastStopActivity;

    private long mLastCreateActivityTime;
    private long mLastStartActivityTime;
    private long mLastResumeActivityTime;
    private long mLastPauseActivityTime;
    private long mLastStopActivityTime;

    /**
     * Parallel to mAllAliveActivitiesTime: entry i of one list matches entry i of the other, so
     * every add and remove must touch both lists at the same index.
     */
    private List<String> mAllAliveActivities = new ArrayList<>();
    private List<Long> mAllAliveActivitiesTime = new ArrayList<>();

    /**
     * Destroyed activity names, paired by index with mFinishedActivitiesTime; nothing here removes
     * entries, so both lists grow with each destroy.
     */
    private List<String> mFinishedActivities = new ArrayList<>();
    private List<Long> mFinishedActivitiesTime = new ArrayList<>();

    /**
     * Ring of lifecycle records with the oldest at the head; once it holds mMaxCount entries,
     * getRecord recycles the head.
     */
    private LinkedList<MethodRecord> mActivityRecords = new LinkedList<>();
    private static volatile ActivityDataManager sInst;
    /**
     * Resumes minus pauses; zero means no activity is currently resumed.
     */
    private int mActivityNum;
    private boolean mIsForeground = false;
    /**
     * Uptime in ms when the resume count last dropped to zero, or -1 until that first happens.
     */
    private long mLastBackgroundTime = -1;
    private Application mApplication;


    /**
     * Registration errors are swallowed, so building the singleton does not throw from here.
     */
    private ActivityDataManager(Application application) {
        this.mContext = application;
        this.mApplication = application;
        try {
            registerActivityManager();
        } catch (Throwable t) {

        }
    }


    /**
     * Double-checked locking on the volatile sInst. The instance is bound to the application that
     * NpthBus returns on the first call, and if that is null no callbacks are registered.
     */
    public static ActivityDataManager getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 10339, new Class[0], ActivityDataManager.class)) {
            return (ActivityDataManager) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 10339, new Class[0], ActivityDataManager.class);
        }
        if (sInst == null) {
            synchronized (ActivityDataManager.class) {
                if (sInst == null) {
                    sInst = new ActivityDataManager(NpthBus.getApplication());
                }
            }
        }
        return sInst;
    }

    /**
     * Uptime milliseconds since the app last went to background. The stamp is not cleared on
     * resume, so in the foreground this still counts from the last background entry. Example:
     * background at 5000, call at 8000, result 3000. Before any background the stamp is -1, so the
     * result is uptime plus 1.
     */
    public long backgroundTime() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10340, new Class[0], Long.TYPE)) {
            return ((Long) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10340, new Class[0], Long.TYPE)).longValue();
        }
        return SystemClock.uptimeMillis() - mLastBackgroundTime;
    }

    public boolean isForeground() {
        return mIsForeground;
    }

    public static final String NAME = "name";
    public static final String TIME = "time";
    /**
     * Record cap read on each getRecord call; lowering it does not trim a ring that is already
     * larger, it only stops further growth.
     */
    private int mMaxCount = 50;

    public void setMaxCount(int maxCount) {
        mMaxCount = maxCount;
    }

    /**
     * Errors are swallowed so a failing record never disturbs the lifecycle callback that called
     * it.
     */
    private void recordActivityLife(String activity, long time, String name) {
        if (PatchProxy.isSupport(new Object[]{activity, new Long(time), name}, this, changeQuickRedirect, false, 10341, new Class[]{String.class, Long.TYPE, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{activity, new Long(time), name}, this, changeQuickRedirect, false, 10341, new Class[]{String.class, Long.TYPE, String.class}, Void.TYPE);
            return;
        }
        try {
            // The returned record may be a recycled one, so all three fields are overwritten here.
            MethodRecord record = getRecord(activity, name, time);
            record.mName = name;
            record.mActivityName = activity;
            record.mTime = time;
        } catch (Throwable t) {

        }
    }

    private MethodRecord getRecord(String activityName, String name, long time) {
        if (PatchProxy.isSupport(new Object[]{activityName, name, new Long(time)}, this, changeQuickRedirect, false, 10342, new Class[]{String.class, String.class, Long.TYPE}, MethodRecord.class)) {
            return (MethodRecord) PatchProxy.accessDispatch(new Object[]{activityName, name, new Long(time)}, this, changeQuickRedirect, false, 10342, new Class[]{String.class, String.class, Long.TYPE}, MethodRecord.class);
        }
        MethodRecord item = null;
        // With the cap reached, the head is moved to the tail and reused, so the size stays the
        // same. Example: with cap 50 and 50 records, the next event overwrites the oldest. A cap
        // of zero or below still allows one record, because polling the empty list gives null and
        // a new record is added.
        if (mActivityRecords.size() >= mMaxCount) {
            // reuse the oldest record once the buffer is full
            item = mActivityRecords.poll();
            if (item != null) {
                mActivityRecords.add(item);
            }
        }
        // Covers both the not-yet-full case and a null poll.
        if (item == null) {
            item = new MethodRecord(activityName, name, time);
            mActivityRecords.add(item);
        }
        return item;
    }

    private void registerActivityManager() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10343, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10343, new Class[0], Void.TYPE);
            return;
        }
        // Lifecycle callbacks need API 14. On older devices, or with no application, no state is
        // tracked and the getters report empty or default values.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH && mApplication != null) {
            Application.ActivityLifecycleCallbacks callback = new Application.ActivityLifecycleCallbacks() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onActivityCreated(Activity activity, Bundle bundle) {
                    if (PatchProxy.isSupport(new Object[]{activity, bundle}, this, changeQuickRedirect, false, 10350, new Class[]{Activity.class, Bundle.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{activity, bundle}, this, changeQuickRedirect, false, 10350, new Class[]{Activity.class, Bundle.class}, Void.TYPE);
                        return;
                    }
                    // Duplicates are kept: two instances of one class give two alive entries.
                    mLastCreateActivity = activity.getClass().getName();
                    mLastCreateActivityTime = System.currentTimeMillis();
                    mAllAliveActivities.add(mLastCreateActivity);
                    mAllAliveActivitiesTime.add(mLastCreateActivityTime);
                    recordActivityLife(mLastCreateActivity, mLastCreateActivityTime, "onCreate");
                }

                @Override
                public void onActivityStarted(Activity activity) {
                    if (PatchProxy.isSupport(new Object[]{activity}, this, changeQuickRedirect, false, 10351, new Class[]{Activity.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{activity}, this, changeQuickRedirect, false, 10351, new Class[]{Activity.class}, Void.TYPE);
                        return;
                    }
                    mLastStartActivity = activity.getClass().getName();
                    mLastStartActivityTime = System.currentTimeMillis();
                    recordActivityLife(mLastStartActivity, mLastStartActivityTime, "onStart");
                }

                @Override
                public void onActivityResumed(Activity activity) {
                    if (PatchProxy.isSupport(new Object[]{activity}, this, changeQuickRedirect, false, 10352, new Class[]{Activity.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{activity}, this, changeQuickRedirect, false, 10352, new Class[]{Activity.class}, Void.TYPE);
                        return;
                    }
                    mLastResumeActivity = activity.getClass().getName();
                    mLastResumeActivityTime = System.currentTimeMillis();
                    mActivityNum++;
                    // Every resume sets the flag, whatever the count was before.
                    mIsForeground = true;
                    recordActivityLife(mLastResumeActivity, mLastResumeActivityTime, "onResume");
                }

                @Override
                public void onActivityPaused(Activity activity) {
                    if (PatchProxy.isSupport(new Object[]{activity}, this, changeQuickRedirect, false, 10353, new Class[]{Activity.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{activity}, this, changeQuickRedirect, false, 10353, new Class[]{Activity.class}, Void.TYPE);
                        return;
                    }
                    mLastPauseActivity = activity.getClass().getName();
                    mLastPauseActivityTime = System.currentTimeMillis();
                    mActivityNum--;
                    // The pause that brings the count to zero marks the move to background with an
                    // uptime stamp, which backgroundTime measures from. Example: two resumes
                    // followed by two pauses end here.
                    if (mActivityNum == 0) {
                        mIsForeground = false;
                        mLastBackgroundTime = SystemClock.uptimeMillis();
                    } else if (mActivityNum < 0) {
                        mActivityNum = 0;
                        mIsForeground = false;
                        mLastBackgroundTime = SystemClock.uptimeMillis();
                    }
                    recordActivityLife(mLastPauseActivity, mLastPauseActivityTime, "onPause");
                }

                @Override
                public void onActivityStopped(Activity activity) {
                    if (PatchProxy.isSupport(new Object[]{activity}, this, changeQuickRedirect, false, 10354, new Class[]{Activity.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{activity}, this, changeQuickRedirect, false, 10354, new Class[]{Activity.class}, Void.TYPE);
                        return;
                    }
                    mLastStopActivity = activity.getClass().getName();
                    mLastStopActivityTime = System.currentTimeMillis();
                    recordActivityLife(mLastStopActivity, mLastStopActivityTime, "onStop");
                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                    if (PatchProxy.isSupport(new Object[]{activity}, this, changeQuickRedirect, false, 10355, new Class[]{Activity.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{activity}, this, changeQuickRedirect, false, 10355, new Class[]{Activity.class}, Void.TYPE);
                        return;
                    }
                    String name = activity.getClass().getName();
                    // indexOf matches by class name, so with several instances of one class the
                    // oldest alive entry is removed, not necessarily the instance being destroyed;
                    // both lists are cut at the same index to stay aligned.
                    int index = mAllAliveActivities.indexOf(name);
                    if (index > -1 && index < mAllAliveActivities.size()) {
                        mAllAliveActivities.remove(index);
                        mAllAliveActivitiesTime.remove(index);
                    }
                    mFinishedActivities.add(name);
                    long methodTime = System.currentTimeMillis();
                    mFinishedActivitiesTime.add(methodTime);
                    recordActivityLife(name, methodTime, "onDestroy");
                }
            };
            mApplication.registerActivityLifecycleCallbacks(callback);
        }
    }

    /**
     * Builds name/time objects from the alive lists. On any error, such as the two lists differing
     * in size, the items built so far are returned.
     */
    private JSONArray getAllAliveActivities() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10344, new Class[0], JSONArray.class)) {
            return (JSONArray) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10344, new Class[0], JSONArray.class);
        }
        JSONArray array = new JSONArray();
        if (mAllAliveActivities == null || mAllAliveActivities.isEmpty()) {
            return array;
        }
        for (int i = 0; i < mAllAliveActivities.size(); i++) {
            try {
                array.put(getActivityJson(mAllAliveActivities.get(i), mAllAliveActivitiesTime.get(i)));
            } catch (Throwable t) {
                return array;
            }
        }
        return array;
    }

    /**
     * Same as getAllAliveActivities, but for destroyed activities.
     */
    private JSONArray getAllFinishedActivities() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10345, new Class[0], JSONArray.class)) {
            return (JSONArray) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10345, new Class[0], JSONArray.class);
        }
        JSONArray array = new JSONArray();
        if (mFinishedActivities == null || mFinishedActivities.isEmpty()) {
            return array;
        }
        for (int i = 0; i < mFinishedActivities.size(); i++) {
            try {
                array.put(getActivityJson(mFinishedActivities.get(i), mFinishedActivitiesTime.get(i)));
            } catch (Throwable t) {
                return array;
            }
        }
        return array;
    }

    /**
     * A null name leaves the key out, since JSONObject.put drops a null value; an event that has
     * never occurred gives time 0.
     */
    private JSONObject getActivityJson(String name, long time) {
        if (PatchProxy.isSupport(new Object[]{name, new Long(time)}, this, changeQuickRedirect, false, 10346, new Class[]{String.class, Long.TYPE}, JSONObject.class)) {
            return (JSONObject) PatchProxy.accessDispatch(new Object[]{name, new Long(time)}, this, changeQuickRedirect, false, 10346, new Class[]{String.class, Long.TYPE}, JSONObject.class);
        }
        JSONObject json = new JSONObject();
        try {
            json.put(NAME, name);
            json.put(TIME, time);
        } catch (JSONException e) {

        }
        return json;
    }

    /**
     * Holds the last activity for each event plus the alive and finished lists; a JSONException
     * stops filling and returns the keys put so far.
     */
    public JSONObject getActivityTrace() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10347, new Class[0], JSONObject.class)) {
            return (JSONObject) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10347, new Class[0], JSONObject.class);
        }
        JSONObject json = new JSONObject();
        try {
            json.put("last_create_activity", getActivityJson(mLastCreateActivity, mLastCreateActivityTime));
            json.put("last_start_activity", getActivityJson(mLastStartActivity, mLastStartActivityTime));
            json.put("last_resume_activity", getActivityJson(mLastResumeActivity, mLastResumeActivityTime));
            json.put("last_pause_activity", getActivityJson(mLastPauseActivity, mLastPauseActivityTime));
            json.put("last_stop_activity", getActivityJson(mLastStopActivity, mLastStopActivityTime));
            json.put("alive_activities", getAllAliveActivities());
            json.put("finish_activities", getAllFinishedActivities());
        } catch (JSONException e) {
        }
        return json;
    }

    public String getLastResumeActivity() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10348, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10348, new Class[0], String.class);
        }
        // String.valueOf gives the text "null" when no resume has happened yet.
        return String.valueOf(mLastResumeActivity);
    }

    public JSONArray getActivityLife() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10349, new Class[0], JSONArray.class)) {
            return (JSONArray) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10349, new Class[0], JSONArray.class);
        }
        JSONArray array = new JSONArray();
        // Copies the ring first, so the loop runs on a snapshot; entries come oldest first as
        // toString text, not as toJSON objects.
        List<MethodRecord> records = new ArrayList<>(mActivityRecords);
        for (MethodRecord record : records) {
            array.put(record.toString());
        }
        return array;
    }

    /**
     * One lifecycle event, holding the event name, the wall-clock time and the activity class
     * name; getRecord reuses instances once the ring is full.
     */
    private static class MethodRecord {
        public static ChangeQuickRedirect changeQuickRedirect;
        String mName;
        long mTime;
        String mActivityName;

        /**
         * The first argument is the activity name and the second is the lifecycle event.
         */
        MethodRecord(String name, String eventName, long time) {
            this.mName = eventName;
            this.mTime = time;
            this.mActivityName = name;
        }

        /**
         * Emits only the event name and time, without the activity.
         */
        public JSONObject toJSON() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10356, new Class[0], JSONObject.class)) {
                return (JSONObject) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10356, new Class[0], JSONObject.class);
            }
            JSONObject object = new JSONObject();
            try {
                object.put(NAME, mName);
                object.put(TIME, mTime);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return object;
        }

        @Override
        public String toString() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10357, new Class[0], String.class)) {
                return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10357, new Class[0], String.class);
            }
            // Formats as date, " : ", activity, a space, then event, for example "<date> :
            // MainActivity onResume".
            return DateUtils.getDateInstance().format(new Date(mTime)) + " : " + mActivityName + " " + mName;
        }
    }
}
