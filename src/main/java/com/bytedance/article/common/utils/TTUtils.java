/*
 * Static Android helpers shared across the app: a cached screen size in natural orientation, a
 * night-mode color filter, WebView URL loading with an optional Referer header, mapping network
 * exceptions to status codes and those codes to message strings, launching the gallery or camera
 * once runtime permissions are granted, resolving a media Uri to a file path, and view,
 * screen-size and color comparisons. The three loadWebViewUrl overloads chain from the simplest to
 * the one that takes headers, and checkApiException produces the codes that getApiErrorStringRes
 * turns into string resources. The screen size lives in static fields that initDeviceData fills
 * once. All methods except getNightColorFilter and getApiErrorStringRes first ask
 * PatchProxy.isSupport whether to dispatch the call; when it says yes, the accessDispatch result
 * is returned and the body is skipped.
 */
package com.bytedance.article.common.utils;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;

import com.bytedance.common.util.HoneyCombMR2V13Compat;
import com.bytedance.common.util.JellyBeanV16Compat;
import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.UIUtils;
import com.bytedance.frameworks.baselib.network.http.exception.HttpResponseException;
import com.bytedance.ttnet.config.AppConfig;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.common.AppConsts;
import com.ss.android.common.R;
import com.ss.android.common.app.permission.PermissionsManager;
import com.ss.android.common.app.permission.PermissionsResultAction;
import com.ss.android.common.util.LoadUrlUtils;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.newmedia.webview.SSWebView;

import java.io.File;
import java.io.IOException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.util.HashMap;

import javax.net.ssl.SSLPeerUnverifiedException;

import org.apache.http.conn.ConnectTimeoutException;

