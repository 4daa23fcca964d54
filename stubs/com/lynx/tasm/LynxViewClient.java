/*
 * Stand-in for the Lynx renderer's view listener (the Lynx host is not served by any registry),
 * written from the one-card view client: page start, load success, first screen (b), update (d)
 * and errors. Each does nothing unless overridden.
 */
package com.lynx.tasm;

public class LynxViewClient {
    public void onPageStart(String url) {
    }

    public void onLoadSuccess() {
    }

    public void b() {
    }

    public void d() {
    }

    public void onReceivedError(g error) {
    }
}
