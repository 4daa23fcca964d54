/*
 * Serves the game's own API calls for the more-games entrances: storing launch options, showing or
 * hiding the fixed entrance button, and creating an image banner. These calls may arrive off the
 * main thread. View work is therefore posted with MainThreadUtil.runOnUIThread, while the reply to
 * JS is returned at once. In dialog-only mode, MoreGameManager makes the button and banner calls
 * refuse. A banner call hands out its id first, then builds the view on the UI thread and reports
 * the result to JS later as banner events.
 */
package com.tt.miniapp.game.more.v2;

import core.common.lang.text.format.ErrorMsgHelper;
import core.mini.bridge.JsBridge;
import core.mini.app.api.game.banner.ctrl.JsApiController;
import core.mini.app.api.handler.JsApiHandler;
import core.mini.app.thread.MainThreadUtil;
import core.mini.app.game.ad.banner.BannerManager;
import core.mini.host.util.UnitUtil;
import core.mini.host.AppbrandHolder;
import core.mini.image.ImageLoadCallback;
import core.mini.host.Logger2;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewParent;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.UiThread;

import com.tt.essential.LoaderOptions;
import com.tt.miniapp.game.more.MoreGameManager;
import com.tt.miniapp.game.more.common.MGDataManager;
import com.tt.miniapphost.host.HostDependManager;
import com.tt.miniapphost.util.JsonBuilder;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 正向 API 工具
 */
public class MGBoxAPI4OriginUtil {

    public static final String TAG = "_MG_O.api";

    /**
     * The stored launch options are what jump2Game later reads per appId to get default
     * versionType and extraData. A missing array gives a param error and stores nothing.
     */
    public static String callCreateMGFixedBtn(JsApiHandler apiHandler, JSONObject arg) {
        JSONArray launchOptions = arg.optJSONArray("appLaunchOptions");
        if (launchOptions == null) {
            return apiHandler.makeFailMsg(ErrorMsgHelper.buildParamErrorMsg("appLaunchOptions"));
        }
        MGDataManager.inst().initLaunchOptions(launchOptions);
        Logger2.debug(TAG, "callCreateMGFixedBtn: " + arg);
        return apiHandler.makeOkMsg();
    }

    /**
     * Returns whether the request can be seen to have taken effect. The view work itself is
     * posted, so it may not have run when the result is computed.
     */
    public static boolean callOperateMGFixedBtn(boolean show) {
        // Dialog-only mode refuses the call and reports false.
        if (MoreGameManager.inst().isMGOnlyDialog()) {
            return false;
        }
        boolean cp = true;
        // This is read on the calling thread. It stays null until MGBoxHelper.trySetupFixedView
        // has loaded the button image.
        final View fixedButton = MoreGameManager.inst().getBoxHelper().getFixedEntranceView();
        Logger2.debug(TAG, "callOperateMGFixedBtn: " + show);
        if (show) {
            MainThreadUtil.runOnUIThread(new Runnable() {
                @Override
                public void run() {
                    MoreGameManager.inst().initFixedView(null);
                }
            });
            // Showing returns false when no fixed view has been set up yet, even though
            // initFixedView is still posted.
            if (fixedButton == null) {
                cp = false;
            }
        } else {
            MainThreadUtil.runOnUIThread(new Runnable() {
                @Override
                public void run() {
                    if (fixedButton != null) {
                        // The parent is hidden too because trySetupFixedView makes the parent
                        // visible and puts the click listener on it. Hiding only the image would
                        // leave the parent showing.
                        fixedButton.setVisibility(View.INVISIBLE);
                        ViewParent parent = fixedButton.getParent();
                        if (parent instanceof View) {
                            ((View) parent).setVisibility(View.INVISIBLE);
                        }
                    }
                }
            });
            // Hiding reports false when no view exists, or when isShown() still sees it on screen
            // at check time, which happens if the posted hide has not run yet.
            if (fixedButton == null || fixedButton.isShown()) {
                cp = false;
            }
        }
        return cp;
    }

