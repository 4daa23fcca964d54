package com.ss.android.feed.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import com.example.server.AppServer;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.calendar.ArticleApplication;
import com.ss.android.article.calendar.activity.MainActivity;
import com.ss.android.article.calendar.launch.LaunchRunner;
import com.ss.android.calendar.R;
import com.ss.android.weather.activity.WeatherActivity;

import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** The calendar page's weather header: drawn from the answer for the located city, a tap opens the weather page. */
@RunWith(LaunchRunner.class)
@Config(application = ArticleApplication.class)
public class WeatherHeaderTest {
    private static AppServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = AppServer.startForApp();
    }

    /** What the server answers a phone without a fix (location=ip), as the header asks. */
    private static JSONObject locatedWeather() throws Exception {
        java.net.URL url = new java.net.URL("http://" + server.address()
                + "/weather_api/weather/now/?is_location=1&location=ip");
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

    private static void setWeatherStyle(int style) throws Exception {
        AppData.inst().getAppSettings().tryUpdateAppSetting(new JSONObject()
                .put("tt_calendar_weather_style_settings", new JSONObject().put("weather_style", style)));
        AppData.inst().getOnceAppSettings().reset();
    }
}
