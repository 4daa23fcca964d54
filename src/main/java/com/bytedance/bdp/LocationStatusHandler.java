package com.bytedance.bdp;

/** Whether the device can give a location now (the GPS provider is on). */
public interface LocationStatusHandler {
    boolean isLocationEnabled();
}
