/*
 * Watches connectivity and pushes "onNetworkStatusChange" events to Lynx. NetworkBroadcastReceiver
 * reschedules the single refreshTask 500 ms after each broadcast, which then runs
 * updateNetworkState on the main looper. updateNetworkState compares the connected flag and the
 * type returned by getApiName with the last recorded pair. The first call only records them. A
 * change to "none" is reported after debounceDelayMs, and any other change is reported at once,
 * cancelling a pending "none" report.
 */
package com.bytedance.bdp.cpapi.lynx.service.impl.netstate

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.os.Handler
import android.os.Looper
import com.bytedance.bdp.AbstractNamedApi
import com.bytedance.bdp.BaseTask
import com.bytedance.bdp.bdlynxapi.BDLynxApiContext
import com.bytedance.bdp.bdpbase.util.NetUtil
import org.json.JSONObject

class NetStateServiceImpl(baContext: BaseTask) : AbstractNamedApi(baContext) {

    private val handler = Handler(Looper.getMainLooper())
    /**
     * Holds the delayed "none" report so that a later connected state can remove it from the
     * handler before it fires.
     */
    private var pendingTask: Runnable? = null
    private var lastNetworkType: String? = null
    private var lastConnected = false
    /**
     * Serves both as the delay before reporting "none" and as the gap after which an unchanged
     * state counts as changed.
     */
    private val debounceDelayMs = 1000L
    private var lastCheckTime = 0L

    private val refreshTask = NetStateRefreshTask()

    private val contextHolder = NetStateContextHolder(baContext)

    private val networkBroadcastReceiver = NetworkBroadcastReceiver()

    /**
     * The payload is the event name followed by a JSON string, e.g. ["onNetworkStatusChange",
     * "{\"isConnected\":true,\"networkType\":\"wifi\"}"]. apiContext must be a BDLynxApiContext,
     * or the cast throws ClassCastException.
     */
    private fun reportNetworkStatus(networkType: String?, isConnected: Boolean) {
        val obj = JSONObject()
        obj.put("isConnected", isConnected)
        obj.put("networkType", networkType)
        val data = ArrayList<Any?>()
        data.add("onNetworkStatusChange")
        data.add(obj.toString())
        BDLynxApiContext.sendEventToLynx(apiContext as BDLynxApiContext,
            params = data
        )
    }


    @SuppressLint("MissingPermission")
    override fun getApiName(): String {

        // Returns the current network type as a string: "none" with no usable network, "wifi",
        // NetUtil's cellular type, or "unknown" for other transports.
        val manager = apiContext.applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val capabilities = manager.getNetworkCapabilities(manager.activeNetwork) ?: return "none"

            return when {
                // Cellular is checked before wifi, so a network reporting both transports gets the
                // NetUtil cellular type.
                capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> {
                    NetUtil.getNetworkType(apiContext.applicationContext)
                }

                capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> {
                    "wifi"
                }

                else -> "unknown"
            }
        } else {
            @Suppress("DEPRECATION")
            val info = manager.activeNetworkInfo
            // Before M, a missing or unavailable active network maps to "none".
            if (info == null || !info.isAvailable) return "none"

            @Suppress("DEPRECATION")
            return when (info.type) {
                ConnectivityManager.TYPE_MOBILE -> {
                    NetUtil.getNetworkType(apiContext.applicationContext)
                }

                ConnectivityManager.TYPE_WIFI -> {
                    "wifi"
                }

                else -> "unknown"
            }
        }
    }

    // 网络广播接收器
    inner class NetworkBroadcastReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // 网络状态变化时，稍微延迟获取新状态
            getHandler().removeCallbacks(getRefreshTask())
            // Removing the task before posting it again means a burst of broadcasts less than 500
            // ms apart leaves only one pending refresh.
            getHandler().postDelayed(getRefreshTask(), 500)
        }
    }

    // 网络状态更新任务
    inner class NetStateRefreshTask : Runnable {
        override fun run() {

            updateNetworkState()
        }
    }



    fun getHandler(): Handler {
        return handler
    }

    fun getRefreshTask(): NetStateRefreshTask {
        return refreshTask
    }

    fun updateNetworkState() {
        val isConnected = NetUtil.isNetworkAvailable(apiContext.applicationContext)
        val currentNetworkType = getApiName()
        val currentTime = System.currentTimeMillis()

        // 检查是否是状态变化或者是首次调用
        val isStateChanged =
            lastConnected != isConnected || currentNetworkType != lastNetworkType || (
                    currentTime - lastCheckTime > debounceDelayMs
                    // 如果距离上次检查时间超过防抖动时间
                    )

        if (!isStateChanged) {
            // Refreshing the time on every unchanged call means calls spaced under 1 s apart never
            // trigger a re-report.
            lastCheckTime = currentTime
            return
        }

        // This value is read before it is overwritten. getApiName never returns null, so it is
        // null only on the first call that gets this far.
        val lastStatus = lastNetworkType

        // 更新状态记录
        lastConnected = isConnected
        lastNetworkType = currentNetworkType

        // 如果是初始化调用，只记录状态，不触发回调
        if (lastStatus == null) return

        lastCheckTime = currentTime

        // 新的网络状态变化
        if (currentNetworkType == "none") {
            // 如果是断网状态，延迟处理
            pendingTask = object: Runnable{
                override fun run() {
                    reportNetworkStatus(currentNetworkType, isConnected)
                }
            }
            // The runnable captures the type and flag from when it was posted, not from when it
            // runs.
            handler.postDelayed(pendingTask!!, debounceDelayMs)
        } else {
            // 如果是联网状态，取消可能存在的待处理断网任务
            pendingTask?.let { handler.removeCallbacks(it) }
            // 立即处理联网事件

            reportNetworkStatus(currentNetworkType, isConnected)

        }
    }

}
