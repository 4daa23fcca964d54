/*
 * Holds one menu entry: its identifier key, target schema, display text, an optional right-side
 * description with its color, and a new-tip count. extractFields fills these from one JSON object
 * and says whether the entry may be shown, rejecting entries with an empty key or text and entries
 * whose feature is switched off.
 */
package com.ss.android.mine.menu;

import com.bytedance.common.utility.StringUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.base.app.AppData;
import com.ss.android.polaris.adapter.RedPacketTestHelper;

import org.json.JSONObject;

public class MineItem {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String ATTENTION_LABEL = "mine_attention";
    public static final String INVITE_FRIEND_LABEL = "mine_invite";
    public static final String STRATEGY_LABEL = "mine_strategy";
    public static final String TASK_LABEL = "mine_task";
    public static final String WALLET_LABEL = "mine_wallet";
    public static final String FAVORITE_LABEL = "mine_favorite";
    public static final String MY_EVENTS_LABEL = "mine_events";
    public static final String NOTIFICATION_LABEL = "mine_notification";
    public static final String FEEDBACK_LABEL = "mine_feedback";
    public static final String SETTINGS_LABEL = "mine_settings";
    public String description;
    public String key;
    public String descColor;
    public String schema;
    public String text;
    /**
     * New-tip count, 0 when the JSON omits it; MineMenu.isHasTipNew treats any value above zero as
     * news.
     */
    public int tip_new;

    public MineItem(String key, String schema, String text) {
        this.key = key;
        this.schema = schema;
        this.text = text;
    }

    public MineItem() {
    }

    /**
     * Every field is assigned before any check, so a rejected object still leaves its values in
     * this instance. descColor and description change only when right_data exists, and become
     * empty strings when its keys are missing.
     */
    public boolean extractFields(JSONObject object) {
        if (PatchProxy.isSupport(new Object[]{object}, this, changeQuickRedirect, false, 48834, new Class[]{JSONObject.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{object}, this, changeQuickRedirect, false, 48834, new Class[]{JSONObject.class}, Boolean.TYPE)).booleanValue();
        }
        this.key = object.optString("key", null);
        this.schema = object.optString("url", null);
        this.text = object.optString("name", null);
        JSONObject rightData = object.optJSONObject("right_data");
        if (rightData != null) {
            this.descColor = rightData.optString("color", "");
            this.description = rightData.optString("text", "");
        }
        this.tip_new = object.optInt("tip_new", 0);
        if (StringUtils.isEmpty(this.key) || StringUtils.isEmpty(this.text)) {
            return false;
        }
        // With red packets disabled, the strategy, invite, task and wallet entries are rejected
        // even when the server sends them.
        if (!RedPacketTestHelper.getInstance().isRedPacketEnable()) {
            if (this.key.equals(INVITE_FRIEND_LABEL) || this.key.equals(STRATEGY_LABEL) || this.key.equals(TASK_LABEL) || this.key.equals(WALLET_LABEL)) {
                return false;
            }
        }
        // The events entry also needs the event-remind setting; any other key passes this check.
        if (!AppData.inst().getAppSettings().isEventRemindEnable() && this.key.equals(MY_EVENTS_LABEL)) {
            return false;
        }
        return true;
    }
}
