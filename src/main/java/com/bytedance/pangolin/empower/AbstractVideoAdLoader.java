/*
 * Adds a create-then-operate protocol for exciting-video ads on top of the code-id loading in
 * AbstractAdLoader. createAd checks the ad unit against the app context, stores the model in
 * currentModel and asks the subclass to load. operateAd then accepts only requests for that same
 * ad unit and dispatches "load", "show" or "destroy" to the subclass's abstract methods. Results
 * reach the caller's AdCallback as onSuccess when a step returns true, or as onFailure through a
 * SimpleAdCallback wrapper; errors are also reported on the model.
 */
package com.bytedance.pangolin.empower;

import android.text.TextUtils;
import android.util.Log;

import com.bytedance.bdp.appbase.base.log.BdpLogger;
import com.bytedance.bdp.appbase.service.protocol.ad.callback.AdCallback;
import com.bytedance.bdp.appbase.service.protocol.ad.model.GameAdModel;
import com.bytedance.pangolin.empower.ad.callback.AdVideoEventCallback;
import com.bytedance.pangolin.empower.ad.callback.SimpleAdCallback;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.tt.miniapp.ad.event.AdEventUtils;
import com.tt.miniapp.ad.manager.GameAdManager;
import com.tt.miniapp.ad.model.AdResultModel;
import com.tt.miniapp.ad.model.AdType;
import com.tt.miniapphost.util.JsonBuilder;

public abstract class AbstractVideoAdLoader extends AbstractAdLoader {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The model from the last successful createAd; operateVideoAd compares incoming ad unit ids
     * against it and reloads with it rather than with the incoming model.
     */
    protected GameAdModel currentModel;
    /**
     * Read to refuse a "load" operation and, through isVideoFragmentShowing, to consume back
     * presses; this class only reads it.
     */
    protected boolean playing = false;

    public abstract void destroyVideoAd();

    public abstract void loadVideoAd(GameAdModel gameAdModel);

    /**
     * A false result makes operateVideoAd report 1003 "show fail".
     */
    public abstract boolean showVideoAd();

    public AbstractVideoAdLoader(GameAdManager gameAdManager, GameAdManager.Callback callback, AdVideoEventCallback adVideoEventCallback) {
        super(gameAdManager, callback);
    }

    /**
     * onSuccess follows right after loadVideoAd returns for a valid unit.
     */
    public void createAd(final GameAdModel gameAdModel, final AdCallback adCallback) {
        if (PatchProxy.isSupport(new Object[]{gameAdModel, adCallback}, this, changeQuickRedirect, false, 18158,
                new Class[]{GameAdModel.class, AdCallback.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{gameAdModel, adCallback}, this, changeQuickRedirect, false, 18158,
                    new Class[]{GameAdModel.class, AdCallback.class}, void.class);
            return;
        }
        // The wrapper forwards failures only; success is signalled by the boolean result, so
        // onSuccess and onFailure never both fire for one call.
        if (createVideoAd(gameAdModel, new SimpleAdCallback() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onFailure(int code, String message, Throwable throwable) {
                    if (PatchProxy.isSupport(new Object[]{new Integer(code), message, throwable}, this,
                            changeQuickRedirect, false, 18161,
                            new Class[]{int.class, String.class, Throwable.class}, void.class)) {
                        PatchProxy.accessDispatch(new Object[]{new Integer(code), message, throwable}, this,
                                changeQuickRedirect, false, 18161,
                                new Class[]{int.class, String.class, Throwable.class}, void.class);
                        return;
                    }
                    adCallback.onFailure(code, message, throwable);
                }
            })) {
            adCallback.onSuccess();
        }
    }

    public void operateAd(final GameAdModel gameAdModel, final AdCallback adCallback) {
        if (PatchProxy.isSupport(new Object[]{gameAdModel, adCallback}, this, changeQuickRedirect, false, 18159,
                new Class[]{GameAdModel.class, AdCallback.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{gameAdModel, adCallback}, this, changeQuickRedirect, false, 18159,
                    new Class[]{GameAdModel.class, AdCallback.class}, void.class);
            return;
        }
        // The operate event is logged before validation, so rejected operations are logged too.
        AdEventUtils.videoAdOperate(getAppContext(), gameAdModel.adUnitId, gameAdModel.type);
        if (operateVideoAd(gameAdModel, new SimpleAdCallback() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onFailure(int code, String message, Throwable throwable) {
                    if (PatchProxy.isSupport(new Object[]{new Integer(code), message, throwable}, this,
                            changeQuickRedirect, false, 18162,
                            new Class[]{int.class, String.class, Throwable.class}, void.class)) {
                        PatchProxy.accessDispatch(new Object[]{new Integer(code), message, throwable}, this,
                                changeQuickRedirect, false, 18162,
                                new Class[]{int.class, String.class, Throwable.class}, void.class);
                        return;
                    }
                    adCallback.onFailure(code, message, throwable);
                }
            })) {
            adCallback.onSuccess();
        }
    }

