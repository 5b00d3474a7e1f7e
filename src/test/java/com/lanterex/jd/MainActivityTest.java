/*
 * Robolectric tests of the main screen against the loopback weather server, the shadowed geocoder
 * and Robolectric's LocationManager shadow. setUp pins UTC for both the JDK and Joda so that hour
 * and day labels are fixed, writes the two data files, starts the server, publishes its endpoint,
 * and gives the GPS provider a last known fix and the geocoder an address. Each test calls start()
 * itself, so it can first switch the provider off or change the data. The server rereads a file on
 * every request, so rewriting it between fixes changes the next answer; tearDown stops the server
 * after every test.
 */
package com.lanterex.jd;

import android.app.Activity;
import android.content.Intent;
import android.location.Address;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.support.v7.widget.LinearLayoutManager;
import android.widget.Button;
import android.widget.TextView;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.Locale;
import java.util.TimeZone;

import org.joda.time.DateTimeZone;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import weatherservice.WeatherService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The 3000dp screen lets each RecyclerView lay out every row, which Device.rows needs because it
 * reads only laid-out children; DeviceGeocoder stands in for Geocoder.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Device.DeviceGeocoder.class, qualifiers = "w3000dp-h3000dp")
public class MainActivityTest {
    /**
     * A fresh folder for each test, deleted afterwards, so the data files never leak between
     * tests.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private Path fiveDay;
    private Path daily;
    private WeatherService service;
    private LocationManager locationManager;
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void setUp() throws IOException {
        // Both defaults are set because the JDK and Joda each keep their own default zone, and a
        // label formatted through either must see UTC.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        DateTimeZone.setDefault(DateTimeZone.UTC);
        fiveDay = folder.newFile().toPath();
        daily = folder.newFile().toPath();
        writeFiveDay(280.7);
        StringBuilder days = new StringBuilder();
        // Seventeen entries, each one day after the last, so the test of sixteen rows shows that
        // one entry is left out; row 0 and row 15 are fifteen days apart, so their names differ by
        // one weekday, Wednesday then Thursday.
        for (int i = 0; i < 17; i++) {
            days.append(i == 0 ? "" : ",").append("{\"dt\":").append(1797418800 + i * 86400)
                    .append(",\"temp\":{\"min\":276.1,\"max\":282.4},\"weather\":[{\"icon\":\"04n\"}]}");
        }
        Files.write(daily, ("{\"list\":[" + days + "]}").getBytes(StandardCharsets.UTF_8));
        service = new WeatherService(fiveDay, daily);
        System.setProperty("weather.endpoint", service.endpoint());
        locationManager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(LocationManager.class);
        // Provider state and geocoder answer are reset here for every test, undoing any change an
        // earlier test made.
        shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, Device.fix(52.5, 13.4));
        Address address = new Address(Locale.GERMANY);
        address.setLocality("Berlin");
        Device.DeviceGeocoder.answer = Collections.singletonList(address);
    }

    @After
    public void tearDown() {
        service.stop();
    }

    /**
     * 2026-12-16 09:00 and 2026-12-17 01:00 UTC; the first entry is the current weather.
     */
    private void writeFiveDay(double temp) throws IOException {
        // Only the first entry's temperature varies, so tests change the current reading through
        // this argument; 280.7 reads "7", and the second entry's 272.5 reads "0".
        Files.write(fiveDay, ("{\"list\":[{\"dt\":1797411600,\"main\":{\"temp\":" + temp + "},"
                + "\"weather\":[{\"description\":\"light rain\",\"icon\":\"10d\"}]},"
                + "{\"dt\":1797469200,\"main\":{\"temp\":272.5},\"weather\":[{\"description\":\"snow\",\"icon\":\"13n\"}]}]}")
                .getBytes(StandardCharsets.UTF_8));
    }

    /**
     * setup() takes the activity through create, start and resume, so everything it asks for at
     * start is already requested when this returns.
     */
    private void start() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Polls for up to five seconds, so a wrong value fails by timing out rather than at once.
     */
    private boolean showsTemp(String temp) throws InterruptedException {
        return Device.settle(() -> temp.equals(text(R.id.temp)));
    }

