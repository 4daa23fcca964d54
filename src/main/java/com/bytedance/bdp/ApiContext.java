package com.bytedance.bdp;

/**
 * The runtime that service API handlers and pre-handlers are built with: a sandbox app runtime
 * (ServiceApiRuntime is one).
 */
public interface ApiContext extends SandboxAppApiRuntime {
}
