package com.ss.android.article.common.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.app.Dialog;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ProfileMoreHelperTest {
    private Activity activity;
    private ProfileMoreHelper helper;
    private final List<Integer> actions = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        helper = new ProfileMoreHelper(activity);
        helper.setOnActionClickListener(new ProfileMoreHelper.OnActionClickListener() {
            @Override
            public void onAction(int type) {
                actions.add(type);
            }
        });
    }

    private List<String> rowsOfShownMenu() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ViewGroup content = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < content.getChildCount(); i++) {
            rows.add(((TextView) content.getChildAt(i)).getText().toString());
        }
        return rows;
    }

    private void tapRow(int index) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ViewGroup content = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        content.getChildAt(index).performClick();
    }

    @Test
    public void tappingReportOnABlockedUserReportsAndClosesTheMenu() {
        helper.showMoreDialog(activity, false, true, false);

        assertEquals(3, rowsOfShownMenu().size());
        assertEquals(activity.getString(com.ss.android.article.base.R.string.cancel_block_user), rowsOfShownMenu().get(0));
        tapRow(1);

        assertEquals(1, actions.size());
        assertEquals(ProfileMoreHelper.ACTION_REPORT, (int) actions.get(0));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void menuRowsFollowTheUserState() {
        helper.showMoreDialog(activity, true, true, true);
        tapRow(0);
        helper.showMoreDialog(activity, false, false, true);
        tapRow(0);
        helper.showMoreDialog(activity, false, false, false);
        assertEquals(4, rowsOfShownMenu().size());
        tapRow(0);
        tapRow(3);

        assertEquals(3, actions.size());
        assertEquals(ProfileMoreHelper.ACTION_DELETE, (int) actions.get(0));
        assertEquals(ProfileMoreHelper.ACTION_UNFOLLOW, (int) actions.get(1));
        assertEquals(ProfileMoreHelper.ACTION_FOLLOW, (int) actions.get(2));
    }
}
