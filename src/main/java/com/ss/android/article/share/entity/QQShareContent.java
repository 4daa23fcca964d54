/*
 * Wraps a BaseShareContent and exposes its title, text, target url and media url under the names
 * this share payload uses, reading the wrapped object on every call instead of copying anything.
 * Each getter first calls PatchProxy.isSupport with changeQuickRedirect and, when that returns
 * true, returns PatchProxy.accessDispatch's result instead of running its own body. The media url
 * is split between two getters by the same ShareUtils.isUrl test: getImageUrl keeps it when the
 * test passes, getLocalImageUrl when it fails.
 */
package com.ss.android.article.share.entity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.share.utils.ShareUtils;

public class QQShareContent {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Never checked for null, so any getter that reaches its own body throws NullPointerException
     * if the constructor was given null.
     */
    private BaseShareContent shareContent;

    public QQShareContent(BaseShareContent shareContent) {
        this.shareContent = shareContent;
    }

    public String getTitle() {
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 43597, new Class[0], String.class) ? (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 43597, new Class[0], String.class) : this.shareContent.getTitle();
    }

    public String getSummary() {
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 43598, new Class[0], String.class) ? (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 43598, new Class[0], String.class) : this.shareContent.getText();
    }

    public String getImageUrl() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 43599, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 43599, new Class[0], String.class);
        } else if (this.shareContent.getMedia() == null) {
            return null;
        } else {
            return ShareUtils.isUrl(this.shareContent.getMedia().getUrl()) ? this.shareContent.getMedia().getUrl() : null;
        }
    }

    public String getTargetUrl() {
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 43600, new Class[0], String.class) ? (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 43600, new Class[0], String.class) : this.shareContent.getTargetUrl();
    }

    public String getLocalImageUrl() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 43601, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 43601, new Class[0], String.class);
        } else if (this.shareContent.getMedia() == null) {
            return null;
        } else {
            // Mirror of getImageUrl. A media url that fails ShareUtils.isUrl is handed back here
            // as a local image, while one that passes gives null.
            return ShareUtils.isUrl(this.shareContent.getMedia().getUrl()) ? null : this.shareContent.getMedia().getUrl();
        }
    }
}
