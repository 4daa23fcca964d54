/*
 * Opens an http URL in an installed UC browser by sending one of two custom LOADURL intents to the
 * first activity whose package name contains "uc". The older action is tried first; the URL goes
 * in the UC_LOADURL extra rather than as intent data, with a pd extra naming the calling app. If
 * that finds no match or throws, the newer action is tried, and the URL form depends on the
 * target's version code. false means neither action launched an activity.
 */
package com.ss.android.newmedia.browser;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.bytedance.article.common.utils.TTUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class UcBrowser extends BaseBrowser {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public boolean openUrl(Context ctx, String url) {
        if (PatchProxy.isSupport(new Object[]{ctx, url}, this, changeQuickRedirect, false, 49487,
                new Class[]{Context.class, String.class}, boolean.class)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{ctx, url}, this, changeQuickRedirect, false,
                    49487, new Class[]{Context.class, String.class}, boolean.class);
        }
        if (ctx == null || url == null || !TTUtils.isHttpUrl(url))
            return false;
        Intent i = null;
        PackageManager pm = ctx.getPackageManager();
        String mPackageName = ctx.getPackageName();
        // Any exception here, including one from startActivity, abandons this action and falls
        // through to the second one.
        try {
            i = new Intent("com.UCMobile.intent.action.LOADURL"); //$NON-NLS-1$
            // MATCH_DEFAULT_ONLY keeps only activities that can receive an implicit intent; each
            // package name is then checked for "uc" case-insensitively, and the first match is
            // launched.
            List<ResolveInfo> ri = pm.queryIntentActivities(i,
                    PackageManager.MATCH_DEFAULT_ONLY | PackageManager.GET_RESOLVED_FILTER);
            for (ResolveInfo info : ri) {

                String strName = info == null || info.activityInfo == null ? null : info.activityInfo.packageName;

                if (strName != null && strName.length() != 0 && strName.toLowerCase().contains("uc")) {

                    // A fresh intent is built for the launch and pinned to the matched package
                    // with setPackage.
                    i = new Intent("com.UCMobile.intent.action.LOADURL"); //$NON-NLS-1$

                    i.putExtra("UC_LOADURL", url);

                    i.putExtra("pd", "addon:" + mPackageName);
                    i.setPackage(strName);
                    // NEW_TASK is needed because ctx may be any Context, not only an Activity.
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    ctx.startActivity(i);
                    return true;
                }
            }
        } catch (Exception ex) {

        }
        //start new intent
        try {
            // Reached when the first action found no match or threw; the matching is the same, but
            // the URL passed depends on the version.
            i = new Intent("com.uc.browser.intent.action.LOADURL");
            List<ResolveInfo> rii = pm.queryIntentActivities(i,
                    PackageManager.MATCH_DEFAULT_ONLY | PackageManager.GET_RESOLVED_FILTER);
            for (ResolveInfo info : rii) {

                String strName = info == null || info.activityInfo == null ? null : info.activityInfo.packageName;

                if (strName != null && strName.length() != 0 && strName.toLowerCase().contains("uc")) {

                    // getPackageInfo throws if the package cannot be found, which ends in the
                    // catch below and a false result.
                    PackageInfo pi = pm.getPackageInfo(strName, 0);
                    int ver = 0;
                    if (pi != null) {
                        ver = pi.versionCode;
                    }


                    i = new Intent("com.uc.browser.intent.action.LOADURL");
                    if (ver < 30) {
                        i.putExtra("UC_LOADURL", url);
                    } else {
                        i.putExtra("UC_LOADURL", "ext:cm_page/" + url);
                    }
                    i.putExtra("time_stamp", System.currentTimeMillis());
                    i.putExtra("pd", "addon:" + mPackageName);
                    i.setPackage(strName);
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    ctx.startActivity(i);
                    return true;
                }
            }
        } catch (Exception e) {
        }

        return false;
    }

    @Override
    public String getEventLable() {
        return "open_uc";
    }
}
