package com.bytedance.bdp;

import android.content.Context;
import android.widget.ImageView;

import com.bytedance.bdp.serviceapi.defaults.ui.model.BdpLoadImageOptions;
import com.tt.miniapp.component.game.GameBanner;
import com.tt.miniapp.component.game.GameBannerManager;
import com.tt.miniapphost.host.HostDependManager;

import org.json.JSONObject;

/**
 * Makes one game banner on the main thread: loads the game center's banner image (the one the more
 * games helper preloads) through the host's image loader into a new view; its callback puts the
 * view on the game screen once the image is in.
 */
public class BannerRunnable implements Runnable {
    private final SandboxAppApiRuntime appRuntime;
    private final SandboxAppApiRuntime pageRuntime;
    private final GameBanner banner;
    private final int bannerId;
    private final JSONObject style;
    private final BannerParams params;

    BannerRunnable(SandboxAppApiRuntime appRuntime, SandboxAppApiRuntime pageRuntime, GameBanner banner, int bannerId, JSONObject style, BannerParams params) {
        this.appRuntime = appRuntime;
        this.pageRuntime = pageRuntime;
        this.banner = banner;
        this.bannerId = bannerId;
        this.style = style;
        this.params = params;
    }

    @Override
    public void run() {
        Context context = pageRuntime.getApiContext().getContext();
        ImageView view = new ImageView(context);
        view.setScaleType(ImageView.ScaleType.FIT_XY);
        BdpLoadImageOptions options = new BdpLoadImageOptions(MiniAppConfigManager.getInstance().getCurrentConfig().defBannerImg);
        options.targetView = view;
        options.bitmapLoadCallBack = new BannerImageCallback((GameBannerManager) banner, bannerId, view, style, params, appRuntime, pageRuntime);
        HostDependManager.getInst().loadImage(context, options);
    }
}
