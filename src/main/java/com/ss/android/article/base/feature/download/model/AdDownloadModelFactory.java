/*
 * Adapts four ad sources, H5AppAd, AppAd, DetailRecomImageAd and a WebView DownloadInfo with its
 * log extra, to the AdDownloadModel interface through anonymous classes. Each adapter keeps a
 * reference to its source and reads it on every getter call, so later changes to the source show
 * through and a null source only fails when a getter dereferences it. Fields a source lacks are
 * filled with fixed values: every adapter returns a null icon and reports isAd true. The WebView
 * adapter also implements WebviewDownloadModel, adding a MIME type and a User-Agent request
 * header.
 */
package com.ss.android.article.base.feature.download.model;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.base.feature.detail.model.DetailRecomImageAd;
import com.ss.android.article.base.feature.detail.model.H5AppAd;
import com.ss.android.article.base.feature.download.addownload.WebViewAdDownloadManager;
import com.ss.android.article.base.feature.model.AppAd;
import com.ss.android.http.legacy.Header;
import com.ss.android.http.legacy.message.BasicHeader;
import com.ss.android.newmedia.download.addownload.AdDeepLink;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class AdDownloadModelFactory {


    /**
     * Patch hook for the static factory methods; each anonymous adapter declares its own field of
     * the same name, so patches for the getters go through those instead.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Forwards id, package, name, download URL, log extra, deep link, link mode and extra to the
     * H5AppAd getters; click track URLs are null and the download mode is 0.
     */
    public static AdDownloadModel createDownloadModel(final H5AppAd h5AppAd) {
        if (PatchProxy.isSupport(new Object[]{h5AppAd}, null, changeQuickRedirect, true, 37766, new Class[]{H5AppAd.class}, AdDownloadModel.class)) {
            return (AdDownloadModel) PatchProxy.accessDispatch(new Object[]{h5AppAd}, null, changeQuickRedirect, true, 37766, new Class[]{H5AppAd.class}, AdDownloadModel.class);
        }
        return new AdDownloadModel() {
            // Separate from the outer field; the instance checks below pass this and false where
            // the static factory checks pass null and true.
            public static ChangeQuickRedirect changeQuickRedirect;

            public long getId() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 37770, new Class[0], Long.TYPE)) {
                    return ((Long) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 37770, new Class[0], Long.TYPE)).longValue();
                }
                // Each getter reaches into h5AppAd at call time, so a null h5AppAd throws here
                // rather than when the model is created.
                return h5AppAd.getId();
            }

            public String getPackageName() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 37771, new Class[0], String.class)) {
                    return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 37771, new Class[0], String.class);
                }
                return h5AppAd.getAppPackageName();
            }

            public String getAppName() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 37772, new Class[0], String.class)) {
                    return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 37772, new Class[0], String.class);
                }
                return h5AppAd.getAppName();
            }

            public String getAppIcon() {
                // No icon is mapped for H5 ads, so callers must handle null.
                return null;
            }

            public String getDownloadUrl() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 37773, new Class[0], String.class)) {
                    return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 37773, new Class[0], String.class);
                }
                return h5AppAd.getAppDownloadUrl();
            }

            public String getLogExtra() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 37774, new Class[0], String.class)) {
                    return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 37774, new Class[0], String.class);
                }
                return h5AppAd.getLogExtra();
            }

            public AdDeepLink getDeepLink() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 37775, new Class[0], AdDeepLink.class)) {
                    return (AdDeepLink) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 37775, new Class[0], AdDeepLink.class);
                }
                return h5AppAd.getAdDeepLink();
            }

            public int getLinkMode() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 37776, new Class[0], Integer.TYPE)) {
                    return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 37776, new Class[0], Integer.TYPE)).intValue();
                }
                return h5AppAd.getLinkMode();
            }

            public List<String> getClickTrackUrl() {
                // No click track URLs for H5 ads: null, not an empty list.
                return null;
            }

            public int getDownloadMode() {
                // Fixed download mode 0, whatever the H5 ad holds.
                return 0;
            }

            public JSONObject getExtra() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 37777, new Class[0], JSONObject.class)) {
                    return (JSONObject) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 37777, new Class[0], JSONObject.class);
                }
                // Forwards the H5 ad's own extra; the AppAd and image-ad adapters return null here
                // instead.
                return h5AppAd.getExtra();
            }

            public boolean isAd() {
                // Every adapter in this class reports true.
                return true;
            }
        };
    }

    /**
     * Reads AppAd's public fields directly on each call; only getDeepLink carries a patch check.
     */
    public static AdDownloadModel createDownloadModel(final AppAd appAd) {
        if (PatchProxy.isSupport(new Object[]{appAd}, null, changeQuickRedirect, true, 37764, new Class[]{AppAd.class}, AdDownloadModel.class)) {
            return (AdDownloadModel) PatchProxy.accessDispatch(new Object[]{appAd}, null, changeQuickRedirect, true, 37764, new Class[]{AppAd.class}, AdDownloadModel.class);
        }
        return new AdDownloadModel() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public long getId() {
                return appAd.mId;
            }

            public String getPackageName() {
                return appAd.mPackage;
            }

            public String getAppName() {
                return appAd.mAppName;
            }

            public String getAppIcon() {
                return null;
            }

            public String getDownloadUrl() {
                return appAd.mDownloadUrl;
            }

            public String getLogExtra() {
                return appAd.mLogExtra;
            }

            public AdDeepLink getDeepLink() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 37768, new Class[0], AdDeepLink.class)) {
                    return (AdDeepLink) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 37768, new Class[0], AdDeepLink.class);
                }
                // Builds a new AdDeepLink from the open URL, web URL and web title on every call,
                // so two calls return different objects holding the same three values.
                return new AdDeepLink(appAd.mOpenUrl, appAd.mWebUrl, appAd.mWebTitle);
            }

            public int getLinkMode() {
                return appAd.mLinkMode;
            }

            public List<String> getClickTrackUrl() {
                // The AppAd's own list is returned, so any change a caller makes to it reaches the
                // AppAd.
                return appAd.mClickTrackUrl;
            }

            public int getDownloadMode() {
                return appAd.mDownloadMode;
            }

            public JSONObject getExtra() {
                // No extra is mapped for AppAd, so event configures built from this model receive
                // a null extra.
                return null;
            }

            public boolean isAd() {
                return true;
            }
        };
    }

    /**
     * Same field mapping as the AppAd adapter, applied to a DetailRecomImageAd: direct field
     * reads, null icon and extra, and a fresh deep link per call.
     */
    public static AdDownloadModel createDownloadModel(final DetailRecomImageAd imageAd) {
        if (PatchProxy.isSupport(new Object[]{imageAd}, null, changeQuickRedirect, true, 37765, new Class[]{DetailRecomImageAd.class}, AdDownloadModel.class)) {
            return (AdDownloadModel) PatchProxy.accessDispatch(new Object[]{imageAd}, null, changeQuickRedirect, true, 37765, new Class[]{DetailRecomImageAd.class}, AdDownloadModel.class);
        }
        return new AdDownloadModel() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public long getId() {
                return imageAd.mId;
            }

            public String getPackageName() {
                return imageAd.mPackage;
            }

            public String getAppName() {
                return imageAd.mAppName;
            }

            public String getAppIcon() {
                return null;
            }

            public String getDownloadUrl() {
                return imageAd.mDownloadUrl;
            }

            public String getLogExtra() {
                return imageAd.mLogExtra;
            }

            public AdDeepLink getDeepLink() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 37769, new Class[0], AdDeepLink.class)) {
                    return (AdDeepLink) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 37769, new Class[0], AdDeepLink.class);
                }
                // Rebuilt on each call from the image ad's open URL, web URL and web title, in
                // that order.
                return new AdDeepLink(imageAd.mOpenUrl, imageAd.mWebUrl, imageAd.mWebTitle);
            }

            public int getLinkMode() {
                return imageAd.mLinkMode;
            }

            public List<String> getClickTrackUrl() {
                return imageAd.mClickTrackUrl;
            }

            public int getDownloadMode() {
                return imageAd.mDownloadMode;
            }

            public JSONObject getExtra() {
                return null;
            }

            public boolean isAd() {
                return true;
            }
        };
    }

    /**
     * The log extra comes from the logExtra argument, not from downloadInfo; everything else reads
     * downloadInfo on each call. Deep link, click track URLs and icon are null, and link and
     * download modes are 0.
     */
    public static AdDownloadModel createDownloadModel(final String logExtra,
                                                      final WebViewAdDownloadManager.DownloadInfo downloadInfo) {
        if (PatchProxy.isSupport(new Object[]{logExtra, downloadInfo}, null, changeQuickRedirect, true, 37767, new Class[]{String.class, WebViewAdDownloadManager.DownloadInfo.class}, AdDownloadModel.class)) {
            return (AdDownloadModel) PatchProxy.accessDispatch(new Object[]{logExtra, downloadInfo}, null, changeQuickRedirect, true, 37767, new Class[]{String.class, WebViewAdDownloadManager.DownloadInfo.class}, AdDownloadModel.class);
        }
        return new WebviewDownloadModel() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public long getId() {
                // Read directly; getHeaders is the only WebView getter with a patch check.
                return downloadInfo.mAdId;
            }

            public String getPackageName() {
                return downloadInfo.mPackageName;
            }

            public String getAppName() {
                // Returns an empty string rather than null, unlike getAppIcon.
                return "";
            }

            public String getAppIcon() {
                return null;
            }

            public String getDownloadUrl() {
                return downloadInfo.mDownloadUrl;
            }

            public String getLogExtra() {
                return logExtra;
            }

            public AdDeepLink getDeepLink() {
                return null;
            }

            public int getLinkMode() {
                return 0;
            }

            public List<String> getClickTrackUrl() {
                return null;
            }

            public int getDownloadMode() {
                return 0;
            }

            public JSONObject getExtra() {
                // The WebView event data becomes the model's extra, which createEventConfigure
                // passes on to the click event builder.
                return downloadInfo.mEventData;
            }

            public boolean isAd() {
                return true;
            }

            public String getMimeType() {
                // Forwarded from the DownloadInfo as part of the WebviewDownloadModel extension.
                return downloadInfo.mMimeType;
            }

            // Builds a fresh one-element list on each call holding a User-Agent header taken from
            // mUserAgent; a null or empty user agent gives null rather than an empty list. For
            // example mUserAgent "Mozilla/5.0" yields [User-Agent: Mozilla/5.0].
            public List<Header> getHeaders() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 37778, new Class[0], List.class)) {
                    // The patch check runs before the user-agent test, so a patch can replace the
                    // whole header logic.
                    return (List) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 37778, new Class[0], List.class);
                } else if (TextUtils.isEmpty(downloadInfo.mUserAgent)) {
                    return null;
                } else {
                    List<Header> headers = new ArrayList<>();
                    headers.add(new BasicHeader("User-Agent", downloadInfo.mUserAgent));
                    return headers;
                }
            }
        };
    }
}
