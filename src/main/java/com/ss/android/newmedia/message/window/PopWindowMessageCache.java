/*
 * Keeps a bounded cache of pop-window push messages keyed by message id and stores it as a JSON
 * array under one multi-process shared-preference key. The singleton loads the saved list when it
 * is first built. addCache and onMessageDelete change the in-memory LimitCountCache and then
 * rewrite the whole stored list through saveData, while the lookup methods read the same cache.
 * When PushWindowManager says caching is off, addCache, getCachedMessageObjList and
 * onMessageDelete empty the cache instead of using it.
 */
package com.ss.android.newmedia.message.window;

import android.content.Context;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.common.util.MultiProcessSharedProvider;
import com.ss.android.newmedia.message.LimitCountCache;
import com.ss.android.newmedia.message.MessageCacheHandler;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class PopWindowMessageCache {
    private static final String TAG = "PopWindowMessageCache";
    public static ChangeQuickRedirect changeQuickRedirect;
    private static PopWindowMessageCache sInstance;

    private Context mContext;
    /**
     * The capacity of 2 set here is replaced in the constructor, so the size from
     * PushWindowManager is the one that applies.
     */
    private LimitCountCache<Integer, MessageCacheHandler.MessageObj> mCache = new LimitCountCache<>(2);

    private PopWindowMessageCache(Context context) {
        mContext = context.getApplicationContext();
        // The size is read only here, so a later change to PushWindowManager's cache size does not
        // resize an existing instance.
        mCache = new LimitCountCache<>(PushWindowManager.getInstance(context).getCacheSize());
        // This must come after the cache is rebuilt, or the loaded entries would go into the
        // capacity-2 cache that was just discarded.
        loadData();
    }

    public static PopWindowMessageCache inst(Context context) {
        // If a PatchProxy dispatch is registered for this method, it supplies the result and the
        // body below is skipped; the same guard opens every method here.
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 50207, new Class[]{Context.class}, PopWindowMessageCache.class)) {
            return (PopWindowMessageCache) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 50207, new Class[]{Context.class}, PopWindowMessageCache.class);
        }
        // Double-checked creation under the class lock: once the instance exists, the context
        // passed on later calls is ignored.
        if (sInstance == null) {
            synchronized (PopWindowMessageCache.class) {
                if (sInstance == null) {
                    sInstance = new PopWindowMessageCache(context);
                }
            }
        }
        return sInstance;
    }

    public void addCache(int type, String obj, int from, String extra) {
        if (PatchProxy.isSupport(new Object[]{new Integer(type), obj, new Integer(from), extra}, this, changeQuickRedirect, false, 50208, new Class[]{int.class, String.class, int.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(type), obj, new Integer(from), extra}, this, changeQuickRedirect, false, 50208, new Class[]{int.class, String.class, int.class, String.class}, Void.TYPE);
            return;
        } else if (!PushWindowManager.getInstance(mContext).isCacheMessage()) {
            mCache.evictAll();
            return;
        } else {
            // Only type 1 is handled, so messages of any other type are dropped without touching
            // the cache or storage.
            switch (type) {
                case 1:
                    if (StringUtils.isEmpty(obj)) {
                        return;
                    } else {
                        try {
                            JSONObject localObj = new JSONObject(obj);
                            // A missing or non-numeric id defaults to 0 and is rejected along with
                            // negative ids; for example {"id":0} returns here.
                            int id = localObj.optInt("id", 0);
                            if (id <= 0) {
                                return;
                            }
                            // pass_through defaults to 1, so a message without the field is still
                            // cached; only an explicit 0 or negative value keeps it out.
                            int passThrough = localObj.optInt("pass_through", 1);
                            if (passThrough <= 0) { //pass_through 不大于 0 的消息不进入缓存
                                return;
                            }

                            MessageCacheHandler.MessageObj messageObj = new MessageCacheHandler.MessageObj();
                            messageObj.id = id;
                            messageObj.type = type;
                            messageObj.obj = obj;
                            messageObj.from = from;
                            messageObj.extra = extra;
                            // receiverTime is in seconds, not milliseconds.
                            messageObj.receiverTime = System.currentTimeMillis() / 1000;

                            // Putting an id that is already cached replaces the earlier message
                            // for that id.
                            mCache.put(id, messageObj);
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                        // This sits after the try block, so the stored list is rewritten from the
                        // current snapshot even when the JSON could not be parsed.
                        saveData();
                    }
                    break;
            }
        }
    }

    /**
     * Returns a new LinkedList in the order the snapshot iterates; the list is empty when caching
     * is off or nothing is cached.
     */
    public List<MessageCacheHandler.MessageObj> getCachedMessageObjList() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 50209, new Class[0], List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 50209, new Class[0], List.class);
        }
        List<MessageCacheHandler.MessageObj> msgObjList = new LinkedList<>();
        if (!PushWindowManager.getInstance(mContext).isCacheMessage()) {
            mCache.evictAll();
            return msgObjList;
        }
        Map<Integer, MessageCacheHandler.MessageObj> snapShotMap = mCache.snapshot();
        if (snapShotMap == null || snapShotMap.isEmpty()) {
            return msgObjList;
        }
        for (Map.Entry<Integer, MessageCacheHandler.MessageObj> entry : snapShotMap.entrySet()) {
            if (entry == null) {
                continue;
            }
            msgObjList.add(entry.getValue());
        }
        return msgObjList;
    }

    public MessageCacheHandler.MessageObj getMessageObj(int id) {
        if (PatchProxy.isSupport(new Object[]{new Integer(id)}, this, changeQuickRedirect, false, 50210, new Class[]{Integer.TYPE}, MessageCacheHandler.MessageObj.class)) {
            return (MessageCacheHandler.MessageObj) PatchProxy.accessDispatch(new Object[]{new Integer(id)}, this, changeQuickRedirect, false, 50210, new Class[]{Integer.TYPE}, MessageCacheHandler.MessageObj.class);
        }
        // Returns null for an unknown id, and unlike the other readers it does not check whether
        // caching is enabled.
        return mCache.get(id);
    }

    /**
     * Each array element is turned into a MessageObj with parseJson and stored under its parsed
     * id; if any element throws, the loop stops and the entries already added stay in the cache.
     */
    public void loadData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 50211, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 50211, new Class[0], Void.TYPE);
            return;
        }
        try {
            String messageCacheListStr = MultiProcessSharedProvider.getMultiprocessShared(mContext).getString("pop_window_message_cache_list", "");
            // A missing key yields "", which leaves the cache empty without trying to parse.
            if (StringUtils.isEmpty(messageCacheListStr)) {
                return;
            }
            Logger.d("MessageHandler", "load messageCacheListStr = " + messageCacheListStr);
            JSONArray arrays = new JSONArray(messageCacheListStr);
            for (int i = 0, length = arrays.length(); i < length; i++) {
                JSONObject item = arrays.optJSONObject(i);
                MessageCacheHandler.MessageObj messageObj = new MessageCacheHandler.MessageObj();
                messageObj.parseJson(item);
                mCache.put(messageObj.id, messageObj);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Overwrites the stored key with the full current snapshot instead of applying a change; an
     * empty cache is written as "[]".
     */
    public void saveData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 50212, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 50212, new Class[0], Void.TYPE);
            return;
        }
        try {
            JSONArray arrays = new JSONArray();
            Map<Integer, MessageCacheHandler.MessageObj> snapShotMap = mCache.snapshot();
            if (snapShotMap != null && !snapShotMap.isEmpty()) {
                for (Map.Entry<Integer, MessageCacheHandler.MessageObj> entry : snapShotMap.entrySet()) {
                    if (entry == null) {
                        continue;
                    }
                    arrays.put(entry.getValue().toJson());
                }
            }
            String messageCacheListStr = arrays.toString();
            Logger.d("MessageHandler", "System save messageCacheListStr = " + messageCacheListStr);
            MultiProcessSharedProvider.Editor editor = MultiProcessSharedProvider.edit(mContext);
            // The key must stay the same as the one loadData reads, or saved messages would not
            // come back on the next start.
            editor.putString("pop_window_message_cache_list", messageCacheListStr);
            editor.commit();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public boolean contains(int id) {
        if (PatchProxy.isSupport(new Object[]{new Integer(id)}, this, changeQuickRedirect, false, 50213, new Class[]{Integer.TYPE}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{new Integer(id)}, this, changeQuickRedirect, false, 50213, new Class[]{Integer.TYPE}, Boolean.TYPE)).booleanValue();
        }
        // An id counts as present only if get returns a non-null message.
        return mCache.get(id) == null ? false : true;
    }

    public void onMessageDelete(int id) {
        if (PatchProxy.isSupport(new Object[]{new Integer(id)}, this, changeQuickRedirect, false, 50214, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(id)}, this, changeQuickRedirect, false, 50214, new Class[]{Integer.TYPE}, Void.TYPE);
        } else if (!PushWindowManager.getInstance(mContext).isCacheMessage()) {
            mCache.evictAll();
        } else if (id > 0) {
            mCache.remove(id);
            saveData();
        }
    }
}
