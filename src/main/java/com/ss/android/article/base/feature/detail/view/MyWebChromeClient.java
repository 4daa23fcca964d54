/*
 * Forwards a WebView's browser-chrome events to an IWebClientCallback that is held only weakly.
 * Progress, console messages and fullscreen custom views go to the callback itself. Legacy console
 * messages and geolocation prompts go to the TTAndroidObject the callback returns from
 * getJsObject. JavaScript prompt() calls go first to an optional OnJsPromptListener. Every
 * overridden callback first asks PatchProxy whether a replacement is registered through
 * changeQuickRedirect; if one is, the call is dispatched there and the method body is skipped.
 */
package com.ss.android.article.base.feature.detail.view;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.GeolocationPermissions;
import android.webkit.JsPromptResult;
import android.webkit.WebView;

import com.bytedance.common.utility.Logger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.base.feature.app.jsbridge.TTAndroidObject;
import com.ss.android.article.base.feature.detail2.IWebClientCallback;
import com.ss.android.newmedia.webview.UploadableWebChromeClient;

import java.lang.ref.WeakReference;

public class MyWebChromeClient extends UploadableWebChromeClient {

    /**
     * Passed to every PatchProxy check in this class, and PatchProxy uses it to decide whether a
     * call is routed away from the method body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * A true return makes onJsPrompt confirm the prompt with an empty string and report it
     * handled, while false falls back to the superclass handling.
     */
    public interface OnJsPromptListener {
        boolean onJsPrompt(String msg);
    }

    /**
     * Weak, so this client does not keep the fragment or activity from being collected; the
     * referent may also be null from construction, so every use checks get() first and silently
     * does nothing when it is gone.
     */
    private WeakReference<IWebClientCallback> mRef;
    /**
     * Stays null until setJsPromptListener is called, and null means prompts always get the
     * superclass handling.
     */
    private OnJsPromptListener mJsPromptListener;

    /**
     * The fragment itself becomes the callback when it implements IWebClientCallback; otherwise
     * the reference holds null and all forwarding becomes a no-op.
     */
    public MyWebChromeClient(Fragment context) {
        this(context, context instanceof IWebClientCallback
                ? (IWebClientCallback) context
                : null);
    }

    public MyWebChromeClient(Fragment context, IWebClientCallback callback) {
        super(context);
        mRef = new WeakReference<IWebClientCallback>(callback);
    }

    /**
     * Same rule as the fragment constructor: the activity is used as the callback only if it
     * implements the interface.
     */
    public MyWebChromeClient(Activity context) {
        this(context, context instanceof IWebClientCallback
                ? (IWebClientCallback) context
                : null);
    }

