/*
 * Singleton that decides which weather backend serves each kind of query. The private
 * getWeatherProvider maps a type code to one of two API singletons. Every public getter except the
 * minutely one passes TYPE_SELF to it, so when unpatched those kinds go to SelfWeatherApi; the
 * minutely getter instead reads an A/B setting on each call. Every method first asks Robust's
 * PatchProxy whether a hot patch is registered for it through changeQuickRedirect; if one is, the
 * call is handed to accessDispatch and the normal body is skipped.
 */
package com.ss.android.weather;

import com.bytedance.common.utility.Logger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.base.app.AppData;
import com.ss.android.weather.api.CaiyunWeatherApi;
import com.ss.android.weather.api.SelfWeatherApi;
import com.ss.android.weather.api.provider.IWeatherProvider;

public class WeatherProviderHelper {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Backend type codes accepted by getWeatherConstants and getWeatherProvider. Only TYPE_CAIYUN
     * is tested, so any other int, such as 0 or 3, selects the self backend.
     */
    public static final int TYPE_SELF = 1;
    public static final int TYPE_CAIYUN = 2;

    private @interface WeatherProviderType {
    }

    private static final String TAG = "WeatherProviderHelper";

    /**
     * Returns the one helper held by InstanceHolder, so all callers share it; the holder is
     * initialized on first access.
     */
    public static WeatherProviderHelper getInstance() {
        return PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 57240, new Class[0], WeatherProviderHelper.class) ? (WeatherProviderHelper) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 57240, new Class[0], WeatherProviderHelper.class) : InstanceHolder.sInstance;
    }

    /**
     * Private, so InstanceHolder is the only place that constructs one.
     */
    private WeatherProviderHelper() {
    }

    /**
     * Builds a new constants object on every call and does not cache it. Type 2 gives
     * WeatherConstants; 1 or any other value gives SelfWeatherConstants.
     */
    public IWeatherConstants getWeatherConstants(int type) {
        return PatchProxy.isSupport(new Object[]{new Integer(type)}, this, changeQuickRedirect, false, 57241, new Class[]{Integer.TYPE}, IWeatherConstants.class) ? (IWeatherConstants) PatchProxy.accessDispatch(new Object[]{new Integer(type)}, this, changeQuickRedirect, false, 57241, new Class[]{Integer.TYPE}, IWeatherConstants.class) : type == TYPE_CAIYUN ? new WeatherConstants() : new SelfWeatherConstants();
    }

    /**
     * Uses the same type rule as getWeatherConstants, but returns each API class's own getInstance
     * result instead of constructing one.
     */
    private IWeatherProvider getWeatherProvider(int type) {
        return PatchProxy.isSupport(new Object[]{new Integer(type)}, this, changeQuickRedirect, false, 57242, new Class[]{Integer.TYPE}, IWeatherProvider.class) ? (IWeatherProvider) PatchProxy.accessDispatch(new Object[]{new Integer(type)}, this, changeQuickRedirect, false, 57242, new Class[]{Integer.TYPE}, IWeatherProvider.class) : type == TYPE_CAIYUN ? CaiyunWeatherApi.getInstance() : SelfWeatherApi.getInstance();
    }

    /**
     * Fixed to TYPE_SELF, as are all getters below except the minutely one. Note that
     * WeatherConstants, the Caiyun-type configuration, returns empty paths for alarm, geo-sun,
     * ultraviolet and now-text.
     */
    public IWeatherProvider getWeatherNowProvider() {
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 57243, new Class[0], IWeatherProvider.class) ? (IWeatherProvider) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 57243, new Class[0], IWeatherProvider.class) : getWeatherProvider(TYPE_SELF);
    }

    public IWeatherProvider getWeatherDailyProvider() {
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 57244, new Class[0], IWeatherProvider.class) ? (IWeatherProvider) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 57244, new Class[0], IWeatherProvider.class) : getWeatherProvider(TYPE_SELF);
    }

    public IWeatherProvider getWeatherHourlyProvider() {
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 57245, new Class[0], IWeatherProvider.class) ? (IWeatherProvider) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 57245, new Class[0], IWeatherProvider.class) : getWeatherProvider(TYPE_SELF);
    }

    public IWeatherProvider getWeatherMinutelyProvider() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 57246, new Class[0], IWeatherProvider.class)) {
            return (IWeatherProvider) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 57246, new Class[0], IWeatherProvider.class);
        }
        // The flag is re-read on every call rather than cached, so whatever the settings hold at
        // call time decides the backend: true picks TYPE_SELF, false picks TYPE_CAIYUN.
        if (AppData.inst().getAbSettings().isWeatherMinutelySelfApiEnable()) {
            // Debug logs under TAG record which backend was chosen.
            Logger.d(TAG, "getWeatherMinutelyProvider release self");
            return getWeatherProvider(TYPE_SELF);
        }
        Logger.d(TAG, "getWeatherMinutelyProvider release caiyun");
        return getWeatherProvider(TYPE_CAIYUN);
    }

    public IWeatherProvider getWeatherAlarmProvider() {
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 57247, new Class[0], IWeatherProvider.class) ? (IWeatherProvider) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 57247, new Class[0], IWeatherProvider.class) : getWeatherProvider(TYPE_SELF);
    }

    public IWeatherProvider getAirNowProvider() {
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 57248, new Class[0], IWeatherProvider.class) ? (IWeatherProvider) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 57248, new Class[0], IWeatherProvider.class) : getWeatherProvider(TYPE_SELF);
    }

    public IWeatherProvider getAirDailyProvider() {
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 57249, new Class[0], IWeatherProvider.class) ? (IWeatherProvider) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 57249, new Class[0], IWeatherProvider.class) : getWeatherProvider(TYPE_SELF);
    }

    public IWeatherProvider getAirHourlyProvider() {
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 57250, new Class[0], IWeatherProvider.class) ? (IWeatherProvider) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 57250, new Class[0], IWeatherProvider.class) : getWeatherProvider(TYPE_SELF);
    }

    public IWeatherProvider getGeosunDailyProvider() {
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 57251, new Class[0], IWeatherProvider.class) ? (IWeatherProvider) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 57251, new Class[0], IWeatherProvider.class) : getWeatherProvider(TYPE_SELF);
    }

    public IWeatherProvider getLifeUvDailyProvider() {
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 57252, new Class[0], IWeatherProvider.class) ? (IWeatherProvider) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 57252, new Class[0], IWeatherProvider.class) : getWeatherProvider(TYPE_SELF);
    }

    public IWeatherProvider getWeatherNowTextProvider() {
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 57253, new Class[0], IWeatherProvider.class) ? (IWeatherProvider) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 57253, new Class[0], IWeatherProvider.class) : getWeatherProvider(TYPE_SELF);
    }

    /**
     * Lazy-holder idiom: the JVM runs this class's static initializer once, on the first reference
     * to sInstance from getInstance, and that creates the single helper without explicit locking.
     */
    private static class InstanceHolder {
        /**
         * Robust hook field for the holder; nothing here reads it.
         */
        public static ChangeQuickRedirect changeQuickRedirect;
        private static WeatherProviderHelper sInstance = new WeatherProviderHelper();

        private InstanceHolder() {
        }
    }
}
