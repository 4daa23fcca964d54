package com.bytedance.bdp

data class UserRelation2(
    val type: String,
    val extra: String?
) {
    /**
     * The printed label is UserRelation, without the 2; a null extra prints as null.
     */
    override fun toString(): String = "UserRelation(type=$type, extra=$extra)"
}
