/*
 * Copies a user's follow state onto a Media when the media's author id equals the user's mUserId.
 * A null argument or a different id leaves the media unchanged.
 */
package com.ss.android.ugc.detail.detail.utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.account.model.BaseUser;
import com.ss.android.ugc.detail.detail.model.Media;

public class ActionUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void syncFollowInfo(Media media, BaseUser baseUser) {
        if (PatchProxy.isSupport(new Object[]{media, baseUser}, null, changeQuickRedirect, true, 54710, new Class[]{Media.class, BaseUser.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{media, baseUser}, null, changeQuickRedirect, true, 54710, new Class[]{Media.class, BaseUser.class}, Void.TYPE);
        } else if (media != null && baseUser != null && media.getUserId() == baseUser.mUserId) {
            // Stored as an int flag: 1 when the user is followed, 0 otherwise.
            media.setUserIsFollowing(baseUser.isFollowing() ? 1 : 0);
        }
    }
}
