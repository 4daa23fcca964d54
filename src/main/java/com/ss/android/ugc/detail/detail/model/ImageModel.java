/*
 * Describes an image as a uri plus a list of candidate URLs, with a width and height, filled by
 * Gson or by the constructor. toString writes a JSON-style string of the uri and the URLs only.
 * equals and hashCode are both built from that string, so an image's identity depends on those two
 * values and ignores its size.
 */
package com.ss.android.ugc.detail.detail.model;

import com.bytedance.common.utility.StringUtils;
import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class ImageModel {
    public static ChangeQuickRedirect changeQuickRedirect;
    private List<String> mUrls;
    @SerializedName("uri")
    private String mUri;
    @SerializedName("width")
    private int width;

    /**
     * The new ArrayList is replaced at once by urls, so the list held is the caller's own, and it
     * is null when null is passed.
     */
    public ImageModel(String uri, List<String> urls) {
        this.mUrls = new ArrayList();
        this.mUri = uri;
        this.mUrls = urls;
    }

    public String getUri() {
        return this.mUri;
    }

    public void setUri(String uri) {
        this.mUri = uri;
    }

    @SerializedName("url_list")
    public List<String> getUrls() {
        return this.mUrls;
    }

    @SerializedName("url_list")
    public void setUrls(List<String> urls) {
        this.mUrls = urls;
    }

    public int getWidth() {
        return this.width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return this.height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    /**
     * Declared after the accessors, but Gson maps it from the height key just like the other
     * annotated fields.
     */
    @SerializedName("height")
    private int height;

    @Override
    public String toString() {
        // When the Robust patch redirect reports support for this method, the patched result is
        // returned and the code below is skipped; the same guard opens each of the other patchable
        // methods.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 54091, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 54091, new Class[0], String.class);
        }
        // For uri "a" and URLs ["u1","u2"] the output is {"uri":"a","url_list":["u1","u2"]}. A
        // null uri prints as empty quotes, a null list prints as [], and no value is escaped.
        StringBuilder sb = new StringBuilder();
        sb.append("{");
        sb.append("\"uri\":");
        sb.append("\"");
        sb.append(this.mUri == null ? "" : this.mUri);
        sb.append("\",\"url_list\":");
        sb.append("[");
        if (this.mUrls != null) {
            int size = this.mUrls.size();
            for (int i = 0; i < size; i++) {
                sb.append("\"");
                sb.append(this.mUrls.get(i));
                sb.append("\"");
                // Puts a comma between items but not after the last one.
                if (i != size - 1) {
                    sb.append(",");
                }
            }
        }
        sb.append("]}");
        return sb.toString();
    }

    @Override
    public boolean equals(Object obj) {
        if (PatchProxy.isSupport(new Object[]{obj}, this, changeQuickRedirect, false, 54092, new Class[]{Object.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{obj}, this, changeQuickRedirect, false, 54092, new Class[]{Object.class}, Boolean.TYPE)).booleanValue();
        } else if (obj == null) {
            return false;
        } else {
            // Any object whose toString gives the same text counts as equal, even one of another
            // class. Two images that differ only in width or height are also equal.
            return StringUtils.equal(toString(), obj.toString());
        }
    }

    @Override
    public int hashCode() {
        // Hashing the same string that equals compares keeps hashCode consistent with equals.
        return toString().hashCode();
    }
}
