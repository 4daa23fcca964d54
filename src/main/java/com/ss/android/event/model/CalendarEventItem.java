/*
 * Holds one calendar event in public fields and lets Android pass it between components as a
 * Parcelable. writeToParcel writes the fields in a fixed order, and the Parcel constructor,
 * reached through CREATOR, reads them back in that same order. The date parts, the time parts and
 * the epoch time startTime are carried as separate fields.
 */
package com.ss.android.event.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class CalendarEventItem implements Parcelable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public int isMark;
    public int isReminder;
    public int startHour;
    public int startMinute;
    public int startDay;
    /**
     * 1-based: EventUtils subtracts 1 before handing it to Calendar.
     */
    public int startMonth;
    public int startYear;
    public String content;
    public int eventId;
    public int serverEventId;
    public int recurrenceType;
    public String title;
    /**
     * Milliseconds since the epoch; EventUtils compares it with System.currentTimeMillis to drop
     * game events that have already started.
     */
    public long startTime;
    public long updateTime;
    /**
     * Compared with EventUtils.GAME_EVENT_TYPE; when it matches, getDayEvents applies the extra
     * game notification checks.
     */
    public int eventType;

    /**
     * For callers that fill the public fields directly.
     */
    public CalendarEventItem() {
    }

    /**
     * Must read exactly the sequence writeToParcel writes. Adding, removing or reordering a field
     * on one side only shifts every later read to the wrong field.
     */
    public CalendarEventItem(Parcel parcel) {
        this.eventId = parcel.readInt();
        this.title = parcel.readString();
        this.content = parcel.readString();
        this.startTime = parcel.readLong();

        this.isMark = parcel.readInt();
        this.isReminder = parcel.readInt();
        this.updateTime = parcel.readLong();
        this.recurrenceType = parcel.readInt();

        this.startYear = parcel.readInt();
        this.startMonth = parcel.readInt();
        this.startDay = parcel.readInt();
        this.startHour = parcel.readInt();
        this.startMinute = parcel.readInt();
        this.eventType = parcel.readInt();
        this.serverEventId = parcel.readInt();
    }

    @Override
    public int describeContents() {
        // 0 because no file descriptors are written into the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        if (PatchProxy.isSupport(new Object[]{parcel, new Integer(flags)}, this, changeQuickRedirect, false, 47047, new Class[]{Parcel.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{parcel, new Integer(flags)}, this, changeQuickRedirect, false, 47047, new Class[]{Parcel.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        parcel.writeInt(this.eventId);
        parcel.writeString(this.title);
        parcel.writeString(this.content);
        parcel.writeLong(this.startTime);

        parcel.writeInt(this.isMark);
        parcel.writeInt(this.isReminder);
        parcel.writeLong(this.updateTime);
        parcel.writeInt(this.recurrenceType);

        parcel.writeInt(this.startYear);
        parcel.writeInt(this.startMonth);
        parcel.writeInt(this.startDay);
        parcel.writeInt(this.startHour);
        parcel.writeInt(this.startMinute);
        parcel.writeInt(this.eventType);
        parcel.writeInt(this.serverEventId);
    }

    /**
     * Android finds this static field by name when rebuilding items from a Parcel.
     */
    public static final Creator<CalendarEventItem> CREATOR = new Creator<CalendarEventItem>() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public CalendarEventItem createFromParcel(Parcel parcel) {
            if (PatchProxy.isSupport(new Object[]{parcel}, this, changeQuickRedirect, false, 47048, new Class[]{Parcel.class}, CalendarEventItem.class)) {
                return (CalendarEventItem) PatchProxy.accessDispatch(new Object[]{parcel}, this, changeQuickRedirect, false, 47048, new Class[]{Parcel.class}, CalendarEventItem.class);
            }
            return new CalendarEventItem(parcel);
        }

        @Override
        public CalendarEventItem[] newArray(int size) {
            // Builds typed arrays of items for parcel code that unpacks several at once.
            return new CalendarEventItem[size];
        }
    };
}
