package com.tt.miniapp.maplocate;

import android.location.Location;

/**
 * A position fix of the mini-app runtime: Android's Location (WGS-84 latitude / longitude and the
 * time of the fix in milliseconds).
 */
public class TMALocation extends Location {
    public TMALocation(Location location) {
        super(location);
    }
}
