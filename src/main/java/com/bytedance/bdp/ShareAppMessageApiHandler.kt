/*
 * Handles share API calls, including shareVideo, by turning the call's parameters into a
 * ShareInfoModel and running a ShareController with a progress callback. onShare first settles the
 * channel and the extra JSON. For shareVideo it forces the video channel and copies the videoPath
 * parameter into extra; otherwise it reads videoPath from extra when present. The callback maps
 * success, cancel, errors and numbered progress codes onto the handler's result methods. stickerId
 * and cutTemplateId are read here only to fill its error messages.
 */
package com.bytedance.bdp

import android.text.TextUtils
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiResult
import com.tt.option.share.ShareInfoModel
import org.json.JSONObject

class ShareAppMessageApiHandler(
    apiRuntime: SandboxAppApiRuntime,
    apiInfoEntity: ApiInfoEntity
) : AbstractShareHandler(apiRuntime, apiInfoEntity) {

    override fun onShare(paramParser: AbstractShareHandler.ShareParams, apiInvokeInfo: ApiInvokeInfo) {

        var channel = paramParser.channel
        var videoPath: String? = null
        var extra  = paramParser.extra
        // shareVideo overrides any channel given in the params, and creates extra when it is
        // absent so videoPath can be stored in it.
        if (TextUtils.equals(getApiName(),"shareVideo")){
            channel = "video"
            if (extra == null) {
                extra = JSONObject()
            }
            // A missing or non-String videoPath gives null, and org.json's put with a null value
            // removes the key rather than storing it.
            videoPath = apiInvokeInfo.getParam("videoPath", String::class.java) as? String
            extra!!.put("videoPath", videoPath)
        } else if (extra !=null && extra.has("videoPath")) {
            // Only calls other than shareVideo read the path back from extra, defaulting to an
            // empty string.
            videoPath = extra!!.optString("videoPath", "")
        }
        // These are null when extra is absent, and appear only in the messages for progress codes
        // 9 and 10.
        val stickerId = extra?.optString("sticker_id")
        val cutTemplateId = extra?.optString("cutTemplateId")
        // The share service's sharing steps are carried out inline below
        getContext().getService(ShareService::class.java)

        // withShareTicket is compared with true, so a null flag counts as false; the possibly
        // updated channel and extra are used here, not the raw params.
        val shareEntity = ShareAppMessageEntity(channel, paramParser.title, paramParser.desc, paramParser.imageUrl, paramParser.templateId, paramParser.query, paramParser.path, paramParser.entryPath,paramParser.linkTitle, paramParser.withShareTicket == true, extra)
        val shareInfoModel = ShareInfoModel.parse(shareEntity)


        // The original call parameters are passed as a string alongside the parsed model.
        val shareController = ShareController(apiInvokeInfo.getOriginParams().toString(), shareInfoModel, object : ShareService.ProgressCallback() {
            override fun onSuccess() {
                callbackOk()
            }

            override fun onSuccessWithData(jsonDataWrapper: JsonDataWrapper) {
                callbackData(jsonDataWrapper)
            }

            override fun onCancel() {
                callbackCancel()
            }

            override fun onError(throwable: Throwable) {
                // A Throwable is turned into a result by buildErrorResult, while onFail carries
                // only a message.
                dispatch(buildErrorResult(throwable))
            }

            override fun onFail(message: String) {
                callbackFail(message)
            }

            override fun onProgress(msgCode: Int) {
                // Each progress code maps to one fixed error code, except 6, which reports
                // success; for example, code 3 with videoPath /a.mp4 fails with 21103 and "file
                // not exist path:/a.mp4".
                when (msgCode) {
                    1 -> dispatch(
                        ApiResult.Builder.Companion.createFail(
                            getApiName(),
                            String.format("permission denied,channel: %s", channel),
                            21101
                        ).build()
                    )

                    2 -> dispatch(
                        ApiResult.Builder.Companion.createFail(
                            getApiName(),
                            String.format("can not be shared without clicking by user"),
                            21102
                        ).build()
                    )

                    3 -> dispatch(
                        ApiResult.Builder.Companion.createFail(
                            getApiName(),
                            String.format("file not exist path:%s", videoPath),
                            21103
                        ).build()
                    )

                    4 -> dispatch(
                        ApiResult.Builder.Companion.createFail(
                            getApiName(),
                            String.format("file not readable path:%s", videoPath),
                            21104
                        ).build()
                    )

                    5 -> dispatch(
                        ApiResult.Builder.Companion.createFail(
                            getApiName(),
                            String.format("video file is too short path:%s", videoPath),
                            21105
                        ).build()
                    )

                    // Code 6 is the only progress value that ends the call successfully.
                    6 -> dispatch(buildOkResult())

                    7 -> dispatch(
                        ApiResult.Builder.Companion.createFail(
                            getApiName(),
                            String.format("no permission to share video from record screen"),
                            21106
                        ).build()
                    )
                    8 -> dispatch(
                        ApiResult.Builder.Companion.createFail(
                            getApiName(),
                            String.format("stickerId and cutTemplateId are mutually exclusive"),
                            21107
                        ).build()
                    )
                    9 -> dispatch(
                        ApiResult.Builder.Companion.createFail(
                            getApiName(),
                            String.format("stickerId unavailable %s", stickerId),
                            21108
                        ).build()
                    )

                    10 -> dispatch( ApiResult.Builder.Companion.createFail(
                        getApiName(),
                        String.format("cutTemplateId unavailable %s", cutTemplateId),
                        21109
                    ).build())
                    // Any code other than 1 to 11 falls through to callbackUnknownError with the
                    // name shareAppMessage, whatever getApiName returns.
                    11 -> dispatch( ApiResult.Builder.Companion.createFail(
                        getApiName(),
                        String.format("use cut template fail"),
                        21110
                    ).build())
                    else -> callbackUnknownError("shareAppMessage")
                }
            }
        })
        // onShare itself dispatches no result; every outcome reaches the caller through the
        // callback methods above.
        shareController.start()
    }


}
