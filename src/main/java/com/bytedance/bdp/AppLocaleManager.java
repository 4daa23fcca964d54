package com.bytedance.bdp;

import java.util.Locale;

/**
 * The locale the mini-app runtime shows its UI and system info in: the device's until the host sets one.
 */
public class AppLocaleManager {
    private static volatile AppLocaleManager instance;

    private volatile Locale locale;

    public static AppLocaleManager getInstance() {
        if (instance == null) {
            synchronized (AppLocaleManager.class) {
                if (instance == null) {
                    instance = new AppLocaleManager();
                }
            }
        }
        return instance;
    }

    public static AppLocaleManager getInst() {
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
