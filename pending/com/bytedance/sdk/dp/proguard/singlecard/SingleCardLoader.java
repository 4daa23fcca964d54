/*
 * Resolves the scene for a single-card load and hands off to a new presenter on each call. The
 * scene from params passes through SelectionUtils.findPrimaryValue and falls back to a fixed
 * default when empty; the presenter is then set up and started with the caller's callback.
 */
package com.bytedance.sdk.dp.proguard.singlecard;

import android.text.TextUtils;

import com.bytedance.sdk.dp.DPWidgetVideoSingleCardParams;
import com.bytedance.sdk.dp.IDPWidgetFactory;
import com.bytedance.sdk.dp.proguard.util.SelectionUtils;

public class SingleCardLoader {
    private String scene;

    private SingleCardLoader() {
    }

    public static SingleCardLoader getInstance() {
        return new SingleCardLoader();
    }

    public void load(final DPWidgetVideoSingleCardParams params,
                     final IDPWidgetFactory.Callback callback, int mode) {
        // Null params yield an empty scene, which then takes the default below.
        String scene = params == null ? "" : params.mScene;
        scene = SelectionUtils.findPrimaryValue(scene);
        if (TextUtils.isEmpty(scene)) {
            scene = "open_sv_daoliu_card";
        }
        this.scene = scene;
        SingleCardPresenter presenter = new SingleCardPresenter();
        presenter.setup(mode, params, scene);
        presenter.load(callback);
    }
}
