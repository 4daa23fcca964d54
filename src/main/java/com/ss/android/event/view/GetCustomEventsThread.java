/*
 * Fetches a list of upcoming games from a server and stores them as reminder events in the local
 * calendar database. run does nothing without a network; otherwise it issues one GET and reads
 * data.games. It keeps only entries that have content and a time still in the future, notifies the
 * handler with what 10010, and then inserts the items through the database manager. Any exception
 * ends the run and is only logged.
 */
package com.ss.android.event.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.common.AbsApiThread;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.event.model.CalendarDBManger;
import com.ss.android.event.model.CalendarEventItem;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetCustomEventsThread extends AbsApiThread {
    private static final String TAG = "GetCustomEventsThread";

    public static ChangeQuickRedirect changeQuickRedirect;

    final Context mContext;
    private final Handler mHandler;

    public GetCustomEventsThread(Context context, Handler handler) {
        this.mContext = context;
        this.mHandler = handler;
    }

    @Override
    public void run() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 47098, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 47098, new Class[0], Void.TYPE);
            return;
        }
        try {
            // Without a network the thread returns at once and sends no message.
            if (!NetworkUtils.isNetworkAvailable(this.mContext)) {
                return;
            }

            StringBuilder sb = new StringBuilder();
            sb.append("https://www.api-host.example/calendar_reminder/world_cup/get_games_data");
            String url = sb.toString();
            Logger.d("GetCustomEventsThread url", url);
            String response = NetworkUtils.executeGet(-1, url);
            // An empty or missing response falls through to the no response log below.
            if (!StringUtils.isEmpty(response)) {
                if (Logger.debug() && response != null) {
                    Logger.d(TAG, response);
                }
                // A response without a data object, or without games in it, returns without
                // sending a message.
                JSONObject jsonObject = new JSONObject(response).optJSONObject("data");
                if (jsonObject != null && jsonObject.has("games")) {
                    // games is read as a string and parsed again, which accepts either a JSON
                    // array or a string holding one.
                    JSONArray array = new JSONArray(jsonObject.optString("games"));
                    ArrayList<CalendarEventItem> eventItems = new ArrayList<>();
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject obj = array.getJSONObject(i);
                        if (obj != null) {
                            String content = obj.optString("content");
                            String time = obj.optString("time");
                            // A missing id becomes 0.
                            int eventId = obj.optInt("id", 0);
                            if (!TextUtils.isEmpty(content) && !TextUtils.isEmpty(time)) {
                                // Times are read as yyyy-MM-dd HH:mm:ss in the default time zone.
                                // A value that does not match throws, and the catch below ends the
                                // run, so none of this response's items are inserted.
                                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                                Date date = simpleDateFormat.parse(time);
                                // Past and current times are dropped. Only future games become
                                // events, marked as reminders with eventType 1 and keeping the
                                // server id.
                                if (date.getTime() > System.currentTimeMillis()) {
                                    CalendarEventItem eventItem = new CalendarEventItem();
                                    eventItem.content = content;
                                    eventItem.isReminder = 1;
                                    eventItem.startTime = date.getTime();
                                    eventItem.eventType = 1;
                                    eventItem.serverEventId = eventId;
                                    eventItems.add(eventItem);
                                }
                            }
                        }
                    }
                    // Nothing is sent or inserted when no entry passed the checks. The message
                    // carries no payload and is sent before the insert.
                    if (eventItems.size() > 0) {
                        Message msg = this.mHandler.obtainMessage(10010);
                        this.mHandler.sendMessage(msg);
                        CalendarDBManger.getInstance(this.mContext).insertGameEvents(eventItems);
                    }
                    return;
                }
                return;
            }
            Logger.e(TAG, "GetCustomEventsThread no response");
        } catch (Throwable th) {
            Logger.e(TAG, "GetCustomEventsThread error", th);
        }
    }
}
