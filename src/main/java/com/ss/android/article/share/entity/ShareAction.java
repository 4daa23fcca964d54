/*
 * Fixed set of share targets, each carrying a text resource, an icon resource and an item id,
 * exposed through the IAction getters so a share menu can draw and identify them. Item ids are not
 * consecutive (1 to 4, then 10, 11 and 17), so position lookup goes through indexOf and id lookup
 * goes through hasAction. The static helpers first let PatchProxy.accessDispatch answer when
 * PatchProxy.isSupport returns true, then scan values().
 */
package com.ss.android.article.share.entity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.share.R;
import com.ss.android.article.share.interf.IAction;

public enum ShareAction implements IAction {
    /**
     * Arguments are text resource, icon resource, item id in that order; copy_link reuses the icon
     * of text.
     */
    wxtimeline(R.string.action_weixin_timeline, R.drawable.ic_share_moment, 1),
    wx(R.string.action_weixin_share, R.drawable.ic_share_wechat, 2),
    qq(R.string.action_qq_share, R.drawable.ic_share_qq, 3),
    qzone(R.string.action_qzone_share, R.drawable.ic_share_qzone, 4),
    link(R.string.action_system_share, R.drawable.ic_share_link, 10),
    text(R.string.action_html_share, R.drawable.ic_text_allshare, 11),
    copy_link(R.string.action_copy_url, R.drawable.ic_text_allshare, 17);
    
    public static ChangeQuickRedirect changeQuickRedirect;
    public int iconId;
    public int itemId;
    public int textId;

    private ShareAction(int textId, int iconId, int itemId) {
        this.textId = textId;
        this.iconId = iconId;
        this.itemId = itemId;
    }

    @Override
    public int getTextId() {
        return this.textId;
    }

    @Override
    public int getIconId() {
        return this.iconId;
    }

    @Override
    public int getItemId() {
        return this.itemId;
    }

    /** Returns the action at the given ordinal position, or null when out of range. */
    public static ShareAction indexOf(int index) {
        if (PatchProxy.isSupport(new Object[]{new Integer(index)}, null, changeQuickRedirect, true, 43604, new Class[]{int.class}, ShareAction.class)) {
            return (ShareAction) PatchProxy.accessDispatch(new Object[]{new Integer(index)}, null, changeQuickRedirect, true, 43604, new Class[]{int.class}, ShareAction.class);
        }
        // values() returns the constants in declared order, so index 0 is wxtimeline and 6 is
        // copy_link, while 7 or -1 fall through to null.
        ShareAction[] values = values();
        if (values != null && index >= 0 && index < values.length) {
            return values[index];
        }
        return null;
    }

    /**
     * Compares by identity against every constant; since each non-null ShareAction is one of them,
     * only null gives false.
     */
    public static boolean containes(ShareAction shareAction) {
        if (PatchProxy.isSupport(new Object[]{shareAction}, null, changeQuickRedirect, true, 43605, new Class[]{ShareAction.class}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{shareAction}, null, changeQuickRedirect, true, 43605, new Class[]{ShareAction.class}, Boolean.TYPE);
        }
        ShareAction[] values = values();
        if (values != null) {
            for (ShareAction shareAction2 : values) {
                if (shareAction2 == shareAction) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public String getIconUrl() {
        return "";
    }

    /**
     * Constant answers to the remaining IAction getters: status is always false and extra is
     * always null.
     */
    @Override
    public boolean getStatus() {
        return false;
    }

    @Override
    public String getExtra() {
        return null;
    }

    /** Whether any action has the given item id. */
    public static boolean hasAction(int itemId) {
        if (PatchProxy.isSupport(new Object[]{new Integer(itemId)}, null, changeQuickRedirect, true, 43606, new Class[]{int.class}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{new Integer(itemId)}, null, changeQuickRedirect, true, 43606, new Class[]{int.class}, Boolean.TYPE);
        }
        ShareAction[] values = values();
        // Matches on itemId, not ordinal: hasAction(10) is true because of link, while
        // hasAction(5) is false even though index 5 exists.
        for (ShareAction shareAction : values) {
            if (shareAction.getItemId() == itemId) {
                return true;
            }
        }
        return false;
    }
}
