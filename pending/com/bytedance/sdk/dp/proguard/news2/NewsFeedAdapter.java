/*
 * Multi-type adapter for the news feed that registers one delegate per row kind. It passes the
 * dislike listener, widget params and slot id to each delegate, plus an ad request to the ad
 * delegate. It also offers updates that flip the checked or expanded flag on news items by group
 * id.
 */
package com.bytedance.sdk.dp.proguard.news2;

import android.content.Context;
import android.view.View;

import com.bytedance.sdk.dp.DPWidgetNewsParams;
import com.bytedance.sdk.dp.proguard.ad.AdRequestBuilder;
import com.bytedance.sdk.dp.proguard.adapter.BaseMultiTypeAdapter;
import com.bytedance.sdk.dp.proguard.adapter2.ItemDelegate;
import com.bytedance.sdk.dp.proguard.model.NewsItem;

import java.util.ArrayList;
import java.util.List;

public class NewsFeedAdapter extends BaseMultiTypeAdapter {

    private NewsAdItem adItem;
    private NewsLargeItem largeItem;
    private NewsGroupItem groupItem;
    private NewsBigImageItem bigImageItem;
    private NewsSmallItem smallItem;
    private NewsVideoItem videoItem;
    private NewsTextItem textItem;
    private NewsDislikeItem dislikeItem;

    /**
     * A delegate is configured only if getItemTypes has already filled its field by the time
     * super(context) returns. Because these fields have no initializers, values assigned during
     * the superclass constructor are not reset afterwards.
     */
    public NewsFeedAdapter(Context context, DislikeListener l, AdRequestBuilder adRequest, DPWidgetNewsParams params, String slotId) {
        super(context);
        if (adItem != null) {
            adItem.setSlotId(slotId);
            adItem.setParams(params);
            adItem.setClickListener(l);
            // The ad request goes last, since setAdRequest builds its default from the slot id and
            // params set just above.
            adItem.setAdRequest(adRequest);
        }
        if (groupItem != null) {
            groupItem.setClickListener(l);
            groupItem.setParams(params);
            groupItem.setSlotId(slotId);
        }
        if (bigImageItem != null) {
            bigImageItem.setClickListener(l);
            bigImageItem.setParams(params);
            bigImageItem.setSlotId(slotId);
        }
        if (smallItem != null) {
            smallItem.setClickListener(l);
            smallItem.setParams(params);
            smallItem.setSlotId(slotId);
        }
        if (videoItem != null) {
            videoItem.setClickListener(l);
            videoItem.setParams(params);
            videoItem.setSlotId(slotId);
        }
        if (textItem != null) {
            textItem.setClickListener(l);
            textItem.setParams(params);
            textItem.setSlotId(slotId);
        }
        if (largeItem != null) {
            largeItem.setClickListener(l);
            largeItem.setParams(params);
            largeItem.setSlotId(slotId);
        }
        if (dislikeItem != null) {
            dislikeItem.setClickListener(l);
            dislikeItem.setParams(params);
            dislikeItem.setSlotId(slotId);
        }
    }

    @Override
    public List<ItemDelegate> getItemTypes() {
        // Each call creates fresh delegates and replaces the fields, so constructor configuration
        // applies only to the instances from the latest call.
        List<ItemDelegate> itemTypes = new ArrayList<>();
        adItem = new NewsAdItem();
        largeItem = new NewsLargeItem();
        groupItem = new NewsGroupItem();
        bigImageItem = new NewsBigImageItem();
        smallItem = new NewsSmallItem();
        videoItem = new NewsVideoItem();
        textItem = new NewsTextItem();
        dislikeItem = new NewsDislikeItem();
        itemTypes.add(adItem);
        itemTypes.add(largeItem);
        itemTypes.add(groupItem);
        itemTypes.add(bigImageItem);
        itemTypes.add(smallItem);
        itemTypes.add(videoItem);
        itemTypes.add(textItem);
        itemTypes.add(dislikeItem);
        return itemTypes;
    }

    public void setItemChecked(long itemId, boolean checked) {
        // Ids of zero or below are ignored. Every NewsItem with a matching group id is updated, so
        // duplicates all change, and the adapter is not notified here.
        if (itemId <= 0) {
            return;
        }

        List data = getItems();
        if (data == null) {
            return;
        }

        for (Object o : data) {
            if (o instanceof NewsItem) {
                NewsItem item = (NewsItem) o;
                if (item.getGroupId() == itemId) {
                    item.setChecked(checked);
                }
            }
        }
    }

    public void setItemExpanded(long itemId, boolean expanded) {
        // Uses the same matching as setItemChecked, applied to the expanded flag.
        if (itemId <= 0) {
            return;
        }

        List data = getItems();
        if (data == null) {
            return;
        }

        for (Object o : data) {
            if (o instanceof NewsItem) {
                NewsItem item = (NewsItem) o;
                if (item.getGroupId() == itemId) {
                    item.setExpanded(expanded);
                }
            }
        }
    }

    /**
     * The view argument may be null, as the ad row passes none.
     */
    public interface DislikeListener {
        void onDislike(View view, int position);
    }

}
