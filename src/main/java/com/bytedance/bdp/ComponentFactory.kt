package com.bytedance.bdp

/**
 * The host's own Lynx components for a card, handed in with a card's open params (ExtrasParamMap)
 * beside its API dispatcher and scripts; OneCardApp makes an empty one when the params bring none.
 */
class ComponentFactory
