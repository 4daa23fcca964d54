package com.bytedance.polaris.depend;

/** Thrown by Polaris.init when the React Native module is older than this Polaris. */
public class VersionMismatchError extends Error {
    public VersionMismatchError(String message) {
        super(message);
    }
}
