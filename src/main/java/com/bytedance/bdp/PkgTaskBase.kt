/*
 * Base for package API tasks: subclasses implement dispatch and report through Callback2's start,
 * complete, cancel and error hooks.
 */
package com.bytedance.bdp

import com.bytedance.bdp.appbase.base.ApiBase
import com.bytedance.bdp.appbase.base.ApiContext

abstract class PkgTaskBase(context: ApiContext) : ApiBase<ApiContext>(context) {

  interface Callback2 {
    fun onError(data: String)
    fun onStart()
    fun onComplete()
    fun onCancel()
  }

  abstract fun dispatch(callback: Callback2)
}
