/*
 * Process-wide singleton that keeps feed items per source key, where the IFeedType values serve as
 * keys. For each key it holds an ordered list and an index from media id to item.
 * addFeedItemAndExtra appends to the list, and deleteFeedItem removes from both the list and the
 * index. Each of these posts a change event to the main thread, where the listeners registered for
 * that key receive what, start, count and extra. Only storeToMap and createFeedItem fill the
 * index, and lookup or deletion by id depends on one of them having run. Only inst() is
 * synchronized; the maps are plain HashMaps with no locking.
 */
package com.ss.android.ugc.detail.feed;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.ugc.detail.detail.model.Media;
import com.ss.android.ugc.detail.feed.model.FeedItem;
import com.ss.android.ugc.detail.feed.model.FeedList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 管理单视频 合集页 个人页tab所有数据
 * 调用接口分发刷新事件给监听者
 * 应该根据获得数据的来源不同讲数据放入不同Map
 * Key应该能够确定在单视频 合集页 个人页tab
 * 针对不同数据来源进行删除 增加 查询 数据
 */
public class FeedDataManager {
    private static final String TAG = "feedtester";
    private static final int OTHER_TYPE_COUNT = 3;

    /**
     * Values passed as what to OnDataChangedListener. addFeedItemAndExtra sends 1 (DATA_ADD) as a
     * literal, and deleteFeedItem sends 3 (DATA_DELETE) as a literal.
     */
    public static final int DATA_REFRESH = 0;//刷新数据事件
    public static final int DATA_ADD = 1;//添加数据事件
    public static final int DATA_UPDATE = 2;//更新数据事件
    public static final int DATA_DELETE = 3;//删除数据事件
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Per key, the ordered items that the start and count of a listener event refer to.
     */
    private Map<Long, List<FeedItem>> mFeedItemLists;
    private Map<Long, UrlPair> mUrlPairs;
    private Map<Long, List<OnDataChangedListener>> mListeners;
    /**
     * Per key, a map from media id to item. Deletion by id looks only here, so an item that is in
     * the list but was never indexed cannot be removed by deleteFeedItem.
     */
    private Map<Long, Map<Long, FeedItem>> mFeedItemMaps;
    /**
     * Bound to the main looper, so every listener callback runs on the UI thread, whatever thread
     * changed the data.
     */
    private Handler mUiHandler;

