/*
 * Implements the EssentialHostDepend contract by forwarding each call to a provider read from
 * AppbrandManager's config at call time. Image loading and preview go to the ImageProvider,
 * sharing and share results go to the ShareProvider, and login goes to the AccountProvider. Every
 * method first asks PatchProxy about its own numeric id; when a patch claims that id, the call is
 * handed to the patch and the method's body is skipped. When the needed provider is absent,
 * boolean methods return false and void methods do nothing. getAppInitParams instead builds
 * startup parameters from the same config and the manager's device id.
 */
package com.bytedance.bdp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.SparseArray;

import com.bytedance.bdp.bdpplatform.AppbrandManager;
import com.bytedance.bdp.bdpplatform.adapter.ShareEventListener;
import com.bytedance.bdp.bdpplatform.provider.AccountProvider;
import com.bytedance.bdp.bdpplatform.provider.ImageProvider;
import com.bytedance.bdp.bdpplatform.provider.ShareProvider;
import com.bytedance.bdp.serviceapi.defaults.ui.model.BdpLoadImageOptions;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.tt.essential.EssentialHostDepend;
import com.tt.essential.LoaderOptions;
import com.tt.miniapp.AppbrandApplicationImpl;
import com.tt.miniapp.manager.UserInfoManager;
import com.tt.miniapphost.entity.AppInitParams;
import com.tt.option.share.OnShareDialogEventListener;
import com.tt.option.share.ShareCallback;
import com.tt.option.share.ShareInfoModel;

import java.util.HashMap;
import java.util.List;

public class EssentialHostDependImpl implements EssentialHostDepend {
    /**
     * Static hook shared by all instances and passed to every PatchProxy check below, together
     * with each method's own id.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Translates the caller's LoaderOptions into BdpLoadImageOptions and passes them to the
     * platform ImageProvider.
     */
    @Override // com.tt.essential.EssentialHostDepend
    public void loadImage(Context context, LoaderOptions loaderOptions) {
        // When a patch is registered for id 5251, the patch handles the call and nothing below
        // runs.
        if (PatchProxy.isSupport(new Object[]{context, loaderOptions}, this, changeQuickRedirect, false, 5251, new Class[]{Context.class, LoaderOptions.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, loaderOptions}, this, changeQuickRedirect, false, 5251, new Class[]{Context.class, LoaderOptions.class}, Void.TYPE);
            return;
        }
        BdpUtils.logDebug("EssentialHostDepend", "调用 loadImage 方法");
        // The provider is looked up on every call rather than cached, so a provider set in the
        // config later is picked up. When it is null, the request is dropped without any callback.
        ImageProvider imageProvider = AppbrandManager.getInstance().getConfig().getImageProvider();
        if (imageProvider != null) {
            // This stays null when loaderOptions is null or names no image source. The provider is
            // still called in that case, with null options.
            BdpLoadImageOptions bdpLoadImageOptions = null;
            if (loaderOptions != null) {
                BdpLoadImageOptions bdpLoadImageOptions2;
                // Only one source is used, in priority order: url, file, non-zero drawableResId,
                // then uri. For example, options carrying both a url and a file load from the url
                // and ignore the file. A drawableResId of 0 counts as unset.
                if (loaderOptions.url != null) {
                    bdpLoadImageOptions2 = new BdpLoadImageOptions(loaderOptions.url);
                } else if (loaderOptions.file != null) {
                    bdpLoadImageOptions2 = new BdpLoadImageOptions(loaderOptions.file);
                } else if (loaderOptions.drawableResId != 0) {
                    bdpLoadImageOptions2 = new BdpLoadImageOptions(loaderOptions.drawableResId);
                } else if (loaderOptions.uri != null) {
                    bdpLoadImageOptions2 = new BdpLoadImageOptions(loaderOptions.uri);
                } else {
                    bdpLoadImageOptions2 = null;
                }
                // Placeholder, error, scaling, cache, bitmap config, size, angle and target view
                // settings are copied field by field, but only once a source exists.
                if (bdpLoadImageOptions2 != null) {
                    bdpLoadImageOptions2.placeholder = loaderOptions.placeholder;
                    bdpLoadImageOptions2.placeholderResId = loaderOptions.placeholderResId;
                    bdpLoadImageOptions2.errorResId = loaderOptions.errorResId;
                    bdpLoadImageOptions2.isCenterCrop = loaderOptions.isCenterCrop;
                    bdpLoadImageOptions2.isCenterInside = loaderOptions.isCenterInside;
                    bdpLoadImageOptions2.isFitXY = loaderOptions.isFitXY;
                    bdpLoadImageOptions2.skipMemoryCache = loaderOptions.skipMemoryCache;
                    bdpLoadImageOptions2.skipDiskCache = loaderOptions.skipDiskCache;
                    bdpLoadImageOptions2.config = loaderOptions.config;
                    bdpLoadImageOptions2.targetWidth = loaderOptions.targetWidth;
                    bdpLoadImageOptions2.targetHeight = loaderOptions.targetHeight;
                    bdpLoadImageOptions2.bitmapAngle = loaderOptions.bitmapAngle;
                    bdpLoadImageOptions2.targetView = loaderOptions.targetView;
                    // A new ImageLoadCallback is created for each call and bound to this instance
                    // and the caller's original loaderOptions.
                    bdpLoadImageOptions2.bitmapLoadCallBack = new ImageLoadCallback(this, loaderOptions);
                    bdpLoadImageOptions = bdpLoadImageOptions2;
                }
            }
            imageProvider.loadImage(context, bdpLoadImageOptions);
        }
    }

