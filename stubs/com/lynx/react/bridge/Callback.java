/*
 * Stand-in for the Lynx bridge's JS callback (the Lynx host is not served by any registry), written
 * from the mini-app runtime's callers: invoke hands the answer back to the page's script.
 */
package com.lynx.react.bridge;

public interface Callback {
    void invoke(Object... args);
}
