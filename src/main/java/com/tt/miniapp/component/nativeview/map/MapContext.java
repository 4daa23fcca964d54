package com.tt.miniapp.component.nativeview.map;

import com.bytedance.bdp.CameraUpdate;

/**
 * The camera of a map view: the point it centres on and its scale (the zoom level, 3 to 20), and
 * whether it shows the user's own location.
 */
public class MapContext {
    public static final int MIN_SCALE = 3;
    public static final int MAX_SCALE = 20;

    private CameraUpdate center = new CameraUpdate(0, 0);
    private int scale = 16;
    private boolean showLocation;

    public boolean isShowLocation() {
        return showLocation;
    }

    public void moveCamera(CameraUpdate update) {
        center = update;
    }

    public CameraUpdate getCenter() {
        return center;
    }

    public int getScale() {
        return scale;
    }

    void setScale(int scale) {
        this.scale = Math.max(MIN_SCALE, Math.min(MAX_SCALE, scale));
    }
}
