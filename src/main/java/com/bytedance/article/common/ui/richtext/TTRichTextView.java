/*
 * Displays text that may carry a RichContent description, turning it into styled spans and emoji
 * and cutting it to a line limit with a tail that can be tapped. The three-argument setText stores
 * the content, precomputed StaticLayout, line count and line limits in fields, and then calls the
 * platform setText. The override of setText(CharSequence, BufferType) reads those fields to decide
 * whether to truncate. Because setMaxLines only stores its value, it must be called before setText
 * for the limit to apply. Touch handling routes taps on TouchableSpans to the link movement
 * method, and DraweeSpan images are attached and detached along with the view's window lifecycle.
 */
package com.bytedance.article.common.ui.richtext;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v7.widget.AppCompatTextView;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

import com.bytedance.article.common.ui.DraweeSpan;
import com.bytedance.article.common.ui.richtext.model.Link;
import com.bytedance.article.common.ui.richtext.model.RichContent;
import com.bytedance.article.common.ui.richtext.spandealer.SpanDealerFactory;
import com.bytedance.article.common.ui.richtext.textwatcher.TTRichTextViewConfig;
import com.bytedance.article.common.utils.ContentRichSpanUtils;
import com.facebook.drawee.drawable.ForwardingDrawable;
import android.graphics.drawable.Animatable;
import com.ss.android.article.base.R;
import com.ss.android.article.base.ui.CenterImageSpan;
import com.ss.android.article.base.utils.TextViewUtils;
import com.ss.android.article.base.utils.link.TouchLinkMovementMehtod;
import com.ss.android.article.base.utils.link.TouchableSpan;
import com.ss.android.emoji.utils.EmojiUtils;

public class TTRichTextView extends AppCompatTextView {

    /**
     * Used internally when a link of type 3 is present, to rebuild the content and layout before
     * spans are applied.
     */
    public interface SetTextInterceptor {
        void onSetText(CharSequence text, RichContent richContent, TTRichTextViewConfig config);
    }

    /**
     * Called when the clickable tail added at the end of truncated text is tapped.
     */
    public interface OnEllipsisTextClickListener {
        void onEllipsisClick();
    }

    /**
     * Receives the span-processed string before emoji parsing, and only when rich content
     * processing is enabled.
     */
    public interface OnDealedSpanListener {
        void OnDealSpan(SpannableString spannableString);
    }


    private TTRichTextView.OnEllipsisTextClickListener mOnEllipsisTextClickListener;

    /**
     * A value of 0 or below means no limit; it is set only through the setMaxLines override and is
     * passed to the framework during setText.
     */
    private int mMaxLines;
    /**
     * Number of lines kept when text has more than mMaxLines lines; truncation uses the smaller of
     * this and mMaxLines.
     */
    private int mDefaultLines = 6;
    private boolean mMaxLinesChanged = false;


    // 长文本使用static来生成layout
    private StaticLayout mLayout;
    /**
     * Either the text given to the three-argument setText or, when external links exist, its
     * converted form; getOriginContent returns it.
     */
    private CharSequence mContent;
    private RichContent mRichContent;
    /**
     * Taken from the config or the rebuilt layout; when it stays 0, truncation never triggers.
     */
    private int mLineCount;
    /**
     * True between onAttach and onDetach; setText reads it to re-attach image spans after the text
     * is replaced.
     */
    private boolean mIsSpanAttached;
    private boolean mHasDraweeInText;
    /**
     * Remains 0 until a rich setText runs with a RichContent; processExternalLink uses it.
     */
    private int mLinkType;
    private boolean mProcessLinkSpan;
    /**
     * When true, the tail is a plain "..." with no clickable span.
     */
    private boolean mJustEllipsize;
    /**
     * Together with the next field, this makes ACTION_DOWN outside a span be consumed, so click
     * listeners still fire on plain text.
     */
    private boolean mIsClickableForNotRichText;
    private boolean mIsLongClickableForNotRichText;
    private OnDealedSpanListener mDealSpanListener;
    /**
     * Set after a successful long click so that the following action up is swallowed
     */
    private boolean mDiscardActionUp = false;

