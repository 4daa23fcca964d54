/*
 * Immutable event carrying two flags, set once in the constructor and read back through getters.
 */
package com.ss.android.common.location;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * 获取位置订阅
 */
public class LocationEvent {
	public static ChangeQuickRedirect changeQuickRedirect;
	/**
	 * Both flags are final, so an event cannot change after it is posted.
	 */
	private final boolean mLocationSuccess;
	private final boolean mNearLocation;

	public LocationEvent(boolean locationSuccess, boolean nearLocation) {
		mLocationSuccess = locationSuccess;
		mNearLocation = nearLocation;
	}

	public boolean isLocationSuccess() {
		return mLocationSuccess;
	}

	public boolean isNearLocation() {
		return mNearLocation;
	}
}
