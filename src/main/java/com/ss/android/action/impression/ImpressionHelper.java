/*
 * Collects item impressions from list recorders and moves them into the database and into the
 * batched log payload. Recorders are cached per list type and key name. onImpression is the hook
 * given to cached recorders, and it schedules a save on the main looper 25 seconds ahead.
 * trySaveImpression then packs every cached recorder without clearing and writes the result
 * asynchronously. To build a log session batch, the calling thread posts a pack request to the
 * main-looper handler and waits up to 8 seconds on mPackLock for the cleared, packed list. It
 * writes that list to the database, reads the session's rows back and attaches them as JSON under
 * item_impression.
 */
package com.ss.android.action.impression;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.collection.CollectionUtils;
import com.bytedance.common.utility.collection.WeakContainer;
import com.bytedance.common.utility.collection.WeakHandler;
import com.bytedance.frameworks.runtime.decouplingframework.ServiceManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.IGlobalSettingService;
import com.ss.android.action.ActionGlobalSetting;
import com.ss.android.calendar.applog.AppLogNewUtils;
import com.ss.android.db.SSDBHelper;
import com.ss.android.model.ImpressionSaveData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Single shared coordinator reached through getInstance. It is the target for the main-looper
 * messages and also the hook passed to the recorders it caches, so lookups, timed saves and
 * packing all meet in one object.
 */
public class ImpressionHelper implements WeakHandler.IHandler, ImpressionRecorder.ImpressionHook {

    /**
     * Distinct powers of two, so they can be combined with bitwise OR; for example POLICY_GROUP |
     * POLICY_COMMENT is 1 | 4 = 5.
     */
    public final static int POLICY_GROUP = 1;
    public final static int POLICY_SUBJECT = 1 << 1;
    public final static int POLICY_COMMENT = 1 << 2;
    public final static int POLICY_UPDATE = 1 << 3;
    public final static int POLICY_UPDATE_PROFILE = 1 << 4;
    public final static int POLICY_ARTICLE_DETAIL = 1 << 5;
    public final static int POLICY_FORUM_LIST = 1 << 6;

    /**
     * Values carried as list_type by recorders and saved rows. The numbering has gaps and is not
     * in order (23, 27, then 25), so compare against the named constants rather than ranges.
     */
    public static final int IMP_LIST_TYPE_GROUP = 1;
    public static final int IMP_LIST_TYPE_COMMENT = 2;
    public static final int IMP_LIST_TYPE_UPDATE = 3;
    public static final int IMP_LIST_TYPE_ARTICLE_DETAIL = 4;
    public static final int IMP_LIST_TYPE_FORUM_LIST = 5;
    public static final int IMP_LIST_TYPE_TOPIC_FORUM = 6;
    public static final int IMP_LIST_TYPE_TOPIC_POST_COMMENT = 7;
    public static final int IMP_LIST_TYPE_RELATED_VIDEO = 8;
    public static final int IMP_LIST_TYPE_RELATED_READ = 9;
    public static final int IMP_LIST_TYPE_RELATED_ARTICLE_GALLERY = 10;
    public static final int IMP_LIST_TYPE_RELATED_ARTICLE_VIDEO = 11;
    public static final int IMP_LIST_TYPE_RELATED_GALLERY = 12;
    public static final int IMP_LIST_TYPE_CONCERN_LIST = 13;
    public static final int IMP_LIST_TYPE_POST_LIST = 14;
    public static final int IMP_LIST_TYPE_NICE_ANSWER = 15;
    public static final int IMP_LIST_TYPE_NORMAL_ANSWER = 16;
    public static final int IMP_LIST_TYPE_RELATED_QUESTION_ANSWER = 17;
    public static final int IMP_LIST_TYPE_POST_DETAIL = 18;
    public static final int IMP_LIST_TYPE_VIDEO_DETAIL_FOLLOW_RECOMMEND = 23;
    public static final int IMP_LIST_TYPE_COMMENT_DETAIL = 27;
    public static final int IMP_LIST_TYPE_HUOSHAN_VIDEO_TAB = 25;

