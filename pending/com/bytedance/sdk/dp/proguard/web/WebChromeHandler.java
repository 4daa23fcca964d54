/*
 * Passes WebView chrome events to a WebEventListener after the base client has handled them.
 * Page-load progress goes to onProgress. Console output from either onConsoleMessage overload ends
 * up in the three-argument form, which is the one place that calls the listener's
 * onConsoleMessage, passing only the message text.
 */
package com.bytedance.sdk.dp.proguard.web;

import android.webkit.ConsoleMessage;
import android.webkit.WebView;

import com.bytedance.sdk.dp.core.web.BaseWebChromeClient;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class WebChromeHandler extends BaseWebChromeClient {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * May be null; every callback checks it before use, so a handler built with null does only the
     * base handling.
     */
    private WebEventListener listener;

    public WebChromeHandler(WebEventListener listener) {
        this.listener = listener;
    }

    @Override
    public void onProgressChanged(WebView webView, int newProgress) {
        if (PatchProxy.isSupport(new Object[]{webView, new Integer(newProgress)}, this, changeQuickRedirect, false, 22718, new Class[]{WebView.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{webView, new Integer(newProgress)}, this, changeQuickRedirect, false, 22718, new Class[]{WebView.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        super.onProgressChanged(webView, newProgress);
        if (listener != null) {
            listener.onProgress(newProgress);
        }
    }

    @Override
    public void onConsoleMessage(String message, int lineNumber, String sourceID) {
        if (PatchProxy.isSupport(new Object[]{message, new Integer(lineNumber), sourceID}, this, changeQuickRedirect, false, 22719, new Class[]{String.class, Integer.TYPE, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{message, new Integer(lineNumber), sourceID}, this, changeQuickRedirect, false, 22719, new Class[]{String.class, Integer.TYPE, String.class}, Void.TYPE);
            return;
        }
        super.onConsoleMessage(message, lineNumber, sourceID);
        if (listener != null) {
            listener.onConsoleMessage(message);
        }
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        if (PatchProxy.isSupport(new Object[]{consoleMessage}, this, changeQuickRedirect, false, 22720, new Class[]{ConsoleMessage.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{consoleMessage}, this, changeQuickRedirect, false, 22720, new Class[]{ConsoleMessage.class}, Boolean.TYPE)).booleanValue();
        }
        // A non-null ConsoleMessage is split into message, line number and source id and sent
        // through the legacy overload, so an override of that overload also sees these messages.
        if (consoleMessage != null) {
            onConsoleMessage(consoleMessage.message(), consoleMessage.lineNumber(), consoleMessage.sourceId());
            // Returning false skips this overload's super call; the base handling still runs
            // through the legacy overload's super call.
            return false;
        }
        // Only a null ConsoleMessage reaches the base implementation directly, and the listener is
        // not told about it.
        return super.onConsoleMessage(consoleMessage);
    }
}
