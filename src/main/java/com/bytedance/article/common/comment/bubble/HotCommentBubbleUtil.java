/*
 * Turns comment text into styled HTML, coloring the first "@name:" mention. Also builds a
 * bottom-bubble setting once from the A/B settings JSON and caches it. Both static methods first
 * let PatchProxy take the call when a patch supports it, and otherwise run their own body. The
 * cached setting lives in a static field, so later changes to the A/B JSON are not seen. When no
 * JSON is available, null is returned and the next call tries again.
 */
package com.bytedance.article.common.comment.bubble;

import android.text.Html;
import android.text.Spanned;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.base.app.AppData;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class HotCommentBubbleUtil {

    public static ChangeQuickRedirect changeQuickRedirect;

    private static final Pattern AT_USER_PATTERN = Pattern.compile("(@\\S+):");
    private static final String AT_USER_REGEX = "(@\\S+):";
    private static final String AT_USER_COLOR = "#2a90d7";

    private static HotCommentBottomBubbleSetting hotCommentBottomBubbleSetting;

    public static Spanned parseToColorHtmlText(String text) {
        // When a patch supports this method, PatchProxy runs it and its result is returned instead
        // of the body below.
        if (PatchProxy.isSupport(new Object[]{text}, null, changeQuickRedirect, true, 806, new Class[]{String.class}, Spanned.class)) {
            return (Spanned) PatchProxy.accessDispatch(new Object[]{text}, null, changeQuickRedirect, true, 806, new Class[]{String.class}, Spanned.class);
        }
        if (text != null) {
            Matcher matcher = AT_USER_PATTERN.matcher(text);
            // Only the earliest match is colored: in "@tom: hi @ann: yo" only "@tom" gets the font
            // tag, and replaceFirst hits that same occurrence because find returns the first
            // match.
            if (matcher.find()) {
                // the user name is literal text, not a regex or a replacement pattern
                text = text.replaceFirst(Pattern.quote(matcher.group(1)),
                        Matcher.quoteReplacement("<font color=\"" + AT_USER_COLOR + "\">" + matcher.group(1) + "</font>"));
            }
        } else {
            // Null becomes an empty string, so callers get empty styled text rather than null.
            text = "";
        }
        // Html.fromHtml interprets any HTML already in the text, not only the inserted font tag.
        return Html.fromHtml(text);

    }

    public static HotCommentBottomBubbleSetting getHotCommentBottomBubbleSetting() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 807, new Class[0], HotCommentBottomBubbleSetting.class)) {
            return (HotCommentBottomBubbleSetting) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 807, new Class[0], HotCommentBottomBubbleSetting.class);
        }
        // The field stays null until a JSON is found, so each call retries the lookup until one
        // succeeds.
        if (hotCommentBottomBubbleSetting == null) {
            JSONObject json = AppData.inst().getAbSettings().getHotCommentBottomBubble();
            if (json == null) {
                return null;
            }
            hotCommentBottomBubbleSetting = new HotCommentBottomBubbleSetting();
            // Missing keys fall back to GROUP_NO for group, 19 for x and 2 for y.
            hotCommentBottomBubbleSetting.group = json.optInt("group", HotCommentBottomBubbleSetting.GROUP_NO);
            hotCommentBottomBubbleSetting.x = json.optInt("x", 19);
            hotCommentBottomBubbleSetting.y = json.optInt("y", 2);
        }
        return hotCommentBottomBubbleSetting;
    }
}
