/*
 * Binds a list of calendar events to rows that show a mark checkbox, a reminder icon, the
 * formatted start time and the text, and reports checkbox clicks to a registered listener. Callers
 * hand over the list with setEvents and the listener with setEventMarkListener. getView reads the
 * list when it binds a row, and the click handler reads it again at click time using the position
 * captured at bind. When PatchProxy.isSupport reports support, each method guarded by it returns
 * what accessDispatch returns instead of running its own body.
 */
package com.ss.android.feed.main;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.calendar.R;
import com.ss.android.event.model.CalendarEventItem;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class MyEventsAdapter extends BaseAdapter {
  public static ChangeQuickRedirect changeQuickRedirect;
  private LayoutInflater mInflater;
  private Context mContext;
  private OnEventMarkListener mListener;
  /**
   * Public and may be null; every reader in this class checks for null, so a missing list shows as
   * zero rows instead of failing.
   */
  public ArrayList<CalendarEventItem> mEventsList;

  public MyEventsAdapter(Context context) {
    mInflater = LayoutInflater.from(context);
    mContext = context;
  }

  @Override
  public int getCount() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 47306, new Class[0], Integer.TYPE)) {
      return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 47306, new Class[0], Integer.TYPE)).intValue();
    }
    // A list that was never set counts as empty, so the list view draws nothing.
    int i = 0;
    if (mEventsList != null) {
      i = mEventsList.size();
    }
    return i;
  }

  @Override
  public Object getItem(int i) {
    // Returns null while no list has been set; otherwise it returns the element at that position.
    return PatchProxy.isSupport(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, 47307, new Class[]{Integer.TYPE}, Object.class) ? PatchProxy.accessDispatch(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, 47307, new Class[]{Integer.TYPE}, Object.class) : mEventsList != null ? mEventsList.get(i) : null;
  }

  @Override
  public long getItemId(int i) {
    // The row position doubles as the id, so an id follows the position and not the event when the
    // list changes.
    return (long) i;
  }

  @Override
  public View getView(final int index, View view, ViewGroup viewGroup) {
    EventsViewHolder eventsViewHolder;
    if (PatchProxy.isSupport(new Object[]{new Integer(index), view, viewGroup}, this, changeQuickRedirect, false, 47308, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class)) {
      return (View) PatchProxy.accessDispatch(new Object[]{new Integer(index), view, viewGroup}, this, changeQuickRedirect, false, 47308, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class);
    }
    // A recycled row is reused only if it is a ViewGroup, and its holder comes from the tag;
    // otherwise myevents_item is inflated and its four child views are cached in a new holder, so
    // later binds skip findViewById.
    if (view == null || !(view instanceof ViewGroup)) {
      EventsViewHolder eventsViewHolder2 = new EventsViewHolder();
      view = this.mInflater.inflate(R.layout.myevents_item, viewGroup, false);
      eventsViewHolder2.checkBox = (CheckBox) view.findViewById(R.id.check_box);
      eventsViewHolder2.remindIcon = (ImageView) view.findViewById(R.id.remind_icon);
      eventsViewHolder2.time = (TextView) view.findViewById(R.id.event_time);
      eventsViewHolder2.content = (TextView) view.findViewById(R.id.event_content);
      view.setTag(eventsViewHolder2);
      eventsViewHolder = eventsViewHolder2;
    } else {
      eventsViewHolder = (EventsViewHolder) view.getTag();
    }
    // A new listener is set on every bind because recycled rows move between positions, and the
    // captured index must match the row's current position.
    eventsViewHolder.checkBox.setOnClickListener(new View.OnClickListener() {
      public static ChangeQuickRedirect changeQuickRedirect;

      @Override
      public void onClick(View view2) {
        if (PatchProxy.isSupport(new Object[]{view2}, this, changeQuickRedirect, false, 47309, new Class[]{View.class}, Void.TYPE)) {
          PatchProxy.accessDispatch(new Object[]{view2}, this, changeQuickRedirect, false, 47309, new Class[]{View.class}, Void.TYPE);
        } else {
          CheckBox checkBox = (CheckBox) view2;
          if (MyEventsAdapter.this.mEventsList != null) {
            CalendarEventItem calendarEventItem = MyEventsAdapter.this.mEventsList.get(index);
            if (calendarEventItem != null && MyEventsAdapter.this.mListener != null) {
              // A CheckBox toggles itself before its click listener runs, so isChecked here is the
              // new state: 1 is sent for marked and 0 for cleared.
              MyEventsAdapter.this.mListener.onEventMark(calendarEventItem.eventId, checkBox.isChecked() ? 1 : 0, calendarEventItem.eventType);
            }
          }
        }
      }
    });
    if (mEventsList != null) {
      CalendarEventItem calendarEventItem = mEventsList.get(index);
      if (calendarEventItem != null) {
        // isMark and isReminder act as flags where any value above zero counts as set; visibility
        // 0 (VISIBLE) shows the icon and 8 (GONE) removes it along with its space.
        eventsViewHolder.checkBox.setChecked(calendarEventItem.isMark > 0);
        eventsViewHolder.remindIcon.setVisibility(calendarEventItem.isReminder > 0 ? 0 : 8);
        Calendar instance = Calendar.getInstance();
        instance.setTimeInMillis(calendarEventItem.startTime);
        // Formats startTime, in epoch milliseconds, in the default time zone as year, month and
        // day with CJK unit markers, followed by the time in 24-hour hours and minutes.
        eventsViewHolder.time.setText(new SimpleDateFormat("yyyy年MM月dd日 HH:mm", Locale.getDefault()).format(new Date(instance.getTimeInMillis())));
        eventsViewHolder.content.setText(calendarEventItem.content);
      }
    }
    return view;
  }

  public void setEvents(ArrayList<CalendarEventItem> arrayList) {
    // Only keeps the reference; the rows change only after notifyDataSetChanged is called, and
    // later edits to the same list appear at the next bind.
    this.mEventsList = arrayList;
  }

  public void setEventMarkListener(OnEventMarkListener onEventMarkListener) {
    this.mListener = onEventMarkListener;
  }

  /**
   * Holds a row's child views in the row's tag so a recycled row is bound without new lookups.
   */
  public static final class EventsViewHolder {
    public CheckBox checkBox;
    public TextView content;
    public ImageView remindIcon;
    public TextView time;
  }

  public interface OnEventMarkListener {
    /**
     * isMark is 1 when the box has just been checked and 0 when it has been cleared; eventId and
     * eventType are passed through unchanged from the item.
     */
    void onEventMark(int eventId, int isMark, int eventType);
  }
}
