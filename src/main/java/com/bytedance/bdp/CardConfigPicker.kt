package com.bytedance.bdp

/** Hands on the config of one card out of a group's configs (null when the group or card is missing). */
class CardConfigPicker(private val onCardConfigLoaded: (MiniAppLaunchInfo?) -> Unit, private val cardId: String) : (CardConfigs?) -> Unit {
    override fun invoke(configs: CardConfigs?) {
        onCardConfigLoaded(configs?.cardConfigs?.get(cardId))
    }
}
