/*
 * Collects the result of each push-channel registration by sender type, saves the collection and
 * uploads it to the server. The success and failure callbacks each build a result on a background
 * task and store it in the shared map under the class lock. They then save the whole map as a JSON
 * array through PushSetting and arm message 0 fifteen seconds ahead, unless one is already
 * pending. onAppStart reloads the saved array into the map and arms message 1 two minutes ahead.
 * handleMsg checks the upload settings, snapshots the map, posts it on another background task and
 * remembers the payload the server accepted.
 */
package com.ss.android.newmedia.message;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.Message;
import android.util.Pair;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.NetworkClient;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.collection.WeakHandler;
import com.bytedance.common.utility.collection.WeakHandler.IHandler;
import com.bytedance.common.utility.concurrent.AsyncTaskUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.message.util.ToolUtils;
import com.ss.android.pushmanager.MessageConstants;
import com.ss.android.pushmanager.app.MessageData;
import com.ss.android.pushmanager.setting.PushSetting;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PushRegisterResultHandler implements IHandler {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static volatile PushRegisterResultHandler sInstance;
    /**
     * Bound to the main looper with this object as its callback, so handleMsg runs on the main
     * thread while the network work runs on background tasks.
     */
    private WeakHandler mHandler;
    /**
     * Keyed by sender type. LinkedHashMap keeps first-insertion order, so a later result for the
     * same sender replaces the value without moving it, and the uploaded array keeps a stable
     * order. Every shown access holds the class monitor.
     */
    private Map<Integer, JSONObject> mPushRegisterResultMap;
    private static final String KEY_ERR_CODE = "errcode";
    private static final String KEY_SENDER = "sender";
    private static final String KEY_ERR_MSG = "errmsg";
    private static final String KEY_TOKEN = "token";
    private static final String TAG = "PushRegisterResultHandl";
    private static final int MSG_SEND_PUSH_REGISTER_RESULT = 0;
    private static final int MSG_SEND_PUSH_REGISTER_RESLUT_DELAY = 1;
    private static final int MSG_SEND_PUSH_DELAY_TIME = 15000;
    /**
     * Payload string that the server last answered with reason "success". Only message 1 compares
     * against it, so message 0 uploads even when the data is unchanged.
     */
    private String mLastSendsString;

    public static PushRegisterResultHandler inst() {
        // When a runtime patch is registered for this method, the call is forwarded to it. The
        // same guard opens every method and task body below.
        if (PatchProxy.isSupport(new Object[0], (Object)null, changeQuickRedirect, true, 50073, new Class[0], PushRegisterResultHandler.class)) {
            return (PushRegisterResultHandler)PatchProxy.accessDispatch(new Object[0], (Object)null, changeQuickRedirect, true, 50073, new Class[0], PushRegisterResultHandler.class);
        } else {
            // Double-checked locking on the volatile field. The constructor takes no context, so
            // one instance serves every caller.
            if (sInstance == null) {
                synchronized(PushRegisterResultHandler.class) {
                    if (sInstance == null) {
                        sInstance = new PushRegisterResultHandler();
                    }
                }
            }

            return sInstance;
        }
    }

    private PushRegisterResultHandler() {
        this.mPushRegisterResultMap = new LinkedHashMap();
        this.mHandler = new WeakHandler(Looper.getMainLooper(), this);
    }

    public void onPushRegisterSuccess(final Context context, final int pushType, final String token) {
        if (PatchProxy.isSupport(new Object[]{context, pushType, token}, this, changeQuickRedirect, false, 50074, new Class[]{Context.class, Integer.TYPE, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, pushType, token}, this, changeQuickRedirect, false, 50074, new Class[]{Context.class, Integer.TYPE, String.class}, Void.TYPE);
        } else if (context != null && !StringUtils.isEmpty(token)) {
            AsyncTaskUtils.executeAsyncTask(new AsyncTask() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public Object doInBackground(Object[] params) {
                    if (PatchProxy.isSupport(new Object[]{params}, this, changeQuickRedirect, false, 50079, new Class[]{Object[].class}, Object.class)) {
                        return PatchProxy.accessDispatch(new Object[]{params}, this, changeQuickRedirect, false, 50079, new Class[]{Object[].class}, Object.class);
                    } else {
                        try {
                            // Success entries carry errcode 0 and the token. Failure entries carry
                            // errcode 1 and errmsg under the same sender key, so the newer outcome
                            // replaces the older one.
                            JSONObject result = new JSONObject();
                            result.put("sender", pushType);
                            result.put("errcode", 0);
                            result.put("token", token);
                            if (Logger.debug()) {
                                Logger.d("PushRegisterResultHandler", "onPushRegisterSuccess json = " + result);
                            }

                            JSONArray results = null;
                            // The put and the copy happen in one locked block, so the saved array
                            // includes this result plus every earlier one.
                            synchronized(PushRegisterResultHandler.class) {
                                PushRegisterResultHandler.this.mPushRegisterResultMap.put(pushType, result);
                                results = PushRegisterResultHandler.this.mapToArray(PushRegisterResultHandler.this.mPushRegisterResultMap);
                            }

                            if (results != null) {
                                // The whole collection overwrites the previously saved string each
                                // time, and onAppStart reads it back on the next launch.
                                PushSetting.getInstance().setPushRegisterResults(results.toString());
                            }
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }

                        // This debounces the upload. For example, results at 0 s, 3 s and 9 s
                        // produce a single message 0, due at 15 s, which sends all three.
                        if (!PushRegisterResultHandler.this.mHandler.hasMessages(0)) {
                            PushRegisterResultHandler.this.mHandler.sendEmptyMessageDelayed(0, 15000L);
                        }

                        return null;
                    }
                }
            }, new Object[0]);
        }
    }

    public void onPushRegisterFail(final Context context, final int pushType, final String msg) {
        if (PatchProxy.isSupport(new Object[]{context, pushType, msg}, this, changeQuickRedirect, false, 50075, new Class[]{Context.class, Integer.TYPE, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, pushType, msg}, this, changeQuickRedirect, false, 50075, new Class[]{Context.class, Integer.TYPE, String.class}, Void.TYPE);
        } else if (context != null && !StringUtils.isEmpty(msg)) {
            AsyncTaskUtils.executeAsyncTask(new AsyncTask() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public Object doInBackground(Object[] params) {
                    if (PatchProxy.isSupport(new Object[]{params}, this, changeQuickRedirect, false, 50080, new Class[]{Object[].class}, Object.class)) {
                        return PatchProxy.accessDispatch(new Object[]{params}, this, changeQuickRedirect, false, 50080, new Class[]{Object[].class}, Object.class);
                    } else {
                        try {
                            JSONObject result = new JSONObject();
                            result.put("sender", pushType);
                            result.put("errcode", 1);
                            result.put("errmsg", msg);
                            if (Logger.debug()) {
                                Logger.d("PushRegisterResultHandler", "onPushRegisterFail json = " + result);
                            }

                            JSONArray results = null;
                            synchronized(PushRegisterResultHandler.class) {
                                PushRegisterResultHandler.this.mPushRegisterResultMap.put(pushType, result);
                                results = PushRegisterResultHandler.this.mapToArray(PushRegisterResultHandler.this.mPushRegisterResultMap);
                            }

                            if (results != null) {
                                PushSetting.getInstance().setPushRegisterResults(results.toString());
                            }

                            // Here scheduling sits inside the try, so an exception while building
                            // or saving the result also skips the upload timer.
                            if (!PushRegisterResultHandler.this.mHandler.hasMessages(0)) {
                                PushRegisterResultHandler.this.mHandler.sendEmptyMessageDelayed(0, 15000L);
                            }
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }

                        return null;
                    }
                }
            }, new Object[0]);
        }
    }

    public void onAppStart(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 50076, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 50076, new Class[]{Context.class}, Void.TYPE);
        } else if (context != null) {
            try {
                String pushRegisterResults = PushSetting.getInstance().getPushRegisterResults();
                // If nothing has been saved yet, the map stays empty, but the start-up message is
                // still armed below.
                if (!StringUtils.isEmpty(pushRegisterResults)) {
                    JSONArray array = new JSONArray(pushRegisterResults);
                    int length = array.length();

                    for(int i = 0; i < length; ++i) {
                        JSONObject object = array.optJSONObject(i);
                        // Entries without a positive sender are dropped. A missing sender reads as
                        // -1, so it never enters the map, and neither does 0.
                        int sender = object.optInt("sender", -1);
                        if (sender > 0) {
                            // Each put takes the lock on its own. If a callback task runs at the
                            // same time, whichever put comes last for a given sender wins.
                            synchronized(PushRegisterResultHandler.class) {
                                this.mPushRegisterResultMap.put(sender, object);
                            }
                        }
                    }
                }
            } catch (Throwable e) {
            }

            // Any error above is swallowed silently and ends the reload at that entry. Message 1
            // is armed two minutes ahead either way, so the reloaded results can be uploaded even
            // if no callback arrives.
            this.mHandler.sendEmptyMessageDelayed(1, 120000L);
        }

    }

    private JSONArray mapToArray(Map<Integer, JSONObject> map) {
        if (PatchProxy.isSupport(new Object[]{map}, this, changeQuickRedirect, false, 50077, new Class[]{Map.class}, JSONArray.class)) {
            return (JSONArray)PatchProxy.accessDispatch(new Object[]{map}, this, changeQuickRedirect, false, 50077, new Class[]{Map.class}, JSONArray.class);
        } else {
            JSONArray array = new JSONArray();
            // Values are copied in map iteration order. A null or empty map gives an empty array.
            if (map != null && !map.isEmpty()) {
                try {
                    Iterator iterator = map.entrySet().iterator();

                    while(iterator.hasNext()) {
                        Entry entry = (Entry)iterator.next();
                        array.put(entry.getValue());
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }

            return array;
        }
    }

    @Override
    public void handleMsg(Message message) {
        if (PatchProxy.isSupport(new Object[]{message}, this, changeQuickRedirect, false, 50078, new Class[]{Message.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{message}, this, changeQuickRedirect, false, 50078, new Class[]{Message.class}, Void.TYPE);
        } else if (message != null) {
            // Any other message code is ignored.
            if (message.what == 0 || message.what == 1) {
                // Both settings must allow the upload. Otherwise the message is consumed without
                // sending and is not scheduled again.
                if (!PushSetting.getInstance().isAllowNetwork()) {
                    return;
                }

                if (!PushSetting.getInstance().isUploadPush3rdResulet()) {
                    return;
                }

                JSONArray array = null;
                synchronized(PushRegisterResultHandler.class) {
                    // The snapshot is taken under the lock, so the background task works on its
                    // own array while callbacks keep changing the map.
                    array = this.mapToArray(this.mPushRegisterResultMap);
                }

                if (array == null) {
                    return;
                }

                // The delayed start-up upload is skipped when the results were already sent successfully
                if (message.what == 1 && this.mLastSendsString != null && this.mLastSendsString.equals(array.toString())) {
                    return;
                }

                // Any pending message 0 is dropped, because this upload already carries the
                // current snapshot. A result arriving afterwards arms a new one.
                this.mHandler.removeMessages(0);
                final JSONArray senders = array;
                AsyncTaskUtils.executeAsyncTask(new AsyncTask() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public Object doInBackground(Object[] params) {
                        if (PatchProxy.isSupport(new Object[]{params}, this, changeQuickRedirect, false, 50081, new Class[]{Object[].class}, Object.class)) {
                            return PatchProxy.accessDispatch(new Object[]{params}, this, changeQuickRedirect, false, 50081, new Class[]{Object[].class}, Object.class);
                        } else if (senders == null) {
                            return null;
                        } else {
                            try {
                                if (Logger.debug()) {
                                    Logger.d("PushRegisterResultHandl", "doInBackground: \u53d1\u9001\u6ce8\u518c\u7ed3\u679c senders = " + senders);
                                }

                                JSONObject object = new JSONObject();
                                // The body holds the device id, the sender results and the push
                                // channel list parsed from its stored JSON string. A malformed
                                // channel string throws and ends the upload through the outer
                                // catch.
                                object.put("did", PushSetting.getInstance().getDeviceId());
                                object.put("senders", senders);
                                object.put("push_sdk", new JSONArray(PushSetting.getInstance().getPushChannelsJsonArray()));
                                Map httpCommonParams = MessageData.inst().getHttpCommonParams();
                                // The request goes to the result URL combined with the common HTTP
                                // parameters. The JSON body is sent as the single form field
                                // register_data.
                                String url = ToolUtils.addUrlParam(MessageConstants.getPushRegisterResultUrl(), httpCommonParams);
                                List list = new ArrayList();
                                list.add(new Pair("register_data", object.toString()));
                                String response = NetworkClient.getDefault().post(url, list);
                                if (Logger.debug()) {
                                    Logger.d("PushRegisterResultHandl", "doInBackground: response = " + response);
                                }

                                boolean success = false;
                                if (!StringUtils.isEmpty(response)) {
                                    try {
                                        // Success needs a non-empty response whose reason equals
                                        // "success". A missing reason makes getString throw
                                        // JSONException, which counts as failure. For example,
                                        // {"reason":"success"} stores this payload, so a later
                                        // start-up message with an identical snapshot sends
                                        // nothing.
                                        object = new JSONObject(response);
                                        String reason = object.getString("reason");
                                        if ("success".equals(reason)) {
                                            success = true;
                                            PushRegisterResultHandler.this.mLastSendsString = senders.toString();
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }

                                if (Logger.debug()) {
                                    Logger.d("PushRegisterResultHandler", "postPushRegisterResult send result = " + success);
                                }
                            } catch (Throwable e) {
                                e.printStackTrace();
                            }

                            return null;
                        }
                    }
                }, new Object[0]);
            }

        }
    }
}
