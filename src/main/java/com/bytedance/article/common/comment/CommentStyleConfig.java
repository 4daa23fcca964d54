/*
 * Static store of comment and sub-comment styling that callers fill through the setters and read
 * through the getters. The setters keep the caller's array reference, so later edits to that array
 * show through. String color arrays hold day and night. Int color arrays hold day, night, day
 * pressed and night pressed, indexed by the constants below. The getters fall back to 0, an empty
 * string or null when the matching array is unset or has the wrong length.
 */
package com.bytedance.article.common.comment;

import android.content.res.ColorStateList;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 评论样式配置
 */
public class CommentStyleConfig {

    /**
     * Positions in the color arrays: 0 and 1 are used by every color array, 2 and 3 only by the
     * four-entry int arrays.
     */
    private static final int COLOR_INDEX_DAY = 0;
    private static final int COLOR_INDEX_NIGHT = 1;
    private static final int COLOR_INDEX_DAY_PRESS = 2;
    private static final int COLOR_INDEX_NIGHT_PRESS = 3;
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Indexed by the size slot the caller passes to the getter.
     */
    private static int[] sCommentFontSize;
    private static String[] sCommentFontColors;
    private static String[] sCommentUserNameColors;
    private static int[] sCommentUserNameFontSize;

    private static String[] sSubCommentFontColors;
    /**
     * Packed color ints in day, night, day-pressed, night-pressed order.
     */
    private static int[] sSubCommentUserNameColors;
    private static int[] sSubCommentFontSize;
    private static int[] sSubCommentMoreColors;
    private static int[] sSubCommentContainerColors;


    /**
     * The array is stored as given. Passing null makes the getter fall back to an empty string.
     */
    public static void setCommentFontColor(String[] colors) {
        sCommentFontColors = colors;
    }

    public static void setCommentFontSize(int[] fontSizes) {
        sCommentFontSize = fontSizes;
    }

    public static void setCommentUserNameFontColor(String[] colors) {
        sCommentUserNameColors = colors;
    }

    public static void setCommentUserNameFontSize(int[] fontSizes) {
        sCommentUserNameFontSize = fontSizes;
    }

    public static void setSubCommentFontColor(String[] colors) {
        sSubCommentFontColors = colors;
    }

    public static void setSubCommentUserNameFontColor(int[] colors) {
        sSubCommentUserNameColors = colors;
    }

    public static void setSubCommentFontSize(int[] fontSizes) {
        sSubCommentFontSize = fontSizes;
    }

    public static void setSubCommentMoreColor(int[] colors) {
        sSubCommentMoreColors = colors;
    }

    public static void setSubCommentContainerBg(int[] colors) {
        sSubCommentContainerColors = colors;
    }

    /**
     * An index past the end returns 0. For example, length 4 with index 4 gives 0.
     */
    public static int getCommentFontSize(int index) {
        return (sCommentFontSize == null || index >= sCommentFontSize.length) ? 0 : sCommentFontSize[index];
    }

    /**
     * Needs exactly two entries. An array of any other length is treated as unset.
     */
    public static String getCommentContentColor(boolean night) {
        if (sCommentFontColors == null || sCommentFontColors.length != 2) {
            return "";
        } else {
            return night ? sCommentFontColors[COLOR_INDEX_NIGHT] : sCommentFontColors[COLOR_INDEX_DAY];
        }
    }

    public static String getCommentUserFontColor(boolean night) {
        if (sCommentUserNameColors == null || sCommentUserNameColors.length != 2) {
            return "";
        } else {
            return night ? sCommentUserNameColors[COLOR_INDEX_NIGHT] : sCommentUserNameColors[COLOR_INDEX_DAY];
        }
    }

    /**
     * Both bounds are checked, so a negative index also returns 0.
     */
    public static int getCommentUserFontSize(int index) {
        return (sCommentUserNameFontSize == null || index >= sCommentUserNameFontSize.length || index < 0) ? 0 : sCommentUserNameFontSize[index];
    }

    public static String getSubCommentContentColor(boolean night) {
        if (sSubCommentFontColors == null || sSubCommentFontColors.length != 2) {
            return "";
        } else {
            return night ? sSubCommentFontColors[COLOR_INDEX_NIGHT] : sSubCommentFontColors[COLOR_INDEX_DAY];
        }
    }

