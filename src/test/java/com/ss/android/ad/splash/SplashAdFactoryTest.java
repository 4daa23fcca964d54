package com.ss.android.ad.splash;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SplashAdFactoryTest {

    @Test
    public void withNoSplashAdTheSplashScreenGetsNoAdView() {
        Context context = RuntimeEnvironment.getApplication();
        SplashAdManager manager = SplashAdFactory.getSplashAdManager(context);
        // the host hands in its network, event and image loading, as SplashAdManagerHolder does
        manager.setNetWork(new SplashNetWork() {
            @Override
            public SplashAdResponse loadAdMessage(String url) {
                return null;
            }

            @Override
            public boolean sendTrackUrl(String url) {
                return false;
            }

            @Override
            public boolean downloadFile(String url, String path, int type) {
                return false;
            }
        }).setEventListener(new SplashAdEventListener() {
            @Override
            public void onEvent(String tag, String label, long isAd, long extValue, JSONObject metadata) {
            }
        }).setResourceLoader(new SplashAdResourceLoader() {
            @Override
            public void setSplashAdImageDrawable(ImageView imageView, String url, int defaultResId,
                                                 SplashAdGifPlayListener listener) {
            }
        });
        SplashAdFactory.getSplashAdLifeCycleHandler(context).onAppForeground();

        assertFalse(manager.hasSplashAdNow());
        assertTrue(manager.getSplashPreviewList() == null || manager.getSplashPreviewList().isEmpty());
        SplashAdNative splashAdNative = manager.getSplashAdNative();
        splashAdNative.setActionListener(new SplashAdActionListener() {
            @Override
            public void onSplashAdClick(View splashView, SplashAdInfo info) {
            }

            @Override
            public void onSplashAdEnd(View splashView) {
            }
        });
        assertNull(splashAdNative.getSplashAdView(context));
        assertFalse(manager.callBack(1L));
    }
}
