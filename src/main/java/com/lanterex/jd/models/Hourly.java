/*
 * Holds one hourly weather entry: a temperature, an hour and a drawable resource id. The
 * constructor and setForecast pick that id from a Forecast value with the same mapping. Only the
 * resulting icon id is kept, not the Forecast.
 */
package com.lanterex.jd.models;

import com.lanterex.jd.R;

public class Hourly {
    private int temperature;
    private int hour;
    /**
     * A drawable resource id rather than a Forecast, so getIcon can be passed straight to an image
     * view.
     */
    private int icon;

    public int getTemperature() {
        return temperature;
    }

    public void setTemperature(int temperature) {
        this.temperature = temperature;
    }

    public int getHour() {
        return hour;
    }

    public void setHour(int hour) {
        this.hour = hour;
    }

    public int getIcon() {
        return icon;
    }

    public void setForecast(Forecast forecast) {
        // Switching on a null forecast throws NullPointerException; any value without its own case
        // falls back to the cloud drawable.
        switch (forecast) {
            case SUNNY:
                this.icon = R.drawable.sun;
                break;
            case RAINY:
                this.icon = R.drawable.rain;
                break;
            case CLOUDY:
                this.icon = R.drawable.cloud;
                break;
            default:
                this.icon = R.drawable.cloud;
        }
    }

    public Hourly(int temperature, int hour, Forecast forecast) {

        this.temperature = temperature;
        this.hour = hour;

        switch (forecast) {
            case SUNNY:
                this.icon = R.drawable.sun;
                break;
            case RAINY:
                this.icon = R.drawable.rain;
                break;
            case CLOUDY:
                this.icon = R.drawable.cloud;
                break;
            default:
                this.icon = R.drawable.cloud;
        }
    }

    public enum Forecast {CLOUDY, SUNNY, RAINY}
}
