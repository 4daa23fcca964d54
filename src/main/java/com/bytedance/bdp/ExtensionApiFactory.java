package com.bytedance.bdp;

/** The host's own APIs (extensions) that the mini-app runtime may hand a call to. */
public final class ExtensionApiFactory {
    private ExtensionApiFactory() {
    }

    /** Builds the host's API for a name, or null for a name the host does not serve. */
    public interface BaseExtensionApiProcessor extends ChainLink.ChainResult {
        Object a(String apiName, String params);
    }
}
