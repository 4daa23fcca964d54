package com.bytedance.bdp;

/**
 * The runtime that service API handlers and pre-handlers are built with: a sandbox app runtime
 * (ApiManager2 is one).
 */
public interface ApiContext extends SandboxAppApiRuntime {
}
