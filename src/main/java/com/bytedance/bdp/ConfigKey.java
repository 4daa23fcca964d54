package com.bytedance.bdp;

import java.util.Locale;

/**
 * Keys of the runtime's settings JSON (SettingsDao). Each key reads as its lower-case name; the
 * nested enums name the keys inside one settings object.
 */
public enum ConfigKey {
    BDP_ADD_DESKTOP_ICON_WITH_APK,
    BDP_ANTI_ADDICTION,
    BDP_AUTO_SHORT_CUT_CONFIG,
    BDP_DEVICE_SCORES,
    BDP_GAME_RECORD_MARK,
    BDP_GAME_RECORD_MARK_MORE,
    BDP_MORE_GAME_CENTER,
    BDP_SPRING_FESTIVAL_CONFIG,
    BDP_TTREQUEST_CONFIG,
    MP_HELIUM_REQUEST_TYPE,
    TT_TIMELINE_SWITCH,
    TT_TMA_HEADER_UNITE;

    @Override
    public String toString() {
        return name().toLowerCase(Locale.ROOT);
    }

    public enum AutoShortcut {
        AUTO_ADD_SHORT_CUT_ENABLE, MAX_TRIGGER_TIMES, TASK_POLLING_PERIOD, TRIGGER_DURATION;

        @Override
        public String toString() {
            return name().toLowerCase(Locale.ROOT);
        }
    }

    public enum BdpTtRequestConfig {
        MP_IDS, REQUEST_TYPE;

        @Override
        public String toString() {
            return name().toLowerCase(Locale.ROOT);
        }
    }

    public enum HeaderUnite {
        IS_NEW_HEADER;

        @Override
        public String toString() {
            return name().toLowerCase(Locale.ROOT);
        }
    }

    public enum MpHeliumRequestType {
        MP_IDS, REQ_TYPE;

        @Override
        public String toString() {
            return name().toLowerCase(Locale.ROOT);
        }
    }

    public enum Timeline {
        SWITCH;

        @Override
        public String toString() {
            return name().toLowerCase(Locale.ROOT);
        }
    }
}
