/*
 * Declares a long interval setting and a boolean switch for implementers.
 */
package com.ss.android.emoji.helper;

public interface IEmojiConfig {

    long getUserExpressionConfigInterval();

    boolean showOftenEmoji();
}
