package com.ss.android.mine;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.ListView;
import android.widget.TextView;

import com.ss.android.article.base.app.AppData;
import com.ss.android.article.calendar.ArticleApplication;
import com.ss.android.article.calendar.launch.LaunchRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/** Settings: a font size picked in the dialog is stored mapped and shown on its row. */
@RunWith(LaunchRunner.class)
@Config(application = ArticleApplication.class)
public class BaseSettingActivityTest {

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
}
