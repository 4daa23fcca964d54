/*
 * Immutable holder for a named place's coordinates, accuracy and extra text.
 */
package com.bytedance.bdp

class OpenLocationInfo(
        val name: String,
        val address: String,
        val latitude: Double,
        val longitude: Double,
        val accuracy: Int,
        val extraInfo: String)
