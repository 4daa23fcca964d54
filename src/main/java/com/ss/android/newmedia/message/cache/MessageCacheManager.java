/*
 * Decides whether a cached push message may still be shown, using server-supplied rules. parse
 * must run first to load the rule list and the default rule. isMatch then reads the message's
 * rule_desc and lets getMatchRule choose the strictest merge of matching rules or fall back to the
 * default. It then compares the message's age, show counts and last show time against that rule.
 * It also writes flags back onto the message: isDel when the message has expired or been shown too
 * often, and isCaneShowLocker when a lock-screen show is still allowed.
 */
package com.ss.android.newmedia.message.cache;

import com.bytedance.common.utility.Logger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.newmedia.message.MessageCacheHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public class MessageCacheManager {
    private static final String TAG = "MessageCacheManager";
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private volatile static MessageCacheManager sMessageCacheManager;
    /**
     * Both rule fields are replaced on each parse and are null until then; isMatch returns false
     * while mDefaultRule is null.
     */
    List<MessageCacheRule> mMessageCacheRules;
    MessageCacheRule mDefaultRule;

    private MessageCacheManager() {
    }

    public static MessageCacheManager getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 50084, new Class[0], MessageCacheManager.class)) {
            return (MessageCacheManager) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 50084, new Class[0], MessageCacheManager.class);
        }
        if (sMessageCacheManager == null) {
            synchronized (MessageCacheManager.class) {
                if (sMessageCacheManager == null) {
                    sMessageCacheManager = new MessageCacheManager();
                }
            }
        }
        return sMessageCacheManager;
    }

    /**
     * Expects an object with a rules array and a default_rule object. A missing rules array yields
     * an empty list, and every message then falls back to the default rule.
     */
    public void parse(JSONObject rule_list) {
        if (PatchProxy.isSupport(new Object[]{rule_list}, this, changeQuickRedirect, false, 50085, new Class[]{JSONObject.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{rule_list}, this, changeQuickRedirect, false, 50085, new Class[]{JSONObject.class}, void.class);
            return;
        }
        mMessageCacheRules = MessageCacheRule.parseList(rule_list.optJSONArray("rules"));
        mDefaultRule = MessageCacheRule.parse(rule_list.optJSONObject("default_rule"));
    }

    public boolean isMatch(MessageCacheHandler.MessageObj messageObj) {
        if (PatchProxy.isSupport(new Object[]{messageObj}, this, changeQuickRedirect, false, 50086, new Class[]{MessageCacheHandler.MessageObj.class}, boolean.class)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{messageObj}, this, changeQuickRedirect, false, 50086, new Class[]{MessageCacheHandler.MessageObj.class}, boolean.class);
        }
        if (mDefaultRule == null) {
            return false;
        }
        try {
            // messageObj.obj holds the message JSON; its extra_str field is itself a JSON string
            // carrying rule_desc. A missing rule_desc makes getMatchRule throw, and the catch
            // below then returns false.
            JSONObject jsonObject = new JSONObject(messageObj.obj);
            JSONObject rule_desc = new JSONObject(jsonObject.optString("extra_str")).optJSONObject("rule_desc");
            MessageCacheRule messageCacheRule = getMatchRule(rule_desc);
            // st is a start time in seconds. Without it the message's receive time is used, and
            // both the expiry window and the lock window are halved.
            boolean has = rule_desc.has("st");
            long st = rule_desc.optLong("st", messageObj.receiverTime);
            Logger.d(TAG, "isMatch: messageObj = " + messageObj);
            Logger.d(TAG, "isMatch: messageCacheRule = " + messageCacheRule);
            // All ages are in seconds. Example: expireTime 3600 with no st gives an 1800 s window,
            // so a message received 2000 s ago is marked isDel and rejected whatever its show
            // count. A show count equal to maxTimes still passes.
            if (((System.currentTimeMillis() / 1000) - st) <= (has ? messageCacheRule.getExpireTime() : messageCacheRule.getExpireTime() / 2)
                    && messageObj.showNotificationTimes <= messageCacheRule.getMaxTimes()) {
                // A message that is still within its lifetime but was shown fewer than interval
                // seconds ago is refused without being deleted, so a later check can accept it.
                if (((System.currentTimeMillis() / 1000) - messageObj.lastShowTime) >= messageCacheRule.getInterval()) {
                    // A lock-screen show is allowed only while the time since the last show is
                    // under lockExpire (halved without st) and the lock count is below
                    // lockMaxTimes; the message is accepted either way.
                    if (((System.currentTimeMillis() / 1000) - messageObj.lastShowTime) < (has ? messageCacheRule.getLockExpire() : messageCacheRule.getLockExpire() / 2) && messageObj.showLockTimes < messageCacheRule.getLockMaxTimes()) {
                        messageObj.isCaneShowLocker = true;
                    }
                    return true;
                }
                return false;
            } else {
                messageObj.isDel = true;
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Turns rule_desc into a key-to-int map, where non-numeric values become 0 through optInt, and
     * collects every rule whose conditions all hold.
     */
    public MessageCacheRule getMatchRule(JSONObject jsonObject) {
        if (PatchProxy.isSupport(new Object[]{jsonObject}, this, changeQuickRedirect, false, 50087, new Class[]{JSONObject.class}, MessageCacheRule.class)) {
            return (MessageCacheRule) PatchProxy.accessDispatch(new Object[]{jsonObject}, this, changeQuickRedirect, false, 50087, new Class[]{JSONObject.class}, MessageCacheRule.class);
        }
        HashMap<String, Integer> hashMap = new HashMap<>();
        Iterator<String> keys = jsonObject.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            hashMap.put(key, jsonObject.optInt(key));
        }
        List<MessageCacheRule> messageCacheRuleList = new ArrayList<>();
        for (int i = 0; i < mMessageCacheRules.size(); i++) {
            if (mMessageCacheRules.get(i).isMatch(hashMap)) {
                messageCacheRuleList.add(mMessageCacheRules.get(i));
            }
        }
        // Several matching rules are merged field by field, keeping the smallest value of each.
        // For example, rules with maxTimes 5 and 3 and interval 1200 and 600 give maxTimes 3 and
        // interval 600. The merged rule carries no conditions.
        if (!messageCacheRuleList.isEmpty()) {

            MessageCacheRule messageCacheRule = new MessageCacheRule();
            int maxTimes = messageCacheRuleList.get(0).getMaxTimes();
            int expireTime = messageCacheRuleList.get(0).getExpireTime();
            int lockMaxTimes = messageCacheRuleList.get(0).getLockMaxTimes();
            int lockExpire = messageCacheRuleList.get(0).getLockExpire();
            int interval = messageCacheRuleList.get(0).getInterval();
            for (int i = 1; i < messageCacheRuleList.size(); i++) {
                if (messageCacheRuleList.get(i).getMaxTimes() < maxTimes) {
                    maxTimes = messageCacheRuleList.get(i).getMaxTimes();
                }
                if (messageCacheRuleList.get(i).getExpireTime() < expireTime) {
                    expireTime = messageCacheRuleList.get(i).getExpireTime();
                }
                if (messageCacheRuleList.get(i).getLockMaxTimes() < lockMaxTimes) {
                    lockMaxTimes = messageCacheRuleList.get(i).getLockMaxTimes();
                }
                if (messageCacheRuleList.get(i).getLockExpire() < lockExpire) {
                    lockExpire = messageCacheRuleList.get(i).getLockExpire();
                }
                if (messageCacheRuleList.get(i).getInterval() < interval) {
                    interval = messageCacheRuleList.get(i).getInterval();
                }
            }
            messageCacheRule.setMaxTimes(maxTimes);
            messageCacheRule.setExpireTime(expireTime);
            messageCacheRule.setLockMaxTimes(lockMaxTimes);
            messageCacheRule.setLockExpire(lockExpire);
            messageCacheRule.setInterval(interval);
            return messageCacheRule;
        }

        // Reached when no rule matched, which includes an empty rule_desc, because
        // MessageCacheRule.isMatch rejects an empty map.
        return mDefaultRule;
    }
}
