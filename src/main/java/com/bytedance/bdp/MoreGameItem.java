/*
 * Represents one entry in a more-games list, built around an AppInfoEntity. Items are created
 * through of, which fills in display defaults. Two items are equal when their app infos are equal,
 * so label, desc, index and enabled play no part in equality or hashing.
 */
package com.bytedance.bdp;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.tt.miniapphost.entity.AppInfoEntity;
import com.tt.miniapphost.util.ResourceUtils;
import com.tt.minigame.R;

import java.util.Objects;

public class MoreGameItem {
    public static ChangeQuickRedirect changeQuickRedirect;
    public AppInfoEntity appInfo;
    public String desc;
    public boolean enabled;
    public int index;
    public String label;

    private MoreGameItem() {
    }

    /**
     * A null entity is replaced by a new empty AppInfoEntity, so items built here start with a
     * non-null appInfo. They start disabled, at index 0, with an empty label and the default
     * description.
     */
    public static MoreGameItem of(AppInfoEntity appInfoEntity) {
        if (PatchProxy.isSupport(new Object[]{appInfoEntity}, null, changeQuickRedirect, true, 1888, new Class[]{AppInfoEntity.class}, MoreGameItem.class)) {
            return (MoreGameItem) PatchProxy.accessDispatch(new Object[]{appInfoEntity}, null, changeQuickRedirect, true, 1888, new Class[]{AppInfoEntity.class}, MoreGameItem.class);
        }
        if (appInfoEntity == null) {
            appInfoEntity = new AppInfoEntity();
        }
        MoreGameItem moreGameItem = new MoreGameItem();
        moreGameItem.appInfo = appInfoEntity;
        moreGameItem.desc = ResourceUtils.getString(R.string.microapp_g_more_game_default_desc);
        moreGameItem.index = 0;
        moreGameItem.enabled = false;
        moreGameItem.label = "";
        return moreGameItem;
    }

    public boolean equals(Object obj) {
        if (PatchProxy.isSupport(new Object[]{obj}, this, changeQuickRedirect, false, 1889, new Class[]{Object.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{obj}, this, changeQuickRedirect, false, 1889, new Class[]{Object.class}, Boolean.TYPE)).booleanValue();
        } else if (this == obj) {
            return true;
        } else {
            if (obj == null || getClass() != obj.getClass()) {
                return false;
            }
            // Objects.equals also treats two null app infos as equal; appInfo can only become null
            // by assigning the public field.
            return Objects.equals(this.appInfo, ((MoreGameItem) obj).appInfo);
        }
    }

    public int hashCode() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1890, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1890, new Class[0], Integer.TYPE)).intValue();
        }
        // Consistent with equals: only appInfo is hashed, and a null appInfo gives 0.
        AppInfoEntity appInfoEntity = this.appInfo;
        if (appInfoEntity != null) {
            return appInfoEntity.hashCode();
        }
        return 0;
    }

    public String toString() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1891, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1891, new Class[0], String.class);
        } else if (this.appInfo == null) {
            return "{}";
        } else {
            return "{" + this.appInfo.appId + " / " + this.appInfo.appName + "}";
        }
    }
}
