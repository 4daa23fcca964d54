package com.bytedance.crash;

/**
 * Data an app attaches to the crashes of a type (kept per type by CallCenter).
 */
public interface AttachUserData {
}
