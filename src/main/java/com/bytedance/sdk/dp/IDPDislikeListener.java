package com.bytedance.sdk.dp;

/**
 * Told which reason the user picked when disliking a card.
 */
public interface IDPDislikeListener {
    void onSelected(String reason);
}
