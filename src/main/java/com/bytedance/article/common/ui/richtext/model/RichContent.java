/*
 * Serializable rich text model holding the links and optional images laid over one text. links
 * starts as an empty list while images may stay null, so isEmpty treats a null image list as
 * empty.
 */
package com.bytedance.article.common.ui.richtext.model;

import com.bytedance.article.common.ui.richtext.spandealer.ImageSpanDealer;
import com.bytedance.article.common.ui.richtext.spandealer.LinkSpanDealer;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Rich text data model
 *
 */

public class RichContent implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;

    @SpanAnnotation(parserType = LinkSpanDealer.class)
    public List<Link> links = new ArrayList<>();

    @SpanAnnotation(parserType = ImageSpanDealer.class)
    public List<Image> images;

    public boolean isEmpty() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1527, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1527, new Class[0], Boolean.TYPE)).booleanValue();
        } else {
            return (images == null || images.isEmpty()) && links.isEmpty();
        }
    }

    /**
     * Shallow copy: fresh lists holding the same Link and Image objects, so changing an entry's
     * start through the copy changes the original too. images stays null in the copy unless the
     * source has at least one image.
     */
    public RichContent copy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1528, new Class[0], RichContent.class)) {
            return (RichContent) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1528, new Class[0], RichContent.class);
        } else {
            RichContent copyContent = new RichContent();
            if (images != null && images.size() != 0) {
                copyContent.images = new ArrayList<>();
                copyContent.images.addAll(images);
            }
            copyContent.links.addAll(links);
            return copyContent;
        }
    }
}
