package com.bytedance.bdp

/**
 * Loads one-card templates by group and card id (ProviderChain is the loader OneCardApp builds).
 * Results and failures come back through LoadCallback.
 */
interface OneCardLoader {
    interface LoadCallback {
        fun onSuccess(template: ResourcePackage)

        fun onFailure()
    }

    /** The cache key of a card (CardKeyBuilder). */
    interface CardKeyProvider {
        fun buildCardKey(groupId: String, cardId: String, extrasHolder: ExtrasHolder?): String
    }

    fun loadTemplate(groupId: String, cardId: String, options: ExtrasHolder?, callback: LoadCallback?)

    fun prefetchGroups(groupIds: List<String>, options: ExtrasHolder?)
}
