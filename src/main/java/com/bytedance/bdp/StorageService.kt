/*
 * Abstract ApiBase<BaseTask> service for app state and for get, set, remove and clear storage
 * calls, each reporting through an ApiPageStackCallback; only getAppState takes an Int.
 */
package com.bytedance.bdp

import com.bytedance.bdp.appbase.base.ApiBase

abstract class StorageService(context: BaseTask) : ApiBase<BaseTask>(context) {

     abstract fun getAppState(paramJa: Int, entity: ApiPageStackCallback)

     abstract fun getStorage(paramJa: String, entity: ApiPageStackCallback)

     abstract fun removeStorage(paramJa: String, entity: ApiPageStackCallback)

     abstract fun setStorage(paramJa: String, entity: ApiPageStackCallback)

     abstract fun clearStorage(paramJa: String, entity: ApiPageStackCallback)
}
