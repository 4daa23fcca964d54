/*
 * Backs a list of one day's calendar events, drawing each as a time, a text and a mark icon.
 * setEvents and setMonthDay supply the data and the day. getView reuses rows through a view holder
 * kept in the row tag, greys out an event whose start on that day is already past, and shows the
 * time only for events with a reminder. With no list set, the adapter reports zero rows.
 */
package com.ss.android.event.view;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.calendar.MonthDay;
import com.ss.android.calendar.R;
import com.ss.android.event.model.CalendarEventItem;
import com.ss.android.event.model.EventUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DayEventsAdapter extends BaseAdapter {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Holds the caller's list reference, not a copy; changes made through it show up on the next
     * redraw.
     */
    public ArrayList<CalendarEventItem> mDayEventsList;
    /**
     * The day used to judge whether an event is past; while it is null, no row is greyed out.
     */
    private MonthDay mMonthDay;
    private LayoutInflater mInflater;
    private Resources mRes;
    private Context mContext;

    public DayEventsAdapter(Context context) {
        this.mInflater = LayoutInflater.from(context);
        this.mContext = context;
        this.mRes = context.getResources();
    }

    @Override
    public int getCount() {
        // Returns the list size, or 0 while no list has been set.
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 47095, new Class[0], Integer.TYPE) ? ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 47095, new Class[0], Integer.TYPE)).intValue() : this.mDayEventsList != null ? this.mDayEventsList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 47096, new Class[]{Integer.TYPE}, Object.class)) {
            return PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 47096, new Class[]{Integer.TYPE}, Object.class);
        } else if (this.mDayEventsList != null) {
            // Throws for a position outside the list, as ArrayList.get does.
            return this.mDayEventsList.get(position);
        } else {
            return null;
        }
    }

    @Override
    public long getItemId(int position) {
        // Ids are the row positions, so they are not stable across list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        EventViewHolder holder;
        if (PatchProxy.isSupport(new Object[]{new Integer(position), convertView, parent}, this, changeQuickRedirect, false, 47097, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{new Integer(position), convertView, parent}, this, changeQuickRedirect, false, 47097, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class);
        } else if (convertView == null || !(convertView instanceof ViewGroup)) {
            holder = new EventViewHolder();
            convertView = this.mInflater.inflate(R.layout.event_item, parent, false);
            holder.time = (TextView) convertView.findViewById(R.id.event_time);
            holder.content = (TextView) convertView.findViewById(R.id.event_content);
            holder.icon = (ImageView) convertView.findViewById(R.id.mark_icon);
            convertView.setTag(holder);
        } else {
            holder = (EventViewHolder) convertView.getTag();
        }
        if (this.mDayEventsList != null) {
            CalendarEventItem event = this.mDayEventsList.get(position);
            boolean disable = false;
            // Builds the event's start on the shown day from startHour and startMinute, not from
            // startTime. Example: an event at 14:30 shown on the current day after 15:00 lies
            // before the current time, so it is drawn with the disabled icon and colour.
            if (this.mMonthDay != null) {
                // event start time on this day: hour of day, minute, second
                Calendar calendar = this.mMonthDay.getCalendar();
                calendar.set(11, event.startHour);
                calendar.set(12, event.startMinute);
                calendar.set(13, 0);
                disable = EventUtils.isBeforeCurrentTime(calendar);
            }
            if (disable) {
                holder.icon.setImageResource(R.drawable.event_circle_mark_disable);
                holder.time.setTextColor(this.mRes.getColor(R.color.event_item_disable_color));
                holder.content.setTextColor(this.mRes.getColor(R.color.event_item_disable_color));
            } else {
                holder.icon.setImageResource(R.drawable.event_circle_mark);
                holder.time.setTextColor(this.mRes.getColor(R.color.event_item_time_color));
                holder.content.setTextColor(this.mRes.getColor(R.color.event_item_time_color));
            }
            // The shown time comes from startTime, formatted as HH:mm in the default locale and
            // time zone; a startTime at 9:05 local time shows "09:05". Without a reminder the time
            // view is set to GONE, which also removes its space.
            if (event.isReminder > 0) {
                Calendar c = Calendar.getInstance();
                c.setTimeInMillis(event.startTime);
                holder.time.setText(new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date(c.getTimeInMillis())));
                holder.time.setVisibility(View.VISIBLE);
            } else {
                holder.time.setVisibility(View.GONE);
            }
            holder.content.setText(event.content);
            return convertView;
        }
        // With no list set, the row is returned unbound.
        return convertView;
    }

    /**
     * Only stores the reference; nothing here redraws the list.
     */
    public void setEvents(ArrayList<CalendarEventItem> calendarEventItems) {
        this.mDayEventsList = calendarEventItems;
    }

    public void setMonthDay(MonthDay monthDay) {
        this.mMonthDay = monthDay;
    }


    /**
     * Holds a row's child views so that getView can bind them without repeated lookups.
     */
    public final static class EventViewHolder {
        public TextView time;
        public TextView content;
        public ImageView icon;
    }

}
