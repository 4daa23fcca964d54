/*
 * Turns plain text into a spannable in which each http(s) url or email address found by regex
 * becomes a clickable LinkSpan, and styles those spans and forwards their clicks. build scans the
 * text with LINK_EXPR, copies the plain runs, replaces each url with an icon plus a localized
 * web-link label and keeps each email as written. On click, the Link carrying the matched text
 * goes to the LinkClickListener. ColorSizeLinkMovementMethod tracks the span under a finger,
 * paints a pressed background while it is held, and drops the click once the finger moves off that
 * span.
 */
package com.ss.android.article.base.utils.link;

import android.content.Context;
import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.bytedance.common.utility.Logger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.base.R;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.ui.CenterImageSpan;
import com.ss.android.theme.ThemeR;

import java.lang.ref.WeakReference;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LinkSpan extends ClickableSpan {

    private final static  String LINK_URL_EXPR = "(http[s]?)://" +
            "[a-zA-Z0-9\\.\\-]+\\." +
            "([a-zA-Z]{2,4})" +
            "(:\\d+)?" +
            "(/[a-zA-Z0-9\\.\\-~!$%^&*+?:_/=<>]*)?";

    private final static  String LINK_EMAIL_EXPR = "[a-zA-Z0-9_-]+@" + // name
            "[a-zA-Z0-9_-]+(\\." + // site
            "(com|cn|net|org|edu|gov|mil|int|" +
            "biz|cc|club|tv|info|mobi|" +
            "travel|pro|museum|coop|aero|" +
            "hk|jp|tw|us|uk|ca|mo|" +
            "de|fr|eu|br|au|at|ar|" +
            "es|fi|iq|ir|in|il|ie|it|is|" +
            "kr|kp|se|sg|" +
            "th|za" +
            "))+";

    /**
     * The url branch comes first, so at each start position a url is tried before an email.
     */
    private final static  String LINK_EXPR = LINK_URL_EXPR + "|" + LINK_EMAIL_EXPR;

    public static ChangeQuickRedirect changeQuickRedirect;

    private final Link mLink;
    /**
     * Weak, so the span does not keep the listener alive; the caller must hold it elsewhere, or
     * clicks are dropped without notice.
     */
    private WeakReference<LinkClickListener> mListenerRef;
    /**
     * 0 leaves the paint's current color unchanged.
     */
    private int mColor;
    private boolean mSp = false;
    /**
     * Text size in px, or in sp when mSp is set; 0 or less leaves the paint's size unchanged.
     */
    private int mSize;
    /**
     * Set only when a context is passed, and read only for sp sizing, so sp sizes need the full
     * constructor with a non-null context.
     */
    private DisplayMetrics mDisplayMetrics;

    public LinkSpan(Context context, LinkClickListener listener, Link link, int color, int size, boolean sp) {
        mColor = color;
        mSize = size;
        mSp = sp;
        mListenerRef = new WeakReference<>(listener);
        mLink = link;

        if (context != null) {
            mDisplayMetrics = new DisplayMetrics();
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            display.getMetrics(mDisplayMetrics);
        }
    }

    /**
     * Color-only span: with size 0, updateDrawState never touches text size or the display
     * metrics.
     */
    public LinkSpan(LinkClickListener listener, Link link, int color) {
        this(null, listener, link, color, 0, false);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        if (PatchProxy.isSupport(new Object[]{ds}, this, changeQuickRedirect, false, 42087, new Class[]{TextPaint.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{ds}, this, changeQuickRedirect, false, 42087, new Class[]{TextPaint.class}, Void.TYPE);
            return;
        }
        if (mColor != 0) {
            ds.setColor(mColor);
        }
        ds.setUnderlineText(false);

        if (mSize <= 0) {
            return;
        }
        if (mSp) {
            // applyDimension multiplies by scaledDensity, so 14 sp at scaledDensity 2.0 draws at
            // 28 px.
            ds.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, mSize, mDisplayMetrics));
        } else {
            ds.setTextSize(mSize);
        }


    }

    @Override
    public void onClick(View widget) {
        if (PatchProxy.isSupport(new Object[]{widget}, this, changeQuickRedirect, false, 42088, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{widget}, this, changeQuickRedirect, false, 42088, new Class[]{View.class}, Void.TYPE);
            return;
        }
        if (mListenerRef != null) {
            final LinkClickListener listener = mListenerRef.get();
            // The reference is null once the listener has been collected, and the click is then
            // ignored.
            if (listener != null) {
                listener.onClick(mLink);
            }
        }
    }

    /**
     * True if any substring of content matches a url or an email; the pattern is compiled again on
     * every call.
     */
    public static boolean containsUrlOrMail(String content) {
        if (PatchProxy.isSupport(new Object[]{content}, null, changeQuickRedirect, true, 42089, new Class[]{String.class}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{content}, null, changeQuickRedirect, true, 42089, new Class[]{String.class}, Boolean.TYPE);
        }
        Pattern regex = Pattern.compile(LINK_EXPR, Pattern.CASE_INSENSITIVE);
        Matcher matcher = regex.matcher(content);
        if (matcher.find()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns "" for null or empty content and the plain content if matching throws; otherwise
     * returns the text with each link replaced by its span.
     */
    public static CharSequence build(Context context, String content, LinkClickListener listener) {
        if (PatchProxy.isSupport(new Object[]{context, content, listener}, null, changeQuickRedirect, true, 42090, new Class[]{Context.class, String.class, LinkClickListener.class}, CharSequence.class)) {
            return (CharSequence) PatchProxy.accessDispatch(new Object[]{context, content, listener}, null, changeQuickRedirect, true, 42090, new Class[]{Context.class, String.class, LinkClickListener.class}, CharSequence.class);
        } else if (TextUtils.isEmpty(content)) {
            return "";
        }
        SpannableStringBuilder ss = new SpannableStringBuilder();

        try {
            Pattern p = Pattern.compile(LINK_EXPR, Pattern.CASE_INSENSITIVE);

            Matcher m = p.matcher(content);

            // index1 marks where the next plain run starts and index2 where the tail starts;
            // index2 stays 0 when nothing matches, so the whole content is copied.
            int index1 = 0;
            int index2 = 0;

            String linkstr = null;
            SpannableString linkss = null;
            while (m.find()) {
                int in = m.start();
                ss.append(content.substring(index1, in));
                index1 = m.end();
                index2 = index1;

                linkstr = content.substring(in, index2);

                // The match is checked again, as a whole, against each branch to tell which
                // alternative produced it.
                if (Pattern.compile(LINK_URL_EXPR, Pattern.CASE_INSENSITIVE).matcher(linkstr).matches()) {
                    linkss = buildUrlSpan(context,
                            new Link(Link.TYPE_URL, content.substring(in, index2)),
                            listener);
                } else if (Pattern.compile(LINK_EMAIL_EXPR, Pattern.CASE_INSENSITIVE).matcher(linkstr).matches()) {
                    linkss = buildEmailSpan(context,
                            new Link(Link.TYPE_EMAIL, content.substring(in, index2)),
                            linkstr, listener);
                }

                if (linkss != null) {
                    ss.append(linkss);
                }
            }

            ss.append(content.substring(index2, content.length()));

        } catch (Exception e) {
            Logger.e("LinkSpan", "exception occurs in processContentUrl, " + e.getCause());
            e.printStackTrace();
            // On any exception, falls back to the unlinked text and discards the partly built
            // result.
            return content;
        }

        return ss;
    }

    /**
     * The url text itself is not shown. The result is "| " plus the localized label; the '|' at
     * index 0 is drawn as the url icon, and the label from index 2 on is clickable, while the url
     * is carried in the Link.
     */
    private static SpannableString buildUrlSpan(Context context, Link link, LinkClickListener listener) {

        if (PatchProxy.isSupport(new Object[]{context, link, listener}, null, changeQuickRedirect, true, 42091, new Class[]{Context.class, Link.class, LinkClickListener.class}, SpannableString.class)) {
            return (SpannableString) PatchProxy.accessDispatch(new Object[]{context, link, listener}, null, changeQuickRedirect, true, 42091, new Class[]{Context.class, Link.class, LinkClickListener.class}, SpannableString.class);
        }

        // Color and icon resource ids are chosen through ThemeR for the current night-mode flag.
        boolean isNightMode = AppData.inst().isNightModeToggled();

        int linkTextColor = context.getResources().getColor(
            ThemeR.getId(R.color.link_text_color, isNightMode));
        int urlIconId = ThemeR.getId(R.drawable.url_icon_dynamic, isNightMode);

        String webLinkStr = "| " + context.getString(R.string.webpage_link);
        CenterImageSpan imgage = new CenterImageSpan(context, urlIconId);

        LinkSpan linkSpan = new LinkSpan(listener, link, linkTextColor);
        SpannableString linkss = new SpannableString(webLinkStr);
        linkss.setSpan(imgage, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        linkss.setSpan(linkSpan, 2, webLinkStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return linkss;
    }

    /**
     * Shows the address as matched and makes all of it clickable; linkstr and link.mText hold the
     * same text.
     */
    private static SpannableString buildEmailSpan(Context context, Link link,
                                                  String linkstr, LinkClickListener listener) {

        if (PatchProxy.isSupport(new Object[]{context, link, linkstr, listener}, null, changeQuickRedirect, true, 42092, new Class[]{Context.class, Link.class, String.class, LinkClickListener.class}, SpannableString.class)) {
            return (SpannableString) PatchProxy.accessDispatch(new Object[]{context, link, linkstr, listener}, null, changeQuickRedirect, true, 42092, new Class[]{Context.class, Link.class, String.class, LinkClickListener.class}, SpannableString.class);
        }

        boolean isNightMode = AppData.inst().isNightModeToggled();

        int linkTextColor = context.getResources().getColor(
            ThemeR.getId(R.color.link_text_color, isNightMode));

        SpannableString linkss = new SpannableString(linkstr);

        linkss.setSpan(new LinkSpan(listener, link, linkTextColor), 0, linkstr.length(),
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return linkss;
    }

    /**
     * Highlights the pressed span with a background color and keeps that highlight in
     * mBackgroundSpan so it can be removed; one instance follows one gesture at a time.
     */
    public static class ColorSizeLinkMovementMethod extends LinkMovementMethod {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Whether the current gesture began on a span; returned for every event of that gesture.
         */
        private boolean mIsPressSpanWhenDown;
        private int mPressBgColor;
        private ClickableSpan mPressedSpan;
        private Object mBackgroundSpan;

        /**
         * The pressed color is resolved once for the night-mode flag given here and does not
         * follow later theme changes.
         */
        public ColorSizeLinkMovementMethod(Context context, boolean isNightMode) {
            mPressBgColor = context.getResources()
                .getColor(ThemeR.getId(R.color.bg_update_user_name_pressed, isNightMode));
        }

        @Override
        public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
            if (PatchProxy.isSupport(new Object[]{widget, buffer, event}, this, changeQuickRedirect, false, 42093, new Class[]{TextView.class, Spannable.class, MotionEvent.class}, Boolean.TYPE)) {
                return (Boolean) PatchProxy.accessDispatch(new Object[]{widget, buffer, event}, this, changeQuickRedirect, false, 42093, new Class[]{TextView.class, Spannable.class, MotionEvent.class}, Boolean.TYPE);
            }
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                mPressedSpan = getPressedSpan(widget, buffer, event);
                if (mPressedSpan != null) {
                    // Removes a highlight left from an earlier gesture before adding the new one,
                    // so the buffer holds at most one.
                    if (mBackgroundSpan != null) {
                        buffer.removeSpan(mBackgroundSpan);
                    }
                    mBackgroundSpan = new BackgroundColorSpan(mPressBgColor);
                    buffer.setSpan(mBackgroundSpan, buffer.getSpanStart(mPressedSpan),
                            buffer.getSpanEnd(mPressedSpan), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    Selection.setSelection(buffer, buffer.getSpanStart(mPressedSpan),
                            buffer.getSpanEnd(mPressedSpan));
                    mIsPressSpanWhenDown = true;
                } else {
                    mIsPressSpanWhenDown = false;
                }
            } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                // Moving off the pressed span cancels the press: the highlight and selection are
                // cleared and mPressedSpan is nulled, so the up event that follows does not click.
                ClickableSpan span = getPressedSpan(widget, buffer, event);
                if (mPressedSpan != null && span != mPressedSpan) {
                    if (mBackgroundSpan != null) {
                        buffer.removeSpan(mBackgroundSpan);
                        mBackgroundSpan = null;
                    }
                    mPressedSpan = null;
                    Selection.removeSelection(buffer);
                }
            } else {
                // Up, cancel and any other action end the gesture; super gets the event only while
                // a press is still held, and LinkMovementMethod runs the span's onClick on
                // ACTION_UP.
                if (mPressedSpan != null) {
                    if (mBackgroundSpan != null) {
                        buffer.removeSpan(mBackgroundSpan);
                        mBackgroundSpan = null;
                    }
                    super.onTouchEvent(widget, buffer, event);
                }
                mPressedSpan = null;
                Selection.removeSelection(buffer);
            }
            // False when the touch began off a span, so this method does not claim those events.
            return mIsPressSpanWhenDown;
        }

        private ClickableSpan getPressedSpan(TextView widget, Spannable spannable, MotionEvent event) {
            if (PatchProxy.isSupport(new Object[]{widget, spannable, event}, this, changeQuickRedirect, false, 42094, new Class[]{TextView.class, Spannable.class, MotionEvent.class}, ClickableSpan.class)) {
                return (ClickableSpan) PatchProxy.accessDispatch(new Object[]{widget, spannable, event}, this, changeQuickRedirect, false, 42094, new Class[]{TextView.class, Spannable.class, MotionEvent.class}, ClickableSpan.class);
            }
            // Converts view coordinates to layout coordinates: with a left padding of 20 and
            // scrollX 0, a touch at x 120 becomes 100.
            int x = (int) event.getX();
            int y = (int) event.getY();

            x -= widget.getTotalPaddingLeft();
            y -= widget.getTotalPaddingTop();

            x += widget.getScrollX();
            y += widget.getScrollY();

            Layout layout = widget.getLayout();
            int line = layout.getLineForVertical(y);
            int off = layout.getOffsetForHorizontal(line, x);

            // A zero-length range returns the spans covering that offset; when several overlap,
            // the first is taken.
            ClickableSpan[] link = spannable.getSpans(off, off, ClickableSpan.class);

            if (link.length > 0) {
                return link[0];
            }
            return null;
        }
    }
}
