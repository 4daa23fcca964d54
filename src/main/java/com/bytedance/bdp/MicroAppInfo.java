/*
 * Holds the identity and launch settings of one mini app, pairing its appId with the host's aid,
 * which is read once at construction. The derived package name and the query from
 * buildUrlWithAppParams both combine those two ids. Level, page URL and extra data are mutable
 * settings that copyFrom can carry over from another instance.
 */
package com.bytedance.bdp;

import android.text.TextUtils;

import com.bytedance.bdp.bdpbase.manager.BdpManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class MicroAppInfo {
    public static ChangeQuickRedirect changeQuickRedirect;
    private String aid;
    private String appId;
    private String extraData;
    /**
     * Starts at -1 and keeps that value until setLevel or copyFrom assigns another.
     */
    private int level = -1;
    private String microPackageName;
    private String pageUrl;
    private int type;

    public MicroAppInfo(String appId2, int type2) {
        this.appId = appId2;
        // The host id comes from the AppInfoService lookup through BdpManager, cast to
        // BdpHostInfoModel, so construction needs that service registered and returning that model
        // type.
        this.aid = ((BdpHostInfoModel) BdpManager.getInst().getService(AppInfoService.class).getHostInfo()).getAppId();
        this.type = type2;
        // For example, aid 13 and appId tt1 give com.micro13.tt1.
        this.microPackageName = String.format("com.micro%s.%s", new Object[]{this.aid, this.appId});
    }

    public String getAppId() {
        return this.appId;
    }

    public void setLevel(int level2) {
        this.level = level2;
    }

    /**
     * Only the three mutable settings are copied; appId, aid, type and the package name keep this
     * instance's values, and a null argument changes nothing.
     */
    public void copyFrom(MicroAppInfo other) {
        if (other != null) {
            this.level = other.level;
            this.pageUrl = other.pageUrl;
            this.extraData = other.extraData;
        }
    }

    public void setPageUrl(String pageUrl2) {
        this.pageUrl = pageUrl2;
    }

    public String getPageUrl() {
        return this.pageUrl;
    }

    public void setExtraData(String extraData2) {
        this.extraData = extraData2;
    }

    public String getMicroPackageName() {
        return this.microPackageName;
    }

    public String buildUrlWithAppParams(String url) {
        if (PatchProxy.isSupport(new Object[]{url}, this, changeQuickRedirect, false, 7163, new Class[]{String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{url}, this, changeQuickRedirect, false, 7163, new Class[]{String.class}, String.class);
        } else if (TextUtils.isEmpty(this.appId) || TextUtils.isEmpty(this.aid)) {
            return "";
        } else {
            // For example, url page with appId tt1 and aid 13 gives page?appId=tt1&aid=13.
            return url + "?appId=" + this.appId + "&aid=" + this.aid;
        }
    }

    public int getType() {
        return this.type;
    }

    public int getLevel() {
        return this.level;
    }

    public String getExtraData() {
        return this.extraData;
    }
}
