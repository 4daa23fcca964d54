/*
 * Picks which slide-right hint style, if any, to show, using counters kept in
 * SharedPreferencesUtil and thresholds read from the AB settings JSON. The thresholds are parsed
 * once into a TTHuoshanSwipeStrongPrompt through a lazy holder class. The style number is returned
 * to the caller to act on.
 */
package com.ss.android.ugc.detail.detail.widget.guide;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.base.app.AppData;
import com.ss.android.ugc.detail.detail.utils.SharedPreferencesUtil;

import org.json.JSONObject;

public class SlideRightGuideStrategy {
    public static final int STYLE_NONE = 0;
    public static final int STYLE_ONE = 1;
    public static final int STYLE_TWO = 2;
    public static ChangeQuickRedirect changeQuickRedirect;

    public static TTHuoshanSwipeStrongPrompt getTTHuoshanSwipeStrongPrompt() {
        return TTHuoshanSwipeStrongPromptHolder.ttHuoshanSwipeStrongPrompt;
    }

    /**
     * Checks run in order and the first match decides the result. No hint is shown if today's flag
     * is off, if a slide-right was already counted today, or if too few videos have been viewed
     * since the last hint. Otherwise the configured style is shown to users who have never slid,
     * or to those who reached the consecutive click-to-play threshold.
     */
    public static int getSlideRightGuideStyle() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 54893, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 54893, new Class[0], Integer.TYPE)).intValue();
        }

        if (!SharedPreferencesUtil.getWillShowSlideGuideCurday()) {
            return STYLE_NONE;
        }

        if (SharedPreferencesUtil.getCurDaySlideRightCount() > 0) {
            // A slide counted today turns the daily flag off, so later calls today stop at the
            // first check.
            SharedPreferencesUtil.setWillShowSlideGuideCurday(false);
            return STYLE_NONE;
        }

        // With the default prompt_per_video_count of 1, a count of 0 returns STYLE_NONE and a
        // count of 1 moves on to the next check.
        if (SharedPreferencesUtil.getAfterGuideVVCount() < getTTHuoshanSwipeStrongPrompt().promptPerVideoCount()) {
            return STYLE_NONE;
        }

        if (!SharedPreferencesUtil.getHasSlid()) {
            // The configured style is returned, which is STYLE_NONE when the setting leaves it
            // out.
            return getTTHuoshanSwipeStrongPrompt().style;
        }

        // Users who have slid before see the hint again only after enough consecutive
        // click-to-play views, 10 unless configured. For example, 9 returns STYLE_NONE and 10
        // returns the style.
        if (SharedPreferencesUtil.getSeriesClickVVCount() >= getTTHuoshanSwipeStrongPrompt().consecutiveClickPlayThreshold()) {
            return getTTHuoshanSwipeStrongPrompt().style;
        }

        return STYLE_NONE;
    }

    /**
     * The JVM initializes this holder on first access to its field, so the settings are read on
     * the first getTTHuoshanSwipeStrongPrompt call. The parsed values then stay fixed for the life
     * of the process.
     */
    private final static class TTHuoshanSwipeStrongPromptHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        static final TTHuoshanSwipeStrongPrompt ttHuoshanSwipeStrongPrompt = TTHuoshanSwipeStrongPromptInst();

        private static TTHuoshanSwipeStrongPrompt TTHuoshanSwipeStrongPromptInst() {
            if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 54894, new Class[0], TTHuoshanSwipeStrongPrompt.class)) {
                return (TTHuoshanSwipeStrongPrompt) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 54894, new Class[0], TTHuoshanSwipeStrongPrompt.class);
            }

            TTHuoshanSwipeStrongPrompt ins = new TTHuoshanSwipeStrongPrompt();
            JSONObject object = AppData.inst().getAbSettings().getTTHuoshanSwipeStrongPrompt();
            // optInt returns the given default when a key is absent or is not a number, so each
            // field gets a value even from an empty settings object.
            ins.show_after_delay = object.optInt("show_after_delay", 10);
            ins.show_after_loop_count = object.optInt("show_after_loop_count", 1);
            ins.prompt_per_video_count = object.optInt("prompt_per_video_count", 1);
            ins.consecutive_click_play_threshold = object.optInt("consecutive_click_play_threshold", 10);
            ins.style = object.optInt("style", 0);
            return ins;
        }
    }

    public final static class TTHuoshanSwipeStrongPrompt {
        public static ChangeQuickRedirect changeQuickRedirect;
        int show_after_delay;
        int show_after_loop_count;
        int prompt_per_video_count;
        int consecutive_click_play_threshold;
        int style;

        public TTHuoshanSwipeStrongPrompt() {
        }

        public final int promptPerVideoCount() {
            return this.prompt_per_video_count;
        }

        public final int consecutiveClickPlayThreshold() {
            return this.consecutive_click_play_threshold;
        }

        public final int showAfterLoopCount() {
            return this.show_after_loop_count;
        }

        public final int showAfterDelay() {
            return this.show_after_delay;
        }
    }
}
