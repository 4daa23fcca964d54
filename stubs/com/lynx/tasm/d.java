/*
 * Stand-in for the Lynx renderer's native library loader (the Lynx host is not served by any registry), written from the Lynx host (LynxHost, BdpLynxProvider):
 * a loads a library by its short name.
 */
package com.lynx.tasm;

public abstract class d {
    public abstract void a(String soName);
}