    public static String callCreateBannerView(final JsApiController controller, @NonNull final BannerManager manager, final JSONObject option) {
        if (MoreGameManager.inst().isMGOnlyDialog()) {
            return controller.makeFailMsg("no permission");
        }
        // addAndGet(1) increments the manager's shared counter and takes the new value. For
        // example, a counter at 2 yields id 3. That id goes back to JS right away, before the view
        // exists, and every later event for this banner carries it.
        final int bannerId = manager.bannerIdCounter.addAndGet(1);

        MainThreadUtil.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                MGBoxAPI4OriginUtil.realCreateBannerView(controller, manager, bannerId, option);
            }
        });
        // Banner launch options are stored the same way as in callCreateMGFixedBtn.
        MGDataManager.inst().initLaunchOptions(option.optJSONArray("appLaunchOptions"));
        return controller.makeOkMsg(new JsonBuilder().put("bannerId", bannerId).build());
    }

    /**
     * The JS reply has already been sent, so every outcome here reaches JS only as a banner event
     * ("error", or "loaded" and "resize") for bannerId.
     */
    @UiThread
    public static void realCreateBannerView(final JsApiController controller, @NonNull final BannerManager manager, final int bannerId, final JSONObject option) {
        Logger2.debug(TAG, "realCreateBannerView: id = " + bannerId + ", arg=" + option);
        // Without a configured default banner image there is nothing to show, so no view is built.
        if (TextUtils.isEmpty(MGDataManager.inst().getSetting().defBannerImg)) {
            controller.sendBannerEvent(bannerId, "error", new JsonBuilder().put("errMsg", "no banner image"));
            return;
        }
        final ImageView bannerView = new ImageView(MoreGameManager.inst().getContext());
        // FIT_XY stretches the image to whatever size BannerManager gives the view from the style
        // option.
        bannerView.setScaleType(ImageView.ScaleType.FIT_XY);
        bannerView.setAdjustViewBounds(true);
        ImageLoadCallback loadCallback = new ImageLoadCallback() {

            @Override
            public void onSuccess() {
                // The view is added only after its image has loaded. When addBanner returns false
                // the banner is refused and reported as "too much banner". On measure, loaded and
                // then resize are sent, with the measured size converted from px to dp.
                boolean b = manager.addBanner(bannerId, bannerView, option.optJSONObject("style"), new BannerManager.OnMeasuredListener() {
                    @Override
                    public void onMeasured(int measuredId, View measuredView) {
                        controller.sendBannerEvent(measuredId, "loaded", new JsonBuilder().put("width", UnitUtil.pxToDp(measuredView.getMeasuredWidth())).put("height", UnitUtil.pxToDp(measuredView.getMeasuredHeight())));
                        controller.sendBannerEvent(measuredId, "resize", new JsonBuilder().put("width", UnitUtil.pxToDp(measuredView.getMeasuredWidth())).put("height", UnitUtil.pxToDp(measuredView.getMeasuredHeight())));
                    }
                });
                if (b) {
                    bannerView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // A click first records a "banner" entrance trigger, then sends
                            // onClickGameBanner with the id to the JS core. With no JsBridge, only
                            // the trigger is recorded.
                            MoreGameManager.inst().onV2EntranceTrigger("banner");
                            JsBridge jsBridge = AppbrandHolder.getInst().getJsBridge();
                            if (jsBridge != null) {
                                String msg = new JsonBuilder().put("bannerId", bannerId).build().toString();
                                jsBridge.sendMsgToJsCore("onClickGameBanner", msg);
                                Logger2.debug("_MG_banner", "notifyBannerClick: " + msg);
                            }
                        }
                    });
                } else {
                    controller.sendBannerEvent(bannerId, "error", new JsonBuilder().put("errMsg", "too much banner"));
                }
            }

            @Override
            public void onFail(Exception e) {
                controller.sendBannerEvent(bannerId, "error", new JsonBuilder().put("errMsg", "banner image loaded failed"));
            }
        };
        // The image goes straight into bannerView, and the callback above decides whether that
        // view is ever added.
        HostDependManager.getInst().loadImage(bannerView.getContext(), new LoaderOptions(MGDataManager.inst()
                .getSetting().defBannerImg)
                .bitmapLoadCallback(loadCallback).into(bannerView));
    }
}
