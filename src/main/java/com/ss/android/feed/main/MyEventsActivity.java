/*
 * Shows the user's calendar reminders and lets them open, create or mark one as complete. Loading
 * runs on a CalendarEventThread that sends message 10001 back to handleMsg. Loads happen once in
 * onCreate and again on every onEventsUpdate from CalendarDBManger, whose listener is registered
 * in onCreate and removed in onDestroy. handleData chooses between the empty view and the list,
 * and decides whether the game-notify row appears. The row's switch and filterData then decide
 * whether items of eventType 1 are shown.
 */
package com.ss.android.feed.main;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.bytedance.common.utility.collection.WeakHandler;
import com.bytedance.common.utility.concurrent.ThreadPlus;
import com.ss.android.ad.splash.utils.UIUtils;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.feature.event.GameEventRemindChangeEvent;
import com.ss.android.calendar.R;
import com.ss.android.calendar.applog.AppLogNewUtils;
import com.ss.android.common.ui.view.SwitchButton;
import com.ss.android.common.util.ToastUtils;
import com.ss.android.event.model.CalendarDBManger;
import com.ss.android.event.model.CalendarEventItem;
import com.ss.android.event.view.CalendarEventActivity;
import com.ss.android.event.view.CalendarEventThread;
import com.ss.android.messagebus.BusProvider;
import com.ss.android.newmedia.activity.BaseActivity;

import java.util.ArrayList;

import org.json.JSONObject;