public class TTUtils {
    static final float CF_bright = 0.0f;
    static final float CF_contr = 0.5f;
    private static final double COLOR_MAX = 120.0d;
    private static final String TAG = "TTUtils";
    /**
     * Shared by the static methods' PatchProxy checks; whether a call is redirected is decided
     * inside PatchProxy from this value.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Becomes true after the first initDeviceData call. The getters then stop reading the display,
     * so the stored size stays fixed for the life of the process even if the device rotates later.
     */
    private static boolean deviceDataInited = false;
    /**
     * The screen size in natural (unrotated) orientation, valid only once deviceDataInited is
     * true.
     */
    private static int displayMetricsHeightPixels;
    private static int displayMetricsWidthPixels;
    /**
     * A 4x5 color matrix that multiplies red, green and blue by 0.5 with no offset and keeps alpha
     * at 1.0, so opaque white 255,255,255 is drawn as about 127,127,127.
     */
    protected static final ColorFilter mNightColorFilter = new ColorMatrixColorFilter(new float[]{0.5f, CF_bright, CF_bright, CF_bright, CF_bright, CF_bright, 0.5f, CF_bright, CF_bright, CF_bright, CF_bright, CF_bright, 0.5f, CF_bright, CF_bright, CF_bright, CF_bright, CF_bright, 1.0f, CF_bright});

    
    /**
     * Reads the default display's metrics and stores them as the natural-orientation width and
     * height, then sets deviceDataInited. It is called lazily by both getters, and can be called
     * directly to refresh the cached values.
     */
    public static void initDeviceData(android.content.Context context) {
        boolean z = true;
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, z, 1579, new Class[]{android.content.Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, z, 1579, new Class[]{android.content.Context.class}, Void.TYPE);
            return;
        }
        DisplayMetrics displayMetrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) context.getSystemService("window");
        android.view.Display defaultDisplay = windowManager.getDefaultDisplay();
        defaultDisplay.getMetrics(displayMetrics);
        // getOrientation returns the same rotation constants as Display.getRotation: 0, 1, 2 or 3
        // for 0, 90, 180 and 270 degrees.
        int rotation = windowManager.getDefaultDisplay().getOrientation();
        // At 90 or 270 degrees the metrics describe the rotated screen, so width and height are
        // swapped back. For example, 1920x1080 reported at rotation 1 is stored as width 1080 and
        // height 1920.
        if (rotation == 1 || rotation == 3) {
            displayMetricsWidthPixels = displayMetrics.heightPixels;
            displayMetricsHeightPixels = displayMetrics.widthPixels;
        } else {
            displayMetricsWidthPixels = displayMetrics.widthPixels;
            displayMetricsHeightPixels = displayMetrics.heightPixels;
        }
        deviceDataInited = z;
    }

    
    /**
     * Returns the cached natural width in pixels, filling the cache from this context on the first
     * call.
     */
    public static int getEquipmentWidth(android.content.Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 1580, new Class[]{android.content.Context.class}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 1580, new Class[]{android.content.Context.class}, Integer.TYPE)).intValue();
        }
        if (!deviceDataInited) {
            initDeviceData(context);
        }
        return displayMetricsWidthPixels;
    }

    
    /**
     * Returns the cached natural height in pixels, filling the cache from this context on the
     * first call.
     */
    public static int getEquipmentHeight(android.content.Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 1581, new Class[]{android.content.Context.class}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 1581, new Class[]{android.content.Context.class}, Integer.TYPE)).intValue();
        }
        if (!deviceDataInited) {
            initDeviceData(context);
        }
        return displayMetricsHeightPixels;
    }

    /**
     * The same filter instance is returned on every call, so all callers share one object.
     */
    public static ColorFilter getNightColorFilter() {
        return mNightColorFilter;
    }

    public static boolean isHttpUrl(String url) {
        if (PatchProxy.isSupport(new Object[]{url}, null, changeQuickRedirect, true, 1582, new Class[]{String.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{url}, null, changeQuickRedirect, true, 1582, new Class[]{String.class}, Boolean.TYPE)).booleanValue();
        } else if (StringUtils.isEmpty(url) || !(url.startsWith("http://") || url.startsWith("https://"))) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Passes a null referer with useDefaultRefer true, so any http or https URL gets
     * AppConsts.http_refer as its Referer header.
     */
    public static void loadWebViewUrl(String url, WebView webView) {
        if (PatchProxy.isSupport(new Object[]{url, webView}, null, changeQuickRedirect, true, 1583, new Class[]{String.class, WebView.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{url, webView}, null, changeQuickRedirect, true, 1583, new Class[]{String.class, WebView.class}, Void.TYPE);
        } else {
            loadWebViewUrl(url, webView, null, true);
        }
    }

    /**
     * Builds the header map for the three-argument overload. A null WebView or empty url does
     * nothing. Only http or https URLs carry a Referer: the given one, or the default one when it
     * is empty and useDefaultRefer is true.
     */
    public static void loadWebViewUrl(String url, WebView webView, String referer, boolean useDefaultRefer) {
        String refer = referer;
        if (PatchProxy.isSupport(new Object[]{url, webView, refer, new Byte(useDefaultRefer ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 1584, new Class[]{String.class, WebView.class, String.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{url, webView, refer, new Byte(useDefaultRefer ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 1584, new Class[]{String.class, WebView.class, String.class, Boolean.TYPE}, Void.TYPE);
        } else if (webView != null && !StringUtils.isEmpty(url)) {
            boolean isHttpUrl = isHttpUrl(url);
            String tempRefer = refer;
            if (isHttpUrl && useDefaultRefer && StringUtils.isEmpty(refer)) {
                tempRefer = AppConsts.http_refer;
            }
            if (!isHttpUrl) {
                tempRefer = null;
            }
            HashMap<String, String> headers = new HashMap<>();
            if (!StringUtils.isEmpty(tempRefer)) {
                headers.put("Referer", tempRefer);
            }
            loadWebViewUrl(url, webView, headers);
        }
    }

    /**
     * Loads url into webView. An http or https URL is first passed through
     * AppConfig.filterUrlOnUIThread, unless the view is an SSWebView or has no context. The
     * headers decide which loading path is used.
     */
    public static void loadWebViewUrl(String url, WebView webView, HashMap<String, String> headers) {
        String loadUrl = url;
        if (PatchProxy.isSupport(new Object[]{url, webView, headers}, null, changeQuickRedirect, true, 1585, new Class[]{String.class, WebView.class, HashMap.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{url, webView, headers}, null, changeQuickRedirect, true, 1585, new Class[]{String.class, WebView.class, HashMap.class}, Void.TYPE);
        } else if (webView != null && !StringUtils.isEmpty(url)) {
            boolean isHttpUrl = isHttpUrl(url);
            Context context = webView.getContext();
            if (!(!isHttpUrl || (webView instanceof SSWebView) || context == null)) {
                loadUrl = AppConfig.getInstance(context).filterUrlOnUIThread(url);
            }
            // An empty or null map goes through LoadUrlUtils.loadUrl. Only a non-empty map uses
            // WebView.loadUrl with extra headers.
            if (headers == null || headers.isEmpty()) {
                LoadUrlUtils.loadUrl(webView, loadUrl);
            } else {
                webView.loadUrl(loadUrl, headers);
            }
        }
    }

    /**
     * Classifies a request failure as an integer status code that getApiErrorStringRes can turn
     * into a message. An unrecognised Throwable keeps the default 18.
     */
    public static int checkApiException(Context context, Throwable e) {
        if (PatchProxy.isSupport(new Object[]{context, e}, null, changeQuickRedirect, true, 1586, new Class[]{Context.class, Throwable.class}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{context, e}, null, changeQuickRedirect, true, 1586, new Class[]{Context.class, Throwable.class}, Integer.TYPE)).intValue();
        }
        int statusCode = 18;
        // The order matters. SocketTimeoutException, SocketException and
        // SSLPeerUnverifiedException are all IOException subclasses, so the generic IOException
        // branch must come last or they would all become 15.
        if (e instanceof ConnectTimeoutException) {
            statusCode = 13;
        } else if (e instanceof SocketTimeoutException) {
            statusCode = 14;
        } else if (e instanceof SocketException) {
            Logger.v(TAG, "api socket exception: " + e);
            statusCode = 15;
        } else if (e instanceof SSLPeerUnverifiedException) {
            Logger.v(TAG, "api ssl exception: " + e);
            statusCode = 21;
        } else if (e instanceof HttpResponseException) {
            // An HTTP 503 gives 19 (service unavailable). Every other HttpResponseException status
            // gives 16.
            if (((HttpResponseException) e).getStatusCode() == 503) {
                statusCode = 19;
            } else {
                statusCode = 16;
            }
            Logger.w(TAG, "server error: " + e);
        } else if (e instanceof IOException) {
            Logger.v(TAG, "api io exception: " + e);
            statusCode = 15;
        } else {
            Logger.w(TAG, "api exception: " + e);
        }
        // Timeouts (14) and network errors (15) become 12 (no connection) when a context is given
        // and NetworkUtils reports no network. For example, a SocketTimeoutException while offline
        // returns 12, which maps to ss_error_no_connections. With a null context the code is
        // returned unchanged.
        if (context == null || (statusCode != 15 && statusCode != 14) || NetworkUtils.isNetworkAvailable(context)) {
            return statusCode;
        }
        return 12;
    }

    /**
     * Maps the codes from checkApiException to string resource ids.
     */
    public static int getApiErrorStringRes(int statusCode) {
        switch (statusCode) {
            case 12:
                return R.string.ss_error_no_connections;
            case 13:
                return R.string.ss_error_connect_timeout;
            case 14:
                return R.string.ss_error_network_timeout;
            case 15:
                return R.string.ss_error_network_error;
            case 16:
                return R.string.ss_error_server_error;
            case 17:
                return R.string.ss_error_api_error;
            case 19:
                return R.string.ss_error_service_unavailable;
            // Any code not listed, including the 18 and 21 that checkApiException can return, gets
            // the generic unknown-error message.
            default:
                return R.string.ss_error_unknown;
        }
    }

    /**
     * Opens an image picker after WRITE_EXTERNAL_STORAGE is granted. If fragment is non-null, the
     * fragment receives the result under requestCode; otherwise activity does. The activity is
     * also the permission host and the toast context.
     */
    public static void startGalleryActivity(Activity activity, Fragment fragment, int requestCode) {
        Activity hostActivity = activity;
        Fragment hostFragment = fragment;
        if (PatchProxy.isSupport(new Object[]{hostActivity, hostFragment, new Integer(requestCode)}, null, changeQuickRedirect, true, 1587, new Class[]{Activity.class, Fragment.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{hostActivity, hostFragment, new Integer(requestCode)}, null, changeQuickRedirect, true, 1587, new Class[]{Activity.class, Fragment.class, Integer.TYPE}, Void.TYPE);
        } else {
            PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult(hostActivity, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, new PermissionsResultAction() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onGranted() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1596, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1596, new Class[0], Void.TYPE);
                    } else if ("mounted".equals(Environment.getExternalStorageState())) {
                        Intent intent = new Intent();
                        intent.setType("image/*");
                        intent.setAction("android.intent.action.GET_CONTENT");
                        try {
                            // Starting from the fragment sends the result to the fragment's
                            // onActivityResult rather than to the activity's.
                            if (fragment != null) {
                                fragment.startActivityForResult(intent, requestCode);
                            } else {
                                activity.startActivityForResult(intent, requestCode);
                            }
                        } catch (Exception e) {
                            UIUtils.displayToastWithIcon((Context) activity, R.drawable.close_popup_textpage, R.string.photo_error_no_gallery);
                        }
                    } else {
                        UIUtils.displayToastWithIcon((Context) activity, R.drawable.close_popup_textpage, R.string.photo_error_no_sdcard);
                    }
                }

                // A denial is ignored: no picker is opened and nothing is shown.
                @Override
                public void onDenied(String permission) {
                }
            });
        }
    }

    /**
     * Launches the camera after both CAMERA and WRITE_EXTERNAL_STORAGE are granted, asking it to
     * write the full image to outputFileName inside outputFileDirectory. The result goes to
     * fragment when it is non-null, otherwise to activity, under requestCode.
     */
    public static void startCameraActivity(Activity activity, Fragment fragment, int requestCode, String outputFileDirectory, String outputFileName) {
        final Activity hostActivity = activity;
        final Fragment hostFragment = fragment;
        final int code = requestCode;
        final String outputDir = outputFileDirectory;
        final String outputName = outputFileName;
        if (PatchProxy.isSupport(new Object[]{hostActivity, hostFragment, new Integer(code), outputDir, outputName}, null, changeQuickRedirect, true, 1588, new Class[]{Activity.class, Fragment.class, Integer.TYPE, String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{hostActivity, hostFragment, new Integer(code), outputDir, outputName}, null, changeQuickRedirect, true, 1588, new Class[]{Activity.class, Fragment.class, Integer.TYPE, String.class, String.class}, Void.TYPE);
            return;
        }
        PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult(hostActivity, new String[]{"android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE"}, new PermissionsResultAction() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onGranted() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1597, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1597, new Class[0], Void.TYPE);
                } else if ("mounted".equals(Environment.getExternalStorageState())) {
                    Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                    File path = new File(outputDir);
                    // The directory is created when missing, so the FileProvider URI points at a
                    // location that can exist.
                    if (!path.exists()) {
                        path.mkdirs();
                    }
                    File mCurrentPhoto = new File(path, outputFileName);
                    // The authority is the package name plus ".fileprovider", which must match a
                    // provider declared by the app. FileProvider.getUriForFile throws
                    // IllegalArgumentException for a file outside the provider's configured paths,
                    // and this call runs before the try block.
                    intent.putExtra("output", FileProvider.getUriForFile(hostActivity, hostActivity.getPackageName() + ".fileprovider", mCurrentPhoto));
                    // Failures to start the capture activity are logged with their stack trace and
                    // shown as a no-camera toast.
                    try {
                        if (fragment != null) {
                            fragment.startActivityForResult(intent, requestCode);
                        } else {
                            activity.startActivityForResult(intent, requestCode);
                        }
                    } catch (Exception e) {
                        Log.e(TAG, "activity:" + Log.getStackTraceString(e));
                        UIUtils.displayToastWithIcon((Context) hostActivity, R.drawable.close_popup_textpage, R.string.photo_error_no_camera);
                    }
                } else {
                    UIUtils.displayToastWithIcon((Context) hostActivity, R.drawable.close_popup_textpage, R.string.photo_error_no_sdcard);
                }
            }

            // A denial of either permission is ignored.
            @Override
            public void onDenied(String permission) {
            }
        });
    }

    /**
     * Turns a Uri into a file path or URL string. A null uri gives null. A file or scheme-less uri
     * gives its path, and an http uri gives its full string. A content uri goes through two
     * MediaStore lookups and gives "" when both fail. Any other scheme, including https, gives
     * null.
     */
    public static String convertUriToPath(Context context, Uri uri) {
        if (PatchProxy.isSupport(new Object[]{context, uri}, null, changeQuickRedirect, true, 1589, new Class[]{Context.class, Uri.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{context, uri}, null, changeQuickRedirect, true, 1589, new Class[]{Context.class, Uri.class}, String.class);
        }
        String scheme;
        Cursor cursor = null;
        String path = null;
        // Only the _data column is read, in both lookups.
        String[] projection = new String[]{"_data"};
        if (uri == null) {
            return null;
        }
        scheme = uri.getScheme();
        if (StringUtils.isEmpty(scheme) || "file".equals(scheme)) {
            path = uri.getPath();
        } else if ("http".equals(scheme)) {
            path = uri.toString();
        } else if ("content".equals(scheme)) {
            // Starts as "" rather than null, so a content uri whose lookups both fail returns "".
            path = "";
            try {
                cursor = context.getContentResolver().query(uri, projection, null, null, null);
                // A null cursor throws here, and the Exception branch closes nothing and leaves
                // path at "", which hands the uri on to the fallback lookup.
                if (cursor.moveToFirst()) {
                    path = cursor.getString(0);
                }
                if (cursor != null) {
                    try {
                        cursor.close();
                    } catch (Exception e) {
                    }
                }
            } catch (Exception e2) {
                if (cursor != null) {
                    try {
                        cursor.close();
                    } catch (Exception e3) {
                    }
                }
            } catch (Throwable th) {
                if (cursor != null) {
                    try {
                        cursor.close();
                    } catch (Exception e4) {
                    }
                }
                throw th;
            }
            // Fall back to looking the image up by its id in the media store
            if (StringUtils.isEmpty(path)) {
                try {
                    ContentResolver contentResolver = context.getContentResolver();
                    Uri imagesUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                    String[] selectionArgs = new String[1];
                    String sdId = uri.getLastPathSegment();
                    // From API 19, a document id such as "image:42" is reduced to the part after
                    // the colon, "42", so it can match the images table's _id column.
                    if (Build.VERSION.SDK_INT >= 19 && !StringUtils.isEmpty(sdId) && sdId.contains(":")) {
                        sdId = sdId.split(":")[1];
                    }
                    selectionArgs[0] = sdId;
                    // Looks the id up in external images only, so a content uri for another media
                    // type finds nothing here and path stays "".
                    cursor = contentResolver.query(imagesUri, projection, "_id= ?", selectionArgs, null);
                    if (cursor.moveToFirst()) {
                        path = cursor.getString(0);
                    }
                    if (cursor != null) {
                        try {
                            cursor.close();
                        } catch (Exception e5) {
                        }
                    }
                } catch (Exception e6) {
                    if (cursor != null) {
                        try {
                            cursor.close();
                        } catch (Exception e7) {
                        }
                    }
                } catch (Throwable th2) {
                    if (cursor != null) {
                        try {
                            cursor.close();
                        } catch (Exception e8) {
                        }
                    }
                    throw th2;
                }
            }
        }
        return path;
    }

    /**
     * Reports whether the NotificationTitle style's text color is close to the app's
     * notification_title color, by isColorSimilar's distance rule. It is false below API 21, for a
     * null context, and when reading either color throws.
     */
    public static boolean isMaterialNotification(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 1590, new Class[]{Context.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 1590, new Class[]{Context.class}, Boolean.TYPE)).booleanValue();
        } else if (android.os.Build.VERSION.SDK_INT <= 20 || context == null) {
            return false;
        } else {
            TypedArray ta = null;
            try {
                int normalTextColor = context.getResources().getColor(R.color.notification_title);
                // The attribute array is recycled on every exit path below, and failures while
                // recycling are swallowed.
                ta = context.obtainStyledAttributes(R.style.NotificationTitle, new int[]{android.R.attr.textColor, android.R.attr.textSize});
                // If the style has no text color, the default 0 (transparent black) is compared
                // instead.
                int materialTextColor = ta.getColor(0, 0);
                if (isColorSimilar(normalTextColor, materialTextColor)) {
                    Logger.d(TAG, "similar color:" + normalTextColor + " " + materialTextColor);
                    if (ta != null) {
                        try {
                            ta.recycle();
                        } catch (Throwable th) {
                        }
                    }
                    return true;
                } else if (ta == null) {
                    return false;
                } else {
                    try {
                        ta.recycle();
                    } catch (Throwable th2) {
                    }
                    return false;
                }
            } catch (Throwable th3) {
                if (ta == null) {
                    return false;
                }
                try {
                    ta.recycle();
                } catch (Throwable th4) {
                }
            }
            return false;
        }
    }

    /**
     * Delegates to JellyBeanV16Compat with the same arguments.
     */
    public static void setViewBackground(View view, Drawable background) {
        if (PatchProxy.isSupport(new Object[]{view, background}, null, changeQuickRedirect, true, 1591, new Class[]{View.class, Drawable.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view, background}, null, changeQuickRedirect, true, 1591, new Class[]{View.class, Drawable.class}, Void.TYPE);
        } else {
            JellyBeanV16Compat.setViewBackground(view, background);
        }
    }

    /**
     * Despite the name, returns true when the summed widths of all children are greater than the
     * parent's width, that is when the children overflow. A parent 300 wide with children 120 and
     * 200 wide gives 320 > 300, so true. Equal totals give false.
     */
    public static boolean isChildWidthCountLTParentWidth(ViewGroup parent) {
        if (PatchProxy.isSupport(new Object[]{parent}, null, changeQuickRedirect, true, 1592, new Class[]{ViewGroup.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{parent}, null, changeQuickRedirect, true, 1592, new Class[]{ViewGroup.class}, Boolean.TYPE)).booleanValue();
        }
        // Widths are read as they currently stand, so before the first layout pass all are 0 and
        // the result is false.
        if (parent == null || parent.getChildCount() == 0) {
            return false;
        }
        int childCount = parent.getChildCount();
        int width = parent.getWidth();
        int allChildWidth = 0;
        for (int i = 0; i < childCount; i++) {
            allChildWidth += parent.getChildAt(i).getWidth();
        }
        if (allChildWidth > width) {
            return true;
        }
        return false;
    }

    /**
     * Gets the display's size through HoneyCombMR2V13Compat and applies the size check of the
     * three-argument overload.
     */
    public static boolean isLargeScreenPad(Display display, Context context) {
        if (PatchProxy.isSupport(new Object[]{display, context}, null, changeQuickRedirect, true, 1593, new Class[]{Display.class, Context.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{display, context}, null, changeQuickRedirect, true, 1593, new Class[]{Display.class, Context.class}, Boolean.TYPE)).booleanValue();
        }
        Point displaySize = new Point();
        HoneyCombMR2V13Compat.getDisplaySize(display, displaySize);
        return isLargeScreenPad(context, displaySize.x, displaySize.y);
    }

    /**
     * True only when displayWidth is at least large_pad_min_width and displayHeight is at least
     * large_pad_min_height, both read from resources in pixels.
     */
    public static boolean isLargeScreenPad(Context context, int displayWidth, int displayHeight) {
        if (PatchProxy.isSupport(new Object[]{context, new Integer(displayWidth), new Integer(displayHeight)}, null, changeQuickRedirect, true, 1594, new Class[]{Context.class, Integer.TYPE, Integer.TYPE}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{context, new Integer(displayWidth), new Integer(displayHeight)}, null, changeQuickRedirect, true, 1594, new Class[]{Context.class, Integer.TYPE, Integer.TYPE}, Boolean.TYPE)).booleanValue();
        }
        Resources res = context.getResources();
        int minimalWidth = res.getDimensionPixelSize(R.dimen.large_pad_min_width);
        int minimumHeight = res.getDimensionPixelSize(R.dimen.large_pad_min_height);
        // Width is compared only with the width minimum and height only with the height minimum,
        // with no swap. When the two minima differ, the same device can pass in one orientation
        // and fail in the other.
        if (displayWidth < minimalWidth || displayHeight < minimumHeight) {
            return false;
        }
        return true;
    }

    /**
     * Treats two colors as similar when their red, green and blue values are less than 120 apart
     * in Euclidean distance. Alpha is ignored unless the ints are identical.
     */
    public static boolean isColorSimilar(int colorA, int colorB) {
        if (PatchProxy.isSupport(new Object[]{new Integer(colorA), new Integer(colorB)}, null, changeQuickRedirect, true, 1595, new Class[]{Integer.TYPE, Integer.TYPE}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{new Integer(colorA), new Integer(colorB)}, null, changeQuickRedirect, true, 1595, new Class[]{Integer.TYPE, Integer.TYPE}, Boolean.TYPE)).booleanValue();
        }
        // Identical ints are similar at once, which also skips the logging.
        if (colorA == colorB) {
            return true;
        }
        // ORing with 0xFF000000 makes both colors fully opaque, so a difference only in alpha
        // cannot affect the distance.
        colorA |= -16777216;
        colorB |= -16777216;
        int redDifference = Color.red(colorA) - Color.red(colorB);
        int greenDifference = Color.green(colorA) - Color.green(colorB);
        int blueDifference = Color.blue(colorA) - Color.blue(colorB);
        // For example, black against 0x404040 differs by 64 on each channel: sqrt(3*4096) is about
        // 110.9, so they are similar. Against 0x505050 the differences are 80: sqrt(19200) is
        // about 138.6, so they are not. The largest possible distance is about 441.7.
        double value = Math.sqrt((double) (((redDifference * redDifference) + (greenDifference * greenDifference)) + (blueDifference * blueDifference)));
        Logger.d(TAG, "value:" + value);
        return value < 120.0d;
    }
}
