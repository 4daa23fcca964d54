/*
 * Integer codes for location progress, read by the grid's location cell.
 */
package com.ss.android.weather.city.model;

public class LocateState {

    public static final int FAILURE = 0;
    public static final int LOCATING = 1;
    public static final int SUCCESS = 2;
}
