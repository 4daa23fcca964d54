package com.ss.android.weather.api.model;

/**
 * The "location" object of a weather reply (Gson fills it): the place's name and its path, the
 * place and the areas above it joined by commas, e.g. "海淀,北京,北京,中国".
 */
public class Location {
    public String name;
    public String path;

    /** The parts of the path, from the place itself up to the country; one empty part without a path. */
    public String[] parsePath() {
        return path == null ? new String[]{""} : path.split(",");
    }
}
