package com.ss.android.emoji.listener;

import com.ss.android.emoji.model.EmojiModel;

/**
 * Told of a tap on an emoji board cell: an emoji, or the board's delete key.
 */
public interface OnEmojiItemClickListener {

    void onEmojiItemClick(EmojiModel emoji);

    void onEmojiDeleteItemClick();
}
