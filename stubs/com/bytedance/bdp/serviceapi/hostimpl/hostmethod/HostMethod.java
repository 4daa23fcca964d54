package com.bytedance.bdp.serviceapi.hostimpl.hostmethod;

/**
 * Stand-in for the host app's method type (callHostMethod): the host methods are the host app's own;
 * this holds the callback through which a method answers.
 */
public interface HostMethod {
    interface HostMethodCallback {
        void onResult(BdpHostMethodResult result);
    }
}
