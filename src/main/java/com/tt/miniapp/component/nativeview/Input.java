package com.tt.miniapp.component.nativeview;

import android.content.Context;
import android.widget.EditText;

/** The native text input a page lays over its web view for one of its input fields. */
public class Input extends EditText {
    public Input(Context context) {
        super(context);
    }

    public String getValue() {
        return getText().toString();
    }

    public void setValue(String value) {
        setText(value);
    }
}
