package com.bytedance.bdp;

import com.bytedance.retrofit2.client.OkClient;
import com.tt.miniapp.AppbrandConstant;
import com.tt.miniapphost.AppbrandApplication;
import com.tt.miniapphost.entity.AppInfoEntity;
import com.tt.option.share.ShareInfoModel;

/** The share server's request for one share's info, and how its answer fills the share. */
public final class ShareRequestHelper {
    private ShareRequestHelper() {
    }

    /**
     * A POST of the share (the running app's id, channel, title, description, image, query, template) to the
     * open-API server; the example.host setting points it at this machine.
     */
    static HttpRequest buildRequest(ShareInfoModel shareInfo) {
        AppInfoEntity appInfo = shareInfo.appInfo != null ? shareInfo.appInfo : AppbrandApplication.getInst().getAppInfo();
        return new HttpRequest(OkClient.mapUrl(AppbrandConstant.OpenApi.getInst().getBaseUrl() + "/api/apps/share/share_message"), "POST", true)
                .put("app_id", appInfo != null ? appInfo.appId : "")
                .put("channel", shareInfo.channel)
                .put("title", shareInfo.title)
                .put("description", shareInfo.desc)
                .put("image_url", shareInfo.imageUrl)
                .put("query", shareInfo.queryString)
                .put("template_id", shareInfo.templateId);
    }

    /** Takes what the server gave (token, links, images) into the share; what it left out stays. */
    static void applyResponse(ShareInfoModel shareInfo, ShareResponse response) {
        if (response.token != null) {
            shareInfo.token = response.token;
        }
        if (response.ugUrl != null) {
            shareInfo.ugUrl = response.ugUrl;
        }
        if (response.imageUrl != null) {
            shareInfo.imageUrl = response.imageUrl;
        }
        if (response.miniImageUrl != null) {
            shareInfo.miniImageUrl = response.miniImageUrl;
        }
        if (response.schema != null) {
            shareInfo.schema = response.schema;
        }
    }
}
