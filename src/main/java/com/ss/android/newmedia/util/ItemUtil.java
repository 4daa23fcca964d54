/*
 * Merges freshly loaded item lists with lists already held. getCleanList removes duplicates by
 * item key: it indexes one list in hash maps, then walks the other list and keeps only entries
 * whose key has not been seen. It then either refills the caller's old list or returns the new
 * unique items. getItemRef swaps each incoming item for the instance already stored under its key
 * in a caller-owned WeakValueMap, and adds new ones to that map. Each method body first lets
 * PatchProxy run a patch registered in changeQuickRedirect in its place.
 */
package com.ss.android.newmedia.util;

import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.collection.WeakValueMap;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.account.model.ItemContext;
import com.ss.android.model.SpipeItem;
import com.ss.android.newmedia.app.IDedupItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class ItemUtil {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Uses non-reverse mode with clearSkipItem set, so skipDedup items in list are never dropped.
     * Example: list [A,B,C] and newList [B,D] leave list as [A,C], and newList is returned.
     */
    public static <T extends IDedupItem> List<T> getCleanList(List<T> list, List<T> newList) {
        if (PatchProxy.isSupport(new Object[]{list, newList}, null, changeQuickRedirect, true, 50561, new Class[]{List.class, List.class}, List.class)) {
            return (List<T>) PatchProxy.accessDispatch(new Object[]{list, newList}, null, changeQuickRedirect, true, 50561, new Class[]{List.class, List.class}, List.class);
        }
        return getCleanList(list, newList, false, true);
    }

    // Without reverse, list is cleaned of items already in newList and newList is returned;
    // with reverse, the items of newList not already in list are returned.
    public static <T extends IDedupItem> List<T> getCleanList(List<T> list, List<T> newList, boolean reverse, boolean clearSkipItem) {
        if (PatchProxy.isSupport(new Object[]{list, newList, Byte.valueOf(reverse ? (byte) 1 : (byte) 0), Byte.valueOf(clearSkipItem ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 50562, new Class[]{List.class, List.class, Boolean.TYPE, Boolean.TYPE}, List.class)) {
            return (List<T>) PatchProxy.accessDispatch(new Object[]{list, newList, Byte.valueOf(reverse ? (byte) 1 : (byte) 0), Byte.valueOf(clearSkipItem ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 50562, new Class[]{List.class, List.class, Boolean.TYPE, Boolean.TYPE}, List.class);
        }
        List<T> items = new ArrayList();
        // With nothing new, the result is a fresh empty list and list is left untouched, even in
        // non-reverse mode.
        if (newList == null || newList.isEmpty()) {
            return items;
        }
        // With no old items there is nothing to clash with, so newList itself, not a copy, is
        // returned in either mode.
        if (list == null || list.isEmpty()) {
            return newList;
        }
        HashMap<String, T> map = new HashMap();
        HashMap<String, T> videoMap = new HashMap();
        // The first list only seeds the key maps and the second is the one filtered, so reverse
        // flips which side is trimmed.
        List<T> firstList;
        if (!reverse) {
            firstList = newList;
        } else {
            firstList = list;
        }
        List<T> secondList;
        if (!reverse) {
            secondList = list;
        } else {
            secondList = newList;
        }
        Iterator<T> it = firstList.iterator();
        while (it.hasNext()) {
            T item = it.next();
            String key = item.getItemKey();
            // skipDedup items are indexed in their own map, and only when clearSkipItem is false;
            // items with empty keys are never indexed here.
            if (item.skipDedup()) {
                if (!(clearSkipItem || StringUtils.isEmpty(key) || videoMap.containsKey(key))) {
                    videoMap.put(key, item);
                }
            } else if (!(StringUtils.isEmpty(key) || map.containsKey(key))) {
                map.put(key, item);
            }
        }
        it = secondList.iterator();
        while (it.hasNext()) {
            T item = it.next();
            String key = item.getItemKey();
            // With clearSkipItem, or with an empty key, a skipDedup item is always kept; otherwise
            // it is kept only if no skipDedup item with that key came before it.
            if (item.skipDedup()) {
                if (clearSkipItem || StringUtils.isEmpty(key)) {
                    items.add(item);
                } else if (!videoMap.containsKey(key)) {
                    videoMap.put(key, item);
                    items.add(item);
                }
            } else if (!map.containsKey(key)) {
                // Recording the key as the item is kept also drops later duplicates within the
                // second list. Example in reverse: list [A,B] and newList [B,C,C] give [C].
                map.put(key, item);
                items.add(item);
            }
        }
        if (reverse) {
            return items;
        }
        // Non-reverse mode rewrites the caller's list in place, so that list must be mutable; kept
        // items stay in their original order.
        list.clear();
        list.addAll(items);
        return newList;
    }

    /**
     * The result has the same length and order as items. A key not yet in refMap stores and
     * returns the incoming item. A known key returns the stored instance, after updateItemFields
     * copies the incoming fields into it when updateItem is set.
     */
    public static <T extends SpipeItem> List<T> getItemRef(ItemContext<T> context, WeakValueMap<String, T> refMap, List<T> items, boolean updateItem) {
        if (PatchProxy.isSupport(new Object[]{context, refMap, items, Byte.valueOf(updateItem ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 50563, new Class[]{ItemContext.class, WeakValueMap.class, List.class, Boolean.TYPE}, List.class)) {
            return (List<T>) PatchProxy.accessDispatch(new Object[]{context, refMap, items, Byte.valueOf(updateItem ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 50563, new Class[]{ItemContext.class, WeakValueMap.class, List.class, Boolean.TYPE}, List.class);
        }
        List<T> resItems = new ArrayList();
        if (items == null || items.isEmpty()) {
            return resItems;
        }
        for (T newItem : items) {
            // Phony items bypass the map entirely: they are neither stored nor replaced.
            if (newItem.isPhony()) {
                resItems.add(newItem);
            } else {
                String key = newItem.getItemKey();
                T item = refMap.get(key);
                if (item == null) {
                    refMap.put(key, newItem);
                    resItems.add(newItem);
                } else {
                    if (updateItem) {
                        context.updateItemFields(item, newItem);
                    }
                    resItems.add(item);
                }
            }
        }
        return resItems;
    }

    /**
     * Passes updateItem as true, so stored items always take the newer field values.
     */
    public static <T extends SpipeItem> List<T> getItemRef(ItemContext<T> context, WeakValueMap<String, T> refMap, List<T> items) {
        if (PatchProxy.isSupport(new Object[]{context, refMap, items}, null, changeQuickRedirect, true, 50564, new Class[]{ItemContext.class, WeakValueMap.class, List.class}, List.class)) {
            return (List<T>) PatchProxy.accessDispatch(new Object[]{context, refMap, items}, null, changeQuickRedirect, true, 50564, new Class[]{ItemContext.class, WeakValueMap.class, List.class}, List.class);
        }
        return getItemRef(context, refMap, items, true);
    }
}
