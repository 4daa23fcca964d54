/*
 * Bridges the host app to the mini-app platform's AppbrandProvider callbacks through one lazily
 * created instance. Login requests start the account login with request code 100, and
 * handleActivityLoginResult later claims only results carrying that code. Share panel clicks and
 * cancels are passed to the platform's listener, and share actions go to ShareUtil. Most methods
 * first ask PatchProxy whether a replacement is registered and, if so, return its result instead
 * of running their own body.
 */
package com.ss.android.article.calendar.ep;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.bytedance.bdp.bdpplatform.adapter.ShareEventListener;
import com.bytedance.bdp.serviceapi.defaults.ui.model.BdpLoadImageOptions;
import com.bytedance.pangolin.empower.appbrand.AppbrandProvider;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.account.v2.AccountManager;
import com.tt.option.share.OnShareDialogEventListener;
import com.tt.option.share.ShareInfoModel;

import java.util.HashMap;
import java.util.List;

public class AppbrandProviderImpl extends AppbrandProvider {

    public static ChangeQuickRedirect changeQuickRedirect;

    private static final String TAG = "AppbrandProviderImpl";
    /**
     * Request code passed to the login screen by openLoginActivity; handleActivityLoginResult
     * matches results against it, so changing one without the other stops login results from being
     * claimed.
     */
    private static final int LOGIN_REQUEST_CODE = 100;

    /**
     * Holder is loaded, and the instance created, only when getInstance first reads
     * Holder.instance; the JVM's class initialization makes that creation happen once without
     * explicit locking.
     */
    private static class Holder {
        private static AppbrandProviderImpl instance = new AppbrandProviderImpl();
    }


    private AppbrandProviderImpl() {
    }

    public static AppbrandProviderImpl getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 42264, new Class[0], AppbrandProviderImpl.class)) {
            return (AppbrandProviderImpl) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 42264, new Class[0], AppbrandProviderImpl.class);
        }
        return Holder.instance;
    }

    /**
     * The extras map is not read; the login screen is started with no bundle, and true is returned
     * as soon as the request is issued, not when login finishes.
     */
    @Override
    public boolean openLoginActivity(Activity activity, HashMap<String, Object> extras) {
        if (PatchProxy.isSupport(new Object[]{activity, extras}, this, changeQuickRedirect, false, 42265, new Class[]{Activity.class, HashMap.class}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{activity, extras}, this, changeQuickRedirect, false, 42265, new Class[]{Activity.class, HashMap.class}, Boolean.TYPE);
        }
        //打开登录界面
        AccountManager.getInstance().login(activity,null, LOGIN_REQUEST_CODE);
        return true;
    }

    @Override
    public void loadImage(Context context, BdpLoadImageOptions bdpLoadImageOptions) {

    }

    @Override
    public void showShareDialog(final Activity activity, final OnShareDialogEventListener listener) {
        // 打开分享的面板
        if (PatchProxy.isSupport(new Object[]{activity, listener}, this, changeQuickRedirect, false, 42266, new Class[]{Activity.class, OnShareDialogEventListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{activity, listener}, this, changeQuickRedirect, false, 42266, new Class[]{Activity.class, OnShareDialogEventListener.class}, Void.TYPE);
            return;
        }
        // The panel reports each choice through this anonymous listener, which passes it on to the
        // platform's listener.
        ShareUtil.showSharePanel(activity, new ShareUtil.OnShareItemClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(String platfrom) {
                if (PatchProxy.isSupport(new Object[]{platfrom}, this, changeQuickRedirect, false, 42269, new Class[]{String.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{platfrom}, this, changeQuickRedirect, false, 42269, new Class[]{String.class}, Void.TYPE);
                    return;
                }
                // The chosen platform name is forwarded with false as the second argument on every
                // click.
                listener.onItemClick(platfrom, false);
            }

            @Override
            public void onCancel() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 42270, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 42270, new Class[0], Void.TYPE);
                    return;
                }
                listener.onCancel();
            }
        });

    }

    /**
     * Returns true once ShareUtil.doShare has been called; the outcome of the share itself reaches
     * the caller only through shareEventListener.
     */
    @Override
    public boolean share(Activity activity, ShareInfoModel shareInfoModel, ShareEventListener shareEventListener) {
        // 执行分享动作
        if (PatchProxy.isSupport(new Object[]{activity, shareInfoModel, shareEventListener}, this, changeQuickRedirect, false, 42267, new Class[]{Activity.class, ShareInfoModel.class, ShareEventListener.class}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{activity, shareInfoModel, shareEventListener}, this, changeQuickRedirect, false, 42267, new Class[]{Activity.class, ShareInfoModel.class, ShareEventListener.class}, Boolean.TYPE);
        }
        ShareUtil.doShare(activity, shareInfoModel, shareEventListener);
        return true;
    }


    @Override
    public boolean startImagePreviewActivity(Activity activity, List<String> list, int index) {
        // The result depends only on whether list is non-null; activity and index are not read, so
        // an empty list still yields true.
        if (list != null) {
            return true;
        }
        return false;
    }

    @Override
    public boolean handleActivityShareResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.isSupport(new Object[]{requestCode, resultCode, data}, this, changeQuickRedirect, false, 42268, new Class[]{int.class, int.class, Intent.class}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{requestCode, resultCode, data}, this, changeQuickRedirect, false, 42268, new Class[]{int.class, int.class, Intent.class}, Boolean.TYPE);
        }
        // Only logs the codes; the returned true does not depend on requestCode, resultCode or
        // data.
        Log.d(TAG,"requestCode:"+requestCode+";resultCode:"+resultCode);
        return true;
    }

    @Override
    public boolean handleActivityLoginResult(int requestCode, int resultCode, Intent data) {
        // Claims a result only for code 100; for example, the mini-game login that EMPowerManager
        // starts with code 102 returns false here.
        if(requestCode == LOGIN_REQUEST_CODE){
            return true;
        }
        return false;
    }

}
