package com.ss.android;

/**
 * Asks the calendar page to expand its feed to full screen.
 */
public class FeedFullScreenEvent {
}
