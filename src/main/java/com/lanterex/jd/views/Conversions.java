/*
 * Static helpers that turn raw forecast values into what the two adapters display. They convert
 * Kelvin to whole degrees, a 0–23 hour to a 12-hour label, icon codes to drawable ids, and a 1–7
 * day number to a weekday name. For the hourly list, the icon choice also depends on the device
 * clock at the moment of the call.
 */
package com.lanterex.jd.views;

import com.lanterex.jd.R;

import java.util.Calendar;

import timber.log.Timber;

public class Conversions {
    /**
     * Chooses the Fahrenheit branch of convertTemp; it starts false, so results are Celsius.
     */
    private static boolean fahrenheit = false;

    public static int convertTemp(Double kelvinTemp) {
        if (fahrenheit == true) {
            // The offset is 273, and the int cast truncates toward zero: 300.0 K gives 27 Celsius,
            // or 27 * 1.8 + 32 = 80.6, shown as 80 Fahrenheit. A null argument throws when
            // unboxed.
            return (int) ((kelvinTemp - 273) * 1.8 + 32);
        } else {
            return (int) (kelvinTemp - 273);
        }
    }

    public static String toAMPM(int hour) {
        String newHour;

        // hour / 12 is 1 only for 12–23, and 12 is excluded so noon reaches the next branch: 15
        // gives "3 PM", 0 gives "12 AM", 9 gives "9 AM".
        if (hour / 12 == 1 && hour != 12) {
            newHour = (hour - 12) + " PM";
        } else if (hour == 12) {
            newHour = "12 PM";
        } else if (hour == 0) {
            newHour = "12 AM";
        } else {
            newHour = hour + " AM";
        }
        return newHour;
    }

    public static int translateIconHourly(String icon) {
        int drawable = R.drawable.rain;
        // Codes ending in d and n share a result. 01/02 and 03/04 choose a day or night drawable
        // from the current clock, not from the entry's time. 10 gives rain, and any other code
        // gives sun. A null code throws NullPointerException.
        switch (icon) {
            case "01d":
                drawable = getSunOrMoon();
                break;
            case "01n":
                drawable = getSunOrMoon();
                break;
            case "02d":
                drawable = getSunOrMoon();
                break;
            case "02n":
                drawable = getSunOrMoon();
                break;
            case "03d":
                drawable = getCloudySunOrMoon();
                break;
            case "03n":
                drawable = getCloudySunOrMoon();
                break;
            case "04d":
                drawable = getCloudySunOrMoon();
                break;
            case "04n":
                drawable = getCloudySunOrMoon();
                break;
            case "10d":
                drawable = R.drawable.rain;
                break;
            case "10n":
                drawable = R.drawable.rain;
                break;
            default:
                drawable = R.drawable.sun;
                break;
        }
        return drawable;
    }

    public static int translateIconDaily(String icon) {
        int drawable = R.drawable.sun;
        // With no default, codes other than 03/04 and 10 keep the initial sun drawable, and
        // nothing here depends on the time of day.
        switch (icon) {
            case "03d":
                drawable = R.drawable.sunny_cloudy;
                break;
            case "03n":
                drawable = R.drawable.sunny_cloudy;
                break;
            case "04d":
                drawable = R.drawable.sunny_cloudy;
                break;
            case "04n":
                drawable = R.drawable.sunny_cloudy;
                break;
            case "10d":
                drawable = R.drawable.rain;
                break;
            case "10n":
                drawable = R.drawable.rain;
                break;
        }
        return drawable;
    }

    private static int getSunOrMoon() {
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        Timber.i("hour is " + hour);
        // Hours 8 through 20 inclusive count as day, so 20:59 still shows the sun and 21:00 the
        // moon.
        if (hour <= 20 && hour >= 8) {
            return R.drawable.sun;
        } else {
            return R.drawable.moon;
        }

    }


    private static int getCloudySunOrMoon(){
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        Timber.i("hour is " + hour);
        if (hour <= 20 && hour >= 8) {
            return R.drawable.sunny_cloudy;
        } else {
            return R.drawable.moon_cloudy;
        }

    }


    public static String toNameDayOfWeek(int numOfWeek) {
        String day = null;
        // Numbering runs from 1 for Monday to 7 for Sunday, matching the Joda-Time getDayOfWeek
        // value the daily adapter passes; any other number returns null.
        switch (numOfWeek) {
            case 7:
                day = "Sunday";
                break;
            case 1:
                day = "Monday";
                break;
            case 2:
                day = "Tuesday";
                break;
            case 3:
                day = "Wednesday";
                break;
            case 4:
                day = "Thursday";
                break;
            case 5:
                day = "Friday";
                break;
            case 6:
                day = "Saturday";
                break;
        }
        return day;
    }

}
