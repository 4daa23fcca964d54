/*
 * Builds the web search address for category search from the typed keyword. The keyword is
 * URL-encoded into the wap search template with source search_channel, the common app parameters
 * are added, and a day/night flag is appended in the part after '#'.
 */
package com.ss.android.article.base.feature.category.activity;

import com.bytedance.common.utility.StringUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.feature.app.constant.Constants;
import com.ss.android.article.base.feature.subscribe.activity.PgcSearchFragment;
import com.ss.android.calendar.applog.AppLogNewUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class CategorySearchFragment extends PgcSearchFragment {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public String getSearchUrl() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 34727, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 34727, new Class[0], String.class);
        }
        // An empty keyword yields null rather than a URL.
        if (StringUtils.isEmpty(mKeyword)) {
            return null;
        } else {
            try {
                StringBuilder sb = new StringBuilder(String.format(Constants.WAP_SEARCH_URL, "search_channel", URLEncoder.encode(mKeyword, "UTF-8")));
                String url = AppLogNewUtils.addCommonParams(sb.toString(), false);
                sb = new StringBuilder(url);
                // A '#' after the first character means a fragment already exists, so the flag is
                // joined with '&'; otherwise a '#' starts one. For example, a URL ending in ?a=1
                // gains #tt_daymode=1 in day mode.
                if (sb.indexOf("#") > 0) {
                    sb.append("&");
                } else {
                    sb.append("#");
                }
                // '0' means night mode is on and '1' means day mode.
                sb.append("tt_daymode=").append(AppData.inst().isNightModeToggled() ? '0' : '1');
                return sb.toString();
            } catch (UnsupportedEncodingException ignored) {
                ignored.printStackTrace();
                return null;
            }
        }
    }
}
