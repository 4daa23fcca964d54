/*
 * Handles a JavaScript bridge message asking to open the SMS composer. processJsMsg passes the
 * message params to sendSms. sendSms reads recipients from the "smsto" array and the text from
 * "sms_body", then starts a SENDTO intent from the weakly held activity. The outcome is written
 * back into returnArgs as code 1 or 0.
 */
package com.bytedance.polaris.browser.jsbridge.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.bytedance.common.utility.StringUtils;
import com.bytedance.polaris.browser.jsbridge.IJsMessageCallBack;
import com.bytedance.polaris.browser.jsbridge.JsMessage;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SendSmsBridge implements IJsMessageCallBack {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final WeakReference<Activity> mContextRef;

    /**
     * The lifecycle callbacks have no work to do for this bridge.
     */
    public void onResume() {
    }

    public void onPause() {
    }

    public SendSmsBridge(WeakReference<Activity> weakReference) {
        this.mContextRef = weakReference;
    }

    /**
     * Apart from the patch path, this returns true whether or not the composer opened. Callers
     * learn the outcome only from the "code" field.
     */
    public boolean processJsMsg(JsMessage jsMessage, JSONObject returnArgs) {
        boolean sent = false;
        if (PatchProxy.isSupport(new Object[]{jsMessage, returnArgs}, this, changeQuickRedirect, false, 18362, new Class[]{JsMessage.class, JSONObject.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{jsMessage, returnArgs}, this, changeQuickRedirect, false, 18362, new Class[]{JsMessage.class, JSONObject.class}, Boolean.TYPE)).booleanValue();
        }
        JSONObject params = jsMessage.params;
        try {
            if (sendSms(params)) {
                sent = true;
            }
            returnArgs.put("code", sent ? 1 : 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Returns false when the data or the activity is missing, or when the body text is empty. An
     * empty recipient list is still allowed.
     */
    private boolean sendSms(JSONObject data) {
        boolean sent = false;
        if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, 18363, new Class[]{JSONObject.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, 18363, new Class[]{JSONObject.class}, Boolean.TYPE)).booleanValue();
        } else if (data == null || this.mContextRef == null) {
            return false;
        } else {
            Context context = this.mContextRef.get();
            if (context == null) {
                return false;
            }
            JSONArray smsto = data.optJSONArray("smsto");
            // A missing "smsto" array counts as no recipients, so the URI becomes just "smsto:"
            // and the composer opens with the body only.
            if (smsto == null) {
                smsto = new JSONArray();
            }
            String smsBody = data.optString("sms_body");
            if (StringUtils.isEmpty(smsBody)) {
                return false;
            }
            // Recipients are copied in order. An entry that fails to read is left null in the
            // array.
            String[] strSms = new String[smsto.length()];
            for (int i = 0; i < smsto.length(); i++) {
                try {
                    strSms[i] = smsto.getString(i);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            try {
                // Recipients are joined with ";", so ["123","456"] produces the URI
                // "smsto:123;456".
                String sms = TextUtils.join(";", strSms);
                Intent sendIntent = new Intent();
                sendIntent.setAction("android.intent.action.SENDTO");
                sendIntent.setData(Uri.parse("smsto:" + sms));
                sendIntent.putExtra("sms_body", smsBody);
                // If starting the activity throws, for example because no app handles the intent,
                // the exception is caught and sent stays false.
                context.startActivity(sendIntent);
                sent = true;
            } catch (Exception e2) {
                e2.printStackTrace();
            }
            return sent;
        }
    }
}
