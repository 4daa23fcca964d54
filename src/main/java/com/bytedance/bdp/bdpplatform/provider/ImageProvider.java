package com.bytedance.bdp.bdpplatform.provider;

import android.app.Activity;
import android.content.Context;

import com.bytedance.bdp.serviceapi.defaults.ui.model.BdpLoadImageOptions;

import java.util.List;

/** The host's image loading and its full-screen image viewer. */
public interface ImageProvider {
    void loadImage(Context context, BdpLoadImageOptions options);

    boolean startImagePreviewActivity(Activity activity, List<String> urls, int position);
}
