/*
 * Base for video-state API handlers. It adds only a constructor, and its VideoStateBuilder packs
 * playback state into a JsonDataWrapper for results.
 */
package com.bytedance.bdp;

import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public abstract class VideoStateApiHandler extends ApiHandlerBase {

    /**
     * Fluent builder for five playback values; each setter stores its argument and returns the
     * builder, so calls chain from create().
     */
    public static final class VideoStateBuilder {
        public static ChangeQuickRedirect changeQuickRedirect;
        private Integer buffered;
        private Integer currentTime;
        private Integer duration;
        private Boolean paused;
        private Integer volume;

        /**
         * Private, so instances come only from create().
         */
        private VideoStateBuilder() {
        }

        /**
         * Static. When a patch is installed, PatchProxy returns the patched builder instead of a
         * new one.
         */
        public static VideoStateBuilder create() {
            if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 7231, new Class[0], VideoStateBuilder.class)) {
                return (VideoStateBuilder) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 7231, new Class[0], VideoStateBuilder.class);
            }
            return new VideoStateBuilder();
        }

        public final VideoStateBuilder setBuffered(Integer num) {
            this.buffered = num;
            return this;
        }

        public final VideoStateBuilder setCurrentTime(Integer num) {
            this.currentTime = num;
            return this;
        }

        public final VideoStateBuilder setDuration(Integer num) {
            this.duration = num;
            return this;
        }

        public final VideoStateBuilder setPaused(Boolean bool) {
            this.paused = bool;
            return this;
        }

        public final VideoStateBuilder setVolume(Integer num) {
            this.volume = num;
            return this;
        }

        /**
         * Writes paused, currentTime, duration, buffered and volume every time, passing null for
         * any value never set. A builder given only setPaused(true) passes null for the other four
         * keys. Each call creates a new wrapper, so the builder can be read again after more
         * setters.
         */
        public final JsonDataWrapper toParams() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7232, new Class[0], JsonDataWrapper.class)) {
                return (JsonDataWrapper) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7232, new Class[0], JsonDataWrapper.class);
            }
            JsonDataWrapper jsonDataWrapper = new JsonDataWrapper();
            jsonDataWrapper.put("paused", this.paused);
            jsonDataWrapper.put("currentTime", this.currentTime);
            jsonDataWrapper.put("duration", this.duration);
            jsonDataWrapper.put("buffered", this.buffered);
            jsonDataWrapper.put("volume", this.volume);
            return jsonDataWrapper;
        }
    }

    public VideoStateApiHandler(AppApiRuntime appApiRuntime, ApiInfoEntity apiInfoEntity) {
        super(appApiRuntime, apiInfoEntity);
    }
}
