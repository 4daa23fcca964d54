package com.ss.android.video.common.util;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.view.View;
import com.ss.android.article.base.feature.video.MediaHelper;
import com.ss.ttvideoengine.Resolution;
import com.ss.ttvideoengine.model.VideoInfo;
import com.ss.ttvideoengine.model.VideoRef;
import java.util.Locale;

/**
 * Helpers the players share: clarity levels and their labels, a video's clarities in order, time text,
 * screen size and the system bars.
 */
public final class VideoUtils {
    private static final String[] DEFINITIONS = {"360p", "480p", "720p"};

    private VideoUtils() {
    }

    /** The label of a clarity: "自动" for the automatic one, else its own label (标清, 高清, 超清). */
    public static String definitionToString(String definition, boolean isAutoDefinition) {
        return MediaHelper.definitionToString(MediaHelper.parseAutoDefinition(definition, isAutoDefinition));
    }

    /** The automatic clarity's label with the clarity it plays now, e.g. "自动(高清)". */
    public static String getAutoDefinitionString(String definition, boolean isAutoDefinition) {
        String label = MediaHelper.definitionToString(definition);
        if (!isAutoDefinition) {
            return label;
        }
        return label.length() == 0 ? MediaHelper.DEFINITION_STRING_AUTO : MediaHelper.DEFINITION_STRING_AUTO + "(" + label + ")";
    }

    /** The engine's resolution index of a clarity: 0 for 360p, 1 for 480p, 2 for 720p, 0 otherwise. */
    public static int getResolution(String definition) {
        for (int i = 0; i < DEFINITIONS.length; i++) {
            if (DEFINITIONS[i].equals(definition)) {
                return i;
            }
        }
        return 0;
    }

    public static Resolution DefinitionToResolution(String definition) {
        return Resolution.values()[getResolution(definition)];
    }

    /** The clarity of a picked level (0: 720p, 1: 480p, 2: 360p, as VideoClarityHelper numbers them). */
    public static String ResolutionToDefinition(int clarity) {
        return clarity >= 0 && clarity < DEFINITIONS.length ? DEFINITIONS[DEFINITIONS.length - 1 - clarity] : DEFINITIONS[0];
    }

    /** The ref's clarities from lowest to highest, one slot per clarity, null where it has none. */
    public static VideoInfo[] getVideoInfos(VideoRef videoRef) {
        VideoInfo[] infos = new VideoInfo[DEFINITIONS.length];
        if (videoRef == null || videoRef.mVideoList == null) {
            return infos;
        }
        for (VideoInfo info : videoRef.mVideoList) {
            if (info != null && info.mDefinition != null) {
                for (int i = 0; i < DEFINITIONS.length; i++) {
                    if (DEFINITIONS[i].equals(info.mDefinition)) {
                        infos[i] = info;
                    }
                }
            }
        }
        return infos;
    }

    /** getVideoInfos from highest to lowest. */
    public static VideoInfo[] getReverseVideoInfos(VideoRef videoRef) {
        VideoInfo[] infos = getVideoInfos(videoRef);
        VideoInfo[] reverse = new VideoInfo[infos.length];
        for (int i = 0; i < infos.length; i++) {
            reverse[i] = infos[infos.length - 1 - i];
        }
        return reverse;
    }

    /** The ref's clarities keyed by picked level (0: 720p, 1: 480p, 2: 360p); levels it lacks are absent. */
    public static SparseArray<VideoInfo> getSupportVideoInfos(VideoRef videoRef) {
        SparseArray<VideoInfo> result = new SparseArray<>();
        VideoInfo[] infos = getVideoInfos(videoRef);
        for (int i = 0; i < infos.length; i++) {
            if (infos[i] != null) {
                result.put(DEFINITIONS.length - 1 - i, infos[i]);
            }
        }
        return result;
    }

    public static int getClarityCount(VideoRef videoRef) {
        int count = 0;
        for (VideoInfo info : getVideoInfos(videoRef)) {
            if (info != null) {
                count++;
            }
        }
        return count;
    }

    /**
     * Maps the engine's player type (0 and 1: the engine's own kernel, 2: the platform's player)
     * to the type the problem page names (0: platform player, 2: the engine's own kernel).
     */
    public static int mapMediaPlayerTypeForTTVC(int playerType) {
        return playerType == 2 ? 0 : 2;
    }

    /** How far time is into duration, in whole percent (MediaHelper's rule). */
    public static int timeToPercent(long time, long duration) {
        return MediaHelper.timeToPercent(time, duration);
    }

    /** mm:ss, or h:mm:ss from an hour up. */
    public static String milliSecondsToTimer(long millis) {
        long seconds = Math.max(0, millis) / 1000;
        long h = seconds / 3600;
        long m = seconds % 3600 / 60;
        long s = seconds % 60;
        return h > 0 ? String.format(Locale.US, "%d:%02d:%02d", h, m, s) : String.format(Locale.US, "%02d:%02d", m, s);
    }

    public static int getScreenPortraitWidth(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return Math.min(dm.widthPixels, dm.heightPixels);
    }

    public static int getScreenPortraitHeight(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return Math.max(dm.widthPixels, dm.heightPixels);
    }

    public static Activity getViewAttachedActivity(View view) {
        Context context = view != null ? view.getContext() : null;
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /** Shows or hides the navigation bar (immersive while hidden) for the window holding this view. */
    public static void showOrHideNaviBar(View view, boolean show) {
        if (view == null) {
            return;
        }
        int flags = view.getSystemUiVisibility();
        int hide = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        view.setSystemUiVisibility(show ? flags & ~hide : flags | hide);
    }

    /**
     * Whether this is a vivo phone whose split-screen mode is on (its system property
     * persist.vivo.multiwindow), where the player follows its view's size instead of the screen's.
     */
    public static boolean isVivoMultiWindow() {
        if (!"vivo".equalsIgnoreCase(android.os.Build.MANUFACTURER)) {
            return false;
        }
        try {
            Object value = Class.forName("android.os.SystemProperties")
                    .getMethod("get", String.class).invoke(null, "persist.vivo.multiwindow");
            return "true".equals(value) || "1".equals(value);
        } catch (Exception e) {
            return false;
        }
    }
}
