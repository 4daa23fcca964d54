package com.ss.android.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.ContentObserver;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Values written by one process are read back through the provider, and observers hear of it. */
@RunWith(RobolectricTestRunner.class)
public class MultiProcessSharedProviderTest {
    @Test
    public void writesAreReadBackAndNotified() {
        Context context = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(MultiProcessSharedProvider.class, MultiProcessSharedProvider.getAuthority(context));
        final boolean[] notified = new boolean[1];
        Uri portUri = MultiProcessSharedProvider.getContentUri(context, "http_monitor_port", "integer");
        context.getContentResolver().registerContentObserver(portUri, true, new ContentObserver(null) {
            @Override
            public void onChange(boolean selfChange) {
                notified[0] = true;
            }
        });

        MultiProcessSharedProvider.MultiProcessShared shared = MultiProcessSharedProvider.getMultiprocessShared(context);
        assertEquals(0, shared.getInt("http_monitor_port", 0));
        shared.edit().putInt("http_monitor_port", 9080).putString("host", "a.example").putBoolean("on", true).apply();

        assertEquals(9080, shared.getInt("http_monitor_port", 0));
        assertEquals("a.example", shared.getString("host", ""));
        assertTrue(shared.getBoolean("on", false));
        assertTrue(notified[0]);

        MultiProcessSharedProvider.edit(context).remove("host").commit();
        assertEquals("gone", shared.getString("host", "gone"));
    }
}
