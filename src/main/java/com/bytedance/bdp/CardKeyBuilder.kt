/*
 * Builds OneCardLoader card keys from the group and card IDs.
 */
package com.bytedance.bdp

class CardKeyBuilder : OneCardLoader.CardKeyProvider {

    override fun buildCardKey(groupId: String, cardId: String, extrasHolder: ExtrasHolder?): String {
        // IDs are joined with no separator, so "g1" and "c2" give "g1c2"; extrasHolder is not
        // read.
        return listOf(groupId, cardId).reduce { acc, s -> acc+s }
    }
}
