package com.bytedance.bdp;

/** Where a map's camera goes: the point it centres on (latitude, longitude in degrees). */
public class CameraUpdate {
    public final double latitude;
    public final double longitude;

    public CameraUpdate(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public static final class CameraUpdateBuilder {
        private double latitude;
        private double longitude;

        public CameraUpdateBuilder setLatitude(double latitude) {
            this.latitude = latitude;
            return this;
        }

        public CameraUpdateBuilder setLongitude(double longitude) {
            this.longitude = longitude;
            return this;
        }

        public CameraUpdate build() {
            return new CameraUpdate(latitude, longitude);
        }
    }
}
