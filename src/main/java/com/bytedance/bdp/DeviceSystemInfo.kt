package com.bytedance.bdp

/**
 * The device facts that system info reports: platform name, OS release, maker, brand, model and the
 * time-zone offset in seconds (empty when it could not be read).
 */
class DeviceSystemInfo(
    val platform: String,
    val system: String,
    val manufacturer: String,
    val brand: String,
    val model: String,
    val timezoneOffset: String
)
