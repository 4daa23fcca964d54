package com.ss.android.article.common.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bytedance.common.utility.UIUtils;
import com.ss.android.article.base.R;
import com.ss.android.article.common.model.U11NewBottomInfoData;

/**
 * Bottom info line of a feed cell: brand, location, read count and time, one text each, in that
 * order. A text whose value is empty is hidden.
 */
public class U11NewBottomInfoLayout extends LinearLayout {

    private TextView mBrandText;
    private TextView mLocationText;
    private TextView mReadNumText;
    private TextView mTimeText;

    public U11NewBottomInfoLayout(Context context) {
        this(context, null);
    }

    public U11NewBottomInfoLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        mBrandText = addText(context);
        mLocationText = addText(context);
        mReadNumText = addText(context);
        mTimeText = addText(context);
        checkAndRefreshTheme();
    }

    private TextView addText(Context context) {
        TextView text = new TextView(context);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        text.setSingleLine(true);
        text.setPadding(0, 0, (int) UIUtils.dip2Px(context, 6f), 0);
        text.setVisibility(GONE);
        addView(text, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        return text;
    }

    public void bindData(U11NewBottomInfoData data) {
        setText(mBrandText, data == null ? null : data.mBrandInfo);
        setText(mLocationText, data == null ? null : data.mLocationInfo);
        setText(mReadNumText, data == null ? null : data.mReadNum);
        setText(mTimeText, data == null ? null : data.mTime);
    }

    private static void setText(TextView view, String text) {
        view.setText(text);
        view.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
    }

    /**
     * Reloads the text colour, so a day / night switch shows on the next call.
     */
    public void checkAndRefreshTheme() {
        int color = getResources().getColor(R.color.ssxinzi3);
        mBrandText.setTextColor(color);
        mLocationText.setTextColor(color);
        mReadNumText.setTextColor(color);
        mTimeText.setTextColor(color);
    }
}
