/*
 * Makes a right swipe on a SwipeOverlayFrameLayout act like pressing back in the given activity.
 * The view-id overload looks the view up with findViewById and hands it to the view overload. That
 * overload installs the listener only when the view is that layout type; any other view, including
 * a null lookup result, is left untouched.
 */
package com.ss.android.topic.utils;

import android.app.Activity;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.common.ui.view.SwipeOverlayFrameLayout;

public class SwipeOverlayHelper {

    public static ChangeQuickRedirect changeQuickRedirect;

    public static void setSwipeListener(final Activity activity, int viewId) {
        if (PatchProxy.isSupport(new Object[]{activity, new Integer(viewId)}, null, changeQuickRedirect, true, 53810, new Class[]{Activity.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{activity, new Integer(viewId)}, null, changeQuickRedirect, true, 53810, new Class[]{Activity.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        setSwipeListener(activity, activity.findViewById(viewId));
    }

    public static void setSwipeListener(final Activity activity, View view) {
        if (PatchProxy.isSupport(new Object[]{activity, view}, null, changeQuickRedirect, true, 53811, new Class[]{Activity.class, View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{activity, view}, null, changeQuickRedirect, true, 53811, new Class[]{Activity.class, View.class}, Void.TYPE);
        } else if (view instanceof SwipeOverlayFrameLayout) {
            ((SwipeOverlayFrameLayout) view).setOnSwipeListener(new SwipeOverlayFrameLayout.OnSwipeListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                // Left swipes return false, leaving them unhandled by this listener.
                @Override
                public boolean onSwipeLeft() {
                    return false;
                }

                @Override
                public boolean onSwipeRight() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 53812, new Class[0], Boolean.TYPE)) {
                        return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 53812, new Class[0], Boolean.TYPE)).booleanValue();
                    }

                    // Goes through the activity's normal back handling, so any onBackPressed
                    // override still applies; returning true reports the swipe as handled.
                    activity.onBackPressed();
                    return true;
                }
            });
        }
    }
}
