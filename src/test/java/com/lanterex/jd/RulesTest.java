/*
 * Robolectric tests of the display rules in Conversions and AdressFind, each checked against
 * hand-worked values: Kelvin to whole Celsius, hours as AM and PM, icon codes to drawables (the
 * hourly ones depending on the device's local hour), day numbers to names, and address and
 * location text. atHour changes the JVM's default time zone and never restores it.
 */
package com.lanterex.jd;

import android.location.Address;
import android.location.Location;

import com.lanterex.jd.views.Conversions;

import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    /**
     * Moves the device's clock to the given hour of the day by its time zone.
     */
    private static void atHour(int hour) {
        // Picks the whole-hour offset in the range -12 to 11 that makes the local hour equal hour:
        // at 15 UTC and hour 8, 8 - 15 + 12 = 5, and 5 - 12 = -7 gives GMT-7; at 2 UTC and hour
        // 20, 30 mod 24 = 6, and 6 - 12 = -6 gives GMT-6.
        int offset = Math.floorMod(hour - Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY) + 12, 24) - 12;
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+d", offset)));
    }

    @Test
    public void temperaturesAreTruncatedToWholeCelsius() {
        assertEquals(27, Conversions.convertTemp(300.9));
        // -22 from 250.2 shows truncation toward zero; flooring would give -23.
        assertEquals(-22, Conversions.convertTemp(250.2));
    }

    @Test
    public void hoursReadAsAmPm() {
        assertEquals("12 AM", Conversions.toAMPM(0));
        assertEquals("11 AM", Conversions.toAMPM(11));
        assertEquals("12 PM", Conversions.toAMPM(12));
        assertEquals("1 PM", Conversions.toAMPM(13));
    }

    @Test
    public void hourlyIconsPickSunFromEightThroughTwentyAndMoonOtherwise() {
        atHour(8);
        // At hour 8 a night code still gives sun, so the local hour decides day or night and the d
        // or n suffix does not.
        assertEquals(R.drawable.sun, Conversions.translateIconHourly("01n"));
        atHour(20);
        assertEquals(R.drawable.sunny_cloudy, Conversions.translateIconHourly("04d"));
        atHour(21);
        assertEquals(R.drawable.moon, Conversions.translateIconHourly("02d"));
        atHour(7);
        assertEquals(R.drawable.moon_cloudy, Conversions.translateIconHourly("03n"));
        // At hour 7, codes 10 and 13 give rain and sun, so these two do not depend on the hour.
        assertEquals(R.drawable.rain, Conversions.translateIconHourly("10n"));
        assertEquals(R.drawable.sun, Conversions.translateIconHourly("13d"));
    }

    @Test
    public void dailyIconsAndDayNames() {
        assertEquals(R.drawable.sunny_cloudy, Conversions.translateIconDaily("03n"));
        assertEquals(R.drawable.rain, Conversions.translateIconDaily("10d"));
        assertEquals(R.drawable.sun, Conversions.translateIconDaily("01n"));
        assertEquals("Sunday", Conversions.toNameDayOfWeek(7));
        // Day 7 is Sunday, and 0 is outside the named days, so it gives null.
        assertNull(Conversions.toNameDayOfWeek(0));
    }

    @Test
    public void addressAndLocationText() {
        Address address = new Address(Locale.GERMANY);
        address.setAddressLine(0, "Unter den Linden 1");
        address.setAddressLine(1, "10117 Berlin");
        // Every address line is followed by a newline, including the last; an address with no
        // lines, or none at all, gives the empty string.
        assertEquals("Unter den Linden 1\n10117 Berlin\n", new AdressFind().call(address));
        assertEquals("", new AdressFind().call(new Address(Locale.GERMANY)));
        assertEquals("", new AdressFind().call(null));
        Location location = new Location("gps");
        location.setLatitude(52.5);
        location.setLongitude(13.4);
        location.setAccuracy(12.5f);
        // Reads latitude, longitude and, in parentheses, the accuracy; a null location gives a
        // fixed message.
        assertEquals("52.5 13.4 (12.5)", new AdressFind.LocationFind().call(location));
        assertEquals("no location available", new AdressFind.LocationFind().call(null));
    }
}
