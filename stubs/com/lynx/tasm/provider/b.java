/*
 * Stand-in for the Lynx renderer's network callback (the Lynx host is not served by any registry), written from the Lynx host (LynxHost, BdpLynxProvider):
 * a hears a successful response, b a failed one.
 */
package com.lynx.tasm.provider;

public interface b {
    void a(d response);

    void b(d response);
}
