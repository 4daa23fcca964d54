/*
 * Shows an app-style ad card: AdBaseView inflates the layout given by getLayoutRes, then init here
 * looks up the app icon.
 */
package com.ss.android.article.base.feature.detail2.widget.ad;

import android.content.Context;
import android.util.AttributeSet;

import com.ss.android.article.common.NightModeAsyncImageView;
import com.ss.android.detail.R;

public class AdAppView extends AdBaseView{

    private NightModeAsyncImageView mAppIcon;
    
    public AdAppView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdAppView(Context context) {
        super(context);
    }
    
    /**
     * Runs inside the AdBaseView constructor, after super.init has inflated the layout; mAppIcon
     * has no field initializer, so the value set here is kept once construction finishes.
     */
    @Override
    public void init() {
        super.init();
        mAppIcon = (NightModeAsyncImageView) findViewById(R.id.appicon);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.new_ad_app_layout;
    }

    @Override
    public void refreshTheme(boolean isNightMode) {
        super.refreshTheme(isNightMode);
        mAppIcon.onNightModeChanged(isNightMode);
    }
    
}
