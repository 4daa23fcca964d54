/*
 * Floating pendant widget that shows a round progress ring for a reading record and can switch to
 * a finished image. setProgress maps a raw count onto the ring, and the two switch methods toggle
 * which child is visible. Tapping the widget calls showTip, which builds coloured text based on
 * RecordManager's task-end state. showTip then asks CustomToastUtils to show it as a bubble just
 * above the widget's on-screen position for 2000 ms.
 */
package com.ss.android.common.pendant;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.UIUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.base.R;

public class FloatRecordView extends FrameLayout {
    /**
     * Patch hook checked at the start of each method in this view.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private ImageView imageEnd;
    private RoundProgressBar roundProgressBar;
    private Context context;
    /**
     * Both constructors run the same initView, so code-built and XML-inflated instances end up
     * with the same child tree.
     */
    public FloatRecordView(Context context) {
        super(context);
        initView(context);
    }



    public FloatRecordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * The layout is inflated and added as a child first. imageEnd is found through this view's own
     * findViewById, which only sees the layout after addView. The ring's maximum is 100, matching
     * the range that setProgress produces.
     */
    private void initView(Context context){
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 44834, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 44834, new Class[]{Context.class}, Void.TYPE);
            return;
        }
        this.context = context;
        View rootView = LayoutInflater.from(context).inflate(R.layout.layout_float_record, null);
        addView(rootView);
        imageEnd = findViewById(R.id.imageEnd);
        roundProgressBar = rootView.findViewById(R.id.rpb);
        roundProgressBar.setProgressStartColor(getResources().getColor(R.color.progress_start));
        roundProgressBar.setProgressEndColor(getResources().getColor(R.color.progress_end));
        roundProgressBar.setMaxProgress(100.0);
        // The listener covers the whole widget, so any tap shows the tip.
        setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {

                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 44839, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 44839, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                showTip();
            }
        });

    }

    /**
     * The input is divided by 300, then taken modulo 100, so the ring wraps every 30000 input
     * units.
     */
    public void setProgress(int proress){

        if (PatchProxy.isSupport(new Object[]{new Integer(proress)}, this, changeQuickRedirect, false, 44835, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(proress)}, this, changeQuickRedirect, false, 44835, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        // Dividing by 300d keeps the fraction. For example, 4500 gives 15.0, 450 gives 1.5, 30000
        // gives 0.0 and 31500 gives 5.0.
        roundProgressBar.setCurrentProgress((proress/300d)%100);
    }

    /**
     * Shows the end image and hides the ring. The null checks let this run even if a view id was
     * missing from the layout.
     */
    public void switchToEndStatus(){

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 44836, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 44836, new Class[0], Void.TYPE);
            return;
        }
        Logger.d("tag_pendant","switchToEndStatus");
        if(null != imageEnd){
            imageEnd.setVisibility(View.VISIBLE);
        }
        if(null != roundProgressBar){
            roundProgressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Inverse of switchToEndStatus: hides the end image and shows the ring again.
     */
    public void switchToRecordStatus(){

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 44837, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 44837, new Class[0], Void.TYPE);
            return;
        }
        Logger.d("tag_pendant", "switchToRecordStatus");
        if (null != imageEnd) {
            imageEnd.setVisibility(View.GONE);
        }
        if (null != roundProgressBar) {
            roundProgressBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Picks the message by RecordManager's task-end state, colours part of it, and positions the
     * bubble relative to this view.
     */
    private void showTip(){
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 44838, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 44838, new Class[0], Void.TYPE);
            return;
        }
        SpannableString spannableString ;
        if(RecordManager.getInstance().isTaskEnd()){
            spannableString = new SpannableString("3小时浏览任务已完成，\n做其他任务赚金币吧");
            // The span indices 17 to 20 are tied to this exact text and cover "赚金币", so editing
            // the string means recounting them.
            spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_toast_text)), 17, 20, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            spannableString = new SpannableString("每浏览30秒，\n可得5金币");
            // Indices 3 to 6 cover "30秒" and 10 to 11 cover "5". Both pairs must be recounted if
            // the text changes.
            spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_toast_text)), 3, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_toast_text)), 10, 11, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // getLocationOnScreen fills index 1 with the view's top in screen pixels. The bubble is
        // placed 70 dp in from the right edge and 26 dp above that top. At density 3 with the top
        // at 800 px, y = 800 − 78 = 722.
        int[] location = new int[2];
        getLocationOnScreen(location);
        float x = UIUtils.dip2Px(getContext(), 70);
        float y = UIUtils.dip2Px(getContext(), 26);
        // The casts truncate the pixel values.
        CustomToastUtils.showToastWithDuration(getContext(),spannableString, 2000, (int) x,  (int) (location[1] - y));


    }
}
