package com.bytedance.bdp;

/**
 * The host's video clip editor as a share reads it: whether the host can clip (ability) and whether its
 * setting lets a share use it. This app's host has no clip editor, so both are off.
 */
public final class ClipFeatureManager {
    private static final ClipFeatureManager INSTANCE = new ClipFeatureManager();

    private ClipFeatureManager() {
    }

    public static ClipFeatureManager getInstance() {
        return INSTANCE;
    }

    public boolean isClipAbilityEnable() {
        return false;
    }

    public boolean isClipSettingEnable() {
        return false;
    }
}
