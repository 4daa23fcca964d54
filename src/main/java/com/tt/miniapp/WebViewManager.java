package com.tt.miniapp;

import android.app.Activity;

import com.tt.frontendapiinterface.WebRender;

import java.util.ArrayList;
import java.util.List;

/**
 * The pages (renders) of the running mini-app, in the order they opened: the last one added is the
 * current page, whose navigation bar and native views the render APIs act on.
 */
public class WebViewManager {
    /** One page of the mini-app. */
    public interface IRender extends WebRender {
        void setNavigationBarTitle(String title);

        void setNavigationBarColor(String frontColor, String backgroundColor);

        void setNavigationBarLoading(boolean loading);

        void updateNavigationBar();

        void pause();

        void resume();
    }

    /** The render as the page's API handlers name it. */
    public interface Render extends IRender {
    }

    /** The render of a WebView page. */
    public interface WebViewRender extends Render {
    }

    /** The render that holds its page's WebView. */
    public interface WebViewHolder extends WebViewRender {
    }

    /** What shows a page: gives the activity it lives in. */
    public interface PageHost {
        Activity getCurrentActivity();
    }

    private final List<IRender> renders = new ArrayList<>();

    public synchronized void addRender(IRender render) {
        renders.remove(render);
        renders.add(render);
    }

    public synchronized void removeRender(IRender render) {
        renders.remove(render);
    }

    /** The open page whose web view has that id; null when none has. */
    public synchronized IRender getRender(int webViewId) {
        for (IRender render : renders) {
            if (render.getWebViewId() == webViewId) {
                return render;
            }
        }
        return null;
    }

    /** The current page's render, or null while no page is open. */
    public synchronized IRender getCurrentIRender() {
        return renders.isEmpty() ? null : renders.get(renders.size() - 1);
    }
}
