/*
 * Keeps a small, persisted cache of type-1 pass-through push messages that are not marked strong,
 * keyed by message id, so they can be shown later when the screen turns on. One process-wide
 * instance loads the cache from a JSON array in SharedPreferences when constructed and again in
 * parse, which also applies server settings and arms a check alarm. addCache and onMessageDelete
 * change the in-memory LimitCountCache and then rewrite the whole stored array through saveData,
 * while getCachedMessageObj hands out a snapshot. When the feature flag is off, addCache,
 * getCachedMessageObj and onMessageDelete clear the in-memory cache without rewriting the stored
 * list.
 */
package com.ss.android.newmedia.message.cache;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.bytedance.common.util.KitKatV19Compat;
import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.ss.android.newmedia.MediaAppData;
import com.ss.android.newmedia.message.LimitCountCache;
import com.ss.android.newmedia.message.MessageCacheHandler;
import com.ss.android.newmedia.message.MessageEntity;
import com.ss.android.newmedia.message.cache.AlarmManagerScheduleService;
import com.ss.android.newmedia.message.window.PopWindowMessageCache;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ScreenOnShowPushCacheManager {
    private static final String SCREEN_ON_SHOW_PUSH_CACHE_LIST = "Screen_On_Show_Push_Cache_list";
    private static final String TAG = "ScreenOnShowPushCacheMa";
    private static final String IS_CAN_RECEIVER_SCREEN_ON_BROADCAST = "is_can_receiver_screen_on_broadcast";
    private static volatile ScreenOnShowPushCacheManager inst;
    /**
     * Capacity 10 here, but the constructor and parse both replace it with one sized by
     * mCacheSize.
     */
    private LimitCountCache<Integer, MessageCacheHandler.MessageObj> mCache = new LimitCountCache<>(10);
    private Context mContext;
    public boolean mIsScreenOnShowPushCacheEnable = true;
    /**
     * Read only when the cache is rebuilt, so a new size from parse applies to the cache built
     * right after it.
     */
    private int mCacheSize = 10;
    //定期去检测，屏幕点亮与熄灭的时候是否有广播
    private int mCheckScreenIntervalSecond = 1200;
    /**
     * Zero or less turns frequency control off, per isFrequencyControl.
     */
    private int mFrequencyControlTimeSecond = 60;
    private int requestCode = 0;

    private boolean mIsSilentShowPush = true;

    /**
     * Holds the application context, since the singleton lives as long as the process.
     */
    private ScreenOnShowPushCacheManager(Context context) {
        mContext = context.getApplicationContext();
        mCache = new LimitCountCache<>(mCacheSize);
        loadData();
    }

    /**
     * Double-checked locking on a volatile field; only the first caller's context is used, and
     * later contexts are ignored.
     */
    public static ScreenOnShowPushCacheManager inst(Context context) {
        if (inst == null) {
            synchronized (ScreenOnShowPushCacheManager.class) {
                if (inst == null) {
                    inst = new ScreenOnShowPushCacheManager(context);
                }
            }
        }
        return inst;
    }

    /**
     * A null object keeps the current settings but still rebuilds the cache, reloads it and
     * reschedules. The order matters: the cache must be recreated at the new size before loadData
     * fills it, and scheduleCheckScreen reads the enable flag and interval set just above.
     */
    public void parse(JSONObject jsonObject) {
        Logger.d(TAG, "ScreenOnShowPushCacheMa parse: jsonObject =" + jsonObject);
        if (jsonObject != null) {
            // Any value above 0 enables the feature, so 0 or a negative number disables it.
            mIsScreenOnShowPushCacheEnable = jsonObject.optInt("is_screen_on_show_push_cache_enable", 1) > 0;
            mCacheSize = jsonObject.optInt("screen_on_show_push_cache_size", 10);
            mCheckScreenIntervalSecond = jsonObject.optInt("check_screen_interval_second", 1200);
            mFrequencyControlTimeSecond = jsonObject.optInt("frequency_control_time_second", 60);//默认一分钟控频
            mIsSilentShowPush = jsonObject.optInt("is_silent_show_push", 1) > 0;
        }
        mCache = new LimitCountCache<>(mCacheSize);
        loadData();
        scheduleCheckScreen();
    }

    public boolean isScheduleCheckScreen() {
        // Strictly greater than 60: the default of 1200 schedules checks, but 60 does not.
        return mIsScreenOnShowPushCacheEnable && mCheckScreenIntervalSecond > 60;
    }

    /**
     * Filters in order: a disabled feature, a type other than 1, an empty payload, a strong rule,
     * an id of 0 or less, and a pass_through of 0 or less. A missing pass_through counts as 1 and
     * is kept. Parse errors are printed and swallowed.
     */
    public void addCache(int type, String messageJson, int from, String extra) {
        if (!mIsScreenOnShowPushCacheEnable) {
            mCache.evictAll();
            return;
        }
        if (type != 1) {
            return;
        }
        if (StringUtils.isEmpty(messageJson)) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(messageJson);
            MessageEntity entity = new MessageEntity(jsonObject);
            if (entity.extraStrData.ruleDesc.isStrong) {
                return;
            }

            Logger.d(TAG, "addCache() called with: type = [" + type + "], messageJson = [" + messageJson + "], from = [" + from + "], extra = [" + extra + "]");
            int id = jsonObject.optInt("id", 0);
            if (id <= 0) {
                return;
            }
            if (jsonObject.optInt("pass_through", 1) <= 0) {
                return;
            }
            MessageCacheHandler.MessageObj messageObj = new MessageCacheHandler.MessageObj();
            messageObj.id = id;
            messageObj.type = type;
            messageObj.obj = messageJson;
            messageObj.from = from;
            messageObj.extra = extra;
            // Seconds since the epoch, not milliseconds.
            messageObj.receiverTime = System.currentTimeMillis() / 1000L;
            mCache.put(id, messageObj);
            // Each accepted message rewrites the full stored list.
            saveData();
        } catch (Throwable ignored) {
            ignored.printStackTrace();
        }
    }

    /**
     * Always returns a new list, which is empty when the feature is off, the cache is empty or the
     * snapshot fails.
     */
    public List<MessageCacheHandler.MessageObj> getCachedMessageObj() {
        List<MessageCacheHandler.MessageObj> list = new LinkedList<>();
        if (!mIsScreenOnShowPushCacheEnable) {
            mCache.evictAll();
            return list;
        }
        try {
            Map<Integer, MessageCacheHandler.MessageObj> map = mCache.snapshot();
            if (map == null || map.isEmpty()) {
                return list;
            }
            for (Map.Entry<Integer, MessageCacheHandler.MessageObj> entry : map.entrySet()) {
                if (entry == null) {
                    continue;
                }
                MessageCacheHandler.MessageObj messageObj = entry.getValue();
                list.add(entry.getValue());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Logger.d(TAG, "getCachedMessageObj list = " + list);
        return list;
    }

    /**
     * Ids of 0 or less are ignored. The removal is persisted and then forwarded to
     * PopWindowMessageCache, so the pop-window cache drops the same id.
     */
    public void onMessageDelete(int id) {
        if (!mIsScreenOnShowPushCacheEnable) {
            mCache.evictAll();
            return;
        }
        if (id <= 0) {
            return;
        }
        mCache.remove(id);
        saveData();
        Log.d(TAG, "onMessageDelete() called with: id = [" + id + "]");
        PopWindowMessageCache.inst(mContext).onMessageDelete(id);
    }

    /**
     * Reads the in-memory cache directly, with no enable-flag check and no reload.
     */
    MessageCacheHandler.MessageObj getMessageObj(int id) {
        return mCache.get(id);
    }

    /**
     * An empty stored string returns early and leaves the current contents. The JSONArray is built
     * before evictAll, so a malformed string throws first and also keeps the current contents.
     */
    public void loadData() {
        try {
            String messageCacheListStr = getCachePushSp().getString(SCREEN_ON_SHOW_PUSH_CACHE_LIST, "");
            if (StringUtils.isEmpty(messageCacheListStr)) {
                return;
            }
            if (messageCacheListStr != null) {
                Logger.d(TAG, "load messageCacheListStr = " + messageCacheListStr);
            }
            JSONArray jsonArray = new JSONArray(messageCacheListStr);
            mCache.evictAll();
            int length = jsonArray.length();
            for (int i = 0; i < length; i++) {
                JSONObject jsonObject = jsonArray.optJSONObject(i);
                MessageCacheHandler.MessageObj messageObj = new MessageCacheHandler.MessageObj();
                messageObj.parseJson(jsonObject);
                mCache.put(messageObj.id, messageObj);
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * Writes even when the snapshot is empty, storing an empty array, so removals that empty the
     * cache are persisted. apply() writes asynchronously.
     */
    public void saveData() {
        try {
            JSONArray jsonArray = new JSONArray();
            Map<Integer, MessageCacheHandler.MessageObj> map = mCache.snapshot();
            if (map != null && !map.isEmpty()) {
                for (Map.Entry<Integer, MessageCacheHandler.MessageObj> entry : map.entrySet()) {
                    if (entry == null) {
                        continue;
                    }
                    MessageCacheHandler.MessageObj messageObj = entry.getValue();
                    jsonArray.put(messageObj.toJson());
                }
            }
            String messageCacheListStr = jsonArray.toString();
            SharedPreferences.Editor editor = getCachePushSp().edit();
            editor.putString(SCREEN_ON_SHOW_PUSH_CACHE_LIST, messageCacheListStr);
            editor.apply();
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    public void scheduleCheckScreen() {
        try {
            // Checks through the singleton, which is this same object once it exists.
            if (!ScreenOnShowPushCacheManager.inst(mContext).isScheduleCheckScreen()) {
                return;
            }
            // If screen broadcasts are known to arrive, no polling alarm is needed.
            if (isCanReceiverScreenBoardcast()) {
                return;
            }
            Logger.d(TAG, "scheduleCheckScreen: ");
            AlarmManager am = (AlarmManager) mContext.getApplicationContext().getSystemService(Context.ALARM_SERVICE);
            Intent intent = new Intent(mContext, AlarmManagerScheduleService.class);
            intent.setAction(AlarmManagerScheduleService.ACTION_CHECK_SCREEN);
            if (requestCode >= Integer.MAX_VALUE) {
                requestCode = 0;
            }
            // A fixed intent and requestCode give the same PendingIntent each time, so a new call
            // replaces the earlier alarm instead of adding one.
            PendingIntent pi = PendingIntent.getService(mContext, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            // Example: the default of 1200 seconds fires a wakeup alarm 1,200,000 ms from now.
            KitKatV19Compat.setAlarmTime(am, AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + mCheckScreenIntervalSecond * 1000, pi);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * Stored in MediaAppData's preferences, not the push cache file. It defaults to false, so
     * alarms are scheduled until something sets it to true.
     */
    public boolean isCanReceiverScreenBoardcast() {
        return MediaAppData.inst().getSharedPreferences(mContext).getBoolean(IS_CAN_RECEIVER_SCREEN_ON_BROADCAST, false);
    }

    public void setCanReceiverScreenBoardcast(boolean canReceive) {
        MediaAppData.inst().getSharedPreferences(mContext).edit().putBoolean(IS_CAN_RECEIVER_SCREEN_ON_BROADCAST, canReceive).apply();
    }

    public boolean isFrequencyControl() {
        return mFrequencyControlTimeSecond > 0;
    }

    public int getFrequencyControlTimeSecond() {
        return mFrequencyControlTimeSecond;
    }

    public boolean isScreenOnShowPushCacheEnable() {
        return mIsScreenOnShowPushCacheEnable;
    }

    public boolean isSilentShowPush() {
        return mIsSilentShowPush;
    }

    /**
     * The multi-process file that holds the cached list, shared with other processes of the app.
     */
    public SharedPreferences getCachePushSp() {
        return mContext.getSharedPreferences("push_multi_process_config", Context.MODE_MULTI_PROCESS);
    }
}
