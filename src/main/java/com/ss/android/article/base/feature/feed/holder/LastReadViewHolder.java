/*
 * Renders the "last read" notice row in the feed. initView looks up the row's views and loads its
 * strings once. bindCell then fills in either a relative time or a too-early message from a
 * CellRef. initView must run before bindCell, because bindCell uses the views and strings it sets.
 * Theme colours are reapplied only when the night-mode flag differs from the one last applied.
 * When bindCell hides the refresh control, onMovedToRecycle restores it.
 */
package com.ss.android.article.base.feature.feed.holder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.feature.feed.RecyclableHolder;
import com.ss.android.article.base.feature.model.CellRef;
import com.ss.android.feed.R;
import com.ss.android.theme.ThemeR;

public class LastReadViewHolder implements RecyclableHolder {
	private String mTimeMinute;
	private String mTimeHour;
	private String mTimeNow;
	private String mDescSuffix;
	private String mRefreshStr;
	private String mDescTooEarly;
	private String mRefreshTooEarlyStr;

	private Context mContext;
	private AppData mAppData;
	private ViewGroup mRoot;

	private View mTopDivider;
	private View mBottomDivider;
	private TextView mDesc;
	private TextView mRefresh;
	private ImageView mRefreshIcon;

	/**
	 * Night mode last applied to the views. It starts false, so a first bind in day mode keeps the
	 * layout's own resources and calls no theme refresh.
	 */
	private boolean mNight;

	public CellRef mCellRef;

	public void initView(Context context, View root){
		mRoot = (ViewGroup) root;
		mTopDivider = mRoot.findViewById(R.id.top_divider);
		mBottomDivider = mRoot.findViewById(R.id.bottom_divider);
		mDesc = (TextView) mRoot.findViewById(R.id.desc);
		mRefresh = (TextView) mRoot.findViewById(R.id.refresh);
		mRefreshIcon = (ImageView) mRoot.findViewById(R.id.last_read_refresh_icon);

		mAppData = AppData.inst();
		mContext = context;

		mTimeMinute = context.getString(R.string.ss_time_minute);
		mTimeHour = context.getString(R.string.ss_time_hour);
		mTimeNow = context.getString(R.string.feed_last_read_recent);
		mDescSuffix = mContext.getString(R.string.feed_last_read_desc_time_suffix);
		mDescTooEarly = mContext.getString(R.string.feed_last_read_desc_too_early);
		mRefreshStr = mContext.getString(R.string.feed_last_read_refresh);
		mRefreshTooEarlyStr = mContext.getString(R.string.feed_last_read_refresh_too_early);
	}

	public void bindCell(CellRef cellRef){
		// -1 is the cell type of the last-read notice
		if(cellRef != null && cellRef.cellType == -1){
			// Comparing with mNight avoids re-setting backgrounds and colours on every bind when
			// the mode has not changed.
			boolean night = mAppData.isNightModeToggled();
			if(night != mNight){
				refreshTheme(night);
				mNight = night;
			}
			if(cellRef.isLastReadTooEarly) {
				// The too-early description is formatted with 24 as its number argument, and the
				// refresh label switches to its too-early wording.
				mDesc.setText(String.format(mDescTooEarly, 24));
				mRefresh.setText(mRefreshTooEarlyStr);
			} else {
				//renderTime
				String timeStr = getLastReadTimeString(cellRef.lastReadTime);
				mDesc.setText(timeStr);
				mRefresh.setText(mRefreshStr);

				// 不可点击时不显示"刷新"
				if (!cellRef.clickable) {
					mRefresh.setVisibility(View.GONE);
					// The description is recoloured here, and onMovedToRecycle resets it to the
					// normal colour together with the hidden views.
					mDesc.setTextColor(ThemeR.getColor(mContext, R.color.ssxinzi3, mNight));
					mRefreshIcon.setVisibility(View.GONE);
				}
			}
		}
	}

	/**
	 * Dividers are null-checked because the layout may lack them; the other views are used
	 * unchecked.
	 */
	private void refreshTheme(boolean night){
		mRoot.setBackgroundResource(ThemeR.getId(R.drawable.last_read_notify_bg, night));
		if(mTopDivider != null)
			mTopDivider.setBackgroundColor(ThemeR.getColor(mContext, R.color.feed_last_read_divider, night));
		if(mBottomDivider != null)
			mBottomDivider.setBackgroundColor(ThemeR.getColor(mContext, R.color.feed_last_read_divider, night));
		mDesc.setTextColor(ThemeR.getColor(mContext, R.color.feed_last_read_des, night));
		mRefresh.setTextColor(ThemeR.getColor(mContext, R.color.feed_last_read_refresh, night));
		mRefreshIcon.setBackgroundDrawable(ThemeR.getDrawable(mContext, R.drawable.refresh_lasttime_textpage, night));
	}

	/**
	 * Turns the elapsed milliseconds since the given time into text. Under 10 minutes, and any
	 * future time, gives the "recent" string. Under an hour gives whole minutes, e.g. 1,500,000 ms
	 * → "25" + minute unit + suffix. Anything longer gives whole hours capped at 23, so 30 hours
	 * still reads as 23.
	 */
	private String getLastReadTimeString(long time){
		long space = System.currentTimeMillis() - time;
		long minute = 60 * 1000;
		long hour = 60 * minute;
		if(space < 10 * minute) {
			return mTimeNow;
		} else if(space < hour) {
			return String.valueOf(space / minute) + mTimeMinute + mDescSuffix;
		} else {
			long hourSpan = space / hour;
			long hourReal = hourSpan >= 24 ? 23 : hourSpan;
			return String.valueOf(hourReal) + mTimeHour + mDescSuffix;
		}
	}

	@Override
	public void onMovedToRecycle() {
		// This runs only when bindCell hid the refresh control, so a recycled holder always starts
		// with refresh and icon visible and the usual description colour.
		if(mRefresh.getVisibility() == View.GONE) {
			mRefresh.setVisibility(View.VISIBLE);
			mRefreshIcon.setVisibility(View.VISIBLE);
			mDesc.setTextColor(ThemeR.getColor(mContext, R.color.feed_last_read_des, mNight));
		}
	}
}
