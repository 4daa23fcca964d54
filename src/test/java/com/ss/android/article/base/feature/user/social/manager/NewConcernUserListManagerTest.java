package com.ss.android.article.base.feature.user.social.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A followed user of the following list: relation, media flag, auth info and update tips. */
@RunWith(RobolectricTestRunner.class)
public class NewConcernUserListManagerTest {
    @Test
    public void parsesFollowedUser() throws Exception {
        NewConcernUserListManager.ConcernSpipeUser user = NewConcernUserListManager.ConcernSpipeUser.parseUser(new JSONObject(
                "{\"user_id\":5,\"name\":\"ann\",\"is_following\":true,\"media_id\":3,\"tips_count\":\"2\","
                        + "\"user_auth_info\":\"{\\\"auth_type\\\":\\\"1\\\",\\\"auth_info\\\":\\\"writer\\\"}\"}"));
        assertEquals(5, user.mUserId);
        assertTrue(user.isFollowing());
        assertEquals("ann", user.infoModel.name.get());
        assertTrue(user.infoModel.toutiaohaoImageVisible.get());
        assertEquals("writer", user.infoModel.verifiedInfo.get());
        assertTrue(user.hasTips());
        user.markAsRead();
        assertFalse(user.hasTips());

        NewConcernUserListManager.ConcernSpipeUser plain = NewConcernUserListManager.ConcernSpipeUser.parseUser(
                new JSONObject("{\"user_id\":6,\"tips_count\":\"0\"}"));
        assertFalse(plain.isFollowing());
        assertFalse(plain.infoModel.toutiaohaoImageVisible.get());
        assertFalse(plain.infoModel.verifiedViewVisible.get());
        assertFalse(plain.hasTips());
    }
}
