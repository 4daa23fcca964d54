/*
 * Describes one display rule for cached push messages. It holds limits on show count, lifetime,
 * lock-screen shows, the lock window and the minimum interval, plus named conditions that decide
 * when the rule applies. parse and parseList build rules from JSON, and isMatch tests a message's
 * key-to-int description against the conditions. The setters let MessageCacheManager assemble one
 * merged rule from several matches.
 */
package com.ss.android.newmedia.message.cache;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class MessageCacheRule {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * The Gson names mirror the keys that parse reads by hand. MessageCacheManager compares
     * expireTime, lockExpire and interval against ages in seconds.
     */
    @SerializedName("max_times")
    private int maxTimes;
    @SerializedName("expire_time")
    private int expireTime;
    @SerializedName("lock_max_times")
    private int lockMaxTimes;
    @SerializedName("lock_expire")
    private int lockExpire;
    @SerializedName("interval")
    private int interval;
    
    /**
     * Maps a description key to the comparison its value must pass; it stays empty in rules built
     * by the no-argument constructor, such as merged rules.
     */
    private HashMap<String, ConditionElement> mConditionElementList;

    public MessageCacheRule() {
        mConditionElementList = new HashMap<>();
    }

    /**
     * Missing limit fields become 0 through optInt. condition is an object whose keys name
     * description fields and whose values are operator objects like {"$lt": 5}; each becomes one
     * ConditionElement under the same key.
     */
    public static MessageCacheRule parse(JSONObject jsonObject){
        if (PatchProxy.isSupport(new Object[]{jsonObject}, null, changeQuickRedirect, true, 50088, new Class[]{JSONObject.class}, MessageCacheRule.class)) {
            return (MessageCacheRule) PatchProxy.accessDispatch(new Object[]{jsonObject}, null, changeQuickRedirect, true, 50088, new Class[]{JSONObject.class}, MessageCacheRule.class);
        }
        MessageCacheRule messageCacheRule = new MessageCacheRule();
        messageCacheRule.maxTimes = jsonObject.optInt("max_times");
        messageCacheRule.expireTime = jsonObject.optInt("expire_time");
        messageCacheRule.lockMaxTimes = jsonObject.optInt("lock_max_times");
        messageCacheRule.lockExpire = jsonObject.optInt("lock_expire");
        messageCacheRule.interval = jsonObject.optInt("interval");
        JSONObject conditionJson = jsonObject.optJSONObject("condition");
        if( conditionJson != null){
            Iterator<String> keys = conditionJson.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                JSONObject conditionItemJson = conditionJson.optJSONObject(key);
                ConditionElement conditionElement =new ConditionElement(conditionItemJson);
                messageCacheRule.mConditionElementList.put(key,conditionElement);
            }
        }
        return messageCacheRule;
    }

    /**
     * A null array gives an empty list rather than null, and each element is built through parse.
     */
    public static List<MessageCacheRule> parseList(JSONArray jsonArray){
        if (PatchProxy.isSupport(new Object[]{jsonArray}, null, changeQuickRedirect, true, 50089, new Class[]{JSONArray.class}, List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[]{jsonArray}, null, changeQuickRedirect, true, 50089, new Class[]{JSONArray.class}, List.class);
        }
        List<MessageCacheRule> list = new ArrayList<MessageCacheRule>();
        if(jsonArray != null){
            for (int i = 0; i < jsonArray.length(); i++) {
                list.add(parse(jsonArray.optJSONObject(i)));
            }
        }
        return list;
    }

    /**
     * Every condition must hold, and a key missing from the map fails the rule. A null or empty
     * map never matches, while a rule with no conditions matches any non-empty map. Example: the
     * condition level $ge 2 and the map {level: 3, type: 1} match, because keys without a
     * condition are ignored.
     */
    public boolean isMatch(HashMap<String,Integer> hashMap){
        if (PatchProxy.isSupport(new Object[]{hashMap}, this, changeQuickRedirect, false, 50090, new Class[]{HashMap.class}, boolean.class)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{hashMap}, this, changeQuickRedirect, false, 50090, new Class[]{HashMap.class}, boolean.class);
        }
        if(hashMap == null||hashMap.isEmpty()){
            return false;
        }

        for (Map.Entry<String, ConditionElement> entry : mConditionElementList.entrySet()) {
            if(entry == null){
                continue;
            }
            String key = entry.getKey();
            ConditionElement elementValue = entry.getValue();
            if (!hashMap.containsKey(key) || !elementValue.isMath(hashMap.get(key))) {
                return false;
            }
        }
        return true;
    }

    public int getMaxTimes() {
        return maxTimes;
    }

    public void setMaxTimes(int maxTimes) {
        this.maxTimes = maxTimes;
    }

    public int getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(int expireTime) {
        this.expireTime = expireTime;
    }

    public int getLockMaxTimes() {
        return lockMaxTimes;
    }

    public void setLockMaxTimes(int lockMaxTimes) {
        this.lockMaxTimes = lockMaxTimes;
    }

    public int getLockExpire() {
        return lockExpire;
    }

    public void setLockExpire(int lockExpire) {
        this.lockExpire = lockExpire;
    }

    public int getInterval() {
        return interval;
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }


    /**
     * Printed by MessageCacheManager's debug logging of the chosen rule.
     */
    @Override
    public String toString() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 50091, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 50091, new Class[0], String.class);
        }
        return "MessageCacheRule{" +
                "maxTimes=" + maxTimes +
                ", expireTime=" + expireTime +
                ", lockMaxTimes=" + lockMaxTimes +
                ", lockExpire=" + lockExpire +
                ", interval=" + interval +
                ", mConditionElementList=" + mConditionElementList +
                '}';
    }
}
