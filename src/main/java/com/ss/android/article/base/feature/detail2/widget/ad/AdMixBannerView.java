/*
 * Mixed banner ad card made of an image plus a description and a label. bindAd copies the text
 * from a DetailMixBannerAd model, while the image comes separately through setImageUrl. init runs
 * from the base constructor and caches the three views, and refreshTheme restyles the card for the
 * current mode.
 */
package com.ss.android.article.base.feature.detail2.widget.ad;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.widget.TextView;

import com.bytedance.common.utility.UIUtils;
import com.ss.android.article.base.feature.detail.model.DetailMixBannerAd;
import com.ss.android.article.common.NightModeAsyncImageView;
import com.ss.android.detail.R;
import com.ss.android.theme.ThemeR;

public class AdMixBannerView extends AdBaseView{

    private NightModeAsyncImageView mAdMixBannerImage;
    private TextView mAdMixBannerDesc;
    private TextView mAdMixBannerLabel;
    
    public AdMixBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdMixBannerView(Context context) {
        super(context);
    }
    
    @Override
    public void init() {
        super.init();
        mAdMixBannerImage = (NightModeAsyncImageView) findViewById(R.id.ad_mix_banner_image);
        mAdMixBannerDesc = (TextView) findViewById(R.id.ad_mix_banner_desc);
        mAdMixBannerLabel = (TextView) findViewById(R.id.ad_mix_banner_label);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.new_ad_mix_banner_layout;
    }
    
    /**
     * A null model leaves the current text unchanged; the model's mTitle goes into the description
     * view.
     */
    public void bindAd(DetailMixBannerAd mixBannerAd) {
        if (mixBannerAd == null) {
            return;
        }
        mAdMixBannerDesc.setText(mixBannerAd.mTitle);
        mAdMixBannerLabel.setText(mixBannerAd.mLabel);
    }
    
    /**
     * The ratio is width over height in float, so 600 and 200 give 3.0.
     */
    public void setImageUrl(String url, int width, int height){
        mAdMixBannerImage.setUrl(url);
        mAdMixBannerImage.setAspectRatio((float)width/height);
    }
    
    @Override
    public void refreshTheme(boolean isNightMode) {
        super.refreshTheme(isNightMode);
        Resources r = getContext().getResources();
        int bgId = ThemeR.getId(R.drawable.detail_ad_banner_bg, isNightMode);
        // This runs after super.refreshTheme, so this banner background replaces the
        // bg_detail_action one the base just set; the same id also frames the image.
        UIUtils.setViewBackgroundWithPadding(this, bgId);
        UIUtils.setViewBackgroundWithPadding(mAdMixBannerImage, bgId);
        mAdMixBannerDesc.setTextColor(getResources().getColorStateList(
                ThemeR.getId(R.color.detail_ad_banner_desc, isNightMode)));
        mAdMixBannerImage.onNightModeChanged(isNightMode);
        // The label color id does not go through ThemeR, so the same id is used in both modes.
        mAdMixBannerLabel.setTextColor(r.getColorStateList(R.color.ssxinzi12));
    }
}
