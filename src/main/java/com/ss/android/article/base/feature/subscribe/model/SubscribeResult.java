/*
 * Message object describing what changed in subscription data, built only through static factories
 * because the constructor is private. Each factory sets mType to one UPDATE_TYPE_ constant and
 * fills just the fields that type uses, so a receiver should switch on mType before reading mData,
 * mArg or mError. No factory sets mScene, which is left for callers to assign.
 */
package com.ss.android.article.base.feature.subscribe.model;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class SubscribeResult{
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Values for mType; each factory below uses exactly one of them.
     */
    public final static int UPDATE_TYPE_SUBSCRIBE_LIST = 1;
    public final static int UPDATE_TYPE_GROUP_LIST = 2;
    public final static int UPDATE_TYPE_ENTRY = 3;
    public final static int UPDATE_TYPE_ENTRY_LIST = 4;
    public final static int UPDATE_TYPE_SYNC_SUB_STATUS = 5;
    public int mType;
    /**
     * Holds a List<EntryItem> for UPDATE_TYPE_ENTRY_LIST or a single EntryItem for
     * UPDATE_TYPE_ENTRY, and is null otherwise.
     */
    public Object mData;
    /**
     * Category passed to ofSubscribe, widened from int; it is 0 for other types.
     */
    public long mArg;
    /**
     * Set only by ofSubscribeList, and 0 for results from the other factories.
     */
    public int mError;
    public String mScene;

    private SubscribeResult() {
    }

    public static SubscribeResult ofSyncSubStatus() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 39962, new Class[0], SubscribeResult.class)) {
            return (SubscribeResult) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 39962, new Class[0], SubscribeResult.class);
        }
        SubscribeResult res = new SubscribeResult();
        // Carries only the type; every other field keeps its default.
        res.mType = UPDATE_TYPE_SYNC_SUB_STATUS;
        return res;
    }

    public static SubscribeResult ofSubscribeList(int error) {
        if (PatchProxy.isSupport(new Object[]{new Integer(error)}, null, changeQuickRedirect, true, 39963, new Class[]{Integer.TYPE}, SubscribeResult.class)) {
            return (SubscribeResult) PatchProxy.accessDispatch(new Object[]{new Integer(error)}, null, changeQuickRedirect, true, 39963, new Class[]{Integer.TYPE}, SubscribeResult.class);
        }
        SubscribeResult res = new SubscribeResult();
        res.mType = UPDATE_TYPE_SUBSCRIBE_LIST;
        res.mError = error;
        return res;
    }

    public static SubscribeResult ofGroupList() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 39964, new Class[0], SubscribeResult.class)) {
            return (SubscribeResult) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 39964, new Class[0], SubscribeResult.class);
        }
        SubscribeResult res = new SubscribeResult();
        // As with ofSyncSubStatus, only the type is set.
        res.mType = UPDATE_TYPE_GROUP_LIST;
        return res;
    }

    public static SubscribeResult ofEntryList(List<EntryItem> entryList) {
        if (PatchProxy.isSupport(new Object[]{entryList}, null, changeQuickRedirect, true, 39965, new Class[]{List.class}, SubscribeResult.class)) {
            return (SubscribeResult) PatchProxy.accessDispatch(new Object[]{entryList}, null, changeQuickRedirect, true, 39965, new Class[]{List.class}, SubscribeResult.class);
        }
        SubscribeResult res = new SubscribeResult();
        res.mType = UPDATE_TYPE_ENTRY_LIST;
        // Stores the caller's list reference itself, so later changes to that list show through.
        res.mData = entryList;
        return res;
    }

    public static SubscribeResult ofSubscribe(EntryItem item, int category) {
        if (PatchProxy.isSupport(new Object[]{item, new Integer(category)}, null, changeQuickRedirect, true, 39966, new Class[]{EntryItem.class, Integer.TYPE}, SubscribeResult.class)) {
            return (SubscribeResult) PatchProxy.accessDispatch(new Object[]{item, new Integer(category)}, null, changeQuickRedirect, true, 39966, new Class[]{EntryItem.class, Integer.TYPE}, SubscribeResult.class);
        }
        SubscribeResult res = new SubscribeResult();
        res.mType = UPDATE_TYPE_ENTRY;
        res.mData = item;
        // Example: category 2 is stored as mArg 2L alongside the item in mData.
        res.mArg = category;
        return res;
    }
}
