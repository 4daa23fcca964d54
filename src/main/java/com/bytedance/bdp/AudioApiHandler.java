/*
 * Base for synchronous API handlers whose calls identify an audio instance by an integer audioId.
 * handleInvoke parses that parameter into an AudioIdParam. If parsing produced an error, that
 * error is returned directly; otherwise the parsed value and the original invoke info go to the
 * subclass's handleRequest. The nested builder collects optional playback-state values and writes
 * them into a JsonDataWrapper under fixed keys.
 */
package com.bytedance.bdp;

import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiResult;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

abstract public class AudioApiHandler extends SyncApiHandlerBase {
    public static ChangeQuickRedirect changeQuickRedirect;

    public AudioApiHandler(SandboxAppApiRuntime runtime, ApiInfoEntity apiInfoEntity) {
        super(runtime, apiInfoEntity);
    }

    /**
     * Reached only when param.errorResult is null. On that path, the parsed Integer was stored in
     * audioId.
     */
    abstract public ApiResult handleRequest(AudioIdParam param, ApiInvokeInfo invokeInfo);

    @Override
    public final ApiResult handleInvoke(ApiInvokeInfo apiInvokeInfo) {
        if (PatchProxy.isSupport(new Object[]{apiInvokeInfo}, this, changeQuickRedirect, false, 6578, new Class[]{ApiInvokeInfo.class}, ApiResult.class)) {
            return (ApiResult) PatchProxy.accessDispatch(new Object[]{apiInvokeInfo}, this, changeQuickRedirect, false, 6578, new Class[]{ApiInvokeInfo.class}, ApiResult.class);
        }
        AudioIdParam p = new AudioIdParam(apiInvokeInfo);
        return p.errorResult != null ? p.errorResult : this.handleRequest(p, apiInvokeInfo);
    }


    /**
     * Mutable builder: each setter stores one value and returns the same builder so calls can be
     * chained. Any field that is never set stays null.
     */
    public static final class VideoStateBuilder {
        public static ChangeQuickRedirect changeQuickRedirect;
        private Integer buffered;
        private Long currentTime;
        private Long duration;
        private Boolean autoplay;
        private Boolean loop;
        private Boolean obeyMuteSwitch;
        private Boolean paused;
        private String src;
        private Long startTime;
        private Double volume;

        private VideoStateBuilder() {
        }

        /**
         * Each call returns a new builder, so values are not shared between results.
         */
        public static VideoStateBuilder create() {
            return PatchProxy.isSupport(new Object[0], (Object) null, changeQuickRedirect, true, 6579, new Class[0], VideoStateBuilder.class) ? (VideoStateBuilder) PatchProxy.accessDispatch(new Object[0], (Object) null, changeQuickRedirect, true, 6579, new Class[0], VideoStateBuilder.class) : new VideoStateBuilder();
        }

        public VideoStateBuilder setAutoplay(Boolean autoplay) {
            this.autoplay = autoplay;
            return this;
        }

        public VideoStateBuilder setVolume(Double volume) {
            this.volume = volume;
            return this;
        }

        public VideoStateBuilder setBuffered(Integer buffered) {
            this.buffered = buffered;
            return this;
        }

        public VideoStateBuilder setCurrentTime(Long currentTime) {
            this.currentTime = currentTime;
            return this;
        }

        public VideoStateBuilder setSrc(String src) {
            this.src = src;
            return this;
        }

        public VideoStateBuilder setLoop(Boolean loop) {
            this.loop = loop;
            return this;
        }

        public VideoStateBuilder setDuration(Long duration) {
            this.duration = duration;
            return this;
        }

        public VideoStateBuilder setObeyMuteSwitch(Boolean obeyMuteSwitch) {
            this.obeyMuteSwitch = obeyMuteSwitch;
            return this;
        }

        public VideoStateBuilder setStartTime(Long startTime) {
            this.startTime = startTime;
            return this;
        }

        public VideoStateBuilder setPaused(Boolean paused) {
            this.paused = paused;
            return this;
        }

        public JsonDataWrapper build() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6580, new Class[0], JsonDataWrapper.class)) {
                return (JsonDataWrapper) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6580, new Class[0], JsonDataWrapper.class);
            }
            // All ten keys are put on every build, including those whose value is still null.
            // Whether null entries appear in the output depends on JsonDataWrapper.put.
            JsonDataWrapper wrapper = new JsonDataWrapper();
            wrapper.put("src", src);
            wrapper.put("startTime", startTime);
            wrapper.put("currentTime", currentTime);
            wrapper.put("paused", paused);
            wrapper.put("duration", duration);
            wrapper.put("obeyMuteSwitch", obeyMuteSwitch);
            wrapper.put("buffered", buffered);
            wrapper.put("autoplay", autoplay);
            wrapper.put("loop", loop);
            wrapper.put("volume", volume);
            return wrapper;
        }
    }

    /**
     * Inner class, so an instance needs an enclosing handler; handleInvoke creates one for each
     * call. On success, audioId holds the value and errorResult stays null. Otherwise, audioId is
     * null and errorResult holds the result to return.
     */
    public final class AudioIdParam {
        public static ChangeQuickRedirect changeQuickRedirect;
        private ApiResult errorResult;
        public final Integer audioId;

        public AudioIdParam(ApiInvokeInfo apiInvokeInfo) {
            String jsonParams = apiInvokeInfo.getApiName();
            Object videoId = apiInvokeInfo.getParam("audioId", Integer.class);
            if (videoId instanceof Integer) {
                this.audioId = (Integer) videoId;
            } else {
                // A missing value produces a missing-parameter error, and a value of any other
                // type produces a wrong-type error naming Integer. Both errors carry the name
                // returned by getApiName.
                if (videoId == null) {
                    this.errorResult = ApiErrors.ErrorFactory.missingParam(jsonParams, "audioId");
                } else {
                    this.errorResult = ApiErrors.ErrorFactory.wrongParamType(jsonParams, "audioId", "Integer");
                }
                this.audioId = null;
            }

        }
    }
}
