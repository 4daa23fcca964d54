/*
 * Sets up the splash ad SDK and hands out its manager and lifecycle handler from the factory.
 * initSplashAdSdk calls the factory's init, then plugs app-side parts into the manager: a listener
 * that forwards ad events to the ad click combiner, a loader that puts GIF or bitmap files into
 * image views, and a network layer that fetches ad data, downloads creatives and fires tracking
 * URLs. It also sets common params, cache and logging options. Every method first asks PatchProxy
 * whether a replacement is installed and, if so, returns that result instead of running its own
 * body.
 */
package com.ss.android.newmedia.splash;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.bytedance.article.common.monitor.MonitorToutiao;
import com.bytedance.retrofit2.SsResponse;
import com.bytedance.ttnet.utils.RetrofitUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.ad.splash.CommonParams;
import com.ss.android.ad.splash.SplashAdEventListener;
import com.ss.android.ad.splash.SplashAdFactory;
import com.ss.android.ad.splash.SplashAdGifPlayListener;
import com.ss.android.ad.splash.SplashAdLifecycleHandler;
import com.ss.android.ad.splash.SplashAdManager;
import com.ss.android.ad.splash.SplashAdResourceLoader;
import com.ss.android.ad.splash.SplashAdResponse;
import com.ss.android.ad.splash.SplashNetWork;
import com.ss.android.ad.splash.utils.StringUtils;
import com.ss.android.common.ad.MobAdClickCombiner;
import com.ss.android.common.app.AbsApplication;
import com.ss.android.common.util.CommonConstants;
import com.ss.android.newmedia.BaseAppData;
import com.ss.android.newmedia.NewMediaApplication;
import com.ss.android.newmedia.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

import pl.droidsonroids.gif.AnimationListener;
import pl.droidsonroids.gif.GifDrawable;

