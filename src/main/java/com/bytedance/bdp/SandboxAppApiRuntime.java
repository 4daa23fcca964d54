package com.bytedance.bdp;

/**
 * The app runtime of the sandbox (the running mini app or game).
 */
public interface SandboxAppApiRuntime extends AppApiRuntime {
}
