/*
 * Builds clickable text spans for an update's user names, its comments and a "more comments" link,
 * plus a movement method that highlights the span under the finger. Each UpdateSpan is fixed to
 * one kind by its constructor. It takes a theme color for the chosen night mode and, on click,
 * calls the matching SpanClickListener callback. UpdateLinkMovementMethod tracks one pressed span
 * per gesture. A down event finds the span and paints a background and a selection over it. A move
 * event drops the span once the finger leaves it. An up event is passed to LinkMovementMethod only
 * if the span is still pressed.
 */
package com.ss.android.article.base.feature.update.activity;

import android.content.Context;
import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.base.R;
import com.ss.android.article.base.feature.update.model.UpdateComment;
import com.ss.android.article.base.feature.update.model.UpdateUser;
import com.ss.android.theme.ThemeR;

import java.lang.ref.WeakReference;

/**
 * The kind of span is held in mType. The user constructor leaves it at TYPE_USER (0), the comment
 * constructor sets 1 and the more-link constructor sets 2, matching TYPE_COMMENT and
 * TYPE_COMMENT_MORE. Both onClick and updateDrawState switch on this value.
 */
public class UpdateSpan extends ClickableSpan {

    public static ChangeQuickRedirect changeQuickRedirect;

    public final static int TYPE_USER = 0;
    public final static int TYPE_COMMENT_MORE = 2;
    public final static int TYPE_COMMENT = 1;

    public final static int USER_TYPE_DIGGER = 1;
    public final static int USER_TYPE_REPLIER = 2;
    private int mType = 0;

    private long mUpdateId;
    private UpdateUser mUser;
    private UpdateComment mComment;
    private int mUserType;

    private int mTextColor;

    private int mPressBgColor;

    /**
     * Held weakly, so a span stored in a TextView's text does not keep the listener alive; once
     * the listener is collected, clicks are ignored.
     */
    private final WeakReference<SpanClickListener> mListenerRef;

    public interface SpanClickListener {

        void onSpanUserClick(UpdateUser user, int userType);
        void onSpanCommentClick(long updateId, UpdateUser user, UpdateComment comment);
        void onSpanCommentMoreClick(long updateId);

    }

    /**
     * The type parameter and pressSpanClazz decide which spans count as pressable; getPressedSpan
     * ignores any other span under the touch.
     */
    public static class UpdateLinkMovementMethod<T extends ClickableSpan> extends LinkMovementMethod {

        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * 被按中的Span
         */
        private T mPressedSpan;

        /**
         * 标识按住时是否按中Span
         * Motion事件逻辑中不直接处理按住时没有按中Span的情况
         */
        private boolean mIsPressSpanWhenDown;

        /**
         * 用于span被按中时添加的背景色
         */
        private Object mBackgroundSpan;

        /**
         * span被按中时添加背景的颜色
         */
        private int mPressedBgColor;

        private Class<T> pressSpanClazz;

        public UpdateLinkMovementMethod(int pressedSpanBgColor, Class<T> pressSpanClazz) {
            this.mPressedBgColor = pressedSpanBgColor;
            this.pressSpanClazz = pressSpanClazz;
        }

        @Override
        public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
            // When PatchProxy reports a replacement for this method, the call is forwarded and its
            // result is returned instead of running the body below; the other methods here begin
            // the same way.
            if (PatchProxy.isSupport(new Object[]{widget, buffer, event}, this, changeQuickRedirect, false, 40216, new Class[]{TextView.class, Spannable.class, MotionEvent.class}, Boolean.TYPE)) {
                return ((Boolean) PatchProxy.accessDispatch(new Object[]{widget, buffer, event}, this, changeQuickRedirect, false, 40216, new Class[]{TextView.class, Spannable.class, MotionEvent.class}, Boolean.TYPE)).booleanValue();
            }

            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                // A new gesture starts here. Whether it hit a span is stored in
                // mIsPressSpanWhenDown and returned for every later event of the gesture, so a
                // gesture that began off any span is not consumed.
                mPressedSpan = getPressedSpan(widget, buffer, event);
                if (mPressedSpan != null) {
                    // Any earlier highlight is removed first, so at most one background span from
                    // this method sits in the buffer.
                    if (mBackgroundSpan != null) {
                        buffer.removeSpan(mBackgroundSpan);
                    }
                    // The highlight covers exactly the pressed span's range;
                    // SPAN_EXCLUSIVE_EXCLUSIVE keeps it from growing when text is inserted at
                    // either edge.
                    buffer.setSpan(mBackgroundSpan = new BackgroundColorSpan(mPressedBgColor),
                                    buffer.getSpanStart(mPressedSpan),
                                    buffer.getSpanEnd(mPressedSpan), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    Selection.setSelection(buffer, buffer.getSpanStart(mPressedSpan),
                            buffer.getSpanEnd(mPressedSpan));
                    mIsPressSpanWhenDown = true;
                } else {
                    mIsPressSpanWhenDown = false;
                }
            } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                T touchedSpan = getPressedSpan(widget, buffer, event);
                // Sliding off the pressed span, or onto another one, cancels the press: the
                // highlight and selection are cleared and mPressedSpan becomes null, so the later
                // up event will not click. Sliding back onto the span does not press it again.
                if (mPressedSpan != null && touchedSpan != mPressedSpan) {
                    if (mBackgroundSpan != null) {
                        buffer.removeSpan(mBackgroundSpan);
                        mBackgroundSpan = null;
                    }
                    mPressedSpan = null;
                    Selection.removeSelection(buffer);
                }
            } else {
                // Up, cancel and every other action end the gesture. Only a span that is still
                // pressed lets the event reach LinkMovementMethod, which on an up event runs the
                // onClick of the clickable span at the touch point.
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
            // During move and up this is still the value set at down, so a press that slid off its
            // span keeps the gesture consumed.
            return mIsPressSpanWhenDown;
        }

