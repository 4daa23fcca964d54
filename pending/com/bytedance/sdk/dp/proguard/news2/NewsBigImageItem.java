/*
 * Binds news rows that have no video and whose cover mode is 1 with cover style 0. Each such row
 * shows one large rounded image after the parent binder's own binding has run.
 */
package com.bytedance.sdk.dp.proguard.news2;

import com.bytedance.sdk.dp.R;
import com.bytedance.sdk.dp.core.view.DPRoundImageView;
import com.bytedance.sdk.dp.proguard.adapter2.CommonViewHolder;
import com.bytedance.sdk.dp.proguard.config.AppContextHolder;
import com.bytedance.sdk.dp.proguard.model.ImageInfo2;
import com.bytedance.sdk.dp.proguard.model.NewsItem;
import com.bytedance.sdk.dp.proguard.settings.AppConfig2;
import com.bytedance.sdk.dp.proguard.util.ScreenUtils2;

public class NewsBigImageItem extends NewsItemBinder {

    private DPRoundImageView bigImageView;

    NewsBigImageItem() {
    }

    @Override
    public Object getDataType() {
        return R.layout.ttdp_item_news_big_image;
    }

    @Override
    public boolean isForData(Object data, int position) {
        NewsItem d = null;
        if (data instanceof NewsItem) {
            d = (NewsItem) data;
        }
        if (d == null) {
            return false;
        }
        if (d.hasVideo()) {
            return false;
        }
        return d.getCoverMode() == 1 && d.getCoverStyle() == 0;
    }

    @Override
    public void onBindViewHolder(CommonViewHolder holder, Object data, int position) {
        super.onBindViewHolder(holder, data, position);
        if (holder == null || !(data instanceof NewsItem)) {
            return;
        }
        NewsItem newsItem = (NewsItem) data;
        // Only the first cover image is used, and a null or empty cover list passes a null URL to
        // loadImage.
        String imageUrl = newsItem.getCoverImages() != null && !newsItem.getCoverImages().isEmpty()
                ? ((ImageInfo2) newsItem.getCoverImages().get(0)).getUrl()
                : null;

        bigImageView = (DPRoundImageView) holder.getView(R.id.ttdp_news_big_image);
        // Corner radius is read from the app-wide config on every bind.
        bigImageView.setCornerRadius(AppConfig2.getInstance().getNewsImageCornerRadius());
        // The decode size is half the screen width by half the dimension height: a 1080 px screen
        // and a 360 px dimension request 540 by 180.
        holder.loadImage(R.id.ttdp_news_big_image,
                imageUrl,
                ScreenUtils2.getScreenWidth(AppContextHolder.getAppContext()) / 2,
                AppContextHolder.getAppContext().getResources().getDimensionPixelSize(R.dimen.ttdp_news_big_image_height) / 2);

    }

}
