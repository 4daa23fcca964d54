package com.bytedance.bdp

/**
 * Parameters of a call read from JSON: all of them as one map (toResult), or one by key.
 */
interface JsonSource : ApiParamSource {
    fun toResult(): JsonDataWrapper

    fun <T> getValue(key: String): T?

    override fun getData(): ParamMap2 = toResult()

    override fun getValue(key: String, expectClass: Class<*>): Any? = getValue<Any>(key)
}
