/*
 * Rewrites the from_page parameter inside each link string of a RichContent, using one value for
 * type 1 links and another for type 2. Other types and empty links are left unchanged. Links are
 * read as '&'-separated key=value segments. extractValueFromLinkExtension reads the current value,
 * and setLinkExtensionValue writes the new one in place or appends it, assigning the result back
 * to link.link.
 */
package com.bytedance.article.common.utils;

import com.bytedance.article.common.ui.richtext.model.Link;
import com.bytedance.article.common.ui.richtext.model.RichContent;
import com.bytedance.common.utility.StringUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class TTRichTextEventUtils {

    public static ChangeQuickRedirect changeQuickRedirect;

    public static void processRichTextFromPageEvent(RichContent content, String fromPageForType1, String fromPageForType2) {
        if (PatchProxy.isSupport(new Object[]{content, fromPageForType1, fromPageForType2}, null, changeQuickRedirect, true, 1577,
                new Class[]{RichContent.class, String.class, String.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{content, fromPageForType1, fromPageForType2}, null, changeQuickRedirect, true, 1577,
                    new Class[]{RichContent.class, String.class, String.class}, void.class);
            return;
        }
        // Null content, a null links list or an empty list end here with nothing changed.
        if (content == null || content.links == null || content.links.size() == 0) {
            return;
        }

        for (Link link : content.links) {
            if (StringUtils.isEmpty(link.link)) {
                continue;
            }
            // A present but empty from_page, as in "from_page=", reads as null here and so takes
            // the first branch.
            String oldFromPage = extractValueFromLinkExtension("from_page", link.link);
            // With no current value, an empty from_page is filled in, else the parameter is appended with "&".
            if (StringUtils.isEmpty(oldFromPage)) {
                if (link.type == 1) {
                    // For example, "id=5" with fromPageForType1 "feed" becomes
                    // "id=5&from_page=feed".
                    link.link = setLinkExtensionValue("from_page", fromPageForType1, link.link);
                } else if (link.type == 2) {
                    link.link = setLinkExtensionValue("from_page", fromPageForType2, link.link);
                }
            } else {
                if (link.type == 1) {
                    // Only the value inside the from_page segment is swapped.
                    link.link = setLinkExtensionValue("from_page", fromPageForType1, link.link);
                } else if (link.type == 2) {
                    // For example, "id=5&from_page=old" with fromPageForType2 "detail" becomes
                    // "id=5&from_page=detail".
                    link.link = setLinkExtensionValue("from_page", fromPageForType2, link.link);
                }
            }
        }
    }

    /**
     * Rebuilds the string segment by segment. Only the first segment beginning with key= gets the
     * new value, and if none does, &key=value is added at the end.
     */
    private static String setLinkExtensionValue(String key, String value, String linkExtension) {
        // The -1 limit keeps trailing empty segments, so "a=1&" is rejoined as "a=1&" and no
        // separator is lost.
        String[] parts = linkExtension.split("&", -1);
        StringBuilder sb = new StringBuilder();
        boolean found = false;
        for (int i = 0; i < parts.length; i++) {
            String part = parts[i];
            if (!found && part.startsWith(key + "=")) {
                part = key + "=" + value;
                found = true;
            }
            if (i > 0) {
                sb.append('&');
            }
            sb.append(part);
        }
        if (!found) {
            sb.append('&').append(key).append('=').append(value);
        }
        return sb.toString();
    }

    private static String extractValueFromLinkExtension(String key, String linkExtension) {
        if (PatchProxy.isSupport(new Object[]{key, linkExtension}, null, changeQuickRedirect, true, 1578,
                new Class[]{String.class, String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{key, linkExtension}, null, changeQuickRedirect, true, 1578,
                    new Class[]{String.class, String.class}, String.class);
        }
        if (StringUtils.isEmpty(key) || StringUtils.isEmpty(linkExtension)) {
            return null;
        }

        // Unlike the writer's split, this one drops trailing empty segments, and the loop skips
        // empty ones. This only affects reading.
        String[] tempAs = linkExtension.split("&");
        if (tempAs.length > 0) {
            for (String temp : tempAs) {
                if (StringUtils.isEmpty(temp)) {
                    continue;
                }
                // A segment matches when it starts with the key, and its value is everything after
                // the key plus one more character. "from_page=feed" gives "feed", while
                // "from_page=" is too short and is passed over.
                if (temp.startsWith(key)) {
                    if (temp.length() > key.length() + 1) {
                        return temp.substring(key.length() + 1);
                    }
                }
            }
        }
        // null covers empty input, no matching segment, and a match whose value is empty.
        return null;
    }

}
