/*
 * Holds detail-page style settings, read once from a JSON string that AppData supplies. The static
 * initializer parses the string into DetailStyleConfigModel. A chain of init steps then copies
 * each array that has the expected length into a static field, and pushes the comment-related
 * values into CommentStyleConfig as well. The public getters serve these fields and return 0, an
 * empty string or null when a value was absent or malformed. Two-entry string arrays hold day and
 * night colors, four-entry int color arrays add day-pressed and night-pressed entries, and
 * four-entry size arrays are indexed by level.
 */
package com.ss.android.article.base.feature.detail2.config;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;

import com.bytedance.article.common.comment.CommentStyleConfig;
import com.bytedance.article.dex.impl.GsonDependManager;
import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.feature.feed.FeedCellStyleConfig;
import com.ss.android.util.Keepable;

import java.io.Serializable;

public class DetailStyleConfig {
    /**
     * Passed to every PatchProxy check below. When isSupport returns true, the method skips its
     * own body and returns whatever accessDispatch supplies.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private static String TAG = DetailStyleConfig.class.getSimpleName();
    /**
     * Set after the first initIfNeed pass even when the config string is empty or fails to parse.
     * A config that reaches AppData later is therefore never read by this class.
     */
    private static boolean sHasInited = false;
    /**
     * The raw JSON accepted at init, or null when AppData had none.
     */
    private static String sConfigString;

    private static String[] sVideoTitleFontColors;
    private static int sVideoTitleFontSize;

    private static String[] sRelateVideoFontColors;
    private static int sRelateVideoTitleFontSize;

    /**
     * Sizes indexed by level, with four entries when set and the first two config entries swapped
     * (see initNatantFontSize). Null when the config did not carry exactly four values.
     */
    private static int[] sNatantFontSize;
    private static String[] sNatantFontColors;
    private static String[] sNatantBackgroundColors;

    /**
     * Comment sizes, with the same four-entry, swapped-first-pair layout as the natant sizes.
     */
    private static int[] sCommentFontSize;
    private static String[] sCommentFontColors;
    private static String[] sCommentUserNameColors;
    private static int[] sCommentUserNameFontSize;

    /**
     * Two-entry string colors: index 0 is day and 1 is night.
     */
    private static String[] sSubCommentFontColors;
    private static int[] sSubCommentFontSize;
    /**
     * Parsed ARGB ints in day, night, day-pressed, night-pressed order, matching the COLOR_INDEX
     * constants. The field stays null unless all four strings parsed.
     */
    private static int[] sSubCommentUserNameColors;
    private static int[] sSubCommentMoreColors;
    private static int[] sSubCommentContainerColors;

    /**
     * Detail page background as day and night color strings, or null when the config lacked
     * exactly two entries.
     */
    private static String[] sDetailBgColors;
    /**
     * Two-entry arrays use only indexes 0 and 1. The pressed indexes 2 and 3 apply only to the
     * four-entry int color arrays.
     */
    private static final int COLOR_INDEX_DAY = 0;
    private static final int COLOR_INDEX_NIGHT = 1;
    private static final int COLOR_INDEX_DAY_PRESS = 2;
    private static final int COLOR_INDEX_NIGHT_PRESS = 3;
    private static DetailStyleConfigModel sStyleConfigModel;

    static {
        // Runs when the class loads, so the first getter call already sees the parsed values.
        initIfNeed();
    }

    /**
     * Returns 0 when the sizes were never set or level falls outside 0..3. For example, config
     * [14,16,18,20] is stored as [16,14,18,20], so level 0 gives 16 and level 1 gives 14.
     */
    public static int getNatantFontSize(int level) {
        return (sNatantFontSize != null && level < sNatantFontSize.length && level >= 0) ? sNatantFontSize[level] : 0;
    }

