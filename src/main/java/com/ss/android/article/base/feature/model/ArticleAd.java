/*
 * Holds one article ad parsed from JSON and decides whether it can be shown. extractFields copies
 * each key with opt* defaults, so absent keys become 0 or empty strings rather than errors, and it
 * fills the impression and click track lists through BaseAd helpers. isValid then requires a
 * display type from TYPE_TEXT to TYPE_IMAGE, non-empty display info, and a web URL when the type
 * is web.
 */
package com.ss.android.article.base.feature.model;

import com.bytedance.common.utility.StringUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.ad.model.BaseAd;

import java.util.List;

import org.json.JSONObject;

public class ArticleAd {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**** display type ****/
    public static int TYPE_TEXT = 1;
    public static int TYPE_ICON = 2;
    public static int TYPE_IMAGE = 3;

    /**** type ****/
    public static String TYPE_WEB = "web";

    public long mAdId; // Ad id.
    public String mAdOpenUrl;
    public long mBehotTime;
    public String mTitle; // Title of AD.
    public String mAdDisplayInfo; // Short description of AD.
    public String mAdType; // such as webview ad
    public String mAdWebUrl;  // for web ad
    public String mAdDownloadUrl;
    public int mAdDisplayType;
    public int mAdImageWidth; // Image for AD.
    public int mAdImageHeight; // Image for AD.
    public String mAdImage;
    public String mAdPackage; // Package name.
    public String mAdSource;  // Source of AD.
    public List<String> mAdTrackUrl;
    public String mAdTrackUrlStr; //track URL's json array format string
    public List<String> mAdClickTrackUrl;
    public String mAdClickTrackUrlStr; //click track URL's json array format string
    public String mLogExtra;
    public String mAdLabel; //Label of AD.
    public String mTaobaoAdId; // taobao ad id
    public String mAdAlertText; // alert text
    public String mAdButtonText; // button text
    public int mAdOrientation;

    public boolean isValid() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 39377, new Class[0], Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 39377, new Class[0], Boolean.TYPE);
        }
        // The display type must lie in 1..3; e.g. a missing "display_type" gives 0 and fails here.
        if (mAdDisplayType < TYPE_TEXT || mAdDisplayType > TYPE_IMAGE) {
            return false;
        }

        // check ad display info.
        if (StringUtils.isEmpty(mAdDisplayInfo)) {
            return false;
        }

        // Check the validation of web ad.
        if (TYPE_WEB.equals(mAdType)) {
            if (StringUtils.isEmpty(mAdWebUrl)) {
                return false;
            }
        }

        return true;
    }

    /**
     * obj is dereferenced at once with no null check, so callers must pass a non-null object.
     */
    public void extractFields(JSONObject obj) {
        if (PatchProxy.isSupport(new Object[]{obj}, this, changeQuickRedirect, false, 39378, new Class[]{JSONObject.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{obj}, this, changeQuickRedirect, false, 39378, new Class[]{JSONObject.class}, Void.TYPE);
            return;
        }
        mAdId = obj.optLong("id");
        mBehotTime = obj.optLong("behot_time");
        mTitle = obj.optString("title");
        mAdOpenUrl = obj.optString("open_url");
        mAdDisplayInfo = obj.optString("display_info");
        mAdWebUrl = obj.optString("web_url");
        mAdDownloadUrl = obj.optString("download_url");
        mAdDisplayType = obj.optInt("display_type");
        mAdImageWidth = obj.optInt("display_image_width");
        mAdImageHeight = obj.optInt("display_image_height");
        mAdPackage = obj.optString("package");
        mAdSource = obj.optString("source");
        mAdImage = obj.optString("display_image");
        mAdType = obj.optString("type");
        // track urls.
        String[] holder = new String[1];
        mAdTrackUrl = BaseAd.getTrackUrls(obj, holder);
        mAdTrackUrlStr = holder[0];
        mAdClickTrackUrl = BaseAd.getClickTrackUrls(obj, holder);
        mAdClickTrackUrlStr = holder[0];

        mAdLabel = obj.optString("label");
        mAdAlertText = obj.optString("alert_text");
        mAdButtonText = obj.optString("button_text");
        // Uses an explicit default of 0 when "orientation" is absent.
        mAdOrientation = obj.optInt("orientation", 0);
    }
}
