package com.bytedance.bdp

import android.support.v4.app.FragmentActivity

/**
 * The host's incentive (reward) card service, looked up through BdpManager; a host without one
 * registers none.
 */
interface IncentiveService {
    /** Shows the card with this id over the activity. */
    fun show(activity: FragmentActivity, cardId: Int, listener: IncentiveListener)

    /** Hears what becomes of a shown card. */
    interface IncentiveListener
}
