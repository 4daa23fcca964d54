/*
 * Holds an enabled flag and a list of config sources that only this class can replace.
 */
package com.bytedance.bdp

open class ExtrasHolder() {
    constructor(onlyExtras: ConfigSource): this() {
        this.extras = listOf(onlyExtras)
    }
    var enabled: Boolean = true
    var extras: List<ConfigSource> = listOf()
        private set
}
