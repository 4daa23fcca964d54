package com.ss.android.video.problem;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * One row of the playback diagnosis: the check's title, its help text, and on the right a
 * spinner while it runs (status 2) or the result icon once shown (status 1 with the arrow);
 * status 3 waits with neither.
 */
public class ImageProblemItemView extends LinearLayout {
    private final TextView mTitle;
    private final TextView mHelpText;
    private final ProgressBar mLoading;
    private final ImageView mArrow;

    public ImageProblemItemView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        setPadding(padding, padding, padding, padding);

        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        mTitle = new TextView(context);
        mTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        mHelpText = new TextView(context);
        mHelpText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        mHelpText.setVisibility(GONE);
        texts.addView(mTitle);
        texts.addView(mHelpText);
        addView(texts, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

        mLoading = new ProgressBar(context);
        mLoading.setVisibility(GONE);
        addView(mLoading, new LayoutParams(padding * 2, padding * 2));
        mArrow = new ImageView(context);
        addView(mArrow, new LayoutParams(padding * 2, padding * 2));
    }

    public void setText(CharSequence title) {
        mTitle.setText(title);
    }

    public void setHelpText(CharSequence helpText) {
        mHelpText.setText(helpText);
        mHelpText.setVisibility(helpText == null || helpText.length() == 0 ? GONE : VISIBLE);
    }

    /** 1 done, 2 checking (spinner shown), 3 waiting. */
    public void setStatus(int status) {
        mLoading.setVisibility(status == 2 ? VISIBLE : GONE);
    }

    public void setArrowImg(int resId) {
        mArrow.setImageResource(resId);
    }

    public void displayArrow() {
        mArrow.setVisibility(View.VISIBLE);
    }

    public void hideArrow() {
        mArrow.setVisibility(View.GONE);
    }
}
