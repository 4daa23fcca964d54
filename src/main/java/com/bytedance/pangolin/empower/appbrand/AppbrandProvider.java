/*
 * Adapts the empower SDK to the platform's account, ad, app-log, host-info, image and share
 * provider interfaces. The ad manager is chosen by which ad SDK AdSdkHelper reports as available,
 * and user info is copied out of EPUserInfoManager. initAdDepend sets up the ad SDK from
 * EPSettings, and events and the device id go through EPManager. The image and share methods here
 * do nothing and return false where a result is needed. The class is abstract, so a subclass must
 * supply any interface methods not defined here.
 */
package com.bytedance.pangolin.empower.appbrand;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.bytedance.bdp.bdpplatform.adapter.ShareEventListener;
import com.bytedance.bdp.bdpplatform.provider.AccountProvider;
import com.bytedance.bdp.bdpplatform.provider.AdProvider;
import com.bytedance.bdp.bdpplatform.provider.AppLogProvider;
import com.bytedance.bdp.bdpplatform.provider.HostInfoProvider;
import com.bytedance.bdp.bdpplatform.provider.ImageProvider;
import com.bytedance.bdp.bdpplatform.provider.ShareProvider;
import com.bytedance.bdp.serviceapi.defaults.ui.model.BdpLoadImageOptions;
import com.bytedance.bdp.serviceapi.hostimpl.account.model.BdpUserInfo;
import com.bytedance.pangolin.empower.AdSdkHelper;
import com.bytedance.pangolin.empower.EPManager;
import com.bytedance.pangolin.empower.EPLogger;
import com.bytedance.pangolin.empower.EPSettings;
import com.bytedance.pangolin.empower.ad.common.EPGameAdManager;
import com.bytedance.pangolin.empower.ad.oppo.OppoGameAdManager;
import com.bytedance.pangolin.empower.user.EPUserInfoManager;
import com.bytedance.pangolin.empower.user.UserInfo;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.tt.miniapp.ad.manager.GameAdManager;
import com.tt.miniapp.ad.model.AdType;
import com.tt.option.share.OnShareDialogEventListener;
import com.tt.option.share.ShareInfoModel;

import java.util.List;

import org.json.JSONObject;

public abstract class AppbrandProvider implements AccountProvider , AdProvider , AppLogProvider , HostInfoProvider , ImageProvider , ShareProvider {
    // Robust hot-patch redirect; when a patch is loaded, calls are dispatched to it
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public GameAdManager createGameAdManager(GameAdManager.Callback callback) {
        if (PatchProxy.isSupport(new Object[]{callback}, this, changeQuickRedirect, false, 18117,
                new Class[]{GameAdManager.Callback.class}, GameAdManager.class)) {
            return (GameAdManager) PatchProxy.accessDispatch(new Object[]{callback}, this, changeQuickRedirect, false,
                    18117, new Class[]{GameAdManager.Callback.class}, GameAdManager.class);
        }
        // The order of checks matters: when both SDKs are available, the TT ad SDK wins and
        // EPGameAdManager is built, and OppoGameAdManager is used only when isTtAdSdkAvailable is
        // false and isTtVfSdkAvailable is true; both managers get the same video event callback
        // from the config.
        if (AdSdkHelper.isTtAdSdkAvailable()) {
            return new EPGameAdManager(callback, EPSettings.INSTANCE.getConfig().getAdVideoEventCallback());
        } else if (AdSdkHelper.isTtVfSdkAvailable()) {
            return new OppoGameAdManager(callback, EPSettings.INSTANCE.getConfig().getAdVideoEventCallback());
        }
        // When neither SDK is available, no manager exists, so callers must handle null.
        return null;
    }

    @Override
    public boolean startImagePreviewActivity(Activity activity, List<String> urlList, int currentPosition) {
        // No preview activity is started; the method always returns false.
        return false;
    }

    @Override
    public void loadImage(Context context, BdpLoadImageOptions bdpLoadImageOptions) {

    }

    @Override
    public BdpUserInfo getUserInfo() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 18114, new Class[0],
                BdpUserInfo.class)) {
            return (BdpUserInfo) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 18114,
                    new Class[0], BdpUserInfo.class);
        }
        // A new BdpUserInfo is built on each call; when no user info is stored, this empty object
        // is returned instead of null.
        BdpUserInfo bdpUserInfo = new BdpUserInfo();
        UserInfo userInfo = EPUserInfoManager.getInstance().getUserInfo();
        if (userInfo == null) {
            return bdpUserInfo;
        }
        // Nine fields are copied one by one, so any new field on either class must be added here
        // by hand or it will stay at its default.
        bdpUserInfo.avatarUrl = userInfo.avatarUrl;
        bdpUserInfo.nickName = userInfo.nickName;
        bdpUserInfo.gender = userInfo.gender;
        bdpUserInfo.language = userInfo.language;
        bdpUserInfo.country = userInfo.country;
        bdpUserInfo.isLogin = userInfo.isLogin;
        bdpUserInfo.userId = userInfo.userId;
        bdpUserInfo.sessionId = userInfo.sessionId;
        bdpUserInfo.did = userInfo.did;
        return bdpUserInfo;
    }

    @Override
    public void initAdDepend() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 18115, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 18115, new Class[0], void.class);
            return;
        }
        EPLogger.debug("tma_empower_ad", "initAdDepend 准备开始初始化");
        // The whole config is handed to the ad SDK setup; this depends on EPSettings already
        // holding a config.
        AdSdkHelper.initAdSdk(EPSettings.INSTANCE.getConfig());
    }

    @Override
    public boolean isSupportAd(AdType adType) {
        if (PatchProxy.isSupport(new Object[]{adType}, this, changeQuickRedirect, false, 18116,
                new Class[]{AdType.class}, boolean.class)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{adType}, this, changeQuickRedirect, false, 18116,
                    new Class[]{AdType.class}, boolean.class);
        }
        // Only the two exciting-video types return true; every other AdType leaves the switch and
        // reaches return false.
        switch (adType) {
            case APP_EXCITING_VIDEO:
            case GAME_EXCITING_VIDEO:
                return true;
        }
        return false;
    }

    @Override
    public void showShareDialog(Activity activity, OnShareDialogEventListener onShareDialogEventListener) {

    }

    @Override
    public boolean handleActivityShareResult(int i, int i1, Intent intent) {
        return false;
    }

    @Override
    public boolean share(Activity activity, ShareInfoModel shareInfoModel, ShareEventListener shareEventListener) {
        return false;
    }

    @Override
    public void onEvent(String eventName, JSONObject params) {
        if (PatchProxy.isSupport(new Object[]{eventName, params}, this, changeQuickRedirect, false, 18118,
                new Class[]{String.class, JSONObject.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{eventName, params}, this, changeQuickRedirect, false, 18118,
                    new Class[]{String.class, JSONObject.class}, void.class);
            return;
        }
        // Event name and params go to EPManager unchanged, with no filtering or copying.
        EPManager.onEventV3(eventName, params);
    }

    @Override
    public String getDeviceId() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 18119, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 18119,
                    new Class[0], String.class);
        }
        // The configured device id is not returned as is; it first goes through amendDeviceId.
        return EPManager.amendDeviceId(EPSettings.INSTANCE.getConfig().getDeviceId());
    }
}
