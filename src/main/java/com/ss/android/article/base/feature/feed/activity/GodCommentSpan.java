/*
 * Makes a user name inside comment text clickable. GodCommentSpan colors its range with a themed
 * color and draws no underline. On click it hands its UpdateUser to a SpanClickListener held only
 * weakly, so the span does not keep that listener alive. The nested GodCommentLinkMovementMethod
 * drives press feedback: on touch down over such a span it adds a background highlight and
 * selection, and it clears them if the finger moves off. On release it lets LinkMovementMethod
 * deliver the click. It reports a gesture as handled only when the gesture began on a span.
 */
package com.ss.android.article.base.feature.feed.activity;

import android.content.Context;
import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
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
import com.ss.android.article.base.feature.update.model.UpdateUser;
import com.ss.android.theme.ThemeR;

import java.lang.ref.WeakReference;

public class GodCommentSpan extends ClickableSpan {

    /**
     * When a redirect is registered here, PatchProxy runs it in place of the method bodies.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private WeakReference<SpanClickListener> mListener;
    private UpdateUser mUser;
    private int mTextColor;

    public GodCommentSpan(Context context, SpanClickListener listener, UpdateUser user, boolean isNightMode) {
        mUser = user;
        mListener = new WeakReference<>(listener);
        // The color is resolved once for the given night-mode flag, so reflecting a theme change
        // needs a new span.
        mTextColor = context.getResources().getColor(ThemeR.getId(R.color.god_comment_username, isNightMode));
    }

    @Override
    public void updateDrawState(TextPaint p) {
        if(PatchProxy.isSupport(new Object[]{p}, this, changeQuickRedirect, false, 38134, new Class[]{TextPaint.class}, Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{p}, this, changeQuickRedirect, false, 38134, new Class[]{TextPaint.class}, Void.TYPE);
            return;
        }
        // Replaces ClickableSpan's default link look with the themed name color and no underline.
        p.setColor(mTextColor);
        p.setUnderlineText(false);
    }

    @Override
    public void onClick(View widget) {
        if(PatchProxy.isSupport(new Object[]{widget}, this, changeQuickRedirect, false, 38135, new Class[]{View.class}, Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{widget}, this, changeQuickRedirect, false, 38135, new Class[]{View.class}, Void.TYPE);
            return;
        }
        SpanClickListener listener = mListener.get();
        // The listener may already have been garbage-collected, in which case the click is
        // dropped.
        if(listener == null) return;
        listener.onSpanUserClick(mUser);
    }

    public static class GodCommentLinkMovementMethod extends LinkMovementMethod{

        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * Set on ACTION_DOWN and returned for every event of that gesture, including after the
         * finger moves off the span.
         */
        private boolean mIsPressSpanWhenDown;

        private int mPressBgColor;

        /**
         * The highlight span currently in the buffer, kept so the next down, a move off the span
         * or the release can remove it.
         */
        private Object mBackgroundSpan;
        /**
         * Span hit on ACTION_DOWN; cleared when the finger leaves it, which also prevents the
         * click on release.
         */
        private GodCommentSpan mPressedSpan;

        public GodCommentLinkMovementMethod(Context context, boolean isNightMode) {
            mPressBgColor = context.getResources().getColor(ThemeR.getId(R.color.bg_update_user_name_pressed, isNightMode));
        }

