/*
 * Tracks how long the user reads articles each day and drives a floating progress pendant toward a
 * reading-task goal. setData or updateView read the task settings and show or hide a
 * FloatRecordView. handleRecord is then called again and again, each call counting SLEEP_DURATION
 * ms toward two things: a per-day total kept in LocalSettings, and per-article front and final
 * durations kept through PendantDataManager. It also reports rewards at 30-second multiples and at
 * configured time tiers. reset closes an article's session by stamping and saving its durations,
 * and most methods first let PatchProxy dispatch to a replacement for changeQuickRedirect,
 * skipping their own body when one is present.
 */
package com.ss.android.common.pendant;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.concurrent.ThreadPlus;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.account.SpipeData;
import com.ss.android.article.base.R;
import com.ss.android.article.base.app.BaseApplication;
import com.ss.android.article.base.app.setting.LocalSettings;
import com.ss.android.common.taskcenter.ReadReportUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The state of the article being read lives in this one instance, so only one article is tracked
 * at a time.
 */
public class RecordManager {
    /**
     * Shared by the PatchProxy guards at the top of the methods, including those in the anonymous
     * callback classes.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final RecordManager rm = new RecordManager();

    /**
     * Task id whose action_cycle sets the daily goal; initRecordMaxDuration compares the literal
     * 1008 rather than this constant, so both must change together.
     */
    public static final int PENDANT_TASK_ID = 1008;

    /**
     * Task id carrying the timed-tier settings; initRecordMaxDuration also compares the literal
     * 1001 rather than this constant.
     */
    public static final int READ_ARTICLE = 1001;

    private String frontDate;       // 录制前一次的读文章时间的日期
    private String finalDate;       // 录制最后一次的读文章时间的日期
    private long frontDuration;     // 录制前一次的读文章时间长度
    private long finalDuration;     // 录制最后一次的读文章时间长度

    public static final int SCROLL_RECORD_COUNT = 3;
    /**
     * Suffix of the per-day read-time keys; clearDeprecatedDate matches the literal "readTime"
     * rather than this constant.
     */
    public static final String KEY_APPEND = "readTime";
    /**
     * 30 000 ms: the unit of action_cycle in initRecordMaxDuration and the spacing of reward
     * reports in handleRecord.
     */
    public static final int SUBMIT_TEMPORARY = 30 * 1000;
    /**
     * Cap on an article's final (second-session) duration, checked in isNeedRecord and
     * handleRecord.
     */
    public static final int MAX_ONCE_TIME = 10 * 60 * 1000;

    /**
     * Cap on an article's front (first-session) duration; reset rewrites a front value at or above
     * it to 1000.
     */
    public static final int MAX_TWICE_TIME = 10 * 60 * 1000;

    /**
     * Produces the yyyyMMdd day strings that key the daily totals, in the default locale.
     */
    private SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
    /**
     * Day the current total belongs to; getReadMills moves it forward when the date changes, and
     * reset stamps it onto finished sessions.
     */
    private String recordDayStr;
    /**
     * Article whose durations are loaded in the fields above; -1 means none, set by the
     * constructor and by reset.
     */
    private long mGroupId;

    /**
     * Milliseconds credited per handleRecord call; daily totals advance in steps of this size, so
     * they hit 30 s multiples and tier values exactly only when they start from a multiple of 100.
     */
    public static final int SLEEP_DURATION = 100;


    /**
     * Daily reading goal in ms, taken from task 1008; 0 hides the pendant in setData and
     * updateView. Only initRecordMaxDuration changes it, and a task list without task 1008 leaves
     * the last value in place.
     */
    public int RECORD_TASK_MAX_DURATION_MILLS = 0;

    /**
     * Last progress passed through setProgress; updateLatestRecord sets the view directly and does
     * not change it.
     */
    private int number;

    public static final int IDLE_SCREEN_MSG = 930115;

    public static final int IDLE_SCREEN_TOAST_MSG = 930116;

