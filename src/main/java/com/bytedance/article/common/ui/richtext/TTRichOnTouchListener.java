package com.bytedance.article.common.ui.richtext;

import android.text.Spannable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.ss.android.article.base.utils.link.TouchLinkMovementMehtod;

/**
 * Lets the links of a rich text view take touches where the view's movement method does not get
 * them: a touch on the text goes through the link movement method, the rest is left to the view.
 */
public class TTRichOnTouchListener implements View.OnTouchListener {
    private final TextView mTextView;
    private final TouchLinkMovementMehtod mMovementMethod = new TouchLinkMovementMehtod();

    public TTRichOnTouchListener(TextView textView) {
        mTextView = textView;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        CharSequence text = mTextView.getText();
        return text instanceof Spannable
                && mMovementMethod.onTouchEvent(mTextView, (Spannable) text, event);
    }
}
