package com.ss.android.article.base.feature.update.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A user of the updates feed: id and name fall back across keys; is_friend only turns following on. */
@RunWith(RobolectricTestRunner.class)
public class UpdateUserTest {
    @Test
    public void extractFallsBackAndFollowsFriends() throws Exception {
        UpdateUser friend = UpdateUser.extract(new JSONObject("{\"id\":7,\"user_name\":\"ann\",\"is_friend\":1}"), true);
        assertEquals(7, friend.userId);
        assertEquals("ann", friend.name);
        assertTrue(friend.isFollowing());

        UpdateUser followed = UpdateUser.extract(new JSONObject("{\"user_id\":8,\"screen_name\":\"bo\",\"name\":\"x\",\"is_following\":true,\"is_friend\":0}"), true);
        assertEquals("bo", followed.name);
        assertTrue(followed.isFollowing());

        UpdateUser stranger = UpdateUser.extract(new JSONObject("{\"user_id\":9}"), true);
        assertFalse(stranger.isFollowing());
        assertNull(UpdateUser.extract(new JSONObject("{\"user_id\":-1}"), true));

        UpdateUser copy = UpdateUser.extract(friend.toJson(), true);
        assertEquals(friend.name, copy.name);
        assertEquals(friend.userId, copy.userId);
    }
}
