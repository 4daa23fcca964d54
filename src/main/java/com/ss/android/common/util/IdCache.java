package com.ss.android.common.util;

import java.util.Iterator;
import java.util.LinkedList;

/**
 * The last ids seen (a message or ad id with the time it was seen), at most capacity of them,
 * oldest dropped first; kept as text "id:time,id:time" between runs.
 */
public class IdCache {
    private final int mCapacity;
    private final LinkedList<Id> mIds = new LinkedList<>();

    public static class Id {
        public long id;
        public long time;

        public Id() {
        }

        public Id(long id, long time) {
            this.id = id;
            this.time = time;
        }
    }

    public IdCache(int capacity) {
        mCapacity = Math.max(1, capacity);
    }

    public synchronized boolean isIdExist(Id id) {
        return getId(id) != null;
    }

    /** The stored entry of the same id (with the time it was stored), or null. */
    public synchronized Id getId(Id id) {
        if (id == null) {
            return null;
        }
        for (Id stored : mIds) {
            if (stored.id == id.id) {
                return stored;
            }
        }
        return null;
    }

    /** Stores the id as the newest, replacing an entry of the same id. */
    public synchronized void addId(Id id) {
        if (id == null) {
            return;
        }
        Iterator<Id> it = mIds.iterator();
        while (it.hasNext()) {
            if (it.next().id == id.id) {
                it.remove();
            }
        }
        mIds.addLast(id);
        while (mIds.size() > mCapacity) {
            mIds.removeFirst();
        }
    }

    public synchronized String saveIds() {
        StringBuilder sb = new StringBuilder();
        for (Id id : mIds) {
            if (sb.length() > 0) {
                sb.append(',');
            }
            sb.append(id.id).append(':').append(id.time);
        }
        return sb.toString();
    }

    /** Replaces the cache with the ids of the text; entries that do not parse are skipped. */
    public synchronized void loadIds(String text) {
        mIds.clear();
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String item : text.split(",")) {
            String[] parts = item.split(":");
            try {
                addId(new Id(Long.parseLong(parts[0].trim()), parts.length > 1 ? Long.parseLong(parts[1].trim()) : 0));
            } catch (NumberFormatException ignored) {
            }
        }
    }
}
