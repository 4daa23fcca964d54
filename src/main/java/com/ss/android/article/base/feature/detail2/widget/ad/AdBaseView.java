/*
 * Common base for the ad cards on the detail page. Each constructor calls init, which sets the
 * themed background, inflates the subclass layout into this RelativeLayout and adds a thin
 * padding. Subclasses override init to find their child views after calling super.init, and
 * override refreshTheme to add to the background swap.
 */
package com.ss.android.article.base.feature.detail2.widget.ad;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.bytedance.common.utility.UIUtils;
import com.ss.android.article.base.app.AppData;
import com.ss.android.detail.R;
import com.ss.android.theme.ThemeR;

public abstract class AdBaseView extends RelativeLayout{
    protected int mAdStyle = 0;
    /**
     * mAdStyle is assigned before init, so the padding check sees it; the other constructors leave
     * it at 0.
     */
    public AdBaseView(Context context, int adStyle) {
        super(context);
        mAdStyle = adStyle;
        init();
    }
    
    public AdBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AdBaseView(Context context) {
        super(context);
        init();
    }

    public void init(){
        setBackgroundResource(ThemeR.getId(R.drawable.bg_detail_action,
                AppData.inst().isNightModeToggled()));
        // 0.5 dp is converted to pixels and truncated by the int cast, so 1.5 px becomes 1.
        int padding = (int)UIUtils.dip2Px(getContext(), 0.5f);
        inflate(getContext(), getLayoutRes(), this);
        // only the default style gets the thin inner padding
        if(mAdStyle == 0){
            this.setPadding(padding, padding, padding, padding);
        }
    }
    
    public abstract int getLayoutRes(); 
    
    public void refreshTheme(boolean isNightMode) {
        this.setBackgroundResource(ThemeR.getId(R.drawable.bg_detail_action, isNightMode));
    }
}
