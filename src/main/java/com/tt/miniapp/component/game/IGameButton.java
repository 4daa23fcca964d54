package com.tt.miniapp.component.game;

/** A button the game put over its surface, as its view layer keeps it: its kind and the config it was built from. */
public interface IGameButton {
    int TYPE_TEXT = 0;
    int TYPE_IMAGE = 1;

    int getType();

    GameButtonConfig getConfig();
}
