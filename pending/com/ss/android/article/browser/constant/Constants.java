/*
 * Builds fixed tables of charset names, quick-site entries and channel-tab entries in a static
 * initializer that runs once, when the class is first initialized.
 */
package com.ss.android.article.browser.constant;

import com.ss.android.article.calendar.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Arrays;

public final class Constants {
    static {
        String[] charsets = {"ISO-8859-1", "UTF-8", "GBK", "Big5", "ISO-2022-JP", "SHIFT_JS", "EUC-JP", "EUC-KR"};

        // Each QuickSite takes a drawable resource id, a string resource id and a URL, in that
        // order.
        Arrays.asList(new QuickSite(R.drawable.qu, R.string.yx, "http://www.gmw.cn/"),

                new QuickSite(R.drawable.qx, R.string.z0, "http://m.people.cn/"),

                new QuickSite(R.drawable.qv, R.string.yy, "http://m.haiwainet.cn/"),

                new QuickSite(R.drawable.qw, R.string.yz, "https://m.jd.com/"),

                new QuickSite(R.drawable.qt, R.string.yw, "https://m.dianping.com/"));

        // ChannelTab takes its key string first, then drawable and string resource ids.
        Arrays.asList(new ChannelTab("__all__", R.drawable.q8, R.string.y3),

                new ChannelTab("video", R.drawable.q_, R.string.y5),

                new ChannelTab("news_hot", R.drawable.q7, R.string.y1),

                new ChannelTab("news_entertainment", R.drawable.q6, R.string.y0),

                new ChannelTab("组图", R.drawable.q9, R.string.y4));
    }

    /**
     * SOURCE retention keeps this annotation out of class files, so it cannot be read at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Proxy {
    }
}
