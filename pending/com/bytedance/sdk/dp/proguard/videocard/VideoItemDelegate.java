/*
 * Lays out and binds the video items of the card list. getLayout inflates the item view and sizes
 * it in pixels from calcWidth and calcHeight for the current variant. bind fills in the cover
 * image and title from a NewsItem. The static helpers derive both sides from the screen width for
 * the current orientation, and AdItemDelegate calls calcHeight for its ad cards. setRecyclerView
 * and setVariant must be called before getLayout for the parent and the size to take effect.
 */
package com.bytedance.sdk.dp.proguard.videocard;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.dp.R;
import com.bytedance.sdk.dp.proguard.adapter2.CommonViewHolder;
import com.bytedance.sdk.dp.proguard.adapter2.ItemDelegate;
import com.bytedance.sdk.dp.proguard.config.AppContextHolder;
import com.bytedance.sdk.dp.proguard.model.ImageInfo2;
import com.bytedance.sdk.dp.proguard.model.NewsItem;
import com.bytedance.sdk.dp.proguard.util.AppUtils;
import com.bytedance.sdk.dp.proguard.util.ScreenUtils2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class VideoItemDelegate extends ItemDelegate {

    public static ChangeQuickRedirect changeQuickRedirect;
    private RecyclerView recyclerView;
    private int variant;

    VideoItemDelegate() {
    }

    @Override
    public Object getLayout() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 22334, new Class[0], Object.class)) {
            return (Object) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 22334, new Class[0], Object.class);
        }
        // With a null recyclerView the view gets no layout params, and the sizing below is
        // skipped.
        View parent = LayoutInflater.from(AppContextHolder.getAppContext()).inflate(R.layout.ttdp_video_card_item, recyclerView, false);
        ViewGroup.LayoutParams layoutParams = parent.getLayoutParams();
        if (layoutParams != null) {
            // Sizes stay in pixels here, whereas the ad delegate converts from dp.
            layoutParams.width = calcWidth(variant);
            layoutParams.height = calcHeight(variant);
            parent.setLayoutParams(layoutParams);
        }
        return parent;
    }

    @Override
    public boolean isMatch(Object item, int position) {
        return item instanceof NewsItem;
    }

    @Override
    public void bind(CommonViewHolder holder, Object item, int position) {
        if (PatchProxy.isSupport(new Object[]{holder, item, new Integer(position)}, this, changeQuickRedirect, false, 22335, new Class[]{CommonViewHolder.class, Object.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{holder, item, new Integer(position)}, this, changeQuickRedirect, false, 22335, new Class[]{CommonViewHolder.class, Object.class, Integer.TYPE}, Void.TYPE);
            return;
        }

        if (holder == null || !(item instanceof NewsItem)) {
            return;
        }
        NewsItem newsItem = (NewsItem) item;
        // The first image's URL is the cover; a null or empty image list gives a null URL.
        String coverUrl = (newsItem.getImageList() != null && !newsItem.getImageList().isEmpty()) ? ((ImageInfo2) newsItem.getImageList().get(0)).getUrl() : null;
        // The cover is requested at half the card size, so a 711 by 964 px card asks for 355 by
        // 482.
        holder.loadImage(R.id.ttdp_video_card_item_iv, coverUrl, calcWidth(variant) / 2, calcHeight(variant) / 2);
        // The title goes through AppUtils.ellipsize with a limit of 24.
        holder.setText2(R.id.ttdp_video_card_item_tv, AppUtils.ellipsize(newsItem.getTitle(), 24));
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    public void setVariant(int variant) {
        this.variant = variant;
    }

    /**
     * Divides the screen width for the current orientation by a fixed ratio and truncates the
     * result. On a 1080 px width, the default ratio gives 711 px and variant 2 gives 417 px. Any
     * variant other than 2 uses the default ratio.
     */
    public static int calcWidth(int variant) {
        if (PatchProxy.isSupport(new Object[]{new Integer(variant)}, null, changeQuickRedirect, true, 22336, new Class[]{Integer.TYPE}, Integer.TYPE)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{new Integer(variant)}, null, changeQuickRedirect, true, 22336, new Class[]{Integer.TYPE}, Integer.TYPE);
        }
        // Variant 2 shows more, narrower cards per screen width
        float widthRatio;
        if (variant == 2) {
            widthRatio = 2.586207f;
        } else {
            widthRatio = 1.5182186f;
        }
        int width = (int) (ScreenUtils2.getWidthForOrientation(AppContextHolder.getAppContext()) / widthRatio);
        return width;
    }

    /**
     * Scales calcWidth by a fixed ratio and truncates, so the height follows the width: 711 px
     * wide gives 964 px, and 417 gives 565.
     */
    public static int calcHeight(int variant) {
        if (PatchProxy.isSupport(new Object[]{new Integer(variant)}, null, changeQuickRedirect, true, 22337, new Class[]{Integer.TYPE}, Integer.TYPE)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{new Integer(variant)}, null, changeQuickRedirect, true, 22337, new Class[]{Integer.TYPE}, Integer.TYPE);
        } else {
            return (int) (calcWidth(variant) * 1.3562753f);
        }
    }
}
