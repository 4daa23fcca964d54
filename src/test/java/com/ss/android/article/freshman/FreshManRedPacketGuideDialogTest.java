package com.ss.android.article.freshman;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FreshManRedPacketGuideDialogTest {

    @Test
    public void showsAmountAndTitleAndHandsTheOpenTapToTheCaller() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FreshManRedPacketGuideDialog dialog = new FreshManRedPacketGuideDialog(activity);
        final boolean[] opened = {false};
        dialog.setRedPacketTitle("新人红包");
        dialog.setMoneyText("8.88");
        dialog.setOnPositiveListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                opened[0] = true;
            }
        });
        dialog.show();

        assertEquals("8.88", ((TextView) dialog.findViewById(com.ss.android.article.calendar.R.id.dialog_redpacket_money_text)).getText().toString());
        assertEquals("新人红包", ((TextView) dialog.findViewById(com.ss.android.article.calendar.R.id.dialog_redpacket_title)).getText().toString());
        dialog.findViewById(com.ss.android.article.calendar.R.id.dialog_redpacket_open).performClick();
        assertTrue(opened[0]);
    }
}
