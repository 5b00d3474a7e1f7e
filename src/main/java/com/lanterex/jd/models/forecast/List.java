/*
 * One three-hourly entry: its time, a Main that holds the temperature, and Weather entries of the
 * same shape as the daily answer's. Within this package, List means this class, as FiveDay's list
 * does.
 */
package com.lanterex.jd.models.forecast;

import com.lanterex.jd.models.Weather;

import java.util.ArrayList;

public class List {
    /**
     * Seconds since the epoch.
     */
    private Integer dt;
    private Main main;
    private ArrayList<Weather> weather;

    public Integer getDt() {
        return dt;
    }

    public Main getMain() {
        return main;
    }

    public ArrayList<Weather> getWeather() {
        return weather;
    }
}
