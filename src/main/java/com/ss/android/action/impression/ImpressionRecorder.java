package com.ss.android.action.impression;

import android.os.SystemClock;
import android.text.TextUtils;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Records how long each item of one list (list_type, key_name) was shown: an item's time runs
 * from resume to pause, adding up over its showings (duration) and keeping the longest single
 * showing (max_duration). packImpression hands the records over as JSON; with clear they start
 * over. The hook is told when a new showing starts, so the records get saved.
 */
public class ImpressionRecorder implements IImpressionRecorder {

    public interface ImpressionHook {
        void onImpression(boolean append);
    }

    public final int list_type;
    public final String key_name;
    public final String extraJson;
    private final ImpressionHook mHook;
    private final Map<String, Entry> mEntries = new LinkedHashMap<>();

    static final class Entry {
        int type;
        String id;
        String value;
        String extraJson;
        String groupId;
        long itemId;
        String logPb;
        int offset;
        long firstTime;
        long startElapsed = -1;
        long duration;
        long maxDuration;
    }

    public ImpressionRecorder(int listType, String keyName, ImpressionHook hook) {
        this(listType, keyName, null, hook);
    }

    public ImpressionRecorder(int listType, String keyName, String extraJson, ImpressionHook hook) {
        this.list_type = listType;
        this.key_name = keyName;
        this.extraJson = extraJson;
        this.mHook = hook;
    }

    private synchronized Entry start(String key, int type) {
        Entry entry = mEntries.get(key);
        if (entry == null) {
            entry = new Entry();
            entry.type = type;
            entry.firstTime = System.currentTimeMillis();
            mEntries.put(key, entry);
        }
        boolean started = entry.startElapsed < 0;
        if (started) {
            entry.startElapsed = SystemClock.elapsedRealtime();
        }
        if (started && mHook != null) {
            mHook.onImpression(true);
        }
        return entry;
    }

    private synchronized void stop(String key) {
        Entry entry = mEntries.get(key);
        if (entry == null || entry.startElapsed < 0) {
            return;
        }
        long shown = SystemClock.elapsedRealtime() - entry.startElapsed;
        entry.duration += shown;
        entry.maxDuration = Math.max(entry.maxDuration, shown);
        entry.startElapsed = -1;
    }

    @Override
    public void resumeImpression(int type, String key, String extraJson, String groupId, long itemId, String logPb,
                                 int offset) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        Entry entry = start(type + "_" + key, type);
        entry.id = key;
        entry.extraJson = extraJson;
        entry.groupId = groupId;
        entry.itemId = itemId;
        entry.logPb = logPb;
        entry.offset = offset;
    }

    @Override
    public void resumeImpression(ImpressionItemHolder holder) {
        if (holder == null || TextUtils.isEmpty(holder.i_key)) {
            return;
        }
        Entry entry = start(holder.i_key, holder.i_type);
        entry.id = holder.i_id;
        entry.value = holder.i_value;
        entry.extraJson = holder.i_log_extra;
    }

    @Override
    public void pauseImpression(ImpressionItemHolder holder) {
        if (holder != null && !TextUtils.isEmpty(holder.i_key)) {
            stop(holder.i_key);
        }
    }

    /** Starts the visible items of a visible list; the others stop. */
    @Override
    public void resumeAllImpression(IImpressionAdapter adapter) {
        if (adapter == null) {
            return;
        }
        List<ImpressionItemHolder> holders = adapter.getImpressionHolderList();
        if (holders == null) {
            return;
        }
        boolean listVisible = adapter.isImpressionListVisible();
        for (int i = 0; i < holders.size(); i++) {
            ImpressionItemHolder holder = holders.get(i);
            if (listVisible && adapter.isImpressionItemVisible(i, holder)) {
                resumeImpression(holder);
            } else {
                pauseImpression(holder);
            }
        }
    }

    @Override
    public void pauseAllImpression(IImpressionAdapter adapter) {
        if (adapter == null || adapter.getImpressionHolderList() == null) {
            return;
        }
        for (ImpressionItemHolder holder : adapter.getImpressionHolderList()) {
            pauseImpression(holder);
        }
    }

    /**
     * The records: type, id, value, time (first shown, seconds), duration and max_duration (ms),
     * and the extras given. A running showing is counted up to now; with clear the records start
     * over (running showings go on from now).
     */
    public synchronized JSONArray packImpression(boolean clear) {
        JSONArray array = new JSONArray();
        long now = SystemClock.elapsedRealtime();
        for (Map.Entry<String, Entry> item : mEntries.entrySet()) {
            Entry e = item.getValue();
            long running = e.startElapsed >= 0 ? now - e.startElapsed : 0;
            long duration = e.duration + running;
            if (duration <= 0 && running == 0 && e.startElapsed < 0) {
                continue;
            }
            JSONObject json = new JSONObject();
            try {
                json.put("type", e.type);
                json.put("item_id", e.id == null ? item.getKey() : e.id);
                json.put("value", e.value);
                json.put("time", e.firstTime / 1000);
                json.put("duration", duration);
                json.put("max_duration", Math.max(e.maxDuration, running));
                if (e.groupId != null) {
                    json.put("group_id", e.groupId);
                }
                if (e.itemId > 0) {
                    json.put("id", e.itemId);
                }
                if (e.logPb != null) {
                    json.put("log_pb", e.logPb);
                }
                if (e.offset != 0) {
                    json.put("offset", e.offset);
                }
                if (e.extraJson != null) {
                    json.put("extra", e.extraJson);
                }
            } catch (JSONException ignored) {
            }
            array.put(json);
        }
        if (clear) {
            java.util.Iterator<Map.Entry<String, Entry>> it = mEntries.entrySet().iterator();
            while (it.hasNext()) {
                Entry e = it.next().getValue();
                if (e.startElapsed >= 0) {
                    e.duration = 0;
                    e.maxDuration = 0;
                    e.startElapsed = now;
                    e.firstTime = System.currentTimeMillis();
                } else {
                    it.remove();
                }
            }
        }
        return array;
    }

    public JSONArray packAndClearImpression() {
        return packImpression(true);
    }
}