        /**
         * Reports whether the current or latest gesture started on a span; this is the same value
         * onTouchEvent returns.
         */
        public boolean isHandledByMovementMethod() {
            return mIsPressSpanWhenDown;
        }

        /**
         * 根据此次Touch事件找到对应的span
         *
         * @param widget This TextView
         * @param buffer The text and Span spec
         * @param event  The MotionEvent
         * @return The specified span or {@code null} if there is no Span in this place
         */
        private T getPressedSpan(TextView widget, Spannable buffer,
                                 MotionEvent event) {
            if (PatchProxy.isSupport(new Object[]{widget, buffer, event}, this, changeQuickRedirect, false, 40217, new Class[]{TextView.class, Spannable.class, MotionEvent.class}, ClickableSpan.class)) {
                return (T) PatchProxy.accessDispatch(new Object[]{widget, buffer, event}, this, changeQuickRedirect, false, 40217, new Class[]{TextView.class, Spannable.class, MotionEvent.class}, ClickableSpan.class);
            }

            // Touch coordinates become layout coordinates by subtracting the padding and adding
            // the scroll. For example, x=50 with 10 px of left padding and scrollX 0 gives 40.
            int x = (int) event.getX();
            int y = (int) event.getY();
            x -= widget.getTotalPaddingLeft();
            y -= widget.getTotalPaddingTop();
            x += widget.getScrollX();
            y += widget.getScrollY();

            Layout layout = widget.getLayout();
            int line = layout.getLineForVertical(y);
            // The offset is the character position nearest to x on the line found for y, so a
            // touch just past the end of a line still maps to that line's last position.
            int off = layout.getOffsetForHorizontal(line, x);

            // A zero-length range returns the spans of the given class that cover that offset;
            // when spans overlap, only the first one in the array is used.
            T[] links = buffer.getSpans(off, off, pressSpanClazz);
            return links.length > 0 ? links[0] : null;
        }
    }

    /**
     * User-name span: mType stays TYPE_USER, and userType is passed back through onSpanUserClick.
     */
    public UpdateSpan(Context context, final SpanClickListener l, UpdateUser user, boolean nightMode, int userType) {
        this.mUser = user;
        // The color is resolved once, from the resource ThemeR.getId returns for nightMode, so a
        // change of mode needs new spans.
        this.mTextColor = context.getResources().getColor(ThemeR.getId(R.color.update_comment_user_text, nightMode));
        this.mPressBgColor = context.getResources().getColor(ThemeR.getId(R.color.bg_update_user_name_pressed, nightMode));
        this.mListenerRef = new WeakReference<>(l);
        this.mUserType = userType;
    }

    /**
     * Comment span: it carries the update id, the commenter and the comment for
     * onSpanCommentClick.
     */
    public UpdateSpan(Context context, final SpanClickListener l, long updateId, UpdateUser user, UpdateComment comment, boolean nightMode) {
        mType = 1;
        mTextColor = context.getResources().getColor(ThemeR.getId(R.color.update_content_text, nightMode));
        mPressBgColor = context.getResources().getColor(ThemeR.getId(R.color.bg_update_user_name_pressed, nightMode));
        mUser = user;
        mComment = comment;
        mUpdateId = updateId;
        this.mListenerRef = new WeakReference<>(l);
    }

    /**
     * More-comments link: only the update id is kept, and the user and comment stay null.
     */
    public UpdateSpan(Context context, final SpanClickListener l, final long updateId, boolean nightMode) {
        mType = 2;
        mTextColor = context.getResources().getColor(ThemeR.getId(R.color.update_user_text, nightMode));
        mPressBgColor = context.getResources().getColor(ThemeR.getId(R.color.bg_update_user_name_pressed, nightMode));
        mUpdateId = updateId;
        this.mListenerRef = new WeakReference<>(l);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        if (PatchProxy.isSupport(new Object[]{ds}, this, changeQuickRedirect, false, 40214, new Class[]{TextPaint.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{ds}, this, changeQuickRedirect, false, 40214, new Class[]{TextPaint.class}, Void.TYPE);
            return;
        }

        // Comment spans keep the paint's existing color, so they are drawn like the text around
        // them; every kind drops the default ClickableSpan underline.
        if (mType != TYPE_COMMENT) {
            ds.setColor(mTextColor);
        }
        ds.setUnderlineText(false);
    }

    @Override
    public void onClick(View widget) {
        if (PatchProxy.isSupport(new Object[]{widget}, this, changeQuickRedirect, false, 40215, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{widget}, this, changeQuickRedirect, false, 40215, new Class[]{View.class}, Void.TYPE);
            return;
        }

        SpanClickListener listener = mListenerRef.get();
        if (null == listener) {
            return;
        }

        // mType only ever holds the three values the constructors set, so exactly one callback
        // runs per click.
        switch (mType) {
            case TYPE_COMMENT:
                listener.onSpanCommentClick(mUpdateId, mUser, mComment);
                break;
            case TYPE_COMMENT_MORE:
                listener.onSpanCommentMoreClick(mUpdateId);
                break;
            case TYPE_USER:
                listener.onSpanUserClick(mUser, mUserType);
                break;
        }
    }
}
