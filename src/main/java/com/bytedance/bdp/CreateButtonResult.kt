/*
 * Result holder pairing a ResultCode with an optional button id and a message; the one-argument
 * constructor leaves buttonId null and msg empty.
 */
package com.bytedance.bdp

class CreateButtonResult {

    constructor(type: ResultCode){
        this.type = type
        this.msg = ""
    }

    constructor(type:ResultCode,id:String?,_msg:String):this(type){
        buttonId = id
        msg = _msg
    }

    @JvmField
    val type: ResultCode

    var buttonId: String? = null
        private set

    var msg:String =""
        private set


    override fun toString(): String {
        return "GetFileInfoEntity.Result(type=$type, buttonId=$buttonId)"
    }
}
