/*
 * Stand-in for the maker's event-log SDK (not served by any registry), written from the app's
 * callers: told the device's advertising id (OAID) once it is read.
 */
package com.bytedance.applog;

public interface IOaidObserver {
    void onOaidLoaded(Oaid oaid);

    final class Oaid {
        public final String id;

        public Oaid(String id) {
            this.id = id;
        }
    }
}
