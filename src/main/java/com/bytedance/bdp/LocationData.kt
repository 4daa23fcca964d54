package com.bytedance.bdp

/**
 * A place: its coordinates, the details of the fix that found it (altitude, accuracies, speed) and
 * its name, address and city where known.
 */
class LocationData(val latitude: Double?, val longitude: Double?, val name: String?, val address: String?) {
    var altitude: Double? = null
    var accuracy: Float? = null
    var verticalAccuracy: Float? = null
    var horizontalAccuracy: Float? = null
    var speed: Float? = null
    var city: String? = null

    /** Why no location came back; getLocation answers by position: 0 locate fail, 1 invalid coordinates. */
    enum class FailType {
        LOCATE_FAIL,
        INVALID_LAT_LNG
    }
}
