/*
 * Converts a numeric wind speed into an integer grade through a fixed ladder of inclusive upper
 * bounds.
 */
package com.ss.android.weather.api.model;

import com.meituan.robust.ChangeQuickRedirect;

public class WeatherModelHelper {
    public static ChangeQuickRedirect changeQuickRedirect;

    // Maps a wind speed to a Beaufort-style grade (0-18)
    public static int getWindSeepGrade(double wind_speed){
        // Each bound is inclusive: 19 gives 3, while 20 fails that test and lands on 4. Anything
        // above 220 gives 18, and anything at or below 1, negatives included, gives 0. NaN fails
        // every comparison and also ends at 18.
        int level;
        if(wind_speed <= 1) level = 0;
        else if(wind_speed <= 5) level = 1;
        else if(wind_speed <= 11) level = 2;
        else if(wind_speed <= 19) level = 3;
        else if(wind_speed <= 28) level = 4;
        else if(wind_speed <= 38) level = 5;
        else if(wind_speed <= 49) level = 6;
        else if(wind_speed <= 61) level = 7;
        else if(wind_speed <= 74) level = 8;
        else if(wind_speed <= 88) level = 9;
        else if(wind_speed <= 102) level = 10;
        else if(wind_speed <= 117) level = 11;
        else if(wind_speed <= 133) level = 12;
        else if(wind_speed <= 149) level = 13;
        else if(wind_speed <= 166) level = 14;
        else if(wind_speed <= 183) level = 15;
        else if(wind_speed <= 201) level = 16;
        else if(wind_speed <= 220) level = 17;
        else level = 18;
        return level;
    }
}
