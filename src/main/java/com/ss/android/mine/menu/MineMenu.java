/*
 * Parses a menu payload into sections of entries plus a list of banner cards, and tells whether
 * any entry carries a new tip. extractFields walks the section array and keeps each entry that
 * MineItem.extractFields accepts. It reports rejected entries and empty sections through
 * ExceptionMonitor, then collects valid banners from slide_card. Results are appended to the
 * public lists, so a second call on the same instance adds to them.
 */
package com.ss.android.mine.menu;

import com.bytedance.article.common.monitor.stack.ExceptionMonitor;
import com.bytedance.common.utility.collection.CollectionUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.polaris.adapter.mine.MineBanner;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MineMenu {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Each inner list is one section holding at least one accepted entry, in payload order.
     */
    public List<List<MineItem>> sections = new ArrayList();
    public List<MineBanner> mBanners = new ArrayList();

    /**
     * Returns false when section is missing or empty, or when any element is not a non-empty
     * array; sections parsed before that point stay in sections. Otherwise it returns true if at
     * least one section survives: for [[a,b],[c]] with c rejected, sections becomes [[a,b]] and
     * the result is true.
     */
    public boolean extractFields(JSONObject object) {
        if (PatchProxy.isSupport(new Object[]{object}, this, changeQuickRedirect, false, 48835, new Class[]{JSONObject.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{object}, this, changeQuickRedirect, false, 48835, new Class[]{JSONObject.class}, Boolean.TYPE)).booleanValue();
        }
        JSONArray sectionArray = object.optJSONArray("section");
        if (sectionArray == null || sectionArray.length() == 0) {
            return false;
        }
        for (int i = 0; i < sectionArray.length(); i++) {
            JSONArray itemArray = sectionArray.optJSONArray(i);
            if (itemArray == null || itemArray.length() == 0) {
                return false;
            }
            List<MineItem> items = new ArrayList<>();
            for (int i2 = 0; i2 < itemArray.length(); i2++) {
                MineItem mineItem = new MineItem();
                if (mineItem.extractFields(itemArray.optJSONObject(i2))) {
                    items.add(mineItem);
                } else {
                    ExceptionMonitor.ensureNotReachHere(String.valueOf(itemArray.optJSONObject(i2)));
                }
            }
            if (CollectionUtils.isEmpty(items)) {
                ExceptionMonitor.ensureNotReachHere(String.valueOf(object));
            } else {
                this.sections.add(items);
            }
        }
        JSONArray cardArray = object.optJSONArray("slide_card");
        // Banners are optional; a missing or empty slide_card leaves mBanners empty and does not
        // change the result.
        if (!(cardArray == null || cardArray.length() <= 0)) {
            for (int i3 = 0; i3 < cardArray.length(); i3++) {
                MineBanner banner = MineBanner.extract(cardArray.optJSONObject(i3));
                if (banner != null && banner.isVaild()) {
                    this.mBanners.add(banner);
                }
            }
        }
        return !this.sections.isEmpty();
    }

    /**
     * Returns true at the first section that holds an entry with tip_new above zero; an empty menu
     * gives false.
     */
    public boolean isHasTipNew() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 48836, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 48836, new Class[0], Boolean.TYPE)).booleanValue();
        }
        for (List<MineItem> list : this.sections) {
            boolean hasTipNew = false;
            Iterator<MineItem> it = list.iterator();
            while (it.hasNext()) {
                if (it.next().tip_new > 0) {
                    hasTipNew = true;
                }
            }
            if (hasTipNew) {
                return true;
            }
        }
        return false;
    }
}
