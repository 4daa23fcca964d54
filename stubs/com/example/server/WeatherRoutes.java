/*
 * The app's own weather API (forecast-host.example /weather_api/..., SelfWeatherApi) on the server
 * stand-in (AppServer): the city a request names (the picked city's names, else the nearest city
 * to its coordinates, location=ip: the data's ip_city) looked up in data/weather.json, and its
 * weather computed from the city's base values for today and the days and hours after it: each
 * day's condition cycles through the city's "weather" codes by date, the temperature runs from
 * the day's low at 2:00 to its high at 14:00, the air quality moves around the city's aqi. Also the
 * older path (weather-api.example/search/suggest/weather/), for the ip city.
 */
package com.example.server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;

final class WeatherRoutes {
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssxxx");

    /** One answer's body, for the city the request named. */
    private interface Body {
        void fill(JSONObject data, JSONObject city, LocalDateTime now) throws JSONException;
    }

    private WeatherRoutes() {
    }

    static void register(AppServer s) {
        weather(s, "now", (data, city, now) -> data.put("weather", now(s, city, now))
                .put("last_update", time(now.truncatedTo(ChronoUnit.HOURS))));
        weather(s, "now_text", (data, city, now) -> {
            JSONObject tomorrow = day(s, city, now.toLocalDate().plusDays(1));
            data.put("text", "明天" + tomorrow.getString("text_day") + "，" + tomorrow.getString("low") + "~"
                    + tomorrow.getString("high") + "°C");
        });
        weather(s, "daily", (data, city, now) -> {
            JSONArray days = new JSONArray();
            for (int i = 0; i < s.object("weather").optInt("days", 15); i++) {
                days.put(day(s, city, now.toLocalDate().plusDays(i)));
            }
            data.put("weather", days);
        });
        weather(s, "hourly", (data, city, now) -> {
            JSONArray hours = new JSONArray();
            for (int i = 0; i < 24; i++) {
                hours.put(now(s, city, now.truncatedTo(ChronoUnit.HOURS).plusHours(i))
                        .put("datetime", time(now.truncatedTo(ChronoUnit.HOURS).plusHours(i))));
            }
            data.put("weather", hours);
        });
        weather(s, "minutely", (data, city, now) -> {
            int code = code(city, now.toLocalDate());
            boolean rain = code >= 10 && code <= 25;
            JSONArray precipitation = new JSONArray();
            for (int i = 0; i < 120; i++) {
                // A shower that builds up and eases off over the next two hours.
                precipitation.put(rain ? Math.round(Math.sin(Math.PI * i / 120) * 40) / 100.0 : 0.0);
            }
            data.put("weather", new JSONObject().put("text", rain
                    ? "未来两小时有" + text(s, code) + "，出门记得带伞" : "未来两小时不会下雨，放心出门吧")
                    .put("precipitation", precipitation));
        });
        weather(s, "alarm", (data, city, now) -> {
            JSONArray alarms = new JSONArray();
            JSONArray given = city.optJSONArray("alarms");
            for (int i = 0; given != null && i < given.length(); i++) {
                JSONObject a = given.getJSONObject(i);
                alarms.put(new JSONObject(a.toString())
                        .put("alarm_id", city.getString("district") + "-" + now.toLocalDate() + "-" + i));
            }
            data.put("weather", alarms);
        });
        route(s, "/weather_api/air/now/", (data, city, now) -> {
            int aqi = aqi(city, now.toLocalDate());
            data.put("air", new JSONObject().put("aqi", String.valueOf(aqi)).put("quality", quality(aqi))
                    .put("pm25", String.valueOf(aqi * 7 / 10)).put("pm10", String.valueOf(aqi * 11 / 10))
                    .put("so2", String.valueOf(3 + aqi / 20)).put("no2", String.valueOf(10 + aqi / 3))
                    .put("co", String.valueOf(Math.round(aqi * 1.2) / 100.0)).put("o3", String.valueOf(30 + aqi / 4)));
        });
        route(s, "/weather_api/air/daily/", (data, city, now) -> {
            JSONArray days = new JSONArray();
            for (int i = 0; i < s.object("weather").optInt("days", 15); i++) {
                LocalDate d = now.toLocalDate().plusDays(i);
                days.put(new JSONObject().put("date", d.toString()).put("aqi", String.valueOf(aqi(city, d)))
                        .put("quality", quality(aqi(city, d))));
            }
            data.put("air", days);
        });
        route(s, "/weather_api/air/hourly/", (data, city, now) -> {
            JSONArray hours = new JSONArray();
            for (int i = 0; i < 24; i++) {
                LocalDateTime h = now.truncatedTo(ChronoUnit.HOURS).plusHours(i);
                hours.put(new JSONObject().put("datetime", time(h)).put("aqi", aqi(city, h.toLocalDate()) + h.getHour() % 6));
            }
            data.put("air", hours);
        });
        route(s, "/weather_api/geo/sun/", (data, city, now) -> {
            JSONArray days = new JSONArray();
            for (int i = 0; i < 5; i++) {
                days.put(new JSONObject().put("date", now.toLocalDate().plusDays(i).toString())
                        .put("sunrise", city.getString("sunrise")).put("sunset", city.getString("sunset")));
            }
            data.put("sun", days);
        });
        route(s, "/weather_api/life/ultraviolet/", (data, city, now) -> {
            JSONArray days = new JSONArray();
            for (int i = 0; i < 5; i++) {
                LocalDate d = now.toLocalDate().plusDays(i);
                int code = code(city, d);
                days.put(new JSONObject().put("date", d.toString()).put("desc", code <= 3 ? "强" : code <= 8 ? "中等" : "弱"));
            }
            data.put("ultraviolet", days);
        });
        older(s);
    }

