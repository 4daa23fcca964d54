package com.tt.miniapp.component.game;

/** The game screen's banners, as the banner API asks for a new one: the id the next banner gets. */
public interface GameBanner {
    int getBannerId();
}
