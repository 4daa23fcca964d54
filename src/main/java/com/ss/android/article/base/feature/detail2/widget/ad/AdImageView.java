/*
 * Image-only ad card with a text label. AdBaseView's constructor runs init, which inflates the
 * image layout and caches both views; setImageUrl and setText fill them afterwards.
 */
package com.ss.android.article.base.feature.detail2.widget.ad;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.bytedance.common.utility.UIUtils;
import com.ss.android.article.common.NightModeAsyncImageView;
import com.ss.android.detail.R;
import com.ss.android.theme.ThemeR;

public class AdImageView extends AdBaseView{
    private NightModeAsyncImageView mAdImage;
    private TextView mAdImageLabel;
    public AdImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdImageView(Context context) {
        super(context);
    }

    @Override
    public void init() {
        super.init();
        mAdImage = (NightModeAsyncImageView) findViewById(R.id.ad_image);
        mAdImageLabel = (TextView) findViewById(R.id.ad_image_label);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.new_ad_image_layout;
    }
    
    /**
     * The image box uses width divided by height in float, so 300 by 250 gives 1.2; a zero height
     * gives an infinite ratio, with no exception.
     */
    public void setImageUrl(String url, int width, int height){
        mAdImage.setUrl(url);
        mAdImage.setAspectRatio((float)width/height);
    }
    
    public void setText(String text){
        mAdImageLabel.setText(text);
    }
    
    /**
     * Only the image frame background and the image's own night state change here; the label's
     * color is not touched.
     */
    @Override
    public void refreshTheme(boolean isNightMode) {
        super.refreshTheme(isNightMode);
        UIUtils.setViewBackgroundWithPadding(mAdImage,
                ThemeR.getId(R.drawable.detail_ad_banner_bg, isNightMode));
        mAdImage.onNightModeChanged(isNightMode);
    }
}
