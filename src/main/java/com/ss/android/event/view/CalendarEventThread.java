/*
 * Loads calendar events from the database on a background thread and hands the list back through a
 * Handler. The constructor fixes which query runs. run then calls getAllEvents or getUnmarkEvents
 * on the database manager and posts the resulting ArrayList as msg.obj, so the receiver reads it
 * on the handler's own thread.
 */
package com.ss.android.event.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.bytedance.common.utility.concurrent.ThreadPlus;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.event.model.CalendarDBManger;
import com.ss.android.event.model.CalendarEventItem;

import java.util.ArrayList;

public class CalendarEventThread extends ThreadPlus {
    /**
     * These are the what values for the posted result, but getEventsList sends 10001 and
     * getEventsUnmarkList sends 10000 as literals, so changing these constants alone does not
     * change the messages sent.
     */
    public static final int MSG_LOAD_ALLEVENTS_RESULT = 10001;
    public static final int MSG_LOAD_EVENT_RESULT = 10000;
    private static final String TAG = "CalendarEventThread";

    public static ChangeQuickRedirect changeQuickRedirect;

    private final Context mContext;
    private CalendarDBManger mDbManager;
    private final Handler mHandler;
    private boolean mIsGetAllEvents = true;

    public CalendarEventThread(Handler handler, Context context, boolean isGetAllEvents) {
        this.mHandler = handler;
        // Keeps only the application context, which is also used to fetch the database manager
        // singleton; a null context throws here.
        this.mContext = context.getApplicationContext();
        this.mDbManager = CalendarDBManger.getInstance(this.mContext);
        this.mIsGetAllEvents = isGetAllEvents;
    }

    @Override
    public void run() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 47092, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 47092, new Class[0], Void.TYPE);
        } else if (this.mIsGetAllEvents) {
            getEventsList();
        } else {
            getEventsUnmarkList();
        }
    }

    private void getEventsUnmarkList() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 47093, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 47093, new Class[0], Void.TYPE);
            return;
        }
        // The query runs on this thread, and the result list is posted with what 10000 whatever
        // its size.
        ArrayList<CalendarEventItem> events = this.mDbManager.getUnmarkEvents();
        Message msg = this.mHandler.obtainMessage(10000);
        msg.obj = events;
        this.mHandler.sendMessage(msg);
    }

    private void getEventsList() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 47094, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 47094, new Class[0], Void.TYPE);
            return;
        }
        // Same flow as the unmarked query, but it posts the full list with what 10001.
        ArrayList<CalendarEventItem> events = this.mDbManager.getAllEvents();
        Message msg = this.mHandler.obtainMessage(10001);
        msg.obj = events;
        this.mHandler.sendMessage(msg);
    }
}
