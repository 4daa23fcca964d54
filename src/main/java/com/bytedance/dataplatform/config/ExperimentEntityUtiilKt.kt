/*
 * Reads an experiment value through ExperimentManager. While isCollecting is true, it also stores
 * the key, type and default of the latest call in the public top-level vars, locked so that
 * concurrent calls write the three together.
 */
@file:JvmName("ExperimentEntityUtiilKt")

package com.bytedance.dataplatform.config

import com.bytedance.dataplatform.ExperimentManager
import java.lang.reflect.Type

var lastDefault: Any? = null

var lastKey = ""

var lastType: Type = Any::class.java

var isCollecting = false

private val collectingLock = Any()

fun <T> setting(key: String, type: Type, defaultValue: T, cacheEnabled: Boolean): T {
    if (isCollecting) {
        synchronized(collectingLock) {
            if (isCollecting) {
                lastKey = key
                lastType = type
                lastDefault = defaultValue
            }
        }
    }
    return ExperimentManager.getExperimentValue(key, type, defaultValue, cacheEnabled, true)
}
