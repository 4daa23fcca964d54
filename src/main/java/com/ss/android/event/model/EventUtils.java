/*
 * Decides which calendar events occur on a given day and whether one is due right now.
 * getDayEvents filters a list for one day, and isCurrentOccurEvent checks a single event against
 * the current moment. Both apply the same two steps: isBeforeEventDay drops days earlier than the
 * event's start date, then isMatchDayEvent applies the recurrence rule. isMatchDayEvent relies on
 * daysInterval for weekly events and on isLeapYear for yearly February 29 events. Event months are
 * stored 1-based and are converted to 0-based before they reach Calendar.
 */
package com.ss.android.event.model;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.base.app.AppData;

import java.util.ArrayList;
import java.util.Calendar;

public class EventUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Codes compared with CalendarEventItem.recurrenceType; isMatchDayEvent returns false for any
     * other value.
     */
    public static final int NOT_RECURRENCE = 0;
    public static final int RECURRENCE_DAILY = 1;
    public static final int RECURRENCE_WEEKLY = 2;
    public static final int RECURRENCE_WEEKLY_INTERVAL = 7;
    public static final int RECURRENCE_MONTHLY = 3;
    public static final int RECURRENCE_YEARLY = 4;

    public static final int DEFAULT_EVENT_TYPE = 0;
    public static final int GAME_EVENT_TYPE = 1;

    /**
     * Two minutes; isCurrentOccurEvent counts an occurrence within this distance of now, before or
     * after, as happening now.
     */
    public static final long REMIND_EVENT_INTERVAL = 2 * 60 * 1000;
    public static final long MILLSECONDS_INDAY = 24 * 60 * 60 * 1000;

    /**
     * 获取当天的所有时间事件
     *
     * @param currentCalendar
     * @param events
     */
    public static ArrayList<CalendarEventItem> getDayEvents(Calendar currentCalendar, ArrayList<CalendarEventItem> events) {
        if (PatchProxy.isSupport(new Object[]{currentCalendar, events}, null, changeQuickRedirect, true, 47049, new Class[]{Calendar.class, ArrayList.class}, ArrayList.class)) {
            return (ArrayList) PatchProxy.accessDispatch(new Object[]{currentCalendar, events}, null, changeQuickRedirect, true, 47049, new Class[]{Calendar.class, ArrayList.class}, ArrayList.class);
        }
        // Returns null for a null or empty list, but an empty list when events exist and none
        // match, so callers must handle both results.
        if (events == null || events.size() == 0) {
            return null;
        }

        int year = currentCalendar.get(Calendar.YEAR);
        int month = currentCalendar.get(Calendar.MONTH);
        int day = currentCalendar.get(Calendar.DAY_OF_MONTH);
        Calendar cal = Calendar.getInstance();
        // Normalizes the target to midnight so that only its date takes part in matching.
        cal.set(year, month, day, 0, 0, 0);

        Calendar eventCal = null;

        // Read once per call rather than once per event.
        boolean isGameEventNotify = AppData.inst().getGameEventNotifyEnabled();

        ArrayList<CalendarEventItem> dayEvents = new ArrayList<CalendarEventItem>();
        eventCal = Calendar.getInstance();
        for (CalendarEventItem event : events) {
            // startMonth is 1-based and Calendar months are 0-based, hence the minus one here and
            // in the next call.
            eventCal.set(event.startYear, event.startMonth - 1, event.startDay, 0, 0, 0);
            // Skips events whose start date is after the target day, so a recurring event never
            // shows up before it begins.
            if (isBeforeEventDay(year, month, day, event.startYear, event.startMonth - 1, event.startDay)) {
                continue;
            }
            if (isMatchDayEvent(eventCal, cal, event.recurrenceType)) {
                // Game events are dropped when game notifications are off, or when startTime is
                // not after now, even on a matching recurrence day.
                if (event.eventType == GAME_EVENT_TYPE && (!isGameEventNotify || event.startTime <= System.currentTimeMillis())) {
                    continue;
                }
                dayEvents.add(event);
            }
        }

        return dayEvents;
    }

    /**
     * 用于判断使用天的事件是否有时间事件
     *
     * @param eventCal
     * @param currentCal
     * @param reccurenceType
     */
    public static boolean isMatchDayEvent(Calendar eventCal, Calendar currentCal, int reccurenceType) {
        if (PatchProxy.isSupport(new Object[]{eventCal, currentCal, new Integer(reccurenceType)}, null, changeQuickRedirect, true, 47050, new Class[]{Calendar.class, Calendar.class, Integer.TYPE}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{eventCal, currentCal, new Integer(reccurenceType)}, null, changeQuickRedirect, true, 47050, new Class[]{Calendar.class, Calendar.class, Integer.TYPE}, Boolean.TYPE);
        }
        // Both months are turned into 1-based values below, so the February check in the yearly
        // branch compares against 2.
        int currentYear = currentCal.get(Calendar.YEAR);
        int currentMonth = currentCal.get(Calendar.MONTH) + 1;
        int currentDay = currentCal.get(Calendar.DAY_OF_MONTH);

        int eventYear = eventCal.get(Calendar.YEAR);
        int eventMonth = eventCal.get(Calendar.MONTH) + 1;
        int eventDay = eventCal.get(Calendar.DAY_OF_MONTH);

        if (reccurenceType == NOT_RECURRENCE) {
            if (currentYear == eventYear &&
                    currentMonth == eventMonth &&
                    currentDay == eventDay) {
                return true;
            }
        } else if (reccurenceType == RECURRENCE_DAILY) {
            // Daily events match every day; the start-date check is left to the callers.
            return true;
        } else if (reccurenceType == RECURRENCE_WEEKLY) {
            // Matches when the day distance is a multiple of 7. Example: a start on day-of-year 10
            // and a target on day 24 of the same year give 14 % 7 == 0. A negative multiple also
            // matches, but both callers exclude days before the start first.
            long days = daysInterval(eventCal, currentCal);

            if (days % 7 == 0) {
                return true;
            }
        } else if (reccurenceType == RECURRENCE_MONTHLY) {
            //pass the event day
            if (currentYear < eventYear || (currentYear == eventYear && currentMonth < eventMonth)) {
                return false;
            }
            //if event day is last day of the month
            if (eventDay == eventCal.getActualMaximum(Calendar.DAY_OF_MONTH)) {
                //current day is last day of the month
                if (currentDay == currentCal.getActualMaximum(Calendar.DAY_OF_MONTH)) {
                    return true;
                } else {
                    return false;
                }
            }
            //same day of the month of the event
            return currentDay == eventDay;
        } else if (reccurenceType == RECURRENCE_YEARLY) {
            // Yearly events need the same month and a year no earlier than the start year.
            if (currentYear < eventYear ||
                    currentMonth != eventMonth) {
                return false;
            }

            // An event on February 29 falls on February 28 in years that are not leap years.
            if (eventMonth == 2 && eventDay == 29 && !isLeapYear(currentYear)) {
                if (currentDay != 28) {
                    return false;
                } else {
                    return true;
                }
            }

            if (currentDay != eventDay) {
                return false;
            }

            return true;
        }

        return false;
    }

    public static boolean isLeapYear(int year) {
        // Gregorian rule: year 4 is a leap year, year 100 is not, and year 400 is.
        if ((year % 4 == 0 && year % 100 != 0) || year % 400 == 0) {
            return true;
        }
        return false;
    }

    /**
     * 数当前时候的天跟时间事件的天的间隔
     *
     * @param eventCal
     * @param currentCal
     */
    public static int daysInterval(Calendar eventCal, Calendar currentCal) {
        if (PatchProxy.isSupport(new Object[]{eventCal, currentCal}, null, changeQuickRedirect, true, 47051, new Class[]{Calendar.class, Calendar.class}, Integer.TYPE)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{eventCal, currentCal}, null, changeQuickRedirect, true, 47051, new Class[]{Calendar.class, Calendar.class}, Integer.TYPE);
        }
        int currentYear = currentCal.get(Calendar.YEAR);
        int currentDay = currentCal.get(Calendar.DAY_OF_YEAR);
        int eventYear = eventCal.get(Calendar.YEAR);
        int eventDay = eventCal.get(Calendar.DAY_OF_YEAR);

        // Counts days from the event's date to the current date: full year lengths from the event
        // year up to the year before the current one, plus the day-of-year difference. Example:
        // day 360 of a 365-day year to day 5 of the next year gives 365 + 5 - 360 = 10.
        int days = 0;
        if (currentYear != eventYear) {
            for (int i = eventYear; i < currentYear; i++) {
                if (isLeapYear(i)) {
                    days += 366;
                } else {
                    days += 365;
                }
            }
            days += currentDay - eventDay;
        } else {
            days = currentDay - eventDay;
        }
        return days;
    }

    /**
     * 判断时间事件是否时现在这次发生拉
     *
     * @param event
     */
    public static boolean isCurrentOccurEvent(CalendarEventItem event) {
        if (PatchProxy.isSupport(new Object[]{event}, null, changeQuickRedirect, true, 47052, new Class[]{CalendarEventItem.class}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{event}, null, changeQuickRedirect, true, 47052, new Class[]{CalendarEventItem.class}, Boolean.TYPE);
        }
        // A null event is never current.
        if (event == null) {
            return false;
        }

        Calendar currCal = Calendar.getInstance();
        currCal.setTimeInMillis(System.currentTimeMillis());

        int year = currCal.get(Calendar.YEAR);
        int month = currCal.get(Calendar.MONTH);
        int day = currCal.get(Calendar.DAY_OF_MONTH);

        Calendar cal = Calendar.getInstance();
        cal.set(year, month, day, 0, 0, 0);

        Calendar eventCal = Calendar.getInstance();
        eventCal.set(event.startYear, event.startMonth - 1, event.startDay, 0, 0, 0);

        // Applies the same start-date and recurrence checks as getDayEvents, for today only.
        if (!isBeforeEventDay(year, month, day, event.startYear, event.startMonth - 1, event.startDay)
                && isMatchDayEvent(eventCal, cal, event.recurrenceType)) {
            // Moves eventCal to today's occurrence time. For an event at 09:00, a check at
            // 08:58:30 gives a 90000 ms gap, which is under 120000, so it is current; at 09:02:00
            // the gap is exactly 120000 and it is not.
            eventCal.set(year, month, day, event.startHour, event.startMinute, 0);
            long interval = Math.abs(eventCal.getTimeInMillis() - System.currentTimeMillis());

            if (interval < REMIND_EVENT_INTERVAL) {
                return true;
            }
        }
        return false;
    }

    public static boolean isBeforeEventDay(int currentYear, int currentMonth, int currentDay, int eventYear, int eventMonth, int eventDay) {
        // Lexicographic comparison of year, then month, then day: true only when the current date
        // is strictly earlier, so the start day itself returns false. Both months must use the
        // same base; the callers pass 0-based values.
        if (currentYear < eventYear || (currentYear == eventYear && (currentMonth < eventMonth || (currentMonth == eventMonth && currentDay < eventDay)))) {
            return true;
        }
        return false;
    }

    public static boolean isBeforeCurrentTime(Calendar cal) {
        if (PatchProxy.isSupport(new Object[]{cal}, null, changeQuickRedirect, true, 47053, new Class[]{Calendar.class}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{cal}, null, changeQuickRedirect, true, 47053, new Class[]{Calendar.class}, Boolean.TYPE);
        }
        // A null calendar gives false, and a time equal to now counts as before the current time.
        if (cal != null && cal.getTimeInMillis() <= System.currentTimeMillis()) {
            return true;
        }

        return false;
    }
}
