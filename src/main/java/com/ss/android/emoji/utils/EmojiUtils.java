/*
 * Turns bracketed emoji tokens such as [smile] in text into inline image spans, and counts such
 * tokens. A token is a run of ASCII letters, digits or CJK ideographs between square brackets.
 * Only tokens that EmojiManager maps to a positive drawable id get a span or are counted.
 * getEmojiDrawableHeight sets the image height, either as given or scaled from default text and
 * emoji sizes, and getEmojiDrawableWidth keeps the drawable's aspect ratio. setTextSize changes a
 * TextView's size and rebuilds its spans through parseEmoJi so the images follow the new size.
 */
package com.ss.android.emoji.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.widget.TextView;

import com.bytedance.common.utility.UIUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.common.app.AbsApplication;
import com.ss.android.emoji.EmojiManager;
import com.ss.android.emoji.view.EmojiCenterImageSpan;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EmojiUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    private static final int MARGIN = 2;
    /**
     * Matches "[" followed by one or more characters from a-z, A-Z, 0-9 or U+4E00 to U+9FA5, and
     * then "]". "[]" does not match, and neither does a token with spaces or punctuation inside.
     */
    private static final Pattern sPattern = Pattern.compile("\\[[a-zA-Z0-9\\u4e00-\\u9fa5]+\\]");
    /**
     * Both defaults are computed once at class load through the application instance and are not
     * recomputed afterward.
     */
    private static float sDefaultTextSize = UIUtils.dip2Px(AbsApplication.getInst(), 16);
    private static float sDefaultEmojiHeight = UIUtils.dip2Px(AbsApplication.getInst(), 23);
    public static final int INTRINSIC_EMOJI_HEIGHT_IN_DP = 32;

    /**
     * With isTextSize false, the argument already is the height and is returned unchanged.
     * Otherwise the result is the default emoji height, shifted by how far the text size lies
     * above or below the default text size. Example: if the defaults come out as 32 px text and 46
     * px emoji, a 40 px text size gives 46 + 8 = 54 px.
     */
    public static float getEmojiDrawableHeight(float textSizeInPx, boolean isTextSize) {
        if (!isTextSize) {
            return textSizeInPx;
        }
        float emojiSpaceHeight = sDefaultEmojiHeight;
        return emojiSpaceHeight + (textSizeInPx - sDefaultTextSize);
    }

    /**
     * Multiplies the drawable's intrinsic width-to-height ratio by the height from
     * getEmojiDrawableHeight. Example: a 48x32 intrinsic drawable with a 54 px height gives 1.5 *
     * 54 = 81 px.
     */
    public static float getEmojiDrawableWidth(final float emojiHeight, final Drawable drawable, final boolean isTextSize) {
        if (PatchProxy.isSupport(new Object[]{emojiHeight, drawable, new Byte(isTextSize ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 46939, new Class[]{float.class, Drawable.class, boolean.class}, float.class))
            return (float) PatchProxy.accessDispatch(new Object[]{emojiHeight, drawable, new Byte(isTextSize ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 46939, new Class[]{float.class, Drawable.class, boolean.class}, float.class);
        // Adding 0.0f forces float division. With integer division, a 48x32 drawable would give a
        // ratio of 1 instead of 1.5. An intrinsic height of 0 yields an infinite or NaN width.
        return (drawable.getIntrinsicWidth() / (drawable.getIntrinsicHeight() + 0.0f)) * getEmojiDrawableHeight(emojiHeight, isTextSize);
    }

    public static void setTextSize(TextView textView, float textSize) {
        if (PatchProxy.isSupport(new Object[]{textView, textSize}, null, changeQuickRedirect, true, 46940, new Class[]{TextView.class, float.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{textView, textSize}, null, changeQuickRedirect, true, 46940, new Class[]{TextView.class, float.class}, void.class);
            return;
        }
        // Without a context there are no resources for parseEmoJi, so nothing changes, not even
        // the text size.
        if (textView.getContext() == null) {
            return;
        }
        float originSize = textView.getTextSize();
        // TextView.setTextSize(float) takes scaled sp units, while getTextSize returns pixels.
        // Both comparison values and newSize are therefore in pixels.
        textView.setTextSize(textSize);
        float newSize = textView.getTextSize();
        // Spans are rebuilt only when the new pixel size differs from the earlier getTextSize() value;
        // otherwise the current text and spans are kept.
        if (originSize != newSize) {
            CharSequence content = textView.getText();
            // Passing true makes the image height follow the new pixel text size through
            // getEmojiDrawableHeight.
            textView.setText(parseEmoJi(textView.getContext(), content, newSize, true));
        }
    }

    /**
     * The width argument becomes the input to getEmojiDrawableHeight and getEmojiDrawableWidth. It
     * is a text size when isTextSize is true and the image height itself when false. Returns null
     * when content or context is null.
     */
    public static SpannableString parseEmoJi(final Context context, final CharSequence content, final float width, final boolean isTextSize) {
        if (PatchProxy.isSupport(new Object[]{context, content, width, new Byte(isTextSize ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 46941, new Class[]{Context.class, CharSequence.class, float.class, boolean.class}, SpannableString.class))
            return (SpannableString) PatchProxy.accessDispatch(new Object[]{context, content, width, new Byte(isTextSize ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 46941, new Class[]{Context.class, CharSequence.class, float.class, boolean.class}, SpannableString.class);
        if (content == null || context == null) {
            return null;
        }
        // Existing emoji spans are stripped first, so re-parsing the same text, as setTextSize
        // does, does not stack a second image on each token. They are removed from the caller's
        // own Spannable object.
        if (content instanceof Spannable) {
            EmojiCenterImageSpan[] spans = ((Spannable) content).getSpans(0, content.length(), EmojiCenterImageSpan.class);
            if (spans != null && spans.length > 0){
                for (EmojiCenterImageSpan span : spans) {
                    ((Spannable) content).removeSpan(span);
                }
            }
        }
        // SpannableString.valueOf returns content itself when it already is a SpannableString.
        // Otherwise it builds a new SpannableString that carries over content's remaining spans.
        SpannableString text = SpannableString.valueOf(content);
        Matcher matcher = sPattern.matcher(text);
        while (matcher.find()) {
            String emojiValue = matcher.group();
            int start = matcher.start();
            int end = matcher.end();
            int drawableId = EmojiManager.getInstance(context).getDrawableIdByEmojiValue(emojiValue);
            // A drawable id of 0 or below marks an unknown token, and its bracketed text stays
            // visible as typed.
            if (drawableId > 0) {
                Drawable d = context.getResources().getDrawable(drawableId);
                // Adding 0.5f before the int cast rounds the positive size to the nearest pixel,
                // for example 53.6 to 54.
                int height = (int)(getEmojiDrawableHeight(width, isTextSize) + 0.5f);
                int emojiDrawableWidth = (int) (getEmojiDrawableWidth(width, d, isTextSize) + 0.5f);
                d.setBounds(0, 0, emojiDrawableWidth, height);
                EmojiCenterImageSpan centerImageSpan = new EmojiCenterImageSpan(d);
                centerImageSpan.mMarginLeft = MARGIN;
                centerImageSpan.mMarginRight = MARGIN;
                // SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted right before or after the token
                // outside the image span.
                text.setSpan(centerImageSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return text;
    }

    /**
     * Counts only matches with a positive drawable id, and returns 0 for null text or context.
     * Example: "[a] [zz]" where only [a] is known gives 1.
     */
    public static int getEmojiCount(Context context, CharSequence text) {
        if (PatchProxy.isSupport(new Object[]{context, text}, null, changeQuickRedirect, true, 46942, new Class[]{Context.class, CharSequence.class}, int.class))
            return (int) PatchProxy.accessDispatch(new Object[]{context, text}, null, changeQuickRedirect, true, 46942, new Class[]{Context.class, CharSequence.class}, int.class);
        if (text == null || context == null) {
            return 0;
        }
        int count = 0;
        Matcher matcher = sPattern.matcher(text);
        while (matcher.find()) {
            String emojiValue = matcher.group();
            int drawableId = EmojiManager.getInstance(context).getDrawableIdByEmojiValue(emojiValue);
            if (drawableId > 0) {
                count++;
            }
        }
        return count;
    }

}
