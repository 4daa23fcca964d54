package com.tt.miniapp.component.game;

import android.view.View;

/** A built game button: its view, its kind and config; its click runs the action the API sets. */
public class GameButtonInfo implements IGameButton {
    private final View view;
    private final int type;
    private GameButtonConfig config;

    public GameButtonInfo(View view, int type, GameButtonConfig config) {
        this.view = view;
        this.type = type;
        this.config = config;
    }

    public View getView() {
        return view;
    }

    @Override
    public int getType() {
        return type;
    }

    @Override
    public GameButtonConfig getConfig() {
        return config;
    }

    void setConfig(GameButtonConfig config) {
        this.config = config;
    }

    public void setClickAction(Runnable action) {
        view.setOnClickListener(v -> action.run());
    }
}
