package com.tt.miniapp.component.game;

/** The game screen's top layer, for the views (feed ads) that cover the game's other views; null while no game screen runs. */
public class GameOverlayManager {
    private static volatile GameOverlayManager instance;

    private final GameAbsoluteLayout overlayLayout;

    public GameOverlayManager(GameAbsoluteLayout overlayLayout) {
        this.overlayLayout = overlayLayout;
    }

    public static GameOverlayManager getInstance() {
        return instance;
    }

    public static void setInstance(GameOverlayManager manager) {
        instance = manager;
    }
}
