/*
 * Tracks the TouchableSpan under a finger in a TextView, marking it pressed and selected while the
 * finger is held and clearing that state when the finger moves off it or the gesture ends. Clicks
 * reach LinkMovementMethod only while the press is still held, so moving off the span drops the
 * click. Every event is reported as handled.
 */
package com.ss.android.article.base.utils.link;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.view.MotionEvent;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class TouchLinkMovementMehtod extends LinkMovementMethod {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Span pressed by the current gesture; null between gestures and after the finger has moved
     * off it.
     */
    private TouchableSpan mPressedSpan;

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        if (PatchProxy.isSupport(new Object[]{widget, buffer, event}, this, changeQuickRedirect, false, 42095, new Class[]{TextView.class, Spannable.class, MotionEvent.class}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{widget, buffer, event}, this, changeQuickRedirect, false, 42095, new Class[]{TextView.class, Spannable.class, MotionEvent.class}, Boolean.TYPE);
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            mPressedSpan = getPressedSpan(widget, buffer, event);
            if (mPressedSpan != null) {
                mPressedSpan.setPressed(true);
                Selection.setSelection(buffer,
                        buffer.getSpanStart(mPressedSpan),
                        buffer.getSpanEnd(mPressedSpan));
            }
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            // Moving onto another span or off all spans releases the press for the rest of the
            // gesture; coming back to the span does not restore it.
            TouchableSpan touchedSpan = getPressedSpan(widget, buffer, event);
            if (mPressedSpan != null && touchedSpan != mPressedSpan) {
                mPressedSpan.setPressed(false);
                mPressedSpan = null;
                Selection.removeSelection(buffer);
            }
        } else {
            // The press is released before super handles the event, and on ACTION_UP super runs
            // the span's onClick.
            if (mPressedSpan != null) {
                mPressedSpan.setPressed(false);
                super.onTouchEvent(widget, buffer, event);
            }
            mPressedSpan = null;
            Selection.removeSelection(buffer);
        }
        // Always true, so touches outside every span are consumed as well.
        return true;
    }

    private TouchableSpan getPressedSpan(TextView widget, Spannable spannable, MotionEvent event) {
        if (PatchProxy.isSupport(new Object[]{widget, spannable, event}, this, changeQuickRedirect, false, 42096, new Class[]{TextView.class, Spannable.class, MotionEvent.class}, TouchableSpan.class)) {
            return (TouchableSpan) PatchProxy.accessDispatch(new Object[]{widget, spannable, event}, this, changeQuickRedirect, false, 42096, new Class[]{TextView.class, Spannable.class, MotionEvent.class}, TouchableSpan.class);
        }
        // Shifts the touch from view to layout coordinates by removing padding and adding scroll;
        // getOffsetForHorizontal then gives the nearest character offset on that line.
        int x = (int) event.getX();
        int y = (int) event.getY();

        x -= widget.getTotalPaddingLeft();
        y -= widget.getTotalPaddingTop();

        x += widget.getScrollX();
        y += widget.getScrollY();

        Layout layout = widget.getLayout();
        int line = layout.getLineForVertical(y);
        int off = layout.getOffsetForHorizontal(line, x);

        TouchableSpan[] link = spannable.getSpans(off, off, TouchableSpan.class);

        if (link.length > 0) {
            return link[0];
        }
        return null;
    }
}
