/*
 * Keeps a process-wide list of activities in the order they were created, fed by lifecycle
 * callbacks that init registers, and answers which activity is on top or just below a given one.
 * Only those callbacks add to or remove from the list, so init has to run first; until then the
 * list stays empty and the lookups return null or an empty array. Activities that implement
 * NoViewActivity are never tracked. Entries are appended on creation and dropped on destruction,
 * so the last element is the newest live activity, not necessarily the resumed one.
 */
package com.bytedance.article.baseapp.app.slideback;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.LinkedList;

public final class ActivityStack
{
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Ordered with the oldest-created activity first and the newest last; each activity stays
     * referenced here until its onActivityDestroyed callback removes it.
     */
    private static LinkedList<Activity> sActivityStack = new LinkedList<Activity>();

    /**
     * 无论Activity是否在其他进程,只有当前进程的Activity是有效的
     * @param application: 当前进程的Application
     */
    public static void init(Application application){
        if (PatchProxy.isSupport(new Object[]{application}, null, changeQuickRedirect, true, 647, new Class[]{Application.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{application}, null, changeQuickRedirect, true, 647, new Class[]{Application.class}, void.class);
            return;
        }
        // Only the create and destroy callbacks change the list; the others are empty, so bringing
        // an existing activity back to the front does not move it in the order.
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                if (PatchProxy.isSupport(new Object[]{activity, savedInstanceState}, this, changeQuickRedirect, false, 651, new Class[]{Activity.class, Bundle.class}, void.class)) {
                    PatchProxy.accessDispatch(new Object[]{activity, savedInstanceState}, this, changeQuickRedirect, false, 651, new Class[]{Activity.class, Bundle.class}, void.class);
                    return;
                }
                //only ours
                if(!(activity instanceof NoViewActivity)) {
                    // Removing before adding keeps each activity in the list at most once and
                    // moves a re-reported instance to the end.
                    sActivityStack.remove(activity);
                    sActivityStack.add(activity);
                }
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                if (PatchProxy.isSupport(new Object[]{activity}, this, changeQuickRedirect, false, 652, new Class[]{Activity.class}, void.class)) {
                    PatchProxy.accessDispatch(new Object[]{activity}, this, changeQuickRedirect, false, 652, new Class[]{Activity.class}, void.class);
                    return;
                }
                //only ours
                if(!(activity instanceof NoViewActivity)) {
                    sActivityStack.remove(activity);
                }
            }
        });
    }

    /**
     * Marker interface: activities that implement it are ignored by both callbacks and so never
     * appear in the stack.
     */
    public interface NoViewActivity{}

    /**
     * 当前Activity的前一个Activity
     * @param cur : 当前Activity
     * @return 前一个Activity,没有时候返回null
     */
    public static Activity getPreviousActivity(final Activity cur){
        if (PatchProxy.isSupport(new Object[]{cur}, null, changeQuickRedirect, true, 648, new Class[]{Activity.class}, Activity.class)) {
            return ((Activity) PatchProxy.accessDispatch(new Object[]{cur}, null, changeQuickRedirect, true, 648, new Class[]{Activity.class}, Activity.class));
        }
        // Walks from the newest entry downward, skipping entries until cur is found; after that it
        // returns the first entry that is non-null and not finishing. Example: with stack [A, B,
        // C], cur C and B finishing, the result is A. If cur is not in the list, or nothing below
        // it qualifies, the result stays null.
        Activity result = null;
        boolean exit = false;
        LinkedList<Activity> stack = sActivityStack;
        int size = stack.size();
        for(int i = size-1; i >= 0; --i){
            if(!exit) {
                if (stack.get(i) == cur) {
                    exit = true;
                }
            }else{
                Activity activity = stack.get(i);
                if(activity != null && !activity.isFinishing()){
                    result = activity;
                    break;
                }
            }
        }
        return result;
    }

    /**
     * 获取Top Activity
     * @return Top Activity,可能为null
     */
    public static Activity getTopActivity(){
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 649, new Class[0], Activity.class)) {
            return ((Activity) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 649, new Class[0], Activity.class));
        }
        // Returns the newest tracked activity even if it is finishing, since, unlike
        // getPreviousActivity, no isFinishing filter is applied.
        return sActivityStack.isEmpty() ? null : sActivityStack.getLast();
    }
    /**
     * Copies the list into a new array in stack order, index 0 being the oldest, so the caller can
     * iterate it while the list itself keeps changing.
     */
    public static synchronized Activity[] getActivityStack() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 650, new Class[0], Activity[].class)) {
            return (Activity[]) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 650, new Class[0], Activity[].class);
        }
        Activity[] activities = new Activity[sActivityStack.size()];
        return sActivityStack.toArray(activities);
    }

}
