package com.ss.android.emoji.helper;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.ss.android.emoji.utils.EmojiUtils;
import com.ss.android.emoji.view.EmojiBoard;
import com.ss.android.emoji.view.EmojiCenterImageSpan;
import com.ss.android.emoji.view.EmojiEditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Taps on the emoji board write emoji into the bound edit text and delete them whole. */
@RunWith(RobolectricTestRunner.class)
public class EmojiHelperTest {
    private Activity activity;
    private EmojiEditText editText;
    private GridView page;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        editText = new EmojiEditText(activity);
        EmojiBoard board = new EmojiBoard(activity);
        root.addView(editText);
        root.addView(board, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 600));
        activity.setContentView(root);
        EmojiHelper.create(activity).bindEditText(editText).bindEmojiBoard(board);
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1200);
        page = (GridView) ((ViewPager) board.getChildAt(0)).getChildAt(0);
    }

    private void tapCell(int position) {
        page.getAdapter().getView(position, null, page).performClick();
    }

    @Test
    public void tappedEmojiShowsAsImageAndDeleteKeyRemovesItWhole() {
        editText.setText("hi");
        editText.setSelection(2);
        tapCell(0);
        tapCell(5);

        String text = editText.getText().toString();
        assertEquals("hi[微笑][点赞]", text);
        assertEquals(2, editText.getText().getSpans(0, text.length(), EmojiCenterImageSpan.class).length);
        assertEquals(2, EmojiUtils.getEmojiCount(activity, text));

        tapCell(20); // the delete key ends every page
        assertEquals("hi[微笑]", editText.getText().toString());
        tapCell(20);
        tapCell(20);
        assertEquals("h", editText.getText().toString());
    }

    @Test
    public void blankCellsOfTheLastPageDoNothing() {
        tapCell(15);
        assertEquals("", editText.getText().toString());
    }
}
