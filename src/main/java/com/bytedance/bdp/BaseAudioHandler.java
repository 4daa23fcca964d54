/*
 * Gives audio API handlers one fixed request entry: handleRequest builds an AudioParams from the
 * invocation, then either reports its error through callback or passes the params and the same
 * invocation to the subclass's handleAudio. AudioParams reads each known audio key (audioId, src,
 * encrypt_token, startTime, paused, duration, obeyMuteSwitch, autoplay, loop, volume) with the
 * type it expects. The static changeQuickRedirect is the hook PatchProxy consults so that
 * handleRequest can be replaced at run time.
 */
package com.bytedance.bdp;

import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiResult;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONException;

/**
 * 音频组件基类
 */
public abstract class BaseAudioHandler extends ApiHandlerBase {
    /**
     * Hook that PatchProxy consults before the handleRequest body runs.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 解析音频基类参数
     */
    public final class AudioParams {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * handleRequest reports this through callback instead of calling handleAudio whenever it
         * is non-null.
         */
        private ApiResult error;

        public AudioParams(ApiInvokeInfo apiInvokeInfo) {
            // Values are only type-checked here; they are not kept and no error is recorded.
            apiInvokeInfo.getApiName();

            // Each getParam call names the expected type, and the instanceof check guards the
            // cast, so a missing or differently typed value just skips its block without any
            // failure.
            Object audioIdValue = apiInvokeInfo.getParam("audioId", Integer.class);
            if (audioIdValue instanceof Integer) {
                Integer audioId = (Integer) audioIdValue;
            }

            Object srcValue = apiInvokeInfo.getParam("src", String.class);
            if (srcValue instanceof String) {
                String src = (String) srcValue;
            }

            Object tokenValue = apiInvokeInfo.getParam("encrypt_token", String.class);
            if (tokenValue instanceof String) {
                String token = (String) tokenValue;
            }

            Object startTimeValue = apiInvokeInfo.getParam("startTime", Long.class);
            if (startTimeValue instanceof Long) {
                Long startTime = (Long) startTimeValue;
            }

            Object pausedValue = apiInvokeInfo.getParam("paused", Boolean.class);
            if (pausedValue instanceof Boolean) {
                Boolean paused = (Boolean) pausedValue;
            }

            // Like startTime, duration must come back as a Long; an Integer result fails this
            // check.
            Object durationValue = apiInvokeInfo.getParam("duration", Long.class);
            if (durationValue instanceof Long) {
                Long duration = (Long) durationValue;
            }

            Object obeyMuteSwitchValue = apiInvokeInfo.getParam("obeyMuteSwitch", Boolean.class);
            if (obeyMuteSwitchValue instanceof Boolean) {
                Boolean obeyMuteSwitch = (Boolean) obeyMuteSwitchValue;
            }

            Object autoplayValue = apiInvokeInfo.getParam("autoplay", Boolean.class);
            if (autoplayValue instanceof Boolean) {
                Boolean autoplay = (Boolean) autoplayValue;
            }

            Object loopValue = apiInvokeInfo.getParam("loop", Boolean.class);
            if (loopValue instanceof Boolean) {
                Boolean loop = (Boolean) loopValue;
            }

            // volume passes only when getParam returns a Double, so any other numeric type is
            // skipped here.
            Object volumeValue = apiInvokeInfo.getParam("volume", Double.class);
            if (volumeValue instanceof Double) {
                Double volume = (Double) volumeValue;
            }
        }
    }

    /**
     * 处理音频播放操作
     *
     * @param audioParams 音频参数
     * @param invokeInfo  API请求以及应答数据
     * @throws JSONException json格式异常
     */
    public abstract void handleAudio(AudioParams audioParams, ApiInvokeInfo invokeInfo)
            throws JSONException;

    /**
     * Hands the runtime and API description to ApiHandlerBase unchanged.
     */
    public BaseAudioHandler(AppApiRuntime nativeModuleManager, ApiInfoEntity apiInfoEntity) {
        super(nativeModuleManager, apiInfoEntity);
    }

    @Override
    public final void handleRequest(ApiInvokeInfo apiInvokeInfo) throws JSONException {
        // When PatchProxy reports a patch for this method, the call goes to it with the same
        // argument and the original body below is skipped.
        if (PatchProxy.isSupport(new Object[]{apiInvokeInfo}, this, changeQuickRedirect, false, 5334, new Class[]{ApiInvokeInfo.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{apiInvokeInfo}, this, changeQuickRedirect, false, 5334, new Class[]{ApiInvokeInfo.class}, Void.TYPE);
            return;
        }
        // Parameters are read before any subclass code runs, and handleAudio gets both the parsed
        // params and the raw invocation, which carries the request and reply data.
        AudioParams audioParams = new AudioParams(apiInvokeInfo);
        if (audioParams.error != null) {
            callback(audioParams.error);
        } else {
            handleAudio(audioParams, apiInvokeInfo);
        }
    }
}