    /**
     * Needs four ints and builds a two-state list from them: the pressed color, then the color for
     * every other state.
     */
    public static ColorStateList getSubCommentUserFontColor(boolean night) {
        if (PatchProxy.isSupport(new Object[]{new Byte(night ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 784, new Class[]{Boolean.TYPE}, ColorStateList.class)) {
            return (ColorStateList) PatchProxy.accessDispatch(new Object[]{new Byte(night ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 784, new Class[]{Boolean.TYPE}, ColorStateList.class);
        } else if (sSubCommentUserNameColors == null || sSubCommentUserNameColors.length != 4) {
            return null;
        } else if (night) {
            int[] colors = new int[]{sSubCommentUserNameColors[COLOR_INDEX_NIGHT_PRESS], sSubCommentUserNameColors[COLOR_INDEX_NIGHT]};
            // The specs are filled by index: slot 0 is the pressed state and slot 1 is the empty
            // spec, which matches any state.
            int[][] states = new int[2][];
            states[0] = new int[]{android.R.attr.state_pressed};
            states[1] = new int[0];
            return new ColorStateList(states, colors);
        } else {
            int[] colors = new int[]{sSubCommentUserNameColors[COLOR_INDEX_DAY_PRESS], sSubCommentUserNameColors[COLOR_INDEX_DAY]};
            int[][] states = new int[2][];
            states[0] = new int[]{android.R.attr.state_pressed};
            states[1] = new int[0];
            return new ColorStateList(states, colors);
        }
    }

    /**
     * Here the first spec matches "not pressed" and takes the normal color. The empty spec then
     * catches the pressed case, which gives the same result as listing pressed first.
     */
    public static ColorStateList getSubCommenMoreColor(boolean night) {
        if (PatchProxy.isSupport(new Object[]{new Byte(night ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 785, new Class[]{Boolean.TYPE}, ColorStateList.class)) {
            return (ColorStateList) PatchProxy.accessDispatch(new Object[]{new Byte(night ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 785, new Class[]{Boolean.TYPE}, ColorStateList.class);
        } else if (sSubCommentMoreColors == null || sSubCommentMoreColors.length != 4) {
            return null;
        } else if (night) {
            int[] colors = new int[]{sSubCommentMoreColors[COLOR_INDEX_NIGHT], sSubCommentMoreColors[COLOR_INDEX_NIGHT_PRESS]};
            int[][] states = new int[][]{{-android.R.attr.state_pressed}, new int[0]};
            return new ColorStateList(states, colors);
        } else {
            int[] colors = new int[]{sSubCommentMoreColors[COLOR_INDEX_DAY], sSubCommentMoreColors[COLOR_INDEX_DAY_PRESS]};
            int[][] states = new int[][]{{-android.R.attr.state_pressed}, new int[0]};
            return new ColorStateList(states, colors);
        }
    }

    public static int getSubCommentFontSize(int index) {
        // Out-of-range or negative index, or no array, yields 0.
        return (sSubCommentFontSize == null || index < 0 || index >= sSubCommentFontSize.length) ? 0 : sSubCommentFontSize[index];
    }

    /**
     * Needs four ints. A fresh drawable is built on each call, so callers do not share pressed
     * state.
     */
    public static StateListDrawable getSubCommentContainerBgDrawable(boolean night) {
        if (PatchProxy.isSupport(new Object[]{new Byte(night ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 786, new Class[]{Boolean.TYPE}, StateListDrawable.class)) {
            return (StateListDrawable) PatchProxy.accessDispatch(new Object[]{new Byte(night ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 786, new Class[]{Boolean.TYPE}, StateListDrawable.class);
        } else if (sSubCommentContainerColors == null || sSubCommentContainerColors.length != 4) {
            return null;
        } else {
            StateListDrawable drawable = new StateListDrawable();
            if (night) {
                // StateListDrawable uses the first state that matches, in the order added. Pressed
                // must come before the empty catch-all, or the catch-all would always win and the
                // pressed color would never show.
                drawable.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(sSubCommentContainerColors[COLOR_INDEX_NIGHT_PRESS]));
                drawable.addState(new int[0], new ColorDrawable(sSubCommentContainerColors[COLOR_INDEX_NIGHT]));
            } else {
                drawable.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(sSubCommentContainerColors[COLOR_INDEX_DAY_PRESS]));
                drawable.addState(new int[0], new ColorDrawable(sSubCommentContainerColors[COLOR_INDEX_DAY]));
            }
            return drawable;
        }
    }
}
