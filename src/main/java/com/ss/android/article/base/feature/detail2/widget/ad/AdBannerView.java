/*
 * Banner ad card with an image, title, description and label, which callers fill through the
 * setters after construction. The base constructor calls init, which inflates the banner layout
 * and caches the four child views. refreshTheme then recolors them for day or night.
 */
package com.ss.android.article.base.feature.detail2.widget.ad;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.bytedance.common.utility.UIUtils;
import com.ss.android.article.common.NightModeAsyncImageView;
import com.ss.android.detail.R;
import com.ss.android.theme.ThemeR;

public class AdBannerView extends AdBaseView{
    private NightModeAsyncImageView mAdBannerImage;
    private TextView mAdBannerTitle;
    private TextView mAdBannerDesc;
    private TextView mAdBannerLabel;
    
    public AdBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdBannerView(Context context) {
        super(context);
    }
    
    /**
     * Called during the superclass constructor; these fields have no initializers, so the values
     * assigned here are not reset afterwards.
     */
    @Override
    public void init() {
        super.init();
        mAdBannerImage = (NightModeAsyncImageView) findViewById(R.id.ad_banner_image);
        mAdBannerTitle = (TextView) findViewById(R.id.ad_banner_title);
        mAdBannerDesc = (TextView) findViewById(R.id.ad_banner_desc);
        mAdBannerLabel = (TextView) this.findViewById(R.id.ad_banner_label);
    }
    
    /**
     * The aspect ratio is width divided by height in float, so 640 and 320 give 2.0; a zero height
     * gives an infinite ratio rather than an exception.
     */
    public void setImageUrl(String url, int width, int height){
        mAdBannerImage.setUrl(url);
        mAdBannerImage.setAspectRatio((float)width/height);
    }
    
    public void setTitleText(String text){
        mAdBannerTitle.setText(text);
    }
    
    public void setDescText(String text){
        mAdBannerDesc.setText(text);
    }
    
    public void setLabelText(String text){
        mAdBannerLabel.setText(text);
    }
    
    /**
     * The base background is set first, then the image frame and text colors use the id that
     * ThemeR picks for the mode; the label's color is left as it is.
     */
    @Override
    public void refreshTheme(boolean isNightMode) {
        super.refreshTheme(isNightMode);
        UIUtils.setViewBackgroundWithPadding(mAdBannerImage,
                ThemeR.getId(R.drawable.detail_ad_banner_bg, isNightMode));
        mAdBannerTitle.setTextColor(getResources().getColorStateList(
                ThemeR.getId(R.color.detail_ad_banner_title, isNightMode)));
        mAdBannerDesc.setTextColor(getResources().getColorStateList(
                ThemeR.getId(R.color.detail_ad_banner_desc, isNightMode)));
        mAdBannerImage.onNightModeChanged(isNightMode);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.new_ad_banner_layout;
    }
    
}
