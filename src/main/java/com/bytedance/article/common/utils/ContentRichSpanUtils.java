/*
 * Converts external links in rich text between their raw url form and a shown form: a link icon
 * followed by the link's text. Every link and image position in the RichContent is kept in step
 * with the changed text. convertUrl2ExternalLink builds each span with getUrlLinkSpan, saves the
 * url text and position on the Link, shifts later positions by the running length change and
 * splices the spans in from back to front. convertExternalLink2Url reverses this from the saved
 * originalContent. Both change the RichContent they are given, and both rely on findOffset.
 */
package com.bytedance.article.common.utils;

import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatDrawableManager;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;

import com.bytedance.article.common.ui.richtext.model.Image;
import com.bytedance.article.common.ui.richtext.model.Link;
import com.bytedance.article.common.ui.richtext.model.RichContent;
import com.bytedance.common.utility.UIUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.base.R;
import com.ss.android.article.base.ui.CenterImageSpan;
import com.ss.android.common.app.AbsApplication;
import com.ss.android.newmedia.NewMediaApplication;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public abstract class ContentRichSpanUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Icon colour codes for getUrlLinkSpan. TYPE_BLUE and any unknown value both give the blue
     * icon.
     */
    public static final int TYPE_WHITE = 1;
    public static final int TYPE_BLUE = 2;
    public static final int TYPE_BLACK = 3;

    /**
     * Marks int parameters meant to take the TYPE_ constants. With SOURCE retention it is dropped
     * at compile time and checks nothing at run time.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ExternalLinkType {
    }

    /**
     * Forward-conversion results keyed by RichContent. In a WeakHashMap an entry goes once its key
     * is no longer strongly referenced elsewhere.
     */
    private static final Map<RichContent, CharSequence> sExternalLinkCache = new WeakHashMap<RichContent, CharSequence>();

    private static final String TAG = ContentRichSpanUtils.class.getSimpleName();

    /**
     * get url link span with correspond icon
     *
     * @param url  link text shown after the icon
     * @param type link type
     * @return span the CharSequence, first 4 chars will be url related icon, if an error occurs,
     * first 4 chars stay as plain text without icon
     */
    public static CharSequence getUrlLinkSpan(String url, @ExternalLinkType int type) {
        if (PatchProxy.isSupport(new Object[]{url, new Integer(type)}, null, changeQuickRedirect, true, 1560, new Class[]{String.class, int.class}, CharSequence.class)) {
            return (CharSequence) PatchProxy.accessDispatch(new Object[]{url, new Integer(type)}, null, changeQuickRedirect, true, 1560, new Class[]{String.class, int.class}, CharSequence.class);
        }
        AbsApplication application = NewMediaApplication.getInst();
        // The four-character "icon" prefix is the placeholder the image span covers (0 to 4). The
        // shown length is therefore url.length() + 4, which the offset math in
        // convertUrl2ExternalLink relies on.
        SpannableString span = new SpannableString("icon" + url);
        try {
            int mIconRes = R.drawable.ic_link_blue;
            if (type == TYPE_WHITE) {
                mIconRes = R.drawable.ic_link_white;
            } else if (type == TYPE_BLACK) {
                mIconRes = R.drawable.ic_link_black;
            }
            Drawable mIcon = AppCompatDrawableManager.get().getDrawable(application, mIconRes);
            // A drawable with empty bounds draws nothing. Intrinsic size keeps the icon at its
            // natural dimensions.
            mIcon.setBounds(0, 0, mIcon.getIntrinsicWidth(), mIcon.getIntrinsicHeight());
            CenterImageSpan imgSpan = new CenterImageSpan(mIcon);
            imgSpan.setLeftPadding((int) UIUtils.dip2Px(application, 4));
            imgSpan.setRightPadding((int) UIUtils.dip2Px(application, 1));
            span.setSpan(imgSpan, 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } catch (Exception e) {
        }
        return span;
    }

    public static CharSequence convertUrl2ExternalLink(CharSequence content, RichContent richContent,
                                                       @ExternalLinkType int type) {
        if (PatchProxy.isSupport(new Object[]{content, richContent, new Integer(type)}, null, changeQuickRedirect, true, 1561, new Class[]{CharSequence.class, RichContent.class, int.class}, CharSequence.class)) {
            return (CharSequence) PatchProxy.accessDispatch(new Object[]{content, richContent, new Integer(type)}, null, changeQuickRedirect, true, 1561, new Class[]{CharSequence.class, RichContent.class, int.class}, CharSequence.class);
        }
        // Passes isThread as false, so no link is marked to send click events.
        return convertUrl2ExternalLink(content, richContent, type, false);
    }

    public static CharSequence convertUrl2ExternalLink(CharSequence content, RichContent richContent,
                                                       @ExternalLinkType int type, boolean isThread) {
        if (PatchProxy.isSupport(new Object[]{content, richContent, new Integer(type), new Byte(isThread ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 1562, new Class[]{CharSequence.class, RichContent.class, int.class, boolean.class}, CharSequence.class)) {
            return (CharSequence) PatchProxy.accessDispatch(new Object[]{content, richContent, new Integer(type), new Byte(isThread ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 1562, new Class[]{CharSequence.class, RichContent.class, int.class, boolean.class}, CharSequence.class);
        }
        if (richContent == null) {
            return content;
        }
        // A cache hit returns the earlier result without looking at content. It also keeps
        // positions from being shifted twice, since the first run already rewrote them in the
        // RichContent.
        CharSequence cacheSequence = sExternalLinkCache.get(richContent);
        if (cacheSequence != null) {
            return cacheSequence;
        }
        try {
            List<Link> linkList = new ArrayList<>();
            if (richContent.links != null) {
                // Both sorts use the Link and Image classes' own compareTo. The running offsets
                // and findOffset only line up if that order follows position in the text.
                Collections.sort(richContent.links);
            }
            if (richContent.images != null) {
                Collections.sort(richContent.images);
            }
            // get all link span's position, and correspond replace it
            for (int i = 0; richContent.links != null && i < richContent.links.size(); i++) {
                // Only type 3 links are replaced with an icon span. Other links are only
                // repositioned.
                if (richContent.links.get(i).type == 3) {
                    linkList.add(richContent.links.get(i));
                }
            }
            // if there is no external link, cache the origin content
            if (linkList.size() == 0) {
                // Caching the unchanged content lets later calls skip the sort and the scan.
                sExternalLinkCache.put(richContent, content);
                return content;
            }
            for (Link link : linkList) {
                // Every external link is checked before any is changed. An out-of-range link
                // throws into the catch, which caches and returns content unconverted.
                if (link.start < 0 || link.length < 0 || link.start + link.length > content.length()) {
                    throw new IndexOutOfBoundsException();
                }
            }
            int[] linkEnd = new int[linkList.size()];
            int[] link_chars_offset = new int[linkList.size()];
            // link_chars_offset[i] is the total length change from links 0 to i. Example: a
            // 20-char url at 10 whose text has 8 chars becomes a 12-char span, a change of -8,
            // with end 30. A 10-char url at 40 with a 5-char text becomes 9 chars, so the running
            // total is -9 and that end is 50.
            for (int i = 0; i < linkList.size(); i++) {
                Link link = linkList.get(i);
                // get end of each link
                CharSequence sequence = getUrlLinkSpan(link.text, type);
                linkEnd[i] = link.start + link.length;
                // get total chars count of each link span need to be displayed offset to origin
                if (i == 0) {
                    link_chars_offset[i] = sequence.length() - link.length;
                } else {
                    link_chars_offset[i] = sequence.length() - link.length + link_chars_offset[i - 1];
                }
                link.showedText = sequence;
                // The url text, start and length are saved before length is overwritten, so the
                // replacement below and convertExternalLink2Url can still find the original range.
                link.originalContent = content.toString().substring(link.start, link.start + link.length);
                link.originalLength = link.length;
                link.originalStart = link.start;
                link.length = sequence.length();
                // Every link in linkList is type 3, so this is true exactly when isThread is.
                link.sendClickEvent = (isThread && link.type == 3);
            }
            // adjust the start position of each image span and link span in origin content
            for (int j = 0; richContent.images != null && j < richContent.images.size(); j++) {
                Image image = richContent.images.get(j);
                // Continuing the example, an image at 35 lies after the first end (30) and before
                // the second (50), so it moves by -8 to 27. A negative result is clamped to 0, and
                // a start of 0 is never moved.
                int offset = findOffset(linkEnd, image.start);
                if (image.start != 0 && offset > -1) {
                    image.start = image.start + link_chars_offset[offset] > 0 ? image.start + link_chars_offset[offset] : 0;
                }
            }
            for (int j = 0; richContent.links != null && j < richContent.links.size(); j++) {
                Link link = richContent.links.get(j);
                if (link.type != 3) {
                    // Other links record their start here before shifting. External links already
                    // set originalStart above.
                    link.originalStart = link.start;
                }
                // An external link starts before its own end, so it moves only by the links before
                // it. The second link in the example goes from 40 to 32.
                int offset = findOffset(linkEnd, link.start);
                if (link.start != 0 && offset > -1) {
                    link.start = link.start + link_chars_offset[offset] > 0 ? link.start + link_chars_offset[offset] : 0;
                }
            }
            // replace link chars in origin content with correspond span
            SpannableStringBuilder ssb = new SpannableStringBuilder(content);
            // Replacing from the last link back keeps originalStart valid in pre-edit positions.
            // Going front to back would shift each later range by the earlier length changes.
            for (int i = linkList.size() - 1; i >= 0; i--) {
                Link link = linkList.get(i);
                ssb.replace(link.originalStart, link.originalStart + link.originalLength, link.showedText, 0, link.showedText.length());
            }
            sExternalLinkCache.put(richContent, ssb);
            return ssb;
        } catch (Exception e) {
            // Any failure after the bounds check still caches the plain content, while links
            // already changed keep their new values.
            sExternalLinkCache.put(richContent, content);
            return content;
        }
    }

    /**
     * strip external span from body and adjust rich content's link and image offset
     *
     * @param content    input content with span
     * @param richContent links and images info
     * @return origin source body with url chars rather than sapn
     */
    public static CharSequence convertExternalLink2Url(CharSequence content, RichContent richContent, boolean showedLink) {
        if (PatchProxy.isSupport(new Object[]{content, richContent, new Byte(showedLink ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 1563, new Class[]{CharSequence.class, RichContent.class, boolean.class}, CharSequence.class)) {
            return (CharSequence) PatchProxy.accessDispatch(new Object[]{content, richContent, new Byte(showedLink ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 1563, new Class[]{CharSequence.class, RichContent.class, boolean.class}, CharSequence.class);
        }
        if (richContent == null) {
            return content;
        }
        try {
            List<Link> linkList = new ArrayList<>();
            if (richContent.links != null) {
                Collections.sort(richContent.links);
            }
            if (richContent.images != null) {
                Collections.sort(richContent.images);
            }
            // just get all showed external link
            for (int i = 0; richContent.links != null && i < richContent.links.size(); i++) {
                if (richContent.links.get(i).type == 3) {
                    linkList.add(richContent.links.get(i));
                }
            }
            // no external link, nothing to convert
            if (linkList.size() == 0) {
                return content;
            }
            for (Link link : linkList) {
                // originalContent must already hold the url text saved by convertUrl2ExternalLink.
                // Without it, the catch returns content as is.
                if (link.originalContent == null || link.start < 0 || link.length < 0
                        || link.start + link.length > content.length()) {
                    throw new IllegalStateException();
                }
            }
            int[] linkEnd = new int[linkList.size()];
            int[] link_chars_offset = new int[linkList.size()];
            // Mirrors the forward pass using the saved url text. In the example the spans end at
            // 22 and 41 and grow by 8 and then 1. The image at 27 returns to 35, and the second
            // link goes from 32 back to 40.
            for (int i = 0; i < linkEnd.length; i++) {
                Link link = linkList.get(i);
                CharSequence text = link.originalContent;
                linkEnd[i] = link.start + link.length;
                if (i == 0) {
                    link_chars_offset[i] = text.length() - link.length;
                } else {
                    link_chars_offset[i] = text.length() - link.length + link_chars_offset[i - 1];
                }
                link.showedText = text;
                // After this swap, originalContent holds the shown span text and showedText holds
                // the url text used in the replacement below.
                link.originalContent = content.toString().substring(link.start, link.start + link.length);
                link.originalLength = link.length;
                link.originalStart = link.start;
                link.length = text.length();
            }
            for (int i = 0; richContent.images != null && i < richContent.images.size(); i++) {
                Image image = richContent.images.get(i);
                int offset = findOffset(linkEnd, image.start);
                if (offset > -1) {
                    // Unlike the forward pass, there is no clamp at 0 and no exemption for
                    // position 0.
                    image.start += link_chars_offset[offset];
                }
            }

            for (int i = 0; richContent.links != null && i < richContent.links.size(); i++) {
                Link link = richContent.links.get(i);
                int offset = findOffset(linkEnd, link.start);
                if (offset > -1) {
                    link.start += link_chars_offset[offset];
                }
            }

            // replace each shown link with its original url text
            SpannableStringBuilder ssb = new SpannableStringBuilder(content);
            for (int i = linkList.size() - 1; i >= 0; i--) {
                Link link = linkList.get(i);
                ssb.replace(link.originalStart, link.originalStart + link.originalLength, link.showedText, 0, link.showedText.length());
            }
            // Nothing is cached here, so each call rebuilds the text.
            return ssb;
        } catch (Exception e) {
            return content;
        }
    }

    /**
     * Returns the index of the last link whose end is at or before start, or -1 when start comes
     * before the first end. linkEnd must be non-empty and ascending. For ends [30, 50], 20 gives
     * -1, 35 gives 0 and 60 gives 1.
     */
    private static int findOffset(int[] linkEnd, int start) {
        if (start < linkEnd[0]) {
            return -1;
        } else if (start >= linkEnd[linkEnd.length - 1]) {
            return linkEnd.length - 1;
        } else {
            for (int i = 0; i < linkEnd.length - 1; i++) {
                if (start >= linkEnd[i] && start < linkEnd[i + 1]) {
                    return i;
                }
            }
        }
        return -1;
    }

}
