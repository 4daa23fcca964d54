package com.ss.android.event;

import com.ss.android.weather.city.model.PickCityInfo;

/**
 * Posted on the bus when the first city of the weather city list changed; the calendar page
 * reloads its weather header for it.
 */
public class PickCityInfoChangeEvent {
    public PickCityInfo mPickCityInfo;

    public PickCityInfoChangeEvent(PickCityInfo pickCityInfo) {
        mPickCityInfo = pickCityInfo;
    }
}
