package com.ss.android.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Test;

/** Another holder's vote state changes only the fields it carries; the server's counts merge in. */
public class SpipeItemTest {
    @Test
    public void actionStateAppliesOnlyWhatItCarries() throws Exception {
        SpipeItem item = new SpipeItem(ItemType.ARTICLE, 11, 22, 0);
        item.extractFields(new JSONObject("{\"digg_count\":3,\"like_count\":9,\"user_repin\":1}"));
        item.mLikeCount = 9;
        SpipeItem.UserActionState state = new SpipeItem.UserActionState();
        state.userDigg = 1;
        state.diggCount = 4;
        state.applyNewStateToSpipeItem(item);
        assertTrue(item.mUserDigg);
        assertEquals(4, item.mDiggCount);
        assertEquals(9, item.mLikeCount);
        assertTrue(item.mUserRepin);
        assertFalse(item.mUserBury);
        assertEquals("i_22", item.getItemKey());
    }
}