    /**
     * The 3 s step runs delayed main-thread tasks first; the new coordinates differ from the last
     * known fix, so this is a fresh position.
     */
    private void nextFix() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        shadowOf(locationManager).simulateLocation(Device.fix(48.1, 11.6));
    }

    /**
     * Robolectric's ShadowLog collects android.util.Log output; matching on the prefix lets a
     * message carry extra detail after it.
     */
    private boolean logged(String message) {
        return ShadowLog.getLogs().stream().anyMatch(log -> log.msg.startsWith(message));
    }

    @Test
    public void startBindsTheScreenAndAsksNothingWhileLocationIsOn() {
        start();
        assertNotNull(activity.background);
        assertNotNull(activity.description);
        assertEquals(LinearLayoutManager.HORIZONTAL, ((LinearLayoutManager) activity.triHourlyList.getLayoutManager()).getOrientation());
        assertNotNull(activity.dailyList.getAdapter());
        assertEquals("Plus", ((Button) activity.findViewById(R.id.button1)).getText().toString());
        // The provider is enabled by default, so the settings check gives SUCCESS and no
        // resolution is started.
        assertNull(shadowOf(activity).getLastIntentSenderRequest());
    }

    @Test
    public void currentWeatherAndThreeHourlyStripComeFromTheLastKnownFix() throws InterruptedException {
        start();
        assertTrue(showsTemp("7"));
        assertEquals("light rain", text(R.id.description));
        // 09:00 and 01:00 give "9 AM" and "1 AM"; icons 10d and 13n read rain and sun, and 280.7
        // and 272.5 read 7 and 0.
        assertEquals(Arrays.asList("9 AM | rain | 7", "1 AM | sun | 0"), Device.rows(activity.triHourlyList));
    }

    @Test
    public void dailyListShowsSixteenDays() throws InterruptedException {
        start();
        assertTrue(Device.settle(() -> activity.dailyList.getChildCount() == 16));
        // Columns are day, icon, maximum and minimum: icon 04n reads sunny_cloudy, and 282.4 and
        // 276.1 read 9 and 3.
        assertEquals("Wednesday | sunny_cloudy | 9 | 3", Device.rows(activity.dailyList).get(0));
        assertEquals("Thursday | sunny_cloudy | 9 | 3", Device.rows(activity.dailyList).get(15));
    }

    @Test
    public void liveLocationOpensSettingsWhenOffThenFetchesForFiveFixes() throws Exception {
        // With GPS off, the stub's settings check answers RESOLUTION_REQUIRED with a PendingIntent
        // for the system's location settings screen.
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        start();
        assertEquals(0, shadowOf(activity).getLastIntentSenderRequest().requestCode);
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getAction());
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // The first reading comes from the last known fix; each later fix uses 273.5 plus i, which
        // reads as i, so a stale answer would fail the loop.
        assertTrue(showsTemp("7"));
        for (int i = 1; i <= 5; i++) {
            writeFiveDay(273.5 + i);
            nextFix();
            assertTrue(showsTemp("" + i));
        }
        // After the fifth fix the stub has removed its listener, so no updates stay registered.
        assertTrue(shadowOf(locationManager).getLocationUpdateListeners().isEmpty());
    }

    @Test
    public void settingsAnswerIsLogged() {
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        start();
        int requestCode = shadowOf(activity).getLastIntentSenderRequest().requestCode;
        // Both answers use the same request code, so each outcome is told apart only by its result
        // code.
        shadowOf(activity).callOnActivityResult(requestCode, Activity.RESULT_OK, new Intent());
        assertTrue(logged("User enabled location"));
        shadowOf(activity).callOnActivityResult(requestCode, Activity.RESULT_CANCELED, new Intent());
        assertTrue(logged("User cancelled enabling location"));
    }

    @Test
    public void cityIsTheFixLocalityAndBlankWhenTheGeocoderFindsNothing() throws InterruptedException {
        start();
        nextFix();
        assertTrue(Device.settle(() -> "Berlin".equals(text(R.id.city))));
        // An empty answer, as opposed to null, is a lookup that succeeds but finds nothing.
        Device.DeviceGeocoder.answer = Collections.emptyList();
        nextFix();
        assertTrue(Device.settle(() -> text(R.id.city).isEmpty()));
    }

    @Test
    public void plusButtonOpensThePaidEditionsStorePage() {
        start();
        activity.findViewById(R.id.button1).performClick();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(Uri.parse("https://play.google.com/store/apps/details?id=com.lanterex.jd.plus&hl=de"), intent.getData());
    }

    @Test
    public void bannerLoadsAndInterstitialShowsOnceLoaded() {
        start();
        // Both ad stubs post their work to the main looper, so one idle runs the banner's load and
        // the interstitial's load, which leads to its show.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(logged("banner loaded a blank ad"));
        assertTrue(logged("interstitial showed a blank ad"));
    }

    @Test
    public void streamErrorsShowSnackbarAndFailedWeatherKeepsTheScreen() throws InterruptedException {
        start();
        assertTrue(showsTemp("7"));
        // A null answer makes the geocoder throw IOException, and stopping the server makes the
        // next weather request fail, so both streams error on the same fix.
        Device.DeviceGeocoder.answer = null;
        service.stop();
        nextFix();
        assertTrue(Device.settle(() -> logged("Retrofit failure") && activity.findViewById(android.support.design.R.id.snackbar_text) != null));
        assertEquals("Error occurred.", ((TextView) activity.findViewById(android.support.design.R.id.snackbar_text)).getText().toString());
        // The failed fetch must leave the earlier temperature and description on screen.
        assertEquals("7", text(R.id.temp));
        assertEquals("light rain", text(R.id.description));
    }

    @Test
    public void everyStartAsksAgainAndStopReleasesTheSubscriptions() throws Exception {
        start();
        assertTrue(showsTemp("7"));
        // Pausing and stopping must unsubscribe from location updates, which leaves the shadow
        // with no listeners.
        controller.pause().stop();
        assertTrue(shadowOf(locationManager).getLocationUpdateListeners().isEmpty());
        writeFiveDay(283.9);
        // Restarting must fetch again: the rewritten 283.9 reads "10", which the first start's
        // answer could not show.
        controller.start();
        assertTrue(showsTemp("10"));
    }
}