public class SplashAdManagerHolder {
    /**
     * Read by the PatchProxy checks in this class's static methods. Each anonymous class below
     * holds its own field of the same name and passes itself as the target.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Pure pass-through to the factory. All configuration of the manager (listener, loader,
     * network, params) happens in initSplashAdSdk.
     */
    public static SplashAdManager getSplashAdManager(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 50489, new Class[]{Context.class}, SplashAdManager.class)) {
            return (SplashAdManager) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 50489, new Class[]{Context.class}, SplashAdManager.class);
        }
        return SplashAdFactory.getSplashAdManager(context);
    }

    public static SplashAdLifecycleHandler getSplashAdLifecycleHandler(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 50490, new Class[]{Context.class}, SplashAdLifecycleHandler.class)) {
            return (SplashAdLifecycleHandler) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 50490, new Class[]{Context.class}, SplashAdLifecycleHandler.class);
        }
        return SplashAdFactory.getSplashAdLifeCycleHandler(context);
    }

    /**
     * The context given here is captured by the event listener and reused for every later ad
     * event, not only during this call.
     */
    public static void initSplashAdSdk(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 50491, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 50491, new Class[]{Context.class}, Void.TYPE);
            return;
        }
        SplashAdFactory.init(context);
        SplashAdManager splashAdManager = SplashAdFactory.getSplashAdManager(context);
        splashAdManager.setEventListener(new SplashAdEventListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            // Forwards each SDK event unchanged to the ad click combiner, using the captured
            // context and a fixed trailing argument of 3.
            public void onEvent(String tag, String label, long value, long extValue, JSONObject extJson) {
                if (PatchProxy.isSupport(new Object[]{tag, label, new Long(value), new Long(extValue), extJson}, this, changeQuickRedirect, false, 50500, new Class[]{String.class, String.class, Long.TYPE, Long.TYPE, JSONObject.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{tag, label, new Long(value), new Long(extValue), extJson}, this, changeQuickRedirect, false, 50500, new Class[]{String.class, String.class, Long.TYPE, Long.TYPE, JSONObject.class}, Void.TYPE);
                    return;
                }
                MobAdClickCombiner.onAdEvent(context, tag, label, value, extValue, extJson, 3);
            }
        }).setResourceLoader(new SplashAdResourceLoader() {
            public static ChangeQuickRedirect changeQuickRedirect;

            // Does nothing when the view is null or the path is empty. For any type other than 1,
            // the file is decoded as a plain bitmap. If decoding fails, BitmapFactory yields null,
            // which leaves the view with no bitmap.
            public void setSplashAdImageDrawable(ImageView imageView, String path, int type, SplashAdGifPlayListener splashAdGifPlayListener) {
                if (PatchProxy.isSupport(new Object[]{imageView, path, new Integer(type), splashAdGifPlayListener}, this, changeQuickRedirect, false, 50497, new Class[]{ImageView.class, String.class, Integer.TYPE, SplashAdGifPlayListener.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{imageView, path, new Integer(type), splashAdGifPlayListener}, this, changeQuickRedirect, false, 50497, new Class[]{ImageView.class, String.class, Integer.TYPE, SplashAdGifPlayListener.class}, Void.TYPE);
                    return;
                }
                if (imageView != null && !StringUtils.isEmpty(path)) {
                    // type 1 is an animated GIF, anything else is decoded as a bitmap
                    if (((long) type) == 1) {
                        try {
                            GifDrawable gifDrawable = new GifDrawable(path);
                            // A loop count of 0 means unlimited looping in this GIF library. The
                            // completion callback therefore fires after each pass, and every pass
                            // reports a GIF end to the SDK.
                            gifDrawable.setLoopCount(0);
                            gifDrawable.addAnimationListener(new AnimationListener() {
                                public static ChangeQuickRedirect changeQuickRedirect;

                                public void onAnimationCompleted(int loopNumber) {
                                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 50498, new Class[0], Void.TYPE)) {
                                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 50498, new Class[0], Void.TYPE);
                                        return;
                                    }
                                    // Assumes a non-null splashAdGifPlayListener whenever type is
                                    // 1, because both callbacks call it without a check.
                                    splashAdGifPlayListener.onGifPlayEnd();
                                }

                                public void onPlayEnd() {
                                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 50499, new Class[0], Void.TYPE)) {
                                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 50499, new Class[0], Void.TYPE);
                                        return;
                                    }
                                    splashAdGifPlayListener.onGifPlayEnd();
                                }
                            });
                            imageView.setImageDrawable(gifDrawable);
                        } catch (IOException e) {
                            // An unreadable or missing GIF file is only logged. The view keeps its
                            // previous drawable, and the SDK is never told that the GIF ended.
                            e.printStackTrace();
                        }
                    } else {
                        imageView.setImageBitmap(BitmapFactory.decodeFile(path));
                    }
                }
            }
        }).setNetWork(new SplashNetWork() {
            public static ChangeQuickRedirect changeQuickRedirect;
            // Created on the first download or tracking request and then reused by both. It is
            // volatile so that a client built on one thread is seen by the others.
            private volatile OkHttpClient mOkHttpClient = null;

            // Returns null for an empty url or on any exception, including a body that is not
            // valid JSON.
            public SplashAdResponse loadAdMessage(String url) {
                if (PatchProxy.isSupport(new Object[]{url}, this, changeQuickRedirect, false, 50494, new Class[]{String.class}, SplashAdResponse.class)) {
                    return (SplashAdResponse) PatchProxy.accessDispatch(new Object[]{url}, this, changeQuickRedirect, false, 50494, new Class[]{String.class}, SplashAdResponse.class);
                } else if (StringUtils.isEmpty(url)) {
                    return null;
                } else {
                    try {
                        // The call runs synchronously and blocks the calling thread until the
                        // response arrives.
                        SsResponse<String> response = RetrofitUtils.createSsService(SplashAdManagerHolder.getSplashAdRequestUrl(url), ISplashAdApi.class).getSplashAd("").execute();
                        // A failed HTTP status is reported to monitoring, but parsing still goes
                        // ahead. The returned response then carries isSuccessFul false together
                        // with whatever JSON the body held.
                        if (!response.isSuccessful()) {
                            MonitorToutiao.monitorStatusRate(AdMonitorConstant.AD_SCREEN_ERROR, 0, null);
                        }
                        JSONObject data = new JSONObject(response.body());
                        return new SplashAdResponse(new SplashAdResponse.Builder().isSuccessFul(response.isSuccessful()).data(data));
                    } catch (Exception e) {
                        e.printStackTrace();
                        return null;
                    }
                }
            }

            // Returns true without a request when the target file already exists. The type value
            // only decides which failure key is used for monitoring.
            public boolean downloadFile(String url, String path, int type) {
                if (PatchProxy.isSupport(new Object[]{url, path, new Integer(type)}, this, changeQuickRedirect, false, 50495, new Class[]{String.class, String.class, Integer.TYPE}, Boolean.TYPE)) {
                    return ((Boolean) PatchProxy.accessDispatch(new Object[]{url, path, new Integer(type)}, this, changeQuickRedirect, false, 50495, new Class[]{String.class, String.class, Integer.TYPE}, Boolean.TYPE)).booleanValue();
                } else if (StringUtils.isEmpty(url)) {
                    return false;
                } else {
                    File file = new File(path);
                    // This method renames into path only after the whole body is written, so a
                    // file it leaves at path is never half-written and is reused as a cache hit.
                    if (file.exists()) {
                        return true;
                    }
                    // download into a temporary file first, then rename it into place
                    File tmpFile = new File(path + ".tmp");
                    Request request = new Request.Builder().url(url).build();
                    Response response = null;
                    FileOutputStream fileOutputStream = null;
                    try {
                        if (this.mOkHttpClient == null) {
                            this.mOkHttpClient = new OkHttpClient();
                        }
                        response = this.mOkHttpClient.newCall(request).execute();
                        if (response.isSuccessful() || response.isSuccessful()) {
                            InputStream byteStream = response.body().byteStream();
                            fileOutputStream = new FileOutputStream(tmpFile);
                            // Copies the body 2048 bytes at a time. read returns -1 at end of
                            // stream, which ends the loop.
                            byte[] buffer = new byte[2048];
                            while (true) {
                                int read = byteStream.read(buffer);
                                if (read == -1) {
                                    break;
                                }
                                fileOutputStream.write(buffer, 0, read);
                            }
                            fileOutputStream.flush();
                            // The stream must be closed before renameTo so that every byte is on
                            // disk when the temp file takes the final name.
                            fileOutputStream.close();
                            byteStream.close();
                            if (tmpFile.renameTo(file)) {
                                return true;
                            }
                            // A failed rename leaves the data only in the temp file. That file is
                            // removed so that no stray file stays behind, and the download counts
                            // as failed.
                            if (tmpFile.exists()) {
                                tmpFile.delete();
                            }
                            return false;
                        }
                        // For a non-success status, the status code and url go to monitoring,
                        // keyed by type: 1 uses the image-failure key, 2 the video-failure key,
                        // and any other type is not reported. Example: a 404 for type 2 sends
                        // {status_code: 404, url: url} under the video preload failure key.
                        JSONObject json = new JSONObject();
                        json.putOpt("status_code", response.code());
                        json.putOpt("url", url);
                        response.close();
                        if (type == 1) {
                            MonitorToutiao.monitorStatusRate(AdMonitorConstant.AD_SPLASHPRELOAD_IMAGEFAILURE, 0, json);
                        } else if (type == 2) {
                            MonitorToutiao.monitorStatusRate(AdMonitorConstant.AD_SPLASHPRELOAD_VIDEOFAILURE, 0, json);
                        }
                        return false;
                    } catch (Exception e) {
                        // An exception during the request, copy or rename closes the output stream
                        // and the response and deletes the partial temp file, so a later call
                        // downloads again from the start.
                        e.printStackTrace();
                        if (fileOutputStream != null) {
                            try {
                                fileOutputStream.close();
                            } catch (IOException ignored) {
                            }
                        }
                        if (response != null) {
                            response.close();
                        }
                        if (tmpFile.exists()) {
                            tmpFile.delete();
                        }
                        return false;
                    }
                }
            }

            // Reports only whether the tracking request returned a success status. The body is
            // never read, and the response is closed once its status has been taken. Any exception
            // during the call yields false.
            public boolean sendTrackUrl(String url) {
                if (PatchProxy.isSupport(new Object[]{url}, this, changeQuickRedirect, false, 50496, new Class[]{String.class}, Boolean.TYPE)) {
                    return ((Boolean) PatchProxy.accessDispatch(new Object[]{url}, this, changeQuickRedirect, false, 50496, new Class[]{String.class}, Boolean.TYPE)).booleanValue();
                }
                Request request = new Request.Builder().url(url).build();
                try {
                    if (this.mOkHttpClient == null) {
                        this.mOkHttpClient = new OkHttpClient();
                    }
                    Response response = this.mOkHttpClient.newCall(request).execute();
                    boolean successful = response.isSuccessful();
                    response.close();
                    return successful;
                } catch (Exception e) {
                    e.printStackTrace();
                    return false;
                }
            }
        }).setSupportFirstRefresh(true).setCommonParams(getCommonParams()).setSplashAdCacheExpireTime(864000000).setLoggerLevel(6);
        // Test-channel builds switch on test mode and set the logger level to 2. This runs after
        // the chained setLoggerLevel(6), so its value replaces 6; moving it before the chain would
        // lose that override.
        if (BaseAppData.inst().isTestChannel()) {
            splashAdManager.setTestMode(true);
            splashAdManager.setLoggerLevel(2);
        }
        // UI settings go through a separate configure object from the factory, after the manager
        // is fully set up, and give the splash logo and theme resources.
        SplashAdFactory.getSplashAdUiConfigure(context).setLogoDrawableId(R.drawable.splash_logo).setSplashTheme(R.style.Theme_Splash);
    }

    /**
     * Builds the aid, as a string, and the app name from the application instance. Returns null
     * while that instance is unavailable, in which case initSplashAdSdk passes null to
     * setCommonParams.
     */
    private static CommonParams getCommonParams() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 50492, new Class[0], CommonParams.class)) {
            return (CommonParams) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 50492, new Class[0], CommonParams.class);
        }
        AbsApplication inst = NewMediaApplication.getInst();
        if (inst == null) {
            return null;
        }
        return new CommonParams(new CommonParams.Builder().aid(String.valueOf(inst.getAid())).appName(inst.getAppName()));
    }

    /**
     * Passes the url through CommonConstants.prependIbHost. loadAdMessage hands the result to
     * createSsService as the address of the ad request.
     */
    private static String getSplashAdRequestUrl(String url) {
        if (PatchProxy.isSupport(new Object[]{url}, null, changeQuickRedirect, true, 50493, new Class[]{String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{url}, null, changeQuickRedirect, true, 50493, new Class[]{String.class}, String.class);
        }
        return CommonConstants.prependIbHost(url);
    }
}
