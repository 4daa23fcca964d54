package com.ss.android.video.common.util;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.util.DisplayMetrics;
import android.util.Base64;
import android.view.View;
import com.ss.ttvideoengine.Resolution;
import com.ss.ttvideoengine.model.VideoInfo;
import com.ss.ttvideoengine.model.VideoRef;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

/**
 * Helpers the players share: clarity levels, a video's clarities in order, its urls, time text,
 * screen size and the system bars.
 */
public final class VideoUtils {
    private static final String[] DEFINITIONS = {"360p", "480p", "720p"};

    private VideoUtils() {
    }

    /** A video url as the api sends it (Base64 of the text); "" when it is empty or not Base64. */
    public static String getVideoSource(String url) {
        if (url == null || url.length() == 0) {
            return "";
        }
        try {
            return new String(Base64.decode(url, Base64.DEFAULT), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return "";
        }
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
}
