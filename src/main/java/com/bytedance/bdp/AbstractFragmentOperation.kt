/*
 * Abstract ApiContext-bound operation; subclasses implement present, which receives a
 * FragmentActivity and the AddressSelectParams to apply.
 */
package com.bytedance.bdp

import android.support.v4.app.FragmentActivity
import com.bytedance.bdp.appbase.base.ApiBase
import com.bytedance.bdp.appbase.base.ApiContext

abstract class AbstractFragmentOperation constructor(context: ApiContext): ApiBase<ApiContext>(context) {
    abstract fun present(activity: FragmentActivity, addressSelectParams: AddressSelectParams)
}
