package com.bytedance.bdp;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;
import android.webkit.WebView;

import com.tt.miniapphost.AppbrandContext;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The modal webviews of the running mini app (openModalWebview, through PreloadMiniAppCtrl): each
 * opens a full-screen dialog with a WebView over the current activity, under its own id.
 */
public class ModalWebviewManager {
    private static final ModalWebviewManager INSTANCE = new ModalWebviewManager();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final SparseArray<Dialog> dialogs = new SparseArray<>();
    private int nextId = 1;

    public interface PreloadCallback {
        void onResult(boolean isSuccess);
    }

    public interface PreloadResultCallback {
        void onResult(boolean allSuccess, int firstErrorCode, String firstFailedMessage, int defaultRST);
    }

    public static ModalWebviewManager getInstance() {
        return INSTANCE;
    }

    /**
     * Opens the url of the openModalWebview params (a JSON string; a plain string is the url itself)
     * in a new modal webview; the callback gets its id, or the error when none opens.
     */
    public void startPreload(final String params, final PreloadResultCallback callback) {
        String url;
        try {
            url = new JSONObject(params).optString("url");
        } catch (JSONException e) {
            url = params;
        }
        final String pageUrl = url;
        final int id;
        synchronized (this) {
            id = nextId++;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                Activity activity = AppbrandContext.getInst().getCurrentActivity();
                if (activity == null || activity.isFinishing()) {
                    callback.onResult(false, 1001, "no activity to show the webview", id);
                    return;
                }
                WebView webView = new WebView(activity);
                webView.getSettings().setJavaScriptEnabled(true);
                webView.loadUrl(pageUrl);
                Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
                dialog.setContentView(webView);
                synchronized (ModalWebviewManager.this) {
                    dialogs.put(id, dialog);
                }
                dialog.show();
                callback.onResult(true, 0, null, id);
            }
        });
    }

    /** Closes the modal webview of that id (the last opened one when id is null). */
    public void requestPreload(final Integer id, boolean animated, final PreloadCallback callback) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                Dialog dialog;
                synchronized (ModalWebviewManager.this) {
                    int index = id != null ? dialogs.indexOfKey(id) : dialogs.size() - 1;
                    dialog = index >= 0 ? dialogs.valueAt(index) : null;
                    if (dialog != null) {
                        dialogs.removeAt(index);
                    }
                }
                if (dialog != null) {
                    dialog.dismiss();
                }
                callback.onResult(dialog != null);
            }
        });
    }

    /** Forgets the modal webview of that id once opening it failed. */
    public synchronized void onPreloadFailed(int id) {
        dialogs.remove(id);
    }
}
