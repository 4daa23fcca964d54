/*
 * Ad listener subclass that keeps the request host it was constructed with.
 */
package com.bytedance.bdp;

public class ProxyAdapter extends AdCallbacks.AdListener {
    final AdRequestHost target;

    ProxyAdapter(AdRequestHost t) {
        this.target = t;
    }
}
