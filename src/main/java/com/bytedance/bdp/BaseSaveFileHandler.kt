/*
 * Abstract save step for file sharing, bound to a BaseTask context. All three entry points report
 * through an ApiEventListener. One takes no input, one takes a path, and one takes the full set of
 * decrypt, path, threshold and delete options.
 */
package com.bytedance.bdp

import com.bytedance.bdp.appbase.base.ApiBase

/**
 * 文件分享功能中对于文件保存部分的封装
 */
abstract class BaseSaveFileHandler(context: BaseTask) : ApiBase<BaseTask>(context) {

    abstract fun handleResult(listener: ApiEventListener)

    /**
     * 直接处理path
     */
    abstract fun handleResultWithPath(path: String, listener: ApiEventListener)

    /**
     * 进行真实的处理
     * @param isNeedDecrypt 是否需要解密
     */
    abstract fun handleFullResult(
        isNeedDecrypt: Boolean,
        savedFilePath: String,
        tmpPath: String,
        saveFileThreshold: Int,
        isNeedDeleteWhenSave: Boolean,
        listener: ApiEventListener
    )
}
