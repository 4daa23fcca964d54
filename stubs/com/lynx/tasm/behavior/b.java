/*
 * Stand-in for the Lynx renderer's behavior bundle (the Lynx host is not served by any registry), written from the Lynx host (LynxHost, BdpLynxProvider):
 * a lists the element kinds the host adds.
 */
package com.lynx.tasm.behavior;

import java.util.List;

public interface b {
    List<a> a();
}
