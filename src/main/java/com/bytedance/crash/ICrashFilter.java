package com.bytedance.crash;

/**
 * A filter the app may set on CallCenter.
 */
public interface ICrashFilter {
}
