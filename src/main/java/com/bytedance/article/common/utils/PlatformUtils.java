/*
 * Maps a platform type string to one of six drawable resource ids, returning 0 when nothing
 * matches.
 */
package com.bytedance.article.common.utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.base.R;

public final class PlatformUtils {
    
    public static ChangeQuickRedirect changeQuickRedirect;
    private PlatformUtils() {
    }
    
    public static int getUserPlatformIconRes(String type) {
        // When PatchProxy reports a dispatch, its result is returned instead of the mapping below.
        if (PatchProxy.isSupport(new Object[]{type}, null, changeQuickRedirect, true, 1573,
                new Class[]{String.class}, int.class)) {
            return (int) PatchProxy.accessDispatch(new Object[]{type}, null, changeQuickRedirect,
                    true, 1573, new Class[]{String.class}, int.class);
        }

        // Null and any string outside the six exact, case-sensitive keys end with 0, which is
        // never a valid Android resource id.
        if (null == type) {
            return 0;
        }
        if (type.equals("kaixin_sns")) {
            return R.drawable.platform_approve_kaixin;
        } else if (type.equals("qzone_sns")) {
            return R.drawable.platform_approve_qzone;
        } else if (type.equals("renren_sns")) {
            return R.drawable.platform_approve_renren;
        } else if (type.equals("qq_weibo")) {
            return R.drawable.platform_approve_qqweibo;
        } else if (type.equals("sina_weibo")) {
            return R.drawable.platform_approve_sina;
        } else if (type.equals("mobile")) {
            return R.drawable.platform_approve_mobile;
        }

        return 0;
    }
}
