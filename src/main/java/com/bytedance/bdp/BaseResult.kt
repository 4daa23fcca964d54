/*
 * Carries a file task's result code, plus a throwable that may be attached later.
 */
package com.bytedance.bdp

/**
 * 任务结果，可附带异常
 *
 */
open class BaseResult(@JvmField val type: FileResultCode) {
    var throwable: Throwable? = null

    override fun toString(): String {
        return "BaseResult(type=$type)"
    }
}
