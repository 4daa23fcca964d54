/*
 * Static helpers for feed cells. getItemRef merges newly loaded cells with caches of cells and
 * articles held in weak-valued maps, reusing cached objects for items already seen and copying
 * fresh data onto them. getCleanList drops cells whose keys already occur in another list. The
 * remaining methods read an article's author id or classify it as video or picture group.
 * getItemRef relies on updateItemRefFields, which forwards to CellRef.updateItemRefFields, and on
 * Article.updateItemFields. Every method except isPictureGroupArticle and isVideoFlag first offers
 * the call to PatchProxy.
 */
package com.ss.android.article.base.feature.app;

import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.collection.WeakValueMap;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.article.base.feature.model.CellRef;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class ArticleItemUtil {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Returns a new list in input order. Cells that are not spipe items pass through unchanged.
     * Spipe items of cell type 0 are replaced by their cached cell when one exists and is
     * refreshed from the new data. Spipe items of any other type are left out of the result. Both
     * maps are updated as a side effect.
     */
    public static List<CellRef> getItemRef(WeakValueMap<String, CellRef> cellRefMap, WeakValueMap<String, Article> articleMap, List<CellRef> cellRefs) {
        if(PatchProxy.isSupport(new Object[]{cellRefMap, articleMap, cellRefs}, (Object)null, changeQuickRedirect, true, 34315, new Class[]{WeakValueMap.class, WeakValueMap.class, List.class}, List.class)) {
            return (List)PatchProxy.accessDispatch(new Object[]{cellRefMap, articleMap, cellRefs}, (Object)null, changeQuickRedirect, true, 34315, new Class[]{WeakValueMap.class, WeakValueMap.class, List.class}, List.class);
        } else {
            ArrayList result = new ArrayList();
            // A null or empty input yields an empty list without touching either map.
            if(cellRefs != null && !cellRefs.isEmpty()) {
                Iterator iterator = cellRefs.iterator();

                while(iterator.hasNext()) {
                    CellRef cellRef = (CellRef)iterator.next();
                    if(!cellRef.isSpipeItem()) {
                        result.add(cellRef);
                    } else {
                        CellRef cachedRef = cellRefMap.get(cellRef.key);
                        // A cached cell under the same key but with another cell type is ignored,
                        // so the item is handled as if nothing were cached.
                        if(cachedRef != null && cachedRef.cellType != cellRef.cellType) {
                            cachedRef = null;
                        }

                        // cellRef.article is dereferenced here, so a type-0 spipe cell must carry
                        // an article.
                        if(cellRef.cellType == 0) {
                            String itemKey = cellRef.article.getItemKey();
                            if(cachedRef == null) {
                                Article cachedArticle = articleMap.get(itemKey);
                                CellRef newRef;
                                // Example: key K is not in cellRefMap, but articleMap holds
                                // article A1 for the item while the new cell carries A2. A1 gets
                                // A2's fields, and a new cell is built around A1 with the incoming
                                // category and behotTime. That cell is then cached and returned,
                                // so every cell for the item shares A1.
                                if(cachedArticle != null && cachedArticle != cellRef.article) {
                                    cachedArticle.updateItemFields(cellRef.article);
                                    newRef = new CellRef(cellRef.category, cellRef.behotTime, cachedArticle);
                                    updateItemRefFields(newRef, cellRef);
                                    cellRef = newRef;
                                } else {
                                    // No other article object is known for this item, so the
                                    // incoming one becomes the cached article; if it is the very
                                    // object already cached, the put just rewrites it.
                                    articleMap.put(itemKey, cellRef.article);
                                }

                                // The cell is cached under its key; when a new cell was built
                                // above, this uses the new cell's key.
                                cellRefMap.put(cellRef.key, cellRef);
                                result.add(cellRef);
                            } else {
                                // A cache hit keeps the old cell object but refreshes both its own
                                // fields and its article's fields from the incoming cell.
                                updateItemRefFields(cachedRef, cellRef);
                                cachedRef.article.updateItemFields(cellRef.article);
                                result.add(cachedRef);
                            }
                        }
                    }
                }

                return result;
            } else {
                return result;
            }
        }
    }

    /**
     * Returns 0 for a null article or when neither user is present. For an article where
     * isUgcOrHuoshan() is true and mUgcUser is set, the UGC user's user_id wins. Otherwise
     * mPgcUser's id is used, which also covers a UGC article whose mUgcUser is null.
     */
    public static long getArticleUserId(Article article) {
        if(PatchProxy.isSupport(new Object[]{article}, (Object)null, changeQuickRedirect, true, 34316, new Class[]{Article.class}, Long.TYPE)) {
            return ((Long)PatchProxy.accessDispatch(new Object[]{article}, (Object)null, changeQuickRedirect, true, 34316, new Class[]{Article.class}, Long.TYPE)).longValue();
        } else {
            if(article != null) {
                if(article.isUgcOrHuoshan() && article.mUgcUser != null) {
                    return article.mUgcUser.user_id;
                }

                if(article.mPgcUser != null) {
                    return article.mPgcUser.id;
                }
            }

            return 0L;
        }
    }

    /**
     * Forwards to the static CellRef.updateItemRefFields, adding only the patch hook; the target
     * is changed in place.
     */
    private static void updateItemRefFields(CellRef target, CellRef source) {
        if(PatchProxy.isSupport(new Object[]{target, source}, (Object)null, changeQuickRedirect, true, 34317, new Class[]{CellRef.class, CellRef.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{target, source}, (Object)null, changeQuickRedirect, true, 34317, new Class[]{CellRef.class, CellRef.class}, Void.TYPE);
        } else {
            CellRef.updateItemRefFields(target, source);
        }
    }

    /**
     * Same as calling the three-argument form with returnCleaned set to true.
     */
    public static List<CellRef> getCleanList(List<CellRef> list, List<CellRef> otherList) {
        return PatchProxy.isSupport(new Object[]{list, otherList}, (Object)null, changeQuickRedirect, true, 34318, new Class[]{List.class, List.class}, List.class)?(List)PatchProxy.accessDispatch(new Object[]{list, otherList}, (Object)null, changeQuickRedirect, true, 34318, new Class[]{List.class, List.class}, List.class):getCleanList(list, otherList, true);
    }

    /**
     * Removes from one list the cells whose key occurs in the other list, and also drops repeats
     * of a key within the list being filtered. Cells with an empty key are always kept. With
     * returnCleaned true, otherList is filtered against list and the survivors come back in a new
     * list. With false, list is filtered against otherList, list is replaced in place by the
     * survivors, and otherList is returned.
     */
    public static List<CellRef> getCleanList(List<CellRef> list, List<CellRef> otherList, boolean returnCleaned) {
        if(PatchProxy.isSupport(new Object[]{list, otherList, Byte.valueOf(returnCleaned?(byte)1:0)}, (Object)null, changeQuickRedirect, true, 34319, new Class[]{List.class, List.class, Boolean.TYPE}, List.class)) {
            return (List)PatchProxy.accessDispatch(new Object[]{list, otherList, Byte.valueOf(returnCleaned?(byte)1:0)}, (Object)null, changeQuickRedirect, true, 34319, new Class[]{List.class, List.class, Boolean.TYPE}, List.class);
        } else {
            ArrayList cleaned = new ArrayList();
            // An empty or null otherList returns a new empty list in both modes, and list is left
            // untouched even when returnCleaned is false.
            if(otherList != null && !otherList.isEmpty()) {
                // An empty or null list returns otherList itself, without removing repeated keys
                // inside it.
                if(list != null && !list.isEmpty()) {
                    HashMap keyMap = new HashMap();
                    Object filteredList;
                    Object keyedList;
                    // Example with list keys [a, b], otherList keys [b, c, c, empty] and
                    // returnCleaned true: keyMap starts as {a, b}. Filtering otherList skips b,
                    // adds c, skips the second c and keeps the keyless cell, so the result is [c,
                    // keyless].
                    if(!returnCleaned) {
                        keyedList = otherList;
                        filteredList = list;
                    } else {
                        keyedList = list;
                        filteredList = otherList;
                    }

                    // Collect the keys already present, then keep only unseen items from the other list
                    String key;
                    Iterator keyIterator = ((List)keyedList).iterator();

                    while(keyIterator.hasNext()) {
                        CellRef cellRef = (CellRef)keyIterator.next();
                        key = cellRef.key;
                        // Cells without a key cannot be matched and are not recorded.
                        if(StringUtils.isEmpty(key)) {
                            continue;
                        }
                        keyMap.put(key, cellRef);
                    }

                    Iterator filterIterator = ((List)filteredList).iterator();

                    while(filterIterator.hasNext()) {
                        CellRef cellRef = (CellRef)filterIterator.next();
                        int cellType = cellRef.cellType;
                        key = cellRef.key;
                        if(!StringUtils.isEmpty(key)) {
                            // Each kept key is recorded as well, so a later cell with the same key
                            // in this list is dropped too.
                            if(!keyMap.containsKey(key)) {
                                keyMap.put(key, cellRef);
                                cleaned.add(cellRef);
                            }
                        } else {
                            // Keyless cells are never filtered out.
                            cleaned.add(cellRef);
                        }
                    }

                    if(returnCleaned) {
                        return cleaned;
                    } else {
                        // The caller's list object is changed in place; it must therefore be
                        // mutable.
                        list.clear();
                        list.addAll(cleaned);
                        return otherList;
                    }
                } else {
                    return otherList;
                }
            } else {
                return cleaned;
            }
        }
    }

    public static boolean isVideoArticle(Article article) {
        // Evaluation stops at the first failed check, so isVideoInfoValid is called only on a
        // non-null article whose group flags pass isVideoFlag.
        return PatchProxy.isSupport(new Object[]{article}, (Object)null, changeQuickRedirect, true, 34320, new Class[]{Article.class}, Boolean.TYPE)?((Boolean)PatchProxy.accessDispatch(new Object[]{article}, (Object)null, changeQuickRedirect, true, 34320, new Class[]{Article.class}, Boolean.TYPE)).booleanValue():article != null && isVideoFlag(article.mGroupFlags) && article.isVideoInfoValid();
    }

    public static boolean isPictureGroupArticle(Article article) {
        boolean isPictureGroup = false;
        if(article != null) {
            int groupFlags = article.mGroupFlags;
            int articleType = article.mArticleType;
            // Both conditions must hold: the group flags must share a bit with the mask 131072,
            // and the article type must be 0 or 1; any other type returns false even with the flag
            // set.
            if((groupFlags & 131072) > 0 && (articleType == 1 || articleType == 0)) {
                isPictureGroup = true;
            }
        }

        return isPictureGroup;
    }

    public static boolean isVideoFlag(long flags) {
        // True only when every bit of 64 is set in flags; the int mGroupFlags passed by
        // isVideoArticle is widened to long first.
        return (flags & 64L) == 64L;
    }
}
