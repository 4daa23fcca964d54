package com.ss.android.newmedia.browser;

import android.content.Context;

/**
 * An outside browser app a page can be handed to; each one says whether it took the URL and
 * names itself in the event log.
 */
public abstract class BaseBrowser {
    /** True when the browser is installed and was started with the URL. */
    public abstract boolean openUrl(Context context, String url);

    /** The label of the event logged when this browser opened a page. */
    public abstract String getEventLable();
}
