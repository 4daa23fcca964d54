package com.bytedance.bdp

/**
 * Told by the host's ad-download manager of the state of an ad app it downloads for a mini app
 * (subscribeAppAd hands one in); the callers override none of its events.
 */
interface AdStateListener
