/*
 * Forwards edits of the game's keyboard input field to the JS core as an onKeyboardInput message
 * with the current text under value. Only onTextChanged acts, and only while the owner's root
 * layout reports the keyboard as showing. The before and after callbacks do nothing.
 */
package com.bytedance.bdp;

import android.text.Editable;
import android.text.TextWatcher;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.tt.miniapphost.AppBrandLogger;
import com.tt.miniapphost.AppbrandApplication;

import org.json.JSONException;
import org.json.JSONObject;

public class KeyboardTextWatcher implements TextWatcher {
    public static ChangeQuickRedirect changeQuickRedirect;
    final MiniGameActivity owner;

    KeyboardTextWatcher(MiniGameActivity miniGameActivity) {
        this.owner = miniGameActivity;
    }

    public void afterTextChanged(Editable editable) {
    }

    public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        if (PatchProxy.isSupport(new Object[]{charSequence, new Integer(i), new Integer(i2), new Integer(i3)}, this, changeQuickRedirect, false, 1873, new Class[]{CharSequence.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{charSequence, new Integer(i), new Integer(i2), new Integer(i3)}, this, changeQuickRedirect, false, 1873, new Class[]{CharSequence.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE);
        } else if (this.owner.rootLayout.isKeyboardShowing()) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("value", this.owner.keyboardInputView.editText.getText());
            } catch (JSONException e) {
                // A JSON failure is only logged. The message is still sent, and in that case it
                // carries an empty object.
                AppBrandLogger.stacktrace(6, "TTAppbrandGameActivity", e.getStackTrace());
            }
            AppbrandApplication.getInst().getJsBridge().sendMsgToJsCore("onKeyboardInput", jsonObject.toString());
        }
    }
}
