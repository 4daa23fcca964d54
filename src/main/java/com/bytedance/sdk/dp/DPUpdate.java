package com.bytedance.sdk.dp;

/**
 * Settings the host changes after start: whether content is recommended from the user's profile.
 */
public final class DPUpdate {
    private static volatile boolean sPersonalRec = true;

    private DPUpdate() {
    }

    public static void setPersonalRec(boolean personalRec) {
        sPersonalRec = personalRec;
    }

}
