/*
 * Handles an audio control request. The nested parser validates audioId, operationType and
 * currentTime, and any error is replied at once. Otherwise the operation name is mapped to a
 * numeric command and dispatched through the AbstractCommandHandler service, with this handler
 * passed along. errorEntity keeps only the last error recorded during parsing, so when several
 * parameters are bad the reply names the one checked latest.
 */
package com.bytedance.bdp

import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiResult

abstract class BaseAudioOperateApi(j: SandboxAppApiRuntime, b: ApiInfoEntity) : BaseApiHandler(j, b) {
    override fun handleApi(apiInvokeInfo: ApiInvokeInfo) {
        val paramParser = AudioOperateParamParser(apiInvokeInfo)
        paramParser.errorEntity?.let { err ->
            replyResult(err)
            return@handleApi
        }

        val commandHandler = getServiceRegistry().getService2(AbstractCommandHandler::class.java)
        // The mapping is play 1, pause 2, stop 3 and seek 4, and only seek forwards currentTime,
        // which may be null. The !! on audioId holds because a null audioId always leaves
        // errorEntity set, and that returns above.
        when (paramParser.operationType) {
            "play" -> commandHandler.dispatch(paramParser.audioId!!, 1, this)
            "pause" -> commandHandler.dispatch(paramParser.audioId!!, 2, this)
            "stop" -> commandHandler.dispatch(paramParser.audioId!!, 3, this)
            "seek" -> commandHandler.dispatch(paramParser.audioId!!, 4, this, paramParser.currentTime)
            else -> onUnknownCommand()
        }
    }

    /**
     * Replies with error code 20000 and the fixed message "Unknown command".
     */
    fun onUnknownCommand() {
        replyResult(ApiResult.ErrorCodes.errorBuilder.create(apiName,
                String.format("Unknown command"), 20000).build())
    }

    class AudioOperateParamParser(apiInvokeInfo: ApiInvokeInfo) {
        val audioId: Int?
        val operationType: String?
        var errorEntity: ApiResult? = null
            private set
        val currentTime: Int?

        init {
            val apiName = apiInvokeInfo.apiName
            val audioIdParam = apiInvokeInfo.getParam("audioId", Int::class.javaObjectType)
            audioId = when (audioIdParam) {
                is Int -> audioIdParam
                null -> {
                    errorEntity = ApiErrors.errorFactory.missingParam(apiName, "audioId")
                    null
                }
                else -> {
                    errorEntity = ApiErrors.errorFactory.invalidType(apiName, "audioId", "Integer")
                    null
                }
            }
            val operationTypeParam = apiInvokeInfo.getParam("operationType", String::class.java)
            operationType = when (operationTypeParam) {
                is String -> operationTypeParam
                null -> {
                    errorEntity = ApiErrors.errorFactory.missingParam(apiName, "operationType")
                    null
                }
                else -> {
                    errorEntity = ApiErrors.errorFactory.invalidType(apiName, "operationType", "String")
                    null
                }
            }
            // This check runs even when operationType was missing or wrongly typed. In those cases
            // its invalidValue error replaces the missingParam or invalidType error set just
            // above, so an absent operationType is reported as an invalid value.
            if (operationType == null || (operationType != "play" && operationType != "pause" && operationType != "stop" && operationType != "seek")) {
                errorEntity = ApiErrors.errorFactory.invalidValue(apiName, "operationType")
            }
            // currentTime is optional: a missing or non-Int value becomes null without an error,
            // so a seek can be dispatched with a null time.
            val currentTimeParam = apiInvokeInfo.getParam("currentTime", Int::class.javaObjectType)
            currentTime = when (currentTimeParam) {
                is Int -> currentTimeParam
                else -> null
            }
        }
    }
}
