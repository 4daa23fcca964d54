/*
 * Mutable holder of host app details. Callers assign its public fields, which are read through the
 * HostInfo getters or written out as text by toString. The platform is a constant and is not
 * stored in any field.
 */
package com.bytedance.bdp;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class BdpHostInfoModel implements HostInfo {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Fields start as null, so the getters and toString report null until a caller assigns them.
     */
    public String appId;
    public String appName;
    public String channel;
    public String deviceId;
    public String feedbackKey;
    public String hostAbi;
    public String hostVersionName;
    public String installId;
    public String pluginVersion;
    public String shortcutClassName;
    public String updateVersionCode;
    public String versionCode;

    public String getAppId() {
        return this.appId;
    }

    public String getAppName() {
        return this.appName;
    }

    public String getDeviceId() {
        return this.deviceId;
    }

    public String getPlatform() {
        // Returns the same literal for every instance.
        return "Android";
    }

    public String getPluginVersion() {
        return this.pluginVersion;
    }

    public String getVersionCode() {
        return this.versionCode;
    }

    @Override
    public String toString() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5261, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5261, new Class[0], String.class);
        }
        // Each value is wrapped in single quotes. Null fields print as the word null through
        // StringBuilder.append.
        StringBuilder sb = new StringBuilder();
        sb.append("BdpHostInfoModel{");
        sb.append("deviceId='");
        sb.append(this.deviceId);
        sb.append('\'');
        sb.append(", channel='");
        sb.append(this.channel);
        sb.append('\'');
        sb.append(", appId='");
        sb.append(this.appId);
        sb.append('\'');
        sb.append(", appName='");
        sb.append(this.appName);
        sb.append('\'');
        sb.append(", updateVersionCode='");
        sb.append(this.updateVersionCode);
        sb.append('\'');
        sb.append(", pluginVersion='");
        sb.append(this.pluginVersion);
        sb.append('\'');
        sb.append(", versionCode='");
        sb.append(this.versionCode);
        sb.append('\'');
        sb.append(", installId='");
        sb.append(this.installId);
        sb.append('\'');
        sb.append(", feedbackKey='");
        sb.append(this.feedbackKey);
        sb.append('\'');
        sb.append(", shortcutClassName='");
        sb.append(this.shortcutClassName);
        sb.append('\'');
        sb.append(", hostAbi='");
        sb.append(this.hostAbi);
        sb.append('\'');
        sb.append('}');
        return sb.toString();
    }
}
