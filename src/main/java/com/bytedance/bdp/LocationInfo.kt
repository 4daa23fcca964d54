package com.bytedance.bdp

/**
 * Where the running app comes from, as the launch-info service's config provider gives it: the
 * app's identity and version and the host's name.
 */
abstract class LocationInfo {
    abstract fun getAppIdentity(): String

    abstract fun getAppVersion(): String

    abstract fun getHostName(): String
}