    private boolean createVideoAd(GameAdModel gameAdModel, SimpleAdCallback simpleAdCallback) {
        if (PatchProxy.isSupport(new Object[]{gameAdModel, simpleAdCallback}, this, changeQuickRedirect, false, 18155,
                new Class[]{GameAdModel.class, SimpleAdCallback.class}, boolean.class)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{gameAdModel, simpleAdCallback}, this,
                    changeQuickRedirect, false, 18155,
                    new Class[]{GameAdModel.class, SimpleAdCallback.class}, boolean.class);
        }
        // A rejected unit sends the error to both the model and the caller and reports status -1
        // with true.
        AdResultModel result = getAppContext().checkAdUnitId(gameAdModel.adUnitId, getAdType());
        if (!result.isValid) {
            gameAdModel.onAdError(result.code, result.message);
            simpleAdCallback.onFailure(result.code, result.message);
            VideoStatusReporter.reportStatus(-1, true);
            return false;
        }
        BdpLogger.d("tma_empower_ad", "createVideoAd", "adUnitId", gameAdModel.adUnitId);
        // Stored before loading so that a later operateAd for the same unit is accepted.
        this.currentModel = gameAdModel;
        loadVideoAd(gameAdModel);
        return true;
    }

    private boolean operateVideoAd(GameAdModel gameAdModel, SimpleAdCallback simpleAdCallback) {
        if (PatchProxy.isSupport(new Object[]{gameAdModel, simpleAdCallback}, this, changeQuickRedirect, false, 18156,
                new Class[]{GameAdModel.class, SimpleAdCallback.class}, boolean.class)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{gameAdModel, simpleAdCallback}, this,
                    changeQuickRedirect, false, 18156,
                    new Class[]{GameAdModel.class, SimpleAdCallback.class}, boolean.class);
        }
        AdResultModel result = getAppContext().checkAdUnitId(gameAdModel.adUnitId, getAdType());
        if (!result.isValid) {
            gameAdModel.onAdError(result.code, result.message);
            simpleAdCallback.onFailure(result.code, result.message);
            VideoStatusReporter.reportStatus(-1, true);
            return false;
        }
        GameAdModel current = this.currentModel;
        // Operations are only allowed on the ad unit that was created before
        if (current == null || !TextUtils.equals(gameAdModel.adUnitId, current.adUnitId)) {
            // The error goes to both the model and the caller; unlike the invalid-unit case, no
            // status is reported.
            gameAdModel.onAdError(1003, "请先创建广告");
            simpleAdCallback.onFailure(1003, "请先创建广告");
            return false;
        }
        BdpLogger.d("tma_empower_ad", "operateVideoAd", "adUnitId", gameAdModel.adUnitId, "type", gameAdModel.type);
        // Types match exactly: "show" calls showVideoAd, "Show" fails with 1001, and "destroy" is
        // handled by the last branch.
        if (TextUtils.equals(gameAdModel.type, "load")) {
            if (this.playing) {
                simpleAdCallback.onFailure(1003, "There is an Video playing now");
                return false;
            }
            // Reloads currentModel, which has the same ad unit id but may carry other fields than
            // the incoming model.
            loadVideoAd(this.currentModel);
            return true;
        } else if (TextUtils.equals(gameAdModel.type, "show")) {
            if (showVideoAd()) {
                return true;
            }
            simpleAdCallback.onFailure(1003, "show fail");
            return false;
        } else if (!TextUtils.equals(gameAdModel.type, "destroy")) {
            simpleAdCallback.onFailure(1001, "operate type is invalid");
            return false;
        } else {
            destroyVideoAd();
            return true;
        }
    }

    public boolean isPreloadSupported() {
        return false;
    }

    public AdType getAdType() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 18157, new Class[0], AdType.class)) {
            return (AdType) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 18157,
                    new Class[0], AdType.class);
        }
        // Game contexts check units as GAME_EXCITING_VIDEO and all others as APP_EXCITING_VIDEO,
        // for both create and operate.
        return getAppContext().isGame() ? AdType.GAME_EXCITING_VIDEO : AdType.APP_EXCITING_VIDEO;
    }

    public boolean getPlaying() {
        return this.playing;
    }

    /** The video ad's fragment is on screen from a successful show until destroyVideoAd. */
    public boolean isVideoFragmentShowing() {
        return this.playing;
    }

    /** Back is consumed while the video ad shows; it closes through the ad's own close button. */
    public boolean handleBackPressed() {
        return isVideoFragmentShowing();
    }

    /**
     * Sends the "close" state with fixed timings: watchedTime is 30000 when watchedFully is true
     * and 15000 otherwise, with effectiveTime and duration both 30000. So only a full watch
     * reports watchedTime equal to effectiveTime.
     */
    public void sendCloseState(boolean watchedFully, GameAdModel gameAdModel) {
        // The boolean is boxed as a Byte of 1 or 0 for the patch dispatch.
        if (PatchProxy.isSupport(new Object[]{new Byte(watchedFully ? (byte) 1 : (byte) 0), gameAdModel}, this,
                changeQuickRedirect, false, 18160, new Class[]{boolean.class, GameAdModel.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(watchedFully ? (byte) 1 : (byte) 0), gameAdModel}, this,
                    changeQuickRedirect, false, 18160, new Class[]{boolean.class, GameAdModel.class}, void.class);
            return;
        }
        long watchedTime;
        Log.d("tma_empower_ad", "onOperateVideoAd:给js发消息" + "--" + "onVideoAdStateChange" + "--" + ": state = " + "close");
        if (watchedFully) {
            watchedTime = (long) 30000;
        } else {
            watchedTime = 15000L;
        }
        String str = "close";
        gameAdModel.onAdStateChanged(str, new JsonBuilder().put("watchedTime", watchedTime).put("effectiveTime", (long) 30000).put("duration", (long) 30000).build());
    }
}
