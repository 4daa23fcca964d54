/*
 * Generates an identifier on each call from six random UUID characters followed by the current
 * epoch milliseconds.
 */
package com.bytedance.bdp

import java.util.UUID

object UniqueIdFactory : () -> String {
    override fun invoke(): String {
        return buildString {
            val uuid = UUID.randomUUID().toString().substring(0, 6)
            append(uuid).append(System.currentTimeMillis())
        }
    }
}
