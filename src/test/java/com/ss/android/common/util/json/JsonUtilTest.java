package com.ss.android.common.util.json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.ss.android.article.base.feature.feed.model.FeedActionItem;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A feed cell's action list maps to its models by their KeyName fields, and back. */
@RunWith(RobolectricTestRunner.class)
public class JsonUtilTest {
    @Test
    public void actionListRoundTripsThroughTheModels() throws Exception {
        JSONArray array = new JSONArray("[{\"action\":2,\"desc\":\"dislike\",\"extra\":{\"k\":1}},"
                + "{\"action\":\"5\"}]");
        List<FeedActionItem> items = JsonUtil.extractFromJsonArray(array, FeedActionItem.class);
        assertEquals(2, items.size());
        assertEquals(2, items.get(0).action);
        assertEquals("dislike", items.get(0).desc);
        assertEquals(1, items.get(0).extra.optInt("k"));
        // a number sent as text still fills the int; an absent key keeps the field's default
        assertEquals(5, items.get(1).action);
        assertEquals("", items.get(1).desc);
        assertNull(items.get(1).extra);

        JSONArray back = (JSONArray) JsonUtil.toJson(items);
        JSONObject first = back.getJSONObject(0);
        assertEquals(2, first.getInt("action"));
        assertEquals("dislike", first.getString("desc"));
    }

    @Test
    public void valueOfTheWrongKindLeavesTheField() throws Exception {
        FeedActionItem item = new FeedActionItem();
        item.action = 7;
        JsonUtil.updateObjectFromJson(new JSONObject("{\"action\":\"x\",\"desc\":\"d\"}"), item);
        assertEquals(7, item.action);
        assertEquals("d", item.desc);
    }
}
