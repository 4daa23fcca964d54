package com.tt.miniapp.component.nativeview.map;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.widget.FrameLayout;

import com.bytedance.bdp.CameraUpdate;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The map a page lays over its web view, by its camera (MapContext). The map's tiles come from a
 * map SDK, a host that is not rebuilt: the view draws none.
 */
public class Map extends FrameLayout {
    private static final double TILE = 256;
    private final MapContext mapContext = new MapContext();

    public Map(Context context) {
        super(context);
    }

    public MapContext getMapContext() {
        return mapContext;
    }

    /** The newest position the device's location providers last had; null when none has one. */
    public Location getMyLocation() {
        LocationManager manager = (LocationManager) getContext().getSystemService(Context.LOCATION_SERVICE);
        Location newest = null;
        if (manager == null) {
            return null;
        }
        for (String provider : manager.getProviders(true)) {
            try {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null && (newest == null || location.getTime() > newest.getTime())) {
                    newest = location;
                }
            } catch (SecurityException e) {
                return null;
            }
        }
        return newest;
    }

    /**
     * Moves the camera to the middle of the points ({latitude, longitude} each) and, once the view
     * has a size, zooms to the largest scale that shows them all.
     */
    public void includePoints(JSONArray points) {
        if (points == null || points.length() == 0) {
            return;
        }
        double south = 90, north = -90, west = 180, east = -180;
        for (int i = 0; i < points.length(); i++) {
            JSONObject point = points.optJSONObject(i);
            if (point == null) {
                continue;
            }
            double latitude = point.optDouble("latitude");
            double longitude = point.optDouble("longitude");
            if (Double.isNaN(latitude) || Double.isNaN(longitude)) {
                continue;
            }
            south = Math.min(south, latitude);
            north = Math.max(north, latitude);
            west = Math.min(west, longitude);
            east = Math.max(east, longitude);
        }
        if (south > north) {
            return;
        }
        mapContext.moveCamera(new CameraUpdate((south + north) / 2, (west + east) / 2));
        if (getWidth() > 0 && getHeight() > 0 && (north > south || east > west)) {
            double ySpan = mercatorY(north) - mercatorY(south);
            double byWidth = east > west ? log2(getWidth() * 360 / (TILE * (east - west))) : MapContext.MAX_SCALE;
            double byHeight = ySpan > 0 ? log2(getHeight() * 2 * Math.PI / (TILE * ySpan)) : MapContext.MAX_SCALE;
            mapContext.setScale((int) Math.floor(Math.min(byWidth, byHeight)));
        }
    }

    private static double mercatorY(double latitude) {
        return Math.log(Math.tan(Math.PI / 4 + Math.toRadians(latitude) / 2));
    }

    private static double log2(double value) {
        return Math.log(value) / Math.log(2);
    }
}
