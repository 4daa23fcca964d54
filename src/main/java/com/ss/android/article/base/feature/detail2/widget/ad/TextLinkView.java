/*
 * Single-line text link ad: a horizontal LinearLayout holding a title view. It does not extend
 * AdBaseView, so it inflates and themes itself. Callers set the title text and a click listener,
 * and call refreshTheme when the day or night mode changes.
 */
package com.ss.android.article.base.feature.detail2.widget.ad;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bytedance.common.utility.UIUtils;
import com.ss.android.article.base.app.AppData;
import com.ss.android.detail.R;
import com.ss.android.theme.ThemeR;

public class TextLinkView extends LinearLayout{
    private TextView mAdTextLinkTitle;
    public TextLinkView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TextLinkView(Context context) {
        super(context);
        init();
    }
    
    /**
     * Private and called from both constructors; the title view must be found here before any
     * setter runs, since every setter dereferences it.
     */
    private void init(){
        //inflate view
        inflate(getContext(), R.layout.new_ad_textlink_layout, this);
        
        //setup view
        mAdTextLinkTitle = (TextView) findViewById(R.id.ad_textlink_title);
        int padding = (int)UIUtils.dip2Px(getContext(), 5);
        setPadding(padding, padding, padding, padding);
        setBackgroundResource(ThemeR.getId(R.drawable.bg_detail_action,
                AppData.inst().isNightModeToggled()));
        setGravity(Gravity.CENTER_VERTICAL);
        setOrientation(HORIZONTAL);
    }
    
    public void setTitleText(String text){
        mAdTextLinkTitle.setText(text);
    }
    
    /**
     * Only the title text reacts to clicks, not the padding around it or the rest of the row.
     */
    public void setTitleOnClickListener(View.OnClickListener ocl){
        mAdTextLinkTitle.setOnClickListener(ocl);
    }
    
    public void refreshTheme(boolean isNightMode){
        this.setBackgroundResource(ThemeR.getId(R.drawable.bg_detail_action, isNightMode));
        mAdTextLinkTitle.setTextColor(getResources().getColorStateList(
               ThemeR.getId(R.color.detail_ad_textlink_title, isNightMode)));
    }
}
