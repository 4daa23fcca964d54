/*
 * Reports a finished read to a task-center endpoint and reads the on/off switch for that feature.
 * reportRead builds a JSON body from the form and article type, posts it on a pool thread, and
 * hands the outcome to a Callback on the main thread. isOpen reads the switch from the app's AB
 * settings and treats anything other than 1 as closed. The integer constants are the values
 * callers pass as form and article type.
 */
package com.ss.android.common.taskcenter;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.bytedance.common.utility.NetworkUtils;
import com.bytedance.common.utility.concurrent.ThreadPlus;
import com.ss.android.article.base.app.AppData;

import org.json.JSONObject;

/**
 *
 * 阅读上报及开关获取
 */
public class ReadReportUtils {

    public static final String TAG = "ReadReportUtils";

    public static final String APP_ID = "YOUR_APP_ID";
    /**
     * Both query parameters, app_id and aid, carry the same APP_ID value.
     */
    public static final String TASK_CENTER_READ_REPORT = "https://api.example/pangle_calendar/api/v1/task/done?app_id=" + APP_ID + "&aid=" + APP_ID;
    /**
     * Passing this as articleType leaves the type field out of the request body.
     */
    public static final int INVALID_TYPE = -1;

    public static final int TASK_CENTER_ARTICLE_FORM_UNSPECIFIED = 0;
    public static final int TASK_CENTER_ARTICLE_FORM_USER_CLICK = 1;
    public static final int TASK_CENTER_ARTICLE_FORM_PUSH = 2;
    public static final int TASK_CENTER_ARTICLE_PENDANT = 7;

    public static final int TASK_CENTER_ARTICLE_TYPE_UNSPECIFIED = 0;
    public static final int TASK_CENTER_ARTICLE_TYPE_VIDEO = 1;
    public static final int TASK_CENTER_ARTICLE_TYPE_TEXT = 2;
    public static final int TASK_CENTER_ARTICLE_TYPE_PICTURE = 3;
    public static final int TASK_CENTER_ARTICLE_TYPE_EXCITATION = 4;

    /**
     * 阅读上报
     */
    public static void reportRead(final int form, final int articleType,final Callback callback){
        // Runs on a pool thread. If the request or parsing its reply throws, the error is
        // logged and reported to the callback as error type 1.
        ThreadPlus.submitRunnable(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("form", form);
                    // With articleType 2 the body is {"form":1,"type":2} for a user click, and
                    // with INVALID_TYPE it is just {"form":1}.
                    if (articleType != INVALID_TYPE) {
                        jsonObject.put("type", articleType);
                    }
                    String result = com.ss.android.common.util.NetworkUtils.executePost(-1, TASK_CENTER_READ_REPORT, jsonObject.toString().getBytes(), NetworkUtils.CompressType.NONE, "application/json; charset=utf-8");
                    final JSONObject responseObject = new JSONObject(result);
                    // The reply is parsed here, but its fields are checked on the main thread, so
                    // every callback method runs on the main thread.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                final JSONObject baseResp = responseObject.getJSONObject("base_resp");
                                // The 200 checked is the status inside base_resp, not the HTTP
                                // status. Any other value becomes error type 0, with the whole
                                // reply as the message.
                                if (baseResp.getInt("status") == 200) {
                                    // A reply such as {"base_resp":{"status":200},"amount":10}
                                    // yields onSuccess(10). A missing base_resp or amount throws,
                                    // and the catch below reports it as error type 1.
                                    int amount = responseObject.getInt("amount");
                                    callback.onSuccess(amount);
                                } else {
                                    callback.onError(0, "net error:" + responseObject.toString());
                                }
                            } catch (Throwable throwable) {
                                callback.onError(1, "notifyReward Exception error when response " + throwable.toString());
                            }
                        }
                    });
                } catch (final Exception e) {
                    Log.e(TAG, "notifyReward Exception error", e);
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onError(1, "notifyReward Exception error " + e.toString());
                        }
                    });
                }
            }
        });
    }

    /**
     * 获取开关，默认为关闭
     */
    public static boolean isOpen(){
        try {
            // optInt returns 0 when isShow is absent, so the switch stays closed. A value of 2
            // also reads as closed, since only 1 opens it.
            int show = AppData.inst().getAbSettings().getTaskCenterTabInfo().optInt("isShow", 0);
            return show == 1;
        }catch (Throwable throwable){
            // Any failure while reading the settings is logged, and the method falls through to
            // return false.
            Log.d(TAG, "isShow error", throwable);
        }
        return false;
    }


    /**
     * 回调
     */
    public interface Callback{
        /**
         * amount is the value read from the reply's amount field.
         */
        public void onSuccess(int amount);
        public void onError(int type, String msg);
    }

}
