package com.tt.miniapphost.util;

/** Checks of positions in degrees. */
public final class CoordinateUtil {
    private CoordinateUtil() {
    }

    /** A latitude in [-90, 90] and a longitude in [-180, 180]. */
    public static boolean isValid(double latitude, double longitude) {
        return latitude >= -90 && latitude <= 90 && longitude >= -180 && longitude <= 180;
    }
}
