package com.ss.android.newmedia.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.ss.android.newmedia.feedback.FeedbackItem.FeedbackLink;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The local copy of the feedback conversation: id bounds, order, count, and the service's tip. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackDBManagerTest {
    private FeedbackDBManager db;

    @Before
    public void setUp() {
        db = FeedbackDBManager.getInstance(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        FeedbackDBManager.closeDB();
    }

    private static FeedbackItem item(long id, int type) {
        FeedbackItem item = new FeedbackItem(id);
        item.type = type;
        item.content = "m" + id;
        return item;
    }

    private static List<Long> ids(List<FeedbackItem> items) {
        List<Long> ids = new ArrayList<>();
        for (FeedbackItem item : items) {
            ids.add(item.item_id);
        }
        return ids;
    }

    @Test
    public void boundsOrderAndCountLeaveTheTipOut() {
        db.insertFeedbackItemList(Arrays.asList(item(10, 0), item(20, 1), item(30, 0), item(40, 1)));
        db.insertFeedbackItemList(Collections.singletonList(item(99, 2)));

        assertEquals(40, db.getMaxMinId(true));
        assertEquals(10, db.getMaxMinId(false));
        assertEquals(Arrays.asList(10L, 20L, 30L, 40L), ids(db.getFeedbackItemList(0, 0, -1, null)));
        assertEquals(Arrays.asList(40L, 30L), ids(db.getFeedbackItemList(0, 10, 2, " DESC")));
        assertEquals(Arrays.asList(20L, 30L), ids(db.getFeedbackItemList(40, 10, -1, null)));
        assertEquals(99, db.getTipItem().item_id);
    }

    @Test
    public void newTipReplacesTheOldAndClearEmptiesTheTable() {
        db.insertFeedbackItemList(Arrays.asList(item(5, 2), item(1, 0)));
        db.insertFeedbackItemList(Collections.singletonList(item(6, 2)));
        assertEquals(6, db.getTipItem().item_id);

        db.clearData();
        assertNull(db.getTipItem());
        assertEquals(0, db.getMaxMinId(true));
        assertEquals(0, db.getFeedbackItemList(0, 0, -1, null).size());
    }

    @Test
    public void messageFromTheApiKeepsItsLinksThroughTheTable() throws Exception {
        FeedbackItem item = new FeedbackItem(7);
        item.extractFields(new JSONObject("{\"content\":\"see faq\",\"pub_date\":1700000000,\"type\":1,"
                + "\"links\":[{\"url\":\"https://faq.example/1\",\"start\":4,\"length\":3},{\"start\":0}]}"));
        db.insertFeedbackItemList(Collections.singletonList(item));

        FeedbackItem stored = db.getFeedbackItemList(0, 0, -1, null).get(0);
        assertEquals("see faq", stored.content);
        assertEquals(1700000000L, stored.timestamp);
        assertEquals(1, stored.feedbackLinks.size());
        FeedbackLink link = stored.feedbackLinks.get(0);
        assertEquals("https://faq.example/1", link.url);
        assertEquals(4, link.start);
        assertEquals(3, link.length);
    }
}