    @Override // com.tt.essential.EssentialHostDepend
    public boolean startImagePreviewActivity(Activity activity, String str, List<String> list, int position) {
        if (PatchProxy.isSupport(new Object[]{activity, str, list, new Integer(position)}, this, changeQuickRedirect, false, 5252, new Class[]{Activity.class, String.class, List.class, Integer.TYPE}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{activity, str, list, new Integer(position)}, this, changeQuickRedirect, false, 5252, new Class[]{Activity.class, String.class, List.class, Integer.TYPE}, Boolean.TYPE)).booleanValue();
        }
        BdpUtils.logDebug("EssentialHostDepend", "调用 startImagePreviewActivity 方法");
        // Passes the list and start position straight to the ImageProvider and returns its answer.
        // Returns false when no ImageProvider is configured.
        ImageProvider imageProvider = AppbrandManager.getInstance().getConfig().getImageProvider();
        if (imageProvider != null) {
            return imageProvider.startImagePreviewActivity(activity, list, position);
        }
        return false;
    }

    /**
     * Needs no provider. Unpatched, it builds a new AppInitParams on every call from values read
     * fresh from AppbrandManager.
     */
    @Override // com.tt.essential.EssentialHostDepend
    public AppInitParams getAppInitParams() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5250, new Class[0], AppInitParams.class)) {
            return (AppInitParams) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5250, new Class[0], AppInitParams.class);
        }
        // The scheme header and the file provider authority are stored in a SparseArray under the
        // fixed keys 0x3f0 and 0x3ef, and the array is handed to the builder through setSchemes.
        SparseArray<String> sparseArray = new SparseArray<>();
        sparseArray.put(0x3f0, AppbrandManager.getInstance().getConfig().getSchemeHeader());
        sparseArray.put(0x3ef, AppbrandManager.getInstance().getConfig().getFileProviderAuthority());
        AppInitParams.Builder builder = new AppInitParams.Builder();
        // The chain copies app id, app name, schemes, device id and channel. The flag is set to
        // true unconditionally.
        AppInitParams.Builder deviceId = builder.setAppId(AppbrandManager.getInstance().getConfig().getAppId()).setAppName(AppbrandManager.getInstance().getConfig().getAppName()).setSchemes(sparseArray).setDeviceId(AppbrandManager.getInstance().getDeviceId());
        return deviceId.setChannel(AppbrandManager.getInstance().getConfig().getChannel()).setFlag(true).build();
    }

    /**
     * Precondition: shareInfoModel must not be null, because its schema is written before any
     * provider check.
     */
    @Override // com.tt.essential.EssentialHostDepend
    public boolean share(Activity activity, ShareInfoModel shareInfoModel, ShareCallback callback) {
        if (PatchProxy.isSupport(new Object[]{activity, shareInfoModel, callback}, this, changeQuickRedirect, false, 5253, new Class[]{Activity.class, ShareInfoModel.class, ShareCallback.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{activity, shareInfoModel, callback}, this, changeQuickRedirect, false, 5253, new Class[]{Activity.class, ShareInfoModel.class, ShareCallback.class}, Boolean.TYPE)).booleanValue();
        }
        BdpUtils.logDebug("EssentialHostDepend", "调用 share 方法");
        // Overwrites the caller's schema with the current app schema, so the caller's object is
        // changed and any schema it set is replaced. This happens even when no ShareProvider
        // exists.
        shareInfoModel.schema = AppbrandApplicationImpl.getInst().getSchema();
        ShareProvider shareProvider = AppbrandManager.getInstance().getConfig().getShareProvider();
        if (shareProvider != null) {
            // The result is the provider's own boolean. The anonymous listener relays each outcome
            // with its message to the caller's ShareCallback.
            return shareProvider.share(activity, shareInfoModel, new ShareEventListener() {
                // The listener has its own static patch hook, separate from the outer class's, and
                // uses ids 5258 to 5260 for its three callbacks.
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override // com.bytedance.bdp.bdpplatform.adapter.ShareEventListener
                public void onFail(String str) {
                    if (PatchProxy.isSupport(new Object[]{str}, this, changeQuickRedirect, false, 5259, new Class[]{String.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{str}, this, changeQuickRedirect, false, 5259, new Class[]{String.class}, Void.TYPE);
                        return;
                    }
                    ShareCallback shareCallback = callback;
                    // A null callback is allowed: the outcome is then dropped, and the same check
                    // guards onSuccess and onCancel.
                    if (shareCallback != null) {
                        shareCallback.onFail(str);
                    }
                }

                @Override // com.bytedance.bdp.bdpplatform.adapter.ShareEventListener
                public void onSuccess(String str) {
                    if (PatchProxy.isSupport(new Object[]{str}, this, changeQuickRedirect, false, 5258, new Class[]{String.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{str}, this, changeQuickRedirect, false, 5258, new Class[]{String.class}, Void.TYPE);
                        return;
                    }
                    ShareCallback shareCallback = callback;
                    if (shareCallback != null) {
                        shareCallback.onSuccess(str);
                    }
                }

                @Override // com.bytedance.bdp.bdpplatform.adapter.ShareEventListener
                public void onCancel(String str) {
                    if (PatchProxy.isSupport(new Object[]{str}, this, changeQuickRedirect, false, 5260, new Class[]{String.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{str}, this, changeQuickRedirect, false, 5260, new Class[]{String.class}, Void.TYPE);
                        return;
                    }
                    ShareCallback shareCallback = callback;
                    if (shareCallback != null) {
                        shareCallback.onCancel(str);
                    }
                }
            });
        }
        return false;
    }

    @Override // com.tt.essential.EssentialHostDepend
    public boolean openLoginActivity(Activity activity, HashMap<String, Object> hashMap) {
        if (PatchProxy.isSupport(new Object[]{activity, hashMap}, this, changeQuickRedirect, false, 5256, new Class[]{Activity.class, HashMap.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{activity, hashMap}, this, changeQuickRedirect, false, 5256, new Class[]{Activity.class, HashMap.class}, Boolean.TYPE)).booleanValue();
        }
        BdpUtils.logDebug("EssentialHostDepend", "调用 openLoginActivity 方法");
        // Logs the host client user info from UserInfoManager before delegating. The value is only
        // logged and does not affect the result.
        BdpUtils.logDebug("EssentialHostDepend", "小程序进程内获取到用户信息为：" + UserInfoManager.getHostClientUserInfo());
        AccountProvider accountProvider = AppbrandManager.getInstance().getConfig().getAccountProvider();
        if (accountProvider != null) {
            // Returns the AccountProvider's answer unchanged. Without a provider, the method logs
            // and returns false.
            return accountProvider.openLoginActivity(activity, hashMap);
        }
        BdpUtils.logDebug("EssentialHostDepend", "调用 openLoginActivity 方法，null return");
        return false;
    }

    @Override // com.tt.essential.EssentialHostDepend
    public boolean handleActivityShareResult(int requestCode, int resultCode, Intent intent) {
        if (PatchProxy.isSupport(new Object[]{new Integer(requestCode), new Integer(resultCode), intent}, this, changeQuickRedirect, false, 5255, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{new Integer(requestCode), new Integer(resultCode), intent}, this, changeQuickRedirect, false, 5255, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Boolean.TYPE)).booleanValue();
        }
        BdpUtils.logDebug("EssentialHostDepend", "调用 handleActivityShareResult 方法");
        ShareProvider shareProvider = AppbrandManager.getInstance().getConfig().getShareProvider();
        if (shareProvider != null) {
            // The request code, result code and intent reach the ShareProvider unchanged and its
            // boolean is passed back. Returns false when no ShareProvider is configured.
            return shareProvider.handleActivityShareResult(requestCode, resultCode, intent);
        }
        return false;
    }

    @Override // com.tt.essential.EssentialHostDepend
    public boolean handleActivityLoginResult(int requestCode, int resultCode, Intent intent) {
        if (PatchProxy.isSupport(new Object[]{new Integer(requestCode), new Integer(resultCode), intent}, this, changeQuickRedirect, false, 5257, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{new Integer(requestCode), new Integer(resultCode), intent}, this, changeQuickRedirect, false, 5257, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Boolean.TYPE)).booleanValue();
        }
        BdpUtils.logDebug("EssentialHostDepend", "调用 handleActivityLoginResult 方法");
        AccountProvider accountProvider = AppbrandManager.getInstance().getConfig().getAccountProvider();
        if (accountProvider != null) {
            // Same forwarding as for share results, but to the AccountProvider, with an extra log
            // line when none is configured.
            return accountProvider.handleActivityLoginResult(requestCode, resultCode, intent);
        }
        BdpUtils.logDebug("EssentialHostDepend", "调用 handleActivityLoginResult 方法，null return");
        return false;
    }

    @Override // com.tt.essential.EssentialHostDepend
    public void showShareDialog(Activity activity, OnShareDialogEventListener onShareDialogEventListener) {
        if (PatchProxy.isSupport(new Object[]{activity, onShareDialogEventListener}, this, changeQuickRedirect, false, 5254, new Class[]{Activity.class, OnShareDialogEventListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{activity, onShareDialogEventListener}, this, changeQuickRedirect, false, 5254, new Class[]{Activity.class, OnShareDialogEventListener.class}, Void.TYPE);
            return;
        }
        BdpUtils.logDebug("EssentialHostDepend", "调用 showShareDialog 方法");
        ShareProvider shareProvider = AppbrandManager.getInstance().getConfig().getShareProvider();
        if (shareProvider != null) {
            // The listener goes to the ShareProvider unchanged. With no provider, the call is
            // ignored and this method never invokes the listener.
            shareProvider.showShareDialog(activity, onShareDialogEventListener);
        }
    }
}
