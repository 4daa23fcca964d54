package com.tt.frontendapiinterface

/**
 * The page side of a running mini app that keeps its screen on.
 */
interface IActivityLife {
    fun setKeepScreenOn(keepScreenOn: Boolean)
}
