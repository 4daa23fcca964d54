/*
 * Abstract ApiBase over an ApiContext; subclasses must supply the PhoneNumberApi response.
 */
package com.bytedance.bdp

import com.bytedance.bdp.appbase.base.ApiBase
import com.bytedance.bdp.appbase.base.ApiContext

abstract class PhoneNumberService(context: ApiContext) : ApiBase<ApiContext>(context) {
    abstract fun createResponse(): PhoneNumberApi
}
