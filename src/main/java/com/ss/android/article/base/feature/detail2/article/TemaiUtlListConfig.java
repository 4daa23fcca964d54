/*
 * Builds a list of host strings once, on the first request. The list is parsed from the JSON array
 * string in AppData, or filled with three default hosts when that string is empty.
 */
package com.ss.android.article.base.feature.detail2.article;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.base.app.AppData;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class TemaiUtlListConfig {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static boolean sHasInited;
    /**
     * Filled once by initIfNeed, and the same list object is returned to every caller.
     */
    private static List<String> sTemaiUrlList = new ArrayList();

    public static List<String> getTemaiUrlList() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 35423, new Class[0], List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 35423, new Class[0], List.class);
        }
        initIfNeed();
        return sTemaiUrlList;
    }

    private static void initIfNeed() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 35424, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 35424, new Class[0], Void.TYPE);
        } else if (!sHasInited) {
            // The flag is set before reading, so a failed parse is never retried.
            sHasInited = true;
            String str = AppData.inst().getTemaiUrlListStr();
            if (TextUtils.isEmpty(str)) {
                // The defaults are used only when the stored string is null or empty, not when it
                // fails to parse.
                sTemaiUrlList.add("www.store.example");
                sTemaiUrlList.add("store.api.example");
                sTemaiUrlList.add("store.news.example");
                return;
            }
            try {
                // Only this constructor can throw here, and it leaves the list empty.
                JSONArray array = new JSONArray(str);
                int length = array.length();
                for (int i = 0; i < length; i++) {
                    sTemaiUrlList.add(array.optString(i));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
