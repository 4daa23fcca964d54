package com.tt.miniapp.game.health.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.ss.android.article.calendar.R;
import com.tt.miniapp.game.health.ui.AbsDialog;
import com.tt.miniapphost.placeholder.MiniappTabHostStackActivity0;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PromptDialogTest {
    @Test
    public void oneButtonPromptAnswersAndTellsItsDismissal() {
        ActivityController<MiniappTabHostStackActivity0> controller = Robolectric.buildActivity(MiniappTabHostStackActivity0.class).setup();
        final List<String> events = new ArrayList<>();
        PromptDialog dialog = PromptDialog.newInst("Time is up", "Come back tomorrow", null, "OK", (byte) 0)
                .clickRight(new AbsDialog.BtnListener() {
                    @Override
                    public void onBtnClick(AbsDialog shown) {
                        events.add("ok");
                        shown.dismissAllowingStateLoss();
                    }
                }).runOnDismiss(new AbsDialog.DismissCallback() {
                    @Override
                    public void onDismiss() {
                        events.add("dismissed");
                    }
                }).show(controller.get());
        controller.get().getSupportFragmentManager().executePendingTransactions();

        View root = dialog.getView();
        assertEquals(View.GONE, root.findViewById(R.id.microapp_g_prompt_left).getVisibility());
        root.findViewById(R.id.microapp_g_prompt_right).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("[ok, dismissed]", events.toString());
        assertFalse(dialog.isAdded());
        controller.pause().stop().destroy();
    }
}
