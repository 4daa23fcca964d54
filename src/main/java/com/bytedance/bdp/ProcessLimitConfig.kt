package com.bytedance.bdp

/**
 * The process limit of this runtime, one per process. No line of the program sets it, so it
 * stays 0.
 */
class ProcessLimitConfig private constructor() {
    private val limit = 0

    fun getLimit(): Int = limit

    companion object {
        @JvmStatic
        val instance = ProcessLimitConfig()
    }
}
