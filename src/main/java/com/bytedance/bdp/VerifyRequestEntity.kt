/*
 * Holds the four values of a verify request and defines value equality, hashing and text form by
 * hand, each behind the same PatchProxy check.
 */
package com.bytedance.bdp

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

data class VerifyRequestEntity(val groupId: String, val cardID: String, val pubStage: String, val verifyUrl: String?) {
    companion object {
        @JvmField var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun equals(other: Any?): Boolean {
        if (PatchProxy.isSupport(arrayOf<Any?>(other), this, changeQuickRedirect, false, 5156, arrayOf<Class<*>>(Any::class.java), Boolean::class.javaPrimitiveType)) {
            return (PatchProxy.accessDispatch(arrayOf<Any?>(other), this, changeQuickRedirect, false, 5156, arrayOf<Class<*>>(Any::class.java), java.lang.Boolean.TYPE) as java.lang.Boolean).booleanValue()
        }
        // The identity check returns before any field is compared.
        if (this === other) {
            return true
        }
        // The three String fields are non-null and are compared directly. verifyUrl is compared
        // with ==, so two nulls count as equal.
        return if (other !is VerifyRequestEntity || this.groupId != other.groupId || this.cardID != other.cardID || this.pubStage != other.pubStage) {
            false
        } else this.verifyUrl == other.verifyUrl
    }

    override fun hashCode(): Int {
        if (PatchProxy.isSupport(arrayOf<Any>(), this, changeQuickRedirect, false, 5155, arrayOf<Class<*>>(), Int::class.javaPrimitiveType)) {
            return (PatchProxy.accessDispatch(arrayOf<Any>(), this, changeQuickRedirect, false, 5155, arrayOf<Class<*>>(), Integer.TYPE) as Integer).toInt()
        }
        var result = groupId.hashCode()
        // Folds the four hashes with multiplier 31 in Int arithmetic, which wraps on overflow, and
        // a null verifyUrl adds 0. For example, if every other hash were 1 and verifyUrl were
        // null: 31*(31*(31+1)+1) = 31*993 = 30783.
        result = 31 * (31 * (31 * result + cardID.hashCode()) + pubStage.hashCode()) + (verifyUrl?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return if (PatchProxy.isSupport(arrayOf<Any>(), this, changeQuickRedirect, false, 5154, arrayOf<Class<*>>(), String::class.java)) {
            PatchProxy.accessDispatch(arrayOf<Any>(), this, changeQuickRedirect, false, 5154, arrayOf<Class<*>>(), java.lang.String::class.java) as String
        } else "VerifyRequestEntity(groupId=" + groupId + ", cardID=" + cardID + ", pubStage=" + pubStage + ", verifyUrl=" + verifyUrl + ')'
    }

}
