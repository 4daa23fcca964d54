/*
 * Stand-in for the Lynx renderer's config (the Lynx host is not served by any registry), written from the Lynx host (LynxHost, BdpLynxProvider): no member is called.
 */
package com.lynx.tasm;

public class c {
}
