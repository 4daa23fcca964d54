package com.ss.android.calendar;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * One day in both calendars: the solar date (month 0-based, as Calendar.MONTH) and its Chinese
 * lunar date, solar term, stem-branch (ganzhi) names and zodiac. The lunar calendar is worked
 * out from the sun and the moon (new moons and the sun's longitude, Beijing time): the month
 * holding the winter solstice is month 11, and in a year of 13 months the first month without a
 * principal term is the leap month.
 */
public class Lunar {
    private static final String[] GAN = {"甲", "乙", "丙", "丁", "戊", "己", "庚", "辛", "壬", "癸"};
    private static final String[] ZHI = {"子", "丑", "寅", "卯", "辰", "巳", "午", "未", "申", "酉", "戌", "亥"};
    private static final String[] ANIMALS = {"鼠", "牛", "虎", "兔", "龙", "蛇", "马", "羊", "猴", "鸡", "狗", "猪"};
    private static final String[] MONTH_NAMES = {"正", "二", "三", "四", "五", "六", "七", "八", "九", "十", "冬", "腊"};
    private static final String[] DAY_TENS = {"初", "十", "廿", "三"};
    private static final String[] DIGITS = {"十", "一", "二", "三", "四", "五", "六", "七", "八", "九"};
    private static final String WEEK_DAYS = "日一二三四五六";
    /** Solar terms by the sun's longitude / 15, from 春分 at 0 degrees. */
    private static final String[] TERMS = {"春分", "清明", "谷雨", "立夏", "小满", "芒种", "夏至", "小暑", "大暑",
            "立秋", "处暑", "白露", "秋分", "寒露", "霜降", "立冬", "小雪", "大雪", "冬至", "小寒", "大寒",
            "立春", "雨水", "惊蛰"};

    private static final Map<Integer, Sui> sSuiCache = new HashMap<>();

    private final Calendar mSolar = Calendar.getInstance();
    private int mJdn;
    private int mLunarYear;
    private int mLunarMonth;
    private int mLunarDay;
    private boolean mIsLeap;
    private int mDaysInMonth;

    public Lunar() {
        this(System.currentTimeMillis());
    }

    public Lunar(long millis) {
        setTimeInMillis(millis);
    }

    /** A solar date, month 0-based. */
    public Lunar(int year, int month, int day) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month, day);
        setTimeInMillis(c.getTimeInMillis());
    }

    public static Lunar newInstance() {
        return new Lunar();
    }

    /**
     * The day of the given lunar date (month 1-based; isLeap for the leap month of that number).
     * Throws IllegalArgumentException when the year has no such month.
     */
    public static Lunar getLunar(int lunarYear, int lunarMonth, int lunarDay, boolean isLeap) {
        for (int base = lunarYear - 1; base <= lunarYear; base++) {
            Sui sui = sui(base);
            for (int i = 0; i < sui.count; i++) {
                if (sui.year[i] == lunarYear && sui.month[i] == lunarMonth && sui.leap[i] == isLeap) {
                    int[] ymd = fromJdn(sui.start[i] + lunarDay - 1);
                    return new Lunar(ymd[0], ymd[1] - 1, ymd[2]);
                }
            }
        }
        throw new IllegalArgumentException("no lunar month " + lunarYear + "/" + lunarMonth + (isLeap ? " leap" : ""));
    }

    /** The leap month of the lunar year (1-12), or 0 when it has none. */
    public static int getLunarLeapMonth(int lunarYear) {
        for (int base = lunarYear - 1; base <= lunarYear; base++) {
            Sui sui = sui(base);
            for (int i = 0; i < sui.count; i++) {
                if (sui.year[i] == lunarYear && sui.leap[i]) {
                    return sui.month[i];
                }
            }
        }
        return 0;
    }

    public void setTimeInMillis(long millis) {
        mSolar.setTimeInMillis(millis);
        mJdn = jdn(mSolar.get(Calendar.YEAR), mSolar.get(Calendar.MONTH) + 1, mSolar.get(Calendar.DAY_OF_MONTH));
        int y = mSolar.get(Calendar.YEAR);
        Sui sui = sui(y);
        if (mJdn < sui.start[0]) {
            sui = sui(y - 1);
        }
        int i = 0;
        while (i + 1 < sui.count && sui.start[i + 1] <= mJdn) {
            i++;
        }
        mLunarYear = sui.year[i];
        mLunarMonth = sui.month[i];
        mIsLeap = sui.leap[i];
        mLunarDay = mJdn - sui.start[i] + 1;
        mDaysInMonth = sui.start[i + 1] - sui.start[i];
    }

    public int getSolarYear() {
        return mSolar.get(Calendar.YEAR);
    }

    /** 0-based, as Calendar.MONTH. */
    public int getSolarMonth() {
        return mSolar.get(Calendar.MONTH);
    }

    public int getSolarDay() {
        return mSolar.get(Calendar.DAY_OF_MONTH);
    }

    public int getLunarYearNum() {
        return mLunarYear;
    }

    public int getLunarMonthNum() {
        return mLunarMonth;
    }

    public int getLunarDayNum() {
        return mLunarDay;
    }

    public boolean isLeap() {
        return mIsLeap;
    }

    public int getMaxDaysInLunarMonth() {
        return mDaysInMonth;
    }

    /** Stem-branch name of the lunar year, e.g. 甲辰. */
    public String getLunarYear() {
        return ganZhi(mod(mLunarYear - 4, 60));
    }

    /** Month name without 月: 正, 二 ... 冬, 腊, with 闰 before a leap month. */
    public String getLunarMonth() {
        return (mIsLeap ? "闰" : "") + MONTH_NAMES[mLunarMonth - 1];
    }

    /** 初一 ... 初十, 十一 ... 二十, 廿一 ... 三十. */
    public String getLunarDay() {
        if (mLunarDay == 10) {
            return "初十";
        }
        if (mLunarDay == 20) {
            return "二十";
        }
        if (mLunarDay == 30) {
            return "三十";
        }
        return DAY_TENS[mLunarDay / 10] + DIGITS[mLunarDay % 10];
    }

    public String getZodiac() {
        return ANIMALS[mod(mLunarYear - 4, 12)];
    }

    /** Stem-branch year, changing at 立春. */
    public String getCyclicalYear() {
        return ganZhi(mod(cyclicalYearNum() - 4, 60));
    }

    /** Stem-branch month, changing at each 节 (立春 starts the 寅 month). */
    public String getCyclicalMonth() {
        int index = getWielding() - 1;
        int yearStem = mod(cyclicalYearNum() - 4, 10);
        int stem = (yearStem % 5 * 2 + 2 + index) % 10;
        return GAN[stem] + ZHI[(index + 2) % 12];
    }

    public String getCyclicalDay() {
        return ganZhi(getHeavenlyAndEarthly());
    }

    /** Index of the day in the sixty stem-branch cycle, 0 for 甲子. */
    public int getHeavenlyAndEarthly() {
        return mod(mJdn + 49, 60);
    }

    /** Month of the solar-term year, 1 for the 寅 month (from 立春) to 12 for the 丑 month. */
    public int getWielding() {
        double lon = sunLongitude(midnightUt(mJdn + 1));
        return (int) (mod(lon - 315, 360) / 30) + 1;
    }

    /** The solar term that falls on this day, or "" when none does. */
    public String getSolarTerm() {
        int before = (int) (sunLongitude(midnightUt(mJdn)) / 15);
        int after = (int) (sunLongitude(midnightUt(mJdn + 1)) / 15);
        return before == after ? "" : TERMS[after];
    }

    public int getWeekOfYear() {
        return mSolar.get(Calendar.WEEK_OF_YEAR);
    }

    public String getDayOfWeekInChinese() {
        return String.valueOf(WEEK_DAYS.charAt(mSolar.get(Calendar.DAY_OF_WEEK) - 1));
    }

    public boolean isToday() {
        Calendar now = Calendar.getInstance();
        return now.get(Calendar.YEAR) == getSolarYear() && now.get(Calendar.MONTH) == getSolarMonth()
                && now.get(Calendar.DAY_OF_MONTH) == getSolarDay();
    }

    private int cyclicalYearNum() {
        int y = getSolarYear();
        // before 立春 (sun at 315 degrees) in January or February the previous year still runs
        if (getSolarMonth() < 2 && getWielding() >= 11) {
            return y - 1;
        }
        return y;
    }

    static String ganZhi(int index) {
        return GAN[index % 10] + ZHI[index % 12];
    }

    private static int mod(int a, int m) {
        return ((a % m) + m) % m;
    }

    private static double mod(double a, double m) {
        return ((a % m) + m) % m;
    }

    /**
     * The lunar months from the month 11 holding the winter solstice of baseYear up to the one
     * holding the next winter solstice, plus the start of the month after the last.
     */
    private static Sui sui(int baseYear) {
        synchronized (sSuiCache) {
            Sui sui = sSuiCache.get(baseYear);
            if (sui == null) {
                sui = new Sui(baseYear);
                sSuiCache.put(baseYear, sui);
            }
            return sui;
        }
    }

    private static final class Sui {
        final int[] start = new int[15];
        final int[] month = new int[14];
        final int[] year = new int[14];
        final boolean[] leap = new boolean[14];
        final int count;

        Sui(int baseYear) {
            int k = newMoonOnOrBefore(solsticeDay(baseYear));
            int next = beijingDay(newMoonJde(newMoonOnOrBefore(solsticeDay(baseYear + 1))));
            int n = 0;
            while (true) {
                int s = beijingDay(newMoonJde(k + n));
                if (s > next) {
                    break;
                }
                start[n++] = s;
            }
            start[n] = beijingDay(newMoonJde(k + n));
            boolean leapYear = n == 14;
            count = n - 1;
            int number = 11;
            int lunarYear = baseYear;
            boolean leapFound = false;
            for (int i = 0; i < count; i++) {
                if (i > 0) {
                    if (leapYear && !leapFound && !hasPrincipalTerm(start[i], start[i + 1])) {
                        leap[i] = true;
                        leapFound = true;
                    } else {
                        number = number % 12 + 1;
                        if (number == 1) {
                            lunarYear = baseYear + 1;
                        }
                    }
                }
                month[i] = number;
                year[i] = lunarYear;
            }
        }
    }

    private static boolean hasPrincipalTerm(int startDay, int endDay) {
        return (int) (sunLongitude(midnightUt(startDay)) / 30) != (int) (sunLongitude(midnightUt(endDay)) / 30);
    }

    private static int lunation(int day) {
        return (int) Math.round((day - 2451550.1) / 29.530588861);
    }

    /** The lunation whose new moon falls on or before the given day. */
    private static int newMoonOnOrBefore(int day) {
        int k = lunation(day);
        while (beijingDay(newMoonJde(k)) > day) {
            k--;
        }
        while (beijingDay(newMoonJde(k + 1)) <= day) {
            k++;
        }
        return k;
    }

    /** Beijing date (as a Julian day number) of the winter solstice in the given year. */
    private static int solsticeDay(int year) {
        double jd = jdn(year, 12, 22);
        for (int i = 0; i < 5; i++) {
            double lon = sunLongitude(jd);
            double diff = mod(270 - lon + 180, 360) - 180;
            jd += diff * 365.2422 / 360;
        }
        return beijingDay(jd + deltaT(jd));
    }

    /** Julian day number of the Beijing civil date on which the instant (a JDE) falls. */
    private static int beijingDay(double jde) {
        double jdUt = jde - deltaT(jde);
        return (int) Math.floor(jdUt + 0.5 + 8.0 / 24);
    }

    /** JD (UT) of Beijing midnight opening the day with the given Julian day number. */
    private static double midnightUt(int jdn) {
        return jdn - 0.5 - 8.0 / 24;
    }

    /** TT - UT in seconds at 1900, 1910 ... 2020; later years go on at 0.3 s a year. */
    private static final double[] DELTA_T = {-2.8, 10.4, 21.2, 24.0, 24.3, 29.1, 33.2, 40.2, 50.5, 56.9, 63.8, 66.1, 69.4};

    /** Difference TT - UT in days, good to a minute or so from 1900 to 2100. */
    private static double deltaT(double jd) {
        double y = 2000 + (jd - 2451545) / 365.25;
        double pos = (y - 1900) / 10;
        if (pos <= 0) {
            return DELTA_T[0] / 86400;
        }
        if (pos >= DELTA_T.length - 1) {
            return (DELTA_T[DELTA_T.length - 1] + 0.3 * (y - 2020)) / 86400;
        }
        int i = (int) pos;
        return (DELTA_T[i] + (DELTA_T[i + 1] - DELTA_T[i]) * (pos - i)) / 86400;
    }

    /** Apparent longitude of the sun in degrees at the given Julian day (low accuracy, 0.01°). */
    private static double sunLongitude(double jd) {
        double t = (jd + deltaT(jd) - 2451545) / 36525;
        double l0 = 280.46646 + 36000.76983 * t + 0.0003032 * t * t;
        double m = Math.toRadians(357.52911 + 35999.05029 * t - 0.0001537 * t * t);
        double c = (1.914602 - 0.004817 * t - 0.000014 * t * t) * Math.sin(m)
                + (0.019993 - 0.000101 * t) * Math.sin(2 * m) + 0.000289 * Math.sin(3 * m);
        double omega = Math.toRadians(125.04 - 1934.136 * t);
        return mod(l0 + c - 0.00569 - 0.00478 * Math.sin(omega), 360);
    }

    /** Planetary corrections to the new moon: argument at k = 0, its rate per lunation, amplitude in days. */
    private static final double[] PLANETARY = {299.77, 0.107408, 0.000325, 251.88, 0.016321, 0.000165,
            251.83, 26.651886, 0.000164, 349.42, 36.412478, 0.000126, 84.66, 18.206239, 0.000110,
            141.74, 53.303771, 0.000062, 207.14, 2.453732, 0.000060, 154.84, 7.306860, 0.000056,
            34.52, 27.261239, 0.000047, 207.19, 0.121824, 0.000042, 291.34, 1.844379, 0.000040,
            161.72, 24.198154, 0.000037, 239.56, 25.513099, 0.000035, 331.55, 3.592518, 0.000023};

    /** JDE of the true new moon of lunation k (k = 0 at January 2000). */
    private static double newMoonJde(int k) {
        double t = k / 1236.85;
        double jde = 2451550.09766 + 29.530588861 * k + 0.00015437 * t * t - 0.00000015 * t * t * t;
        double e = 1 - 0.002516 * t - 0.0000074 * t * t;
        double m = Math.toRadians(2.5534 + 29.1053567 * k - 0.0000014 * t * t);
        double mp = Math.toRadians(201.5643 + 385.81693528 * k + 0.0107582 * t * t + 0.00001238 * t * t * t);
        double f = Math.toRadians(160.7108 + 390.67050284 * k - 0.0016118 * t * t - 0.00000227 * t * t * t);
        double om = Math.toRadians(124.7746 - 1.56375588 * k + 0.0020672 * t * t);
        jde += -0.40720 * Math.sin(mp) + 0.17241 * e * Math.sin(m) + 0.01608 * Math.sin(2 * mp)
                + 0.01039 * Math.sin(2 * f) + 0.00739 * e * Math.sin(mp - m) - 0.00514 * e * Math.sin(mp + m)
                + 0.00208 * e * e * Math.sin(2 * m) - 0.00111 * Math.sin(mp - 2 * f) - 0.00057 * Math.sin(mp + 2 * f)
                + 0.00056 * e * Math.sin(2 * mp + m) - 0.00042 * Math.sin(3 * mp) + 0.00042 * e * Math.sin(m + 2 * f)
                + 0.00038 * e * Math.sin(m - 2 * f) - 0.00024 * e * Math.sin(2 * mp - m) - 0.00017 * Math.sin(om)
                - 0.00007 * Math.sin(mp + 2 * m) + 0.00004 * Math.sin(2 * mp - 2 * f) + 0.00004 * Math.sin(3 * m)
                + 0.00003 * Math.sin(mp + m - 2 * f) + 0.00003 * Math.sin(2 * mp + 2 * f)
                - 0.00003 * Math.sin(mp + m + 2 * f) + 0.00003 * Math.sin(mp - m + 2 * f)
                - 0.00002 * Math.sin(mp - m - 2 * f) - 0.00002 * Math.sin(3 * mp + m) + 0.00002 * Math.sin(4 * mp);
        for (int i = 0; i < PLANETARY.length; i += 3) {
            double arg = PLANETARY[i] + PLANETARY[i + 1] * k - (i == 0 ? 0.009173 * t * t : 0);
            jde += PLANETARY[i + 2] * Math.sin(Math.toRadians(arg));
        }
        return jde;
    }

    /** Julian day number of a Gregorian date (month 1-based). */
    static int jdn(int y, int m, int d) {
        int a = (14 - m) / 12;
        int yy = y + 4800 - a;
        int mm = m + 12 * a - 3;
        return d + (153 * mm + 2) / 5 + 365 * yy + yy / 4 - yy / 100 + yy / 400 - 32045;
    }

    /** Gregorian year, month (1-based) and day of a Julian day number. */
    static int[] fromJdn(int jdn) {
        int a = jdn + 32044;
        int b = (4 * a + 3) / 146097;
        int c = a - 146097 * b / 4;
        int d = (4 * c + 3) / 1461;
        int e = c - 1461 * d / 4;
        int m = (5 * e + 2) / 153;
        return new int[]{100 * b + d - 4800 + m / 10, m + 3 - 12 * (m / 10), e - (153 * m + 2) / 5 + 1};
    }
}
