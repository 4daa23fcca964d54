/*
 * Binds a NewsItem to a feed row and opens the right page when the row is acted on.
 * onBindViewHolder fills the title, stick label, source and comment count, taking sizes and
 * colours from AppConfig. It also reports an exposure through the params listener and wires the
 * dislike button to the dislike listener. onBindPayload sends the item to the draw video player or
 * the news detail page and reports a click. It then marks the item read and stores its group id in
 * LikeCache, so later binds grey the title. The three setters supply the listener, params and
 * category, and each bind reads them at that moment, so they should be set before rows are bound.
 */
package com.bytedance.sdk.dp.proguard.news2;

import android.graphics.Color;
import android.view.View;

import com.bytedance.sdk.dp.DPWidgetNewsParams;
import com.bytedance.sdk.dp.R;
import com.bytedance.sdk.dp.act.DPDrawPlayActivity;
import com.bytedance.sdk.dp.act.DPNewsDetailActivity;
import com.bytedance.sdk.dp.core.bunewsdetail.NewsDetailBuilder;
import com.bytedance.sdk.dp.proguard.adapter2.CommonViewHolder;
import com.bytedance.sdk.dp.proguard.adapter2.ItemDelegate;
import com.bytedance.sdk.dp.proguard.config.AppContextHolder;
import com.bytedance.sdk.dp.proguard.model.NewsItem;
import com.bytedance.sdk.dp.proguard.settings.AppConfig;
import com.bytedance.sdk.dp.proguard.util.AppUtils;
import com.bytedance.sdk.dp.proguard.util.DPLog;
import com.bytedance.sdk.dp.proguard.util.LikeCache;
import com.bytedance.sdk.dp.proguard.util.ScreenUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

/**
 * @Description 资讯 item
 */
public class NewsItemBinder extends ItemDelegate {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Receives dislike taps with the button view and the bound position; while null, taps do
     * nothing.
     */
    private NewsFeedAdapter.OnItemClickListener2 dislikeListener;
    /**
     * Widget configuration, which may be null: then no callbacks are fired and the draw player
     * gets empty ad ids and scene.
     */
    private DPWidgetNewsParams params;
    /**
     * Forwarded into callback maps and the detail page, and used to pick enter_from through
     * NewsLogger.getEnterFrom.
     */
    private String categoryName;

    NewsItemBinder() {

    }

