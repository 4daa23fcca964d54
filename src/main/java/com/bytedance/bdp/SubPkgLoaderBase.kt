/*
 * Declares the hook that subclasses implement to react when a subpackage's loaded state changes.
 */
package com.bytedance.bdp

import com.bytedance.bdp.appbase.base.ApiBase

abstract class SubPkgLoaderBase(context: BaseTask) : ApiBase<BaseTask>(context) {

    /**
     * 子包加载状态变化
     *
     * @param loaded 是否已加载
     */
    abstract fun onLoadStateChanged(loaded: Boolean)

}