    /**
     * Item type codes, separate from the IMP_LIST_TYPE values even where the numbers coincide,
     * such as 1 for both group constants.
     */
    public static final int IMP_TYPE_GROUP = 1;
    public static final int IMP_TYPE_AD = 2;
    public static final int IMP_TYPE_COMMENT = 20;
    public static final int IMP_TYPE_UPDATE = 21;
    public static final int IMP_TYPE_ARTICLE_DETAIL = 31;
    public static final int IMP_TYPE_FORUM_LIST = 32;
    public static final int IMP_TYPE_TOPIC_FORUM = 33;
    public static final int IMP_TYPE_TOPIC_POST_COMMENT = 34;
    public static final int IMP_TYPE_TOPIC_AD_MOMO = 35;
    public static final int IMP_TYPE_RELATED_VIDEO = 36;
    public static final int IMP_TYPE_RELATED_ITEM = 37;
    public static final int IMP_TYPE_CONCERN_ITEM = 38;
    public static final int IMP_TYPE_ANSWER_ITEM = 39;
    public static final int IMP_TYPE_VOLCANO_LIVE = 45;
    public static final int IMP_TYPE_NOVEL_ITEM = 46;
    public static final int IMP_TYPE_CHAT_LIVE = 48;
    public static final int IMP_TYPE_U11_ITEM = 49;
    public static final int IMP_TYPE_ARTICLE_DETAIL_FOLLOW_RECOMMEND = 53;
    public static final int IMP_TYPE_UGCVIDEO_VIDEO = 57;

    static final String TAG = "ImpressionHelper";
    /**
     * A recorder whose key_name starts with this prefix is dropped from mImpressionMap by a
     * clearing pack, so the next lookup for that key builds a fresh recorder.
     */
    public static final String PREFIX_SUBJECT = "subject_";
    /**
     * Redirect table read by the PatchProxy.isSupport guard at the top of each guarded method.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Recorder cache keyed by list type, an underscore and key name. Only recorders made by
     * getImpressionRecorder go in here, and only these are packed by packImpression.
     */
    private HashMap<String, ImpressionRecorder> mImpressionMap = new HashMap<>();
    /**
     * Current session base time. trySaveImpression does nothing while it is zero or negative, and
     * saved rows are stamped with it.
     */
    private AtomicLong mSessionId = new AtomicLong();
    private ImpressionObjectProxy mImpressionObjectProxy;
    /**
     * Wall-clock milliseconds of the last timed save or clearing pack. It starts at 0, so the
     * first trySaveImpression after a positive session id is set always saves.
     */
    private long mSaveImpressionTime;
    /**
     * Hand-off slot from the main-thread pack to the waiting batch thread. It is written and read
     * inside synchronized(mPackLock), and the reader nulls it so one packed list is consumed only
     * once.
     */
    private volatile List<ImpressionSaveData> mTmpList;
    /**
     * True while a delayed MSG_SAVE is taken as pending, so onImpression posts only one. It is
     * cleared when a timed save runs or a clearing pack completes.
     */
    private boolean mHasSaveMsg = false;
    /**
     * Created lazily and shared by every disallowed lookup.
     */
    private DummyImpressionRecorder mDummyRecorder;

    /**
     * 处理曝光打包保存所需要等待的状态
     */
    private final AtomicInteger mPackLock = new AtomicInteger();
    /**
     * Bound to the main looper, so handleMsg, and with it every clearing pack and every
     * message-driven save, runs on the main thread whichever thread posts.
     */
    private final Handler mHandler;
    private WeakContainer<OnPackImpressionsCallback> mOnPackImpressionsCallbacks = new WeakContainer<>();

    /**
     * 25 seconds: both the delay before a scheduled MSG_SAVE and the minimum gap between timed
     * saves.
     */
    private static final long SAVE_INTERVAL = 25000;
    private static final int MSG_PACK = 100;
    private static final int MSG_SAVE = 101;

    private static ImpressionHelper sInstance;

    /**
     * Private, so instances come only from getInstance.
     */
    private ImpressionHelper() {
        mHandler = new WeakHandler(Looper.getMainLooper(), this);
    }