    /**
     * Applies the feed cell's state-list background for the current night mode and reports whether
     * one was set. A null view or a null drawable leaves the background untouched and returns
     * false.
     */
    public static boolean updateBgDrawable(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, null, changeQuickRedirect, true, 35650, new Class[]{View.class}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{view}, null, changeQuickRedirect, true, 35650, new Class[]{View.class}, Boolean.TYPE);
        }
        if (view == null) {
            return false;
        }
        // Night mode is read at call time, so calling this again after a mode switch swaps in the
        // matching drawable.
        boolean nightMode = AppData.inst().isNightModeToggled();
        Drawable detailItemDrawable = FeedCellStyleConfig.getCellBgStateListDrawable(nightMode);
        if (detailItemDrawable != null) {
            view.setBackgroundDrawable(FeedCellStyleConfig.getCellBgStateListDrawable(nightMode));
            return true;
        }
        return false;
    }

    public static String getDetailBackgroundColor(boolean night) {
        // Returns "" when the colors are unset, so callers must handle the empty string before
        // parsing it as a color.
        return (sDetailBgColors != null && sDetailBgColors.length == 2) ? (night ? sDetailBgColors[COLOR_INDEX_NIGHT] : sDetailBgColors[COLOR_INDEX_DAY]) : "";
    }

    public static int getVideoTitleFontSize() {
        // 0 when no config was parsed or it gave no value.
        return sVideoTitleFontSize;
    }

    public static String getVideoTitleFontColor(boolean night) {
        // Same day/night choice as the background color, with "" when unset.
        return (sVideoTitleFontColors != null && sVideoTitleFontColors.length == 2) ? (night ? sVideoTitleFontColors[COLOR_INDEX_NIGHT] : sVideoTitleFontColors[COLOR_INDEX_DAY]) : "";
    }

    public static int getRelatedVideoTitleFontSize() {
        // 0 when no config was parsed or it gave no value.
        return sRelateVideoTitleFontSize;
    }

    public static String getRelatedVideoTitleFontColor(boolean night) {
        return (sRelateVideoFontColors != null && sRelateVideoFontColors.length == 2) ? (night ? sRelateVideoFontColors[COLOR_INDEX_NIGHT] : sRelateVideoFontColors[COLOR_INDEX_DAY]) : "";
    }

    public static int getCommentFontSize(int level) {
        // Same swapped level order as the natant sizes. Returns 0 when the sizes are unset or
        // level is past the last entry.
        return (sCommentFontSize != null && level < sCommentFontSize.length) ? sCommentFontSize[level] : 0;
    }

    public static String getCommentContentColor(boolean night) {
        // Index 0 for day and 1 for night, or "" when the comment colors were not configured.
        return (sCommentFontColors != null && sCommentFontColors.length == 2) ? (night ? sCommentFontColors[COLOR_INDEX_NIGHT] : sCommentFontColors[COLOR_INDEX_DAY]) : "";
    }

    public static String getCommentUserFontColor(boolean night) {
        return (sCommentUserNameColors != null && sCommentUserNameColors.length == 2) ? (night ? sCommentUserNameColors[COLOR_INDEX_NIGHT] : sCommentUserNameColors[COLOR_INDEX_DAY]) : "";
    }

    public static int getCommentUserFontSize(int level) {
        // Checks both bounds of level and returns 0 outside 0..3 or when unset.
        return (sCommentUserNameFontSize != null && level < sCommentUserNameFontSize.length && level >= 0) ? sCommentUserNameFontSize[level] : 0;
    }

    public static String getSubCommentContentColor(boolean night) {
        // Day/night string for sub-comment text, or "" when unset.
        return (sSubCommentFontColors != null && sSubCommentFontColors.length == 2) ? (night ? sSubCommentFontColors[COLOR_INDEX_NIGHT] : sSubCommentFontColors[COLOR_INDEX_DAY]) : "";
    }

    /**
     * Builds a new ColorStateList on each call from the parsed ints. A pressed view gets the press
     * color and any other state the plain one. Returns null unless all four colors parsed.
     */
    public static ColorStateList getSubCommentUserFontColor(boolean night) {
        if (PatchProxy.isSupport(new Object[]{new Byte(night ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 35651, new Class[]{boolean.class}, ColorStateList.class)) {
            return (ColorStateList) PatchProxy.accessDispatch(new Object[]{new Byte(night ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 35651, new Class[]{boolean.class}, ColorStateList.class);
        }
        ColorStateList colorStateList = null;
        if (sSubCommentUserNameColors != null && sSubCommentUserNameColors.length == 4) {
            if (night) {
                int[] colors = {sSubCommentUserNameColors[COLOR_INDEX_NIGHT_PRESS],
                        sSubCommentUserNameColors[COLOR_INDEX_NIGHT]};
                // The pressed set must precede the empty set. ColorStateList takes the first set
                // that matches, and an empty set matches every state.
                int[][] states = new int[][]{new int[]{android.R.attr.state_pressed}, new int[]{}};

                colorStateList = new ColorStateList(states, colors);
            } else {
                int[] colors = {sSubCommentUserNameColors[COLOR_INDEX_DAY_PRESS],
                        sSubCommentUserNameColors[COLOR_INDEX_DAY]};
                int[][] states = new int[][]{new int[]{android.R.attr.state_pressed}, new int[]{}};
                colorStateList = new ColorStateList(states, colors);
            }
        }
        return colorStateList;
    }

    /**
     * Uses the opposite state layout to the user-name colors with the same result. The negated
     * pressed attribute matches any state that is not pressed and gives the plain color, and the
     * trailing empty set catches pressed. For night, that yields index 1 when not pressed and
     * index 3 when pressed.
     */
    public static ColorStateList getSubCommenMoreColor(boolean night) {
        if (PatchProxy.isSupport(new Object[]{new Byte(night ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 35652, new Class[]{boolean.class}, ColorStateList.class)) {
            return (ColorStateList) PatchProxy.accessDispatch(new Object[]{new Byte(night ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 35652, new Class[]{boolean.class}, ColorStateList.class);
        }
        ColorStateList colorStateList = null;
        if (sSubCommentMoreColors != null && sSubCommentMoreColors.length == 4) {
            if (night) {
                int[] colors = {sSubCommentMoreColors[COLOR_INDEX_NIGHT],
                        sSubCommentMoreColors[COLOR_INDEX_NIGHT_PRESS]};
                int[][] states = new int[][]{new int[]{-android.R.attr.state_pressed}, new int[]{}};
                colorStateList = new ColorStateList(states, colors);
            } else {
                int[] colors = {sSubCommentMoreColors[COLOR_INDEX_DAY],
                        sSubCommentMoreColors[COLOR_INDEX_DAY_PRESS]};
                int[][] states = new int[][]{new int[]{-android.R.attr.state_pressed}, new int[]{}};
                colorStateList = new ColorStateList(states, colors);
            }
        }
        return colorStateList;
    }

    public static int getSubCommentFontSize(int level) {
        // Swapped level order as for comment sizes. Returns 0 when unset or level is outside 0..3.
        return (sSubCommentFontSize != null && level >= 0 && level < sSubCommentFontSize.length) ? sSubCommentFontSize[level] : 0;
    }

    /**
     * Returns a new StateListDrawable of solid ColorDrawables on each call, or null unless four
     * container colors were parsed.
     */
    public static StateListDrawable getSubCommentContainerBgDrawable(boolean night) {
        if (PatchProxy.isSupport(new Object[]{new Byte(night ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 35653, new Class[]{boolean.class}, StateListDrawable.class)) {
            return (StateListDrawable) PatchProxy.accessDispatch(new Object[]{new Byte(night ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 35653, new Class[]{boolean.class}, StateListDrawable.class);
        }
        if (sSubCommentContainerColors == null || sSubCommentContainerColors.length != 4) {
            return null;
        }
        StateListDrawable stateListDrawable = new StateListDrawable();
        if (night) {
            // The pressed entry is added first because StateListDrawable uses the first matching
            // entry, and the empty set added after it matches everything.
            stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(sSubCommentContainerColors[COLOR_INDEX_NIGHT_PRESS]));
            stateListDrawable.addState(new int[]{}, new ColorDrawable(sSubCommentContainerColors[COLOR_INDEX_NIGHT]));
        } else {
            stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(sSubCommentContainerColors[COLOR_INDEX_DAY_PRESS]));
            stateListDrawable.addState(new int[]{}, new ColorDrawable(sSubCommentContainerColors[COLOR_INDEX_DAY]));
        }
        return stateListDrawable;
    }

    public static String getConfigString() {
        // The JSON exactly as read from AppData, or null when it was empty.
        return sConfigString;
    }

    /**
     * Reads AppData's detail config a single time and, if it parses into a model, fills every
     * style field in turn.
     */
    private static void initIfNeed() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 35654, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 35654, new Class[0], Void.TYPE);
            return;
        }
        if (!sHasInited) {
            String detailStyleConfig = AppData.inst().getDetailConfigString();
            // An empty or null string leaves all fields at their defaults, yet init is still
            // marked done below.
            if (!StringUtils.isEmpty(detailStyleConfig)) {
                sConfigString = detailStyleConfig;
                Logger.d(TAG, detailStyleConfig);
                // A null model skips every step. Each step also rechecks the model on its own.
                sStyleConfigModel = GsonDependManager.inst().fromJson(detailStyleConfig, DetailStyleConfigModel.class);
                if (sStyleConfigModel != null) {
                    // Each CommentStyleConfig push runs right after the step that builds its
                    // field. It therefore hands over the freshly built array, or null when that
                    // step bailed out.
                    initDetailBackground();
                    initNatantFontSize();
                    initNatantFontColor();
                    initNatantBackgroundColor();
                    initVideoFontSize();
                    initVideoFontColor();
                    initRelatedVideoFontSize();
                    initRelatedVideoFontColor();
                    initCommentFontSize();
                    initCommentFontSizeOfCommentStyleConfig();
                    initCommentFontColor();
                    initCommentFontColorOfCommentStyleConfig();
                    initCommentUserNameFontSize();
                    initCommentUserNameFontSizeOfCommentStyleConfig();
                    initCommentUserNameFontColor();
                    initCommentUserNameFontColorOfCommentStyleConfig();
                    initSubCommentFontColor();
                    initSubCommentFontColorOfCommentStyleConfig();
                    initSubCommentFontSize();
                    initSubCommentFontSizeOfCommentStyleConfig();
                    initSubCommentUserNameFontColor();
                    initSubCommentUserNameFontColorOfCommentStyleConfig();
                    initSubCommentMoreColor();
                    initSubCommentMoreColorOfCommentStyleConfig();
                    initSubCommentContainerBg();
                    initSubCommentContainerBgOfCommentStyleConfig();
                }
            }
            // Marked even on failure, so a bad or missing config is never retried.
            sHasInited = true;
        }
    }

    private static void initDetailBackground() {
        if (sStyleConfigModel == null || sStyleConfigModel.detail_background_color == null || sStyleConfigModel.detail_background_color.length != 2) {
            return;
        }
        // Copies only when exactly two entries exist. Any other length leaves the field null, and
        // the getter then returns "".
        sDetailBgColors = new String[]{sStyleConfigModel.detail_background_color[0],
                sStyleConfigModel.detail_background_color[1]};
    }

    private static void initRelatedVideoFontSize() {
        if (sStyleConfigModel == null) {
            return;
        }
        // Copied unchecked, so 0 from the model passes straight through to the getter.
        sRelateVideoTitleFontSize = sStyleConfigModel.video_related_font_size;
    }

    private static void initVideoFontSize() {
        if (sStyleConfigModel == null) {
            return;
        }
        // Copied unchecked, like the related-video size.
        sVideoTitleFontSize = sStyleConfigModel.video_title_font_size;
    }

    private static void initVideoFontColor() {
        if (sStyleConfigModel == null || sStyleConfigModel.video_title_font_color == null || sStyleConfigModel.video_title_font_color.length != 2) {
            return;
        }
        // Only a two-entry day/night pair is accepted.
        sVideoTitleFontColors = new String[]{sStyleConfigModel.video_title_font_color[0],
                sStyleConfigModel.video_title_font_color[1]};
    }

    private static void initRelatedVideoFontColor() {
        if (sStyleConfigModel == null || sStyleConfigModel.video_related_font_color == null || sStyleConfigModel.video_related_font_color.length != 2) {
            return;
        }
        // Only a two-entry day/night pair is accepted, as for the video title colors.
        sRelateVideoFontColors = new String[]{sStyleConfigModel.video_related_font_color[0],
                sStyleConfigModel.video_related_font_color[1]};
    }

    private static void initNatantFontSize() {
        if (sStyleConfigModel == null || sStyleConfigModel.natant_font_size == null || sStyleConfigModel.natant_font_size.length != 4) {
            return;
        }
        // Swaps the first two config entries, so [a,b,c,d] becomes [b,a,c,d] and level 0 reads the
        // config's second size. Comment, user-name and sub-comment sizes use the same reorder.
        sNatantFontSize = new int[]{sStyleConfigModel.natant_font_size[1],
                sStyleConfigModel.natant_font_size[0],
                sStyleConfigModel.natant_font_size[2],
                sStyleConfigModel.natant_font_size[3]};
    }

    private static void initNatantFontColor() {
        if (sStyleConfigModel == null || sStyleConfigModel.natant_font_color == null || sStyleConfigModel.natant_font_color.length != 2) {
            return;
        }
        // Kept as day/night strings, copied only when exactly two are given.
        sNatantFontColors = new String[]{sStyleConfigModel.natant_font_color[0],
                sStyleConfigModel.natant_font_color[1]};
    }

    private static void initNatantBackgroundColor() {
        if (sStyleConfigModel == null || sStyleConfigModel.natant_background_color == null || sStyleConfigModel.natant_background_color.length != 2) {
            return;
        }
        // Kept as day/night strings, copied only when exactly two are given, like the natant font
        // colors.
        sNatantBackgroundColors = new String[]{sStyleConfigModel.natant_background_color[0],
                sStyleConfigModel.natant_background_color[1]};
    }

    private static void initCommentFontSize() {
        if (sStyleConfigModel == null || sStyleConfigModel.comment_font_size == null || sStyleConfigModel.comment_font_size.length != 4) {
            return;
        }
        // Same [b,a,c,d] reorder as the natant sizes, applied only to a four-entry array.
        sCommentFontSize = new int[]{sStyleConfigModel.comment_font_size[1],
                sStyleConfigModel.comment_font_size[0],
                sStyleConfigModel.comment_font_size[2],
                sStyleConfigModel.comment_font_size[3]};
    }

    private static void initCommentFontSizeOfCommentStyleConfig() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 35655, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 35655, new Class[0], Void.TYPE);
            return;
        }
        // Hands the reordered array, or null, to CommentStyleConfig so comment views share the
        // same sizes.
        CommentStyleConfig.setCommentFontSize(sCommentFontSize);
    }

    private static void initCommentFontColor() {
        if (sStyleConfigModel == null || sStyleConfigModel.comment_font_color == null || sStyleConfigModel.comment_font_color.length != 2) {
            return;
        }
        // Kept as strings; requires exactly two entries.
        sCommentFontColors = new String[]{sStyleConfigModel.comment_font_color[0],
                sStyleConfigModel.comment_font_color[1]};
    }

    private static void initCommentFontColorOfCommentStyleConfig() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 35656, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 35656, new Class[0], Void.TYPE);
            return;
        }
        // Passes the day/night strings, or null when they were not configured.
        CommentStyleConfig.setCommentFontColor(sCommentFontColors);
    }

    private static void initCommentUserNameFontColor() {
        if (sStyleConfigModel == null || sStyleConfigModel.comment_user_color == null || sStyleConfigModel.comment_user_color.length != 2) {
            return;
        }
        // Day/night strings for comment user names; any length other than two leaves the field
        // null.
        sCommentUserNameColors = new String[]{sStyleConfigModel.comment_user_color[0],
                sStyleConfigModel.comment_user_color[1]};
    }

    private static void initCommentUserNameFontColorOfCommentStyleConfig() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 35657, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 35657, new Class[0], Void.TYPE);
            return;
        }
        // Passes the user-name colors, or null.
        CommentStyleConfig.setCommentUserNameFontColor(sCommentUserNameColors);
    }

    private static void initCommentUserNameFontSize() {
        if (sStyleConfigModel == null || sStyleConfigModel.comment_user_font_size == null || sStyleConfigModel.comment_user_font_size.length != 4) {
            return;
        }
        // Four-entry sizes reordered the same way as the comment sizes.
        sCommentUserNameFontSize = new int[]{sStyleConfigModel.comment_user_font_size[1],
                sStyleConfigModel.comment_user_font_size[0],
                sStyleConfigModel.comment_user_font_size[2],
                sStyleConfigModel.comment_user_font_size[3]};
    }

    private static void initCommentUserNameFontSizeOfCommentStyleConfig() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 35658, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 35658, new Class[0], Void.TYPE);
            return;
        }
        // Passes the reordered user-name sizes, or null.
        CommentStyleConfig.setCommentUserNameFontSize(sCommentUserNameFontSize);
    }

    private static void initSubCommentFontColor() {
        if (sStyleConfigModel == null || sStyleConfigModel.sub_comment_font_color == null || sStyleConfigModel.sub_comment_font_color.length != 2) {
            return;
        }
        // Day/night strings for sub-comment text.
        sSubCommentFontColors = new String[]{sStyleConfigModel.sub_comment_font_color[0],
                sStyleConfigModel.sub_comment_font_color[1]};
    }

    private static void initSubCommentFontColorOfCommentStyleConfig() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 35659, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 35659, new Class[0], Void.TYPE);
            return;
        }
        // Passes the sub-comment colors, or null.
        CommentStyleConfig.setSubCommentFontColor(sSubCommentFontColors);
    }

    private static void initSubCommentUserNameFontColor() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 35660, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 35660, new Class[0], Void.TYPE);
            return;
        }
        // Requires exactly four strings, in day, night, day-pressed, night-pressed order.
        if (sStyleConfigModel == null || sStyleConfigModel.sub_comment_user_color == null || sStyleConfigModel.sub_comment_user_color.length != 4) {
            return;
        }
        // Color.parseColor throws on a malformed or unknown color string. The array is assigned
        // only after all four parse, so one bad value leaves the field null instead of partly
        // filled.
        try {
            sSubCommentUserNameColors = new int[]{
                    Color.parseColor(sStyleConfigModel.sub_comment_user_color[0]),
                    Color.parseColor(sStyleConfigModel.sub_comment_user_color[1]),
                    Color.parseColor(sStyleConfigModel.sub_comment_user_color[2]),
                    Color.parseColor(sStyleConfigModel.sub_comment_user_color[3]),
            };
        } catch (Exception e) {
            // A parse failure is only logged, and initIfNeed goes on with the remaining steps.
            Logger.d(TAG, e.toString());
        }
    }

    private static void initSubCommentUserNameFontColorOfCommentStyleConfig() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 35661, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 35661, new Class[0], Void.TYPE);
            return;
        }
        // Passes the parsed ints, or null after a missing or failed parse.
        CommentStyleConfig.setSubCommentUserNameFontColor(sSubCommentUserNameColors);
    }

    private static void initSubCommentFontSize() {
        if (sStyleConfigModel == null || sStyleConfigModel.sub_comment_font_size == null || sStyleConfigModel.sub_comment_font_size.length != 4) {
            return;
        }
        // Same [b,a,c,d] reorder, applied only to four entries.
        sSubCommentFontSize = new int[]{sStyleConfigModel.sub_comment_font_size[1],
                sStyleConfigModel.sub_comment_font_size[0],
                sStyleConfigModel.sub_comment_font_size[2],
                sStyleConfigModel.sub_comment_font_size[3]};
    }

    private static void initSubCommentFontSizeOfCommentStyleConfig() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 35662, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 35662, new Class[0], Void.TYPE);
            return;
        }
        // Passes the reordered sub-comment sizes, or null.
        CommentStyleConfig.setSubCommentFontSize(sSubCommentFontSize);
    }

    private static void initSubCommentMoreColor() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 35663, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 35663, new Class[0], Void.TYPE);
            return;
        }
        // The same four-entry, all-or-nothing parse as the sub-comment user colors.
        if (sStyleConfigModel == null || sStyleConfigModel.sub_comment_more_color == null || sStyleConfigModel.sub_comment_more_color.length != 4) {
            return;
        }
        try {
            sSubCommentMoreColors = new int[]{
                    Color.parseColor(sStyleConfigModel.sub_comment_more_color[0]),
                    Color.parseColor(sStyleConfigModel.sub_comment_more_color[1]),
                    Color.parseColor(sStyleConfigModel.sub_comment_more_color[2]),
                    Color.parseColor(sStyleConfigModel.sub_comment_more_color[3]),
            };
        } catch (Exception e) {
            // A parse failure is only logged; the field stays null and getSubCommenMoreColor
            // returns null.
            Logger.d(TAG, e.toString());
        }
    }

    private static void initSubCommentMoreColorOfCommentStyleConfig() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 35664, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 35664, new Class[0], Void.TYPE);
            return;
        }
        // Passes the parsed "more" colors, or null.
        CommentStyleConfig.setSubCommentMoreColor(sSubCommentMoreColors);
    }

    private static void initSubCommentContainerBg() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 35665, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 35665, new Class[0], Void.TYPE);
            return;
        }
        // Needs four strings in day, night, day-pressed, night-pressed order.
        if (sStyleConfigModel == null || sStyleConfigModel.sub_comment_background_color == null || sStyleConfigModel.sub_comment_background_color.length != 4) {
            return;
        }
        try {
            // All four are parsed before assignment, so getSubCommentContainerBgDrawable never
            // sees a partial array.
            sSubCommentContainerColors = new int[]{
                    Color.parseColor(sStyleConfigModel.sub_comment_background_color[0]),
                    Color.parseColor(sStyleConfigModel.sub_comment_background_color[1]),
                    Color.parseColor(sStyleConfigModel.sub_comment_background_color[2]),
                    Color.parseColor(sStyleConfigModel.sub_comment_background_color[3]),
            };
        } catch (Exception e) {
            // A parse failure is only logged; the container drawable getter then returns null.
            Logger.d(TAG, e.toString());
        }
    }

    private static void initSubCommentContainerBgOfCommentStyleConfig() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 35666, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 35666, new Class[0], Void.TYPE);
            return;
        }
        // Passes the container colors to CommentStyleConfig. This is the last step in the init
        // order.
        CommentStyleConfig.setSubCommentContainerBg(sSubCommentContainerColors);
    }

    /**
     * Target type for the parsed config JSON, with fields named after its keys. Arrays keep config
     * order, and the reordering and length checks happen in the init steps; int sizes absent from
     * the JSON stay 0.
     */
    public static class DetailStyleConfigModel implements Keepable, Serializable {
        public String[] detail_background_color;

        public int video_title_font_size;
        public String[] video_title_font_color;

        public int video_related_font_size;
        public String[] video_related_font_color;

        public String[] natant_background_color;
        /**
         * Four sizes in config order; the init steps swap the first two before storing them.
         */
        public int[] natant_font_size;
        public String[] natant_font_color;

        public int[] comment_font_size;
        public String[] comment_font_color;
        public String[] comment_user_color;
        public int[] comment_user_font_size;
        public String[] sub_comment_font_color;
        public int[] sub_comment_font_size;
        /**
         * Four color strings, parsed into ints only at init time. The two-entry color arrays above
         * stay as strings throughout.
         */
        public String[] sub_comment_user_color;
        public String[] sub_comment_more_color;
        public String[] sub_comment_background_color;
    }
}
