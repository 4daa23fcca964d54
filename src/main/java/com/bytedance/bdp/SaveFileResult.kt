package com.bytedance.bdp

class SaveFileResult : ResultHolder {
    constructor(type: ResultCode2) : super(type)
    constructor(type: ResultCode2, savedFilePath: String) : this(type) {
        this.savedFilePath = savedFilePath
    }

    var extraInfo: String? = null
    /**
     * Set only by the second constructor and otherwise stays null.
     */
    var savedFilePath: String? = null
        private set

    override fun toString(): String = "SaveFileEntity.Result(type=$type, savedFilePath='$savedFilePath')"
}