    /** The older weather path (GetWeatherThread, the left header's style 0): the ip city's weather now. */
    private static void older(AppServer s) {
        s.route("/search/suggest/weather/", call -> {
            JSONObject weather = s.object("weather");
            JSONArray cities = weather.getJSONArray("cities");
            for (int i = 0; i < cities.length(); i++) {
                JSONObject city = cities.getJSONObject(i);
                if (city.getString("district").equals(weather.optString("ip_city"))) {
                    LocalDateTime now = LocalDateTime.now();
                    JSONObject at = now(s, city, now);
                    JSONObject moji = new JSONObject().put("moji_city_id", i + 1)
                            .put("city_name", city.getString("district")).put("current_condition", at.getString("text"))
                            .put("current_temperature", at.getInt("temperature"))
                            .put("dat_high_temperature", high(city, now.toLocalDate()))
                            .put("dat_low_temperature", low(city, now.toLocalDate()))
                            .put("aqi", aqi(city, now.toLocalDate()));
                    return AppServer.Answer.json(new JSONObject().put("err_no", 0).put("message", "success")
                            .put("data", new JSONObject().put("weather", moji.toString())));
                }
            }
            return AppServer.Answer.json(new JSONObject().put("err_no", 1001).put("message", "unknown location"));
        });
    }

    private static void weather(AppServer s, String name, Body body) {
        route(s, "/weather_api/weather/" + name + "/", body);
    }

    /** The envelope every weather answer has, with the city the request named in data.location. */
    private static void route(AppServer s, String path, Body body) {
        s.route(path, call -> {
            JSONObject city = city(s, call);
            JSONObject answer = new JSONObject().put("source", "server.data.weather");
            if (city == null) {
                return AppServer.Answer.json(answer.put("error_no", 1001).put("error_msg", "unknown location"));
            }
            JSONObject data = new JSONObject().put("location", new JSONObject()
                    .put("admin_area", city.getString("admin_area")).put("locality", city.getString("locality"))
                    .put("district", city.getString("district"))
                    .put("longitude", String.valueOf(city.getDouble("longitude")))
                    .put("latitude", String.valueOf(city.getDouble("latitude")))
                    .put("is_location", "1".equals(call.param("is_location", "0")) ? 1 : 0));
            body.fill(data, city, LocalDateTime.now());
            return AppServer.Answer.json(answer.put("error_no", 0).put("error_msg", "").put("data", data));
        });
    }

