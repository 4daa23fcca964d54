/*
 * Collects on-screen impression records for list items and web content, and packs them into
 * per-group JSON reports. Callers bind ImpressionGroup/ImpressionItem pairs to ImpressionView
 * instances. Each bind creates or reuses one Impression per item and records the item under its
 * group and in that group's current-screen set. Adapter observers tell every tracked view to
 * refresh when list data changes, and web reports start or pause impressions without a view.
 * packImpressions walks every non-default group, turns items with a recorded duration into JSON
 * objects, and hands each non-empty array to the subclass's packGroup. The clearing variant also
 * resets impressions and drops items that are neither recording nor on the current screen.
 */
package com.bytedance.article.common.impression;

import android.database.DataSetObserver;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.widget.Adapter;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * T is whatever one packed group becomes; the subclass defines it through packGroup. All state
 * lives in plain HashMap/WeakHashMap fields with no locking, so calls are expected to come from
 * one thread.
 */
public abstract class ImpressionManager<T> {

    /**
     * Marker annotation for the int monitorLevel parameters; it declares no values, so any int
     * passes through to Impression.Builder unchecked.
     */
    public @interface MonitorLevel {}

    /**
     * Checked at the top of every method. When PatchProxy.isSupport reports a redirect for the
     * method's id, the call goes to PatchProxy.accessDispatch and the body below is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Placeholder value that lets mCurrentScreenWebImpressions be used as a set of Impression
     * keys.
     */
    private static final Object sObject = new Object();

    /**
     * Same text as the literal that packImpressions compares against and makeDefaultGroup uses;
     * the three must stay equal or event-only bindings would start appearing in packed output.
     */
    private static final String DEFAULT_GROUP = "__impression_default_group__";
    /**
     * Lazily created and static, so every manager instance shares the same default group and
     * default item objects.
     */
    private static ImpressionGroup sDefaultGroup;
    private static ImpressionItem sDefaultItem;

    /**
     * Capacity handed to each group's LruCacheSet in mCurrentScreenItems.
     */
    private int mMaxItemCount;
    /**
     * Group to its bound items, in first-bind order and without duplicates. This list is what
     * packItem iterates and prunes.
     */
    private Map<ImpressionGroup, List<ImpressionItem>> mGroupImpressions = new HashMap<>();
    /**
     * Per-group set of items bound on the current screen. When clearing, packItem takes a snapshot
     * of this set and keeps those items even after resetting them.
     */
    private Map<ImpressionGroup, LruCacheSet<ImpressionItem>> mCurrentScreenItems = new HashMap<>();
    /**
     * Exactly one Impression per item object. Rebinding the same item reuses its Impression
     * instead of building a new one.
     */
    private Map<ImpressionItem, Impression> mImpressionMap = new HashMap<>();
    /**
     * Used as a weak set of views (values are always null), so views that are garbage collected
     * drop out without an unbind call.
     */
    private WeakHashMap<ImpressionView, Object> mImpressionViews = new WeakHashMap<>();
    /**
     * Extra JSON merged into an item's packed object after its own extras. Weak keys let the entry
     * go once the item is no longer referenced.
     */
    private WeakHashMap<ImpressionItem, JSONObject> mBusinessExtras = new WeakHashMap<>();

    /**
     * Web impressions currently started. Created on the first web report, so it may be null until
     * then.
     */
    private HashMap<Impression, Object> mCurrentScreenWebImpressions;
    /**
     * Cache keyed "listType:keyName" so repeated web reports map to one ImpressionGroup object.
     */
    private Map<String, ImpressionGroup> mCachedWebGroups;
    /**
     * Cache keyed "type:id" so repeated web reports for the same item yield the same
     * ImpressionItem, and therefore the same mImpressionMap entry.
     */
    private WeakValueMap<String, ImpressionItem> mCachedWebItems;

    public ImpressionManager(int maxItemCount) {
        mMaxItemCount = maxItemCount;
    }

    /**
     * Called once per group that has at least one packed item; returning null leaves that group
     * out of the result list.
     */
    public abstract T packGroup(ImpressionGroup group, JSONArray itemsJSON);

