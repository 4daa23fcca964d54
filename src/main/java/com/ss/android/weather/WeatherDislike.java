/*
 * Empty class whose package-private constructor limits instantiation to this package.
 */
package com.ss.android.weather;

public class WeatherDislike {
    WeatherDislike() {
    }
}
