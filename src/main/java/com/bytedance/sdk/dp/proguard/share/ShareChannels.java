/*
 * Checks share-channel keys: only "report", "copy_link" and "privacy_setting" pass, and null or
 * any other string fails. ShareDialog uses it to filter the configured channel list.
 */
package com.bytedance.sdk.dp.proguard.share;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ShareChannels {

    public static class ChannelValidator {

        public static ChangeQuickRedirect changeQuickRedirect;

        public static boolean isValid(String channel) {
            if (PatchProxy.isSupport(new Object[]{channel}, null, changeQuickRedirect, true, 22571, new Class[]{String.class}, Boolean.TYPE)) {
                return ((Boolean) PatchProxy.accessDispatch(new Object[]{channel}, null, changeQuickRedirect, true, 22571, new Class[]{String.class}, Boolean.TYPE)).booleanValue();
            } else if (channel == null || (!channel.equals("report") && !channel.equals("copy_link") && !channel.equals("privacy_setting"))) {
                return false;
            } else {
                return true;
            }
        }
    }
}
