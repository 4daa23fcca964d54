package com.tt.miniapphost.host;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.Toast;

import com.bytedance.bdp.AdManager2;
import com.bytedance.bdp.BaseAppContext;
import com.bytedance.bdp.BaseFileHolder;
import com.bytedance.bdp.ChooseAddressResultCallback;
import com.bytedance.bdp.HttpRequest;
import com.bytedance.bdp.LaunchParams;
import com.bytedance.bdp.MediaChooser;
import com.bytedance.bdp.SoLoadCallbacks;
import com.bytedance.bdp.bdpplatform.AppbrandConfig;
import com.bytedance.bdp.bdpplatform.AppbrandManager;
import com.bytedance.bdp.bdpplatform.provider.AccountProvider;
import com.bytedance.bdp.bdpplatform.provider.ImageProvider;
import com.bytedance.bdp.serviceapi.defaults.ui.model.BdpLoadImageOptions;
import com.bytedance.bdp.serviceapi.hostimpl.account.model.BdpUserInfo;
import com.tt.miniapp.AppbrandApplicationImpl;
import com.tt.miniapp.manager.RequestManager;
import com.tt.miniapphost.AppBrandLogger;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;

/**
 * The runtime's one door to what the host app gives it: account, images, schemas and URLs, toasts
 * and loading dialogs. Account and images go to the providers the host handed to AppbrandManager;
 * what the host gives no provider for gets the runtime's own plain answer.
 */
public final class HostDependManager {
    private static final HostDependManager INSTANCE = new HostDependManager();

    private HostDependManager() {
    }

    public static HostDependManager getInst() {
        return INSTANCE;
    }

    public static HostDependManager getInstance() {
        return INSTANCE;
    }

    public static HostDependManager obtain() {
        return INSTANCE;
    }

    private static AppbrandConfig config() {
        return AppbrandManager.getInstance().getConfig();
    }

    private static AccountProvider account() {
        AppbrandConfig config = config();
        return config == null ? null : config.getAccountProvider();
    }

    /** Makes sure the runtime was set up by the host; a no-op once it was. */
    /** Loads the engine's native library by name in the host's process; a library the host lacks is logged. */
    public void loadSo(String name, SoLoadCallbacks.Callback2 callback) {
        try {
            System.loadLibrary(name);
        } catch (UnsatisfiedLinkError e) {
            AppBrandLogger.e("HostDependManager", "loadSo", name, e);
        }
    }

    public void ensureInit() {
        if (AppbrandManager.getInstance().getApplication() == null) {
            AppbrandManager.getInstance().initAppbrand();
        }
    }

    /** The logged-in user's id, or null when nobody is logged in. */
    public String getUserId() {
        AccountProvider account = account();
        BdpUserInfo info = account == null ? null : account.getUserInfo();
        return info != null && info.isLogin ? info.userId : null;
    }

    public boolean openLoginActivity(Activity activity, HashMap<String, Object> extras) {
        AccountProvider account = account();
        return account != null && account.openLoginActivity(activity, extras);
    }

    public boolean handleActivityLoginResult(int requestCode, int resultCode, Intent data) {
        AccountProvider account = account();
        return account != null && account.handleActivityLoginResult(requestCode, resultCode, data);
    }

    /** Hands the paying activity to the host's payment; this app's host has none, so nothing is handed on. */
    public void handlePayResult(Activity activity) {
    }

    /** Hands the activity and the launch parameters to the host's payment to launch it; this app's host has none, so nothing is launched. */
    public void launch(Activity activity, LaunchParams params) {
    }

    /** Prefix of the runtime's storage names; the host keeps no separate storage space. */
    public String getStoragePrefix() {
        return "";
    }

    /** The scene a launch_from value stands for; "" when the host maps none (callers then use "0"). */
    public String getScene(String launchFrom) {
        return "";
    }

