/*
 * Handles a toast request. The nested parser reads duration, title and icon from the invocation.
 * Any parse error is replied at once; otherwise the request goes to the ServiceBridge service with
 * a positive duration, and success is replied. The parser must be fully built before errorEntity
 * is read, because its init block sets that field as it reads each parameter.
 */
package com.bytedance.bdp

import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiResult

abstract class BaseShowToastApi2(j: SandboxAppApiRuntime, b: ApiInfoEntity) : BaseApiHandler(j, b) {
    override fun handleApi(apiInvokeInfo: ApiInvokeInfo) {

        val paramParser = ShowToastParamParser(apiInvokeInfo)

        // A parse error ends handling here, so the bridge is never called and no success reply
        // follows.
        paramParser.errorEntity?.let { err ->
            replyResult(err)
            return@handleApi
        }

        val duration: Int
        // The parser already uses 1500 when duration is missing, so this guard handles a supplied
        // zero or negative value; for example, a duration of -5 becomes 1500.
        if (paramParser.duration <= 0) {
            duration = 1500
        } else {
            duration = paramParser.duration
        }

        getServiceRegistry().getService2(ServiceBridge::class.java)
                .dispatchToService(apiInvokeInfo.args.toString(), paramParser.title, duration, paramParser.icon)
        replySuccess()
    }

    class ShowToastParamParser(apiInvokeInfo: ApiInvokeInfo) {
        val duration: Int
        val title: String?
        val icon: String?
        var errorEntity: ApiResult? = null
            private set

        /**
         * Each parameter is read in turn and any failure stores an ApiResult in errorEntity. The
         * field is never cleared, so a later failure overwrites an earlier one.
         */
        init {
            val apiName = apiInvokeInfo.apiName

            val durationParam = apiInvokeInfo.getParam("duration", Int::class.javaObjectType)
            // A missing value or one that is not an Int falls back to 1500 with no error.
            duration = when (durationParam) {
                is Int -> durationParam
                else -> 1500
            }

            val titleParam = apiInvokeInfo.getParam("title", String::class.java)
            title = when (titleParam) {
                is String -> titleParam
                null -> {
                    errorEntity = ApiErrors.errorFactory.missingParam(apiName, "title")
                    null
                }
                else -> {
                    errorEntity = ApiErrors.errorFactory.invalidType(apiName, "title", "String")
                    null
                }
            }
            // Only a present String title reaches this check, and an empty string is rejected as
            // an invalid value. A missing or wrongly typed title has already recorded its own
            // error.
            if (title != null && title.isEmpty()) {
                errorEntity = ApiErrors.errorFactory.invalidValue(apiName, "title")
            }

            val iconParam = apiInvokeInfo.getParam("icon", String::class.java)
            // icon is optional: any non-String value, including absence, leaves it null without an
            // error.
            icon = when (iconParam) {
                is String -> iconParam
                else -> null
            }
        }
    }
}
