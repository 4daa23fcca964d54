/*
 * Holds one detail screen's Media, its media id and a detail type as plain mutable fields. The two
 * query methods delegate to the held Media and answer false while no Media is set, and clear()
 * resets all three fields together.
 */
package com.ss.android.ugc.detail.detail.ui;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.ugc.detail.detail.model.Media;

public class DetailData {
    /**
     * When PatchProxy.isSupport reports a redirection through this field, a method returns the
     * PatchProxy.accessDispatch result and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private long mDetailType;
    private Media mMedia;
    private long mMediaId;

    public long getMediaId() {
        return this.mMediaId;
    }

    public void setMediaId(long mediaId) {
        this.mMediaId = mediaId;
    }

    public long getDetailType() {
        return this.mDetailType;
    }

    public void setDetailType(long detailType) {
        this.mDetailType = detailType;
    }

    public Media getMedia() {
        return this.mMedia;
    }

    public void setMedia(Media media) {
        this.mMedia = media;
    }

    /**
     * Resets to null and zeros, which differ from the -1 id and type 3 that DetailParams.clear()
     * restores.
     */
    public void clear() {
        this.mMedia = null;
        this.mDetailType = 0;
        this.mMediaId = 0;
    }

    public boolean isMediaDeleted() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 54174, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 54174, new Class[0], Boolean.TYPE)).booleanValue();
        } else if (this.mMedia == null) {
            return false;
        } else {
            return this.mMedia.isDeleted();
        }
    }

    public boolean isAllowComment() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 54175, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 54175, new Class[0], Boolean.TYPE)).booleanValue();
        } else if (this.mMedia == null) {
            return false;
        } else {
            return this.mMedia.isAllowComment();
        }
    }
}
