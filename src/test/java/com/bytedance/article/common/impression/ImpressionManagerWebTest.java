package com.bytedance.article.common.impression;

import android.os.SystemClock;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * A page's impression events reach the log grouped by the list they came from: the group the
 * manager builds from the event keeps its key name, list type and extras.
 */
@RunWith(RobolectricTestRunner.class)
public class ImpressionManagerWebTest {
    private static class PackingManager extends ImpressionManager<JSONObject> {
        PackingManager() {
            super(20);
        }

        @Override
        public JSONObject packGroup(ImpressionGroup group, JSONArray itemsJSON) {
            try {
                return new JSONObject().put("key_name", group.getKeyName()).put("list_type", group.getListType())
                        .put("extra", group.getExtra()).put("impressions", itemsJSON);
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        }
    }

    private static JSONObject event(String direction) throws Exception {
        JSONObject item = new JSONObject().put("imp_item_type", 1).put("imp_item_id", "42");
        return new JSONObject().put("imp_group_list_type", 3).put("imp_group_key_name", "feed")
                .put("imp_group_extra", "{\"category\":\"news\"}")
                .put(direction, new JSONArray().put(item));
    }

    @Test
    public void webImpressionIsPackedUnderItsGroup() throws Exception {
        PackingManager manager = new PackingManager();
        manager.onWebImpression(event("impressions_in"));
        SystemClock.sleep(1500);
        manager.onWebImpression(event("impressions_out"));

        List<JSONObject> packed = manager.packAndClearImpressions();

        assertEquals(1, packed.size());
        JSONObject group = packed.get(0);
        assertEquals("feed", group.getString("key_name"));
        assertEquals(3, group.getInt("list_type"));
        assertEquals("news", group.getJSONObject("extra").getString("category"));
        JSONArray items = group.getJSONArray("impressions");
        assertEquals(1, items.length());
        assertTrue(items.getJSONObject(0).toString().contains("42"));
        assertTrue(manager.packAndClearImpressions().isEmpty());
    }

    @Test
    public void anItemsOwnExtrasArePackedWithIt() throws Exception {
        PackingManager manager = new PackingManager();
        JSONObject item = new JSONObject().put("imp_item_type", 1).put("imp_item_id", "43")
                .put("imp_item_extra", "{\"position\":2}");
        JSONObject event = new JSONObject().put("imp_group_list_type", 3).put("imp_group_key_name", "feed")
                .put("imp_group_extra", "{\"category\":\"news\"}");
        manager.onWebImpression(new JSONObject(event.toString()).put("impressions_in", new JSONArray().put(item)));
        SystemClock.sleep(1500);
        manager.onWebImpression(new JSONObject(event.toString()).put("impressions_out", new JSONArray().put(item)));

        JSONArray items = manager.packAndClearImpressions().get(0).getJSONArray("impressions");
        assertEquals("43", items.getJSONObject(0).getString("id"));
        assertEquals(2, items.getJSONObject(0).getInt("position"));
    }
}
