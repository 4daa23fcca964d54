/*
 * Holds one API call's identity (api name, invoker, whether the call is synchronous) together with
 * its permission result and its fore/background strategy flags, and compares instances by all five
 * fields. equals, hashCode and toString are written out by hand over those fields. Each of them
 * first calls PatchProxy.isSupport with the companion's changeQuickRedirect. When that reports
 * support, the value from PatchProxy.accessDispatch is returned and the body below is skipped.
 */
package com.bytedance.bdp.appbase.cpapi.contextservice.entity

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

/**
 * @Description API 权限数据
 **/
open class ApiInfoEntity @JvmOverloads constructor(
    // 身份标识
    val api: String, val invoker: String, val syncCall: Boolean,
    // 授权状态
    val permissionInfo: ContextQueryResult,
    //调用策略信息
    val foreBackStrategyInfo: ContextFlags
) {

    /**
     * This field is shared by every instance, starts as null, and is passed to PatchProxy in all
     * three overrides.
     */
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun equals(other: Any?): Boolean {
        if (PatchProxy.isSupport(arrayOf(other), this, changeQuickRedirect, false, 2021, arrayOf(Any::class.java), Boolean::class.javaPrimitiveType)) {
            return PatchProxy.accessDispatch(arrayOf(other), this, changeQuickRedirect, false, 2021, arrayOf(Any::class.java), Boolean::class.javaPrimitiveType) as Boolean
        }
        if (this === other) return true
        // This is an is-check, not class equality, so an instance of a subclass of this open class
        // can equal a plain ApiInfoEntity when all five fields match.
        if (other !is ApiInfoEntity) return false

        if (api != other.api) return false
        if (invoker != other.invoker) return false
        if (syncCall != other.syncCall) return false
        if (permissionInfo != other.permissionInfo) return false
        if (foreBackStrategyInfo != other.foreBackStrategyInfo) return false

        return true
    }

    override fun hashCode(): Int {
        if (PatchProxy.isSupport(arrayOf<Any?>(), this, changeQuickRedirect, false, 2020, arrayOf<Class<*>>(), Int::class.javaPrimitiveType)) {
            return PatchProxy.accessDispatch(arrayOf<Any?>(), this, changeQuickRedirect, false, 2020, arrayOf<Class<*>>(), Int::class.javaPrimitiveType) as Int
        }
        // Combines the fields in the same order as equals, using the multiplier 31, with syncCall
        // counting as 1 or 0. With field hashes 1 and 2, syncCall true, then 3 and 4, the steps
        // give 1, 33, 1024, 31747 and 984161. Int overflow wraps silently.
        var result = api?.hashCode() ?: 0
        result = 31 * result + (invoker?.hashCode() ?: 0)
        result = 31 * result + (if (syncCall) 1 else 0)
        result = 31 * result + (permissionInfo?.hashCode() ?: 0)
        result = 31 * result + (foreBackStrategyInfo?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        if (PatchProxy.isSupport(arrayOf<Any?>(), this, changeQuickRedirect, false, 2019, arrayOf<Class<*>>(), String::class.java)) {
            return PatchProxy.accessDispatch(arrayOf<Any?>(), this, changeQuickRedirect, false, 2019, arrayOf<Class<*>>(), String::class.java) as String
        }
        return "ApiInfoEntity(api=$api, invoker=$invoker, syncCall=$syncCall, permissionInfo=$permissionInfo, foreBackStrategyInfo=$foreBackStrategyInfo)"
    }
}
