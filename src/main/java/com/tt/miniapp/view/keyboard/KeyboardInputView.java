package com.tt.miniapp.view.keyboard;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.InputType;
import android.view.Gravity;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.tt.miniapp.util.KeyboardUtils;

/**
 * The game's text input bar, shown above the soft keyboard: its edit text holds what the player
 * types; needShow asks the screen to show the bar when the keyboard next comes up.
 */
public class KeyboardInputView extends LinearLayout {
    public final EditText editText;
    public boolean needShow;

    public KeyboardInputView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(Color.WHITE);
        editText = new EditText(context);
        editText.setSingleLine(true);
        editText.setInputType(InputType.TYPE_CLASS_TEXT);
        editText.setImeOptions(EditorInfo.IME_ACTION_DONE);
        editText.setTextColor(Color.BLACK);
        // Done closes the keyboard; the screen then hides the bar and hands the text to the game.
        editText.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE && getContext() instanceof Activity) {
                KeyboardUtils.hideSoftKeyboard(editText, (Activity) getContext());
                return true;
            }
            return false;
        });
        addView(editText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
    }

    public EditText getEditText() {
        return editText;
    }
}
