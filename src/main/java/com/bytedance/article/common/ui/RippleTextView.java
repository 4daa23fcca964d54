/*
 * A TextView that handles ClickableSpan links in its own touch code: a press selects the touched
 * link's text, a release calls that link's onClick, and anything else is reported as unhandled.
 * TextView's own onTouchEvent is never called, so the base view's other touch behaviour does not
 * run.
 */
package com.bytedance.article.common.ui;

import android.content.Context;
import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.MovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class RippleTextView extends TextView {
    public static ChangeQuickRedirect changeQuickRedirect;

    public RippleTextView(Context context) {
        super(context);
    }

    public RippleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RippleTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public RippleTextView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 1319, new Class[]{MotionEvent.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 1319, new Class[]{MotionEvent.class}, Boolean.TYPE)).booleanValue();
        }
        MovementMethod mMovement = getMovementMethod();

        // Without a movement method, a Spannable text and a laid-out view there is nothing to
        // hit-test, so the event is left unhandled.
        if ((mMovement != null || onCheckIsTextEditor()) && isEnabled()
                && getText() instanceof Spannable && getLayout() != null) {
            Spannable buffer = (Spannable) getText();
            if (mMovement != null) {
                int action = event.getAction();

                if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
                    int x = (int) event.getX();
                    int y = (int) event.getY();

                    // Padding is removed and scroll is added to turn touch coordinates into layout
                    // coordinates, so a link that has been scrolled into view still matches.
                    x -= getTotalPaddingLeft();
                    y -= getTotalPaddingTop();

                    x += getScrollX();
                    y += getScrollY();

                    Layout layout = getLayout();
                    final int line = layout.getLineForVertical(y);
                    final int off = layout.getOffsetForHorizontal(line, x);

                    // A zero-length range returns the spans that cover the offset; when several
                    // overlap, only the first is used.
                    ClickableSpan[] link = buffer.getSpans(off, off, ClickableSpan.class);

                    if (link.length != 0) {
                        if (action == MotionEvent.ACTION_UP) {
                            link[0].onClick(this);
                        } else if (action == MotionEvent.ACTION_DOWN) {
                            Selection.setSelection(buffer,
                                    buffer.getSpanStart(link[0]),
                                    buffer.getSpanEnd(link[0]));
                        }
                        return true;
                    } else {
                        // A press outside any link returns false and leaves the gesture unclaimed,
                        // and any earlier link highlight is cleared.
                        Selection.removeSelection(buffer);
                        return false;
                    }
                }
            }
        }

        return false;
    }

}
