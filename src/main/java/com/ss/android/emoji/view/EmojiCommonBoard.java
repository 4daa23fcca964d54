package com.ss.android.emoji.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ss.android.emoji.EmojiManager;
import com.ss.android.emoji.R;
import com.ss.android.emoji.listener.OnEmojiItemClickListener;
import com.ss.android.emoji.model.EmojiModel;

import java.util.List;

/**
 * One row of the user's most used emoji above the keyboard; one child view per emoji.
 */
public class EmojiCommonBoard extends LinearLayout {

    private OnEmojiItemClickListener mListener;

    public EmojiCommonBoard(Context context) {
        this(context, null);
    }

    public EmojiCommonBoard(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        refreshCommonEmojis();
        onNightModeChanged(false);
    }

    public void setOnEmojiItemClickListener(OnEmojiItemClickListener listener) {
        mListener = listener;
    }

    /** Shows the common list again, after a post changed the counts. */
    public void refreshCommonEmojis() {
        removeAllViews();
        int size = getResources().getDimensionPixelSize(R.dimen.emoji_size);
        List<EmojiModel> emojis = EmojiManager.getInstance(getContext()).getCommonEmojiList();
        for (final EmojiModel emoji : emojis) {
            ImageView view = new ImageView(getContext());
            view.setImageResource(emoji.getLocalDrawableId());
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onEmojiItemClick(emoji);
                    }
                }
            });
            LayoutParams params = new LayoutParams(0, size, 1);
            addView(view, params);
        }
    }

    public void onNightModeChanged(boolean isNightMode) {
        setBackgroundColor(getResources().getColor(isNightMode ? R.color.emoji_board_bg_night : R.color.emoji_board_bg));
    }
}
