/* Stand-in for the novel reading SDK (outside code, not served): it reaches no novel service, so its channel shows an empty state. */
package com.bytedance.novel.pangolin;

/** Carries the host's config into the SDK. */
public class PangolinDocker {
    private final NovelConfig mConfig;

    public PangolinDocker(NovelConfig config) {
        mConfig = config;
    }
}
