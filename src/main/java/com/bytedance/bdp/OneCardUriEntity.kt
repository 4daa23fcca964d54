/*
 * Identifies a card by group id, card id and optional extras. path and schema are mutable fields
 * declared in the class body, so the generated equals, hashCode and copy ignore them.
 */
package com.bytedance.bdp

import com.bytedance.bdp.bdpbase.util.MicroSchemaEntity

data class OneCardUriEntity(
    val groupId: String,
    val cardId: String,
    val extras: ExtrasHolder?,
){
    var path: String? = null
    var schema: MicroSchemaEntity? = null
}
