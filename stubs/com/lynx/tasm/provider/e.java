/*
 * Stand-in for the Lynx renderer's network provider (the Lynx host is not served by any registry), written from the Lynx host (LynxHost, BdpLynxProvider):
 * a sends a request and answers through the callback.
 */
package com.lynx.tasm.provider;

public interface e {
    void a(c request, b callback);
}
