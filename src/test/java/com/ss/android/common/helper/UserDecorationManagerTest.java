package com.ss.android.common.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/** The decoration cache that avatars read: a known decoration is kept and told at once. */
public class UserDecorationManagerTest {
    @Test
    public void givenDecorationIsCachedAndToldToListeners() {
        final List<String> told = new ArrayList<>();
        UserDecorationManager.DecorationListener listener = new UserDecorationManager.DecorationListener() {
            @Override
            public void onDecorationLoaded(long userId, String url) {
                told.add(userId + "=" + url);
            }
        };
        UserDecorationManager.INSTANCE.registerListener(listener);
        try {
            UserDecorationManager.INSTANCE.fetchUserUrl(42L, "{\"url\":\"http://d.example/1.png\"}");
            assertEquals("{\"url\":\"http://d.example/1.png\"}", UserDecorationManager.INSTANCE.getLocalUserDecorationUrl(42L));
            assertEquals(1, told.size());
            assertEquals("42={\"url\":\"http://d.example/1.png\"}", told.get(0));

            // a user id that is not positive is neither kept nor told
            UserDecorationManager.INSTANCE.fetchUserUrl(0L, "{\"url\":\"x\"}");
            assertEquals(1, told.size());

            // an empty decoration drops the cached one without telling anyone
            UserDecorationManager.INSTANCE.updateLocalUserDecorationUrl(42L, "");
            assertNull(UserDecorationManager.INSTANCE.getLocalUserDecorationUrl(42L));
            assertEquals(1, told.size());
        } finally {
            UserDecorationManager.INSTANCE.unregisterListener(listener);
        }
    }
}