    /**
     * Creates the instance lazily under the class lock, so concurrent first calls still build only
     * one. When the patch check intercepts, its result is returned and sInstance is neither read
     * nor set.
     */
    public static synchronized FeedDataManager inst() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 54916, new Class[0], FeedDataManager.class)) {
            return (FeedDataManager) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 54916, new Class[0], FeedDataManager.class);
        } else {
            if (sInstance == null) {
                sInstance = new FeedDataManager();
            }

            return sInstance;
        }
    }

    /**
     * 定义使用数据的来源 不同来源数据刷新不同的需求
     */
    public interface IFeedType {
        /**
         * Key values used across the maps. The manager itself never checks them, so any long works
         * as a key.
         */
        long PROFILE_USER = 1;
        long PROFILE_SELF = 2;
        long SINGLE_WITH_ID = 3;
        long TAB_OR_CHANNEL = 4;
        long FEED_CARD = 5;
        long TAB_STORY = 6;
        long FEED_UGC_VIDEO = 7;
        long FEED_UGC_VIDEO_RETWEET = 8;
        long ACTIVITY = 9;
        long LOCK_SCREEN_VIDEO = 10;
    }


    /**
     * resetFeedList must run before any map access, because the map fields start out null.
     */
    private FeedDataManager() {
        resetFeedList();
        mListeners = new HashMap<>();//所有监听者
        mUiHandler = new Handler(Looper.getMainLooper());
    }

    //清空所有数据
    private void resetFeedList() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 54917, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 54917, new Class[0], Void.TYPE);
        } else {
            // Replaces the maps instead of clearing them, so a map reference obtained earlier
            // through getFeedItemLists keeps its old contents. mListeners is left untouched.
            mFeedItemLists = new HashMap<>();
            mFeedItemMaps = new HashMap<>();
            mUrlPairs = new HashMap<>();
        }
    }

    /**
     * Stores the caller's list by reference and replaces any list already held for the key. It
     * does not touch the index and does not notify anyone. Later appends through
     * addFeedItemAndExtra change this same list object.
     */
    public void addFeedItemList(long key, List<FeedItem> list) {
        if (PatchProxy.isSupport(new Object[]{new Long(key), list}, this, changeQuickRedirect, false, 54918, new Class[]{Long.TYPE, List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(key), list}, this, changeQuickRedirect, false, 54918, new Class[]{Long.TYPE, List.class}, Void.TYPE);
        } else {
            mFeedItemLists.put(key, list);
        }
    }

    /**
     * Indexes by media id only the items whose type is 3, casting their payload to Media; items of
     * other types are skipped. With clear, the key's old index is emptied first. Without it, an id
     * that is already present is overwritten by the newer item. A null list is ignored.
     * ensureFeedListByKey also creates an empty list for the key, and no event is posted.
     */
    public void storeToMap(long key, List<FeedItem> list, boolean clear) {
        if (PatchProxy.isSupport(new Object[]{new Long(key), list, new Byte(clear ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 54919, new Class[]{Long.TYPE, List.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(key), list, new Byte(clear ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 54919, new Class[]{Long.TYPE, List.class, Boolean.TYPE}, Void.TYPE);
        } else if (list != null) {
            this.ensureFeedListByKey(key);
            if (clear) {
                ((Map) this.mFeedItemMaps.get(key)).clear();
            }

            for (int i = 0; i < list.size(); ++i) {
                FeedItem item = list.get(i);
                // The payload is cast straight to Media, so a type-3 item that carries another
                // class throws ClassCastException.
                if (item.getType() == 3) {
                    Log.d("feedtester", "store Media to Map");
                    Media media = (Media) item.getObject();
                    (this.mFeedItemMaps.get(key)).put(media.getId(), item);
                }
            }

        }
    }

    /**
     * 清空mFeedItemMaps里面对应key的Map
     *
     * @param key
     */
    public void clearMap(long key) {
        // Empties only the id index; the ordered list stays, so deleteFeedItem can no longer find
        // those items. An unknown key does nothing.
        if (PatchProxy.isSupport(new Object[]{new Long(key)}, this, changeQuickRedirect, false, 54920, new Class[]{Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(key)}, this, changeQuickRedirect, false, 54920, new Class[]{Long.TYPE}, Void.TYPE);
        } else if (this.isKeyValidInMap(key)) {
            (this.mFeedItemMaps.get(key)).clear();
        }
    }

    /**
     * Appends a page of items to the key's list, or replaces the list when clear is set, then
     * posts DATA_ADD with a null extra. It does not fill the index, so deleteFeedItem and
     * getFeedItem find these items only after storeToMap or createFeedItem has indexed them.
     */
    public void addFeedItemAndExtra(long key, FeedList feedList, boolean clear) {
        if (PatchProxy.isSupport(new Object[]{new Long(key), feedList, new Byte(clear ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 54921, new Class[]{Long.TYPE, FeedList.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(key), feedList, new Byte(clear ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 54921, new Class[]{Long.TYPE, FeedList.class, Boolean.TYPE}, Void.TYPE);
        } else if (feedList != null && feedList.getFeedItems() != null) {
            this.ensureFeedListByKey(key);
            // Checked before clear, so an empty page never wipes the existing items and sends no
            // event.
            if (feedList.getFeedItems().size() > 0) {
                if (clear) {
                    (this.mFeedItemLists.get(key)).clear();
                }

                (this.mFeedItemLists.get(key)).addAll(feedList.getFeedItems());
                // Start is the list size before the append. With 10 items and 5 appended, start is
                // 10 and count is 5. With clear, start is 0.
                this.dispatchToListener(key, 1, (this.mFeedItemLists.get(key)).size() - feedList.getFeedItems().size(), feedList.getFeedItems().size(), (Object) null);
            }

        }
    }

    //删除数据
    public void deleteFeedItem(long key, long mediaId) {
        // Removes one media id from both structures of a key and posts DATA_DELETE with count 1
        // and the removed item as extra. A key with no index, or an id missing from it, is a
        // no-op.
        if (PatchProxy.isSupport(new Object[]{new Long(key), new Long(mediaId)}, this, changeQuickRedirect, false, 54922, new Class[]{Long.TYPE, Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(key), new Long(mediaId)}, this, changeQuickRedirect, false, 54922, new Class[]{Long.TYPE, Long.TYPE}, Void.TYPE);
        } else if (this.isKeyValidInMap(key)) {
            // Creates an empty list if only the index existed, so the indexOf and remove below
            // never meet a null list.
            this.ensureFeedListByKey(key);
            //只能从Map里面找到
            FeedItem feedItem = (this.mFeedItemMaps.get(key)).get(mediaId);
            if (feedItem != null) {
                // Taken before the removal, so listeners receive the old position. If the item was
                // indexed but never listed, this is -1, and the event is still posted with start
                // -1.
                int index = (this.mFeedItemLists.get(key)).indexOf(feedItem);
                (this.mFeedItemLists.get(key)).remove(feedItem);
                (this.mFeedItemMaps.get(key)).remove(mediaId);
                this.dispatchToListener(key, 3, index, 1, feedItem);
            }
        }
    }

    /**
     * Removes the media id from the index of every key and, where that key has a list, from the
     * list too. Unlike deleteFeedItem, it posts no events, so listeners are not told of the
     * change.
     */
    public void deleteFeedItemsById(long mediaId) {
        if (PatchProxy.isSupport(new Object[]{new Long(mediaId)}, this, changeQuickRedirect, false, 54923, new Class[]{Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(mediaId)}, this, changeQuickRedirect, false, 54923, new Class[]{Long.TYPE}, Void.TYPE);
        } else {
            if (this.mFeedItemMaps != null && !this.mFeedItemMaps.isEmpty()) {
                Iterator iterator = this.mFeedItemMaps.keySet().iterator();

                while (iterator.hasNext()) {
                    long key = (Long) iterator.next();
                    // Every key in mFeedItemMaps maps to a non-null map, because only
                    // ensureFeedMapByKey and resetFeedList put entries there, so this get never
                    // returns null.
                    FeedItem feedItem = (this.mFeedItemMaps.get(key)).get(mediaId);
                    if (feedItem != null) {
                        if (this.mFeedItemLists.containsKey(key)) {
                            (this.mFeedItemLists.get(key)).remove(feedItem);
                        }

                        this.mFeedItemMaps.get(key).remove(mediaId);
                    }
                }
            }

        }
    }

    /**
     * Indexes a single item under the given id without adding it to the ordered list and without
     * notifying anyone. An existing non-null entry for that id wins, so unlike storeToMap this
     * never overwrites. The id is taken as given and is not read from the item.
     */
    public void createFeedItem(long key, long mediaId, FeedItem feedItem) {
        if (PatchProxy.isSupport(new Object[]{new Long(key), new Long(mediaId), feedItem}, this, changeQuickRedirect, false, 54924, new Class[]{Long.TYPE, Long.TYPE, FeedItem.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(key), new Long(mediaId), feedItem}, this, changeQuickRedirect, false, 54924, new Class[]{Long.TYPE, Long.TYPE, FeedItem.class}, Void.TYPE);
        } else {
            if (feedItem == null) {
                return;
            }
            this.ensureFeedMapByKey(key);
            if (!(this.mFeedItemMaps.get(key)).containsKey(mediaId) || this.mFeedItemMaps.get(key).get(mediaId) == null) {
                (this.mFeedItemMaps.get(key)).put(mediaId, feedItem);
            }

        }
    }

    /**
     * Looks only in the id index, so an item added only through addFeedItemAndExtra returns null
     * here.
     */
    public FeedItem getFeedItem(long key, long id) {
        if (PatchProxy.isSupport(new Object[]{new Long(key), new Long(id)}, this, changeQuickRedirect, false, 54925, new Class[]{Long.TYPE, Long.TYPE}, FeedItem.class)) {
            return (FeedItem) PatchProxy.accessDispatch(new Object[]{new Long(key), new Long(id)}, this, changeQuickRedirect, false, 54925, new Class[]{Long.TYPE, Long.TYPE}, FeedItem.class);
        }
        return this.isKeyValidInMap(key) ? (this.mFeedItemMaps.get(key)).get(id) : null;
    }

    /**
     * Returns the stored list itself, so changes the caller makes affect the positions carried by
     * later events. Returns null for a key that was never filled.
     */
    public List<FeedItem> getFeedItemList(long key) {
        if (PatchProxy.isSupport(new Object[]{new Long(key)}, this, changeQuickRedirect, false, 54926, new Class[]{Long.TYPE}, List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[]{new Long(key)}, this, changeQuickRedirect, false, 54926, new Class[]{Long.TYPE}, List.class);

        }
        return this.mFeedItemLists.get(key);
    }

    public Map<Long, List<FeedItem>> getFeedItemLists() {
        return mFeedItemLists;
    }

    public UrlPair getUrlPairByKey(long key) {
        if (PatchProxy.isSupport(new Object[]{new Long(key)}, this, changeQuickRedirect, false, 54927, new Class[]{Long.TYPE}, UrlPair.class)) {
            return (UrlPair) PatchProxy.accessDispatch(new Object[]{new Long(key)}, this, changeQuickRedirect, false, 54927, new Class[]{Long.TYPE}, UrlPair.class);
        } else {
            return this.mUrlPairs.get(key);
        }
    }

    /**
     * Returns -1 both when the key has no list and when the item is missing. indexOf compares with
     * equals and returns the first equal item.
     */
    public int getIndexOfFeedItem(long key, FeedItem feedItem) {
        if (PatchProxy.isSupport(new Object[]{new Long(key), feedItem}, this, changeQuickRedirect, false, 54928, new Class[]{Long.TYPE, FeedItem.class}, Integer.TYPE)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{new Long(key), feedItem}, this, changeQuickRedirect, false, 54928, new Class[]{Long.TYPE, FeedItem.class}, Integer.TYPE);

        }
        return this.mFeedItemLists.get(key) == null ? -1 : this.mFeedItemLists.get(key).indexOf(feedItem);
    }

    /**
     * True only when the key has a non-null id index; the ordered list is not checked.
     */
    private boolean isKeyValidInMap(long key) {
        if (PatchProxy.isSupport(new Object[]{new Long(key)}, this, changeQuickRedirect, false, 54929, new Class[]{Long.TYPE}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{new Long(key)}, this, changeQuickRedirect, false, 54929, new Class[]{Long.TYPE}, Boolean.TYPE)).booleanValue();
        }
        return this.mFeedItemMaps.containsKey(key) && this.mFeedItemMaps.get(key) != null;
    }

    /**
     * Creates any missing list and index for a key, so callers can dereference both get(key)
     * results afterwards. Entries that already exist are kept.
     */
    private void ensureFeedListByKey(long key) {
        if (PatchProxy.isSupport(new Object[]{new Long(key)}, this, changeQuickRedirect, false, 54930, new Class[]{Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(key)}, this, changeQuickRedirect, false, 54930, new Class[]{Long.TYPE}, Void.TYPE);
        } else {
            if (!this.mFeedItemLists.containsKey(key) || this.mFeedItemLists.get(key) == null) {
                ArrayList feedList = new ArrayList();
                this.mFeedItemLists.put(key, feedList);
            }

            this.ensureFeedMapByKey(key);
        }
    }

    private void ensureFeedMapByKey(long key) {
        if (PatchProxy.isSupport(new Object[]{new Long(key)}, this, changeQuickRedirect, false, 54931, new Class[]{Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(key)}, this, changeQuickRedirect, false, 54931, new Class[]{Long.TYPE}, Void.TYPE);
        } else {
            // A key mapped to null is treated as missing and given a fresh map.
            if (!this.mFeedItemMaps.containsKey(key) || this.mFeedItemMaps.get(key) == null) {
                HashMap feedMap = new HashMap();
                this.mFeedItemMaps.put(key, feedMap);
            }

        }
    }

    /**
     * Posts to the main thread instead of calling listeners directly, so callbacks run after the
     * caller has returned. start and count are captured when the event is posted, so a change made
     * before the callback runs can leave them pointing at shifted positions.
     */
    private void dispatchToListener(final long key, final int what, final int start, final int count, final Object extra) {
        if (PatchProxy.isSupport(new Object[]{new Long(key), new Integer(what), new Integer(start), new Integer(count), extra}, this, changeQuickRedirect, false, 54932, new Class[]{Long.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Object.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(key), new Integer(what), new Integer(start), new Integer(count), extra}, this, changeQuickRedirect, false, 54932, new Class[]{Long.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Object.class}, Void.TYPE);
        } else if (this.mListeners != null) {
            this.mUiHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 54935, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 54935, new Class[0], Void.TYPE);
                    } else {
                        // Listeners are looked up when the runnable runs, so one registered after
                        // the post still receives the event, and one removed before it does not.
                        List<FeedDataManager.OnDataChangedListener> listenerList = FeedDataManager.this.mListeners.get(key);
                        if (listenerList == null) {
                            return;
                        }

                        // An indexed loop that reads size() on each pass, so a listener that
                        // unregisters during its callback does not cause a
                        // ConcurrentModificationException.
                        for (int i = 0; i < listenerList.size(); ++i) {
                            FeedDataManager.OnDataChangedListener listener = listenerList.get(i);
                            if (listener != null) {
                                listener.onDataChanged(what, start, count, extra);
                            }
                        }

                    }
                }
            });
        }
    }

    /**
     * Adds a listener for one key, ignoring null and duplicates found by equals. The singleton
     * keeps a strong reference to the listener until unRegisterListener removes it.
     */
    public void registerListener(long key, FeedDataManager.OnDataChangedListener listener) {
        if (PatchProxy.isSupport(new Object[]{new Long(key), listener}, this, changeQuickRedirect, false, 54933, new Class[]{Long.TYPE, FeedDataManager.OnDataChangedListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(key), listener}, this, changeQuickRedirect, false, 54933, new Class[]{Long.TYPE, FeedDataManager.OnDataChangedListener.class}, Void.TYPE);
        } else if (listener != null) {
            List<FeedDataManager.OnDataChangedListener> listenerList = this.mListeners.get(key);
            if (listenerList == null) {
                listenerList = new ArrayList<>();
                this.mListeners.put(key, listenerList);
            }

            if (!listenerList.contains(listener)) {
                listenerList.add(listener);
            }

        }
    }

    /**
     * Removes the first equal entry for the key. The key's list stays in mListeners even when it
     * becomes empty.
     */
    public void unRegisterListener(long key, FeedDataManager.OnDataChangedListener listener) {
        if (PatchProxy.isSupport(new Object[]{new Long(key), listener}, this, changeQuickRedirect, false, 54934, new Class[]{Long.TYPE, FeedDataManager.OnDataChangedListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(key), listener}, this, changeQuickRedirect, false, 54934, new Class[]{Long.TYPE, FeedDataManager.OnDataChangedListener.class}, Void.TYPE);
        } else if (listener != null) {
            List<FeedDataManager.OnDataChangedListener> listenerList = this.mListeners.get(key);
            if (listenerList != null) {
                listenerList.remove(listener);
            }

        }
    }

    /**
     * 数据改变通知 需要刷新视频时调用以上接口
     */
    public interface OnDataChangedListener {
        /**
         * what is one of the DATA_ values. For DATA_ADD, start and count mark the appended range
         * and extra is null. For DATA_DELETE, start is the old index, count is 1 and extra is the
         * removed FeedItem.
         */
        void onDataChanged(int what, int start, int count, Object extra);

    }

    /**
     * 针对需求不同定制数据
     */
    public interface IFeedDataFilter<T> {
        List<T> filterDataFromFeedList(List<FeedItem> feedItemList);

    }

    private static FeedDataManager sInstance;

    /**
     * An inner class rather than a static one, so each instance holds a reference to the
     * FeedDataManager it was created through and can only be built from such an instance.
     */
    public class UrlPair {
        String url;
        long userId;

        public UrlPair(String url, long userid) {
            this.url = url;
            this.userId = userid;
        }

        public String getUrl() {
            return this.url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

    }
}
