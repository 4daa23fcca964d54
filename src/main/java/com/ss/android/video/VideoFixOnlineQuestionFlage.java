/*
 * Decides, for each fix, whether a server-driven A/B setting turns it on. Each of the four static
 * checks reads the current integer from AppData's A/B settings on every call. It returns true when
 * the whole value equals 1, and otherwise tests a single bit. Nothing is cached here, so a changed
 * setting takes effect on the next call.
 */
package com.ss.android.video;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.base.app.AppData;

// A flag value of 1 turns on every fix; otherwise each fix is enabled by its own bit.
public class VideoFixOnlineQuestionFlage {
    /**
     * These are masks 4, 8, 16 and 32. The checks below test 4, 8 and 16 as literal numbers and
     * test 32 through FLAG_VIDEO_PLAYING_RETRY.
     */
    private static final int FLAG_VIDEO_DUPLICATE_PLAY    = 1 << 2;
    private static final int FLAG_VIDEO_MVL_NOT_RECOVERED = 1 << 3;
    private static final int FLAG_VIDEO_VOICE_NO_VIEW     = 1 << 4;
    private static final int FLAG_VIDEO_PLAYING_RETRY     = 1 << 5;
    public static ChangeQuickRedirect changeQuickRedirect;

    public static boolean isOpenDuplicatePlay() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 55582, new Class[0],
                Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 55582,
                    new Class[0], Boolean.TYPE)).booleanValue();
        }
        AppData inst = AppData.inst();
        boolean z = true;
        int videoFixONLineQuestionFlage = inst.getAbSettings().getVideoFixONLineQuestionFlage();
        // Only the exact value 1 turns on everything. A value of 5 (1 + 4) fails this test and
        // falls through to the bit test, so it enables duplicate-play handling alone, and a value
        // of 3 enables none of the four fixes.
        if (videoFixONLineQuestionFlage == 1) {
            return true;
        }
        // With a single-bit mask the result is either 0 or 4, so "<= 0" means the bit is clear.
        // For example, 20 (16 + 4) passes here and in isFixVoiceNoView, but not in
        // isOpenMVLNotRecovered.
        if ((videoFixONLineQuestionFlage & 4) <= 0) {
            z = false;
        }
        return z;
    }

    public static boolean isOpenMVLNotRecovered() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 55583, new Class[0],
                Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 55583,
                    new Class[0], Boolean.TYPE)).booleanValue();
        }
        AppData inst = AppData.inst();
        boolean z = true;
        int videoFixONLineQuestionFlage = inst.getAbSettings().getVideoFixONLineQuestionFlage();
        if (videoFixONLineQuestionFlage == 1) {
            return true;
        }
        // A value of 8 or 12 passes this check, while 4 or 16 does not.
        if ((videoFixONLineQuestionFlage & 8) <= 0) {
            z = false;
        }
        return z;
    }

    public static boolean isFixVoiceNoView() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 55584, new Class[0],
                Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 55584,
                    new Class[0], Boolean.TYPE)).booleanValue();
        }
        AppData inst = AppData.inst();
        boolean z = true;
        int videoFixONLineQuestionFlage = inst.getAbSettings().getVideoFixONLineQuestionFlage();
        if (videoFixONLineQuestionFlage == 1) {
            return true;
        }
        if ((videoFixONLineQuestionFlage & 16) <= 0) {
            z = false;
        }
        return z;
    }

    /**
     * Same rule with mask 32: a value of 32 or 36 returns true, and 16 returns false.
     */
    public static boolean isAllowRetryWhenBR() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 55585, new Class[0],
                Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 55585,
                    new Class[0], Boolean.TYPE)).booleanValue();
        }
        AppData inst = AppData.inst();
        boolean z = true;
        int videoFixONLineQuestionFlage = inst.getAbSettings().getVideoFixONLineQuestionFlage();
        if (videoFixONLineQuestionFlage == 1) {
            return true;
        }
        if ((videoFixONLineQuestionFlage & FLAG_VIDEO_PLAYING_RETRY) <= 0) {
            z = false;
        }
        return z;
    }
}
