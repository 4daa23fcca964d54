package com.bytedance.bdp.serviceapi.defaults.map.model;

/**
 * The host's map model, as a MapProvider hands it out.
 */
public class MapModel {
}
