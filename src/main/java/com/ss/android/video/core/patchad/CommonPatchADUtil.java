/*
 * Opens an ad's landing page in BrowserActivity, with one overload for end-of-video ads
 * (EndPatchAD) and one for mid-video ads (MidPatchAD). The two bodies do the same steps on
 * different ad types. Each call checks the web URL and reports a non-HTTP URL to ExceptionMonitor
 * instead of navigating. Otherwise it builds an Intent whose extras carry the title, optional
 * in-app download details and a swipe flag. The only state is the static changeQuickRedirect,
 * which PatchProxy consults at the top of each method.
 */
package com.ss.android.video.core.patchad;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.bytedance.article.common.monitor.stack.ExceptionMonitor;
import com.bytedance.article.common.utils.TTUtils;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.ttstat.JsonUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.ad.model.EndPatchAD;
import com.ss.android.ad.model.MidPatchAD;
import com.ss.android.article.base.app.AppData;
import com.ss.android.newmedia.activity.browser.BrowserActivity;

import java.util.HashMap;
import java.util.Map;

public class CommonPatchADUtil {

    public static final int PATCH_AD_TYPE_MID = 1;
    public static final int PATCH_AD_TYPE_END = 2;
    /**
     * Static hook read by each PatchProxy.isSupport check in this class; when a check succeeds,
     * the call goes to PatchProxy.accessDispatch and the method body below is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void openDetailPage(Context context, String categoryName, EndPatchAD endPatchAD) {
        if (PatchProxy.isSupport(new Object[]{context, categoryName, endPatchAD}, null, changeQuickRedirect, true, 55887, new Class[]{Context.class, String.class, EndPatchAD.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, categoryName, endPatchAD}, null, changeQuickRedirect, true, 55887, new Class[]{Context.class, String.class, EndPatchAD.class}, Void.TYPE);
            return;
        }

        // A null ad returns quietly, with nothing reported and no activity started.
        if (endPatchAD == null) {
            return;
        }
        String url = endPatchAD.webUrl;
        // A URL that TTUtils.isHttpUrl rejects is not opened: its url, adId and logExtra go into a
        // map, which is turned into a JSON string and passed to
        // ExceptionMonitor.ensureNotReachHere so the ad can be traced, and then the method
        // returns.
        if (!TTUtils.isHttpUrl(url)) {
            Map<String, Object> params = new HashMap<>();
            params.put("url", url);
            params.put("adId", endPatchAD.adId);
            params.put("logExtra", endPatchAD.logExtra);
            ExceptionMonitor.ensureNotReachHere(JsonUtils.mapToJSONString(params));
            return;
        }

        Intent intent = new Intent(context, BrowserActivity.class);
        intent.setData(Uri.parse(endPatchAD.webUrl));

        // The title extra is added only for a non-empty webTitle, so an empty title leaves
        // BrowserActivity with no "title" extra at all rather than a blank one.
        if (!StringUtils.isEmpty(endPatchAD.webTitle)) {
            intent.putExtra("title", endPatchAD.webTitle);
        }
        // Download extras are attached only while AppData allows the in-app download manager. adId
        // goes in twice: as text under bundle_download_app_extra (an id of 42 becomes "42") and in
        // its own type under ad_id.
        if (AppData.inst().getAllowInsideDownloadManager()) {
            intent.putExtra("bundle_is_from_app_ad", true);

            intent.putExtra("bundle_download_url", endPatchAD.downloadUrl);
            intent.putExtra("bundle_download_app_name", endPatchAD.appName);
            intent.putExtra("bundle_app_package_name", endPatchAD.packageName);
            intent.putExtra("bundle_download_app_extra", String.valueOf(endPatchAD.adId));
            intent.putExtra("bundle_download_app_log_extra", endPatchAD.logExtra);

            intent.putExtra("ad_id", endPatchAD.adId);
        }

        // use_swipe is added on every path that reaches startActivity, whether or not the download
        // extras were set.
        intent.putExtra("use_swipe", true);
        context.startActivity(intent);
    }

    /**
     * Same steps as the EndPatchAD overload, reading the same field names from a MidPatchAD; a
     * change to the URL check or the extras in one overload has to be repeated in the other to
     * keep them in step.
     */
    public static void openDetailPage(Context context, String categoryName, MidPatchAD midPatchAD) {
        if (PatchProxy.isSupport(new Object[]{context, categoryName, midPatchAD}, null, changeQuickRedirect, true, 55888, new Class[]{Context.class, String.class, MidPatchAD.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, categoryName, midPatchAD}, null, changeQuickRedirect, true, 55888, new Class[]{Context.class, String.class, MidPatchAD.class}, Void.TYPE);
            return;
        }

        if (midPatchAD == null) {
            return;
        }
        String url = midPatchAD.webUrl;
        if (!TTUtils.isHttpUrl(url)) {
            Map<String, Object> params = new HashMap<>();
            params.put("url", url);
            params.put("adId", midPatchAD.adId);
            params.put("logExtra", midPatchAD.logExtra);
            ExceptionMonitor.ensureNotReachHere(JsonUtils.mapToJSONString(params));
            return;
        }

        Intent intent = new Intent(context, BrowserActivity.class);
        intent.setData(Uri.parse(midPatchAD.webUrl));

        if (!StringUtils.isEmpty(midPatchAD.webTitle)) {
            intent.putExtra("title", midPatchAD.webTitle);
        }
        if (AppData.inst().getAllowInsideDownloadManager()) {
            intent.putExtra("bundle_is_from_app_ad", true);

            intent.putExtra("bundle_download_url", midPatchAD.downloadUrl);
            intent.putExtra("bundle_download_app_name", midPatchAD.appName);
            intent.putExtra("bundle_app_package_name", midPatchAD.packageName);
            intent.putExtra("bundle_download_app_extra", String.valueOf(midPatchAD.adId));
            intent.putExtra("bundle_download_app_log_extra", midPatchAD.logExtra);

            intent.putExtra("ad_id", midPatchAD.adId);
        }

        intent.putExtra("use_swipe", true);
        context.startActivity(intent);
    }
}
