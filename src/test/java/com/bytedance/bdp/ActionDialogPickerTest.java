package com.bytedance.bdp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bytedance.bdp.serviceapi.defaults.ui.listener.BdpNormalPickerCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The picker shows as BottomDialogBase lays out its action dialog: confirm hands on the pick, cancel tells the cancel listener. */
@RunWith(RobolectricTestRunner.class)
public class ActionDialogPickerTest {
    private final List<String> mEvents = new ArrayList<>();

    private final BdpNormalPickerCallback<String> mCallback = new BdpNormalPickerCallback<String>() {
        public void onItemPicked(int index, String item) { mEvents.add("picked " + index + " " + item); }
        public void onCancel() { mEvents.add("cancel"); }
        public void onDismiss() { mEvents.add("dismiss"); }
    };

    private static TextView button(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = button(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private Dialog showPicker(Activity activity) {
        new ShowNormalPickerTask(null, activity, Arrays.asList("北京", "上海", "广州"), mCallback, 1).run();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void confirmPicksAndCancelTellsTheCancelListener() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        Dialog dialog = showPicker(activity);
        button(dialog.getWindow().getDecorView(), "确定").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());

        dialog = showPicker(activity);
        button(dialog.getWindow().getDecorView(), "取消").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertEquals("[picked 1 上海, dismiss, cancel, dismiss]", mEvents.toString());
    }
}