    public static final int IDLE_SCREEN_SECONDS = 10000;

    /**
     * Whether task 1001 is timed; handleRecord reports tier rewards only when this is true.
     */
    private boolean isTimed;

    /**
     * Reward thresholds in ms of daily reading, converted from time_tiers minutes; null until a
     * timed task with tiers arrives.
     */
    private ArrayList<Integer> timeList;

    public boolean isTimed() {
        return isTimed;
    }

    public void setTimed(boolean timed) {
        isTimed = timed;
    }

    public ArrayList<Integer> getTimeList() {
        return timeList;
    }

    /**
     * timeList must not be null, because it is logged with toString before being stored.
     */
    public void setTimeList(ArrayList<Integer> timeList) {
        if (PatchProxy.isSupport(new Object[]{timeList}, this, changeQuickRedirect, false, 44849, new Class[]{ArrayList.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{timeList}, this, changeQuickRedirect, false, 44849, new Class[]{ArrayList.class}, Void.TYPE);
            return;
        }
        Logger.d("tag_pendant", "timeList:" + timeList.toString());
        this.timeList = timeList;
    }

    /**
     * Starts with no article tracked and with the current day as the record day.
     */
    private RecordManager() {
        mGroupId = -1L;
        recordDayStr = simpleDateFormat.format(new Date());
    }

    public static RecordManager getInstance() {
        return rm;
    }

    /**
     * True once today's total from getReadMills reaches the goal; with a goal of 0, any
     * non-negative total counts as ended.
     */
    public boolean isTaskEnd() {
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 44850, new Class[0], Boolean.TYPE) ? ((Boolean)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 44850, new Class[0], Boolean.TYPE)).booleanValue() : getReadMills() >= RECORD_TASK_MAX_DURATION_MILLS;
    }

    /**
     * Shows the finished state; a null view is ignored.
     */
    public void switchToEndStatus(FloatRecordView recordView) {
        if (PatchProxy.isSupport(new Object[]{recordView}, this, changeQuickRedirect, false, 44851, new Class[]{FloatRecordView.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{recordView}, this, changeQuickRedirect, false, 44851, new Class[]{FloatRecordView.class}, Void.TYPE);
            return;
        }
        if (recordView != null) {
            recordView.switchToEndStatus();
        }
    }

    /**
     * Shows the recording state; a null view is ignored.
     */
    public void switchToRecordStatus(FloatRecordView recordView) {
        if (PatchProxy.isSupport(new Object[]{recordView}, this, changeQuickRedirect, false, 44852, new Class[]{FloatRecordView.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{recordView}, this, changeQuickRedirect, false, 44852, new Class[]{FloatRecordView.class}, Void.TYPE);
            return;
        }
        if (recordView != null) {
            recordView.switchToRecordStatus();
        }
    }

    /**
     * Stores the progress in number and passes it to the view, so recordView must not be null
     * here.
     */
    public void setProgress(int progress, FloatRecordView recordView) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(progress), recordView}, this, changeQuickRedirect, false, 44853, new Class[]{Integer.TYPE, FloatRecordView.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(progress), recordView}, this, changeQuickRedirect, false, 44853, new Class[]{Integer.TYPE, FloatRecordView.class}, Void.TYPE);
            return;
        }
        this.number = progress;
        recordView.setProgress(progress);
    }

    /**
     * Applies the list under "tasks", then shows the pendant only when the goal is non-zero and
     * tabCategory equals "tab_stream"; otherwise it hides it. A null data leaves both view and
     * state untouched.
     */
    public void setData(JSONObject data, FloatRecordView recordView, String tabCategory) {
        if (PatchProxy.isSupport(new Object[]{data, recordView, tabCategory}, this, changeQuickRedirect, false, 44854, new Class[]{JSONObject.class, FloatRecordView.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{data, recordView, tabCategory}, this, changeQuickRedirect, false, 44854, new Class[]{JSONObject.class, FloatRecordView.class, String.class}, Void.TYPE);
            return;
        }
        if (data == null) {
            return;
        }
        initRecordMaxDuration(data.optJSONArray("tasks"));
        Logger.d("tag_pendant", "RECORD_TASK_MAX_DURATION_MILLS:" + this.RECORD_TASK_MAX_DURATION_MILLS);
        // Example: action_cycle 4 gives a goal of 120000 ms, shown on "tab_stream" but gone on any
        // other tab or with a null tabCategory.
        if (this.RECORD_TASK_MAX_DURATION_MILLS == 0 || !TextUtils.equals(tabCategory, "tab_stream")) {
            if (recordView != null) {
                Logger.d("tag_pendant", "setData Gone");
                recordView.setVisibility(View.GONE);
            }
        } else if (recordView != null) {
            Logger.d("tag_pendant", "setData VISIBLE");
            updateLatestRecord(recordView);
        }
    }

    /**
     * Scans the tasks in order: task 1008 sets the goal to action_cycle times 30 s, and task 1001
     * sets the timed flag and tier list. A missing action_cycle yields 0 through optInt, which
     * hides the pendant. Later entries with the same id overwrite earlier ones.
     */
    private void initRecordMaxDuration(JSONArray arrays) {
        if (PatchProxy.isSupport(new Object[]{arrays}, this, changeQuickRedirect, false, 44855, new Class[]{JSONArray.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{arrays}, this, changeQuickRedirect, false, 44855, new Class[]{JSONArray.class}, Void.TYPE);
            return;
        }
        if (arrays != null && arrays.length() != 0) {
            try {
                for (int i = 0; i < arrays.length(); ++i) {
                    JSONObject object = arrays.getJSONObject(i);
                    int id = object.optInt("task_id");
                    Logger.d("tag_pendant", "task_id:" + id);
                    if (id == 1008) {
                        this.RECORD_TASK_MAX_DURATION_MILLS = object.optInt("action_cycle") * SUBMIT_TEMPORARY;
                    } else if (id == 1001) {
                        // is_timed defaults to false; setTimed runs even when it is false, but the
                        // previous timeList is then left as it was.
                        boolean isTimed = object.optBoolean("is_timed", false);
                        this.setTimed(isTimed);
                        if (isTimed) {
                            JSONArray timeTiers = object.optJSONArray("time_tiers");
                            if (timeTiers == null) {
                                // A timed task without time_tiers sets no tiers, and the scan
                                // moves on to the tasks after it in the array.
                                continue;
                            }
                            int length = timeTiers.length();
                            ArrayList<Integer> tierList = new ArrayList<>();

                            for(int j = 0; j < length; j++){
                                // Tiers are minutes, e.g. time_tiers [5, 10] becomes [300000,
                                // 600000] ms, which handleRecord matches exactly against the daily
                                // total.
                                tierList.add((int) timeTiers.get(j) * 1000 * 60);
                            }
                            this.setTimeList(tierList);

                        }
                    }
                }
            } catch (JSONException e) {
                // A JSONException, e.g. a non-object entry in tasks, zeroes the goal so setData
                // hides the pendant; tiers set before the failure stay.
                e.printStackTrace();
                this.RECORD_TASK_MAX_DURATION_MILLS = 0;
            }

        }
    }

    /**
     * Makes the view visible and picks its state from today's total: below the goal it shows
     * recording status with the total as progress, otherwise end status. The caller must pass a
     * non-null view.
     */
    private void updateLatestRecord(FloatRecordView view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 44856, new Class[]{FloatRecordView.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 44856, new Class[]{FloatRecordView.class}, Void.TYPE);
        } else {
            view.setVisibility(View.VISIBLE);
            int readMills = this.getReadMills();
            Logger.d("tag_pendant", "updateView  read:" + readMills + " record:" + this.RECORD_TASK_MAX_DURATION_MILLS);
            if (readMills < this.RECORD_TASK_MAX_DURATION_MILLS) {
                this.switchToRecordStatus(view);
                view.setProgress(readMills);
            } else {
                this.switchToEndStatus(view);
            }
        }
    }

    /**
     * Makes the same show-or-hide decision as setData, but gated on the user being logged in
     * instead of on the tab, using the goal from the last setData. A null view returns early.
     */
    public void updateView(FloatRecordView view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 44857, new Class[]{FloatRecordView.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 44857, new Class[]{FloatRecordView.class}, Void.TYPE);
        } else {
            Logger.d("tag_pendant", "updateView");
            if (view == null) {
                return;
            }
            // Login is checked on every call, so after logout the next updateView hides the
            // pendant.
            if (this.RECORD_TASK_MAX_DURATION_MILLS != 0 && SpipeData.instance().isLogin()) {
                Logger.d("tag_pendant", "updateView visible");
                this.updateLatestRecord(view);
            } else {
                Logger.d("tag_pendant", "updateView gone:" + this.RECORD_TASK_MAX_DURATION_MILLS);
                view.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Removes every stored key containing "readTime" except the one for today and the current
     * user, which is the day string followed by the user id and "readTime". Keys from earlier
     * days, and today's keys for other user ids, go through removeIntKey.
     */
    public void clearDeprecatedDate() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 44858, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 44858, new Class[0], Void.TYPE);
        } else {
            Map<String, ?> map = LocalSettings.getInstance().getAll();
            if (map != null) {
                Set<? extends Map.Entry<String, ?>> entries = map.entrySet();
                Date date = new Date(System.currentTimeMillis());
                // For user id 42, the kept key is the eight-digit day string, then 42, then
                // readTime.
                String currentDayKey = this.simpleDateFormat.format(date) + SpipeData.instance().getUserId() + "readTime";
                Logger.d("tag_pendant", "currentDayStr:" + currentDayKey);
                Iterator iterator = entries.iterator();

                while(iterator.hasNext()) {
                    Map.Entry entry = (Map.Entry)iterator.next();
                    String key = (String)entry.getKey();
                    Logger.d("tag_pendant", "key:" + key);
                    if (key != null && key.contains("readTime") && !TextUtils.equals(currentDayKey, key)) {
                        LocalSettings.getInstance().removeIntKey(key);
                    }
                }

            }
        }
    }


    /**
     * Returns today's stored total in ms. recordDayStr is first moved to the current day, so the
     * first call after midnight reads the new day's value instead of continuing yesterday's.
     */
    public int getReadMills(){
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 44859, new Class[0], Integer.TYPE)) {
            return (int)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 44859, new Class[0], Integer.TYPE);
        } else {
            Date date = new Date(System.currentTimeMillis());
            String currentDayStr = this.simpleDateFormat.format(date);
            if (!TextUtils.equals(currentDayStr, this.recordDayStr)) {
                this.recordDayStr = currentDayStr;
            }

            int readMills = LocalSettings.getInstance().getReaMills(this.recordDayStr);
            Logger.d("tag_pendant", "currentDayStr:" + currentDayStr + "  recordDayStr:" + this.recordDayStr + "  readMills:" + readMills);
            return readMills;
        }
    }

    /**
     * True for an article with no stored record. Otherwise it is false once the final duration
     * reached 10 min, the final session has a date, or the front duration reached 10 min. Once
     * reset has stamped a final date, the article is no longer recorded.
     */
    public boolean isNeedRecord(long currentGroupId) {
        if (PatchProxy.isSupport(new Object[]{currentGroupId}, this, changeQuickRedirect, false, 44860, new Class[]{Long.TYPE}, Boolean.TYPE)) {
            return (boolean)PatchProxy.accessDispatch(new Object[]{currentGroupId}, this, changeQuickRedirect, false, 44860, new Class[]{Long.TYPE}, Boolean.TYPE);
        }

        PendantBean pendantBean = PendantDataManager.getInst(BaseApplication.getInst()).getPendantBean(currentGroupId);

        if (pendantBean == null) {
            return true;
        } else {
            // 前段大于 10min 直接不录制
            return pendantBean.getFinal_read_duration() < MAX_ONCE_TIME && TextUtils.isEmpty(pendantBean.getFinal_read_date()) && pendantBean.getFront_read_duration() < MAX_TWICE_TIME;
        }
    }

    /**
     * Credits one SLEEP_DURATION tick of reading; currentDuration is today's total plus 100 ms.
     * The tick goes to the front phase if the article has no front date yet, otherwise to the
     * final phase. Caps or a final date call stopRecordCallback and return before the daily total
     * changes. After that it triggers rewards and either ends the pendant or stores the new total.
     */
    public void handleRecord(FloatRecordView readView, long currentGroupId, StopRecordCallback stopRecordCallback) {
        if (PatchProxy.isSupport(new Object[]{readView, currentGroupId, stopRecordCallback}, this, changeQuickRedirect, false, 44861, new Class[]{FloatRecordView.class, Long.TYPE, StopRecordCallback.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{readView, currentGroupId, stopRecordCallback}, this, changeQuickRedirect, false, 44861, new Class[]{FloatRecordView.class, Long.TYPE, StopRecordCallback.class}, Void.TYPE);
            return;
        }
        int lastDuration = getReadMills();
        int currentDuration = lastDuration + SLEEP_DURATION;
        // Same article as the previous call, so the in-memory fields are used instead of
        // re-reading the database.
        if (mGroupId == currentGroupId) {
            Logger.w("tag_pendant", "同一篇文章：front:" + frontDuration + " final:" + finalDuration);
            if (TextUtils.isEmpty(finalDate) && finalDuration < MAX_ONCE_TIME) {
                PendantBean bean;
                if (frontDuration >= MAX_TWICE_TIME) {
                    if (stopRecordCallback != null) {
                        stopRecordCallback.stopRecord();
                        return;
                    }
                } else if (TextUtils.isEmpty(frontDate) || !(frontDuration < MAX_TWICE_TIME)){
                    frontDuration += SLEEP_DURATION;
                    bean = new PendantBean();
                    bean.setGroup_id(currentGroupId);
                    bean.setFront_read_duration(frontDuration);
                    PendantDataManager.getInst(BaseApplication.getInst()).updatePendant(bean);
                } else if(frontDuration < MAX_TWICE_TIME){
                    finalDuration += SLEEP_DURATION;
                    bean = new PendantBean();
                    bean.setGroup_id(currentGroupId);
                    bean.setFront_read_duration(frontDuration);
                    bean.setFinal_read_duration(finalDuration);
                    bean.setFront_read_date(frontDate);
                    PendantDataManager.getInst(BaseApplication.getInst()).updatePendant(bean);
                }
            } else {
                if (stopRecordCallback != null) {
                    stopRecordCallback.stopRecord();
                    return;
                }
            }
        } else {
            Logger.w("tag_pendant", "换新文章了：mG:" + mGroupId + " art:" + currentGroupId);
            // Switching articles replaces the in-memory durations without saving the previous
            // article's values; reset is what writes them.
            mGroupId = currentGroupId;
            PendantBean pendantBean = PendantDataManager.getInst(BaseApplication.getInst()).getPendantBean(currentGroupId);
            if (pendantBean == null) {
                Logger.w("tag_pendant", "换新文章了：第一次打开");
                // First open: this call itself counts as the first 100 ms, and nothing is written
                // to the database until the next call on this article or reset.
                frontDuration = SLEEP_DURATION;
                finalDuration = 0;
                finalDate = null;
                frontDate = null;
            } else {
                frontDuration = pendantBean.getFront_read_duration();
                finalDuration = pendantBean.getFinal_read_duration();
                frontDate = pendantBean.getFront_read_date();
                finalDate = pendantBean.getFinal_read_date();
                Logger.w("tag_pendant", "换新文章了：front:" + frontDuration + " final:" + finalDuration + " fd:" + frontDate + " find:" + finalDate);

                // Same decision as the same-article branch, but the loaded bean is updated and
                // written back, keeping its other stored fields.
                if (TextUtils.isEmpty(finalDate) && finalDuration < MAX_ONCE_TIME) {
                    if (frontDuration >= MAX_TWICE_TIME) {
                        if (stopRecordCallback != null) {
                            stopRecordCallback.stopRecord();
                            return;
                        }
                    } else if (TextUtils.isEmpty(frontDate) || !(frontDuration < MAX_TWICE_TIME)){
                        frontDuration += SLEEP_DURATION;
                        pendantBean.setGroup_id(currentGroupId);
                        pendantBean.setFront_read_duration(frontDuration);
                        PendantDataManager.getInst(BaseApplication.getInst()).updatePendant(pendantBean);
                    } else {
                        finalDuration += SLEEP_DURATION;
                        pendantBean.setGroup_id(currentGroupId);
                        pendantBean.setFront_read_duration(frontDuration);
                        pendantBean.setFinal_read_duration(finalDuration);
                        pendantBean.setFront_read_date(frontDate);
                        PendantDataManager.getInst(BaseApplication.getInst()).updatePendant(pendantBean);
                    }
                } else {
                    if (stopRecordCallback != null) {
                        stopRecordCallback.stopRecord();
                        return;
                    }
                }
            }
        }

        // Reward every 30 s of daily reading: lastDuration 29900 gives 30000, and 30000 % 30000 ==
        // 0 triggers submit30sTask.
        if (lastDuration > 0 && currentDuration % SUBMIT_TEMPORARY == 0) {
            submit30sTask(currentDuration);
        }

        // With tiers [300000, 600000], the call that moves the total from 299900 to 300000 reports
        // the timed reward once.
        if (this.isTimed && lastDuration > 0 && timeList != null && timeList.contains(currentDuration)) {
            submitReadABTask();
        }

        // When the stored total equals the goal, the pendant ends and the total stops growing;
        // otherwise the new total is saved under recordDayStr and shown. For a goal of 120000, the
        // call with lastDuration 119900 saves 120000, and the next call switches to end status.
        if (lastDuration == this.RECORD_TASK_MAX_DURATION_MILLS) {
            switchToEndStatus(readView);
        } else {
            LocalSettings.getInstance().setReadMills(recordDayStr, currentDuration);
            this.setProgress(currentDuration, readView);
        }
    }

    /**
     * Closes the current article's session. A non-zero front or final duration gets the record day
     * as its date, the values are written through PendantDataManager, and the in-memory state
     * returns to no article. handleRecord treats a dated front phase as finished, so the next
     * session on this article counts as final duration.
     */
    public void reset() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 44862, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 44862, new Class[0], Void.TYPE);
            return;
        }

        Logger.e("tag_pendant", "=====reset=====");

        if (frontDuration > 0) {
            frontDate = recordDayStr;
            // A front phase that hit the 10-minute cap is stored as 1000 ms with its date set, so
            // the next session on the article falls to the final-phase branch of handleRecord.
            if (frontDuration >= MAX_TWICE_TIME) {
                frontDuration = 1000;
            }
        }
        if (finalDuration > 0) {
            finalDate = recordDayStr;
        }

        PendantBean bean = new PendantBean();
        bean.setFinal_read_duration(finalDuration);
        bean.setFront_read_duration(frontDuration);
        bean.setFinal_read_date(finalDate);
        bean.setFront_read_date(frontDate);
        bean.setGroup_id(mGroupId);
        PendantDataManager.getInst(BaseApplication.getInst()).updatePendant(bean);

        mGroupId = -1;
        frontDuration = 0;
        finalDuration = 0;
        frontDate = null;
        finalDate = null;
    }

    /**
     * Closes the pendant database on a separate ThreadPlus thread named "dbClose", so the caller
     * does not wait for it.
     */
    public void closeDB() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 44863, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 44863, new Class[0], Void.TYPE);
            return;
        }
        new ThreadPlus(new Runnable() {
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 44867, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 44867, new Class[0], Void.TYPE);
                    return;
                }
                PendantDataManager.getInst(BaseApplication.getInst()).closeDatabase();
            }
        }, "dbClose", true).start();

    }

    /**
     * Reports the 30-second reading reward through ReadReportUtils. On success it shows a 1.5 s
     * toast saying coins were gained, with the returned amount; errors are only logged.
     */
    private void submit30sTask(final int currentDuration) {
        if (PatchProxy.isSupport(new Object[]{currentDuration}, this, changeQuickRedirect, false, 44864, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{currentDuration}, this, changeQuickRedirect, false, 44864, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }

        ReadReportUtils.reportRead(7, -1, new ReadReportUtils.Callback() {

            public void onSuccess(int amount) {
                if (PatchProxy.isSupport(new Object[]{Integer.valueOf(amount)}, this, changeQuickRedirect, false, 44868, new Class[]{Integer.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{Integer.valueOf(amount)}, this, changeQuickRedirect, false, 44868, new Class[]{Integer.TYPE}, Void.TYPE);
                    return;
                }
                String tip = "获得金币+" + amount;
                CustomToastUtils.showToastWithDuration(BaseApplication.getInst(), tip, 1500, 3);
            }

            @Override
            public void onError(int code, String msg) {
                if (PatchProxy.isSupport(new Object[]{Integer.valueOf(code), msg}, this, changeQuickRedirect, false, 44869, new Class[]{Integer.TYPE, String.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{Integer.valueOf(code), msg}, this, changeQuickRedirect, false, 44869, new Class[]{Integer.TYPE, String.class}, Void.TYPE);
                    return;
                }
                Log.e("tag_pendant", "notifyReward error code:" + code + " msg:" + msg);
            }
        });

    }

    /**
     * Reports the timed-tier reading reward. On success it shows a 3 s toast built from two string
     * resources and the amount; on error it logs the code and message.
     */
    private void submitReadABTask(){
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 44865, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 44865, new Class[0], Void.TYPE);
            return;
        }

        ReadReportUtils.reportRead(1, 2, new ReadReportUtils.Callback() {


            public void onSuccess(int amount) {
                if (PatchProxy.isSupport(new Object[]{Integer.valueOf(amount)}, this, changeQuickRedirect, false, 44870, new Class[]{Integer.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{Integer.valueOf(amount)}, this, changeQuickRedirect, false, 44870, new Class[]{Integer.TYPE}, Void.TYPE);
                    return;
                }
                int duration = 3000;
                CustomToastUtils.showToastWithDuration(BaseApplication.getInst(), String.format(BaseApplication.getInst().getString(R.string.task_center_receive_gold_pendant), BaseApplication.getInst().getString(R.string.task_center_receive_gold_title_pendant), amount), duration, 2);
            }


            public void onError(int code, String msg) {
                if (PatchProxy.isSupport(new Object[]{Integer.valueOf(code), msg}, this, changeQuickRedirect, false, 44871, new Class[]{Integer.TYPE, String.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{Integer.valueOf(code), msg}, this, changeQuickRedirect, false, 44871, new Class[]{Integer.TYPE, String.class}, Void.TYPE);
                    return;
                }
                Logger.e("tag_pendant", "notifyReward error code:" + code + " msg:" + msg);
            }
        });
    }

    /**
     * Returns today's date with hour, minute and second set to zero in the default time zone.
     */
    public static Date initDateByDay() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 44866, new Class[0], Date.class)) {
            return (Date)PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 44866, new Class[0], Date.class);
        } else {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(System.currentTimeMillis());
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            return calendar.getTime();
        }
    }

    /**
     * Passed to handleRecord and invoked when the article has reached a cap or already has a final
     * date; handleRecord then returns without touching the daily total.
     */
    public interface StopRecordCallback{
        void stopRecord();
    }
}
