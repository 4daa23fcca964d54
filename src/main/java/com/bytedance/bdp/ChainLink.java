package com.bytedance.bdp;

import com.tt.frontendapiinterface.BaseApi;

/**
 * The host's link for its own bridge APIs (extensions): resolveResult gives the host's creator of
 * them, or null when the host has none.
 */
public interface ChainLink {
    Object getExtra();

    ChainResult resolveResult();

    /** Builds the host's API for a bridge call by name, or null for a name the host does not serve. */
    interface ChainResult {
        BaseApi createApi(String apiName, String params, int callbackId, ApiCallback4 apiHost);
    }
}
