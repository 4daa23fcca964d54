/*
 * String constants for emoji events: emoticon click and keyboard names, a status key, and keyboard
 * and no-keyboard strings.
 */
package com.ss.android.comment;

public class EmojiEventConstants {
    public static final String EMOTION_CLICK = "emoticon_click";
    public static final String EMOTION_KEYBOARD = "emoticon_keyboard";
    public static final String KEYBOARD = "keyboard";
    public static final String NO_KEYBOARD = "no_keyboard";
    public static final String STATUS = "status";
}
