/*
 * Works as a pass-through screen for a notification tap. onCreate reads the launching intent,
 * opens the sign red packet page only when the action string matches, then finishes at once.
 */
package com.ss.android.calendar.notification;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.base.feature.sign.SignRedPacketHelper;

public class CalendarNotificationTransferActivity extends AppCompatActivity {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // When PatchProxy reports a patch registered in changeQuickRedirect for this method, the
        // patched body runs instead and the rest is skipped.
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 44075, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 44075, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
        handleIntent();
        // finish runs whether or not the action matched, so a missing or unknown action just
        // closes the screen.
        finish();
    }

    private void handleIntent() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 44076, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 44076, new Class[0], Void.TYPE);
            return;
        }
        Intent intent = getIntent();
        // An activity started without an intent gets no page; onCreate still finishes.
        if (intent == null) {
            return;
        }
        String action = intent.getAction();
        if (!TextUtils.isEmpty(action) && action.equals("com.ss.android.article.calendar.action_sign_red_packet_notification")) {
            SignRedPacketHelper.getsInstance().goToSignRedPacketPage(this, true, "notification", false);
        }
    }
}
