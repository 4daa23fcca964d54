/*
 * Presents an incentive card after checking, in order, that the incentive service exists, the host
 * user is logged in and the local config names a card. The first failed check reports its error
 * code and message to the listener and stops.
 */
package com.bytedance.bdp

import android.support.v4.app.FragmentActivity
import com.bytedance.bdp.bdpbase.manager.BdpManager
import com.tt.miniapp.manager.UserInfoManager

class IncentiveCardHandler(context: BaseTask) : AbstractFragmentOperation(context) {

    override fun present(activity: FragmentActivity, listener: AddressSelectParams) {
        val incentiveService = BdpManager.getInst().getService(IncentiveService::class.java)
        if (incentiveService == null) {
            listener.onFailure(-6, "service is null")
            return
        }
        if (!UserInfoManager.getHostClientUserInfo().isLogin) {
            listener.onFailure(-7, "user not login")
            return
        }

        Logger2.getCachedJson("bdp_incentive_card")
        val cardConfig = Logger2.getLocalJsonConfig("bdp_incentive_card")

        if (cardConfig == null) {
            listener.onFailure(-5, "close")
            return
        }

        val cardId = cardConfig.optInt("card", -1)

        if (cardId == -1) {
            listener.onFailure(-5, "not show card")
            return
        }
        // Success is reported as soon as show returns; the listener given to show overrides
        // nothing, so the card's outcome is not observed.
        incentiveService.show(activity, cardId, object : IncentiveService.IncentiveListener {})
        listener.onSuccess()
    }
}
