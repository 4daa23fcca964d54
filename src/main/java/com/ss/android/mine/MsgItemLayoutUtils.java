/*
 * Static helpers for the menu rows: they choose which badge view a row shows, keep the red-dot
 * model in step with it, map item keys to red-dot positions, and tell whether two grouped item
 * lists have the same keys in the same order. setTip first updates the model through
 * updateRedDotModel and then sets visibilities, so the model and the badge follow the same tip
 * value. getRedDotPosition is also the lookup MineItemLayout uses for click, show and clear
 * events.
 */
package com.ss.android.mine;

import android.view.View;

import com.bytedance.common.utility.StringUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.base.ui.MineTagView;
import com.ss.android.article.common.helper.RedDotEventHelper;
import com.ss.android.mine.menu.MineItem;

import java.util.List;

public class MsgItemLayoutUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Shows the tag with the count when number is positive and hides it for zero or negative
     * values; a null view is ignored.
     */
    static void setTagNumber(MineTagView tagTxt, int number) {
        if (PatchProxy.isSupport(new Object[]{tagTxt, new Integer(number)}, null, changeQuickRedirect, true, 48779, new Class[]{MineTagView.class, int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{tagTxt, new Integer(number)}, null, changeQuickRedirect, true, 48779, new Class[]{MineTagView.class, int.class}, void.class);
            return;
        }
        if (tagTxt == null) {
            return;
        }
        if (number > 0) {
            tagTxt.setVisibility(View.VISIBLE);
            tagTxt.setNumber(number);
        } else {
            tagTxt.setVisibility(View.GONE);
        }
    }

    /**
     * Null views leave both the badge and the model untouched, because the early return comes
     * before updateRedDotModel.
     */
    static void setTip(MineItem item, MineTagView tagTxt, View dot, int tip) {
        if (PatchProxy.isSupport(new Object[]{item, tagTxt, dot, new Integer(tip)}, null, changeQuickRedirect, true, 48780, new Class[]{MineItem.class, MineTagView.class, View.class, int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{item, tagTxt, dot, new Integer(tip)}, null, changeQuickRedirect, true, 48780, new Class[]{MineItem.class, MineTagView.class, View.class, int.class}, void.class);
            return;
        }
        if (tagTxt == null || dot == null) {
            return;
        }
        updateRedDotModel(item, tip);
        // A tip other than 0, 1 or 2 still sets the model to 0 but matches no case, so the views
        // keep their current visibility.
        switch (tip) {
            case MineItemLayout.NONE_TYPE:
                tagTxt.setVisibility(View.GONE);
                dot.setVisibility(View.GONE);
                break;
            case MineItemLayout.NEW_TYPE:
                dot.setVisibility(View.GONE);
                tagTxt.setDrawText("NEW");
                tagTxt.setVisibility(View.VISIBLE);
                break;
            case MineItemLayout.DOT_TYPE:
                dot.setVisibility(View.VISIBLE);
                tagTxt.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Either visible badge marks the model with -1 and no badge marks it 0; keys without a
     * position are skipped. Example: key gossip with tip 1 calls updateModel with mine_tab_gossip
     * and -1.
     */
    private static void updateRedDotModel(MineItem item, int tip) {
        if (PatchProxy.isSupport(new Object[]{item, new Integer(tip)}, null, changeQuickRedirect, true, 48781, new Class[]{MineItem.class, int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{item, new Integer(tip)}, null, changeQuickRedirect, true, 48781, new Class[]{MineItem.class, int.class}, void.class);
            return;
        }
        String key = getRedDotPosition(item.key);
        if (!StringUtils.isEmpty(key)) {
            if (tip == MineItemLayout.NEW_TYPE || tip == MineItemLayout.DOT_TYPE) {
                RedDotEventHelper.updateModel(key, -1);
            } else {
                RedDotEventHelper.updateModel(key, 0);
            }
        }
    }

    /**
     * Returns null for any key not listed, and callers treat that as no red-dot tracking through
     * StringUtils.isEmpty.
     */
    public static String getRedDotPosition(String key) {
        if (PatchProxy.isSupport(new Object[]{key}, null, changeQuickRedirect, true, 48782, new Class[]{String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{key}, null, changeQuickRedirect, true, 48782, new Class[]{String.class}, String.class);
        }
        String position = null;
        switch (key) {
            case "mall":
                position = "mine_tab_mall";
                break;
            case "jd":
                position = "mine_tab_jd";
                break;
            case "gossip":
                position = "mine_tab_gossip";
                break;
            case "feedback":
                position = "mine_tab_feed_back";
                break;
            case "config":
                position = "mine_tab_settings";
                break;
            case "msg_notification":
                position = "mine_tab_notify";
                break;
            default:
                break;
        }
        return position;
    }

    /**
     * Compares only group sizes and keys position by position, not descriptions or tips, so lists
     * with the same keys but changed text count as the same. A null on either side counts as
     * different, so the first setItems call always rebuilds.
     */
    static boolean isSameList(List<List<MineItem>> childList1, List<List<MineItem>> childList2) {
        if (PatchProxy.isSupport(new Object[]{childList1, childList2}, null, changeQuickRedirect, true, 48783, new Class[]{List.class, List.class}, boolean.class)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{childList1, childList2}, null, changeQuickRedirect, true, 48783, new Class[]{List.class, List.class}, boolean.class);
        }
        if (childList1 == null || childList2 == null) {
            return false;
        }
        if (childList1.size() != childList2.size()) {
            return false;
        }
        for (int i = 0; i < childList1.size(); i++) {
            List<MineItem> items1 = childList1.get(i);
            List<MineItem> items2 = childList2.get(i);
            if (items1.size() != items2.size()) {
                return false;
            }
            for (int j = 0; j < items1.size(); j++) {
                if (!items1.get(j).key.equals(items2.get(j).key)) {
                    return false;
                }
            }
        }
        return true;
    }
}
