package com.ss.android.common.location;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;

import com.bytedance.common.utility.Logger;

import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The device's last known location, from the system location providers, kept in preferences with
 * the address the Geocoder finds for it. The location data JSON holds latitude, longitude,
 * loc_time (seconds) and the address's district, city and province; each new location also goes
 * to the save hook.
 */
public class LocationHelper {
    private static final String TAG = "LocationHelper";
    private static final String SP_NAME = "ss_location";
    private static final String KEY_LOCATION = "location_data";
    private static final String KEY_LOC_TIME = "location_time";
    /** tryRefreshLocation reads the providers again at most this often. */
    static final long REFRESH_INTERVAL = 10 * 60 * 1000L;

    private static LocationHelper sInstance;
    private static LocationSaveHook sSaveHook;

    private final Context mContext;
    private final SharedPreferences mSp;
    private JSONObject mLocationData;
    private long mLocTime;
    private Address mAddress;
    private long mLastRefreshTime;

    public interface LocationSaveHook {
        void onSaveLocation(double latitude, double longitude);
    }

    private LocationHelper(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        mSp = mContext.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        String saved = mSp.getString(KEY_LOCATION, null);
        if (saved != null) {
            try {
                mLocationData = new JSONObject(saved);
            } catch (JSONException e) {
                mLocationData = null;
            }
        }
        mLocTime = mSp.getLong(KEY_LOC_TIME, 0);
    }

    public static synchronized LocationHelper getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new LocationHelper(context);
        }
        return sInstance;
    }

    public static void setSaveHook(LocationSaveHook hook) {
        sSaveHook = hook;
    }

    public synchronized JSONObject getBDLocationData() {
        return mLocationData;
    }

    public synchronized JSONObject getGDLocationData() {
        return mLocationData;
    }

    /** When the stored location was taken, in milliseconds; 0 when there is none. */
    public synchronized long getBDLocTime() {
        return mLocTime;
    }

    public synchronized long getLocTime() {
        return mLocTime;
    }

    public synchronized Address getAddress() {
        if (mAddress == null && mLocationData != null && Geocoder.isPresent()) {
            try {
                List<Address> list = new Geocoder(mContext, Locale.getDefault()).getFromLocation(
                        mLocationData.optDouble("latitude"), mLocationData.optDouble("longitude"), 1);
                if (list != null && !list.isEmpty()) {
                    mAddress = list.get(0);
                }
            } catch (Exception e) {
                Logger.w(TAG, "geocode failed: " + e);
            }
        }
        return mAddress;
    }

    public void tryRefreshLocation() {
        if (System.currentTimeMillis() - mLastRefreshTime >= REFRESH_INTERVAL) {
            tryRefreshLocationFroce();
        }
    }

    public void tryRefreshLocationFroce() {
        mLastRefreshTime = System.currentTimeMillis();
        Location location = lastKnownLocation();
        if (location != null) {
            saveLocation(location.getLatitude(), location.getLongitude(), location.getTime());
        }
    }

    synchronized void saveLocation(double latitude, double longitude, long timeMillis) {
        JSONObject json = new JSONObject();
        try {
            json.put("latitude", latitude);
            json.put("longitude", longitude);
            json.put("loc_time", timeMillis / 1000);
        } catch (JSONException e) {
            return;
        }
        mLocationData = json;
        mLocTime = timeMillis;
        mAddress = null;
        Address address = getAddress();
        if (address != null) {
            try {
                json.put("district", address.getSubLocality());
                json.put("city", address.getLocality());
                json.put("province", address.getAdminArea());
            } catch (JSONException ignored) {
            }
        }
        mSp.edit().putString(KEY_LOCATION, json.toString()).putLong(KEY_LOC_TIME, mLocTime).apply();
        LocationSaveHook hook = sSaveHook;
        if (hook != null) {
            hook.onSaveLocation(latitude, longitude);
        }
    }

    private Location lastKnownLocation() {
        if (mContext.checkCallingOrSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && mContext.checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return null;
        }
        LocationManager manager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            return null;
        }
        Location best = null;
        try {
            for (String provider : manager.getProviders(true)) {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null && (best == null || location.getTime() > best.getTime())) {
                    best = location;
                }
            }
        } catch (SecurityException e) {
            return null;
        }
        return best;
    }
}
