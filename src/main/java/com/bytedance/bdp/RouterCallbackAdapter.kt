package com.bytedance.bdp

/**
 * Hands what the host's address picker gives back on to the address listener: the chosen
 * address, or CHOOSE_ADDRESS_FAIL with the host's message.
 */
class RouterCallbackAdapter(private val listener: TypedOperateResultHandler<ChooseAddressEntity, LoginAddressError>) {
    fun onAddressChosen(address: ChooseAddressEntity) =
        listener.dispatchResult(OperateResult.success<ChooseAddressEntity, LoginAddressError>(address)!!)

    fun onFailed(errMsg: String) =
        listener.dispatchResult(OperateResult.customErrorWithMessage<ChooseAddressEntity, LoginAddressError>(LoginAddressError.CHOOSE_ADDRESS_FAIL, errMsg)!!)
}
