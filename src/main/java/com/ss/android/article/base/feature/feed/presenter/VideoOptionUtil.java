/*
 * Builds the video options attached to each native ad request in MsdkUtils: a fresh TTVideoOption
 * per call, with muting off at full app volume, carrying the GDTExtraOption and BaiduExtraOptions
 * built inside it.
 */
package com.ss.android.article.base.feature.feed.presenter;

import com.bytedance.msdk.api.BaiduExtraOptions;
import com.bytedance.msdk.api.GDTExtraOption;
import com.bytedance.msdk.api.TTVideoOption;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class VideoOptionUtil {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The GDT block mutes autoplay but not the detail page, enables the detail page, disables user
     * control and bounds video duration between 5 and 15 in the library's units.
     */
    public static TTVideoOption getTTVideoOption() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 38951, new Class[0], TTVideoOption.class)) {
            return (TTVideoOption) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 38951, new Class[0], TTVideoOption.class);
        }
        //******************广点通配置参数******************
        GDTExtraOption gdtExtraOption = new GDTExtraOption.Builder()
                .setGDTAutoPlayMuted(true)
                .setGDTDetailPageMuted(false)
                .setGDTEnableDetailPage(true)
                .setGDTEnableUserControl(false)
                .setGDTMaxVideoDuration(15)
                .setGDTMinVideoDuration(5)
                .setAutoPlayPolicy(0)
                .build();

        // Caches video only on Wi-Fi.
        BaiduExtraOptions baiduExtraOptions = new BaiduExtraOptions.Builder()
                .setGDTExtraOption(2)
                .setCacheVideoOnlyWifi(true)
                .build();

        // Both nested option objects go into the returned value, with muting off and volume at
        // 1.0f.
        return new TTVideoOption.Builder()
                .setMuted(false)
                .setAdmobAppVolume(1.0f)
                .setGDTExtraOption(gdtExtraOption)
                .setBaiduExtraOption(baiduExtraOptions)
                .build();
    }

}
