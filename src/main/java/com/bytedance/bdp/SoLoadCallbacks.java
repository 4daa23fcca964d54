package com.bytedance.bdp;

/** What the host is told with a native library it is asked to load. */
public final class SoLoadCallbacks {
    private SoLoadCallbacks() {
    }

    /** Handed on with a load; the engine's loads wait for no answer. */
    public interface Callback2 {
    }
}
