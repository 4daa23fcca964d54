package com.bytedance.bdp

/**
 * One place templates come from (TemplateProvider and its subclasses); a ProviderChain tries its
 * sources in order of type, highest first.
 */
interface TemplateSource {
    val name: String

    val type: Int

    /** A template already at hand, or null when it has to be loaded through loadTemplateAsync. */
    fun getTemplateGroup(groupId: String, cardId: String, holder: ExtrasHolder?): ResourcePackage?

    fun loadTemplateAsync(groupId: String, cardId: String, options: ExtrasHolder?, callback: TemplateCallback?)

    fun fetchAndLoadGroupConfig(groupId: String, extras: ExtrasHolder?, callback: ((CardConfigs?) -> Unit)?)
}
