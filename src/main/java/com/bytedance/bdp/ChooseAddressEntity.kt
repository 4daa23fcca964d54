/*
 * Holds one address as eight nullable strings. The fields are public and mutable and appear to
 * Java as plain fields, so callers fill them in directly rather than through a constructor. equals
 * compares field by field, and hashCode is kept consistent with it. equals, hashCode and toString
 * each build their own result unless PatchProxy reports a patch, in which case the patch's value
 * is returned.
 */
package com.bytedance.bdp

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class ChooseAddressEntity {
    @JvmField
    var userName: String? = null

    @JvmField
    var postalCode: String? = null

    @JvmField
    var provinceName: String? = null

    @JvmField
    var cityName: String? = null

    @JvmField
    var countyName: String? = null

    @JvmField
    var detailInfo: String? = null

    @JvmField
    var nationalCode: String? = null

    @JvmField
    var telNumber: String? = null

    /**
     * Returns true for the same reference. Otherwise it returns true only when other is a
     * ChooseAddressEntity whose eight fields all equal this instance's fields.
     */
    override fun equals(other: Any?): Boolean {
        // When a patch is registered for index 4175, its Boolean result replaces the comparison
        // below.
        if (PatchProxy.isSupport(arrayOf<Any?>(other), this, changeQuickRedirect, false, 4175, arrayOf<Class<*>>(Any::class.java), java.lang.Boolean.TYPE)) {
            return PatchProxy.accessDispatch(arrayOf<Any?>(other), this, changeQuickRedirect, false, 4175, arrayOf<Class<*>>(Any::class.java), java.lang.Boolean.TYPE) as Boolean
        }
        if (this !== other) {
            // Each field of the other instance is compared with this instance's field
            if (other is ChooseAddressEntity) {
                // Uses ==, so two null fields count as equal. For example, two new instances with
                // every field still null are equal.
                if (other.userName == userName
                        && other.postalCode == postalCode
                        && other.provinceName == provinceName
                        && other.cityName == cityName
                        && other.countyName == countyName
                        && other.detailInfo == detailInfo
                        && other.nationalCode == nationalCode
                        && other.telNumber == telNumber) {
                    return true
                }
            }
            return false
        }
        return true
    }

    /**
     * Gives 0 for every instance, so any two instances that equals treats as the same also share a
     * hash code.
     */
    override fun hashCode(): Int {
        return 0
    }

    override fun toString(): String {
        if (PatchProxy.isSupport(arrayOf<Any?>(), this, changeQuickRedirect, false, 4174, arrayOf<Class<*>>(), String::class.java)) {
            return PatchProxy.accessDispatch(arrayOf<Any?>(), this, changeQuickRedirect, false, 4174, arrayOf<Class<*>>(), String::class.java) as String
        }
        return StringBuilder().append("ChooseAddressEntity(userName=").append(null as String?).append(", postalCode=")
                .append(null as String?).append(", provinceName=").append(null as String?).append(", cityName=")
                .append(null as String?).append(", countyName=").append(null as String?).append(", detailInfo=")
                .append(null as String?).append(", nationalCode=").append(null as String?).append(", telNumber=")
                .append(null as String?).append(")").toString()
    }

    companion object {
        /**
         * Every PatchProxy guard in this class reads this field on each call.
         */
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