        @Override
        public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
            if(PatchProxy.isSupport(new Object[]{widget, buffer, event}, this, changeQuickRedirect, false, 38136, new Class[]{TextView.class, Spannable.class, MotionEvent.class}, Boolean.TYPE)){
                return ((Boolean) PatchProxy.accessDispatch(new Object[]{widget, buffer, event}, this, changeQuickRedirect, false, 38136, new Class[]{TextView.class, Spannable.class, MotionEvent.class}, Boolean.TYPE)).booleanValue();
            }
            if(event.getAction() == MotionEvent.ACTION_DOWN){
                mPressedSpan = getPressedSpan(widget, buffer, event);
                if(mPressedSpan != null){
                    // A highlight left from an earlier gesture is removed before the new one is
                    // added.
                    if(mBackgroundSpan != null){
                        buffer.removeSpan(mBackgroundSpan);
                    }
                    mBackgroundSpan = new BackgroundColorSpan(mPressBgColor);
                    // The highlight covers exactly the span's range; EXCLUSIVE_EXCLUSIVE keeps it
                    // from growing when text is inserted at either edge.
                    buffer.setSpan(mBackgroundSpan, buffer.getSpanStart(mPressedSpan), buffer.getSpanEnd(mPressedSpan), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    Selection.setSelection(buffer, buffer.getSpanStart(mPressedSpan), buffer.getSpanEnd(mPressedSpan));
                    mIsPressSpanWhenDown = true;
                }else{
                    mIsPressSpanWhenDown = false;
                }
            }else if(event.getAction() == MotionEvent.ACTION_MOVE){
                GodCommentSpan pressedSpan = getPressedSpan(widget, buffer, event);
                // Moving onto another span or off all spans cancels the press: highlight and
                // selection go, and with mPressedSpan null the release below will not click.
                if (mPressedSpan != null && pressedSpan != mPressedSpan) {
                    if (mBackgroundSpan != null) {
                        buffer.removeSpan(mBackgroundSpan);
                        mBackgroundSpan = null;
                    }
                    mPressedSpan = null;
                    Selection.removeSelection(buffer);
                }
            }else { // UP or CANCEL

                if (mPressedSpan != null) {
                    if (mBackgroundSpan != null) {
                        buffer.removeSpan(mBackgroundSpan);
                        mBackgroundSpan = null;
                    }
                    // LinkMovementMethod calls onClick of the clickable span under an ACTION_UP;
                    // an ACTION_CANCEL produces no click.
                    super.onTouchEvent(widget, buffer, event);
                }
                // Cleared on every release or cancel so the next gesture starts fresh.
                mPressedSpan = null;
                Selection.removeSelection(buffer);
            }
            // Returning false when the gesture did not start on a span tells the TextView this
            // method did not handle it.
            return mIsPressSpanWhenDown;
        }

        private GodCommentSpan getPressedSpan(TextView widget, Spannable buffer, MotionEvent event) {

            if(PatchProxy.isSupport(new Object[]{widget, buffer, event}, this, changeQuickRedirect, false, 38137, new Class[]{TextView.class, Spannable.class, MotionEvent.class}, GodCommentSpan.class)){
                return (GodCommentSpan) PatchProxy.accessDispatch(new Object[]{widget, buffer, event}, this, changeQuickRedirect, false, 38137, new Class[]{TextView.class, Spannable.class, MotionEvent.class}, GodCommentSpan.class);
            }
            int x = (int) event.getX();
            int y = (int) event.getY();

            // Touch coordinates are moved into the text layout's space by subtracting the padding
            // and adding the scroll. For example, a touch at x = 120 with 20 pixels of left
            // padding and no scroll lands 100 pixels into the layout.
            x -= widget.getTotalPaddingLeft();
            y -= widget.getTotalPaddingTop();

            x += widget.getScrollX();
            y += widget.getScrollY();

            // This relies on the TextView already having a layout when touches arrive.
            Layout layout = widget.getLayout();
            int line = layout.getLineForVertical(y);
            // getOffsetForHorizontal returns the nearest character offset, so a touch past the end
            // of a line maps to that line's last offset.
            int off = layout.getOffsetForHorizontal(line, x);

            GodCommentSpan[] spans = buffer.getSpans(off, off, GodCommentSpan.class);
            // If several GodCommentSpan objects cover the offset, the first one returned is used;
            // null means no span was hit.
            return spans.length > 0 ? spans[0] : null;
        }
    }

    /**
     * Receives the user of the clicked span, called from GodCommentSpan.onClick.
     */
    public static interface SpanClickListener {
        void onSpanUserClick(UpdateUser user);
    }
}
