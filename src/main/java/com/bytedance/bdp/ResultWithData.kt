package com.bytedance.bdp

class ResultWithData : ResultHolder {

    var data: Any? = null
        private set

    constructor(type: ResultCode2) : super(type)

    /**
     * The single-argument constructor leaves data null; only this one sets it.
     */
    constructor(type: ResultCode2, data: Any):this(type){
        this.data = data
    }


    override fun toString(): String {
        return "Result(type=$type, data=$data)"
    }
}
