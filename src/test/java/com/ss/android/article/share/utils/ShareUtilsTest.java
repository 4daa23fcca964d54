package com.ss.android.article.share.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ShareUtilsTest {
    /** A WeChat share's title (WXShareHelper, 500 bytes at most) of 400 Chinese characters. */
    @Test
    public void aLongChineseTitleIsCutToTheByteLimit() {
        StringBuilder title = new StringBuilder();
        for (int i = 0; i < 200; i++) {
            title.append("节气");
        }

        String cut = ShareUtils.getMaxLengthStr(title.toString(), 500);

        // 166 characters of 3 bytes each are 498 bytes; one more would be 501.
        assertEquals(166, cut.length());
    }
}
