package com.bytedance.sdk.dp;

/**
 * The host's say over device ids: when a "can use" answer is false, the SDK takes the value the
 * host gives instead of reading it. By default the SDK may read them and the host gives none.
 */
public abstract class IDPPrivacyController {
    public boolean isCanUsePhoneState() {
        return true;
    }

    public String getImei() {
        return null;
    }

    public String getImsi() {
        return null;
    }

    public boolean isCanUseAndroidId() {
        return true;
    }

    public String getAndroidId() {
        return null;
    }
}
