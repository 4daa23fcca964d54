package com.tt.frontendapiinterface;

import com.tt.miniapp.component.nativeview.NativeViewManager;

/**
 * A page as the web APIs act on it: its navigation bar, whether it runs, the id of its web view
 * (under which answers go back to it) and the native views laid over it.
 */
public interface WebRender {
    void setNavigationBarTitle(String title);

    void setNavigationBarColor(String frontColor, String backgroundColor);

    void pause();

    void resume();

    int getWebViewId();

    NativeViewManager getNativeViewManager();

    /** Hands a web API's answer to the page's script, under the id the call came with. */
    void invokeHandler(int callbackId, String result);
}
