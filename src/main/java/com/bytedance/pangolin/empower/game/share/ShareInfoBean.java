/*
 * Holds a field-by-field snapshot of a ShareInfoModel, taken when the bean is constructed. It also
 * has a toString that prints every field. Later reassignments of the model's fields do not change
 * the bean.
 */
package com.bytedance.pangolin.empower.game.share;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.tt.miniapphost.entity.AppInfoEntity;
import com.tt.option.share.ShareInfoModel;

/**
 * Copy of ShareInfoModel.
 */
public class ShareInfoBean {
    public String channel;
    public String title;
    public String linkTitle;
    public String imageUrl;
    public String queryString;
    public String extra;
    public String anchorExtra;
    public String snapshotUrl;
    public boolean isExtraContainVideoPath;
    public AppInfoEntity appInfo;
    public String entryPath;
    public String token;
    public String miniImageUrl;
    public String ugUrl;
    public String schema;
    public boolean withShareTicket;
    public String templateId;
    public String desc;
    public String shareType;
    public int orientation;
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Copies references, not objects. appInfo points to the same AppInfoEntity as the model, so
     * changes made inside that object show in both. A null shareInfoModel throws
     * NullPointerException on the first field read.
     */
    public ShareInfoBean(ShareInfoModel shareInfoModel) {
        this.channel = shareInfoModel.channel;
        this.title = shareInfoModel.title;
        this.linkTitle = shareInfoModel.linkTitle;
        this.imageUrl = shareInfoModel.imageUrl;
        this.queryString = shareInfoModel.queryString;
        this.extra = shareInfoModel.extra;
        this.anchorExtra = shareInfoModel.anchorExtra;
        this.snapshotUrl = shareInfoModel.snapshotUrl;
        this.isExtraContainVideoPath = shareInfoModel.isExtraContainVideoPath;
        this.appInfo = shareInfoModel.appInfo;
        this.entryPath = shareInfoModel.entryPath;
        this.token = shareInfoModel.token;
        this.miniImageUrl = shareInfoModel.miniImageUrl;
        this.ugUrl = shareInfoModel.ugUrl;
        this.schema = shareInfoModel.schema;
        this.withShareTicket = shareInfoModel.withShareTicket;
        this.templateId = shareInfoModel.templateId;
        this.desc = shareInfoModel.desc;
        this.shareType = shareInfoModel.shareType;
        this.orientation = shareInfoModel.orientation;
    }

    @Override
    public String toString() {
        // Robust guard: a patch for this method supplies the string instead.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5465, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5465, new Class[0], String.class);
        }
        // String fields are wrapped in single quotes, so a null title prints as title='null'. The
        // booleans, orientation and appInfo are printed without quotes. desc is printed after
        // shareType, which is the reverse of the field order.
        return "ShareInfoBean{channel='" + this.channel + '\'' + ", title='" + this.title + '\'' + ", linkTitle='" + this.linkTitle + '\'' + ", imageUrl='" + this.imageUrl + '\'' + ", queryString='" + this.queryString + '\'' + ", extra='" + this.extra + '\'' + ", anchorExtra='" + this.anchorExtra + '\'' + ", snapshotUrl='" + this.snapshotUrl + '\'' + ", isExtraContainVideoPath=" + this.isExtraContainVideoPath + ", appInfo=" + this.appInfo + ", entryPath='" + this.entryPath + '\'' + ", token='" + this.token + '\'' + ", miniImageUrl='" + this.miniImageUrl + '\'' + ", ugUrl='" + this.ugUrl + '\'' + ", schema='" + this.schema + '\'' + ", withShareTicket=" + this.withShareTicket + ", templateId='" + this.templateId + '\'' + ", shareType='" + this.shareType + '\'' + ", desc='" + this.desc + '\'' + ", orientation=" + this.orientation + '}';
    }
}
