package com.ss.android.mine.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.ListView;

import com.ss.android.mine.R;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingDialogTest {
    private List<Integer> okSelection;
    private List<Integer> cancelSelection;

    private final SettingDialog.SettingDialogCallback callback = new SettingDialog.SettingDialogCallback() {
        @Override
        public void onOkClick(List<Integer> selectItems) {
            okSelection = selectItems;
        }

        @Override
        public void onCancelClick(List<Integer> selectItems) {
            cancelSelection = selectItems;
        }
    };

    private ListView show(SettingDialog dialog) {
        dialog.show();
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = (ListView) dialog.findViewById(R.id.lv_list);
        assertEquals(3, list.getChildCount());
        return list;
    }

    @Test
    public void singleChoiceKeepsOnlyTheLastTappedRowAndReportsItOnOk() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SettingDialog dialog = new SettingDialog(activity, "字体大小", new String[]{"小", "中", "大"},
                callback, SettingDialog.SINGLE_DISPLAY_MODE, 0);
        ListView list = show(dialog);

        list.getChildAt(2).performClick();
        list.getChildAt(1).performClick();
        dialog.findViewById(R.id.tv_ok).performClick();

        assertEquals(Arrays.asList(1), okSelection);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void singleChoiceKeepsTheTappedRowOverThePresetWhenTheWindowRegainsFocus() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SettingDialog dialog = new SettingDialog(activity, "字体大小", new String[]{"小", "中", "大"},
                callback, SettingDialog.SINGLE_DISPLAY_MODE, 0);
        ListView list = show(dialog);

        list.getChildAt(2).performClick();
        dialog.onWindowFocusChanged(true);
        shadowOf(Looper.getMainLooper()).idleFor(200, TimeUnit.MILLISECONDS);
        dialog.findViewById(R.id.tv_ok).performClick();

        assertEquals(Arrays.asList(2), okSelection);
    }

    @Test
    public void multiChoiceTogglesRowsAndCancelStillReportsTheSelection() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SettingDialog dialog = new SettingDialog(activity, "频道", new String[]{"a", "b", "c"},
                callback, SettingDialog.MUTIL_DISPLAY_MODE);
        ListView list = show(dialog);

        list.getChildAt(0).performClick();
        list.getChildAt(2).performClick();
        list.getChildAt(1).performClick();
        list.getChildAt(1).performClick();
        dialog.findViewById(R.id.tv_cancel).performClick();

        assertEquals(Arrays.asList(0, 2), cancelSelection);
        assertEquals(null, okSelection);
    }
}
