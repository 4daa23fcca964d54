/*
 * Uses an activity alias, derived from the app's launcher activity, as an on/off flag held by
 * PackageManager, and reads a string from an apk file. hasDetail and disableDetail both find the
 * alias through getComponent, so they query and switch off the same component. getAndDisableDetail
 * turns the alias off before it reads the apk string, so after it runs hasDetail reports false.
 * Each method first offers its call to Robust's PatchProxy and returns the redirected result when
 * one is registered on changeQuickRedirect.
 */
package com.ss.android.article.base.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.common.usergrowth.ApkCommentUtils;
import com.ss.android.common.util.ApkUtil;

import java.io.IOException;

public class DetailUtils {

    private static final String DETAIL_ALIAS = "DetailAlias";
    private static final int STATE_DISABLED = PackageManager.COMPONENT_ENABLED_STATE_DISABLED;
    private static final int STATE_FLAG = PackageManager.DONT_KILL_APP;
    /**
     * Robust redirect hook checked at the top of every method; while it is null,
     * PatchProxy.isSupport reports no redirect and the local body runs.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public DetailUtils() {
    }

    /**
     * Returns false when there is no package manager or no resolvable alias; otherwise it returns
     * true for any state except explicitly disabled.
     */
    public static boolean hasDetail(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, (Object) null, changeQuickRedirect, true, 41886, new Class[]{Context.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{context}, (Object) null, changeQuickRedirect, true, 41886, new Class[]{Context.class}, Boolean.TYPE)).booleanValue();
        } else {
            PackageManager packageManager = context.getPackageManager();
            ComponentName component = getComponent(packageManager, context);
            if (packageManager != null && component != null) {
                boolean enabled;
                // 2 is COMPONENT_ENABLED_STATE_DISABLED, so the default state (0) and enabled (1)
                // both count as enabled here.
                if (packageManager.getComponentEnabledSetting(component) == 2) {
                    enabled = false;
                } else {
                    enabled = true;
                }

                return enabled;
            } else {
                return false;
            }
        }
    }

    // Alias component named after the launcher activity with the "DetailAlias" suffix.
    private static ComponentName getComponent(PackageManager packageManager, Context context) {
        // Returns null when the package has no launcher intent or its activity cannot be looked
        // up, so callers must cope with a missing alias.
        if (PatchProxy.isSupport(new Object[]{packageManager, context}, (Object) null, changeQuickRedirect, true, 41887, new Class[]{PackageManager.class, Context.class}, ComponentName.class)) {
            return (ComponentName) PatchProxy.accessDispatch(new Object[]{packageManager, context}, (Object) null, changeQuickRedirect, true, 41887, new Class[]{PackageManager.class, Context.class}, ComponentName.class);
        } else {
            Intent launchIntent = packageManager.getLaunchIntentForPackage(context.getPackageName());
            if (launchIntent == null) {
                return null;
            } else {
                ActivityInfo activityInfo;
                try {
                    activityInfo = packageManager.getActivityInfo(launchIntent.getComponent(), 0);
                } catch (PackageManager.NameNotFoundException e) {
                    return null;
                }

                String activityName;
                // If the launcher entry is itself an alias, targetActivity names the real activity
                // and the suffix goes on that name; e.g. a launcher alias pointing at
                // a.MainActivity yields a.MainActivityDetailAlias.
                if (activityInfo.targetActivity == null) {
                    activityName = activityInfo.name;
                } else {
                    activityName = activityInfo.targetActivity;
                }

                // ComponentName(Context, String) takes the package from the context, so only a
                // component of this app's own package can match.
                return new ComponentName(context, activityName + "DetailAlias");
            }
        }
    }

    /**
     * DONT_KILL_APP keeps the running process alive across the state change; the disabled setting
     * persists in PackageManager until it is changed again.
     */
    private static void disableDetail(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, (Object) null, changeQuickRedirect, true, 41888, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, (Object) null, changeQuickRedirect, true, 41888, new Class[]{Context.class}, Void.TYPE);
        } else {
            PackageManager packageManager = context.getPackageManager();
            ComponentName component = getComponent(packageManager, context);
            packageManager.setComponentEnabledSetting(component, STATE_DISABLED, STATE_FLAG);
        }
    }

    /**
     * The alias is disabled before the apk is read, so if getDetail throws IOException the alias
     * stays disabled anyway.
     */
    public static String getAndDisableDetail(Context context, String apkPath) throws IOException {
        if (PatchProxy.isSupport(new Object[]{context, apkPath}, (Object) null, changeQuickRedirect, true, 41889, new Class[]{Context.class, String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{context, apkPath}, (Object) null, changeQuickRedirect, true, 41889, new Class[]{Context.class, String.class}, String.class);
        } else {
            disableDetail(context);
            return getDetail(apkPath);
        }
    }

    public static String getDetail(String apkPath) throws IOException {
        if (PatchProxy.isSupport(new Object[]{apkPath}, (Object) null, changeQuickRedirect, true, 41890, new Class[]{String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{apkPath}, (Object) null, changeQuickRedirect, true, 41890, new Class[]{String.class}, String.class);
        } else {
            // Prefer the id value embedded in the apk, fall back to the apk comment.
            String value = ApkUtil.findIdStringValue(apkPath, 1903654776);
            // A null or empty embedded value counts as not found, and the apk comment is returned
            // instead, unchanged.
            return TextUtils.isEmpty(value) ? ApkCommentUtils.getComment(apkPath) : value;
        }
    }
}
