/*
 * Main screen activity that finishes any earlier instance when a new one is created, tracks the
 * current instance in a static set of weak references, reports create and resume timing to
 * monitoring hooks, and preloads several ad types in the background when any of three ad settings
 * is on. onCreate registers this instance and then calls isNeedPreloadAd and preloadAd, and
 * onDestroy removes the instance's reference. The lifecycle and ad methods first ask PatchProxy
 * whether a replacement is registered on changeQuickRedirect and, if so, run that instead of their
 * own body.
 */
package com.ss.android.article.calendar.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.bytedance.common.utility.concurrent.ThreadPlus;
import com.bytedance.ttstat.AppMonitor;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.ad.wangmeng.WangMengCommentAdHelper;
import com.ss.android.ad.wangmeng.WangMengTiktokAdHelper;
import com.ss.android.ad.wangmeng.WangmengCommentNativeExpressAdHelper;
import com.ss.android.ad.wangmeng.WangmengDetailBottomAdHelper;
import com.ss.android.ad.wangmeng.WangmengDetailRelateAdHelper;
import com.ss.android.ad.wangmeng.WangmengDetailRelateExpressAdHelper;
import com.ss.android.ad.wangmeng.WangmengPicGroupAdHelper;
import com.ss.android.ad.wangmeng.WangmengVideoDetailBottomAdHelper;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.main.ArticleMainActivity;
import com.ss.android.util.TraceTimeUtil;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.Set;

public class MainActivity extends ArticleMainActivity {
    public static final String TAG = MainActivity.class.getSimpleName();
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Static and shared by all instances; lifecycle callbacks run on the main thread. After each
     * onCreate it holds only the newest instance's reference, and because the references are weak,
     * finished activities can still be garbage collected.
     */
    private static Set<WeakReference<MainActivity>> sMainActivitySet = new HashSet();
    /**
     * One reference is made per instance, so the same object is added in onCreate and removed in
     * onDestroy; a fresh WeakReference would not match it in the HashSet because WeakReference
     * keeps identity equality.
     */
    private WeakReference<MainActivity> mActRef;

    public MainActivity() {
        this.mActRef = new WeakReference(this);
    }

    public void click(String id, String tag_name) {
    }

    public void onCreate(Bundle savedInstanceState) {
        // When a patch is registered, the else branch dispatches to it and returns before the
        // preload check, so the patched path never preloads ads.
        if (!PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 42174, new Class[]{Bundle.class}, Void.TYPE)) {
            AppMonitor.on_MainActivity_onCreate_begin(this);
            TraceTimeUtil.sMainThreadTraceUtil.trace("MainActivity#onCreateStart");
            try {
                // Finish any other live instance so only one MainActivity remains.
                for (WeakReference<MainActivity> mainActivityWeakReference : sMainActivitySet) {
                    if (mainActivityWeakReference != null) {
                        Activity activity = mainActivityWeakReference.get();
                        if (activity != null && activity != this) {
                            activity.finish();
                        }
                    }
                }
                // Clearing before adding leaves exactly one entry, this instance's reference, so
                // the next instance's onCreate finds and finishes this one.
                sMainActivitySet.clear();
                sMainActivitySet.add(this.mActRef);
            } catch (Throwable e) {
            }
            // The begin hook and trace run before super.onCreate, so the measured span covers the
            // base class setup; any error in the bookkeeping above is swallowed so creation still
            // continues.
            super.onCreate(savedInstanceState);
            AppMonitor.on_MainActivity_onCreate_end(this);
            TraceTimeUtil.sMainThreadTraceUtil.trace("MainActivity#onCreateEnd");
        } else {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 42174, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        if (isNeedPreloadAd()) {
            preloadAd();
        }
    }

