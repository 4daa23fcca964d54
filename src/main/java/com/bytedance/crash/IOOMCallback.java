package com.bytedance.crash;

/**
 * Told of out-of-memory crashes (kept in its own list by CallCenter).
 */
public interface IOOMCallback {
}
