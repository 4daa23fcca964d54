/*
 * Extension helpers that return the receiver when a check passes and null when it fails, so a
 * value can be gated inline, as in x.withNotEmpty(list) ?: fallback.
 */
package com.ss.android.ugc.detail.util

fun <T : Any> T.withBool(predict: () -> Boolean): T? {

    return if (predict() == true) this else null
}

fun <T: Any> T.withNotNull(obj: Any?): T? {
    return if (obj == null) null else this
}

/**
 * An empty argument list returns the receiver.
 */
fun <T: Any> T.withNotNull(vararg objs: Any?): T? {
    return if (objs.contains(null)) null else this
}

fun <T: Any> T.withNotEmpty(collection: Collection<*>?): T? {
    return if (collection.isNullOrEmpty()) null else this
}

fun <T: Any> T.withNotEmpty(map: Map<*, *>?): T? {
    return if (map.isNullOrEmpty()) null else this
}

fun <T: Any> T.withNotEmpty(string: String?): T? {
    return if (string.isNullOrEmpty()) null else this
}
