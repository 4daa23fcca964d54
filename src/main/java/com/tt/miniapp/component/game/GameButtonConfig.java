package com.tt.miniapp.component.game;

/**
 * What a game button shows and where (GameButtonFactory reads it from the game's style): its text or
 * image path, its frame in px on the game's layer, and the text button's colours and font size.
 */
public class GameButtonConfig implements Cloneable {
    public String content;
    public int left;
    public int top;
    public int width;
    public int height;
    public int textColor = 0xFFFFFFFF;
    public int backgroundColor = 0xFF1F7AE0;
    public float fontSize = 16;

    @Override
    public GameButtonConfig clone() {
        try {
            return (GameButtonConfig) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
