package com.ss.android.newmedia.weather;

/**
 * Posted on the message bus when the weather shown should be fetched again (after an account
 * sync); the weather screen refreshes on it.
 */
public class UpdateWeatherEvent {
}
