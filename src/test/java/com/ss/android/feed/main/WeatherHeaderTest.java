package com.ss.android.feed.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.server.AppServer;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.calendar.ArticleApplication;
import com.ss.android.article.calendar.activity.MainActivity;
import com.ss.android.article.calendar.launch.LaunchRunner;
import com.ss.android.calendar.R;
import com.ss.android.weather.activity.RainDetailActivity;
import com.ss.android.weather.activity.WeatherActivity;

import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/**
 * The calendar page's weather header: drawn from the answer for the located city, a tap opens the weather page;
 * there the 15 days show each day's air, the rain entrance opens the rain screen, and the city's alarm shows.
 */
@RunWith(LaunchRunner.class)
@Config(application = ArticleApplication.class)
public class WeatherHeaderTest {
    private static AppServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = AppServer.startForApp();
        // the located city's data changed: rain every day, and air better than the fixed 良 every day
        server.object("weather").getJSONArray("cities").getJSONObject(0)
                .put("weather", new JSONArray("[13]")).put("aqi", 20);
    }

    /** What the server answers a phone without a fix (location=ip), as the header asks. */
    private static JSONObject locatedWeather() throws Exception {
        return located("weather/now");
    }

    private static JSONObject located(String path) throws Exception {
        java.net.URL url = new java.net.URL("http://" + server.address()
                + "/weather_api/" + path + "/?is_location=1&location=ip");
        try (java.io.InputStream in = url.openStream()) {
            return new JSONObject(new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8))
                    .getJSONObject("data");
        }
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void titleBarShowsTheWeatherAndOpensTheWeatherPage() throws Exception {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView temperature = main.findViewById(R.id.self_temperature_txt);
        for (int i = 0; i < 50 && temperature.getText().length() == 0; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        }
        assertEquals(locatedWeather().getJSONObject("weather").getString("temperature") + "℃",
                temperature.getText().toString());

        main.findViewById(R.id.weather_layout).performClick();
        assertEquals(WeatherActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void halfStyleNamesTheDistrictTheAnswerLocated() throws Exception {
        // the server's settings choose the half style; it applies from the next start
        setWeatherStyle(1);
        try {
            Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            TextView city = main.findViewById(R.id.city_area);
            String district = locatedWeather().getJSONObject("location").getString("district");
            for (int i = 0; i < 50 && !district.equals(city.getText().toString()); i++) {
                Thread.sleep(100);
                ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            }
            assertEquals(district, city.getText().toString());
        } finally {
            setWeatherStyle(0);
        }
    }

    /** The weather page, opened as the header's tap opens it, once its answers came. */
    private static Activity openWeatherPage() throws Exception {
        // the server's settings choose the app's own minutely answers
        AppData.inst().getAbSettings().tryUpdateAppSetting(new JSONObject()
                .put("tt_weather_api_settings", new JSONObject().put("weather_minutely_self_api_enable", 1)));
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.weather_layout).performClick();
        Activity weather = Robolectric.buildActivity(WeatherActivity.class, shadowOf(main).getNextStartedActivity())
                .setup().visible().get();
        View rain = weather.findViewById(R.id.rain_entrance_txt);
        for (int i = 0; i < 50 && rain.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        }
        return weather;
    }

    @Test
    public void fifteenDaysShowEachDaysAir() throws Exception {
        ViewGroup days = (ViewGroup) ((ViewGroup) openWeatherPage().findViewById(R.id.day_15_weather_box)).getChildAt(0);
        JSONArray air = located("air/daily").getJSONArray("air");
        TextView first = days.getChildAt(0).findViewById(R.id.current_air_quality_txt);
        for (int i = 0; i < 50 && !air.getJSONObject(0).getString("quality").equals(first.getText().toString()); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        }
        assertEquals(15, days.getChildCount());
        for (int i = 0; i < days.getChildCount(); i++) { // days 6-15 too, not the layout's 良
            assertEquals(air.getJSONObject(i).getString("quality"),
                    ((TextView) days.getChildAt(i).findViewById(R.id.current_air_quality_txt)).getText().toString());
        }
    }

    @Test
    public void rainEntranceOpensTheRainScreenOnItsOwnBackground() throws Exception {
        Activity weather = openWeatherPage();
        View rain = weather.findViewById(R.id.rain_entrance_txt);
        assertTrue(rain.getWidth() > 0 && rain.getHeight() > 0);
        rain.performClick();
        Activity screen = Robolectric.buildActivity(RainDetailActivity.class, shadowOf(weather).getNextStartedActivity())
                .setup().get();
        View root = (View) screen.findViewById(R.id.title_bar).getParent();
        assertEquals(screen.getResources().getColor(R.color.rain_detail_bg), ((ColorDrawable) root.getBackground()).getColor());
    }

    @Test
    public void alarmEntranceShowsForTheLocatedCitysAlarm() throws Exception {
        assertTrue(located("weather/alarm").getJSONArray("weather").length() > 0);
        View alert = openWeatherPage().findViewById(R.id.alert_entrance);
        for (int i = 0; i < 50 && alert.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        }
        assertEquals(View.VISIBLE, alert.getVisibility());
    }

    private static void setWeatherStyle(int style) throws Exception {
        AppData.inst().getAppSettings().tryUpdateAppSetting(new JSONObject()
                .put("tt_calendar_weather_style_settings", new JSONObject().put("weather_style", style)));
        AppData.inst().getOnceAppSettings().reset();
    }
}
