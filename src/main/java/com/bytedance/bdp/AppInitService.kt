package com.bytedance.bdp

import android.content.Context

/** Sets up the card renderer's environment once, before the first card opens (OneCardApp). */
interface AppInitService {
    fun init(context: Context)

    fun isInitialized(): Boolean
}