    /**
     * May be null when no config or layout was supplied.
     */
    public StaticLayout getmLayout() {
        return mLayout;
    }

    /**
     * The url argument is ignored; every tap on the tail goes to the ellipsis listener, if one is
     * set.
     */
    private TouchableSpan.ITouchableSpanClick mEllipsisClick = new TouchableSpan.ITouchableSpanClick() {
        @Override
        public void onSpanClick(String url) {
            if (mOnEllipsisTextClickListener != null)
                mOnEllipsisTextClickListener.onEllipsisClick();
        }
    };

    /**
     * Rebuilds the content, layout and line count when the rich content has external links
     */
    private SetTextInterceptor mInterceptor = new SetTextInterceptor() {
        @Override
        public void onSetText(CharSequence text, RichContent richContent, TTRichTextViewConfig config) {

            mContent = ContentRichSpanUtils.convertUrl2ExternalLink(text, richContent, config.getExternalLinkType(),
                        config.isSendClickSpanEvent());
            // Uses the config's expected width when it is positive, and otherwise the view's
            // measured width.
            mLayout = TextViewUtils.getStaticLayout(mContent, TTRichTextView.this, config.getExpectedWidth() > 0 ?
                    config.getExpectedWidth() : getMeasuredWidth());
            mRichContent = richContent;
            mLineCount = mLayout.getLineCount();
            // Keeps the previous default when the config gives no positive value.
            mDefaultLines = config.getDefaultLines() > 0 ? config.getDefaultLines() : mDefaultLines;

        }
    };

    public TTRichTextView(Context context) {
        this(context, null);
    }

