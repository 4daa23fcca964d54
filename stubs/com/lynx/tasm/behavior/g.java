/*
 * Stand-in for the Lynx renderer's image interceptor (the Lynx host is not served by any registry),
 * written from the mini-app runtime's caller: a maps an image URL of the page to the URL to load,
 * or null to keep the given one.
 */
package com.lynx.tasm.behavior;

import java.io.IOException;

public interface g {
    String a(String url) throws IOException;
}
