/*
 * Holds one daily-forecast answer as read-only data: a list of days, each with its time, a Temp of
 * minimum and maximum, and its Weather entries. There are no setters, so values come only from
 * deserialization, and a field the JSON omits stays null.
 */
package com.lanterex.jd;

import com.lanterex.jd.models.Weather;

import java.util.ArrayList;

/**
 * The answer of /forecast/daily. Field names follow the service's JSON, so Gson fills them.
 */
public class Daily {
    private ArrayList<List> list;

    public ArrayList<List> getList() {
        return list;
    }

    /**
     * Named List, so inside Daily this name means this class and not java.util.List, as in the
     * getList type above.
     */
    public static class List {
        /**
         * Seconds since the epoch.
         */
        private Integer dt;
        private Temp temp;
        private ArrayList<Weather> weather;

        public Integer getDt() {
            return dt;
        }

        public Temp getTemp() {
            return temp;
        }

        public ArrayList<Weather> getWeather() {
            return weather;
        }
    }

    /**
     * The day's temperatures in Kelvin.
     */
    public static class Temp {
        private Double min;
        private Double max;

        public Double getMin() {
            return min;
        }

        public Double getMax() {
            return max;
        }
    }
}
