/*
 * Defines the fixed set of extra share-panel actions. Each constant pairs a string resource, an
 * icon resource (0 for pgc) and a numeric item id, all read through the IAction accessors. indexOf
 * maps a position in declaration order to a constant. hasAction tests whether any constant reports
 * a given item id. The fields status, iconUrl and drawable are public and mutable, so a change
 * made through one reference is seen by every user of that constant in the process.
 */
package com.ss.android.article.common.share.entry;

import android.graphics.drawable.Drawable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.common.share.R;
import com.ss.android.article.share.interf.IAction;

public enum Action implements IAction {
    pgc(R.string.action_view_pgc, 0, 12),
    favor(R.string.action_favor, R.drawable.ic_share_collect, 13),
    report(R.string.action_report, R.drawable.ic_share_report, 16),
    add_pgc_to_desktop(R.string.action_add_to_desktop, R.drawable.ic_addtodesktop_allshare, 20),
    dislike(R.string.action_dislike, R.drawable.ic_unlike_allshare, 38);

    public static ChangeQuickRedirect changeQuickRedirect;
    public int textId;
    public int iconId;
    public int itemId;
    public String iconUrl;
    public boolean status;
    public Drawable drawable;

    Action(int textId, int iconId, int uniqueId) {
        this.textId = textId;
        this.iconId = iconId;
        this.itemId = uniqueId;
        this.status = false;
        this.iconUrl = "";
    }

    public static Action indexOf(int index) {
        if (PatchProxy.isSupport(new Object[]{index}, null, changeQuickRedirect, true, 43022, new Class[]{Integer.TYPE}, Action.class)) {
            return (Action) PatchProxy.accessDispatch(new Object[]{index}, null, changeQuickRedirect, true, 43022, new Class[]{Integer.TYPE}, Action.class);
        }
        Action[] actions = Action.values();
        // An out-of-range position returns null instead of throwing. With five constants,
        // indexOf(4) is dislike, and indexOf(5) and indexOf(-1) are null.
        if (actions == null || index < 0 || index >= actions.length) {
            return null;
        }
        return actions[index];
    }

    @Override
    public int getTextId() {
        return textId;
    }

    @Override
    public int getIconId() {
        return iconId;
    }

    @Override
    public int getItemId() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 43023, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 43023, new Class[0], Integer.TYPE)).intValue();
        }
        // An id of zero or below falls back to the ordinal. Every constant here has a positive id,
        // so pgc reports 12 and dislike reports 38.
        if (this.itemId <= 0) {
            return ordinal();
        }
        return this.itemId;
    }

    @Override
    public String getExtra() {
        return null;
    }

    @Override
    public boolean getStatus() {
        return status;
    }

    @Override
    public String getIconUrl() {
        return iconUrl;
    }

    public static boolean hasAction(int itemId) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(itemId)}, null, changeQuickRedirect, true, 43024, new Class[]{Integer.TYPE}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{Integer.valueOf(itemId)}, null, changeQuickRedirect, true, 43024, new Class[]{Integer.TYPE}, Boolean.TYPE)).booleanValue();
        }
        // A linear scan over all constants through getItemId. For example, hasAction(16) is true
        // for report and hasAction(4) is false.
        for (Action a : Action.values()) {
            if (a.getItemId() == itemId) {
                return true;
            }
        }
        return false;
    }
}