    /** A list setting of the host; the given default while the host sets none. */
    public <T> List<T> getListSetting(int key, List<T> defaultValue) {
        return defaultValue;
    }

    /** The host's settings JSON; null when it has none. */
    public JSONObject getHostSettings() {
        return null;
    }

    public String getCustomAppName() {
        return null;
    }

    public boolean isImmersiveEnabled() {
        return false;
    }

    public boolean isDeviceScoreEnabled() {
        return false;
    }

    /** Before the running app opens another schema: its ad manager marks the schema as opened. */
    public void prepareOpenSchema() {
        BaseAppContext context = AppbrandApplicationImpl.getInst().getMiniAppContext();
        if (context != null) {
            context.getService(AdManager2.class).prepare();
        }
    }

    public void onAboutMenuClick(Activity activity) {
    }

    public void initAdDepend() {
    }

    /** Opens a schema through the app that handles it; false when none does. */
    public boolean openSchema(Context context, String schema) {
        if (context == null || TextUtils.isEmpty(schema)) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(schema));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }

    public boolean openUrl(Context context, String url, String title, boolean inHost) {
        return openSchema(context, url);
    }

    public void loadImage(Context context, BdpLoadImageOptions options) {
        AppbrandConfig config = config();
        ImageProvider provider = config == null ? null : config.getImageProvider();
        if (provider != null) {
            provider.loadImage(context, options);
        } else if (options.targetView instanceof ImageView && options.uri != null) {
            ((ImageView) options.targetView).setImageURI(options.uri);
        }
    }

    public void loadImage(Context context, ImageView view, Uri uri) {
        BdpLoadImageOptions options = new BdpLoadImageOptions(uri);
        options.targetView = view;
        loadImage(context, options);
    }

    /** Sends a request of the runtime (the host adds no network layer of its own). */
    public BaseFileHolder doRequest(HttpRequest request) {
        return RequestManager.getInst().request(request);
    }

    public void showToast(Context context, String icon, String title, long duration, String extra) {
        Toast.makeText(context, title, duration > 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }

    /** A loading dialog showing the text; the caller shows and dismisses it. */
    public Dialog getLoadingDialog(Activity activity, String text) {
        if (activity == null || activity.isFinishing()) {
            return null;
        }
        ProgressDialog dialog = new ProgressDialog(activity);
        dialog.setMessage(text);
        return dialog;
    }

    /** Lets the user choose a video with the system's pickers (MediaChooser). */
    public void chooseVideo(Activity activity, int maxDuration, boolean fromAlbum, boolean fromCamera, MediaChooser.ChooseListener listener) {
        MediaChooser.chooseVideo(activity, maxDuration, fromAlbum, fromCamera, listener);
    }

    /** Lets the user choose up to count images with the system's pickers (MediaChooser). */
    public void chooseImage(Activity activity, int count, boolean fromAlbum, boolean fromCamera, MediaChooser.MediaChooseListener listener) {
        MediaChooser.chooseImage(activity, count, fromAlbum, fromCamera, listener);
    }

    /** The host's image previewer; this app's host has none, so no preview is shown (false). */
    public boolean startImagePreviewActivity(Activity activity, String paramsJson, List<String> urls, int position) {
        return false;
    }

    /** The host's registrar for exposed video ids; this app's host keeps none, so nothing is registered. */
    public com.bytedance.bdp.ExposedVidManager.Registrar getExposedVidRegistrar() {
        return null;
    }

    /** Whether the host lets the user pick a shipping address; this app's host keeps no addresses. */
    public boolean isSupportChooseAddress() {
        return false;
    }

    /** Opens the host's address picker for a result; this app's host has none, so nothing opens. */
    public void chooseAddress(Activity activity, int requestCode, String addressId) {
    }

    /** Handles the address picker's activity result; false when it is not the picker's (always, with no picker). */
    public boolean handleChooseAddressResult(int requestCode, int resultCode, Intent data, ChooseAddressResultCallback callback) {
        return false;
    }
}
