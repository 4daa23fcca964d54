/*
 * Loads web pages with the app's common query parameters added when the page's host matches a
 * configured domain list. The static addCommonParams does the rewriting and is used by loadUrl and
 * by the instance addCommonParams, which rewrites mUrl before the parent's own step. A URL is
 * rewritten only when the AppData switch is on, the host-list JSON parses to at least one entry,
 * the host matches an entry, and the URL does not already contain the marker tag. The marker check
 * keeps the parameters from being added twice.
 */
package com.ss.android.article.base.feature.category.activity;

import android.net.Uri;

import com.bytedance.common.utility.StringUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.feature.app.browser.ArticleBrowserFragment;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.http.legacy.message.BasicNameValuePair;
import com.ss.android.http.legacy.utils.URLEncodedUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class CommonParamsBrowserFragment extends ArticleBrowserFragment {
    /**
     * Added as both name and value to each rewritten URL; if it appears anywhere in a URL, no
     * further injection happens.
     */
    public static final String COMMON_PARAMS_TAG = "common_params_tag";
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void loadUrl(String url, boolean isShareUrl) {
        if (PatchProxy.isSupport(new Object[]{url, Byte.valueOf(isShareUrl ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 34766, new Class[]{String.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{url, Byte.valueOf(isShareUrl ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 34766, new Class[]{String.class, Boolean.TYPE}, Void.TYPE);
            return;
        }
        // Every load goes through the rewrite before the parent sees the URL.
        super.loadUrl(addCommonParams(url), isShareUrl);
    }

    public static String addCommonParams(String url) {
        if (PatchProxy.isSupport(new Object[]{url}, null, changeQuickRedirect, true, 34767, new Class[]{String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{url}, null, changeQuickRedirect, true, 34767, new Class[]{String.class}, String.class);
        }
        if (StringUtils.isEmpty(url)) {
            // Null or empty URLs come back unchanged.
            return url;
        }

        AppData appData = AppData.inst();
        String targetUrl = url;
        if (appData.isWenDaWebViewCommonQueryEnable()) {
            try {
                // Expected to be a JSON array of domain strings; if it is empty or missing, the
                // list stays empty and nothing is injected.
                String hostList = appData.getWenDaCommonQueryHostListStr();
                ArrayList<String> commonQueryHostList = new ArrayList<>();
                if (!StringUtils.isEmpty(hostList)) {
                    JSONArray jsonList = new JSONArray(hostList);
                    for (int i = 0; i < jsonList.length(); i++) {
                        commonQueryHostList.add(jsonList.optString(i));
                    }
                }


                if (commonQueryHostList != null && commonQueryHostList.size() > 0) {
                    // A URL with no host, such as a relative path, skips matching and is returned
                    // unchanged.
                    Uri uri = Uri.parse(url);
                    String host = uri.getHost();
                    boolean needInjectCommonParams = false;
                    if (!StringUtils.isEmpty(host)) {
                        for (String commonQueryHost : commonQueryHostList) {
                            if (isHostInDomain(host, commonQueryHost)) {
                                needInjectCommonParams = true;
                                break;
                            }
                        }
                    }

                    if (needInjectCommonParams && !targetUrl.contains(COMMON_PARAMS_TAG)) {
                        // Any fragment is set aside so the parameters go into the query part.
                        int hashIndex = targetUrl.indexOf('#');
                        String fragment = hashIndex >= 0 ? targetUrl.substring(hashIndex) : "";
                        if (hashIndex >= 0) {
                            targetUrl = targetUrl.substring(0, hashIndex);
                        }
                        // A '?' after the first character means a query exists, so the parameters
                        // are joined with '&'; otherwise a '?' is added.
                        if (targetUrl.indexOf('?') > 0) {
                            targetUrl += "&";
                        } else {
                            targetUrl += "?";
                        }
                        List valuePairList = new ArrayList<>();
                        // Fills the list with the shared app parameters, and the marker pair is
                        // added after them.
                        NetworkUtils.putCommonParams(valuePairList, true);
                        valuePairList.add(new BasicNameValuePair(COMMON_PARAMS_TAG, COMMON_PARAMS_TAG));
                        targetUrl +=  URLEncodedUtils.format(valuePairList, "UTF-8");
                        targetUrl += fragment;
                    }

                }

            } catch (Exception e) {
                // Any failure, such as host-list JSON that does not parse, is printed, and the
                // method returns targetUrl as it stands.
                e.printStackTrace();
            }
        }

        return targetUrl;
    }

    /**
     * Matches case-insensitively, and a leading dot on the domain gives the same result: both
     * domains b.com and .b.com match hosts b.com and m.b.com. Neither matches xb.com, because a
     * dot must come before the domain.
     */
    private static boolean isHostInDomain(String host, String domain) {
        if (StringUtils.isEmpty(host) || StringUtils.isEmpty(domain)) {
            return false;
        }
        String h = host.toLowerCase(java.util.Locale.US);
        String d = domain.trim().toLowerCase(java.util.Locale.US);
        if (d.startsWith(".")) {
            return h.endsWith(d) || h.equals(d.substring(1));
        }
        return h.equals(d) || h.endsWith("." + d);
    }

    @Override
    public void addCommonParams() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 34768, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 34768, new Class[0], Void.TYPE);
            return;
        }
        // Rewrites mUrl first, then runs the parent's step.
        mUrl = addCommonParams(mUrl);
        super.addCommonParams();
    }
}
