/*
 * Wraps a BaseShareContent and turns it into the pieces a WXMediaMessage is built from: title,
 * description, thumbnail and image bytes, target url and a media object. Nothing is cached; each
 * call reads the wrapped content again, and both byte getters call the media's getImageBytes anew.
 * Except for the deprecated getImageUrl, each method first lets PatchProxy.accessDispatch answer
 * when PatchProxy.isSupport returns true for changeQuickRedirect. getMediaObject picks between an
 * app-extend object and a webpage object from the caller's type and flag and the content's extra
 * string.
 */
package com.ss.android.article.share.entity;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.tencent.mm.opensdk.modelmsg.WXAppExtendObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

public class WXShareContent {
    public static ChangeQuickRedirect changeQuickRedirect;
    private BaseShareContent shareContent;

    public WXShareContent(BaseShareContent baseShareContent) {
        this.shareContent = baseShareContent;
    }

    public boolean isVideo() {
        boolean z = false;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 43613, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 43613, new Class[0], Boolean.TYPE)).booleanValue();
        }
        // Missing media counts as not a video, so the preset false is returned.
        if (this.shareContent.getMedia() != null) {
            z = this.shareContent.getMedia().isVideo();
        }
        return z;
    }

    public String getTitle() {
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 43609, new Class[0], String.class) ? (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 43609, new Class[0], String.class) : this.shareContent.getTitle();
    }

    public String getDescription() {
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 43610, new Class[0], String.class) ? (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 43610, new Class[0], String.class) : this.shareContent.getText();
    }

    /**
     * Thumbnail bytes come from the same media call as getImageBytes, so both give the same
     * content for the same context, and null when there is no media.
     */
    public byte[] getTumbData(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 43611, new Class[]{Context.class}, byte[].class)) {
            return (byte[]) PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 43611, new Class[]{Context.class}, byte[].class);
        } else if (this.shareContent.getMedia() != null) {
            return this.shareContent.getMedia().getImageBytes(context);
        } else {
            return null;
        }
    }

    public String getTargetUrl() {
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 43612, new Class[0], String.class) ? (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 43612, new Class[0], String.class) : this.shareContent.getTargetUrl();
    }

    public byte[] getImageBytes(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 43615, new Class[]{Context.class}, byte[].class)) {
            return (byte[]) PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 43615, new Class[]{Context.class}, byte[].class);
        } else if (this.shareContent.getMedia() != null) {
            return this.shareContent.getMedia().getImageBytes(context);
        } else {
            return null;
        }
    }

    @Deprecated
    public String getImageUrl() {
        if (this.shareContent.getMedia() != null) {
            return this.shareContent.getMedia().getUrl();
        }
        return null;
    }

    /** Builds an app-extend object when requested for type 0 with extra data, otherwise a webpage object. */
    public WXMediaMessage.IMediaObject getMediaObject(int type, boolean useExtra) {
        // The boolean reaches PatchProxy boxed as a Byte of 1 or 0, next to the boxed int type.
        if (PatchProxy.isSupport(new Object[]{new Integer(type), new Byte(useExtra ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 43614, new Class[]{int.class, boolean.class}, WXMediaMessage.IMediaObject.class)) {
            return (WXMediaMessage.IMediaObject) PatchProxy.accessDispatch(new Object[]{new Integer(type), new Byte(useExtra ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 43614, new Class[]{int.class, boolean.class}, WXMediaMessage.IMediaObject.class);
        }
        WXMediaMessage.IMediaObject mediaObject;
        if (type == 0) {
            // Both conditions must hold. Type 0 with useExtra true but a null or empty extra
            // string falls through to a webpage object, as does any non-zero type such as 1
            // whatever useExtra is.
            if (useExtra && !TextUtils.isEmpty(this.shareContent.getExtraString())) {
                WXAppExtendObject extendObject = new WXAppExtendObject();
                // The extra string becomes extInfo and no webpage url is set on this path, so the
                // target url is not carried in this object.
                extendObject.extInfo = this.shareContent.getExtraString();
                mediaObject = extendObject;
            } else {
                WXWebpageObject webpageObject = new WXWebpageObject();
                // The target url is copied as is; a null target url leaves webpageUrl null.
                webpageObject.webpageUrl = this.shareContent.getTargetUrl();
                mediaObject = webpageObject;
            }
        } else {
            WXWebpageObject webpageObject = new WXWebpageObject();
            webpageObject.webpageUrl = this.shareContent.getTargetUrl();
            mediaObject = webpageObject;
        }
        return mediaObject;
    }
}
