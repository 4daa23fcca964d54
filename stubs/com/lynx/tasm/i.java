/*
 * Stand-in for the Lynx renderer's template group (the Lynx host is not served by any registry),
 * written from the one-card render callback: a names a group and the scripts preloaded for it.
 */
package com.lynx.tasm;

public class i {
    private final String name;
    private final String[] preloadScripts;

    private i(String name, String[] preloadScripts) {
        this.name = name;
        this.preloadScripts = preloadScripts;
    }

    public static i a(String name, String[] preloadScripts) {
        return new i(name, preloadScripts);
    }
}
