package com.bytedance.sdk.dp.proguard.response;

import com.bytedance.sdk.dp.proguard.model.VideoInfo2;

/**
 * 视频信息接口响应对象
 */
public class VideoResponse extends BaseResponse<VideoInfo2> {

}
