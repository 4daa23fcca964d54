/*
 * Base URL sink that records only whether a non-empty list was ever given to setUrls, not the URLs
 * themselves.
 */
package com.ss.android.socialbase.downloader.depend;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public abstract class FlaggedUrlListBase implements UrlListSink {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Starts false and can only turn true; a later null or empty list leaves it unchanged.
     */
    private boolean urlsPresent = false;

    @Override
    public boolean hasUrls() {
        return this.urlsPresent;
    }

    @Override
    public void setUrls(List<String> urls) {
        if(PatchProxy.isSupport(new Object[]{urls}, this, FlaggedUrlListBase.changeQuickRedirect, false, 52034, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{urls}, this, FlaggedUrlListBase.changeQuickRedirect, false, 52034, new Class[]{List.class}, Void.TYPE);
            return;
        }
        else if(urls == null || urls.isEmpty()) {
            return;
        }

        this.urlsPresent = true;
    }
}
