package com.ss.android.wenda.ui;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ss.android.article.base.feature.detail.model.WendaNextPage;
import com.ss.android.detail.R;
import com.ss.android.newmedia.util.AppUtil;

/**
 * The bar that slides in over an answer: "all answers" on the left (its click goes to the given
 * listener) and, when the question has a next answer, its text on the right, which opens the next
 * answer's schema.
 */
public class NextAnswerView extends LinearLayout {
    private final TextView mAllAnswerText;
    private final TextView mNextAnswerText;

    public NextAnswerView(Context context) {
        this(context, null);
    }

    public NextAnswerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int padding = (int) (15 * context.getResources().getDisplayMetrics().density);
        setPadding(padding, 0, padding, 0);
        mAllAnswerText = new TextView(context);
        mAllAnswerText.setTextSize(14);
        addView(mAllAnswerText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        mNextAnswerText = new TextView(context);
        mNextAnswerText.setTextSize(14);
        addView(mNextAnswerText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        onNightModeChanged();
    }

    public void bindData(final WendaNextPage nextPage, View.OnClickListener allAnswerListener) {
        if (nextPage == null) {
            return;
        }
        mAllAnswerText.setText(nextPage.all_answer_text);
        mAllAnswerText.setOnClickListener(allAnswerListener);
        boolean hasNext = nextPage.has_next && !TextUtils.isEmpty(nextPage.next_answer_schema);
        mNextAnswerText.setVisibility(hasNext ? VISIBLE : GONE);
        mNextAnswerText.setText(nextPage.next_answer_text);
        mNextAnswerText.setOnClickListener(!hasNext ? null : new OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtil.startAdsAppActivity(getContext(), nextPage.next_answer_schema);
            }
        });
    }

    /**
     * Colours follow the context's configuration, so they are read again after a theme change.
     */
    public void onNightModeChanged() {
        setBackgroundColor(ContextCompat.getColor(getContext(), R.color.ssxinmian4));
        mAllAnswerText.setTextColor(ContextCompat.getColor(getContext(), R.color.ssxinzi1));
        mNextAnswerText.setTextColor(ContextCompat.getColor(getContext(), R.color.ssxinzi3));
    }
}