    /**
     * True when at least one of the general, comment or Tiktok ad flags is on; preloadAd then
     * checks each flag again to choose which helpers to load.
     */
    private boolean isNeedPreloadAd(){
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 42175, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 42175, new Class[0], Boolean.TYPE)).booleanValue();
        }
        return AppData.inst().getAppSettings().isUseWangMengAd() ||
                AppData.inst().getAppSettings().isShowWangMengCommentAd() ||
                AppData.inst().getAppSettings().isTiktokUseWangMengAd();
    }

    /**
     * Submits one background task through ThreadPlus so the sleeps and loads stay off the main
     * thread. With only the general flag on: picture-group load at 0 ms, detail bottom at 500,
     * related at 1000, video bottom at 1500, then at 2000 a post that loads the comment express ad
     * about 3000 ms in.
     */
    private void preloadAd() {
        if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 42176, new Class[0], Void.TYPE)) {
            ThreadPlus.submitRunnable(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 42179, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 42179, new Class[0], Void.TYPE);
                        return;
                    }

                    // The Tiktok preload needs both its flag and its preload switch; the 500 ms
                    // pause after it is taken only when the general-ad loads follow.
                    if (AppData.inst().getAppSettings().isTiktokUseWangMengAd() &&
                            AppData.inst().getAppSettings().enableTiktokPreload()) {
                        WangMengTiktokAdHelper.Companion.getInstance().tryPreloadAd(MainActivity.this.getApplicationContext());
                        if (AppData.inst().getAppSettings().isUseWangMengAd()) {
                            try {
                                Thread.sleep(500);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }

                    }

                    // Each load is followed by a 500 ms sleep on the worker thread, so the helpers
                    // start spaced apart rather than all at once; an interrupt only prints its
                    // stack trace and the sequence goes on.
                    if (AppData.inst().getAppSettings().isUseWangMengAd()) {
                        WangmengPicGroupAdHelper.inst().loadAd(MainActivity.this.getApplicationContext());
                        try {
                            Thread.sleep(500);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        WangmengDetailBottomAdHelper.inst().loadAd(MainActivity.this.getApplicationContext());
                        try {
                            Thread.sleep(500);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        WangmengDetailRelateAdHelper.inst().loadAd(MainActivity.this.getApplicationContext());
                        try {
                            Thread.sleep(500);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        WangmengVideoDetailBottomAdHelper.inst().loadAd(MainActivity.this.getApplicationContext());
                        try {
                            Thread.sleep(500);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        try {
                            // The express ads load from a main-thread handler 1000 ms after
                            // posting, and the related express ad waits for the comment express
                            // ad's onFinish callback.
                            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                public static ChangeQuickRedirect changeQuickRedirect;

                                public void run() {
                                    if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 42180, new Class[0], Void.TYPE)) {
                                        WangmengCommentNativeExpressAdHelper.inst().loadAd(MainActivity.this.getApplicationContext(), new WangmengCommentNativeExpressAdHelper.LoadAdCallback() {
                                            public static ChangeQuickRedirect changeQuickRedirect;

                                            public void onFinish() {
                                                if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 42181, new Class[0], Void.TYPE)) {
                                                    WangmengDetailRelateExpressAdHelper.inst().loadAd(MainActivity.this.getApplicationContext());
                                                } else {
                                                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 42181, new Class[0], Void.TYPE);
                                                }
                                            }
                                        });
                                    } else {
                                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 42180, new Class[0], Void.TYPE);
                                    }
                                }
                            }, 1000);
                        } catch (Exception e) {
                            // Only failures while posting are caught here; errors inside the
                            // posted runnable happen later on the main thread.
                            Log.e(MainActivity.TAG, "load express ad:" + e.getMessage());
                        }
                    }
                    // This depends only on the comment flag; after the general block it runs about
                    // 500 ms after the last helper load, while the express ads are still pending.
                    if (AppData.inst().getAppSettings().isShowWangMengCommentAd()) {
                        try {
                            Thread.sleep(500);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        WangMengCommentAdHelper.inst().loadAd(MainActivity.this.getApplicationContext());
                    }
                }
            });
        } else {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 42176, new Class[0], Void.TYPE);
        }
    }

    public void onResume() {
        if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 42177, new Class[0], Void.TYPE)) {
            // The base resume runs between the monitor's begin and end hooks.
            AppMonitor.on_MainActivity_onResume_begin(this);
            super.onResume();
            AppMonitor.on_MainActivity_onResume_end(this);
            return;
        }
        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 42177, new Class[0], Void.TYPE);
    }

    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 42178, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 42178, new Class[0], Void.TYPE);
            return;
        }
        // If a newer instance already cleared the set in its onCreate, this remove finds nothing
        // and leaves the set unchanged.
        super.onDestroy();
        try {
            sMainActivitySet.remove(this.mActRef);
        } catch (Throwable e) {
        }
    }
}
