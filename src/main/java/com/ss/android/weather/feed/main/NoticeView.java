/*
 * Shows a list of weather alarm entries as a rotating strip of text labels, one child TextView per
 * usable alarm, and reports taps back through a listener. init reads the paddings, text size, text
 * color, the in and out animations and a 3000 ms flip interval once per construction. setData
 * drops all children, rebuilds them from the given list and keeps that list, which each label's
 * click handler later indexes into. startAnimation then begins flipping only when there is more
 * than one label to rotate.
 */
package com.ss.android.weather.feed.main;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.bytedance.common.utility.collection.CollectionUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.account.utils.DebouncingOnClickListener;
import com.ss.android.calendar.R;
import com.ss.android.weather.api.model.alarm.SelfWeatherAlarmModel.SelfWeatherAlarmContent;
import com.ss.android.weather.view.WeatherViewHelper;

import java.util.List;

public class NoticeView extends ViewFlipper {
    /**
     * PatchProxy consults this field at the top of each method below; when it reports a redirect
     * for that method's id, the redirected call runs and the method's own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private int mDrawablePadding;
    private Context mContext;
    private int mHorizontalPadding;
    private OnNoticeClickListener mOnNoticeClickListener;
    /**
     * Stored as passed to setData, not copied; click handlers index into it with each label's tag,
     * so it has to stay in step with the labels built from it.
     */
    private List<SelfWeatherAlarmContent> mSelfWeatherAlarmContents;
    private int mTextColor;
    private int mTextSize;
    private int mVerticalPadding;

    /**
     * The int is the alarm's index in the list given to setData, not the label's child position in
     * the flipper.
     */
    public interface OnNoticeClickListener {
        void onNoticeClick(int i, SelfWeatherAlarmContent selfWeatherAlarmContent);
    }

    public NoticeView(Context context) {
        super(context);
        init(context);
    }

    public NoticeView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init(context);
    }

    private void init(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 57629, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 57629, new Class[]{Context.class}, Void.TYPE);
            return;
        }
        this.mContext = context;
        // Interval in milliseconds; it only takes effect once startAnimation calls startFlipping.
        setFlipInterval(3000);
        // These sizes are already in pixels, which is why the text size is later applied with the
        // pixel unit.
        this.mDrawablePadding = this.mContext.getResources().getDimensionPixelSize(R.dimen.rain_drawable_padding);
        this.mHorizontalPadding = this.mContext.getResources().getDimensionPixelSize(R.dimen.rain_text_horizontal_padding);
        this.mVerticalPadding = this.mContext.getResources().getDimensionPixelSize(R.dimen.rain_text_vertical_padding);
        this.mTextSize = this.mContext.getResources().getDimensionPixelSize(R.dimen.rain_entrance_text_size);
        this.mTextColor = getContext().getResources().getColor(R.color.white);
        setInAnimation(AnimationUtils.loadAnimation(this.mContext, R.anim.notice_in));
        setOutAnimation(AnimationUtils.loadAnimation(this.mContext, R.anim.notice_out));
    }

    public void setData(List<SelfWeatherAlarmContent> list) {
        if (PatchProxy.isSupport(new Object[]{list}, this, changeQuickRedirect, false, 57630, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{list}, this, changeQuickRedirect, false, 57630, new Class[]{List.class}, Void.TYPE);
            return;
        }
        this.mSelfWeatherAlarmContents = list;
        // Old labels are dropped before the empty check, so a null or empty list leaves the
        // flipper with no children.
        removeAllViews();
        if (!CollectionUtils.isEmpty(this.mSelfWeatherAlarmContents)) {
            int size = this.mSelfWeatherAlarmContents.size();
            for (int i = 0; i < size; i++) {
                SelfWeatherAlarmContent selfWeatherAlarmContent = this.mSelfWeatherAlarmContents.get(i);
                if (selfWeatherAlarmContent != null) {
                    TextView textView = new TextView(this.mContext);
                    int alarmBgDrawable = WeatherViewHelper.getAlarmBgDrawable(selfWeatherAlarmContent);
                    int alarmIconDrawable = WeatherViewHelper.getAlarmIconDrawable(selfWeatherAlarmContent);
                    String str = selfWeatherAlarmContent.type;
                    // An alarm gets no label when the helper returns 0 for either drawable or its
                    // type text is empty. Skipped entries leave gaps in the tags: for the list [A,
                    // null, C], two labels are built, tagged 0 and 2.
                    if (!(alarmBgDrawable == 0 || alarmIconDrawable == 0 || TextUtils.isEmpty(str))) {
                        textView.setText(str);
                        // Unit 0 is TypedValue.COMPLEX_UNIT_PX and gravity 16 is
                        // Gravity.CENTER_VERTICAL.
                        textView.setTextSize(0, (float) this.mTextSize);
                        textView.setTextColor(this.mTextColor);
                        textView.setGravity(16);
                        textView.setBackgroundResource(alarmBgDrawable);
                        textView.setCompoundDrawablePadding(this.mDrawablePadding);
                        textView.setCompoundDrawablesWithIntrinsicBounds(this.mContext.getResources().getDrawable(alarmIconDrawable), null, null, null);
                        textView.setPadding(this.mHorizontalPadding, this.mVerticalPadding, this.mHorizontalPadding, this.mVerticalPadding);
                        textView.setOnClickListener(new DebouncingOnClickListener() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void doClick(View view) {
                                if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 57632, new Class[]{View.class}, Void.TYPE)) {
                                    PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 57632, new Class[]{View.class}, Void.TYPE);
                                    return;
                                }
                                // The tag holds the alarm's index in the list, so the lookup finds
                                // the right entry even after skipped entries. The listener is read
                                // at click time, so setting it after setData still works.
                                int intValue = ((Integer) view.getTag()).intValue();
                                SelfWeatherAlarmContent selfWeatherAlarmContent = NoticeView.this.mSelfWeatherAlarmContents.get(intValue);
                                if (NoticeView.this.mOnNoticeClickListener != null && selfWeatherAlarmContent != null) {
                                    NoticeView.this.mOnNoticeClickListener.onNoticeClick(intValue, selfWeatherAlarmContent);
                                }
                            }
                        });
                        textView.setTag(Integer.valueOf(i));
                        // Both -2 values are WRAP_CONTENT, so each label sizes itself to its text,
                        // icon and padding.
                        addView(textView, -2, -2);
                    }
                }
            }
        }
    }

    public void setOnNoticeClickListener(OnNoticeClickListener onNoticeClickListener) {
        this.mOnNoticeClickListener = onNoticeClickListener;
    }

    public void startAnimation() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 57631, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 57631, new Class[0], Void.TYPE);
        } else if (!CollectionUtils.isEmpty(this.mSelfWeatherAlarmContents) && getChildCount() > 1) {
            startFlipping();
        }
    }
}
