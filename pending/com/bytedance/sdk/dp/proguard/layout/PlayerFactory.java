/*
 * Creates the video player: returns a new DefaultVodPlayer for the given context, unless a Robust
 * patch is registered for this method, in which case the patched implementation supplies the
 * player.
 */
package com.bytedance.sdk.dp.proguard.layout;

import android.content.Context;

import com.bytedance.sdk.dp.core.vod.VodPlayer;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PlayerFactory {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static VodPlayer createPlayer(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 22688, new Class[]{Context.class}, VodPlayer.class)) {
            return (VodPlayer) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 22688, new Class[]{Context.class}, VodPlayer.class);
        }
        return new DefaultVodPlayer(context);
    }
}
