/*
 * Carries the ad id, log extra and track URL list that AdEventDispatcher sends, plus a mutable V3
 * mark made of a flag and a tag. convertToV3EventModel sets the mark and the click paths clear it.
 * isValid, meaning a positive ad id, gates every send.
 */
package com.ss.android.ad.event;

import com.meituan.robust.ChangeQuickRedirect;

import java.util.List;

/**
 * 封装了对外显示的广告模型
 *
 */
public class BaseAdEventModel {

	public static ChangeQuickRedirect changeQuickRedirect;
	private final long mAdId;
	private final String mLogExtra;
	private final List<String> mTrackUrl;
	private boolean mHasV3Event = false;
	/**
	 * Null until convertToV3EventModel sets it, and an empty string after a click clears it.
	 */
	private String mV3EventTag;

	public BaseAdEventModel(long adId, String logExtra, List<String> trackUrl) {
		mAdId = adId;
		mLogExtra = logExtra;
		mTrackUrl = trackUrl;
	}

	public long getAdId() {
		return mAdId;
	}

	public String getLogExtra() {
		return mLogExtra;
	}

	public List<String> getTrackUrl() {
		return mTrackUrl;
	}

	public void setHasV3Event(boolean hasV3Event) {
		this.mHasV3Event = hasV3Event;
	}

    public String getV3EventTag() {
        return mV3EventTag;
    }

    public void setV3EventTag(String mV3EventTag) {
        this.mV3EventTag = mV3EventTag;
    }

    public boolean isHasV3Event() {
		return mHasV3Event;
	}

	public boolean isValid() {
		return mAdId > 0;
	}
}