    /**
     * Synchronized lazy creation, so concurrent first calls still get one instance.
     */
    public static synchronized ImpressionHelper getInstance() {
        // When the guard reports that this method is redirected, the call goes through
        // accessDispatch and the body below is skipped. Every guarded method in this class follows
        // the same pattern.
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 32885, new Class[0], ImpressionHelper.class)) {
            return (ImpressionHelper) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 32885, new Class[0], ImpressionHelper.class);
        }
        if (null == sInstance) {
            sInstance = new ImpressionHelper();
        }
        return sInstance;
    }

    /**
     * Each registered callback is asked for its own items on every pack, before the cached
     * recorders are packed.
     */
    public void registerOnPackImpressionsCallback(OnPackImpressionsCallback callback) {
        if (PatchProxy.isSupport(new Object[]{callback}, this, changeQuickRedirect, false, 32886, new Class[]{OnPackImpressionsCallback.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{callback}, this, changeQuickRedirect, false, 32886, new Class[]{OnPackImpressionsCallback.class}, Void.TYPE);
            return;
        }
        mOnPackImpressionsCallbacks.add(callback);
    }

    public void unregisterOnPackImpressionsCallback(OnPackImpressionsCallback callback) {
        if (PatchProxy.isSupport(new Object[]{callback}, this, changeQuickRedirect, false, 32887, new Class[]{OnPackImpressionsCallback.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{callback}, this, changeQuickRedirect, false, 32887, new Class[]{OnPackImpressionsCallback.class}, Void.TYPE);
            return;
        }
        mOnPackImpressionsCallbacks.remove(callback);
    }

    public void setImpressionObjectProxy(ImpressionObjectProxy imressionObjectProxy) {
        mImpressionObjectProxy = imressionObjectProxy;
    }

    /**
     * Stamps each item with the current session id, overwriting any session_id it carried, then
     * hands the list to the database for an asynchronous write. Nothing is written when the global
     * setting service is absent or the list is empty.
     */
    public void saveImpressionData(List<ImpressionSaveData> impressionList) {
        if (PatchProxy.isSupport(new Object[]{impressionList}, this, changeQuickRedirect, false, 32888, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{impressionList}, this, changeQuickRedirect, false, 32888, new Class[]{List.class}, Void.TYPE);
            return;
        }
        IGlobalSettingService globalSettingService = ServiceManager.getService(IGlobalSettingService.class);
        if (globalSettingService == null || CollectionUtils.isEmpty(impressionList)) {
            return;
        }

        // Read once, so every item in this call gets the same id even if setSessionId runs at the
        // same time.
        long sessionId = getSessionId();
        for (ImpressionSaveData impressionSaveData : impressionList) {
            impressionSaveData.session_id = sessionId;
        }

        SSDBHelper dbHelper = globalSettingService.getDBHelper(null);
        dbHelper.saveImpressionDataAsync(impressionList);

        if (Logger.debug()) {
            for (ImpressionSaveData in : impressionList) {
                Logger.i(TAG, "save impression:" + in.list_type + " " + in.key_name + " " + in.extraJson + " impression " + in.impression_array);
                sendTestImpression("save_new", in);
            }
        }
    }

    private void sendTestImpression(String event, ImpressionSaveData data) {
        if (PatchProxy.isSupport(new Object[]{event, data}, this, changeQuickRedirect, false, 32889, new Class[]{String.class, ImpressionSaveData.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{event, data}, this, changeQuickRedirect, false, 32889, new Class[]{String.class, ImpressionSaveData.class}, Void.TYPE);
            return;
        }
        if (!Logger.debug()) {
            return;
        }
    }

    private void sendTestImpression(String event, JSONArray data) {
        if (PatchProxy.isSupport(new Object[]{event, data}, this, changeQuickRedirect, false, 32890, new Class[]{String.class, JSONArray.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{event, data}, this, changeQuickRedirect, false, 32890, new Class[]{String.class, JSONArray.class}, Void.TYPE);
            return;
        }
        if (!Logger.debug()) {
            return;
        }
    }

    /**
     * Sends a V3 log event; used below for the per-category feed_group_impression event.
     */
    private void sendEvent3(String tag, JSONObject js) {
        if (PatchProxy.isSupport(new Object[]{tag, js}, this, changeQuickRedirect, false, 32891, new Class[]{String.class, JSONObject.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{tag, js}, this, changeQuickRedirect, false, 32891, new Class[]{String.class, JSONObject.class}, Void.TYPE);
            return;
        }
        AppLogNewUtils.onEventV3(tag, js);
    }

    /**
     * A value above zero enables trySaveImpression. It is also the id stamped by
     * saveImpressionData and packAndClearImpression.
     */
    public void setSessionId(long sessionId) {
        if (PatchProxy.isSupport(new Object[]{new Long(sessionId)}, this, changeQuickRedirect, false, 32892, new Class[]{long.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(sessionId)}, this, changeQuickRedirect, false, 32892, new Class[]{long.class}, Void.TYPE);
            return;
        }
        mSessionId.set(sessionId);
    }

    public long getSessionId() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 32893, new Class[0], Long.TYPE)) {
            return ((Long) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 32893, new Class[0], Long.TYPE)).longValue();
        }
        return mSessionId.get();
    }

    /**
     * Asks the global action setting whether this list type and key may record. Any exception
     * thrown while asking counts as allowed, so a failing settings lookup does not turn recording
     * off.
     */
    private boolean allowRecorder(int list_type, String key_name) {
        if (PatchProxy.isSupport(new Object[]{new Integer(list_type), key_name}, this, changeQuickRedirect, false, 32894, new Class[]{Integer.TYPE, String.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{new Integer(list_type), key_name}, this, changeQuickRedirect, false, 32894, new Class[]{Integer.TYPE, String.class}, Boolean.TYPE)).booleanValue();
        }
        try {
            return ActionGlobalSetting.getIns().getAllowImpressionRecorder(list_type, key_name);
        } catch (Exception e) {
            return true;
        }
    }

    /**
     * Lazily creates the no-op recorder returned when recording is disallowed.
     */
    private IImpressionRecorder getDummyRecorder() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 32895, new Class[0], IImpressionRecorder.class)) {
            return (IImpressionRecorder) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 32895, new Class[0], IImpressionRecorder.class);
        }
        if (mDummyRecorder == null) {
            mDummyRecorder = new DummyImpressionRecorder();
        }
        return mDummyRecorder;
    }

    /**
     * Same as the three-argument form with no extra JSON.
     */
    public IImpressionRecorder newImpressionRecorder(int list_type, String key_name) {
        if (PatchProxy.isSupport(new Object[]{new Integer(list_type), key_name}, this, changeQuickRedirect, false, 32896, new Class[]{Integer.TYPE, String.class}, IImpressionRecorder.class)) {
            return (IImpressionRecorder) PatchProxy.accessDispatch(new Object[]{new Integer(list_type), key_name}, this, changeQuickRedirect, false, 32896, new Class[]{Integer.TYPE, String.class}, IImpressionRecorder.class);
        }
        return newImpressionRecorder(list_type, key_name, null);
    }

    /**
     * Builds a new recorder on each call without caching it, passing null as the hook where cached
     * recorders get this helper. Because it never enters mImpressionMap, timed saves and batch
     * packs skip it, and its data reaches the database only through packAndClearImpression.
     * Disallowed pairs get the shared dummy.
     */
    public IImpressionRecorder newImpressionRecorder(int list_type, String key_name, String extra) {
        if (PatchProxy.isSupport(new Object[]{new Integer(list_type), key_name, extra}, this, changeQuickRedirect, false, 32897, new Class[]{Integer.TYPE, String.class, String.class}, IImpressionRecorder.class)) {
            return (IImpressionRecorder) PatchProxy.accessDispatch(new Object[]{new Integer(list_type), key_name, extra}, this, changeQuickRedirect, false, 32897, new Class[]{Integer.TYPE, String.class, String.class}, IImpressionRecorder.class);
        }
        if (allowRecorder(list_type, key_name)) {
            return new ImpressionRecorder(list_type, key_name, extra, null);
        }
        return getDummyRecorder();
    }

    /**
     * Returns the cached recorder for the pair, creating and caching one on first use. An empty
     * key name yields null rather than a dummy. The permission check runs only when nothing is
     * cached, and a disallowed pair is never cached, so it is checked again on every later call.
     */
    public IImpressionRecorder getImpressionRecorder(int list_type, String key_name) {
        if (PatchProxy.isSupport(new Object[]{new Integer(list_type), key_name}, this, changeQuickRedirect, false, 32898, new Class[]{Integer.TYPE, String.class}, IImpressionRecorder.class)) {
            return (IImpressionRecorder) PatchProxy.accessDispatch(new Object[]{new Integer(list_type), key_name}, this, changeQuickRedirect, false, 32898, new Class[]{Integer.TYPE, String.class}, IImpressionRecorder.class);
        }
        if (StringUtils.isEmpty(key_name)) {
            return null;
        }
        if (mImpressionMap == null) {
            mImpressionMap = new HashMap<>();
        }
        // For example, list type 1 and key "news" give the key "1_news".
        String key = list_type + "_" + key_name;
        ImpressionRecorder recorder = mImpressionMap.get(key);
        if (recorder == null) {
            if (!allowRecorder(list_type, key_name)) {
                return getDummyRecorder();
            }
            recorder = new ImpressionRecorder(list_type, key_name, this);
            mImpressionMap.put(key, recorder);
        }

        return recorder;
    }

    /**
     * Same lookup as the two-argument form. extraJson is used only when the recorder is first
     * created, so a later call for the same list type and key returns the existing recorder with
     * its original extra JSON, even when a different one is passed.
     */
    public IImpressionRecorder getImpressionRecorder(int list_type, String key_name, String extraJson) {
        if (PatchProxy.isSupport(new Object[]{new Integer(list_type), key_name, extraJson}, this, changeQuickRedirect, false, 32899, new Class[]{Integer.TYPE, String.class, String.class}, IImpressionRecorder.class)) {
            return (IImpressionRecorder) PatchProxy.accessDispatch(new Object[]{new Integer(list_type), key_name, extraJson}, this, changeQuickRedirect, false, 32899, new Class[]{Integer.TYPE, String.class, String.class}, IImpressionRecorder.class);
        }
        if (StringUtils.isEmpty(key_name)) {
            return null;
        }
        if (mImpressionMap == null) {
            mImpressionMap = new HashMap<>();
        }
        String key = list_type + "_" + key_name;
        ImpressionRecorder recorder = mImpressionMap.get(key);
        if (recorder == null) {
            if (!allowRecorder(list_type, key_name)) {
                return getDummyRecorder();
            }
            recorder = new ImpressionRecorder(list_type, key_name, extraJson, this);
            mImpressionMap.put(key, recorder);
        }

        return recorder;
    }

    /**
     * Gathers the session's impressions and adds them to data under item_impression. The pack
     * itself runs on the main-looper handler, so this must be called from another thread. On the
     * main thread, MSG_PACK cannot run until the 8-second wait ends, and the recorders' current
     * data is then missing from this batch.
     */
    public void onLogSessionBatchImpression(long mLogSessionBaseTime, String sessionId, JSONObject data, SSDBHelper dbHelper) {
        if (PatchProxy.isSupport(new Object[]{new Long(mLogSessionBaseTime), sessionId, data, dbHelper}, this, changeQuickRedirect, false, 32900, new Class[]{Long.TYPE, String.class, JSONObject.class, SSDBHelper.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(mLogSessionBaseTime), sessionId, data, dbHelper}, this, changeQuickRedirect, false, 32900, new Class[]{Long.TYPE, String.class, JSONObject.class, SSDBHelper.class}, Void.TYPE);
            return;
        }
        // Nothing is added when either argument is null.
        if (data == null || dbHelper == null) {
            return;
        }

        JSONArray impressions = new JSONArray();

        List<ImpressionSaveData> tmpList = null;

        final long start = System.currentTimeMillis();
        // Only the caller that moves mPackLock from 0 to 1 posts MSG_PACK; a caller that finds it
        // at 1 posts nothing and just waits. wait releases the monitor, so handleMsg can enter it
        // to publish the list and notify. notify wakes a single waiter.
        synchronized (mPackLock) {
            if (mPackLock.compareAndSet(0, 1)) {
                Message msg = mHandler.obtainMessage(MSG_PACK);
                msg.obj = mLogSessionBaseTime;
                mHandler.sendMessage(msg);
            }
            try {
                // Waits at most 8000 ms. On timeout or interruption it carries on with whatever
                // mTmpList holds, which may be null.
                mPackLock.wait(8000);
            } catch (Exception e) {
                //
            }
            // Takes the list and empties the slot, so the same pack is not written twice.
            tmpList = mTmpList;
            mTmpList = null;
        }
        final long end = System.currentTimeMillis();
        if (Logger.debug()) {
            Logger.d(TAG, "wait for pack impression take " + (end - start) + " ms");
        }
        if (tmpList != null && !tmpList.isEmpty()) {
            dbHelper.updateImpressionData(tmpList, false, true);
        }

        // The same list object is passed to getAndClearImpressionList and read again afterwards,
        // so a null slot is replaced with an empty list first.
        if (tmpList == null) {
            tmpList = new ArrayList<>();
        }

        dbHelper.getAndClearImpressionList(mLogSessionBaseTime, tmpList);

        if (tmpList != null && !tmpList.isEmpty()) {
            try {
                // A single exception, such as malformed extraJson, ends the whole loop. Entries
                // already added to impressions are still attached to data below.
                for (ImpressionSaveData in : tmpList) {
                    // Entries failing isValid produce neither a batch entry nor a category event.
                    if (!in.isValid()) {
                        continue;
                    }

                    JSONObject jsonImpression = new JSONObject();
                    // With a proxy set, each field goes through onPut between onStart and onEnd,
                    // and the helper itself puts nothing. Here extra is offered before session_id,
                    // while the plain branch below puts it after.
                    if (mImpressionObjectProxy !=  null) {
                        mImpressionObjectProxy.onStart(jsonImpression, in);
                        mImpressionObjectProxy.onPut(jsonImpression, "key_name", in.key_name);
                        mImpressionObjectProxy.onPut(jsonImpression, "list_type", in.list_type);
                        mImpressionObjectProxy.onPut(jsonImpression, "impression", in.impression_array);
                        // extraJson is parsed into a nested object; empty strings are skipped.
                        if (!StringUtils.isEmpty(in.extraJson)) {
                            mImpressionObjectProxy.onPut(jsonImpression, "extra", new JSONObject(in.extraJson));
                        }
                        if (!StringUtils.isEmpty(sessionId)) {
                            mImpressionObjectProxy.onPut(jsonImpression, "session_id", sessionId);
                        }
                        mImpressionObjectProxy.onEnd(jsonImpression, in);
                    } else {
                        jsonImpression.put("key_name", in.key_name);
                        jsonImpression.put("list_type", in.list_type);
                        jsonImpression.put("impression", in.impression_array);
                        if (!StringUtils.isEmpty(sessionId)) {
                            jsonImpression.put("session_id", sessionId);
                        }
                        if (!StringUtils.isEmpty(in.extraJson)) {
                            jsonImpression.put("extra", new JSONObject(in.extraJson));
                        }
                    }

                    impressions.put(jsonImpression);

                    JSONArray tmpArr = new JSONArray();
                    // A key containing no digit also produces a feed_group_impression event
                    // listing each item's id and durations. For example, "news_hot" qualifies
                    // while "u12" does not.
                    if (in != null && in.impression_array != null && isCategoryName(in.key_name)) {
                        for (int i = 0; i < in.impression_array.length(); i++) {
                            JSONObject obj = in.impression_array.getJSONObject(i);
                            JSONObject itemObj = new JSONObject();
                            // Missing fields default to an empty item id and zero durations.
                            // getJSONObject throws if an element is not an object, which ends the
                            // loop through the catch below.
                            itemObj.put("item_id", obj.optString("item_id", ""));
                            itemObj.put("duration", obj.optLong("duration", 0L));
                            itemObj.put("max_duration", obj.optLong("max_duration", 0L));
                            itemObj.put("category_name", in.key_name);
                            tmpArr.put(itemObj);
                        }
                        JSONObject obj = new JSONObject();
                        obj.put("category_name", in.key_name);
                        obj.put("impression", tmpArr);
                        // Equals the number of items; an impression_array of 3 objects gives 3.
                        obj.put("impression_length", tmpArr.length());
                        sendEvent3("feed_group_impression", obj);
                    }
                }
                Logger.d(TAG, "batchImpression: " + impressions.toString());
                sendTestImpression("batch", impressions);
            } catch (Exception e) {
                Logger.w(TAG, "batch impression exception: " + e);
            }
        }

        // item_impression is set only when at least one entry was built; otherwise data is left as
        // it was.
        if (impressions.length() > 0) {
            try {
                data.put("item_impression", impressions);
            } catch (JSONException e) {
            }
        }
    }

    /**
     * Runs on the main thread. MSG_SAVE asks for a timed save, still subject to the 25-second gap;
     * MSG_PACK performs the clearing pack requested by onLogSessionBatchImpression.
     */
    @Override
    public void handleMsg(Message msg) {
        if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 32901, new Class[]{Message.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, 32901, new Class[]{Message.class}, Void.TYPE);
            return;
        }
        switch (msg.what) {
            case MSG_SAVE:
                trySaveImpression();
                break;
            case MSG_PACK:
                // A missing or non-Long obj counts as 0, and for a base time of 0 or less nothing
                // is packed or published.
                long mLogSessionBaseTime = (msg.obj instanceof Long) ? (long) msg.obj : 0;
                if (mLogSessionBaseTime > 0) {
                    List<ImpressionSaveData> tmpList = new ArrayList<>();

                    // Packing happens before entering the lock. Only the hand-off runs under the
                    // monitor, as notify requires: publishing the list, resetting mPackLock to 0
                    // so the next batch can post again, and notify.
                    packImpression(mLogSessionBaseTime, tmpList, true);
                    synchronized (mPackLock) {
                        mTmpList = tmpList;
                        mPackLock.set(0);
                        mPackLock.notify();
                    }

                    // The clearing pack has just emptied the recorders, so the pending timed save
                    // is dropped and the save clock restarts from now.
                    mHandler.removeMessages(MSG_SAVE);

                    mSaveImpressionTime = System.currentTimeMillis();
                    mHasSaveMsg = false;
                }
                break;
        }
    }

    /**
     * Appends to tmpList the items from every registered callback, then one ImpressionSaveData per
     * cached recorder whose packed array is non-empty, stamped with the given base time. With
     * clear set, recorders are asked to clear what they pack. Callback lists are added as
     * returned, without restamping their session ids.
     */
    private void packImpression(final long mLogSessionBaseTime, final List<ImpressionSaveData> tmpList, final boolean clear) {
        if (PatchProxy.isSupport(new Object[]{new Long(mLogSessionBaseTime), tmpList, new Byte(clear ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 32902, new Class[]{Long.TYPE, List.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(mLogSessionBaseTime), tmpList, new Byte(clear ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 32902, new Class[]{Long.TYPE, List.class, Boolean.TYPE}, Void.TYPE);
            return;
        }
        for (OnPackImpressionsCallback callback : mOnPackImpressionsCallbacks) {
            if (callback != null) {
                List<ImpressionSaveData> list = callback.onPackImpressions(mLogSessionBaseTime, clear);
                if (!CollectionUtils.isEmpty(list)) {
                    tmpList.addAll(list);
                }
                if (Logger.debug() && list != null) {
                    for (ImpressionSaveData in : list) {
                        Logger.i(TAG, "pack new: " + in.list_type + " " + in.key_name + " " + in.extraJson + " impression " + in.impression_array);
                        sendTestImpression("pack_new", in);
                    }
                }
            }
        }

        // An empty cache ends the pack after the callbacks have run.
        if (mImpressionMap.isEmpty()) {
            return;
        }
        Iterator<Map.Entry<String, ImpressionRecorder>> iterator = mImpressionMap.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, ImpressionRecorder> entry = iterator.next();
            ImpressionRecorder recorder = entry.getValue();
            if (recorder == null) {
                continue;
            }

            // Uses the recorder's own key_name, not the map key, and skips recorders whose key
            // name is empty.
            String key = recorder.key_name;
            if (StringUtils.isEmpty(key)) {
                continue;
            }
            JSONArray array = recorder.packImpression(clear);
            // Removal goes through the iterator so the ongoing iteration stays valid. The packed
            // array is still saved below: "subject_7" is packed, dropped from the cache, and its
            // data kept.
            if (clear && key.startsWith(PREFIX_SUBJECT)) {
                iterator.remove();
            }

            if (array != null && array.length() > 0) {
                ImpressionSaveData saveData = new ImpressionSaveData();
                saveData.key_name = key;
                saveData.list_type = recorder.list_type;
                saveData.session_id = mLogSessionBaseTime;
                saveData.extraJson = recorder.extraJson;
                saveData.impression_array = array;
                tmpList.add(saveData);
                sendTestImpression("pack_old", saveData);
            }
        }
    }

    /**
     * Non-clearing pack followed by an asynchronous database write, so recorders keep their data.
     * Any exception from the service lookup or the write is ignored.
     */
    private void saveImpression(final long mLogSessionBaseTime) {
        if (PatchProxy.isSupport(new Object[]{new Long(mLogSessionBaseTime)}, this, changeQuickRedirect, false, 32903, new Class[]{Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(mLogSessionBaseTime)}, this, changeQuickRedirect, false, 32903, new Class[]{Long.TYPE}, Void.TYPE);
            return;
        }
        List<ImpressionSaveData> tmpList = new ArrayList<>();

        packImpression(mLogSessionBaseTime, tmpList, false);

        if (!tmpList.isEmpty()) {
            try {
                IGlobalSettingService globalSettingService = ServiceManager.getService(IGlobalSettingService.class);
                if (globalSettingService != null) {
                    SSDBHelper dbHelper = globalSettingService.getDBHelper(null);
                    dbHelper.saveImpressionDataAsync(tmpList);
                }
            } catch (Exception e) {
                //
            }
        }
    }

    /**
     * True only for a non-null key with no ASCII digit. The pattern matches any string containing
     * a digit, and the result is inverted: "news" gives true, "news2" false.
     */
    private boolean isCategoryName(String key_name) {
        if (PatchProxy.isSupport(new Object[]{key_name}, this, changeQuickRedirect, false, 32904, new Class[]{String.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{key_name}, this, changeQuickRedirect, false, 32904, new Class[]{String.class}, Boolean.TYPE)).booleanValue();
        }
        if (key_name == null) {
            return false;
        }
        Pattern pattern = Pattern.compile(".*\\d+.*");
        Matcher matcher = pattern.matcher(key_name);
        boolean b = matcher.matches();
        return !b;
    }

    /**
     * Saves only when a session id above zero is set and at least 25000 ms have passed since the
     * last save. With the last save at 100000, a call at 120000 does nothing (gap 20000), while
     * one at 125000 saves. It can be called directly or by MSG_SAVE.
     */
    public void trySaveImpression() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 32905, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 32905, new Class[0], Void.TYPE);
            return;
        }
        final long mLogSessionBaseTime = mSessionId.get();
        if (mLogSessionBaseTime <= 0) {
            return;
        }
        final long now = System.currentTimeMillis();
        if (now - mSaveImpressionTime >= SAVE_INTERVAL) {
            // 先移除可能的msg，然后直接保存
            mHandler.removeMessages(MSG_SAVE);
            mSaveImpressionTime = now;
            saveImpression(mLogSessionBaseTime);
            mHasSaveMsg = false;
        }
    }

    /**
     * Hook for cached recorders. It posts one MSG_SAVE 25 seconds ahead unless one is already
     * taken as pending, so a burst of impressions yields one scheduled save. The append flag is
     * not used.
     */
    @Override
    public void onImpression(boolean append) {
        if (PatchProxy.isSupport(new Object[]{new Byte(append ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 32906, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(append ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 32906, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        if (!mHasSaveMsg) {
            if (!mHandler.hasMessages(MSG_SAVE)) {
                mHandler.sendEmptyMessageDelayed(MSG_SAVE, SAVE_INTERVAL);
            }
            mHasSaveMsg = true;
        }
    }

    /**
     * Flushes one recorder straight to the database under the given key, stamped with the current
     * session id and the recorder's list type and extra JSON. Dummy recorders and other
     * non-ImpressionRecorder types are ignored, as are an empty key, a missing service and an
     * empty packed array.
     */
    public void packAndClearImpression(IImpressionRecorder impressionRecorder, String key) {
        if (PatchProxy.isSupport(new Object[]{impressionRecorder, key}, this, changeQuickRedirect, false, 32907, new Class[]{IImpressionRecorder.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{impressionRecorder, key}, this, changeQuickRedirect, false, 32907, new Class[]{IImpressionRecorder.class, String.class}, Void.TYPE);
            return;
        }
        if (impressionRecorder == null || StringUtils.isEmpty(key)) {
            return;
        }
        ImpressionRecorder recorder = null;
        if (impressionRecorder instanceof ImpressionRecorder) {
            recorder = (ImpressionRecorder) impressionRecorder;
        }
        if (recorder == null) {
            return;
        }

        final int list_type = recorder.list_type;
        final String extraJson = recorder.extraJson;
        final IGlobalSettingService service = ServiceManager.getService(IGlobalSettingService.class);
        if (service == null) {
            return;
        }

        SSDBHelper dbHelper = service.getDBHelper(null);
        JSONArray array = recorder.packAndClearImpression();

        if (array != null && dbHelper != null) {
            if (array.length() > 0) {
                ImpressionSaveData saveData = new ImpressionSaveData();
                saveData.key_name = key;
                saveData.list_type = list_type;
                saveData.impression_array = array;
                saveData.session_id = getSessionId();
                saveData.extraJson = extraJson;

                List<ImpressionSaveData> tmpList = new ArrayList<>();
                tmpList.add(saveData);
                dbHelper.saveImpressionDataAsync(tmpList);

                if (Logger.debug()) {
                    Logger.d(TAG, list_type + " " + key + " " + extraJson + " impression " + array.toString());
                    sendTestImpression("save_old", saveData);
                }
            }

        }

    }

    /**
     * Lets other sources add items to each pack. The boolean is packImpression's clear flag: true
     * for the batch pack, false for timed saves.
     */
    public interface OnPackImpressionsCallback {
        List<ImpressionSaveData> onPackImpressions(long sessionId, boolean insertNewSessionData);
    }

    /**
     * Shapes each batch JSON entry: onStart, then one onPut per field, then onEnd, all on the
     * object that is then added to the batch. The proxy must put the values itself.
     */
    public interface ImpressionObjectProxy {
        void onStart(JSONObject jsonObject, ImpressionSaveData data);
        void onPut(JSONObject jsonObject, String key, Object value);
        void onEnd(JSONObject jsonObject, ImpressionSaveData data);
    }

    /**
     * No-op recorder: every call is ignored, so disallowed lists record nothing while callers
     * still get a non-null recorder.
     */
    static class DummyImpressionRecorder implements IImpressionRecorder {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void resumeImpression(int type, String key, String extraJson, String groupId, long itemId, String logPb, int offset) {
        }

        @Override
        public void resumeImpression(ImpressionItemHolder holder) {
        }

        @Override
        public void resumeAllImpression(IImpressionAdapter adapter) {
        }

        @Override
        public void pauseImpression(ImpressionItemHolder holder) {
        }

        @Override
        public void pauseAllImpression(IImpressionAdapter adapter) {
        }
    }

}