    /**
     * Non-destructive pack: recorded durations stay in place, so a later pack reports them again.
     */
    public List<T> packImpressions() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 982, new Class[0], List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 982, new Class[0], List.class);
        }
        return packImpressions(false);
    }

    /**
     * Packs as packImpressions does, then resets every visited impression and prunes items that
     * are idle and off screen, so each duration is reported once.
     */
    public List<T> packAndClearImpressions() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 983, new Class[0], List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 983, new Class[0], List.class);
        }
        return packImpressions(true);
    }

    /**
     * Iterates groups in HashMap order, so the order of the returned list is unspecified. A group
     * is skipped when its array comes back empty or packGroup returns null.
     */
    private List<T> packImpressions(boolean clear) {
        if (PatchProxy.isSupport(new Object[]{new Byte(clear ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 984, new Class[]{Boolean.TYPE}, List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[]{new Byte(clear ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 984, new Class[]{Boolean.TYPE}, List.class);
        }
        List<T> list = new ArrayList();
        for (ImpressionGroup group : this.mGroupImpressions.keySet()) {
            // Groups created by bindEventImpression carry this key name; they only drive listeners
            // and are never reported.
            if (!"__impression_default_group__".equals(group.getKeyName())) {
                JSONArray items = packItem(group, clear);
                if (items.length() > 0) {
                    T groupData = packGroup(group, items);
                    if (groupData != null) {
                        list.add(groupData);
                    }
                }
            }
        }
        return list;
    }

    /**
     * Builds one JSON object per item that has a non-empty id, records duration, and has both a
     * positive start time and a positive total duration. Items that fail this test produce
     * nothing, but when clear is set they still go through the same reset-and-prune step as packed
     * items.
     */
    private JSONArray packItem(ImpressionGroup group, boolean clear) {
        if (PatchProxy.isSupport(new Object[]{group, new Byte(clear ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 985, new Class[]{ImpressionGroup.class, Boolean.TYPE}, JSONArray.class)) {
            return (JSONArray) PatchProxy.accessDispatch(new Object[]{group, new Byte(clear ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 985, new Class[]{ImpressionGroup.class, Boolean.TYPE}, JSONArray.class);
        }
        JSONArray array = new JSONArray();
        List<ImpressionItem> items = this.mGroupImpressions.get(group);
        if (items != null) {
            Map<ImpressionItem, Object> currents = null;
            // The snapshot is only needed when pruning; items in it survive removal because they
            // are still on screen.
            if (clear) {
                LruCacheSet<ImpressionItem> currentGroupItems = this.mCurrentScreenItems.get(group);
                if (currentGroupItems != null) {
                    currents = currentGroupItems.snapshot();
                }
            }
            // Both clocks are read once, so every item in this array is converted against the same
            // instant.
            long elapsedRealTime = SystemClock.elapsedRealtime();
            long realTime = System.currentTimeMillis();
            // An explicit Iterator is used so that items can be removed from the group list while
            // it is being walked.
            Iterator<ImpressionItem> itemIterator = items.iterator();
            while (itemIterator.hasNext()) {
                ImpressionItem item = itemIterator.next();
                Impression impression = this.mImpressionMap.get(item);
                if (impression == null) {
                } else {
                    Impression.Recorder recorder = impression.getRecorder();
                    if (recorder == null) {
                    } else {
                        // Any one of these four conditions sends the item to the no-output branch:
                        // an empty id, duration recording turned off, or a non-positive start time
                        // or total duration.
                        if (TextUtils.isEmpty(item.getImpressionId()) || !impression.needRecordDuration() || recorder.time <= 0 || recorder.totalDuration <= 0) {
                            if (clear) {
                                impression.reset();
                                // An item is dropped from both mGroupImpressions and
                                // mImpressionMap only when its impression is no longer recording
                                // and it is absent from the screen snapshot (or no snapshot
                                // exists).
                                if (!impression.isRecording() && (currents == null || !currents.containsKey(item))) {
                                    this.mImpressionMap.remove(item);
                                    itemIterator.remove();
                                }
                            }
                        } else {
                            JSONObject object = new JSONObject();
                            try {
                                String id = item.getImpressionId();
                                object.put("id", id);
                                object.put("type", item.getImpressionType());
                                // recorder.time is on the elapsedRealtime clock and is mapped onto
                                // wall time by its age. Example: elapsed 90,000 and recorder.time
                                // 60,000 give an age of 30,000 ms, so impTime = realTime − 30,000.
                                // If recorder.time is not earlier than now, realTime is used as
                                // is.
                                long impTime = elapsedRealTime > recorder.time ? realTime - (elapsedRealTime - recorder.time) : realTime;
                                // Reported in whole seconds; the division truncates, for example
                                // 30,999 ms becomes 30.
                                object.put("time", impTime / 1000);
                                long totalDuration = recorder.totalDuration;
                                long maxDuration = recorder.maxDuration;
                                if (totalDuration > 0) {
                                    object.put("duration", totalDuration);
                                }
                                // max_duration is written only when it is positive and adds
                                // information beyond duration.
                                if (maxDuration > 0 && totalDuration != maxDuration) {
                                    object.put("max_duration", maxDuration);
                                }
                                // Item extras are copied key by key. Because put overwrites, an
                                // extra named id, type, time or duration replaces the value set
                                // above.
                                JSONObject extras = item.getImpressionExtras();
                                if (extras != null) {
                                    Iterator<String> iterator = extras.keys();
                                    while (iterator.hasNext()) {
                                        String key = iterator.next();
                                        object.put(key, extras.opt(key));
                                    }
                                }
                                // Business extras are merged last, so they win over both the
                                // standard fields and the item's own extras on a key clash.
                                JSONObject businessExt = this.mBusinessExtras.get(item);
                                if (businessExt != null) {
                                    Iterator<String> iterator = businessExt.keys();
                                    while (iterator.hasNext()) {
                                        String key = iterator.next();
                                        object.put(key, businessExt.opt(key));
                                    }
                                }
                            } catch (JSONException e) {
                                // A failed put is only logged; the partly filled object is still
                                // added below.
                                e.printStackTrace();
                            }
                            array.put(object);
                            // Reset happens after the object has been appended, so the reported
                            // duration is the one recorded before clearing.
                            if (clear) {
                                impression.reset();
                                if (!impression.isRecording() && (currents == null || !currents.containsKey(item))) {
                                    this.mImpressionMap.remove(item);
                                    itemIterator.remove();
                                }
                            }
                        }
                    }
                }
            }
        }
        return array;
    }

    /**
     * Replaces any earlier extra for the same item. A null extra is stored and simply skipped
     * during packing.
     */
    public void bindBusinessExtra(ImpressionItem item, JSONObject extra) {
        if (PatchProxy.isSupport(new Object[]{item, extra}, this, changeQuickRedirect, false, 986, new Class[]{ImpressionItem.class, JSONObject.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{item, extra}, this, changeQuickRedirect, false, 986, new Class[]{ImpressionItem.class, JSONObject.class}, Void.TYPE);
            return;
        }
        this.mBusinessExtras.put(item, extra);
    }

    /**
     * Registers the shared observer and calls onChanged at once so bound views refresh against the
     * current data. If registration throws IllegalStateException, which Android's Observable does
     * when the observer is already registered, the exception is swallowed and the immediate
     * refresh is skipped.
     */
    public void bindAdapter(Adapter adapter) {
        if (PatchProxy.isSupport(new Object[]{adapter}, this, changeQuickRedirect, false, 987, new Class[]{Adapter.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{adapter}, this, changeQuickRedirect, false, 987, new Class[]{Adapter.class}, Void.TYPE);
            return;
        }
        // Binding the same manager to several adapters is allowed; they all share this one
        // observer.
        try {
            adapter.registerDataSetObserver(this.mDataSetObserver);
            this.mDataSetObserver.onChanged();
        } catch (IllegalStateException e) {
        }
    }

    /**
     * Unregistering an observer that was never registered throws IllegalStateException, which is
     * ignored here, so extra unbind calls are harmless.
     */
    public void unbindAdapter(Adapter adapter) {
        if (PatchProxy.isSupport(new Object[]{adapter}, this, changeQuickRedirect, false, 988, new Class[]{Adapter.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{adapter}, this, changeQuickRedirect, false, 988, new Class[]{Adapter.class}, Void.TYPE);
            return;
        }
        try {
            adapter.unregisterDataSetObserver(this.mDataSetObserver);
        } catch (IllegalStateException e) {
        }
    }

    /**
     * One instance serves every ListView-style adapter bound to this manager. Any data change fans
     * out to all tracked views, not only to views of the adapter that changed.
     */
    private DataSetObserver mDataSetObserver = new DataSetObserver() {
        public static ChangeQuickRedirect changeQuickRedirect;

        public void onChanged() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1019, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1019, new Class[0], Void.TYPE);
                return;
            }
            // Iterating the WeakHashMap key set also expunges views that were collected.
            for (ImpressionView impressionView : ImpressionManager.this.mImpressionViews.keySet()) {
                impressionView.onDataRefreshed();
            }
        }
    };

    /**
     * RecyclerView counterpart of bindAdapter. It registers mAdapterDataObserver and triggers one
     * immediate refresh, with the same handling of duplicate registration.
     */
    public void bindAdapter(RecyclerView.Adapter adapter) {
        if (PatchProxy.isSupport(new Object[]{adapter}, this, changeQuickRedirect, false, 989, new Class[]{RecyclerView.Adapter.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{adapter}, this, changeQuickRedirect, false, 989, new Class[]{RecyclerView.Adapter.class}, Void.TYPE);
            return;
        }
        try {
            adapter.registerAdapterDataObserver(this.mAdapterDataObserver);
            this.mAdapterDataObserver.onChanged();
        } catch (IllegalStateException e) {
        }
    }

    public void unbindAdapter(RecyclerView.Adapter adapter) {
        if (PatchProxy.isSupport(new Object[]{adapter}, this, changeQuickRedirect, false, 990, new Class[]{RecyclerView.Adapter.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{adapter}, this, changeQuickRedirect, false, 990, new Class[]{RecyclerView.Adapter.class}, Void.TYPE);
            return;
        }
        try {
            adapter.unregisterAdapterDataObserver(this.mAdapterDataObserver);
        } catch (IllegalStateException e) {
        }
    }

    /**
     * Each change callback, including fine-grained range events, causes a full refresh of every
     * tracked view. Positions and counts are ignored.
     */
    private RecyclerView.AdapterDataObserver mAdapterDataObserver = new RecyclerView.AdapterDataObserver() {
        public static ChangeQuickRedirect changeQuickRedirect;

        public void onChanged() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1020, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1020, new Class[0], Void.TYPE);
                return;
            }
            // The super calls are empty in RecyclerView.AdapterDataObserver. The refresh always
            // goes through onDataChanged below.
            super.onChanged();
            onDataChanged();
        }

        public void onItemRangeChanged(int positionStart, int itemCount) {
            if (PatchProxy.isSupport(new Object[]{new Integer(positionStart), new Integer(itemCount)}, this, changeQuickRedirect, false, 1021, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{new Integer(positionStart), new Integer(itemCount)}, this, changeQuickRedirect, false, 1021, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE);
                return;
            }
            super.onItemRangeChanged(positionStart, itemCount);
            onDataChanged();
        }

        public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
            if (PatchProxy.isSupport(new Object[]{new Integer(positionStart), new Integer(itemCount), payload}, this, changeQuickRedirect, false, 1022, new Class[]{Integer.TYPE, Integer.TYPE, Object.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{new Integer(positionStart), new Integer(itemCount), payload}, this, changeQuickRedirect, false, 1022, new Class[]{Integer.TYPE, Integer.TYPE, Object.class}, Void.TYPE);
                return;
            }
            super.onItemRangeChanged(positionStart, itemCount, payload);
            onDataChanged();
        }

        public void onItemRangeInserted(int positionStart, int itemCount) {
            if (PatchProxy.isSupport(new Object[]{new Integer(positionStart), new Integer(itemCount)}, this, changeQuickRedirect, false, 1023, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{new Integer(positionStart), new Integer(itemCount)}, this, changeQuickRedirect, false, 1023, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE);
                return;
            }
            super.onItemRangeInserted(positionStart, itemCount);
            onDataChanged();
        }

        public void onItemRangeRemoved(int positionStart, int itemCount) {
            if (PatchProxy.isSupport(new Object[]{new Integer(positionStart), new Integer(itemCount)}, this, changeQuickRedirect, false, 1024, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{new Integer(positionStart), new Integer(itemCount)}, this, changeQuickRedirect, false, 1024, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE);
                return;
            }
            super.onItemRangeRemoved(positionStart, itemCount);
            onDataChanged();
        }

        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            if (PatchProxy.isSupport(new Object[]{new Integer(fromPosition), new Integer(toPosition), new Integer(itemCount)}, this, changeQuickRedirect, false, 1025, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{new Integer(fromPosition), new Integer(toPosition), new Integer(itemCount)}, this, changeQuickRedirect, false, 1025, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE);
                return;
            }
            super.onItemRangeMoved(fromPosition, toPosition, itemCount);
            onDataChanged();
        }

        // Shared by all the callbacks above; it tells each live view to re-evaluate its bound
        // impression.
        private void onDataChanged() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1026, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1026, new Class[0], Void.TYPE);
                return;
            }
            for (ImpressionView impressionView : ImpressionManager.this.mImpressionViews.keySet()) {
                impressionView.onDataRefreshed();
            }
        }
    };

    /**
     * Convenience form with no listeners and duration recording on, which is the setting packItem
     * needs before it will emit the item.
     */
    public void bindImpression(ImpressionGroup group, ImpressionItem item, ImpressionView impressionView) {
        if (PatchProxy.isSupport(new Object[]{group, item, impressionView}, this, changeQuickRedirect, false, 991, new Class[]{ImpressionGroup.class, ImpressionItem.class, ImpressionView.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{group, item, impressionView}, this, changeQuickRedirect, false, 991, new Class[]{ImpressionGroup.class, ImpressionItem.class, ImpressionView.class}, Void.TYPE);
            return;
        }
        bindImpression(group, item, impressionView, null, null, true);
    }

    /**
     * Event bindings go to the shared default group with duration recording off, so they fire
     * listeners but never show up in packed output.
     */
    public void bindEventImpression(ImpressionView impressionView, OnImpressionListener listener) {
        if (PatchProxy.isSupport(new Object[]{impressionView, listener}, this, changeQuickRedirect, false, 992, new Class[]{ImpressionView.class, OnImpressionListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{impressionView, listener}, this, changeQuickRedirect, false, 992, new Class[]{ImpressionView.class, OnImpressionListener.class}, Void.TYPE);
            return;
        }
        bindEventImpression(null, impressionView, listener, null);
    }

    public void bindEventImpression(ImpressionItem item, ImpressionView impressionView, OnImpressionListener listener) {
        if (PatchProxy.isSupport(new Object[]{item, impressionView, listener}, this, changeQuickRedirect, false, 993, new Class[]{ImpressionItem.class, ImpressionView.class, OnImpressionListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{item, impressionView, listener}, this, changeQuickRedirect, false, 993, new Class[]{ImpressionItem.class, ImpressionView.class, OnImpressionListener.class}, Void.TYPE);
            return;
        }
        bindEventImpression(item, impressionView, listener, null);
    }

    /**
     * Same as the full bind with only an OnImpressionListener.
     */
    public void bindImpression(ImpressionGroup group, ImpressionItem item, ImpressionView impressionView, OnImpressionListener listener, boolean needRecordDuration) {
        if (PatchProxy.isSupport(new Object[]{group, item, impressionView, listener, new Byte(needRecordDuration ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 994, new Class[]{ImpressionGroup.class, ImpressionItem.class, ImpressionView.class, OnImpressionListener.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{group, item, impressionView, listener, new Byte(needRecordDuration ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 994, new Class[]{ImpressionGroup.class, ImpressionItem.class, ImpressionView.class, OnImpressionListener.class, Boolean.TYPE}, Void.TYPE);
            return;
        }
        bindImpression(group, item, impressionView, listener, null, needRecordDuration);
    }

    /**
     * Item-less event bind: the static default item is used, so every such bind on this manager
     * shares one Impression. Each call therefore replaces the listeners set by the previous one.
     */
    public void bindEventImpression(ImpressionView impressionView, OnVisibilityChangedListener listener) {
        if (PatchProxy.isSupport(new Object[]{impressionView, listener}, this, changeQuickRedirect, false, 995, new Class[]{ImpressionView.class, OnVisibilityChangedListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{impressionView, listener}, this, changeQuickRedirect, false, 995, new Class[]{ImpressionView.class, OnVisibilityChangedListener.class}, Void.TYPE);
            return;
        }
        bindEventImpression(null, impressionView, null, listener);
    }

    /**
     * Like the variant above but forwards monitorLevel. The level is only applied if the default
     * item's Impression has not been built yet.
     */
    public void bindEventImpression(ImpressionView impressionView, OnVisibilityChangedListener listener, int monitorLevel) {
        if (PatchProxy.isSupport(new Object[]{impressionView, listener, new Integer(monitorLevel)}, this, changeQuickRedirect, false, 996, new Class[]{ImpressionView.class, OnVisibilityChangedListener.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{impressionView, listener, new Integer(monitorLevel)}, this, changeQuickRedirect, false, 996, new Class[]{ImpressionView.class, OnVisibilityChangedListener.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        bindEventImpression(null, impressionView, null, listener, monitorLevel);
    }

    /**
     * Event bind for a caller-supplied item, still placed in the default group.
     */
    public void bindEventImpression(ImpressionItem item, ImpressionView impressionView, OnVisibilityChangedListener listener) {
        if (PatchProxy.isSupport(new Object[]{item, impressionView, listener}, this, changeQuickRedirect, false, 997, new Class[]{ImpressionItem.class, ImpressionView.class, OnVisibilityChangedListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{item, impressionView, listener}, this, changeQuickRedirect, false, 997, new Class[]{ImpressionItem.class, ImpressionView.class, OnVisibilityChangedListener.class}, Void.TYPE);
            return;
        }
        bindEventImpression(item, impressionView, null, listener);
    }

    /**
     * Same as the full bind with only an OnVisibilityChangedListener.
     */
    public void bindImpression(ImpressionGroup group, ImpressionItem item, ImpressionView impressionView, OnVisibilityChangedListener listener, boolean needRecordDuration) {
        if (PatchProxy.isSupport(new Object[]{group, item, impressionView, listener, new Byte(needRecordDuration ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 998, new Class[]{ImpressionGroup.class, ImpressionItem.class, ImpressionView.class, OnVisibilityChangedListener.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{group, item, impressionView, listener, new Byte(needRecordDuration ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 998, new Class[]{ImpressionGroup.class, ImpressionItem.class, ImpressionView.class, OnVisibilityChangedListener.class, Boolean.TYPE}, Void.TYPE);
            return;
        }
        bindImpression(group, item, impressionView, null, listener, needRecordDuration);
    }

    /**
     * Defaults monitorLevel to 0 for the event-binding paths.
     */
    private void bindEventImpression(ImpressionItem item, ImpressionView impressionView, OnImpressionListener onImpressionListener, OnVisibilityChangedListener screenVisibilityListener) {
        if (PatchProxy.isSupport(new Object[]{item, impressionView, onImpressionListener, screenVisibilityListener}, this, changeQuickRedirect, false, 999, new Class[]{ImpressionItem.class, ImpressionView.class, OnImpressionListener.class, OnVisibilityChangedListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{item, impressionView, onImpressionListener, screenVisibilityListener}, this, changeQuickRedirect, false, 999, new Class[]{ImpressionItem.class, ImpressionView.class, OnImpressionListener.class, OnVisibilityChangedListener.class}, Void.TYPE);
            return;
        }
        bindEventImpression(item, impressionView, onImpressionListener, screenVisibilityListener, 0);
    }

    private void bindEventImpression(ImpressionItem item, ImpressionView impressionView, OnImpressionListener onImpressionListener, OnVisibilityChangedListener screenVisibilityListener, @MonitorLevel int monitorLevel) {
        if (PatchProxy.isSupport(new Object[]{item, impressionView, onImpressionListener, screenVisibilityListener, new Integer(monitorLevel)}, this, changeQuickRedirect, false, 1000, new Class[]{ImpressionItem.class, ImpressionView.class, OnImpressionListener.class, OnVisibilityChangedListener.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{item, impressionView, onImpressionListener, screenVisibilityListener, new Integer(monitorLevel)}, this, changeQuickRedirect, false, 1000, new Class[]{ImpressionItem.class, ImpressionView.class, OnImpressionListener.class, OnVisibilityChangedListener.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        // A null item is replaced with the shared default item rather than rejected, unlike
        // bindImpression, which ignores nulls.
        if (item == null) {
            item = makeDefaultItem();
        }
        ImpressionGroup group = makeDefaultGroup();
        // needRecordDuration is forced to false here, so packItem would skip these items even if
        // the group were not filtered out.
        bindImpression(group, item, impressionView, onImpressionListener, screenVisibilityListener, false, monitorLevel);
    }

    /**
     * Defaults monitorLevel to 0.
     */
    public void bindImpression(ImpressionGroup group, ImpressionItem item, ImpressionView impressionView, OnImpressionListener onImpressionListener, OnVisibilityChangedListener screenVisibilityListener, boolean needRecordDuration) {
        if (PatchProxy.isSupport(new Object[]{group, item, impressionView, onImpressionListener, screenVisibilityListener, new Byte(needRecordDuration ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 1001, new Class[]{ImpressionGroup.class, ImpressionItem.class, ImpressionView.class, OnImpressionListener.class, OnVisibilityChangedListener.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{group, item, impressionView, onImpressionListener, screenVisibilityListener, new Byte(needRecordDuration ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 1001, new Class[]{ImpressionGroup.class, ImpressionItem.class, ImpressionView.class, OnImpressionListener.class, OnVisibilityChangedListener.class, Boolean.TYPE}, Void.TYPE);
            return;
        }
        bindImpression(group, item, impressionView, onImpressionListener, screenVisibilityListener, needRecordDuration, 0);
    }

    /**
     * Core binding step. A null group, item or view makes the call a silent no-op. Otherwise the
     * item's Impression is attached to the view and the item is recorded in its group list and
     * current-screen set.
     */
    public void bindImpression(ImpressionGroup group, ImpressionItem item, ImpressionView impressionView, OnImpressionListener onImpressionListener, OnVisibilityChangedListener screenVisibilityListener, boolean needRecordDuration, @MonitorLevel int monitorLevel) {
        if (PatchProxy.isSupport(new Object[]{group, item, impressionView, onImpressionListener, screenVisibilityListener, new Byte(needRecordDuration ? (byte) 1 : (byte) 0), new Integer(monitorLevel)}, this, changeQuickRedirect, false, 1002, new Class[]{ImpressionGroup.class, ImpressionItem.class, ImpressionView.class, OnImpressionListener.class, OnVisibilityChangedListener.class, Boolean.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{group, item, impressionView, onImpressionListener, screenVisibilityListener, new Byte(needRecordDuration ? (byte) 1 : (byte) 0), new Integer(monitorLevel)}, this, changeQuickRedirect, false, 1002, new Class[]{ImpressionGroup.class, ImpressionItem.class, ImpressionView.class, OnImpressionListener.class, OnVisibilityChangedListener.class, Boolean.TYPE, Integer.TYPE}, Void.TYPE);
        } else if (group != null && item != null && impressionView != null) {
            Impression impression = this.mImpressionMap.get(item);
            if (impression == null) {
                // Thresholds, monitor level and the duration flag are read only when the
                // Impression is first built. Later binds of the same item cannot change them.
                impression = new Impression.Builder().setMinValidDuration(item.getMinValidDuration()).setMinViewabilityDuration(item.getMinViewablityDuration()).setMinViewablityPercentage(item.getMinViewabilityPercentage()).setMonitorLevel(monitorLevel).setRecordDuration(needRecordDuration).setOnImpressionListener(onImpressionListener).setOnVisibilityChangedListener(screenVisibilityListener).build();
                this.mImpressionMap.put(item, impression);
            } else {
                // On rebind both listeners are overwritten, including with null, so a bind that
                // passes no listener clears the earlier one.
                impression.setOnImpressionListener(onImpressionListener);
                impression.setOnVisibilityChangedListerer(screenVisibilityListener);
            }
            // The view is given the same Impression object each time its item is rebound, which is
            // how state carries across view recycling.
            impressionView.bindImpression(impression);
            // Stored with a null value; the map only serves as a weak set for adapter refreshes
            // and pause/resume.
            if (!this.mImpressionViews.containsKey(impressionView)) {
                this.mImpressionViews.put(impressionView, null);
            }
            List<ImpressionItem> items = this.mGroupImpressions.get(group);
            if (items == null) {
                items = new ArrayList();
                this.mGroupImpressions.put(group, items);
            }
            // contains is a linear scan; it keeps each item at most once per group, so packItem
            // emits it once.
            if (!items.contains(item)) {
                items.add(item);
            }
            // The set is created lazily per group with mMaxItemCount as its limit, and each bind
            // marks the item as currently on screen.
            LruCacheSet<ImpressionItem> currentGroupItems = this.mCurrentScreenItems.get(group);
            if (currentGroupItems == null) {
                currentGroupItems = new LruCacheSet<>(this.mMaxItemCount);
                this.mCurrentScreenItems.put(group, currentGroupItems);
            }
            currentGroupItems.add(item);
        }
    }

    /**
     * Resolves the group from the report's imp_group_* fields. If they are missing or invalid, the
     * group is null and the call below does nothing.
     */
    public void onWebImpression(JSONObject extra) {
        if (PatchProxy.isSupport(new Object[]{extra}, this, changeQuickRedirect, false, 1003, new Class[]{JSONObject.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{extra}, this, changeQuickRedirect, false, 1003, new Class[]{JSONObject.class}, Void.TYPE);
        } else if (extra != null) {
            onWebImpression(parseWebImpressionGroup(extra), extra);
        }
    }

    /**
     * Handles entering items before leaving ones. An item listed in both arrays ends paused.
     */
    public void onWebImpression(ImpressionGroup group, JSONObject extra) {
        if (PatchProxy.isSupport(new Object[]{group, extra}, this, changeQuickRedirect, false, 1004, new Class[]{ImpressionGroup.class, JSONObject.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{group, extra}, this, changeQuickRedirect, false, 1004, new Class[]{ImpressionGroup.class, JSONObject.class}, Void.TYPE);
        } else if (group != null && extra != null) {
            // A null result (absent or empty array) and an empty result (every entry invalid) are
            // both skipped.
            List<ImpressionItem> items = parseWebImpressionItems(extra.optJSONArray("impressions_in"));
            if (items != null && !items.isEmpty()) {
                onWebImpression(group, items, true);
            }
            items = parseWebImpressionItems(extra.optJSONArray("impressions_out"));
            if (items != null && !items.isEmpty()) {
                onWebImpression(group, items, false);
            }
        }
    }

    /**
     * No null check on items here; callers inside this class only pass non-empty lists.
     */
    public void onWebImpression(ImpressionGroup group, List<ImpressionItem> items, boolean inScreen) {
        if (PatchProxy.isSupport(new Object[]{group, items, new Byte(inScreen ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 1005, new Class[]{ImpressionGroup.class, List.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{group, items, new Byte(inScreen ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 1005, new Class[]{ImpressionGroup.class, List.class, Boolean.TYPE}, Void.TYPE);
            return;
        }
        for (ImpressionItem item : items) {
            onWebImpression(group, item, inScreen);
        }
    }

    /**
     * Web items have no view. They are registered in the group the same way as bound items, and
     * their impression is started or paused directly.
     */
    public void onWebImpression(ImpressionGroup group, ImpressionItem item, boolean inScreen) {
        if (PatchProxy.isSupport(new Object[]{group, item, new Byte(inScreen ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 1006, new Class[]{ImpressionGroup.class, ImpressionItem.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{group, item, new Byte(inScreen ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 1006, new Class[]{ImpressionGroup.class, ImpressionItem.class, Boolean.TYPE}, Void.TYPE);
        } else if (group != null && item != null) {
            Impression impression = this.mImpressionMap.get(item);
            if (impression == null) {
                // Web impressions always record duration and never set a viewability percentage,
                // monitor level or listener. These settings apply only on first creation.
                impression = new Impression.Builder().setMinValidDuration(item.getMinValidDuration()).setMinViewabilityDuration(item.getMinViewablityDuration()).setRecordDuration(true).build();
                this.mImpressionMap.put(item, impression);
            }
            List<ImpressionItem> items = this.mGroupImpressions.get(group);
            if (items == null) {
                items = new ArrayList();
                this.mGroupImpressions.put(group, items);
            }
            if (!items.contains(item)) {
                items.add(item);
            }
            // Created lazily, so pause/resume and reset must tolerate it being null.
            if (this.mCurrentScreenWebImpressions == null) {
                this.mCurrentScreenWebImpressions = new HashMap();
            }
            // start and pause go straight to the Impression. Tracking them in this map lets
            // pauseWebImpressions and resumeWebImpressions reach them later.
            if (inScreen) {
                impression.start();
                this.mCurrentScreenWebImpressions.put(impression, sObject);
                return;
            }
            impression.pause();
            this.mCurrentScreenWebImpressions.remove(impression);
        }
    }

    /**
     * Returns null unless imp_group_list_type is a non-negative int and imp_group_key_name is
     * non-empty. Results are cached by type and key name.
     */
    private ImpressionGroup parseWebImpressionGroup(JSONObject extra) {
        if (PatchProxy.isSupport(new Object[]{extra}, this, changeQuickRedirect, false, 1007, new Class[]{JSONObject.class}, ImpressionGroup.class)) {
            return (ImpressionGroup) PatchProxy.accessDispatch(new Object[]{extra}, this, changeQuickRedirect, false, 1007, new Class[]{JSONObject.class}, ImpressionGroup.class);
        } else if (extra == null) {
            return null;
        } else {
            // A missing type defaults to -1 and is rejected below, so only explicit non-negative
            // types count.
            int listType = extra.optInt("imp_group_list_type", -1);
            String keyName = extra.optString("imp_group_key_name");
            String extraStr = extra.optString("imp_group_extra");
            if (listType < 0 || TextUtils.isEmpty(keyName)) {
                return null;
            }
            JSONObject extraJSON;
            if (this.mCachedWebGroups == null) {
                this.mCachedWebGroups = new HashMap();
            }
            // Example: type 2 with key name "feed" gives the key "2:feed". The extra string is not
            // part of the key.
            String key = listType + ":" + keyName;
            ImpressionGroup group = this.mCachedWebGroups.get(key);
            // Only the first report builds the group, so its imp_group_extra is kept; extras sent
            // in later reports for the same key are ignored.
            if (group == null) {
                extraJSON = null;
                if (!TextUtils.isEmpty(extraStr)) {
                    try {
                        // Malformed extra JSON is dropped silently and the group is built with a
                        // null extra.
                        extraJSON = new JSONObject(extraStr);
                    } catch (JSONException e) {
                    }
                }
                group = makeGroup(listType, keyName, extraJSON);
                this.mCachedWebGroups.put(key, group);
            }
            return group;
        }
    }

    /**
     * Returns null for a null or empty array. Otherwise it returns the valid items in array order,
     * which may be an empty list if every entry was rejected.
     */
    private List<ImpressionItem> parseWebImpressionItems(JSONArray array) {
        if (PatchProxy.isSupport(new Object[]{array}, this, changeQuickRedirect, false, 1008, new Class[]{JSONArray.class}, List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[]{array}, this, changeQuickRedirect, false, 1008, new Class[]{JSONArray.class}, List.class);
        } else if (array == null || array.length() == 0) {
            return null;
        } else {
            List<ImpressionItem> items = new ArrayList();
            int i = 0;
            int N = array.length();
            while (i < N) {
                // optJSONObject yields null for non-object entries, which parseWebImpressionItem
                // then rejects.
                ImpressionItem item = parseWebImpressionItem(array.optJSONObject(i));
                if (item != null) {
                    items.add(item);
                }
                i++;
            }
            return items;
        }
    }

    /**
     * Needs imp_item_type ≥ 0 and a non-empty imp_item_id. Example: type 3 with id "42" is cached
     * under "3:42", and a later report with the same pair returns the same object.
     */
    private ImpressionItem parseWebImpressionItem(JSONObject itemJSON) {
        if (PatchProxy.isSupport(new Object[]{itemJSON}, this, changeQuickRedirect, false, 1009, new Class[]{JSONObject.class}, ImpressionItem.class)) {
            return (ImpressionItem) PatchProxy.accessDispatch(new Object[]{itemJSON}, this, changeQuickRedirect, false, 1009, new Class[]{JSONObject.class}, ImpressionItem.class);
        } else if (itemJSON == null) {
            return null;
        } else {
            int itemType = itemJSON.optInt("imp_item_type", -1);
            String itemId = itemJSON.optString("imp_item_id");
            String extraStr = itemJSON.optString("imp_item_extra");
            if (itemType < 0 || TextUtils.isEmpty(itemId)) {
                return null;
            }
            JSONObject extraJSON;
            if (this.mCachedWebItems == null) {
                this.mCachedWebItems = new WeakValueMap();
            }
            String key = itemType + ":" + itemId;
            ImpressionItem item = this.mCachedWebItems.get(key);
            if (item == null) {
                extraJSON = null;
                if (!TextUtils.isEmpty(extraStr)) {
                    try {
                        extraJSON = new JSONObject(extraStr);
                    } catch (JSONException e) {
                    }
                }
                // Items built here report zero for every threshold (see makeItem), so their
                // impressions use no minimum duration or percentage.
                item = makeItem(itemType, itemId, extraJSON);
                this.mCachedWebItems.put(key, item);
            }
            return item;
        }
    }

    /**
     * Views are resumed first, then the web impressions that were on screen.
     */
    public void resumeImpressions() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1010, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1010, new Class[0], Void.TYPE);
            return;
        }
        for (ImpressionView impressionView : this.mImpressionViews.keySet()) {
            impressionView.resumeImpression();
        }
        resumeWebImpressions();
    }

    /**
     * Pauses every live view and every started web impression. Web items that were reported as
     * leaving the screen are already paused and not tracked.
     */
    public void pauseImpressions() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1011, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1011, new Class[0], Void.TYPE);
            return;
        }
        for (ImpressionView impressionView : this.mImpressionViews.keySet()) {
            impressionView.pauseImpression();
        }
        pauseWebImpressions();
    }

    /**
     * Restarts only the impressions still recorded as on screen.
     */
    public void resumeWebImpressions() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1012, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1012, new Class[0], Void.TYPE);
            return;
        }
        HashMap hashMap = this.mCurrentScreenWebImpressions;
        if (hashMap != null && !hashMap.isEmpty()) {
            for (Impression impression : this.mCurrentScreenWebImpressions.keySet()) {
                impression.start();
            }
        }
    }

    /**
     * Pauses the on-screen web impressions but leaves them in the map, so a later resume restarts
     * the same set.
     */
    public void pauseWebImpressions() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1013, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1013, new Class[0], Void.TYPE);
            return;
        }
        HashMap hashMap = this.mCurrentScreenWebImpressions;
        if (hashMap != null && !hashMap.isEmpty()) {
            for (Impression impression : this.mCurrentScreenWebImpressions.keySet()) {
                impression.pause();
            }
        }
    }

    /**
     * Clears all tracking state, including the web caches. Adapter registrations and the
     * Impression objects already attached to views are left untouched, and the static default
     * group and item survive.
     */
    public void reset() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1014, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1014, new Class[0], Void.TYPE);
            return;
        }
        this.mGroupImpressions.clear();
        this.mCurrentScreenItems.clear();
        this.mImpressionMap.clear();
        this.mImpressionViews.clear();
        this.mBusinessExtras.clear();
        HashMap hashMap = this.mCurrentScreenWebImpressions;
        if (hashMap != null) {
            hashMap.clear();
        }
        Map map = this.mCachedWebGroups;
        if (map != null) {
            map.clear();
        }
        WeakValueMap weakValueMap = this.mCachedWebItems;
        if (weakValueMap != null) {
            weakValueMap.clear();
        }
    }

    /**
     * Builds the default group once with list type -1 and the default key name, which
     * packImpressions filters out.
     */
    private ImpressionGroup makeDefaultGroup() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1015, new Class[0], ImpressionGroup.class)) {
            return (ImpressionGroup) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1015, new Class[0], ImpressionGroup.class);
        }
        if (sDefaultGroup == null) {
            sDefaultGroup = makeGroup(-1, "__impression_default_group__", null);
        }
        return sDefaultGroup;
    }

    /**
     * Builds the default item once with type 0, no extras and zero thresholds; it is shared by
     * every manager.
     */
    private ImpressionItem makeDefaultItem() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1016, new Class[0], ImpressionItem.class)) {
            return (ImpressionItem) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1016, new Class[0], ImpressionItem.class);
        }
        if (sDefaultItem == null) {
            sDefaultItem = makeItem(0, "", null);
        }
        return sDefaultItem;
    }

    /**
     * Returns an anonymous group that only echoes the captured values. It does not override equals
     * or hashCode here.
     */
    private static ImpressionGroup makeGroup(final int listType, final String keyName, final JSONObject extra) {
        if (PatchProxy.isSupport(new Object[]{new Integer(listType), keyName, extra}, null, changeQuickRedirect, true, 1017, new Class[]{Integer.TYPE, String.class, JSONObject.class}, ImpressionGroup.class)) {
            return (ImpressionGroup) PatchProxy.accessDispatch(new Object[]{new Integer(listType), keyName, extra}, null, changeQuickRedirect, true, 1017, new Class[]{Integer.TYPE, String.class, JSONObject.class}, ImpressionGroup.class);
        }
        return new ImpressionGroup() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public int getListType() {
                return listType;
            }

            public String getKeyName() {
                return keyName;
            }

            public JSONObject getExtra() {
                return extra;
            }
        };
    }

    /**
     * Returns an anonymous item with fixed values. All three threshold getters return zero, so
     * nothing is filtered by duration or visibility percentage.
     */
    private static ImpressionItem makeItem(final int type, final String id, final JSONObject extra) {
        if (PatchProxy.isSupport(new Object[]{new Integer(type), id, extra}, null, changeQuickRedirect, true, 1018, new Class[]{Integer.TYPE, String.class, JSONObject.class}, ImpressionItem.class)) {
            return (ImpressionItem) PatchProxy.accessDispatch(new Object[]{new Integer(type), id, extra}, null, changeQuickRedirect, true, 1018, new Class[]{Integer.TYPE, String.class, JSONObject.class}, ImpressionItem.class);
        }
        return new ImpressionItem() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public int getImpressionType() {
                return type;
            }

            public String getImpressionId() {
                return id;
            }

            public JSONObject getImpressionExtras() {
                return extra;
            }

            public long getMinValidDuration() {
                return 0;
            }

            public float getMinViewabilityPercentage() {
                return 0.0f;
            }

            public long getMinViewablityDuration() {
                return 0;
            }
        };
    }
}
