package com.bytedance.polaris.depend;

/** A page Polaris can open: React Native when available, else its fallback web url. */
public interface IPolarisBundle {
    String getFullBackUrl();
}
