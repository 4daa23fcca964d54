package com.bytedance.bdp

import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class ChooseLocationApi(sandboxAppApiRuntime: SandboxAppApiRuntime, apiInfoEntity: ApiInfoEntity) :
    ChooseLocationApiBase(sandboxAppApiRuntime, apiInfoEntity) {
    /**
     * Only the requested coordinates go to requestLocation; name and address start as null.
     */
    override fun handleLocationApi(params: ChooseLocationApiBase.LocationParams, apiInvokeInfo: ApiInvokeInfo) {
        if (PatchProxy.isSupport(
                arrayOf<Any?>(
                    params,
                    apiInvokeInfo
                ),
                this,
                changeQuickRedirect,
                false,
                8044,
                arrayOf<Class<*>>(
                    ChooseLocationApiBase.LocationParams::class.java,
                    ApiInvokeInfo::class.java
                ),
                Void.TYPE
            )
        ) {
            PatchProxy.accessDispatch(
                arrayOf<Any?>(params, apiInvokeInfo),
                this,
                changeQuickRedirect,
                false,
                8044,
                arrayOf<Class<*>>(
                    ChooseLocationApiBase.LocationParams::class.java,
                    ApiInvokeInfo::class.java
                ),
                Void.TYPE
            )
            return
        } else getContext().getService(AbstractAsyncApi::class.java).invokeAsync(LocationData(
            params.latitude, params.longitude, null,
            null
        ), object : ApiResultCallback<LocationData>(this@ChooseLocationApi) {
            // Replies through ChooseLocationApi, since the ApiResultCallback is built with it.
            override fun onOperateSuccess(data: LocationData) {
                if (PatchProxy.isSupport(
                        arrayOf<Any?>(data),
                        this,
                        changeQuickRedirect,
                        false,
                        8045,
                        arrayOf<Class<*>>(Any::class.java),
                        Void.TYPE
                    )
                ) {
                    PatchProxy.accessDispatch(
                        arrayOf<Any?>(data),
                        this,
                        changeQuickRedirect,
                        false,
                        8045,
                        arrayOf<Class<*>>(Any::class.java),
                        Void.TYPE
                    )
                    return
                }
                // data must be a non-null LocationData, or this cast throws.
                val locationData = data as LocationData
                // A missing name or address becomes an empty string, but a null latitude or
                // longitude throws. this@ChooseLocationApi is needed because a plain this would be
                // the callback object.
                this@ChooseLocationApi.callbackOk(
                    ChooseLocationApiBase.LocationBuilder.create().setName(locationData.name ?: "")
                        .setAddress(
                            locationData.address ?: ""
                        ).setLatitude(locationData.latitude!!).setLongitude(
                            locationData.longitude!!
                        ).toParams()
                )
            }

            private val changeQuickRedirect: ChangeQuickRedirect? = null
        })
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
