/*
 * Abstract storage API base bound to BaseAppContext, declaring only an empty Callback2 interface.
 */
package com.bytedance.bdp

import com.bytedance.bdp.appbase.base.ApiBase

/**
 * Storage的抽象基类，使用方可以复写实现自己的业务逻辑
 */
abstract class StorageBase(context: BaseAppContext) : ApiBase<BaseAppContext>(
    context
) {

    interface Callback2

}
