/*
 * Reads the candidate list stored under a key in the AppConfig2 singleton and filters it: one
 * method keeps every non-null entry that reports itself valid, and the other two return the value
 * of the first entry flagged primary or secondary. Each call fetches the list afresh, so no state
 * is kept between calls. Every method first asks PatchProxy whether to dispatch the call and, if
 * so, returns that result instead of running its own body.
 */
package com.bytedance.sdk.dp.proguard.util;

import android.text.TextUtils;

import com.bytedance.sdk.dp.proguard.settings.AppConfig2;
import com.bytedance.sdk.dp.proguard.model.UiConfig;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class SelectionUtils {

    /**
     * Passed to every PatchProxy check in this class; the methods here read it but never assign
     * it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public SelectionUtils() {
    }

    /**
     * 根据 key 获取有效的选项列表
     */
    public static List<UiConfig.Candidate> getValidItems(String key) {
        if (PatchProxy.isSupport(new Object[]{key}, null, changeQuickRedirect, true, 24110, new Class[]{String.class}, List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[]{key}, null, changeQuickRedirect, true, 24110, new Class[]{String.class}, List.class);
        }
        // Always a fresh list, so callers get an empty list rather than null when the config has
        // nothing for the key; the key is not checked for emptiness here, unlike in the two
        // finders.
        List<UiConfig.Candidate> validItems = new ArrayList<>();
        List<UiConfig.Candidate> items = AppConfig2.getInstance().getCandidates(key);
        if (items != null && !items.isEmpty()) {
            for (UiConfig.Candidate item : items) {
                if (item != null && item.isValid()) {
                    validItems.add(item);
                }
            }
        }
        return validItems;
    }

    /**
     * 根据 key 获取主选项值
     */
    public static String findPrimaryValue(String key) {
        if (PatchProxy.isSupport(new Object[]{key}, null, changeQuickRedirect, true, 24111, new Class[]{String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{key}, null, changeQuickRedirect, true, 24111, new Class[]{String.class}, String.class);
        }
        if (!TextUtils.isEmpty(key)) {
            List<UiConfig.Candidate> items = AppConfig2.getInstance().getCandidates(key);
            if (items != null && !items.isEmpty()) {
                // The first primary entry wins, so with two primary entries valued A and B the
                // result is A; null comes back for an empty key, a missing or empty list, or no
                // match.
                for (UiConfig.Candidate item : items) {
                    if (item != null && item.isPrimary()) {
                        return item.getValue();
                    }
                }
            }
        }
        return null;
    }

    /**
     * 根据 key 获取次选项值
     */
    public static String findSecondaryValue(String key) {
        if (PatchProxy.isSupport(new Object[]{key}, null, changeQuickRedirect, true, 24112, new Class[]{String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{key}, null, changeQuickRedirect, true, 24112, new Class[]{String.class}, String.class);
        }
        if (!TextUtils.isEmpty(key)) {
            List<UiConfig.Candidate> items = AppConfig2.getInstance().getCandidates(key);
            if (items != null && !items.isEmpty()) {
                for (UiConfig.Candidate item : items) {
                    if (item != null && item.isSecondary()) {
                        return item.getValue();
                    }
                }
            }
        }
        return null;
    }
}
