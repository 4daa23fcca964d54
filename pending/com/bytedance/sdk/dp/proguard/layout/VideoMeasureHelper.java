/*
 * Sizes and positions the video surface against the screen. setVideoSize records the video's pixel
 * size. measureVideo and adjustLayoutParams read that size along with the current screen size.
 * measureVideo turns the parent's measure specs into a width and height that keep the aspect
 * ratio, or that let a portrait video overflow to fill the space. adjustLayoutParams picks the
 * FrameLayout gravity, and isFullScreenDevice changes several of these choices.
 */
package com.bytedance.sdk.dp.proguard.layout;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bytedance.sdk.dp.proguard.config.AppContextHolder;
import com.bytedance.sdk.dp.proguard.draw.ScreenSize;
import com.bytedance.sdk.dp.proguard.settings.AppConfig2;
import com.bytedance.sdk.dp.proguard.util.DPLog;
import com.bytedance.sdk.dp.proguard.util.DeviceInfo;
import com.bytedance.sdk.dp.proguard.util.ScreenUtils2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class VideoMeasureHelper {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Video dimensions in pixels, 0 until setVideoSize runs; while either is not positive, the
     * size-dependent branches in both methods are skipped.
     */
    private int videoWidth;
    private int videoHeight;

    public void setVideoSize(int width, int height) {
        videoWidth = width;
        videoHeight = height;
    }

    /**
     * Changes gravity only on FrameLayout params and returns the same object; null and other
     * params types come back untouched. Later checks overwrite earlier ones, so the full-screen
     * branch wins when it applies.
     */
    public ViewGroup.LayoutParams adjustLayoutParams(ViewGroup.LayoutParams params) {
        if (PatchProxy.isSupport(new Object[]{params}, this, changeQuickRedirect, false, 22685, new Class[]{ViewGroup.LayoutParams.class}, ViewGroup.LayoutParams.class)) {
            return (ViewGroup.LayoutParams) PatchProxy.accessDispatch(new Object[]{params}, this, changeQuickRedirect, false, 22685, new Class[]{ViewGroup.LayoutParams.class}, ViewGroup.LayoutParams.class);
        } else if (params == null) {
            return params;
        } else {
            if (params instanceof FrameLayout.LayoutParams) {
                int screenWidth = ScreenUtils2.getScreenWidth(AppContextHolder.getContext());
                int screenHeight = ScreenUtils2.getScreenHeight(AppContextHolder.getContext());
                // Screen height over width, e.g. 2340/1080 ≈ 2.17, so 2 or more marks a tall
                // screen.
                float screenHW = screenHeight / Float.valueOf(screenWidth);

                // 画面在屏幕的上下左右居中
                ((FrameLayout.LayoutParams) params).gravity = Gravity.CENTER;
                if (screenHW >= 2 && videoWidth < videoHeight) {
                    // 底部对齐
                    ((FrameLayout.LayoutParams) params).gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                }

                // Compares the video's height, scaled to screen width, with the screen height. For
                // 720x1280 on a 1080x2340 screen, 1280*1080/720 = 1920 < 2340, so the video is
                // centred; a taller result is pinned to the top.
                if (isFullScreenDevice() && videoWidth > 0 && videoHeight > 0) {
                    if (videoHeight * screenWidth / videoWidth < screenHeight) {
                        // 上下居中
                        ((FrameLayout.LayoutParams) params).gravity = Gravity.CENTER;
                    } else {
                        // 顶部对齐
                        ((FrameLayout.LayoutParams) params).gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
                    }
                }
                return (FrameLayout.LayoutParams) params;
            } else {
                return params;
            }
        }
    }

    public int[] measureVideo(int widthMeasureSpec, int heightMeasureSpec) {
        if (PatchProxy.isSupport(new Object[]{new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)}, this, changeQuickRedirect, false, 22686, new Class[]{Integer.TYPE, Integer.TYPE}, int[].class)) {
            return (int[]) PatchProxy.accessDispatch(new Object[]{new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)}, this, changeQuickRedirect, false, 22686, new Class[]{Integer.TYPE, Integer.TYPE}, int[].class);
        }
        // getDefaultSize takes the spec size for AT_MOST and EXACTLY specs, and the video
        // dimension only for UNSPECIFIED.
        int width = View.getDefaultSize(videoWidth, widthMeasureSpec);
        int height = View.getDefaultSize(videoHeight, heightMeasureSpec);
        int screenWidth = ScreenUtils2.getScreenWidth(AppContextHolder.getContext());
        int screenHeight = ScreenUtils2.getScreenHeight(AppContextHolder.getContext());
        // 屏幕高宽比
        float screenHW = screenHeight / Float.valueOf(screenWidth);
        if (videoWidth > 0 && videoHeight > 0) {
            // A landscape or square video keeps its ratio: 1080 wide on a portrait screen, a
            // 1920x1080 video gets height 1080/1920*1080 = 607.
            if (videoWidth >= videoHeight) {
                DPLog.debug("MeasureHelper", "videoWidth>videoHeight: " + videoWidth + "," + videoHeight);
                // 如果是横屏视频
                if (screenHW < 1) {
                    // 宽度按高度等比缩放
                    width = Float.valueOf(height / Float.valueOf(videoHeight) * videoWidth).intValue();
                } else {
                    // 高度按宽度等比缩放
                    height = Float.valueOf(width / Float.valueOf(videoWidth) * videoHeight).intValue();
                }
            } else if (screenHW < 2 || !AppConfig2.getInstance().isPortraitFillEnabled()) {
                // 如果是竖屏视频
                DPLog.debug("MeasureHelper", "screen<2: " + screenWidth + "," + screenHeight);
                if (screenHW < 1) {
                    width = Float.valueOf(height / Float.valueOf(videoHeight) * videoWidth).intValue();
                } else {
                    // Scales height from one pixel less than the width, minus one more: width 1080
                    // becomes 1079, and a 720x1280 video gives 1079*1280/720 - 1 = 1917.
                    width = width - 1;
                    int newVideoHeight = width * videoHeight / videoWidth - 1;
                    // If the result is short of the available height on a device
                    // isFullScreenDevice rejects, the width grows so the video fills the height
                    // and overflows the sides. With height 2000, the width becomes 1079*2000/1917
                    // = 1125.
                    if (newVideoHeight < height && !isFullScreenDevice()) {
                        // 剩余空间宽度适配
                        width = width * height / newVideoHeight;
                    } else {
                        // 剩余空间高度平铺显示
                        height = newVideoHeight;
                    }
                }
            } else if (screenHW >= 2) {
                // 竖屏视频填满全屏
                int navBarHeight = ScreenUtils2.getNavigationBarHeight(AppContextHolder.getContext());
                DPLog.debug("MeasureHelper", "screen>=2: " + screenWidth + "," + screenHeight + ", bar: " + navBarHeight);
                width = width -1;
                // This branch is reached only when portrait fill is on and the screen is at least
                // twice as tall as wide; the navigation bar is subtracted first so the fill stops
                // above it.
                height = height - navBarHeight;
                int newVideoHeight = width * videoHeight / videoWidth - 1;
                if (newVideoHeight < height) {
                    // 剩余空间宽度适配
                    width = width * height / newVideoHeight;
                } else {
                    // 剩余空间高度平铺显示
                    height = newVideoHeight;
                }
            }
        }
        // Result is {width, height} in pixels; without a video size it is just the getDefaultSize
        // values.
        return new int[]{width, height};
    }

    /**
     * True when DeviceInfo reports a full-screen device, or ScreenSize holds exactly 1080 by 1920.
     */
    public static boolean isFullScreenDevice() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 22687, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 22687, new Class[0], Boolean.TYPE)).booleanValue();
        }
        return DeviceInfo.isFullScreen() || (ScreenSize.height == 1920 && ScreenSize.width == 1080);
    }
}
