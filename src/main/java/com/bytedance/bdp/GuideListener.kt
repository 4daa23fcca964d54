package com.bytedance.bdp

/**
 * Hears the desktop app guide: its result (1: confirmed, 2: refused), or onCancel when it closes
 * with neither.
 */
interface GuideListener {
    fun onCancel()

    fun onGuideResult(result: Int)
}
