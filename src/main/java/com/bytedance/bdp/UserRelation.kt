package com.bytedance.bdp

data class UserRelation(
    val type: String,
    val extra: String?
)
