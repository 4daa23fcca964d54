/*
 * Limits how many activities of each Type stay open by keeping a static, per-Type list of weak
 * references in registration order. addActivity appends an activity not already listed, then calls
 * checkAndFinishActivity, which finishes and drops the oldest entries until the list fits the
 * Type's maxActivityNum. removeActivity drops a listed activity and deletes the Type's list once
 * it is empty. All methods share sMap, keyed by the Type's ordinal, and the weak references do not
 * keep listed activities from being garbage collected.
 */
package com.ss.android.article.base.feature.detail.presenter;

import android.app.Activity;
import android.support.v4.util.SparseArrayCompat;

import com.bytedance.common.utility.Logger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ActivityStackManager {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String TAG = "ActivityStackManager";

    /**
     * Each constant sets its cap through the constructor: at most 4 detail, 5 wenda and 3 concern
     * activities are kept before the oldest are finished.
     */
    public enum Type {
        DETAIL_ACTIVITY(4),
        WENDA_ACTIVITY(5),
        CONCERN_ACTIVITY(3);

        public static ChangeQuickRedirect changeQuickRedirect;
        int maxActivityNum;

        Type(int num) {
            this.maxActivityNum = num;
        }

        public int getMaxActivityNum() {
            return maxActivityNum;
        }

    }


    // 以 Type 的 ordinal 为键，保存该类型已打开页面的弱引用列表（按打开顺序）
    private static SparseArrayCompat<List<WeakReference<Activity>>> sMap = new SparseArrayCompat<>();

    public static void addActivity(Type type, Activity activity) {
        if (PatchProxy.isSupport(new Object[]{type, activity}, null, changeQuickRedirect, true, 34963, new Class[]{Type.class, Activity.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{type, activity}, null, changeQuickRedirect, true, 34963, new Class[]{Type.class, Activity.class}, void.class);
            return;
        }

        if (type == null || activity == null) {
            return;
        }

        Logger.d(TAG, "addActivity, activity.hashCode() = " + activity.hashCode());

        int index = type.ordinal();
        List<WeakReference<Activity>> activityRefList = sMap.get(index);
        if (activityRefList == null) {
            activityRefList = new ArrayList<>();
            sMap.put(index, activityRefList);
        }

        // Membership is by identity, so registering the same instance twice neither duplicates it
        // nor moves it to the end; it keeps its original age for trimming.
        boolean exist = containsActivity(activityRefList, activity);
        if (!exist) {
            activityRefList.add(new WeakReference<>(activity));
        }

        // Trimming runs after every add, and a newly appended activity is never the one finished.
        // For example, with DETAIL_ACTIVITY (max 4) and four listed, adding a fifth gives size 5,
        // so the first-added one is finished.
        checkAndFinishActivity(type);

        Logger.d(TAG, "afetr checkAndFinishActivity, activity List for type " + type + " is as follows: ");
        printActivityList(type);
    }

    public static void removeActivity(Type type, Activity activity) {
        if (PatchProxy.isSupport(new Object[]{type, activity}, null, changeQuickRedirect, true, 34964, new Class[]{Type.class, Activity.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{type, activity}, null, changeQuickRedirect, true, 34964, new Class[]{Type.class, Activity.class}, void.class);
            return;
        }

        if (type == null || activity == null) {
            return;
        }

        int index = type.ordinal();
        List<WeakReference<Activity>> activityRefList = sMap.get(index);
        if (activityRefList == null || activityRefList.size() == 0) {
            return;
        }

        Logger.d(TAG, "removeActivity, activity.hashCode() = " + activity.hashCode());

        Iterator<WeakReference<Activity>> iterator = activityRefList.iterator();

        while (iterator.hasNext()) {
            WeakReference<Activity> activityRef = iterator.next();
            Activity iteratorActivity = activityRef.get();
            // This is an identity match; cleared references return null, never match the non-null
            // argument, and stay in the list.
            if (activity == iteratorActivity) {
                Logger.d(TAG, "removeActivity, activityRefList contains Activity " + activity);
                iterator.remove();
                // Only the first match is removed; the identity check in addActivity keeps an
                // instance from appearing twice.
                break;
            }
        }

        // Dropping the empty list lets the next addActivity for this Type start a fresh one.
        if (activityRefList.size() == 0) {
            sMap.remove(index);
        }

        printActivityList(type);
    }

    /**
     * Returns true when some reference still points to this exact instance; a null list or
     * activity gives false.
     */
    private static boolean containsActivity(List<WeakReference<Activity>> activityRefList, Activity activity) {
        if (PatchProxy.isSupport(new Object[]{activityRefList, activity}, null, changeQuickRedirect, true, 34965, new Class[]{List.class, Activity.class}, boolean.class)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{activityRefList, activity}, null, changeQuickRedirect, true, 34965, new Class[]{List.class, Activity.class}, boolean.class);
        }

        if (activityRefList == null || activity == null) {
            return false;
        }

        boolean result = false;

        Logger.d(TAG, "containsActivity, activity.hashCode() = " + activity.hashCode());

        for (WeakReference<Activity> activityRef : activityRefList) {
            if (activity == activityRef.get()) {
                Logger.d(TAG, "containsActivity, activityRefList contains Activity " + activity);
                result = true;
                break;
            }
        }

        return result;
    }

    /**
     * A list at or under maxActivityNum, or no list at all, is left unchanged.
     */
    public static void checkAndFinishActivity(Type type) {
        if (PatchProxy.isSupport(new Object[]{type}, null, changeQuickRedirect, true, 34966, new Class[]{Type.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{type}, null, changeQuickRedirect, true, 34966, new Class[]{Type.class}, void.class);
            return;
        }

        if (type == null) {
            return;
        }

        int index = type.ordinal();
        List<WeakReference<Activity>> activityRefList = sMap.get(index);

        int maxNum = type.getMaxActivityNum();

        Logger.d(TAG, "checkAndFinishActivity, activityRefList.size() = " + (activityRefList == null ? 0 : activityRefList.size()));
        if (activityRefList == null || activityRefList.size() <= maxNum) {
            return;
        }

        // 超出上限时，从最早打开的页面开始关闭
        int toFinishNum = activityRefList.size() - maxNum;
        // Removes size minus maxActivityNum entries from the front, oldest first. Collected
        // entries still count toward the size and are removed without a finish call. For example,
        // with max 3 and five entries where the first is cleared, the cleared one is dropped and
        // only the second is finished.
        Iterator<WeakReference<Activity>> iterator = activityRefList.iterator();

        int count = 0;
        while (iterator.hasNext() && count < toFinishNum) {
            WeakReference<Activity> reference = iterator.next();
            Activity activity = reference.get();

            if (activity != null) {
                activity.finish();
            }
            iterator.remove();
            count++;
        }
    }

    /**
     * Debug-only dump of a Type's list; it returns at once unless Logger.debug() is true.
     */
    private static void printActivityList(Type type) {
        if (PatchProxy.isSupport(new Object[]{type}, null, changeQuickRedirect, true, 34967, new Class[]{Type.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{type}, null, changeQuickRedirect, true, 34967, new Class[]{Type.class}, void.class);
            return;
        }

        if (!Logger.debug()) {
            return;
        }

        if (type == null) {
            return;
        }

        int index = type.ordinal();
        List<WeakReference<Activity>> activityRefList = sMap.get(index);

        if (activityRefList == null) {
            return;
        }

        Iterator<WeakReference<Activity>> iterator = activityRefList.iterator();

        // i counts every entry, cleared ones included, so the logged numbers are list positions
        // and gaps mark cleared references.
        int i = 0;
        while (iterator.hasNext()) {
            i++;
            WeakReference<Activity> activityWeakReference = iterator.next();
            Activity iteratorActivity = activityWeakReference.get();

            if (iteratorActivity != null) {
                Logger.d(TAG, "i = " + i + ", activity.hashCode() = " + iteratorActivity.hashCode());
            }
        }
    }
}
