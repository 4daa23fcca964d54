/*
 * Declares the ad operations an ad service must provide on top of ApiBase bound to a BaseTask:
 * requesting an ad by id with metadata and extra info, and acting on a GameAdModel to load, show,
 * close, click, report or destroy it, each answering through an AdCallback.
 */
package com.bytedance.bdp;

import com.bytedance.bdp.appbase.base.ApiBase;
import com.bytedance.bdp.appbase.service.protocol.ad.callback.AdCallback;
import com.bytedance.bdp.appbase.service.protocol.ad.model.GameAdModel;
import com.meituan.robust.ChangeQuickRedirect;

import org.json.JSONObject;

public abstract class AdServiceBase extends ApiBase<BaseTask> {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The constructor only hands the task to ApiBase.
     */
    public AdServiceBase(BaseTask baseTask) {
        super(baseTask);
    }

    public abstract void requestAd(int i, String adId, JSONObject adMeta, String extraInfo, AdCallback adCallback);

    public abstract void loadAd(GameAdModel gameAdModel, AdCallback adCallback);

    public abstract void showAd(GameAdModel gameAdModel, AdCallback adCallback);

    public abstract void closeAd(GameAdModel gameAdModel, AdCallback adCallback);

    public abstract void clickAd(GameAdModel gameAdModel, AdCallback adCallback);

    public abstract void reportAd(GameAdModel gameAdModel, AdCallback adCallback);

    public abstract void destroyAd(GameAdModel gameAdModel, AdCallback adCallback);
}
