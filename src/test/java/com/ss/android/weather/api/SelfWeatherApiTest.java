package com.ss.android.weather.api;

import com.example.server.AppServer;
import com.ss.android.article.calendar.ArticleApplication;
import com.ss.android.article.calendar.launch.LaunchRunner;
import com.ss.android.weather.WeatherDataManager;
import com.ss.android.weather.api.model.weather.SelfWeatherDailyModel;
import com.ss.android.weather.api.model.weather.SelfWeatherNowModel;
import com.ss.android.weather.city.model.PickCityInfo;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

@RunWith(LaunchRunner.class)
@Config(application = ArticleApplication.class)
public class SelfWeatherApiTest {
    private static AppServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = AppServer.startForApp();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /**
     * A picked city gets its own weather, dated from today; a located fix whose district the data
     * lacks gets the nearest city's weather, named in the answer's location.
     */
    @Test
    public void weatherForAPickedCityAndForTheCityNearestAFix() throws Exception {
        SelfWeatherDailyModel shanghai = daily(city(0, "浦东新区", "上海市", "上海市", 121.54, 31.22));
        assertEquals("浦东新区", shanghai.data.location.district);
        SelfWeatherDailyModel.SelfDaily today = shanghai.getTodayDaily();
        assertNotNull(today);
        assertNotNull(shanghai.getTommowDaily());
        assertTrue(Integer.parseInt(today.low) < Integer.parseInt(today.high));

        SelfWeatherNowModel panyu = now(city(1, "番禺区", "广州市", "广东省", 113.38, 22.94));
        assertTrue(panyu.isValid());
        assertEquals("天河区", panyu.data.location.district);
        assertTrue(panyu.data.location.isLocation());
    }

    /**
     * The server out of reach once makes that city's request fail; afterwards a request whose
     * first try fails is tried again, and the server, back by then, answers it.
     */
    @Test
    public void aRequestIsTriedAgainAfterAnEarlierFailure() throws Exception {
        PickCityInfo shanghai = city(0, "浦东新区", "上海市", "上海市", 121.54, 31.22);
        Answer<SelfWeatherNowModel> failed = new Answer<>();
        Answer<SelfWeatherNowModel> retried = new Answer<>();
        System.setProperty("example.host", "127.0.0.1:1");
        try {
            SelfWeatherApi.getInstance().getWeatherNow(shanghai, failed);
            assertThrows(AssertionError.class, failed::await);
            SelfWeatherApi.getInstance().getWeatherNow(shanghai, retried);
            Thread.sleep(500);
        } finally {
            System.setProperty("example.host", server.address());
        }
        assertTrue(retried.await().isValid());
    }

    private static PickCityInfo city(int isLocation, String district, String locality, String province,
                                     double longitude, double latitude) {
        PickCityInfo city = new PickCityInfo();
        city.isLocation = isLocation;
        city.cityName = district;
        city.parentName = locality;
        city.provinceName = province;
        city.longitude = longitude;
        city.latitude = latitude;
        return city;
    }

    private static SelfWeatherDailyModel daily(PickCityInfo city) throws Exception {
        Answer<SelfWeatherDailyModel> answer = new Answer<>();
        SelfWeatherApi.getInstance().getWeatherDaily(city, answer, 0, 15);
        return answer.await();
    }

    private static SelfWeatherNowModel now(PickCityInfo city) throws Exception {
        Answer<SelfWeatherNowModel> answer = new Answer<>();
        SelfWeatherApi.getInstance().getWeatherNow(city, answer);
        return answer.await();
    }

    private static final class Answer<T> implements WeatherDataManager.ResultCallback<T> {
        private final AtomicReference<Object> result = new AtomicReference<>();

        @Override
        public void onResponse(T response) {
            result.set(response);
        }

        @Override
        public void onFailure(Throwable t) {
            result.set(t);
        }

        @SuppressWarnings("unchecked")
        T await() throws Exception {
            for (int i = 0; i < 100 && result.get() == null; i++) {
                Thread.sleep(50);
                ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            }
            if (result.get() instanceof Throwable) {
                throw new AssertionError(result.get());
            }
            assertNotNull(result.get());
            return (T) result.get();
        }
    }
}