    @Override
    public void onBindViewHolder(final CommonViewHolder viewHolder, Object data, int position) {
        // When PatchProxy reports support for this method, the call goes to accessDispatch and the
        // binding below is skipped; every method in this file opens with the same check.
        if (PatchProxy.isSupport(new Object[]{viewHolder, data, new Integer(position)}, this, changeQuickRedirect, false, 25686, new Class[]{CommonViewHolder.class, Object.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{viewHolder, data, new Integer(position)}, this, changeQuickRedirect, false, 25686, new Class[]{CommonViewHolder.class, Object.class, Integer.TYPE}, Void.TYPE);
        } else if (viewHolder != null && (data instanceof NewsItem)) {
            NewsItem newsItem = (NewsItem) data;
            // Tags the row layout view with the item under that view's id, keyed on the holder.
            viewHolder.setTag(R.id.ttdp_news_item_view_layout, data);
            viewHolder.setText(R.id.ttdp_news_title, newsItem.getTitle());
            // Sizes and colours are read from AppConfig on every bind; Color.parseColor throws
            // IllegalArgumentException if a configured colour string is not a valid colour.
            viewHolder.setTextSize(R.id.ttdp_news_title, (float) AppConfig.getInstance().getNewsTitleSize());
            if (newsItem.isStick()) {
                viewHolder.setVisible(R.id.ttdp_news_stick, true).setTextColor(R.id.ttdp_news_stick, Color.parseColor(AppConfig.getInstance().getNewsStickColor()));
            } else {
                viewHolder.setVisible(R.id.ttdp_news_stick, false);
            }
            // The source text goes through AppUtils.ellipsize with a limit of 12 before it is
            // shown.
            viewHolder.setText(R.id.ttdp_news_source, AppUtils.ellipsize(newsItem.getSource(), 12));
            viewHolder.setTextSize(R.id.ttdp_news_source, (float) AppConfig.getInstance().getNewsSourceSize());
            viewHolder.setTextColor(R.id.ttdp_news_source, Color.parseColor(AppConfig.getInstance().getNewsSourceColor()));
            // Appending an empty string turns the count into text, so 0 shows as "0".
            viewHolder.setText(R.id.ttdp_news_comment_count, newsItem.getCommentCount() + "");
            viewHolder.setTextSize(R.id.ttdp_news_comment_count, (float) AppConfig.getInstance().getNewsCommentSize());
            viewHolder.setTextColor(R.id.ttdp_news_comment_count, Color.parseColor(AppConfig.getInstance().getNewsCommentColor()));
            viewHolder.setTextSize(R.id.ttdp_news_comment_text, (float) AppConfig.getInstance().getNewsCommentSize());
            viewHolder.setTextColor(R.id.ttdp_news_comment_text, Color.parseColor(AppConfig.getInstance().getNewsCommentColor()));
            // The title uses the fixed resource grey when the item is read or its group id is
            // already in LikeCache. onBindPayload fills that cache, so an item clicked earlier
            // stays grey even if this NewsItem's read flag is false.
            if (newsItem.isRead() || LikeCache.getInstance().hasLike(newsItem.getGroupId())) {
                viewHolder.setTextColor(R.id.ttdp_news_title, AppContextHolder.getAppContext().getResources().getColor(R.color.ttdp_news_source_text_color));
            } else {
                viewHolder.setTextColor(R.id.ttdp_news_title, Color.parseColor(AppConfig.getInstance().getNewsTitleColor()));
            }
            // Every bind with a listener sends onDPNewsOtherC with group_id, category_name and
            // enter_from. For example, with category "__all__" enter_from is click_headline.
            if (!(this.params == null || this.params.mListener == null)) {
                Map<String, Object> extraObject = new HashMap<>();
                extraObject.put("group_id", newsItem.getGroupId());
                extraObject.put("category_name", this.categoryName);
                extraObject.put("enter_from", NewsLogger.getEnterFrom(this.categoryName));
                this.params.mListener.onDPNewsOtherC(extraObject);
            }
            final View dislikeBtn = viewHolder.getView(R.id.ttdp_news_item_dislike);
            if (dislikeBtn != null) {
                // Passes 20dp, converted to pixels, to ScreenUtils.expandTouchAreaAll before the
                // click listener is attached.
                ScreenUtils.expandTouchAreaAll(dislikeBtn, ScreenUtils.dpToPx(20.0f));
                viewHolder.setOnClickListener(R.id.ttdp_news_item_dislike, new View.OnClickListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onClick(View v) {
                        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 25690, new Class[]{View.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 25690, new Class[]{View.class}, Void.TYPE);
                        } else if (NewsItemBinder.this.dislikeListener != null) {
                            // Passes the position captured when this row was bound, together with
                            // the button view.
                            NewsItemBinder.this.dislikeListener.onDislikeClick(dislikeBtn, position);
                        }
                    }
                });
            }
        }
    }

    /**
     * Handles a row action in this order: open the page, fire the click callback, then mark the
     * item read. The title is greyed at once, without waiting for a rebind, and the group id goes
     * into LikeCache so later binds keep the grey.
     */
    @Override
    public void onBindPayload(CommonViewHolder viewHolder, Object data, int position) {
        if (PatchProxy.isSupport(new Object[]{viewHolder, data, new Integer(position)}, this, changeQuickRedirect, false, 25687, new Class[]{CommonViewHolder.class, Object.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{viewHolder, data, new Integer(position)}, this, changeQuickRedirect, false, 25687, new Class[]{CommonViewHolder.class, Object.class, Integer.TYPE}, Void.TYPE);
        } else if (viewHolder != null && (data instanceof NewsItem)) {
            NewsItem newsItem = (NewsItem) data;
            // cell type 49 is a draw video item
            if (newsItem.getCellType() == 49) {
                openDrawVideo(newsItem);
            } else {
                openNewsDetail(newsItem);
            }
            // The click callback map carries the same three keys as the exposure callback in
            // onBindViewHolder.
            if (!(this.params == null || this.params.mListener == null)) {
                Map<String, Object> extraObject = new HashMap<>();
                extraObject.put("group_id", newsItem.getGroupId());
                extraObject.put("category_name", this.categoryName);
                extraObject.put("enter_from", NewsLogger.getEnterFrom(this.categoryName));
                this.params.mListener.onDPNewsItemClick(extraObject);
            }
            newsItem.setRead(true);
            viewHolder.setTextColor(R.id.ttdp_news_title, AppContextHolder.getAppContext().getResources().getColor(R.color.ttdp_news_source_text_color));
            LikeCache.getInstance().setLike(newsItem.getGroupId());
        }
    }

    @Override
    public Object getDataType() {
        return null;
    }

    @Override
    public boolean isForData(Object data, int position) {
        return false;
    }

    public void setDislikeListener(NewsFeedAdapter.OnItemClickListener2 dislikeListener2) {
        this.dislikeListener = dislikeListener2;
    }

    public void setParams(DPWidgetNewsParams params2) {
        this.params = params2;
    }

    public void setCategoryName(String categoryName2) {
        this.categoryName = categoryName2;
    }

    /**
     * Opens the draw video player for one item. Without params it passes empty ad ids and scene,
     * null listeners and a report top padding of 64.
     */
    private void openDrawVideo(NewsItem newsItem) {
        if (PatchProxy.isSupport(new Object[]{newsItem}, this, changeQuickRedirect, false, 25688, new Class[]{NewsItem.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{newsItem}, this, changeQuickRedirect, false, 25688, new Class[]{NewsItem.class}, Void.TYPE);
            return;
        }
        DPLog.d("NewsItemView", "click news draw video item, start draw video page");
        if (this.params == null) {
            DPDrawPlayActivity.startNewsDraw(newsItem, "", "", "", null, null, 64.0f);
            return;
        }
        // With params, the ad ids, scene, both listeners and the top padding all come from the
        // widget configuration.
        DPDrawPlayActivity.startNewsDraw(newsItem, this.params.mNewsDrawAdCodeId, this.params.mNewsDrawNativeAdCodeId, this.params.mScene, this.params.mListener, this.params.mAdListener, this.params.mReportTopPadding);
    }

    private void openNewsDetail(NewsItem newsItem) {
        if (PatchProxy.isSupport(new Object[]{newsItem}, this, changeQuickRedirect, false, 25689, new Class[]{NewsItem.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{newsItem}, this, changeQuickRedirect, false, 25689, new Class[]{NewsItem.class}, Void.TYPE);
            return;
        }
        DPLog.d("NewsItemView", "click news item, start news detail page");
        // Builds the detail request with setFromRelated(false, 0L), the current category, the item
        // and params, which may be null.
        DPNewsDetailActivity.start(NewsDetailBuilder.create().setFromRelated(false, 0L).setCategory(this.categoryName).setNewsItem(newsItem).setParams(this.params));
    }
}
