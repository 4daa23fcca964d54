package com.bytedance.bdp;

/**
 * Stand-in for the host's account module (sign-in, open ids, user profiles), which is not rebuilt:
 * every request answers through its callback that the account is not available here.
 */
public class AudioModuleImpl extends BaseAudioModule {
    static final String NOT_AVAILABLE = "host account is not available";

    public AudioModuleImpl(BaseTask context) {
        super(context);
    }

    @Override
    public void playAudio(String openId, PlayerCallback callback) {
        callback.onFail(NOT_AVAILABLE);
    }

    @Override
    public void playAudio(String id, ProgressCallback callback) {
        callback.onProgress(NOT_AVAILABLE, 0);
    }

    @Override
    public void login(LifecycleCallback callback) {
        callback.onFailure(NOT_AVAILABLE);
    }

    @Override
    public void doAudioRequest(String apiName, String filePath, String encoding, TrackCallback callback) {
        callback.onFail(NOT_AVAILABLE);
    }
}
