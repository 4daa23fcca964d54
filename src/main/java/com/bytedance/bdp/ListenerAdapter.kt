package com.bytedance.bdp

/**
 * Hands an ApiRequestListener to the Lynx host's callMethod.
 */
class ListenerAdapter(val listener: ApiRequestListener)