    public TTRichTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public TTRichTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // The extra touch listener is installed only below KitKat; the movement method below is
        // installed on every version.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            setOnTouchListener(new TTRichOnTouchListener(this));
        }
        setMovementMethod(TouchLinkMovementMehtod.getInstance());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // find the touchable span under the touch point, if any
        TouchableSpan span = null;
        // Any failure while looking up the span is treated as no span being pressed.
        try {
                if ((getText() instanceof Spannable)) {
                    span = getPressedSpan(this, (Spannable) getText(), event);
                }
        } catch (Exception e) {
                // ignore
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A press on a span goes to the framework and the movement method; otherwise the
                // down is declined unless a click listener is set.
                if (null != span) {
                    return super.onTouchEvent(event);
                } else {
                    if (mIsClickableForNotRichText                 // not rich text, clickable
                            || mIsLongClickableForNotRichText      // not rich text, long clickable
                            ) {
                        // must return true for action down if this text view is clickable
                        // So that click and long click can occur when the action up event is dispatched
                        super.onTouchEvent(event);
                        return true;
                    }
                    return false;
                }
            case MotionEvent.ACTION_UP:
                // Swallows the up that ends a long click, so a click or span tap does not fire
                // after it.
                if (mDiscardActionUp) {
                    mDiscardActionUp = false;
                    return true;
                }
                // fall through
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    public boolean performLongClick() {
        boolean result = super.performLongClick();
        if (result) {
            // Sets the flag that makes onTouchEvent drop the next ACTION_UP.
            mDiscardActionUp = true;
        }
        return result;
    }

    @Override
    public void setOnLongClickListener(OnLongClickListener l) {
        super.setOnLongClickListener(l);
        mIsLongClickableForNotRichText = l != null;
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        super.setOnClickListener(l);
        mIsClickableForNotRichText = l != null;
    }

    @Override
    public void setTextSize(int unit, float size) {
        final float preSize = getTextSize();
        super.setTextSize(unit, size);
        // Only an actual size change re-parses emoji, so images match the new size; the current
        // spanned text is used as input.
        if (preSize != getTextSize()) {
            // font size changes, now process emoji content
            // keep the span which has set last time
            setText(EmojiUtils.parseEmoJi(getContext(), getText(), getTextSize(), true));
        }
    }

    /**
     * process the Rich text by default
     */
    public void setText(CharSequence text, RichContent parser) {
        // Uses external link type 2 and turns on rich content processing.
        setText(text, parser, new TTRichTextViewConfig().setProcessRichContent(true).setExternalLinkType(2));
    }

    /**
     * Deals the rich content spans and emoji of the text according to the config
     */
    public void setText(CharSequence text, RichContent parser, TTRichTextViewConfig config) {

        // Empty text returns early, so the view keeps its previous text and fields.
        if (TextUtils.isEmpty(text)) {
            return ;
        }
        mContent = text;
        mRichContent = parser;
        // A null config clears the layout and line count, which turns off truncation for this
        // text.
        mLayout = config != null ? config.getStaticLayout() : null;
        mLineCount = config != null ? config.getLineCount() : 0;
        mDefaultLines = config != null  && config.getDefaultLines() > 0 ? config.getDefaultLines() : mDefaultLines;
        mProcessLinkSpan = config != null && config.isProcessRichContent();
        mJustEllipsize = config != null && config.isJustEllipsize();

        // Without a RichContent only emoji are parsed; mLinkType keeps its previous value.
        if (mRichContent == null) { // 无RichContent返回文本
            setText(EmojiUtils.parseEmoJi(getContext(), mContent, getTextSize(), true));
            return;
        }

        // A missing or non-positive link type falls back to 2.
        mLinkType = (config != null && config.getExternalLinkType() > 0) ? config.getExternalLinkType() : 2;

        boolean hasExternalLink = false;

        if (mRichContent != null && mRichContent.links != null) {
            for (Link link : mRichContent.links) {
                if (link != null && link.type == 3) {
                    hasExternalLink = true;
                    break;
                }
            }
        }

        // The interceptor overwrites mContent, mLayout and mLineCount, so the config's own static
        // layout is replaced here.
        if (hasExternalLink && mInterceptor != null && config != null) {
            mInterceptor.onSetText(text, parser, config);
        }


        // SpannableString.valueOf returns the same object when mContent is already a
        // SpannableString, so spans are then added to the caller's object; the cast on the
        // listener call holds because valueOf always yields a SpannableString.
        Spannable processStyleString = SpannableString.valueOf(mContent);
        if (mProcessLinkSpan) {
            SpanDealerFactory.inst().dealSpans(processStyleString, mRichContent, config != null ? config.getRichContentOptions() : null);
        }
        if (mProcessLinkSpan) {
            if (mDealSpanListener != null) {
                mDealSpanListener.OnDealSpan((SpannableString)processStyleString);
            }
        }
        // 处理Emoji富文本
        setText(EmojiUtils.parseEmoJi(getContext(), processStyleString, getTextSize(), true));
    }


    @Override
    public void setText(CharSequence text, BufferType type) {
        // The attached state is captured before onDetach clears it, so image spans can be
        // re-attached after the new text is set.
        boolean isSpanAttached = mIsSpanAttached;
        if (mHasDraweeInText && isSpanAttached) {
            // Remove callbacks on the old text...
            onDetach();
            mHasDraweeInText = false;
        }

        // Check if the text has spans for
        // Drawable that Fresco can handle.
        if (text instanceof Spanned) {
            // Recomputed for every text, so mHasDraweeInText reflects only the text being set now.
            DraweeSpan spans[] = ((Spanned) text).getSpans(0, text.length(),
                    DraweeSpan.class);
            mHasDraweeInText = spans.length > 0;
        }

        try {
            processExternalLink(text, mLinkType);
            // Example: with mMaxLines 8, mDefaultLines 6 and mLineCount 10, configLine is 6 and
            // line index 5 of mLayout marks the cut.
            if (mLineCount > mMaxLines && mLayout != null && mMaxLines > 0) {
                int configLine = mMaxLines > mDefaultLines ? mDefaultLines : mMaxLines;

                int maxEndIndex = mLayout.getLineEnd(configLine - 1);
                int startIndex = mLayout.getLineStart(configLine - 1);
                int textLength = text.length();
                String ellipsisText = mJustEllipsize ? "..." : getContext().getString(R.string.u11_ellipsize_text);
                // Truncation needs the cut line to end before the text does and to be longer than
                // the tail; otherwise the plain path below runs.
                if (maxEndIndex < textLength && maxEndIndex - ellipsisText.length() > 0 && startIndex >= 0) {
                    // The cut point is the line end minus the result of TextViewUtils.cutLength
                    // minus one, clamped to the range 0 to text.length(); for example, an end of
                    // 120 and a result of 5 keep 114 characters.
                    int cutLengthByExpanedText = maxEndIndex - TextViewUtils.cutLength(getPaint(), ellipsisText, text, startIndex, maxEndIndex, mLayout.getWidth(), 2) - 1;
                    if (cutLengthByExpanedText < 0) {
                        cutLengthByExpanedText = 0;
                    } else if (cutLengthByExpanedText > text.length()) {
                        cutLengthByExpanedText = text.length();
                    }
                    CharSequence contentText = text.subSequence(0, cutLengthByExpanedText);
                    SpannableStringBuilder builder = new SpannableStringBuilder(contentText);
                    builder.append(ellipsisText);
                    if (!mJustEllipsize) {
                        // The span covers the last two characters of the builder, matching the
                        // two-character tail that getPressedSpan checks at a line end.
                        builder.setSpan(new TouchableSpan("", mEllipsisClick, getResources().getColor(R.color.ssxinzi5),
                                getResources().getColor(R.color.ssxinzi5_press)), builder.length() - 2, builder.length(), 18);
                    }
                    // This early return skips the framework ellipsize and max lines set below, so
                    // only the manual cut limits this text.
                    super.setText(builder, BufferType.SPANNABLE);
                    if (mHasDraweeInText && isSpanAttached) {
                        onAttach();
                    }
                    setMovementMethod(TouchLinkMovementMehtod.getInstance());
                    return;
                }
            }
        } catch (Exception e) {
            // ignore
        }


        // The framework limit and end ellipsis apply only when mMaxLines is positive and the text
        // is not empty.
        if (!TextUtils.isEmpty(text)) {
            if (mMaxLines > 0) {
                setEllipsize(TextUtils.TruncateAt.END);
                super.setMaxLines(mMaxLines);
            }
        }
        super.setText(text, type);

        if (mHasDraweeInText && isSpanAttached) {
            onAttach();
        }
        setMovementMethod(TouchLinkMovementMehtod.getInstance());
    }

    /**
     * For each laid-out line that starts with the link marker text, clears the left padding of the
     * first CenterImageSpan in that line and re-spans it over the marker.
     */
    private void processExternalLink(CharSequence charSequence, int linkType) {
        if (charSequence == null
                || (charSequence.length() < 1 && mLayout != null)) {
            return;
        }
        try {
            SpannableString spannableString = SpannableString
                    .valueOf(charSequence);
            String expandedText = ContentRichSpanUtils.getUrlLinkSpan("", linkType).toString();
            for (int i = 0;i < mLineCount; i++) {
                int lineStart = mLayout.getLineStart(i);
                int lineEnd = mLayout.getLineEnd(i);
                int contentLength = charSequence.length();
                // A line whose end reaches the content length is skipped, because lineEnd must be
                // below the length.
                boolean isEnable = lineStart < contentLength && lineEnd < contentLength && lineStart < lineEnd;
                if (isEnable) {
                    String lineText = charSequence.toString().substring(lineStart, lineEnd);
                    int index = lineText.indexOf(expandedText);
                    if (index == 0) {
                        CenterImageSpan[] imageSpans = spannableString.getSpans(lineStart, lineEnd, CenterImageSpan.class);
                        if (imageSpans != null && imageSpans.length > 0) {
                            imageSpans[0].setLeftPadding(0);
                            spannableString.setSpan(imageSpans[0], lineStart, lineStart + expandedText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                    }
                }
            }
        } catch (Exception e) {
            // ignore
        }
    }

    /**
     * Converts the touch point into layout coordinates by removing the padding and adding the
     * scroll, then maps it to a character offset.
     */
    private TouchableSpan getPressedSpan(TextView tv, Spannable buffer,
                                         MotionEvent event) {
        if (buffer == null)
            return null;

        int off = 0;
        int x = (int) event.getX();
        int y = (int) event.getY();

        x -= tv.getTotalPaddingLeft();
        y -= tv.getTotalPaddingTop();

        x += tv.getScrollX();
        y += tv.getScrollY();

        final Layout layout = tv.getLayout();

        if (layout == null) {
            return null;
        }
        final int line = layout.getLineForVertical(y);
        off = layout.getOffsetForHorizontal(line, x);

        int start = layout.getLineStart(line);
        int end = layout.getLineEnd(line);

        // A tap on the last two offsets of a line returns the TouchableSpan there only when the
        // line ends with the two-character tail.
        if (end > 2 && (off == end - 1 || off == end)) {
            // 如果点击到全文,返回全文的span
            CharSequence last3Words = buffer.subSequence(end - 2, end);
            if (!TextUtils.isEmpty(last3Words)
                    && "全文".equals(last3Words.toString())) {
                TouchableSpan[] spans = buffer.getSpans(off, off, TouchableSpan.class);
                if (spans.length > 0) {
                    return spans[0];
                }
            }
        }

        // 只有在off<end-1处才能点击到span
        if (off < start || off >= end - 1) {
            return null;
        }
        // Example: for a line from 0 to 40, offsets 0 to 38 can hit a span, while 39 and 40 are
        // handled only by the tail check above.
        TouchableSpan[] spans = buffer.getSpans(off, off, TouchableSpan.class);
        if (spans.length > 0) {
            return spans[0];
        }
        return null;
    }


    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        onAttach();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        onDetach();
    }

    @Override
    public void onStartTemporaryDetach() {
        super.onStartTemporaryDetach();
        onDetach();
    }

    @Override
    public void onFinishTemporaryDetach() {
        super.onFinishTemporaryDetach();
        onAttach();
    }


    @Override
    public void invalidateDrawable(Drawable drawable) {
        // With drawee spans the whole view is redrawn, because the changed drawable belongs to a
        // span rather than to the view.
        if (mHasDraweeInText) {
            // drawee spans in the text: redraw the whole view
            this.invalidate();
        } else {
            super.invalidateDrawable(drawable);
        }
    }

    @Override
    public boolean verifyDrawable(Drawable who) {
        // Also accepts ForwardingDrawables that wrap an Animatable when drawee spans exist, so
        // their animation frames can be scheduled.
        return super.verifyDrawable(who)
                || (mHasDraweeInText && who instanceof ForwardingDrawable
                && ((ForwardingDrawable) who).getCurrent() instanceof Animatable);
    }

    final void onAttach() {
        // Does nothing for images unless mHasDraweeInText is set, because getImages then returns
        // an empty array.
        for (DraweeSpan image : getImages()) {
            image.onAttach(this);
        }
        mIsSpanAttached = true;
    }

    private DraweeSpan[] getImages() {
        // Casting to Spanned relies on mHasDraweeInText being set only when setText found spans in
        // a Spanned.
        if (mHasDraweeInText && length() > 0) {
            return ((Spanned) getText()).getSpans(0, length(),
                    DraweeSpan.class);
        }

        return new DraweeSpan[0];
    }


    final void onDetach() {
        for (DraweeSpan image : getImages()) {
            Drawable drawable = image.getDrawable();
            // Unschedules each span's drawable before detaching it, so pending animation callbacks
            // stop.
            if (drawable != null) {
                unscheduleDrawable(drawable);
            }
            image.onDetach();
        }
        mIsSpanAttached = false;
    }

    @Override
    public void setMaxLines(int maxLines) {

        // Does not call the framework setMaxLines; the value takes effect on the next setText.
        this.mMaxLines = maxLines;
        requestLayout();
        invalidate();
    }

    public void setDefaultLines(int defaultLines) {
        // Ignored unless the value is between 1 and mMaxLines; for example, while mMaxLines is 0
        // every value is dropped, so call setMaxLines first.
        if (defaultLines <= this.mMaxLines && defaultLines > 0) {
            this.mDefaultLines = defaultLines;
        }
    }

    public void setOnEllipsisTextClickListener(OnEllipsisTextClickListener onEllipsisTextClickListener) {
        this.mOnEllipsisTextClickListener = onEllipsisTextClickListener;
    }

    public CharSequence getOriginContent() {
        return mContent;
    }

    public void setDealSpanListener(OnDealedSpanListener listener) {
        mDealSpanListener = listener;
    }

}
