/*
 * Carries package bytes, optional extras and a settable uri that starts null.
 */
package com.bytedance.bdp

import android.net.Uri

class ResourcePackage(
    data: ByteArray,
    groupId: String,
    cardId: String,
    info: ExtrasHolder?
) {
    val data: ByteArray = data
    val info: ExtrasHolder? = info

    var uri: Uri?=null
}
