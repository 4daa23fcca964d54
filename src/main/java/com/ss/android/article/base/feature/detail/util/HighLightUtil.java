/*
 * Turns a text into a colored copy in which each keyword's first occurrence gets a foreground
 * color span. The two overloads differ only in taking a keyword list or a single keyword. When
 * there is no text or no keyword, the original String is returned unchanged, so callers may
 * receive either a plain String or a SpannableString as the CharSequence.
 */
package com.ss.android.article.base.feature.detail.util;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import com.bytedance.common.utility.StringUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class HighLightUtil {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static CharSequence setHighLight(String originText, List<String> keywordList, int highlightColor) {
        if (PatchProxy.isSupport(new Object[]{originText, keywordList, new Integer(highlightColor)}, null, changeQuickRedirect, true, 35120, new Class[]{String.class, List.class, Integer.TYPE}, CharSequence.class)) {
            return (CharSequence) PatchProxy.accessDispatch(new Object[]{originText, keywordList, new Integer(highlightColor)}, null, changeQuickRedirect, true, 35120, new Class[]{String.class, List.class, Integer.TYPE}, CharSequence.class);
        }
        // There is nothing to highlight, so the plain String is returned without building any
        // span.
        if (StringUtils.isEmpty(originText) || keywordList == null || keywordList.isEmpty()) {
            return originText;
        }

        SpannableString spannableText = new SpannableString(originText);
        // Each keyword colors only its earliest match. For "a b a" with keyword "a", only the
        // range 0 to 1 is colored. Overlapping or duplicate keywords each add their own span over
        // their range.
        for (String title : keywordList) {
            if (StringUtils.isEmpty(title)) {
                continue;
            }
            // indexOf is case-sensitive; -1 means the keyword is absent and it is skipped.
            int start = originText.indexOf(title);
            if (start > -1) {
                // 第一个参数设置字体颜色
                ForegroundColorSpan span = new ForegroundColorSpan(highlightColor);
                // 这里设置前景
                spannableText.setSpan(span, start, start + title.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }
        }

        return spannableText;
    }

    public static CharSequence setHighLight(String originText, String keyword, int highlightColor) {
        if (PatchProxy.isSupport(new Object[]{originText, keyword, new Integer(highlightColor)}, null, changeQuickRedirect, true, 35121, new Class[]{String.class, String.class, Integer.TYPE}, CharSequence.class)) {
            return (CharSequence) PatchProxy.accessDispatch(new Object[]{originText, keyword, new Integer(highlightColor)}, null, changeQuickRedirect, true, 35121, new Class[]{String.class, String.class, Integer.TYPE}, CharSequence.class);
        }
        if (StringUtils.isEmpty(originText) || StringUtils.isEmpty(keyword)) {
            return originText;
        }

        SpannableString spannableText = new SpannableString(originText);
        int start = originText.indexOf(keyword);
        // SPAN_INCLUSIVE_EXCLUSIVE means text later inserted at the span's start takes the color,
        // but text inserted at its end does not.
        if (start > -1) {
            // 第一个参数设置字体颜色
            ForegroundColorSpan span = new ForegroundColorSpan(highlightColor);
            // 这里设置前景
            spannableText.setSpan(span, start, start + keyword.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }

        return spannableText;
    }
}
