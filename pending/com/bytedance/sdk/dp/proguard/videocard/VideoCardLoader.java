/*
 * Prepares and starts a video card load. load stores the params and resolves a scene name, then
 * initAdRequest builds the card ad request and the inner ad request, registers both with
 * AdManager2 and preloads the card one. A new VideoCardPresenter then receives the params, both
 * requests and the scene, and performs the actual load that reports to the callback. The fields
 * are state shared between these steps, so sceneName must be set before the requests are built,
 * and the requests must exist before the presenter gets them.
 */
package com.bytedance.sdk.dp.proguard.videocard;

import android.text.TextUtils;

import com.bytedance.sdk.dp.DPWidgetVideoCardParams;
import com.bytedance.sdk.dp.IDPWidgetFactory;
import com.bytedance.sdk.dp.proguard.ad.AdManager2;
import com.bytedance.sdk.dp.proguard.ad.AdRequestBuilder;
import com.bytedance.sdk.dp.proguard.config.AppContextHolder;
import com.bytedance.sdk.dp.proguard.draw.DrawAdHolder;
import com.bytedance.sdk.dp.proguard.util.ScreenUtils2;
import com.bytedance.sdk.dp.proguard.util.SelectionUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class VideoCardLoader {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Built from mVideoCardAdCodeId and sized by material type; it is the only request that is
     * preloaded.
     */
    private AdRequestBuilder cardAdRequest;
    /**
     * Built from one of the two inner code ids chosen in initInnerAdRequest, sized to the screen
     * width.
     */
    private AdRequestBuilder innerAdRequest;
    private String sceneName;
    private DPWidgetVideoCardParams cardParams;

    private VideoCardLoader() {
    }

    /**
     * Each call returns a fresh loader, so the fields hold state for one load only.
     */
    public static VideoCardLoader getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 22294, new Class[0],
                VideoCardLoader.class)) {
            return (VideoCardLoader) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 22294,
                    new Class[0], VideoCardLoader.class);
        }
        return new VideoCardLoader();
    }

    public void load(DPWidgetVideoCardParams cardParams, IDPWidgetFactory.Callback callback,
                     int materialType) {
        // If a Robust patch is installed for this method, the call is routed to it and the body
        // below is skipped; the other methods use the same guard.
        if (PatchProxy.isSupport(new Object[]{cardParams, callback, new Integer(materialType)}, this,
                changeQuickRedirect, false, 22295,
                new Class[]{DPWidgetVideoCardParams.class, IDPWidgetFactory.Callback.class, int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{cardParams, callback, new Integer(materialType)}, this,
                    changeQuickRedirect, false, 22295,
                    new Class[]{DPWidgetVideoCardParams.class, IDPWidgetFactory.Callback.class, int.class},
                    void.class);
            return;
        }
        this.cardParams = cardParams;
        // Null params pass an empty scene, which leads to the fallback name below when the lookup
        // yields nothing.
        sceneName = SelectionUtils.findPrimaryValue(cardParams == null ? "" : cardParams.mScene);
        if (TextUtils.isEmpty(sceneName)) {
            sceneName = "open_sv_daoliu_card";
        }
        // Runs before the presenter is built, because setAdConfigs reads both request fields that
        // this call assigns.
        initAdRequest(materialType);
        VideoCardPresenter presenter = new VideoCardPresenter();
        presenter.setCardParams(this.cardParams);
        presenter.setAdConfigs(cardAdRequest, innerAdRequest);
        presenter.setSceneCode(sceneName);
        presenter.loadVideoCards(callback, materialType);
    }

    private void initAdRequest(int materialType) {
        if (PatchProxy.isSupport(new Object[]{new Integer(materialType)}, this, changeQuickRedirect, false, 22296,
                new Class[]{int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(materialType)}, this, changeQuickRedirect, false,
                    22296, new Class[]{int.class}, void.class);
            return;
        }
        // With null params every value falls back: empty code id, empty scene, widget hash 0 and a
        // null listener.
        String adCodeId = cardParams == null ? "" : cardParams.mVideoCardAdCodeId;
        cardAdRequest = AdRequestBuilder.from(cardParams == null ? "" : cardParams.mScene)
                .adCodeId(adCodeId)
                .sceneCode(sceneName)
                .widgetHash(cardParams == null ? 0 : cardParams.hashCode())
                .width(AdItemDelegate.calcWidth(materialType))
                .height(AdItemDelegate.calcHeight(materialType));
        // 2: 卡片广告类型
        AdManager2.getInstance()
                .register(2, cardAdRequest, cardParams == null ? null : cardParams
                        .mAdListener);
        // Only the card request is preloaded here; the inner request is registered without a
        // preload.
        AdManager2.getInstance().preload(cardAdRequest, 0);

        initInnerAdRequest();
    }

    private void initInnerAdRequest() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 22297, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 22297, new Class[0],
                    void.class);
            return;
        }
        // Default inner type, kept when at most one inner code id is set.
        int type = 1;
        String innerAdCodeId = cardParams == null ? "" : cardParams.mVideoCardInnerAdCodeId;
        String innerNativeAdCodeId = cardParams == null ? "" : cardParams.mVideoCardInnerNativeAdCodeId;
        // 两个代码位都配置时，使用原生广告代码位
        if (!TextUtils.isEmpty(innerAdCodeId) && !TextUtils.isEmpty(innerNativeAdCodeId)) {
            // Example: both ids set gives type 4 with the native id. Only the inner id set gives
            // type 1 with that id. Only the native id set gives type 1 with an empty inner id, so
            // the native id goes unused.
            type = 4;
            innerAdCodeId = innerNativeAdCodeId;
        }
        innerAdRequest = AdRequestBuilder.from(cardParams == null ? "" : cardParams.mScene)
                .adCodeId(innerAdCodeId)
                .widgetHash(cardParams == null ? 0 : cardParams.hashCode())
                .sceneCode(sceneName)
                .width(ScreenUtils2.pxToDp(ScreenUtils2.getScreenWidth(AppContextHolder.getAppContext())))
                .height(DrawAdHolder.computeBottomOffset(0));
        AdManager2.getInstance()
                .registerInner(type, innerAdRequest, cardParams == null ? null : cardParams
                        .mAdListener);
    }
}
