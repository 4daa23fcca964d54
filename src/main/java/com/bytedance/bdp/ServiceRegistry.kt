/*
 * Keeps a class-keyed map of ApiBase services that subclasses fill in initServices, which runs
 * once on the first getService call. Construction first initializes the AppContextService obtained
 * from BdpManager. getCurrentActivity always returns null here.
 */
package com.bytedance.bdp

import android.app.Activity
import com.bytedance.bdp.appbase.base.ApiBase
import com.bytedance.bdp.appbase.base.ApiContext
import com.bytedance.bdp.bdpbase.manager.BdpManager
import java.util.HashMap

/**
 * @desc 服务注册器
 */
abstract class ServiceRegistry : BaseTask() {
    @Volatile
    private var initialized = false
    private val serviceMap = HashMap<Class<*>, ApiBase<*>>()
    abstract fun initServices()
    override fun <T : ApiBase<*>> getService(c: Class<T>): T? {
        // Services are registered lazily on first lookup
        if (!initialized) {
            // Locking on the class object serializes first-time setup across all registry
            // instances; initialized is set only after initServices returns, so an exception there
            // leaves it false and the next lookup retries.
            synchronized(ServiceRegistry::class.java){
                if(!initialized){
                    initServices()
                    initialized = true
                }
            }
        }
        // An unregistered class yields null.
        return serviceMap[c] as T?
    }

    override fun getCurrentActivity(): Activity? {
        return null
    }

    /**
     * Registering the same class again replaces the earlier implementation.
     */
    fun <T1 : ApiContext, T2 : ApiBase<T1>> registerService(serviceClass: Class<T2>, serviceClassImpl: T2) {
        serviceMap[serviceClass] = serviceClassImpl
    }

    init {
        val appContextService = BdpManager.getInst().getService(AppContextService::class.java) as AppContextService
        appContextService.initialize()
    }
}
