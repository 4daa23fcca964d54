/*
 * Reads mention data from a RichContent's links and lays out comment text for a TTRichTextView.
 * The two generate methods walk the links and pull one value per link from its '&'-separated
 * extension through extractValueFromLinkExtension. They join the non-empty values with commas.
 * bindRichContentText measures the text at a fixed width first, then hands the text, rich content
 * and that layout to the view.
 */
package com.bytedance.article.common.utils;

import android.content.Context;
import android.text.StaticLayout;

import com.bytedance.article.common.ui.richtext.TTRichTextView;
import com.bytedance.article.common.ui.richtext.model.Link;
import com.bytedance.article.common.ui.richtext.model.RichContent;
import com.bytedance.article.common.ui.richtext.textwatcher.TTRichTextViewConfig;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.UIUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.base.utils.TextViewUtils;

public class CommentRichSpanUtil {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Returns each link's user_id, comma-separated in link order, for example "12,34". A null or
     * empty link list gives the empty string rather than null.
     */
    public static String generateMentionUser(RichContent richContent) {
        if (PatchProxy.isSupport(new Object[]{richContent}, null, changeQuickRedirect, true, 1556, new Class[]{RichContent.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{richContent}, null, changeQuickRedirect, true, 1556, new Class[]{RichContent.class}, String.class);
        }
        if (richContent == null || richContent.links == null || richContent.links.size() == 0) {
            return "";
        }
        // isFirst keeps a comma from leading the result, so links without a value leave no empty
        // slots.
        boolean isFirst = true;
        StringBuilder stringBuilder = new StringBuilder();
        for (Link link : richContent.links) {
            if (!StringUtils.isEmpty(link.extension)) {
                String userId = extractValueFromLinkExtension("user_id", link.extension);
                if (!StringUtils.isEmpty(userId)) {
                    if (!isFirst) {
                        stringBuilder.append(",");
                    }
                    isFirst = false;
                    stringBuilder.append(userId);
                }
            }
        }
        return stringBuilder.toString();
    }

    /**
     * Joins values the same way as generateMentionUser, but reads topic_id when isId is true and
     * topic_name otherwise.
     */
    public static String generateMentionConcernIdOrName(RichContent richContent, boolean isId) {
        if (PatchProxy.isSupport(new Object[]{richContent, new Byte(isId ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 1557, new Class[]{RichContent.class, boolean.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{richContent, new Byte(isId ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 1557, new Class[]{RichContent.class, boolean.class}, String.class);
        }
        if (richContent == null || richContent.links == null || richContent.links.size() == 0) {
            return "";
        }
        boolean isFirst = true;
        StringBuilder stringBuilder = new StringBuilder();
        for (Link link : richContent.links) {
            if (!StringUtils.isEmpty(link.extension)) {
                String topicIdOrName = extractValueFromLinkExtension(isId ? "topic_id" : "topic_name", link.extension);
                if (!StringUtils.isEmpty(topicIdOrName)) {
                    if (!isFirst) {
                        stringBuilder.append(",");
                    }
                    isFirst = false;
                    stringBuilder.append(topicIdOrName);
                }
            }
        }
        return stringBuilder.toString();
    }

    /**
     * Returns whatever follows the first item that begins with paramName, skipping one separator
     * character. For paramName "user_id" and "a=1&user_id=42", the item "user_id=42" has length
     * 10, which is more than 8, so substring(8) gives "42". Returns null on empty input or when
     * nothing matches.
     */
    private static String extractValueFromLinkExtension(String paramName, String extensionStr) {
        if (PatchProxy.isSupport(new Object[]{paramName, extensionStr}, null, changeQuickRedirect, true, 1558, new Class[]{String.class, String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{paramName, extensionStr}, null, changeQuickRedirect, true, 1558, new Class[]{String.class, String.class}, String.class);
        }
        if (StringUtils.isEmpty(paramName) || StringUtils.isEmpty(extensionStr)) {
            return null;
        }
        String[] array = extensionStr.split("&");
        if (array == null || array.length <= 0) {
            return null;
        }
        for (String item : array) {
            // The length test skips an item such as "user_id=" that carries no value, so a match
            // never yields an empty string.
            if (!StringUtils.isEmpty(item) && item.startsWith(paramName) && item.length() > paramName.length() + 1) {
                return item.substring(paramName.length() + 1);
            }
        }
        return null;
    }

    public static void bindRichContentText(Context context, TTRichTextView mTxtContent, CharSequence source,
                                           RichContent richContent, float fontSize) {
        if (PatchProxy.isSupport(new Object[]{context, mTxtContent, source, richContent, new Float(fontSize)}, null, changeQuickRedirect, true, 1559, new Class[]{Context.class, TTRichTextView.class, CharSequence.class, RichContent.class, float.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, mTxtContent, source, richContent, new Float(fontSize)}, null, changeQuickRedirect, true, 1559, new Class[]{Context.class, TTRichTextView.class, CharSequence.class, RichContent.class, float.class}, Void.TYPE);
            return;
        }
        if (mTxtContent == null) {
            return;
        }
        // The available width is the screen width minus 76dp. The same sw feeds both the
        // StaticLayout and setExpectedWidth, so the view gets a layout measured at the width it is
        // told to expect.
        int sw = (int) (UIUtils.getScreenWidth(context) - UIUtils.dip2Px(context, 76f));
        StaticLayout layout = TextViewUtils.getStaticLayout(source, mTxtContent, sw);
        TTRichTextViewConfig config = new TTRichTextViewConfig()
                .setProcessRichContent(true)
                .setStaticLayout(layout)
                .setLineCount(layout.getLineCount())
                .setExpectedWidth(sw);
        // The line count comes from the layout measured above, not from the view after it draws.
        mTxtContent.setText(source, richContent, config);
    }
}