public class MyEventsActivity extends BaseActivity implements WeakHandler.IHandler,
        CalendarDBManger.EventsUpdateListener {
    private static final String TAG = "MyEventsActivity";
    private ListView mEventsList;
    /**
     * Holds the last non-empty loaded list, unfiltered. filterData always starts from this list,
     * so toggling the switch can bring hidden items back.
     */
    private ArrayList<CalendarEventItem> mList;
    private ImageView mBackBtn, mNewBtn;
    private MyEventsAdapter mListAdapter;
    private View mEmptyView;
    private View mGameNotifyView;
    private View mGameNotifyLine;
    private SwitchButton mGameNotifySwitchBtn;
    public static final String KEY_GAME_EVENT_NOTIFY_ENABLED = "game_event_notify_enabled";
    /**
     * Read once in onCreate. When it is false, game-event filtering and the notify row are turned
     * off, whatever the switch says.
     */
    private boolean isGameEventEnable;

    protected final Handler mHandler = new WeakHandler(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must be set before loadAllEvents, because handleData reads it when the result
        // arrives.
        isGameEventEnable = AppData.inst().getAppSettings().isGameEventRemindEnable();
        initViews();
        loadAllEvents();
        CalendarDBManger.getInstance(this).addUpdateListener(this);
    }

    @Override
    public int getLayout() {
        return R.layout.myevents_layout;
    }

    private void initViews() {
        mBackBtn = (ImageView) findViewById(R.id.back_img);
        mNewBtn = (ImageView) findViewById(R.id.new_btn);
        mEmptyView = findViewById(R.id.empty_view);
        initNotifyView();
        mEventsList = (ListView) findViewById(R.id.myevents_list);
        mListAdapter = new MyEventsAdapter(this);
        mEventsList.setAdapter(mListAdapter);
        mBackBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mNewBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                JSONObject params = new JSONObject();
                try {
                    params.put("enter_from", "personal_items_page");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                AppLogNewUtils.onEventV3("click_new_reminder", params);
                Intent intent = new Intent(MyEventsActivity.this, CalendarEventActivity.class);
                intent.putExtra("enter_from", "personal_items_page");
                MyEventsActivity.this.startActivity(intent);
            }
        });
        mEventsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter may return null or a non-event object for a row, and such taps do
                // nothing.
                Object obj = mListAdapter.getItem(position);
                if (obj == null) return;
                if (obj instanceof CalendarEventItem) {
                    JSONObject params = new JSONObject();
                    try {
                        params.put("enter_from", "personal_items_page");
                        params.put("schedule_type", ((CalendarEventItem)obj).eventType);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    AppLogNewUtils.onEventV3("enter_reminder", params);
                    CalendarEventItem item = (CalendarEventItem)obj;
                    Intent intent = new Intent(MyEventsActivity.this, CalendarEventActivity.class);
                    intent.putExtra("event", item);
                    intent.putExtra("enter_from", "personal_items_page");
                    MyEventsActivity.this.startActivity(intent);
                }
            }
        });
        mListAdapter.setEventMarkListener(new MyEventsAdapter.OnEventMarkListener() {

            @Override
            public void onEventMark(int pos, int mark, int eventType) {
                // A positive mark means the item is being completed, which is logged and toasted.
                // Zero or a negative mark means it is being unmarked. Both cases are persisted by
                // markEvents.
                if (mark > 0) {
                    JSONObject params = new JSONObject();
                    try {
                        params.put("finish_type", "check");
                        params.put("schedule_type", eventType);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    AppLogNewUtils.onEventV3("click_finish", params);
                    ToastUtils.showToast(MyEventsActivity.this, R.string.mark_complete_toast);
                } else {
                    ToastUtils.showToast(MyEventsActivity.this, R.string.mark_cancel_toast);
                }
                markEvents(pos, mark);
            }
        });
    }

    private void initNotifyView() {
        mGameNotifyView = findViewById(R.id.game_notify_area);
        mGameNotifyLine = findViewById(R.id.notify_line);
        mGameNotifySwitchBtn = (SwitchButton) findViewById(R.id.game_notify_switcher);
        // The switch starts from the stored notify setting, which is kept separately from the
        // isGameEventEnable flag.
        mGameNotifySwitchBtn.setChecked(AppData.inst().getGameEventNotifyEnabled());
        mGameNotifySwitchBtn.setOnCheckStateChangeListener(new SwitchButton.OnCheckStateChangeListener() {
            @Override public boolean beforeChange(SwitchButton view, boolean isChecked) {
                // The setting is stored before refiltering and posting the bus event, so listeners
                // see the new value. Returning true lets the switch change state.
                AppData.inst().setGameEventNotifyEnabled(isChecked);
                filterData(isChecked);
                BusProvider.post(new GameEventRemindChangeEvent(isChecked));
                return true;
            }
        });
        // Hidden until handleData finds at least one game event while the feature is enabled.
        setNotifyViewVisibility(View.GONE);
    }

    private void setNotifyViewVisibility(int visibility) {
        UIUtils.setViewVisibility(mGameNotifyView, visibility);
        UIUtils.setViewVisibility(mGameNotifyLine, visibility);
    }

    @Override
    public void onDestroy() {
        CalendarDBManger.getInstance(this).removeUpdateListener(this);
        super.onDestroy();
    }

    public void loadAllEvents() {
        new CalendarEventThread(mHandler, this, true).start();
    }

    @Override
    public void onEventsUpdate() {
        loadAllEvents();
    }

    @Override
    public void handleMsg(Message msg) {
        switch (msg.what) {
            // all events loaded by CalendarEventThread
            case 10001:
                ArrayList<CalendarEventItem> list = (ArrayList<CalendarEventItem>)msg.obj;
                handleData(list);
                break;
            default:
                break;
        }
    }

    private void handleData(ArrayList<CalendarEventItem> list) {
        // A null or empty result shows the empty view and hides both the list and the notify row.
        if (list == null || list.size() == 0) {
            UIUtils.setViewVisibility(mEmptyView, View.VISIBLE);
            UIUtils.setViewVisibility(mEventsList, View.GONE);
            setNotifyViewVisibility(View.GONE);
            return;
        }
        if (isGameEventEnable && hasGameEvent(list)) {
            setNotifyViewVisibility(View.VISIBLE);
        } else {
            setNotifyViewVisibility(View.GONE);
        }
        mList = list;
        // With the feature off, the full list is shown and the switch setting plays no part.
        if (!isGameEventEnable) {
            mListAdapter.setEvents(list);
            mListAdapter.notifyDataSetChanged();
        } else {
            // With the feature on, the stored switch state decides: true shows everything, and
            // false hides game events.
            filterData(AppData.inst().getGameEventNotifyEnabled());
        }
        UIUtils.setViewVisibility(mEmptyView, View.GONE);
        UIUtils.setViewVisibility(mEventsList, View.VISIBLE);
    }

    private void filterData(boolean filter) {
        if (filter) {
            // A checked switch shows mList as is. For example, items of types [0, 1, 2] are all
            // shown.
            mListAdapter.setEvents(mList);
            mListAdapter.notifyDataSetChanged();
        } else {
            // An unchecked switch drops eventType 1, so items of types [0, 1, 2] become [0, 2].
            ArrayList<CalendarEventItem> list = filterGameEvents(mList);
            mListAdapter.setEvents(list);
            mListAdapter.notifyDataSetChanged();
        }
    }

    private boolean hasGameEvent(ArrayList<CalendarEventItem> list) {
        if (list == null || list.size() == 0) {
            return false;
        }
        for (CalendarEventItem item : list) {
            // An eventType of 1 marks a game event, both here and in filterGameEvents.
            if (item.eventType == 1) {
                return true;
            }
        }
        return false;
    }

    private ArrayList<CalendarEventItem> filterGameEvents(ArrayList<CalendarEventItem> list) {
        if (list == null || list.size() == 0) {
            // Returns null rather than an empty list, so setEvents can receive null when mList is
            // empty.
            return null;
        }
        ArrayList<CalendarEventItem> filterList = new ArrayList<>();
        for (CalendarEventItem item : list) {
            if (item.eventType != 1) {
                filterList.add(item);
            }
        }
        return filterList;
    }

    /**
     * The database write runs off the UI thread, and the instance is null-checked before use. The
     * first argument is the adapter position that the mark listener passed on.
     */
    private void markEvents(final int eventId, final int isMark) {
        new ThreadPlus() {

            @Override
            public void run() {
                CalendarDBManger manager = CalendarDBManger.getInstance(MyEventsActivity.this);
                if (manager != null) {
                    manager.markEvent(eventId, isMark);
                }
            }
        }.start();
    }
}
