/*
 * Builds the same world as MainActivityTest from system properties, namely a geocoder answer, a
 * loopback weather server and a last known GPS fix. It then starts MainActivity, feeds five more
 * fixes, waits for the daily list and the city to fill, and prints each screen field and list row
 * to standard output. Nothing is asserted, so the run passes whatever the screen shows.
 */
package com.lanterex.jd;

import android.app.Application;
import android.location.Address;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import java.nio.file.Paths;
import java.time.Duration;
import java.util.Collections;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import weatherservice.WeatherService;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start, kept out of the test suite: runs the app as a device would, with the weather service's
 * stand-in on loopback, and prints what the screen shows. Input: -Dlat, -Dlon, -Dcity (the
 * geocoder's locality), -Dforecast and -Ddaily (the service's data files).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Device.DeviceGeocoder.class, qualifiers = "w3000dp-h3000dp")
public class DeviceRun {

    @Test
    public void run() throws Exception {
        // Defaults apply when a property is missing; a value that is not a number makes
        // parseDouble throw, and the run fails before anything starts.
        double latitude = Double.parseDouble(System.getProperty("lat", "52.52"));
        double longitude = Double.parseDouble(System.getProperty("lon", "13.40"));
        Address address = new Address(Locale.getDefault());
        address.setLocality(System.getProperty("city", "Berlin"));
        // Must be set before the activity starts, since every Geocoder lookup in this run returns
        // this one address.
        Device.DeviceGeocoder.answer = Collections.singletonList(address);
        // The server listens from its constructor on a free loopback port and reads both files
        // again on each request, so their paths must stay readable until stop().
        WeatherService service = new WeatherService(
                Paths.get(System.getProperty("forecast", "stubs/weatherservice/forecast.json")),
                Paths.get(System.getProperty("daily", "stubs/weatherservice/daily.json")));
        // Published before the activity is built, so that the app's requests go to this server.
        System.setProperty("weather.endpoint", service.endpoint());
        Application app = RuntimeEnvironment.getApplication();
        LocationManager locationManager = (LocationManager) app.getSystemService(LocationManager.class);
        // Seeds a last known GPS fix, so the first fetch has a position before any update arrives.
        shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, Device.fix(latitude, longitude));

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Each round moves the main looper's clock 3 s forward, running the tasks due by then, and
        // then delivers the same fix again as an update.
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            shadowOf(locationManager).simulateLocation(Device.fix(latitude, longitude));
        }
        RecyclerView daily = (RecyclerView) activity.findViewById(R.id.daily_list);
        TextView city = (TextView) activity.findViewById(R.id.city);
        // The result is ignored: after five seconds the run prints whatever is on screen, even
        // empty lists.
        Device.settle(() -> daily.getChildCount() > 0 && city.length() > 0);
        // Stopped before printing, since by now every answer has either arrived or timed out.
        service.stop();

        System.out.println("temperature: " + text(activity, R.id.temp));
        System.out.println("city: " + text(activity, R.id.city));
        System.out.println("description: " + text(activity, R.id.description));
        for (String row : Device.rows((RecyclerView) activity.findViewById(R.id.tri_hourly_list))) {
            System.out.println("3-hourly: " + row);
        }
        for (String row : Device.rows(daily)) {
            System.out.println("daily: " + row);
        }
        // The snackbar's text view exists only while a Snackbar is shown, so null means no error
        // was shown.
        View snackbar = activity.findViewById(android.support.design.R.id.snackbar_text);
        if (snackbar != null) {
            System.out.println("snackbar: " + ((TextView) snackbar).getText());
        }
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
