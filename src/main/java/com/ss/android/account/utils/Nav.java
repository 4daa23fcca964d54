/*
 * Navigation helpers: back finishes an activity, and Starter is a fluent builder that launches an
 * activity from an Activity, a support Fragment or a plain Context. A Starter holds its source in
 * one weak reference and collects a target class, an optional request code, int and boolean extras
 * and a slide flag. start then builds an explicit Intent and chooses startActivity or
 * startActivityForResult by which source is still alive. Because sources are weak, a Starter used
 * after its source is gone only logs a warning.
 */
package com.ss.android.account.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.bytedance.common.utility.Logger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.account.R;
import com.ss.android.common.util.ToolUtils;

import java.lang.ref.WeakReference;

public final class Nav {
    public static ChangeQuickRedirect changeQuickRedirect;

    private Nav() {

    }

    /**
     * Does nothing for a null or finishing activity. With backToMain and this activity as task
     * root, the app's launch intent is started after finish, so leaving the last screen reopens
     * the entry activity instead of ending the task. If that intent is null, or backToMain does
     * not apply, withAnimation plays the left/right slide instead.
     */
    public static void back(Activity activity, boolean withAnimation, boolean backToMain) {
        if (PatchProxy.isSupport(new Object[]{activity, new Byte(withAnimation ? (byte) 1 : (byte) 0), new Byte(backToMain ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 32648, new Class[]{Activity.class, boolean.class, boolean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{activity, new Byte(withAnimation ? (byte) 1 : (byte) 0), new Byte(backToMain ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 32648, new Class[]{Activity.class, boolean.class, boolean.class}, Void.TYPE);
            return;
        }
        if (activity != null && !activity.isFinishing()) {
            Intent intent = null;
            if (backToMain && activity.isTaskRoot()) {
                intent = ToolUtils.getLaunchIntentForPackage(activity, activity.getPackageName());
            }
            activity.finish();
            if (intent != null) {
                activity.startActivity(intent);
            } else if (withAnimation) {
                // Set right after finish so this closing uses it: the previous screen slides in
                // from the left while this one leaves to the right, the reverse of Starter's
                // slide.
                activity.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            }
        }
    }

    public static final class Starter {
        /**
         * The only animation type; mAnimType stays 0, meaning no transition, unless slide() is
         * called.
         */
        public static final int ANIM_SLIDE = 1;

        private static final String TAG = "Starter";

        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * Exactly one of these is set, by the constructor matching the from() overload used; the
         * other two stay null.
         */
        private WeakReference<Activity> mActivityRef;
        private WeakReference<Fragment> mFragmentRef;
        private WeakReference<Context> mContextRef;

        private Class<? extends Activity> mToClass;
        /**
         * 0 means a plain start; request() refuses 0, so once set it cannot go back to a plain
         * start.
         */
        private int mRequestCode;
        private int mAnimType;

        private Bundle mArgs = new Bundle();

        public static Starter from(Activity fromActivity) {
            if (PatchProxy.isSupport(new Object[]{fromActivity}, null, changeQuickRedirect, true, 32649, new Class[]{Activity.class}, Starter.class)) {
                return (Starter) PatchProxy.accessDispatch(new Object[]{fromActivity}, null, changeQuickRedirect, true, 32649, new Class[]{Activity.class}, Starter.class);
            }
            return new Starter(fromActivity);
        }

        public static Starter from(Fragment fromFragment) {
            if (PatchProxy.isSupport(new Object[]{fromFragment}, null, changeQuickRedirect, true, 32650, new Class[]{Fragment.class}, Starter.class)) {
                return (Starter) PatchProxy.accessDispatch(new Object[]{fromFragment}, null, changeQuickRedirect, true, 32650, new Class[]{Fragment.class}, Starter.class);
            }
            return new Starter(fromFragment);
        }

        public static Starter from(Context fromContext) {
            if (PatchProxy.isSupport(new Object[]{fromContext}, null, changeQuickRedirect, true, 32651, new Class[]{Context.class}, Starter.class)) {
                return (Starter) PatchProxy.accessDispatch(new Object[]{fromContext}, null, changeQuickRedirect, true, 32651, new Class[]{Context.class}, Starter.class);
            }
            return new Starter(fromContext);
        }

        private Starter(Activity fromActivity) {
            mActivityRef = new WeakReference<>(fromActivity);
        }

        private Starter(Context fromContext) {
            mContextRef = new WeakReference<>(fromContext);
        }

        private Starter(Fragment fromFragment) {
            mFragmentRef = new WeakReference<>(fromFragment);
        }

        /**
         * Required: start logs and returns without launching when no target class was set.
         */
        public Starter to(Class<? extends Activity> activityClass) {
            mToClass = activityClass;
            return this;
        }

        public Starter request(int requestCode) {
            if (PatchProxy.isSupport(new Object[]{new Integer(requestCode)}, this, changeQuickRedirect, false, 32652, new Class[]{int.class}, Starter.class)) {
                return (Starter) PatchProxy.accessDispatch(new Object[]{new Integer(requestCode)}, this, changeQuickRedirect, false, 32652, new Class[]{int.class}, Starter.class);
            }
            // 0 is the marker start uses for no result wanted, so it cannot be a real request
            // code.
            if (requestCode == 0) {
                throw new IllegalArgumentException("not support 0 as requestCode");
            }
            mRequestCode = requestCode;
            return this;
        }

        public Starter arg(String key, int value) {
            if (PatchProxy.isSupport(new Object[]{key, new Integer(value)}, this, changeQuickRedirect, false, 32653, new Class[]{String.class, int.class}, Starter.class)) {
                return (Starter) PatchProxy.accessDispatch(new Object[]{key, new Integer(value)}, this, changeQuickRedirect, false, 32653, new Class[]{String.class, int.class}, Starter.class);
            }
            // A repeated key overwrites the earlier value, as Bundle.putInt does; the boolean
            // overload behaves the same.
            mArgs.putInt(key, value);
            return this;
        }

        public Starter arg(String key, boolean value) {
            if (PatchProxy.isSupport(new Object[]{key, new Byte(value ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 32654, new Class[]{String.class, boolean.class}, Starter.class)) {
                return (Starter) PatchProxy.accessDispatch(new Object[]{key, new Byte(value ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 32654, new Class[]{String.class, boolean.class}, Starter.class);
            }
            mArgs.putBoolean(key, value);
            return this;
        }

        /**
         * Terminal call: it sets the slide animation and then launches, so it is used in place of
         * start(), not before it.
         */
        public void slide() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 32655, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 32655, new Class[0], Void.TYPE);
                return;
            }
            mAnimType = ANIM_SLIDE;
            start();
        }

        public void start() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 32656, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 32656, new Class[0], Void.TYPE);
                return;
            }
            // Null when the weak source has been collected or a fragment source is not attached to
            // an activity.
            Context context = getContext();
            if (context == null) {
                Logger.w(TAG, "Context is null, could not start");
                return;
            }

            boolean targetSet = false;
            Intent intent = new Intent();
            if (mToClass != null) {
                intent.setClass(context, mToClass);
                targetSet = true;
            }

            if (!targetSet) {
                Logger.w(TAG, "lack parameter, could not construct intent");
                return;
            }

            // Extras are attached only when at least one arg was added.
            if (!mArgs.isEmpty()) {
                intent.putExtras(mArgs);
            }

            // Sources are tried in the order activity, fragment, context. A launch from a plain
            // Context gets FLAG_ACTIVITY_NEW_TASK, which Android requires when starting outside an
            // Activity.
            if (mRequestCode == 0) {
                if (mActivityRef != null && mActivityRef.get() != null) {
                    mActivityRef.get().startActivity(intent);
                } else if (mFragmentRef != null && mFragmentRef.get() != null) {
                    mFragmentRef.get().startActivity(intent);
                } else if (mContextRef != null && mContextRef.get() != null) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContextRef.get().startActivity(intent);
                }
            } else {
                // With a request code, the result is delivered to onActivityResult of the activity
                // or fragment that started it.
                if (mActivityRef != null && mActivityRef.get() != null) {
                    mActivityRef.get().startActivityForResult(intent, mRequestCode);
                } else if (mFragmentRef != null && mFragmentRef.get() != null) {
                    mFragmentRef.get().startActivityForResult(intent, mRequestCode);
                } else if (mContextRef != null && mContextRef.get() != null) {
                    // A Context cannot receive a result, so this falls back to a plain start and
                    // the request code is dropped.
                    Logger.w(TAG, "Context does not support startActivityForResult");
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContextRef.get().startActivity(intent);
                }
            }

            // The transition has to be applied to an Activity right after the start. A Context
            // source, or a fragment without an activity, has none, so it only logs.
            if (mAnimType == ANIM_SLIDE) {
                if (mActivityRef != null && mActivityRef.get() != null) {
                    mActivityRef.get().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                } else if (mFragmentRef != null && mFragmentRef.get() != null && mFragmentRef.get().getActivity() != null) {
                    mFragmentRef.get().getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                } else {
                    Logger.w(TAG, "Do not support transition animation.");
                }
            }
        }

        private Context getContext() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 32657, new Class[0], Context.class)) {
                return (Context) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 32657, new Class[0], Context.class);
            }
            // A set activity reference returns its get() directly, which is null once collected,
            // with no fall-through; a fragment yields its host activity.
            if (mActivityRef != null) {
                return mActivityRef.get();
            } else if (mFragmentRef != null && mFragmentRef.get() != null) {
                return mFragmentRef.get().getActivity();
            } else if (mContextRef != null) {
                return mContextRef.get();
            }
            return null;
        }
    }
}
