/*
 * Builds host information from the AppbrandManager singleton's BaseConfig and device id, and
 * supplies default SDK options.
 */
package com.bytedance.bdp;

import com.bytedance.bdp.bdpplatform.AppbrandManager;
import com.bytedance.bdp.bdpplatform.BaseConfig;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class AppInfoServiceImpl implements AppInfoService {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public HostInfo buildAppInfo() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3340, new Class[0], HostInfo.class)) {
            return (HostInfo) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3340, new Class[0], HostInfo.class);
        }
        // Each call returns a new BdpHostInfoModel. Fields with no source in BaseConfig are set to
        // the empty string rather than left null.
        BaseConfig config = AppbrandManager.getInstance().getConfig();
        BdpHostInfoModel bdpHostInfoModel = new BdpHostInfoModel();
        bdpHostInfoModel.deviceId = AppbrandManager.getInstance().getDeviceId();
        bdpHostInfoModel.appId = config.getAppId();
        bdpHostInfoModel.appName = config.getAppName();
        bdpHostInfoModel.channel = config.getChannel();
        bdpHostInfoModel.pluginVersion = "";
        // Both updateVersionCode and versionCode hold the same config version code as text; for
        // example, 123 becomes "123".
        bdpHostInfoModel.updateVersionCode = String.valueOf(config.getVersionCode());
        bdpHostInfoModel.hostVersionName = config.getVersionName();
        bdpHostInfoModel.versionCode = String.valueOf(config.getVersionCode());
        bdpHostInfoModel.installId = "";
        bdpHostInfoModel.feedbackKey = "";
        bdpHostInfoModel.shortcutClassName = "";
        bdpHostInfoModel.hostAbi = config.getHostAbi();
        return bdpHostInfoModel;
    }

    @Override
    public BdpSdkInfo createOptions() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3341, new Class[0], BdpSdkInfo.class)) {
            return (BdpSdkInfo) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3341, new Class[0], BdpSdkInfo.class);
        }
        // A fresh BdpSdkInfo with its default values; nothing from the config is copied into it.
        return new BdpSdkInfo();
    }
}
