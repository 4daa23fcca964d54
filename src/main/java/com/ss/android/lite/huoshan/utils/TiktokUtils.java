/*
 * Saves and restores, per feed category, an ordered list of long ids in the shared LocalSettings
 * preferences, encoded as one comma-separated string. setLastTopItems writes the string,
 * getLastTopItems parses it back, and clearLastTopItems stores an empty string so the next read
 * returns an empty list.
 */
package com.ss.android.lite.huoshan.utils;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.base.app.setting.LocalSettings;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TiktokUtils extends LocalSettings {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Built once at class load from the class's simple name, giving
     * "TiktokUtils_key_last_top_items_". Each category's key is this prefix plus the category
     * name, so a null name gives a key ending in "null".
     */
    private static final String KEY_LAST_TOP_ITEMS_PREFIX = defineKey("key_last_top_items_");

    private static String defineKey(String originKey) {
        // When PatchProxy.isSupport reports a redirect registered on changeQuickRedirect, the
        // arguments go to accessDispatch and its result replaces the body below. The other methods
        // here start the same way.
        if (PatchProxy.isSupport(new Object[]{originKey}, null, changeQuickRedirect, true, 48144, new Class[]{String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{originKey}, null, changeQuickRedirect, true, 48144, new Class[]{String.class}, String.class);
        }
        return TiktokUtils.class.getSimpleName() + "_" + originKey;
    }

    public static void setLastTopItems(List<Long> topItems, String categoryName) {
        if (PatchProxy.isSupport(new Object[]{topItems, categoryName}, null, changeQuickRedirect, true, 48145, new Class[]{List.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{topItems, categoryName}, null, changeQuickRedirect, true, 48145, new Class[]{List.class, String.class}, Void.TYPE);
            return;
        }
        // Ids are joined with commas and no spaces, e.g. [12, 34] becomes "12,34". An empty list
        // stores "", and a null element is written as "null". topItems itself must not be null,
        // since the loop iterates it.
        StringBuilder sb = new StringBuilder();
        for (Long l : topItems) {
            if (sb.length() > 0) {
                sb.append(",");
            }
            sb.append(l);
        }
        LocalSettings.getInstance().setPref(KEY_LAST_TOP_ITEMS_PREFIX + categoryName, sb.toString());
    }

    public static List<Long> getLastTopItems(String categoryName) {
        if (PatchProxy.isSupport(new Object[]{categoryName}, null, changeQuickRedirect, true, 48146, new Class[]{String.class}, List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[]{categoryName}, null, changeQuickRedirect, true, 48146, new Class[]{String.class}, List.class);
        }
        String pref = LocalSettings.getInstance().getPref(KEY_LAST_TOP_ITEMS_PREFIX + categoryName, "");
        if (TextUtils.isEmpty(pref)) {
            // A missing or cleared entry yields the shared immutable empty list, so callers must
            // not add to the result.
            return Collections.emptyList();
        }
        List<Long> topItems = new ArrayList<>();
        // Pieces that fail to parse are dropped rather than failing the whole read, so
        // "12,null,34" comes back as [12, 34].
        String[] split = pref.split(",");
        if (split.length > 0) {
            for (String str : split) {
                try {
                    topItems.add(Long.valueOf(Long.parseLong(str)));
                } catch (NumberFormatException e) {
                }
            }
        }
        return topItems;
    }

    public static void clearLastTopItems(String categoryName) {
        if (PatchProxy.isSupport(new Object[]{categoryName}, null, changeQuickRedirect, true, 48147, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{categoryName}, null, changeQuickRedirect, true, 48147, new Class[]{String.class}, Void.TYPE);
        } else {
            LocalSettings.getInstance().setPref(KEY_LAST_TOP_ITEMS_PREFIX + categoryName, "");
        }
    }
}
