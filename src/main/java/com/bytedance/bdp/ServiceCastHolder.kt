package com.bytedance.bdp

/**
 * The context's async command service (registered under AbstractAsyncCommand). Its answer would
 * come from the host app, which this build does not have, so every command fails as not
 * available.
 */
class ServiceCastHolder(context: BaseTask) : AbstractAsyncCommand(context) {
    override fun handle(fileCallback: FileCallback) {
        fileCallback.onFail("not available")
    }
}
