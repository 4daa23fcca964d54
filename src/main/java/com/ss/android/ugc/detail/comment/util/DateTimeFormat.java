/*
 * Turns a past timestamp into a short relative label for comment lists, using localized suffix
 * strings read once from resources. Anything under a minute old reads as "now", under an hour as
 * minutes, and within the same calendar day as hours. Everything else gets a "MM-dd HH:mm" date.
 * One shared instance is handed out by getInstance, and format reuses its calendar, date and
 * formatter on each call instead of allocating new ones.
 */
package com.ss.android.ugc.detail.comment.util;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.ugc.detail.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateTimeFormat {
	public static ChangeQuickRedirect changeQuickRedirect;
	/**
	 * Created lazily by getInstance and kept for the life of the process.
	 */
	private static DateTimeFormat mInstance = null;

	/**
	 * Shared by every format call, as are mCalendar and mTmpDate, so each call overwrites their
	 * state.
	 */
	private final SimpleDateFormat mDateFormat = new SimpleDateFormat("MM-dd HH:mm");

	final String mTimeMinute;
	final String mTimeHour;
	final String mTimeNow;

	final Calendar mCalendar;
	final Date mTmpDate;

	public DateTimeFormat(Context context) {
		mTimeMinute = context.getString(R.string.ss_time_minute);
		mTimeHour = context.getString(R.string.ss_time_hour);
		mTimeNow = context.getString(R.string.ss_time_now);

		mTmpDate = new Date();
		mCalendar = Calendar.getInstance();
	}

	/**
	 * When a hot patch is installed for this method, PatchProxy handles the call; otherwise it
	 * builds the singleton with double-checked locking. The application context is stored, so the
	 * singleton never keeps a reference to the caller's own context.
	 */
	public static DateTimeFormat getInstance(Context context) {
		if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 53912, new Class[]{Context.class}, DateTimeFormat.class)) {
			return (DateTimeFormat) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 53912, new Class[]{Context.class}, DateTimeFormat.class);
		} else {
			if (mInstance == null) {
				synchronized (DateTimeFormat.class) {
					if (mInstance == null) {
						mInstance = new DateTimeFormat(context.getApplicationContext());
					}
				}
			}
			return mInstance;
		}
	}

	public String format(long timeMillis) {
		if (PatchProxy.isSupport(new Object[]{new Long(timeMillis)}, this, changeQuickRedirect, false, 53913, new Class[]{Long.TYPE}, String.class)) {
			return (String) PatchProxy.accessDispatch(new Object[]{new Long(timeMillis)}, this, changeQuickRedirect, false, 53913, new Class[]{Long.TYPE}, String.class);
		} else {
			long currentTimeMillis = System.currentTimeMillis();
			// Elapsed whole seconds. A timestamp in the future gives a negative value and so falls
			// into the "now" branch.
			long diff = (currentTimeMillis - timeMillis) / 1000;
			if (diff < 60) {
				return mTimeNow;
			} else if (diff < 3600) {
				diff /= 60;
				// For example, 150 seconds ago gives 150 / 60 = 2, followed by the minute suffix.
				return diff + mTimeMinute;
			} else if (diff < 86400) {
				// Moves the calendar back to today's midnight. Seconds are zeroed here, but
				// milliseconds are left as they were.
				mCalendar.setTimeInMillis(currentTimeMillis);
				mCalendar.set(Calendar.HOUR_OF_DAY, 0);
				mCalendar.set(Calendar.MINUTE, 0);
				mCalendar.set(Calendar.SECOND, 0);
				// Hours are shown only for times since midnight today. For example, 22:00
				// yesterday seen at 01:30 is 12600 seconds old, which is under a day, but it fails
				// this test and gets a date instead.
				if (timeMillis >= mCalendar.getTimeInMillis()) {
					diff /= 3600;
					return diff + mTimeHour;
				}
			}

			// Reached for anything a day or more old, or older than today's midnight.
			mTmpDate.setTime(timeMillis);
			return mDateFormat.format(mTmpDate);
		}
	}
}
