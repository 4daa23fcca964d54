package com.ss.android.weather.api.model;

/**
 * The "location" object of a weather reply. Gson fills it; no caller reads a field of it yet.
 */
public class Location {
}
