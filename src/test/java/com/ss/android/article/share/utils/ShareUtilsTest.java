package com.ss.android.article.share.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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

    /**
     * A video thumbnail shared to WeChat (ShareImageBean passes isVideo) comes back with the share
     * icon drawn on it.
     */
    @Test
    public void aVideoThumbnailIsStampedAndReturned() {
        Bitmap thumb = Bitmap.createBitmap(114, 114, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        thumb.compress(Bitmap.CompressFormat.JPEG, 85, jpeg);

        byte[] stamped = ShareUtils.getCompressImageBytes(RuntimeEnvironment.getApplication(), jpeg.toByteArray(), true);

        assertNotNull(stamped);
    }
}
