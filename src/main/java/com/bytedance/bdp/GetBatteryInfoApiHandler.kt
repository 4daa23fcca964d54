package com.bytedance.bdp

import android.content.Intent
import android.content.IntentFilter
import android.os.BatteryManager
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiResult

/**
 * getBatteryInfo / getBatteryInfoSync: the battery level in percent and whether it is charging, as
 * the system's last battery broadcast gives them.
 */
class GetBatteryInfoApiHandler(apiRuntime: AppApiRuntime, apiInfoEntity: ApiInfoEntity) :
    SyncApiHandlerBase(apiRuntime, apiInfoEntity) {

    override fun handleInvoke(apiInvokeInfo: ApiInvokeInfo): ApiResult {
        val battery = getContext().applicationContext.registerReceiver(null, IntentFilter(Intent.ACTION_BATTERY_CHANGED))
        val level = battery?.getIntExtra(BatteryManager.EXTRA_LEVEL, -1) ?: -1
        val scale = battery?.getIntExtra(BatteryManager.EXTRA_SCALE, -1) ?: -1
        if (level < 0 || scale <= 0) {
            return ApiResult.Builder.createFail(apiName, "get battery info fail", ApiResult.INTERNAL_ERROR).build()
        }
        val status = battery!!.getIntExtra(BatteryManager.EXTRA_STATUS, -1)
        val charging = status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL
        return makeOkResult(JsonDataWrapper().put("level", level * 100 / scale).put("isCharging", charging))
    }
}
