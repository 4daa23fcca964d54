/*
 * Holds a file stat result code; stat is set only by the two-argument constructor and is otherwise
 * null.
 */
package com.bytedance.bdp

import org.json.JSONObject

class StatFileResult : ResultHolder {

    constructor(type: FileResultCode) : super(type)

    constructor(type: FileResultCode, stat: JSONObject) : this(type) {
        this.stat = stat
    }

    var stat: JSONObject? = null
        private set

    override fun toString(): String {
        return "StatFileEntity.Result(type=$type, stat=$stat)"
    }
}