    /** The picked city by name, else the nearest to the coordinates; location=ip: the data's ip_city. */
    private static JSONObject city(AppServer s, AppServer.Call call) throws JSONException {
        JSONObject weather = s.object("weather");
        JSONArray cities = weather.getJSONArray("cities");
        String ip = "ip".equals(call.param("location", "")) ? weather.optString("ip_city") : null;
        String district = call.param("district", "");
        String locality = call.param("locality", "");
        for (int i = 0; i < cities.length(); i++) {
            JSONObject c = cities.getJSONObject(i);
            if (c.getString("district").equals(ip) || !district.isEmpty() && district.equals(c.getString("district"))) {
                return c;
            }
        }
        for (int i = 0; ip == null && i < cities.length(); i++) {
            if (!locality.isEmpty() && district.isEmpty() && locality.equals(cities.getJSONObject(i).getString("locality"))) {
                return cities.getJSONObject(i);
            }
        }
        double lon;
        double lat;
        try {
            lon = Double.parseDouble(call.param("lot", ""));
            lat = Double.parseDouble(call.param("lat", ""));
        } catch (NumberFormatException e) {
            return null;
        }
        JSONObject nearest = null;
        double best = Double.MAX_VALUE;
        for (int i = 0; i < cities.length(); i++) {
            JSONObject c = cities.getJSONObject(i);
            double dLon = (c.getDouble("longitude") - lon) * Math.cos(Math.toRadians(lat));
            double dLat = c.getDouble("latitude") - lat;
            if (dLon * dLon + dLat * dLat < best) {
                best = dLon * dLon + dLat * dLat;
                nearest = c;
            }
        }
        return nearest;
    }

    /** The day's condition code: the city's codes in turn, one a day. */
    private static int code(JSONObject city, LocalDate day) throws JSONException {
        JSONArray codes = city.getJSONArray("weather");
        return codes.getInt((int) (day.toEpochDay() % codes.length()));
    }

    private static String text(AppServer s, int code) {
        JSONObject conditions = s.object("weather").optJSONObject("conditions");
        return conditions == null ? "多云" : conditions.optString(String.valueOf(code), "多云");
    }

    /** The day's high and low: the city's base values, a degree or two up or down by date. */
    private static int high(JSONObject city, LocalDate day) throws JSONException {
        return city.getInt("high") + (int) (day.toEpochDay() % 5) - 2 - (code(city, day) >= 10 ? 2 : 0);
    }

    private static int low(JSONObject city, LocalDate day) throws JSONException {
        return city.getInt("low") + (int) (day.toEpochDay() % 3) - 1;
    }

    private static int aqi(JSONObject city, LocalDate day) throws JSONException {
        return Math.max(15, city.getInt("aqi") + (int) (day.toEpochDay() * 13 % 41) - 20);
    }

    private static String quality(int aqi) {
        return aqi <= 50 ? "优" : aqi <= 100 ? "良" : aqi <= 150 ? "轻度污染" : aqi <= 200 ? "中度污染"
                : aqi <= 300 ? "重度污染" : "严重污染";
    }

    private static JSONObject day(AppServer s, JSONObject city, LocalDate day) throws JSONException {
        int code = code(city, day);
        int night = code == 0 ? 1 : code;
        return new JSONObject().put("date", day.toString())
                .put("text_day", text(s, code)).put("code_day", String.valueOf(code))
                .put("text_night", text(s, night)).put("code_night", String.valueOf(night))
                .put("high", String.valueOf(high(city, day))).put("low", String.valueOf(low(city, day)))
                .put("wind_direction", city.getString("wind_direction"))
                .put("wind_scale", String.valueOf(city.getInt("wind_scale")))
                .put("humidity", String.valueOf(humidity(city, code)));
    }

    /** The weather at an hour: the day's condition, the temperature between its low (2:00) and high (14:00). */
    private static JSONObject now(AppServer s, JSONObject city, LocalDateTime at) throws JSONException {
        LocalDate day = at.toLocalDate();
        int code = code(city, day);
        if (code == 0 && (at.getHour() < 6 || at.getHour() >= 19)) {
            code = 1;
        }
        double warm = (1 + Math.cos(2 * Math.PI * (at.getHour() - 14) / 24)) / 2;
        int temperature = (int) Math.round(low(city, day) + (high(city, day) - low(city, day)) * warm);
        return new JSONObject().put("temperature", temperature).put("text", text(s, code)).put("code", code)
                .put("wind_direction", city.getString("wind_direction")).put("wind_scale", city.getInt("wind_scale"))
                .put("humidity", humidity(city, code)).put("pressure", city.getInt("pressure"));
    }

    private static int humidity(JSONObject city, int code) throws JSONException {
        return Math.min(95, city.getInt("humidity") + (code >= 10 ? 20 : 0));
    }

    private static String time(LocalDateTime t) {
        return t.atZone(ZoneId.systemDefault()).format(TIME);
    }
}
