package com.tt.miniapp.component.game;

/** The game screen's layer for the views the game puts over its surface (buttons, rewarded views); null while no game screen runs. */
public class GameViewManager {
    private static volatile GameViewManager instance;

    private final GameAbsoluteLayout rootLayout;

    public GameViewManager(GameAbsoluteLayout rootLayout) {
        this.rootLayout = rootLayout;
    }

    public static GameViewManager getInstance() {
        return instance;
    }

    public static void setInstance(GameViewManager manager) {
        instance = manager;
    }
}
