package com.ss.android.weather.api.model;

/**
 * The placeholder forecasts the weather card falls back to when neither the server nor the cache
 * has any: in their plainest form, a forecast with no days and no hours, so the card keeps what it
 * shows and invents no weather.
 */
public class MockData {
    public static final String dailyJson = "{\"daily\":[]}";
    public static final String hourlyJson = "{\"hourly\":[]}";
}
