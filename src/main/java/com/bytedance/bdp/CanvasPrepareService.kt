/*
 * Base for a canvas preparation step that reports success, or failure with an exception, through a
 * ResultCallback.
 */
package com.bytedance.bdp

import com.bytedance.bdp.appbase.base.ApiBase

abstract class CanvasPrepareService(context: BaseAppContext) : ApiBase<BaseAppContext>(context) {
    abstract fun execute(resultCallback: ResultCallback)


    public interface ResultCallback {
        fun onSuccess();

        fun onFail(cause: java.lang.Exception);
    }
}
