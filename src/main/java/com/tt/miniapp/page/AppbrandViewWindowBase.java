package com.tt.miniapp.page;

import android.content.Context;

import com.tt.miniapp.AppbrandApplicationImpl;
import com.tt.miniapp.base.ui.viewwindow.ViewWindow;

/** A window of the mini app's page stack; it shows one page at a time. */
public abstract class AppbrandViewWindowBase extends ViewWindow {
    protected AppbrandViewWindowBase(Context context) {
        super(context);
    }

    /** The page the window shows; null before it shows one. */
    public abstract AppbrandSinglePage getCurrentPage();

    /** The window came on top (openType: how, e.g. "navigateTo", "navigateBack"): its page is current. */
    public void onViewShow(String openType) {
        AppbrandSinglePage page = getCurrentPage();
        if (page != null) {
            AppbrandApplicationImpl.getInst().getWebViewManager().addRender(page);
        }
    }

    @Override
    public void onDestroy() {
        AppbrandSinglePage page = getCurrentPage();
        if (page != null) {
            AppbrandApplicationImpl.getInst().getWebViewManager().removeRender(page);
        }
    }
}
