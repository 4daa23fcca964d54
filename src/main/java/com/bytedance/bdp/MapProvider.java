package com.bytedance.bdp;

import com.bytedance.bdp.serviceapi.defaults.map.model.MapModel;

/**
 * Supplies the map model that map components draw from (null when the host has no map).
 */
public interface MapProvider {
    MapModel getMapModel();
}
