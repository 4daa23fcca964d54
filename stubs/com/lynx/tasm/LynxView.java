/*
 * Stand-in for the Lynx renderer's view (the Lynx host is not served by any registry), written from
 * the one-card callers. No renderer runs here: a template handed to renderTemplateWithBaseUrl is
 * kept, and the view's clients hear that the page at the base URL started and loaded; nothing is
 * drawn. findViewByName finds a child view tagged with the name.
 */
package com.lynx.tasm;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.lynx.tasm.behavior.g;

import java.util.ArrayList;
import java.util.List;

public class LynxView extends FrameLayout {
    private final List<LynxViewClient> clients = new ArrayList<>();
    private g imageInterceptor;
    private byte[] template;
    private boolean destroyed;

    public LynxView(Context context) {
        super(context);
    }

    public void addLynxViewClient(LynxViewClient client) {
        clients.add(client);
    }

    public void setImageInterceptor(g interceptor) {
        this.imageInterceptor = interceptor;
    }

    public void renderTemplateWithBaseUrl(byte[] template, String templateData, String baseUrl) {
        if (destroyed) {
            return;
        }
        this.template = template;
        for (LynxViewClient client : new ArrayList<>(clients)) {
            client.onPageStart(baseUrl);
        }
        for (LynxViewClient client : new ArrayList<>(clients)) {
            client.onLoadSuccess();
        }
    }

    public View findViewByName(String name) {
        return findViewWithTag(name);
    }

    public void destroy() {
        destroyed = true;
        clients.clear();
        removeAllViews();
    }
}
