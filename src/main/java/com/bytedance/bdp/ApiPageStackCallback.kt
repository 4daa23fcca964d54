package com.bytedance.bdp

/** Outcome of a page-stack operation (navigate, redirect, switch tab, navigate back). */
interface ApiPageStackCallback {
    fun onSuccess()

    fun onFailure(error: ErrorResult)
}
