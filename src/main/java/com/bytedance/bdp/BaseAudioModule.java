package com.bytedance.bdp;

import com.bytedance.bdp.appbase.base.ApiBase;

/**
 * The host account's service for a mini app (registered by the app context): checks an open id,
 * opens a user profile, logs in and runs the host's account requests, each answering through its
 * callback.
 */
public abstract class BaseAudioModule extends ApiBase<BaseTask> {
    public BaseAudioModule(BaseTask context) {
        super(context);
    }

    /** Checks the open id. */
    public abstract void playAudio(String openId, PlayerCallback callback);

    /** Opens the profile of the user with this id. */
    public abstract void playAudio(String id, ProgressCallback callback);

    public abstract void login(LifecycleCallback callback);

    /** Runs the host account request for the API. */
    public abstract void doAudioRequest(String apiName, String filePath, String encoding, TrackCallback callback);

    public interface PlayerCallback {
        void onStart();

        void onPause();

        void onFail(String msg);

        void onSuccess();
    }

    public interface ProgressCallback {
        void onStart();

        void onProgress(String msg, int errCode);

        void onSuccess();
    }

    public interface LifecycleCallback {
        void onComplete();

        void onSuccess();

        void onEnd();

        void onPauseState();

        void onPlay();

        void onFailure(String msg);
    }

    public interface TrackCallback {
        void onSuccess();

        void onResult(String msg);

        void onFail(String msg);

        void onCancel();
    }
}
