/*
 * Sends one ItemActionV3 to the batch action endpoint on a worker thread and reports the outcome
 * to a Handler. run calls sendActionV3, which turns the item into a one-element JSON array, and
 * doSendActionsV3 then wraps it, posts it and interprets the reply. Success or failure reaches the
 * handler as message 1005 or 1006 carrying the item, while invalid items and JSON build errors
 * send no message at all.
 */
package com.ss.android.action;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.bytedance.common.utility.Logger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.account.SpipeData;
import com.ss.android.common.AbsApiThread;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.model.ItemActionV3;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActionThreadV3 extends AbsApiThread {
    private static final String CONTENT_TYPE = "application/json; charset=utf-8";
    private static final String TAG = "ActionThreadV3";
    public static ChangeQuickRedirect changeQuickRedirect;
    private Context context;
    private final Handler handler;
    private ItemActionV3 item;

    public ActionThreadV3(Context context, Handler handler, ItemActionV3 item) {
        super("ActionThreadV3");
        // Keeps the application context so the thread does not hold a reference to an Activity.
        this.context = context.getApplicationContext();
        this.handler = handler;
        this.item = item;
    }

    public void run() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 32816, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 32816, new Class[0], Void.TYPE);
            return;
        }
        Logger.i(TAG, "start ActionThreadV3");
        sendActionV3(this.item);
        Logger.i(TAG, "stop ActionThreadV3");
    }

    private void sendActionV3(ItemActionV3 item) {
        if (PatchProxy.isSupport(new Object[]{item}, this, changeQuickRedirect, false, 32817, new Class[]{ItemActionV3.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{item}, this, changeQuickRedirect, false, 32817, new Class[]{ItemActionV3.class}, Void.TYPE);
            return;
        }
        // Null or invalid items are dropped with no handler message.
        if (item != null && item.isValid()) {
            JSONArray items = new JSONArray();
            try {
                JSONObject object = new JSONObject();
                object.put("action", item.action);
                object.put("type", item.type);
                object.put("id", item.id_info.mGroupId);
                object.put("item_id", item.id_info.mItemId);
                object.put("aggr_type", item.id_info.mAggrType);
                // Integer division by 1000 turns milliseconds into whole seconds, for example
                // 12345678 becomes 12345.
                object.put("timestamp", item.timestamp / 1000);
                if (item.isActionDislike()) {
                    object.put("filter_words", item.filterWords);
                }
                if (item.isTargetCell()) {
                    object.put("extra", item.cellExtra);
                }
                // Type 3 items also carry the ad id and an ad_extra object holding the click flag
                // and log extra.
                if (item.type == 3) {
                    object.put("ad_id", item.ad_id);
                    JSONObject ad_extra = new JSONObject();
                    ad_extra.put("clicked", item.clicked);
                    ad_extra.put("log_extra", item.log_extra);
                    object.put("ad_extra", ad_extra);
                }
                items.put(object);
                // 1005 reports success and 1006 failure; the handler receives the original item as
                // the message object.
                int msgWhat = doSendActionsV3(items) ? 1005 : 1006;
                if (this.handler != null) {
                    Message msg = this.handler.obtainMessage(msgWhat, item);
                    this.handler.sendMessage(msg);
                }
            } catch (JSONException e) {
                Logger.e(TAG, "exception in sendActionV3 : " + e.toString());
            }
        }
    }

    private boolean doSendActionsV3(JSONArray items) {
        if (PatchProxy.isSupport(new Object[]{items}, this, changeQuickRedirect, false, 32818, new Class[]{JSONArray.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{items}, this, changeQuickRedirect, false, 32818, new Class[]{JSONArray.class}, Boolean.TYPE)).booleanValue();
        } else if (this.context == null || !NetworkUtils.isNetworkAvailable(this.context) || items == null || items.length() <= 0) {
            return false;
        } else {
            String postResult;
            JSONObject actionObject = new JSONObject();
            try {
                // The request body is {"actions": [...]}, encoded as UTF-8 and gzip-compressed
                // before being posted as JSON.
                actionObject.put("actions", items);
                postResult = NetworkUtils.executePost(-1, SpipeData.BATCH_ACTION_URL_V3, actionObject.toString().getBytes("UTF-8"), com.bytedance.common.utility.NetworkUtils.CompressType.GZIP, "application/json; charset=utf-8");
                // A null or empty reply counts as failure; otherwise isApiSuccess decides from the
                // parsed reply.
                if (postResult != null && postResult.length() != 0) {
                    return isApiSuccess(new JSONObject(postResult));
                }
                return false;
            } catch (Throwable t) {
                Logger.e(TAG, "throwable in doSendActionsV3 : " + t.toString());
                return false;
            }
        }
    }
}
