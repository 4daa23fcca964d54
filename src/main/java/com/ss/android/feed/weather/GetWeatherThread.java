/*
 * Fetches weather from a fixed endpoint and caches the reply. parseSubEntity keeps the raw data
 * object and maps its weather field into a Weather payload, and doOnError records that the request
 * failed. onFinish then writes the data object and the current time into the weather preferences.
 * It does so only when the run succeeded, no failure was recorded and the context is still alive.
 */
package com.ss.android.feed.weather;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;

import com.google.gson.Gson;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.feed.weather.model.BaseEntity;
import com.ss.android.feed.weather.model.Weather;

import org.json.JSONException;
import org.json.JSONObject;

public class GetWeatherThread extends AbsGetHttpApiThread<BaseEntity<Weather>> {

    private static final String SP_WEATHER = "weather";
    private static final String KEY_TIME = "time";
    private static final String KEY_WEATHER = "weather";

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Set by doOnError, which the base run calls only after executeRequest fails; onFinish then
     * skips caching.
     */
    private boolean mError;
    /**
     * Raw data object from the last successful parse, which onFinish caches in its string form.
     */
    private JSONObject mData;

    public GetWeatherThread(Context context, Handler handler, BaseEntity<Weather> entity) {
        super(context, handler, entity);
    }

    @Override
    public void parseSubEntity(JSONObject data, BaseEntity<Weather> entity) throws JSONException {
        if (PatchProxy.isSupport(new Object[]{data, entity}, this, changeQuickRedirect, false, 47363, new Class[]{JSONObject.class, BaseEntity.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{data, entity}, this, changeQuickRedirect, false, 47363, new Class[]{JSONObject.class, BaseEntity.class}, Void.TYPE);
            return;
        }
        if (data == null) {
            return;
        }
        mData = data;
        // optString returns the JSON text of a nested object as well as of a plain string, so Gson
        // can parse either form.
        entity.data = new Gson().fromJson(data.optString(KEY_WEATHER), Weather.class);
    }

    @Override
    public boolean doOnError() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 47364, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 47364, new Class[0], Boolean.TYPE)).booleanValue();
        }
        mError = true;
        // Returns the base result, false, so the run still reports failure.
        return super.doOnError();
    }

    @Override
    public void onFinish(final boolean success) {
        if (PatchProxy.isSupport(new Object[]{Byte.valueOf(success ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 47365, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{Byte.valueOf(success ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 47365, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        super.onFinish(success);
        if (mError) {
            return;
        }
        if (success && mData != null) {
            // The context may have been collected while the request ran, and then nothing is
            // cached.
            Context context = mContextRef.get();
            if (context == null) {
                return;
            }
            SharedPreferences sp = context.getSharedPreferences(SP_WEATHER, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            // Stores the whole data object, not only the weather field, alongside the save time in
            // milliseconds.
            editor.putString(KEY_WEATHER, String.valueOf(mData));
            editor.putLong(KEY_TIME, System.currentTimeMillis());
            // apply writes to disk asynchronously.
            editor.apply();
        }
    }

    @Override
    public String buildUrl() {
        return "http://weather-api.example/search/suggest/weather/";
    }
}
