/*
 * Keeps the ApiContext passed to the constructor and returns it from getBaContext; a WifiManager
 * from its application context is created only when first accessed.
 */
package com.bytedance.bdp.cpapi.lynx.service.impl.netstate

import android.content.Context
import android.net.wifi.WifiManager
import com.bytedance.bdp.appbase.base.ApiContext

class NetStateContextHolder(sbContext: ApiContext) {

    private val baContext = sbContext

    fun getBaContext(): ApiContext {
        return baContext;
    }

    private val wifiManager by lazy {
        getBaContext().applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
    }
}
