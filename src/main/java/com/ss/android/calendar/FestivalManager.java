/*
 * Loads festival entries from the festival.json asset into a cached list and answers which
 * festival, if any, falls on a given day. parseFestivalData must fill the cache before getFestival
 * can return anything. getFestival first tries three weekday-rule festivals computed from the
 * date, then scans the list for a solar or lunar month/day match within each entry's year range.
 * The nested Festival type carries both the parsed entries and the computed ones built by
 * getFestivalInstance.
 */
package com.ss.android.calendar;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FestivalManager {
    private static final String TAG = "FestivalManager";
    public static ChangeQuickRedirect changeQuickRedirect;
    private Context mContext;
    /**
     * Parse cache. While it is empty, parseFestivalData reads the asset again and getFestival
     * returns null.
     */
    private List<Festival> mFestivalList = new ArrayList<>();
    public static FestivalManager sInst;

    /**
     * Lazily builds the shared instance under a class lock. No Context is needed until
     * parseFestivalData.
     */
    public static FestivalManager inst() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 43732, new Class[0], FestivalManager.class)) {
            return (FestivalManager) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 43732, new Class[0], FestivalManager.class);
        }
        if (sInst == null) {
            synchronized (FestivalManager.class) {
                if (sInst == null) {
                    sInst = new FestivalManager();
                }
            }
        }
        return sInst;
    }

    /**
     * Returns the cached list when it already has entries; otherwise reads the whole asset, parses
     * it and caches the result. On any failure (missing asset, bad JSON, a non-object element) it
     * prints the stack trace and returns null, leaving the cache as it was, so a later call tries
     * again.
     */
    public List<Festival> parseFestivalData(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 43733, new Class[]{Context.class}, List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 43733, new Class[]{Context.class}, List.class);
        } else {
            try {
                if (mFestivalList != null && !mFestivalList.isEmpty()) {
                    return mFestivalList;
                } else {
                    InputStream is = context.getAssets().open("festival.json");
                    InputStreamReader streamReader = new InputStreamReader(is);
                    BufferedReader br = new BufferedReader(streamReader);
                    String line;
                    // Lines are joined without separators, which suits JSON because breaks between
                    // tokens carry no meaning.
                    String json = "";
                    try {
                        while ((line = br.readLine()) != null) {
                            json += line;
                        }
                    } finally {
                        // Runs even if reading throws; the exception then reaches the outer catch
                        // and null is returned.
                        is.close();
                    }
                    List<Festival> items = new ArrayList<>();
                    JSONArray jsonArray = new JSONArray(json);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        // Each element must be a JSON object. Any other element throws
                        // ClassCastException and aborts the whole parse.
                        JSONObject obj = (JSONObject) jsonArray.get(i);
                        Festival item;
                        item = new Festival();

                        // Missing keys do not fail: optInt yields 0 and optString an empty string.
                        // An entry without endYear therefore counts as open-ended, and one without
                        // lunar as a solar date.
                        item.festivalId = obj.optInt("festivalId");
                        item.month = obj.optInt("month");
                        item.date = obj.optInt("date");
                        item.lunar = obj.optInt("lunar");
                        item.name = obj.optString("name");
                        item.shortName = obj.optString("shortName");
                        item.startYear = obj.optInt("startYear");
                        item.endYear = obj.optInt("endYear");
                        item.levelSince9 = obj.optInt("levelSince9");
                        item.fromWhere = obj.optString("fromWhere");
                        item.description = obj.optString("description");
                        items.add(item);
                    }
                    // The cache is replaced only after every element has parsed. An array with no
                    // elements leaves it empty, so the asset is read again next time.
                    mFestivalList = items;
                    return mFestivalList;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                return null;
            }
        }
    }

    /**
     * 根据目标日期找出该天的节日数据
     */
    public Festival getFestival(MonthDay monthDay) {
        // Computed festivals take priority over the table. After that, the first list entry whose
        // year window contains the year and whose month/day match wins, so list order decides
        // between entries for the same day.
        if (PatchProxy.isSupport(new Object[]{monthDay}, this, changeQuickRedirect, false, 43734, new Class[]{MonthDay.class}, Festival.class)) {
            return (Festival) PatchProxy.accessDispatch(new Object[]{monthDay}, this, changeQuickRedirect, false, 43734, new Class[]{MonthDay.class}, Festival.class);
        }
        // Returns null until parseFestivalData has loaded entries, even for the computed
        // festivals, because this check runs first.
        if (mFestivalList == null || mFestivalList.isEmpty()) {
            return null;
        }
        Calendar calendar = monthDay.getCalendar();
        int year = calendar.get(Calendar.YEAR);
        // Calendar months are 0-based. Adding 1 gives the 1–12 numbering used by the JSON entries
        // and the weekday rules.
        int solarMonth = calendar.get(Calendar.MONTH) + 1;
        int date = calendar.get(Calendar.DAY_OF_MONTH);
        //特殊节日要通过计算才能得到
        Festival calculateFestival = getCalculateFestival(year, solarMonth, date);
        if (calculateFestival != null) {
            return calculateFestival;
        }
        int size = mFestivalList.size();
        Festival item;
        for (int i = 0; i < size; i++) {
            item = mFestivalList.get(i);
            // startYear is inclusive and endYear exclusive, with 0 meaning no end. An entry with
            // startYear 2000 and endYear 2010 matches 2000 through 2009 but not 2010.
            if (year < item.startYear || (item.endYear != 0 && year >= item.endYear)) {
                continue;
            }
            // lunar 0 marks a Gregorian month/day. Any other value compares month and date against
            // the lunar month and day numbers from the MonthDay.
            if (item.lunar == 0) {
                if (solarMonth == item.month && date == item.date) {
                    return item;
                }
            } else {
                if (monthDay.getLunar().getLunarMonthNum() == item.month && monthDay.getLunar()
                        .getLunarDayNum() == item.date) {
                    return item;
                }
            }
        }
        return null;
    }

    /**
     * 获取需要计算得来的节日
     */
    private Festival getCalculateFestival(int year, int month, int date) {
        // Checks three fixed rules, with days numbered 1 for Monday to 7 for Sunday: week 2 day 7
        // of May, week 3 day 7 of June, and week 4 day 4 of November. The months differ, so at
        // most one rule matches. A hit becomes a fresh solar entry for the queried month and date.
        if (PatchProxy.isSupport(new Object[]{new Integer(year), new Integer(month), new Integer(date)}, this, changeQuickRedirect, false, 43735, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE}, Festival.class)) {
            return (Festival) PatchProxy.accessDispatch(new Object[]{new Integer(year), new Integer(month), new Integer(date)}, this, changeQuickRedirect, false, 43735, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE}, Festival.class);
        }
        Festival result = null;
        if (isMatchCalculateDay(year, month, date, 5, 2, 7)) {
            result = Festival.getFestivalInstance("母亲节", month, date);
        }
        if (isMatchCalculateDay(year, month, date, 6, 3, 7)) {
            result = Festival.getFestivalInstance("父亲节", month, date);
        }
        if (isMatchCalculateDay(year, month, date, 11, 4, 4)) {
            result = Festival.getFestivalInstance("感恩节", month, date);
        }
        return result;
    }

    /**
     * 目标日期是否符合计算得来的节日日期，如果不是特殊节日判断为false，如果是特殊节日但不在指定日期也返回false
     * @param year 年
     * @param month 公历月
     * @param date 日
     * @param targetMonth 要比对的目标节日所在月份
     * @param weekNum 要比对的目标节日所在月份中的第几周
     * @param targetDayInWeek 要比对的目标节日所在月份中的哪一天
     */
    private boolean isMatchCalculateDay(int year, int month, int date, int targetMonth, int weekNum, int targetDayInWeek) {
        // Returns false for any other month. Otherwise it works out the day of month of the
        // weekNum-th targetDayInWeek and compares it with date.
        if (PatchProxy.isSupport(new Object[]{new Integer(year), new Integer(month), new Integer(date), new Integer(targetMonth), new Integer(weekNum), new Integer(targetDayInWeek)}, this, changeQuickRedirect, false, 43736, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{new Integer(year), new Integer(month), new Integer(date), new Integer(targetMonth), new Integer(weekNum), new Integer(targetDayInWeek)}, this, changeQuickRedirect, false, 43736, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Boolean.TYPE)).booleanValue();
        } else if (month != targetMonth) {
            return false;
        } else {
            Calendar calendar = Calendar.getInstance();
            // Calendar.getInstance starts at the current time in the default time zone. Only the
            // date fields are reset, which is enough because only DAY_OF_WEEK is read back.
            calendar.set(year, month - 1, 1);
            //当前月份1号是一个星期中的第几天
            int firstDayWeek = calendar.get(Calendar.DAY_OF_WEEK) - 1;
            // DAY_OF_WEEK runs from Sunday=1 to Saturday=7. After subtracting 1, Sunday becomes 0;
            // mapping it to 7 gives Monday=1 through Sunday=7, matching targetDayInWeek.
            if (firstDayWeek == 0) {
                firstDayWeek = 7;
            }
            //计算中目标节日位于第几天
            int calculateDay = targetDayInWeek - firstDayWeek + 1 + (weekNum - 1) * 7;
            // the first occurrence of the target weekday falls in the next week
            if (targetDayInWeek < firstDayWeek) {
                // Example, November 2019: the 1st is a Friday (firstDayWeek 5). For week 4 day 4
                // the formula gives 4 - 5 + 1 + 21 = 21, the third Thursday; adding 7 gives 28,
                // the fourth.
                calculateDay += 7;
            }
            return date == calculateDay;
        }
    }

    /**
     * One festival entry. month and date are 1-based and are read as lunar numbers when lunar is
     * non-zero. The year window is startYear inclusive to endYear exclusive, with endYear 0
     * open-ended.
     */
    public static class Festival {
        public static ChangeQuickRedirect changeQuickRedirect;
        public int festivalId;
        public int month;
        public int date;
        public int lunar;
        public String name;
        public String shortName;
        public int startYear;
        public int endYear;
        public int levelSince9;
        public String fromWhere;
        public String description;

        @Override
        public String toString() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 43737, new Class[0], String.class)) {
                return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 43737, new Class[0], String.class);
            } else {
                return "Festival{" + "festivalId=" + festivalId + ", month=" + month + ", date=" + date + ", lunar=" + lunar + ", name='" + name + '\'' + ", shortName='" + shortName + '\'' + ", startYear=" + startYear + ", endYear=" + endYear + ", levelSince9=" + levelSince9 + ", fromWhere='" + fromWhere + '\'' + ", description='" + description + '\'' + '}';
            }
        }

        public static Festival getFestivalInstance(String festivalName, int month, int day) {
            // Builds a solar, open-ended entry valid from 1993, with name and shortName both set
            // to the given name. festivalId and levelSince9 stay 0 and description stays null,
            // whereas parsed entries get empty strings for missing text.
            if (PatchProxy.isSupport(new Object[]{festivalName, new Integer(month), new Integer(day)}, null, changeQuickRedirect, true, 43738, new Class[]{String.class, Integer.TYPE, Integer.TYPE}, Festival.class)) {
                return (Festival) PatchProxy.accessDispatch(new Object[]{festivalName, new Integer(month), new Integer(day)}, null, changeQuickRedirect, true, 43738, new Class[]{String.class, Integer.TYPE, Integer.TYPE}, Festival.class);
            } else {
                Festival festival = new Festival();
                festival.startYear = 1993;
                festival.endYear = 0;
                festival.name = festivalName;
                festival.shortName = festivalName;
                festival.lunar = 0;
                festival.month = month;
                festival.date = day;
                festival.fromWhere = "cn";
                return festival;
            }
        }
    }
}
