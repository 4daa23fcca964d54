/*
 * Holds the outcome of a file save. It carries a FileResultCode, an optional saved path that only
 * the two-argument constructor sets, and a freely writable extraInfo string.
 */
package com.bytedance.bdp

class SaveFileResult : ResultHolder {
    constructor(type: FileResultCode) : super(type)
    constructor(type: FileResultCode, savedFilePath: String) : this(type) {
        this.savedFilePath = savedFilePath
    }

    var extraInfo: String? = null
    var savedFilePath: String? = null
        private set

    override fun toString(): String = "SaveFileEntity.Result(type=$type, savedFilePath='$savedFilePath')"
}
