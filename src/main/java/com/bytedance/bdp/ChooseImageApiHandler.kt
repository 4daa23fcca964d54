package com.bytedance.bdp

import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo
import org.json.JSONArray

/**
 * chooseImage: lets the user choose up to count images (1 to 9; 9 when not given) from the album,
 * the camera or either (sourceType; both when none is recognised) through the app's media
 * service; ChooseImageCallback answers with the chosen images.
 */
class ChooseImageApiHandler(sandboxAppApiRuntime: SandboxAppApiRuntime, apiInfoEntity: ApiInfoEntity) : ApiHandlerBase(sandboxAppApiRuntime, apiInfoEntity) {
    override fun dispatch(apiInvokeInfo: ApiInvokeInfo) {
        val count = (apiInvokeInfo.getParam("count", Int::class.javaObjectType) as? Int)?.takeIf { it in 1..9 } ?: 9
        // Source type bits as the media service reads them: 1 is camera, 2 is album.
        var sourceTypes = 0
        val sourceType = apiInvokeInfo.getParam("sourceType", JSONArray::class.java) as? JSONArray
        if (sourceType != null) {
            for (i in 0 until sourceType.length()) {
                when (sourceType.opt(i)) {
                    "camera" -> sourceTypes = sourceTypes or 1
                    "album" -> sourceTypes = sourceTypes or 2
                }
            }
        }
        if (sourceTypes == 0) {
            sourceTypes = 3
        }
        getContext().getService(AbstractMediaService::class.java)
            .chooseMedia(sourceTypes, MEDIA_IMAGE, count, ChooseImageCallback(ApiHost(this)))
    }

    companion object {
        /** The kind of media chosen: images. */
        const val MEDIA_IMAGE = 1
    }
}
