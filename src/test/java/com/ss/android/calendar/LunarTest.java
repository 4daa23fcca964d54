package com.ss.android.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class LunarTest {

    @Test
    public void solarDateConvertsToLunarDate() {
        Lunar newYear = new Lunar(2024, 1, 10);
        assertEquals(2024, newYear.getLunarYearNum());
        assertEquals(1, newYear.getLunarMonthNum());
        assertEquals(1, newYear.getLunarDayNum());
        assertEquals("正", newYear.getLunarMonth());
        assertEquals("初一", newYear.getLunarDay());
        assertEquals("甲辰", newYear.getLunarYear());
        assertEquals("龙", newYear.getZodiac());

        // the day before still belongs to the last month (腊月, 30 days) of 癸卯
        Lunar eve = new Lunar(2024, 1, 9);
        assertEquals(2023, eve.getLunarYearNum());
        assertEquals("腊", eve.getLunarMonth());
        assertEquals(30, eve.getLunarDayNum());
        assertEquals(eve.getLunarDayNum(), eve.getMaxDaysInLunarMonth());
    }

    @Test
    public void leapMonthFollowsTheMonthOfTheSameNumber() {
        assertEquals(2, Lunar.getLunarLeapMonth(2023));
        assertEquals(0, Lunar.getLunarLeapMonth(2024));
        // 2033 needs the rule that the first month without a principal term is the leap one
        assertEquals(11, Lunar.getLunarLeapMonth(2033));

        Lunar leap = new Lunar(2023, 2, 22);
        assertTrue(leap.isLeap());
        assertEquals("闰二", leap.getLunarMonth());
        assertEquals("初一", leap.getLunarDay());

        Lunar back = Lunar.getLunar(2023, 2, 1, true);
        assertEquals(2023, back.getSolarYear());
        assertEquals(2, back.getSolarMonth());
        assertEquals(22, back.getSolarDay());
        assertFalse(Lunar.getLunar(2023, 2, 1, false).isLeap());
    }

    @Test(expected = IllegalArgumentException.class)
    public void missingLeapMonthIsRefused() {
        Lunar.getLunar(2024, 5, 1, true);
    }

    @Test
    public void solarTermsAndStemBranchNames() {
        assertEquals("冬至", new Lunar(2024, 11, 21).getSolarTerm());
        assertEquals("", new Lunar(2024, 11, 20).getSolarTerm());
        assertEquals("立春", new Lunar(2024, 1, 4).getSolarTerm());

        Lunar day = new Lunar(2000, 0, 1);
        assertEquals("戊午", day.getCyclicalDay());
        assertEquals("己卯", day.getLunarYear());
        assertEquals("丙子", day.getCyclicalMonth());

        // before 立春 the stem-branch year is still the old one, after it the new one
        assertEquals("癸卯", new Lunar(2024, 1, 3).getCyclicalYear());
        assertEquals("甲辰", new Lunar(2024, 1, 4).getCyclicalYear());
        assertEquals("丙寅", new Lunar(2024, 1, 4).getCyclicalMonth());
        assertEquals(1, new Lunar(2024, 1, 4).getWielding());
    }
}
