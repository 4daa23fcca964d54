package com.bytedance.article.common.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.ss.android.article.base.R;

@RunWith(RobolectricTestRunner.class)
public class GoldAskDialogTest {

    @Test
    public void onlyItsButtonsCloseItAndItKeepsTheDesignRatio() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        GoldAskDialog dialog = new GoldAskDialog(activity);
        dialog.show();

        dialog.onBackPressed();
        assertTrue(dialog.isShowing());

        View rootView = dialog.findViewById(R.id.root_view);
        View close = dialog.findViewById(R.id.dialog_redpacket_close);
        int width = rootView.getLayoutParams().width;
        assertTrue(width > 0);
        assertEquals((int) (360.0 * width / 304.0), rootView.getLayoutParams().height);
        assertEquals(close.getLayoutParams().width, ((android.widget.LinearLayout.LayoutParams) close.getLayoutParams()).topMargin);

        dialog.findViewById(R.id.common_dialog_confirm).performClick();
        assertFalse(dialog.isShowing());
    }
}
