package com.bytedance.bdp;

import java.util.Locale;

/**
 * The locale the mini-app runtime shows its UI and system info in: the device's until the host sets one.
 */
public class LocaleManager2 {
    private static volatile LocaleManager2 instance;

    private volatile Locale locale;

    public static LocaleManager2 getInstance() {
        if (instance == null) {
            synchronized (LocaleManager2.class) {
                if (instance == null) {
                    instance = new LocaleManager2();
                }
            }
        }
        return instance;
    }

    public static LocaleManager2 getInst() {
        return getInstance();
    }

    public Locale getLocale() {
        Locale current = locale;
        return current != null ? current : Locale.getDefault();
    }

    public void setLocale(Locale locale) {
        this.locale = locale;
    }

    public boolean isChinaRegion() {
        return "CN".equalsIgnoreCase(getLocale().getCountry());
    }
}
