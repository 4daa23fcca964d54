/*
 * Maps the verify dialog's outcome to a result code for AntiInputDelegate: 0 for outcome 0, 2 for
 * null, and otherwise 1 with the outcome under __error__, e.g. outcome 5 gives code 1 and
 * {"__error__":5}.
 */
package com.bytedance.bdp;

import com.tt.miniapp.game.health.ui.dialog.verifyinput.VerifyInputDialog;
import com.tt.miniapphost.util.JsonBuilder;

import org.json.JSONObject;

public class VerifyOverCallback extends VerifyInputDialog.VerifyCallback {

    final AntiInputDelegate delegate;
    final byte flag;
    final LoginListener listener;

    VerifyOverCallback(AntiInputDelegate antiInputDelegate, VerifyInputDialog verifyInputDialog, byte flag, LoginListener listener) {
        // VerifyCallback is an inner class of VerifyInputDialog, so it needs this qualified
        // superclass constructor call on its enclosing dialog.
        verifyInputDialog.super();
        delegate = antiInputDelegate;
        this.flag = flag;
        this.listener = listener;
    }

    @Override
    public void onVerifyOver(Integer num) {
        // 0 成功
        // 1 失败
        int r = 1;
        JSONObject jSONObject = null;
        if (num != null) {
            if (num.equals(0)) {
                r = 0;
            } else {
                jSONObject = new JsonBuilder().
                        put("__error__", num).
                        build();
            }
        } else {
            r = 2;
        }
        // Cleared before the callback, so checkInput finds no dialog once verification has ended.
        delegate.inputDialog = null;
        delegate.invokeCallback(flag, listener, r, jSONObject);
    }
}
