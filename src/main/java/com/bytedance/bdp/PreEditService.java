package com.bytedance.bdp;

/**
 * The pre-edit of a recorded video for sharing: the path of the edited video, or "" when there is
 * none, comes back through a ResultCallback.
 */
public interface PreEditService {
    interface ResultCallback {
        void onResult(String path);
    }
}
