/*
 * Holds a template id and an integer action for a user subscription, and turns them into JSON with
 * the keys tpl_id and action, or into a readable string.
 */
package com.bytedance.bdp;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.tt.miniapphost.AppBrandLogger;

import org.json.JSONException;
import org.json.JSONObject;

public class UserSubscription {
    public static ChangeQuickRedirect changeQuickRedirect;
    private int action;
    private String tplId;

    public UserSubscription() {
    }

    public UserSubscription(String tplId2, int action2) {
        this.tplId = tplId2;
        this.action = action2;
    }

    public String getTplId() {
        return this.tplId;
    }

    public boolean isSubscribed() {
        // Only action 2 counts as subscribed; for example, 3 gives false here but true from
        // isSettled.
        return this.action == 2;
    }

    public boolean isSettled() {
        // Actions 2 and 3 both count as settled; any other value, including the default 0 from the
        // no-argument constructor, gives false.
        return this.action == 2 || this.action == 3;
    }

    public JSONObject toJson() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8224, new Class[0], JSONObject.class)) {
            return (JSONObject) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8224, new Class[0], JSONObject.class);
        }
        JSONObject obj = new JSONObject();
        try {
            // A JSONException is only logged, so a partly filled object may be returned instead of
            // an error.
            obj.put("tpl_id", this.tplId);
            obj.put("action", this.action);
        } catch (JSONException e) {
            AppBrandLogger.e("UserSubscribeAuthAction", "", e);
        }
        return obj;
    }

    @Override
    public String toString() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8223, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8223, new Class[0], String.class);
        }
        return "UserSubscription{tpl_id=" + this.tplId + ", action=" + this.action + '}';
    }
}
