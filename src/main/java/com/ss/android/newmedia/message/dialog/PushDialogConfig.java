/*
 * Holds the push popup settings as one JSON string that is read from SharedPreferences, replaced
 * from app data and written back through onSaveData. A single shared instance is created lazily
 * with double-checked locking on a volatile field. Both onLoadData and onGetAppData re-run parse,
 * which fills the three flags and leaves them unchanged when the string is empty or is not valid
 * JSON.
 */
package com.ss.android.newmedia.message.dialog;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.bytedance.common.utility.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class PushDialogConfig {

    private static final String TAG = "PushDialogConfig";
    public static volatile PushDialogConfig ins;
    private Context mContext;
    private String mPushAlertDialogSetting = "";

    private boolean mIsShowNormalPushPopDialog = true; // 是否显示普通通知弹框
    private boolean mIsShowOldPushDialog = false; // 是否显示老版通知弹框，优先级高于普通通知弹框
    private int mNormalDialogAutoDismissTime = 6 * 1000; // 普通通知弹框自动消失时间

    public static final String TT_PUSH_ALERT_DIALOG_SETTING = "tt_push_alert_dialog_setting";

    private PushDialogConfig(final Context context) {
        mContext = context.getApplicationContext();
    }

    /**
     * Only the context from the first call is kept, converted to the application context; contexts
     * passed on later calls are ignored.
     */
    public static PushDialogConfig inst(final Context context) {
        if (ins == null) {
            synchronized (PushDialogConfig.class) {
                if (ins == null) {
                    ins = new PushDialogConfig(context);
                }
            }
        }
        return ins;
    }


    public boolean onGetAppData(final JSONObject data) {
        boolean result = true;
        String setting = data.optString(TT_PUSH_ALERT_DIALOG_SETTING, "");
        // Returns true only when the setting text changed, so the caller knows there is something
        // new to save. parse runs in both cases.
        if (setting != null && !setting.equals(mPushAlertDialogSetting)) {
            mPushAlertDialogSetting = setting;
        } else {
            result = false;
        }

        parse();
        return result;
    }

    public void onLoadData(final SharedPreferences sp) {
        mPushAlertDialogSetting = sp.getString(TT_PUSH_ALERT_DIALOG_SETTING, "");

        parse();
    }

    public void onSaveData(final SharedPreferences.Editor editor) {
        editor.putString(TT_PUSH_ALERT_DIALOG_SETTING, mPushAlertDialogSetting);
    }


    private void parse() {
        if (TextUtils.isEmpty(mPushAlertDialogSetting)) {
            return;
        }

        Logger.d(TAG, "mPushAlertDialogSetting = " + mPushAlertDialogSetting + "");

        try {
            JSONObject jObj = new JSONObject(mPushAlertDialogSetting);

            mNormalDialogAutoDismissTime = jObj.optInt("normal_dialog_auto_dismiss_time", 6 * 1000);
            // Once a non-empty setting parses, a missing key reads as 0 and turns the flag off,
            // even though the field starts out true. For example, {"is_show_old_push_dialog":1}
            // gives old on, normal off and an auto-dismiss time of 6000 ms.
            mIsShowNormalPushPopDialog = jObj.optInt("is_show_normal_push_pop_dialog", 0) > 0 ? true : false;
            mIsShowOldPushDialog = jObj.optInt("is_show_old_push_dialog", 0) > 0 ? true : false;

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    public boolean isShowNormalPushPopDialog() {
        return mIsShowNormalPushPopDialog;
    }

    public boolean isShowOldPushDialog() {
        return mIsShowOldPushDialog;
    }

    public int getNormalDialogAutoDismissTime() {
        return mNormalDialogAutoDismissTime;
    }
}
