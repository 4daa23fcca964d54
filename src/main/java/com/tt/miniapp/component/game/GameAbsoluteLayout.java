package com.tt.miniapp.component.game;

import android.content.Context;
import android.widget.AbsoluteLayout;

/** A layer over the game's surface whose views (game buttons, feed ads) sit at the positions the game gives. */
@SuppressWarnings("deprecation")
public class GameAbsoluteLayout extends AbsoluteLayout {
    public GameAbsoluteLayout(Context context) {
        super(context);
    }
}
