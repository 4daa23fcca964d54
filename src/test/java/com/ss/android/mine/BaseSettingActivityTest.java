package com.ss.android.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.app.setting.LocalSettings;
import com.ss.android.article.base.feature.UserRun;
import com.ss.android.article.calendar.ArticleApplication;
import com.ss.android.article.calendar.activity.MainActivity;
import com.ss.android.article.calendar.launch.LaunchRunner;
import com.ss.android.common.ui.view.SwitchButton;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** Settings: the font size, the update check, the push switch and the privacy switch. */
@RunWith(LaunchRunner.class)
@Config(application = ArticleApplication.class)
public class BaseSettingActivityTest extends UserRun {

    @Test
    public void pickedFontSizeIsStoredAndShown() {
        BaseSettingActivity activity = Robolectric.buildActivity(BaseSettingActivity.class).setup().get();
        String[] choices = activity.getResources().getStringArray(R.array.fontsize_choices);
        TextView fontSize = (TextView) activity.findViewById(R.id.font_size);

        activity.findViewById(R.id.setting_font_size).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ListView rows = (ListView) shadowOf(dialog).getView();
        rows.performItemClick(null, 0, rows.getItemIdAtPosition(0));
        ShadowLooper.idleMainLooper();

        // Row 0 is the small size, stored as 1 (rows 0 and 1 swap their stored values).
        assertEquals(1, AppData.inst().getFontSizePref());
        assertEquals(choices[0], fontSize.getText().toString());
    }

    /** About: the version and build; check for update: the server's newest version is this one (no update), then a newer one (offered, marked). */
    @Test
    public void updateCheckSaysLatestThenOffersTheNewerVersion() throws Exception {
        BaseSettingActivity settings = openSettings().get();
        assertEquals("v1.0 Build local_1", ((TextView) settings.findViewById(R.id.release_info)).getText().toString());
        settings.findViewById(R.id.update).performClick();
        assertTrue(checkedDialogTexts().contains(settings.getString(R.string.no_update_version)));

        server().object("version").put("version_code", 2).put("version_name", "2.0").put("whats_new", "黄历页字体更大");
        settings.findViewById(R.id.update).performClick();
        assertTrue(checkedDialogTexts().containsAll(Arrays.asList("2.0", "黄历页字体更大")));
        assertEquals(View.VISIBLE, settings.findViewById(R.id.version_new).getVisibility());
    }

    /** The push switch turned off is sent with the user settings when the screen is left, and shows off again. */
    @Test
    public void pushSwitchOffIsSentAndKept() throws Exception {
        ActivityController<BaseSettingActivity> settings = openSettings();
        settings.get().findViewById(R.id.notify_switcher).performClick();
        settings.pause().stop().destroy();
        for (int i = 0; i < 10 && server().object("settings").getJSONObject("default").optInt("apn_notify", 1) != 0; i++) {
            idle();
        }
        assertEquals(0, server().object("settings").getJSONObject("default").getInt("apn_notify"));
        BaseSettingActivity again = Robolectric.buildActivity(BaseSettingActivity.class).setup().get();
        assertFalse(((SwitchButton) again.findViewById(R.id.notify_switcher)).isChecked());
    }

    /** Privacy: the personalised-recommendation switch turned off is kept and shows off again. */
    @Test
    public void recommendSwitchOffIsKept() {
        BaseSettingActivity settings = openSettings().get();
        settings.findViewById(R.id.privacy_setting).performClick();
        Intent privacy = shadowOf(settings).getNextStartedActivity();
        ((SwitchButton) open(privacy).findViewById(R.id.switch_recommend)).performClick();
        assertFalse(LocalSettings.getInstance().getSwitchRecommend());
        assertFalse(((SwitchButton) open(privacy).findViewById(R.id.switch_recommend)).isChecked());
    }

    /** From the app's start: the mine tab's settings row. */
    private static ActivityController<BaseSettingActivity> openSettings() {
        MainActivity main = open(startApp());
        ((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTabByTag("tab_mine");
        main.findViewById(R.id.settings_view).performClick();
        ActivityController<BaseSettingActivity> settings = Robolectric.buildActivity(BaseSettingActivity.class,
                shadowOf(main).getNextStartedActivity()).setup();
        idle();
        return settings;
    }

    /** The newest dialog's texts, once the background check has answered. */
    private static List<String> checkedDialogTexts() {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            texts.clear();
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                collect(dialog.getWindow().getDecorView(), texts);
            }
            if (!texts.isEmpty() && !texts.contains(dialog.getContext().getString(R.string.checking_update))) {
                break;
            }
            idle();
        }
        return texts;
    }

    private static void collect(View v, List<String> texts) {
        if (v instanceof TextView) {
            texts.add(((TextView) v).getText().toString());
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), texts);
            }
        }
    }
}
