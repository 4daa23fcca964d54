/*
 * Stand-in for the maker's message-subscription server, which keeps the users' subscriptions to an
 * app's message templates and sends the messages: this app has no such server, so every request to
 * subscribe answers that the feature is not supported; nothing is ever subscribed.
 */
package com.tt.miniapp.subscribe;

import android.util.ArrayMap;

import com.bytedance.bdp.OperateResult;
import com.bytedance.bdp.TypedOperateResultHandler;
import com.bytedance.bdp.TemplateErrorCode;

import org.json.JSONArray;

public class SubscribeMessageService {
    public void subscribe(JSONArray templateIds, TypedOperateResultHandler<ArrayMap<String, String>, TemplateErrorCode> callback) {
        callback.dispatchResult(OperateResult.customError(TemplateErrorCode.UNSUPPORTED));
    }
}
