/*
 * Result carrying a FileResultCode through ResultHolder plus an optional payload; only the
 * two-argument constructor sets data, otherwise it stays null.
 */
package com.bytedance.bdp

class ResultWithData : ResultHolder {

    var data: Any? = null
        private set

    constructor(type: FileResultCode) : super(type)

    constructor(type: FileResultCode, data: Any):this(type){
        this.data = data
    }


    override fun toString(): String {
        return "Result(type=$type, data=$data)"
    }
}
