/*
 * Wraps one fetched news item, together with the card params, mode and source, as a widget
 * element. getView builds a fresh card view from these on each call. The getters read item fields
 * and fall back to an empty string or zero when the item is null. destroy removes an entry keyed
 * by the params' hash code from the ad manager.
 */
package com.bytedance.sdk.dp.proguard.singlecard;

import android.view.View;

import com.bytedance.sdk.dp.DPWidgetVideoSingleCardParams;
import com.bytedance.sdk.dp.IDPElement;
import com.bytedance.sdk.dp.proguard.ad.AdManager2;
import com.bytedance.sdk.dp.proguard.model.NewsItem;

public class SingleCardElement implements IDPElement {
    private int mode = 0;
    private DPWidgetVideoSingleCardParams params;
    private String source;
    private NewsItem item;

    public SingleCardElement(int mode, NewsItem item, DPWidgetVideoSingleCardParams params,
                             String source) {
        this.mode = mode;
        this.item = item;
        this.params = params;
        this.source = source;
    }

    @Override
    public View getView() {
        return SingleCardView.create(params, item, mode, source);
    }

    @Override
    public String getTitle() {
        if (item == null) {
            return "";
        }
        return item.getTitle();
    }

    @Override
    public String getUserName() {
        if (item != null && item.getAuthor() != null) {
            return item.getAuthor().getName();
        }
        return "";
    }

    @Override
    public int getCommentCount() {
        if (item == null) {
            return 0;
        }
        return item.getCommentCount();
    }

    @Override
    public long getPublishTime() {
        if (item == null) {
            return 0;
        }
        // The publish time is multiplied by 1000, so 1600000000 becomes 1600000000000, and the
        // long literal keeps the product in long arithmetic.
        return item.getPublishTime() * 1000L;
    }

    @Override
    public void destroy() {
        if (params != null) {
            // The key is params.hashCode(), so only an entry registered under the same hash is
            // removed.
            AdManager2.getInstance().remove(params.hashCode());
        }
    }
}
