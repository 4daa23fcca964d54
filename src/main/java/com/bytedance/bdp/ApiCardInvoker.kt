/*
 * Forwards API calls to a card through an event channel and matches the replies back to their
 * callers. A card first announces a method with a register event. invokeCardApi only sends calls
 * for announced names, tags each one with a unique id and stores the caller's holder under that
 * id. handleEvent writes the reply bundle into the holder whose id comes back. The registered name
 * set and the pending map are each guarded by locking on themselves.
 */
package com.bytedance.bdp

import android.os.Bundle
import java.util.HashMap
import java.util.HashSet
import java.util.concurrent.atomic.AtomicInteger

class ApiCardInvoker(private val statusListener: OpenCallback) {

    companion object {
        /**
         * Shared by every instance, so ids stay unique across invokers in the process.
         */
        private val idGenerator = AtomicInteger(1)
    }

    private val registeredMethods: HashSet<String>

    private val listenerMap: HashMap<String, BundleHolder>

    private var innerDeveloper = false

    init {
        registeredMethods = HashSet()
        listenerMap = HashMap()
    }

    /**
     * 调用卡片注册的api
     */
    fun invokeCardApi(apiName: String, subName: String?, callback: BundleHolder): Boolean {
        // The name is the api plus an optional suffix: "getInfo" with sub "Abc" gives
        // "getInfoAbc", and the id appends the counter, for example "getInfoAbc7".
        val cardApiName = apiName + (subName ?: "")
        if (!isRegistered(cardApiName)) {
            return false
        }
        val methodId = cardApiName + idGenerator.getAndIncrement()
        // The caller's own bundle is reused when present, and the routing keys are added to it.
        val data = callback.bundle ?: Bundle()
        data.putString("_call_card_api_name_", cardApiName)
        data.putString("_call_card_api_id_", methodId)
        data.putBoolean("_inner_developer_", innerDeveloper)
        putListener(methodId, callback)
        statusListener.onEvent("_call_card_api_", data)
        return true
    }

    /**
     * 处理卡片事件
     */
    fun handleEvent(event: String, data: Bundle?): Boolean {
        if (tryRegisterEvent(event, data)) {
            return true
        }
        var handled = false
        if ("_call_card_api_" == event && data != null) {
            val methodId = data.getString("_call_card_api_id_")
            if (methodId != null) {
                // A reply for an unknown or already answered id leaves handled false.
                val callback = synchronized(listenerMap) { listenerMap.remove(methodId) }
                if (callback != null) {
                    handled = true
                    removeListener(methodId)
                    callback.bundle = data
                }
            }
        }
        return handled
    }

    private fun tryRegisterEvent(event: String, data: Bundle?): Boolean {
        if ("_register_event_" == event && data != null) {
            val methodName = data.getString("_register_method_name_")
            if (methodName != null) {
                synchronized(registeredMethods) { registeredMethods.add(methodName) }
                return true
            }
        }
        return false
    }

    private fun putListener(methodId: String, callback: BundleHolder) {
        synchronized(listenerMap) { listenerMap.put(methodId, callback) }
    }

    private fun removeListener(methodId: String) {
        synchronized(listenerMap) { listenerMap.remove(methodId) }
    }

    private fun isRegistered(methodName: String): Boolean {
        synchronized(registeredMethods) { return registeredMethods.contains(methodName) }
    }

    fun clearListeners() {
        synchronized(listenerMap) { listenerMap.clear() }
    }

    fun setInnerDeveloper(innerDeveloper: Boolean) {
        this.innerDeveloper = innerDeveloper
    }
}
