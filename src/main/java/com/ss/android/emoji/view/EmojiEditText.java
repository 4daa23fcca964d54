package com.ss.android.emoji.view;

import android.content.Context;
import android.text.Editable;
import android.text.SpannableString;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

import com.ss.android.emoji.model.EmojiModel;
import com.ss.android.emoji.utils.EmojiUtils;

/**
 * An edit text that takes emoji from a board: each shows as its image, and the board's delete key
 * removes a whole emoji at once.
 */
public class EmojiEditText extends EditText {

    public EmojiEditText(Context context) {
        super(context);
    }

    public EmojiEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EmojiEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** Puts the emoji in place of the selection (or at the caret), as an image. */
    public void addEmoji(EmojiModel emoji) {
        if (emoji == null || emoji.getValue() == null) {
            return;
        }
        Editable text = getText();
        int start = Math.max(0, Math.min(getSelectionStart(), getSelectionEnd()));
        int end = Math.max(0, Math.max(getSelectionStart(), getSelectionEnd()));
        SpannableString value = EmojiUtils.parseEmoJi(getContext(), emoji.getValue(), getTextSize(), true);
        text.replace(start, end, value != null ? value : emoji.getValue());
    }

    /** Like the delete key, but an emoji just before the caret goes whole. */
    public void deleteEmoji() {
        Editable text = getText();
        int start = getSelectionStart();
        if (start == getSelectionEnd() && start > 0) {
            EmojiCenterImageSpan[] spans = text.getSpans(start - 1, start, EmojiCenterImageSpan.class);
            for (EmojiCenterImageSpan span : spans) {
                if (text.getSpanEnd(span) == start) {
                    text.delete(text.getSpanStart(span), start);
                    return;
                }
            }
        }
        dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
        dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
    }
}
