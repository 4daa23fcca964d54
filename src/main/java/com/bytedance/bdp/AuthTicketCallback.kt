package com.bytedance.bdp

/** Hears why an auth ticket request (AppManager.requestAuthTicket) failed. */
interface AuthTicketCallback {
    fun onFail(failType: FailType, failReason: String)

    /** NOT_SUPPORTED first: the host gives no auth tickets at all. */
    enum class FailType {
        NOT_SUPPORTED, REQUEST_FAIL
    }
}
