package com.bytedance.bdp;

import android.content.Context;

import com.bytedance.bdp.serviceapi.defaults.ui.model.BdpLoadImageOptions;
import com.tt.miniapphost.AppbrandContext;
import com.tt.miniapphost.host.HostDependManager;

import java.util.List;

/** Loads the images a game button will show (its preloadImageList) through the host's image loader ahead of use. */
public class PreloadImagesTask implements Runnable {
    private final List<String> imageUrls;

    public PreloadImagesTask(List<String> imageUrls) {
        this.imageUrls = imageUrls;
    }

    @Override
    public void run() {
        Context context = AppbrandContext.getInst().getApplicationContext();
        for (String url : imageUrls) {
            HostDependManager.getInst().loadImage(context, new BdpLoadImageOptions(url));
        }
    }
}
