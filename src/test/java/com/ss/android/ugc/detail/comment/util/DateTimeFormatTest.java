package com.ss.android.ugc.detail.comment.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A comment's time reads "just now" under a minute, then minutes ago. */
@RunWith(RobolectricTestRunner.class)
public class DateTimeFormatTest {
    @Test
    public void recentTimesReadAsNowOrMinutesAgo() {
        DateTimeFormat format = DateTimeFormat.getInstance(RuntimeEnvironment.getApplication());
        long now = System.currentTimeMillis();
        assertEquals("刚刚", format.format(now - 30_000));
        assertEquals("2分钟前", format.format(now - 150_000));
    }
}
