/*
 * Collects a draw feed's items and page settings through chained setters, starting from obtain
 * because the constructor is private. Callers read the public fields directly, and hasItems tells
 * whether any item is set.
 */
package com.bytedance.sdk.dp.proguard.draw;

import com.bytedance.sdk.dp.proguard.model.NewsItem;

import java.util.LinkedList;
import java.util.List;

public class DrawItemBuilder {

    public List<NewsItem> items;
    public int pageType;
    public String scene;
    public String channel;
    public int flag;
    public String pageKey;

    public static DrawItemBuilder obtain() {
        return new DrawItemBuilder();
    }

    private DrawItemBuilder() {
    }

    /**
     * A null item is ignored and the current list is kept. Otherwise the list is replaced by just
     * this item.
     */
    public DrawItemBuilder setItem(NewsItem item) {
        if (item == null) {
            return this;
        }
        if (items == null) {
            items = new LinkedList<>();
        }
        items.clear();
        items.add(item);
        return this;
    }

    /**
     * A null list is ignored. Otherwise the entries are copied into this builder's own list, so
     * later changes to the argument do not show here. An empty list clears the items and makes
     * hasItems false.
     */
    public DrawItemBuilder setItems(List<NewsItem> list) {
        if (list == null) {
            return this;
        }
        if (items == null) {
            items = new LinkedList<>();
        }
        items.clear();
        items.addAll(list);
        return this;
    }

    public DrawItemBuilder setPageType(int pageType) {
        this.pageType = pageType;
        return this;
    }

    public DrawItemBuilder setScene(String scene) {
        this.scene = scene;
        return this;
    }

    public DrawItemBuilder setChannel(String channel) {
        this.channel = channel;
        return this;
    }

    /**
     * False both before any items are set and after an empty list is set.
     */
    public boolean hasItems() {
        return items != null && !items.isEmpty();
    }

    public DrawItemBuilder setFlag(int flag) {
        this.flag = flag;
        return this;
    }

    public DrawItemBuilder setPageKey(String pageKey) {
        this.pageKey = pageKey;
        return this;
    }
}
