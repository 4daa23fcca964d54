/*
 * Holds an error code, a message and an optional Throwable as a value type. equals and hashCode
 * use the same three fields, so equal errors always hash alike. toString shows code, message and
 * the throwable's stack trace, and each method can be taken over through PatchProxy as in the
 * adapter.
 */
package com.bytedance.bdp

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class BdpError(private val code: Int, private val msg: String, val throwable: Throwable?) {

  companion object {
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null

  }

  /**
   * The throwables are compared with their own equals, which for most Throwables means the same
   * instance.
   */
  override fun equals(other: Any?): Boolean {
    if (PatchProxy.isSupport(arrayOf(other), this, changeQuickRedirect, false, 3103, arrayOf(Any::class.java), java.lang.Boolean.TYPE)) {
      return PatchProxy.accessDispatch(arrayOf(other), this, changeQuickRedirect, false, 3103, arrayOf(Any::class.java), java.lang.Boolean.TYPE) as Boolean
    }
    // 1. Check for self-reference
    if (this === other) return true
    // 2. Check for null and type (and perform cast)
    if (other !is BdpError) return false
    // 3. Compare the data members
    return this.code == other.code && this.msg == other.msg && this.throwable == other.throwable
  }

  override fun hashCode(): Int {
    if (PatchProxy.isSupport(arrayOf(), this, changeQuickRedirect, false, 3102, arrayOf(), Integer.TYPE)) {
      return PatchProxy.accessDispatch(arrayOf(), this, changeQuickRedirect, false, 3102, arrayOf(), Integer.TYPE) as Int
    }
    // Each step multiplies by 31 and adds the next field's hash, with 0 for a null throwable. For
    // code 7 with throwable null, the result is 31 * (31 * 7 + msg.hashCode()) = 6727 + 31 *
    // msg.hashCode().
    var result = code
    result = 31 * result + msg.hashCode()
    result = 31 * result + (throwable?.hashCode() ?: 0)
    return result
  }

  override fun toString(): String {
    if (PatchProxy.isSupport(arrayOf(), this, changeQuickRedirect, false, 3101, arrayOf(), String::class.java)) {
      return PatchProxy.accessDispatch(arrayOf(), this, changeQuickRedirect, false, 3101, arrayOf(), String::class.java) as String
    }
    // The stack trace array is placed into the string as it is; a null throwable adds nothing
    // after "throwable:".
    return "code:$code,msg:$msg,throwable:${throwable?.stackTrace ?: ""}"
  }
}
