package com.ss.android.common.pendant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.text.SpannableString;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.ss.android.article.base.R;
import com.ss.android.common.pendant.bubble.BubbleTextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The reading-reward toasts: the award card per type, and the tip bubble. */
@RunWith(RobolectricTestRunner.class)
public class CustomToastUtilsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void awardCardShowsItsBackgroundOnlyForTheBackgroundType() {
        CustomToastUtils.showToastWithDuration(context, "+5", 1000, CustomToastUtils.TYPE_BG);
        View card = ShadowToast.getLatestToast().getView();
        assertEquals("+5", ((TextView) card.findViewById(R.id.toast_text)).getText().toString());
        assertEquals(View.VISIBLE, card.findViewById(R.id.toast_bg).getVisibility());

        CustomToastUtils.showToastWithDuration(context, "+5", 1000, CustomToastUtils.TYPE_SCROLL);
        assertEquals(View.GONE, ShadowToast.getLatestToast().getView().findViewById(R.id.toast_bg).getVisibility());
    }

    @Test
    public void tipIsShownInTheBubbleAtTheGivenCorner() {
        CustomToastUtils.showToastWithDuration(context, new SpannableString("tip"), 2000, 70, 30);
        Toast toast = ShadowToast.getLatestToast();
        View bubble = toast.getView().findViewById(R.id.bubbleTip);
        assertTrue(bubble instanceof BubbleTextView);
        assertEquals("tip", ((TextView) bubble).getText().toString());
        assertEquals(70, toast.getXOffset());
        assertEquals(30, toast.getYOffset());
    }
}
