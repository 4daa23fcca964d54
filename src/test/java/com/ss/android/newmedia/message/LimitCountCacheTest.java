package com.ss.android.newmedia.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/** The push caches keep the newest messages: the oldest inserted one leaves first. */
public class LimitCountCacheTest {

    @Test
    public void evictsOldestInsertedAndKeepsPositionOnReplace() {
        final List<Integer> evicted = new ArrayList<>();
        LimitCountCache<Integer, String> cache = new LimitCountCache<Integer, String>(3) {
            @Override
            public void entryEvicted(Integer key, String value) {
                evicted.add(key);
            }
        };
        cache.put(1, "a");
        cache.put(2, "b");
        cache.put(3, "c");
        cache.get(1);
        assertEquals("b", cache.put(2, "b2"));
        cache.put(4, "d");

        assertEquals(3, cache.size());
        assertEquals(1, evicted.size());
        assertEquals(Integer.valueOf(1), evicted.get(0));
        assertNull(cache.get(1));
        assertEquals("b2", cache.get(2));
    }
}