    public MyWebChromeClient(Activity context, IWebClientCallback callback) {
        super(context);
        mRef = new WeakReference<IWebClientCallback>(callback);
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        if (PatchProxy.isSupport(new Object[]{view, new Integer(newProgress)}, this, changeQuickRedirect, false, 35207, new Class[]{WebView.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view, new Integer(newProgress)}, this, changeQuickRedirect, false, 35207, new Class[]{WebView.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        // Progress is dropped once the callback has been collected.
        IWebClientCallback callback = mRef.get();
        if (callback != null) {
            callback.client_onProgressChanged(view, newProgress);
        }
    }

    @Override
    public void onConsoleMessage(String message, int lineNumber, String sourceID) {
        if (PatchProxy.isSupport(new Object[]{message, new Integer(lineNumber), sourceID}, this, changeQuickRedirect, false, 35208, new Class[]{String.class, Integer.TYPE, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{message, new Integer(lineNumber), sourceID}, this, changeQuickRedirect, false, 35208, new Class[]{String.class, Integer.TYPE, String.class}, Void.TYPE);
            return;
        }
        // Logs are written under the "DetailActivity" tag and only in debug builds.
        if (Logger.debug()) {
            Logger.d("DetailActivity", message + " -- line " + lineNumber);
        }
        // Any exception from the JS object's log check is swallowed, so a console message never
        // throws back into WebView.
        try {
            IWebClientCallback callback = mRef.get();
            TTAndroidObject obj = callback != null ? callback.getJsObject() : null;
            if (obj != null) {
                obj.checkLogMsg(message);
            }
        } catch (Exception e) {
        }
    }

    public void onSelectionStart(WebView view) {
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        if (PatchProxy.isSupport(new Object[]{consoleMessage}, this, changeQuickRedirect, false, 35209, new Class[]{ConsoleMessage.class}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{consoleMessage}, this, changeQuickRedirect, false, 35209, new Class[]{ConsoleMessage.class}, Boolean.TYPE);
        }
        // The callback gets the first chance at the message; only a true result skips the
        // superclass, and false or a missing callback falls through to super.
        IWebClientCallback callback = mRef.get();
        if (callback != null) {
            boolean consume = callback.client_onConsoleMessage(consoleMessage);
            if (consume) {
                return consume;
            }
        }
        return super.onConsoleMessage(consoleMessage);
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        if (PatchProxy.isSupport(new Object[]{view, callback}, this, changeQuickRedirect, false, 35210, new Class[]{View.class, CustomViewCallback.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view, callback}, this, changeQuickRedirect, false, 35210, new Class[]{View.class, CustomViewCallback.class}, Void.TYPE);
            return;
        }
        // If the callback is gone, the view is neither shown nor is the CustomViewCallback invoked
        // here.
        IWebClientCallback webCallback = mRef.get();
        if (webCallback != null) {
            webCallback.client_onShowCustomView(view, callback);
        }
    }

    @Override
    public void onHideCustomView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 35211, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 35211, new Class[0], Void.TYPE);
            return;
        }
        IWebClientCallback webCallback = mRef.get();
        if (webCallback != null) {
            webCallback.client_onHideCustomView();
        }
    }

    @Override
    public void onGeolocationPermissionsShowPrompt(String origin,
            GeolocationPermissions.Callback callback) {
        if (PatchProxy.isSupport(new Object[]{origin, callback}, this, changeQuickRedirect, false, 35212, new Class[]{String.class, GeolocationPermissions.Callback.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{origin, callback}, this, changeQuickRedirect, false, 35212, new Class[]{String.class, GeolocationPermissions.Callback.class}, Void.TYPE);
            return;
        }
        // The prompt is answered only through the JS object, so with no callback or no JS object
        // the GeolocationPermissions.Callback is not called here.
        IWebClientCallback webCallback = mRef.get();
        TTAndroidObject obj = webCallback != null ? webCallback.getJsObject() : null;
        if (obj != null) {
            obj.onGeolocationPermissionsShowPrompt(origin, callback);
        }
    }

    @Override
    public void onGeolocationPermissionsHidePrompt() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 35213, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 35213, new Class[0], Void.TYPE);
            return;
        }
        IWebClientCallback webCallback = mRef.get();
        // Same two-step lookup as the show prompt: either a collected callback or a null JS object
        // ends in no action.
        TTAndroidObject obj = null;
        if (webCallback != null) {
            obj = webCallback.getJsObject();
        }
        if (obj != null) {
            obj.onGeolocationPermissionsHidePrompt();
        }
    }

    public void setJsPromptListener(OnJsPromptListener listener) {
        mJsPromptListener = listener;
    }

    @Override
    public boolean onJsPrompt(WebView view, String url, String message,
            String defaultValue, JsPromptResult result) {
        if (PatchProxy.isSupport(new Object[]{view, url, message, defaultValue, result}, this, changeQuickRedirect, false, 35214, new Class[]{WebView.class, String.class, String.class, String.class, JsPromptResult.class}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{view, url, message, defaultValue, result}, this, changeQuickRedirect, false, 35214, new Class[]{WebView.class, String.class, String.class, String.class, JsPromptResult.class}, Boolean.TYPE);
        }
        // Without a listener, WebView's default prompt dialog handling applies.
        if (mJsPromptListener == null) {
            return super.onJsPrompt(view, url, message, defaultValue, result);
        }
        // Despite the variable name, true here means the listener handled the message and super is
        // skipped.
        boolean callSuper = mJsPromptListener.onJsPrompt(message);
        if (!callSuper) {
            return super.onJsPrompt(view, url, message, defaultValue, result);
        } else {
            // confirm("") makes the page's prompt() call return an empty string, and returning
            // true tells WebView not to show its own dialog.
            result.confirm("");
            return true;
        }
    }

}
