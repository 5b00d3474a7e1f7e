/*
 * Test helpers shared by MainActivityTest and DeviceRun. A Robolectric shadow replaces Geocoder
 * lookups with a static answer, rows turns a RecyclerView's laid-out rows into text, fix builds
 * GPS fixes, and settle pumps the main looper until a condition holds. The geocoder answer is
 * static and outlives a test, so each caller sets it before starting the activity and may change
 * it between fixes.
 */
package com.lanterex.jd;

import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import static org.robolectric.Shadows.shadowOf;

/**
 * The device's part in tests and in the start: its fixes, its geocoder's answer, and reading its screen.
 */
public class Device {

    /**
     * The device's geocoder: every Geocoder answers the addresses set here, and fails while they are
     * null.
     */
    @Implements(Geocoder.class)
    public static class DeviceGeocoder {
        /**
         * Static so that every Geocoder instance the app creates sees what a test set; tests must
         * reset it, because it keeps its value from one test to the next.
         */
        public static List<Address> answer = new ArrayList<>();

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) throws IOException {
            if (answer == null) {
                throw new IOException("geocoder unavailable");
            }
            // The copy keeps callers from changing answer through the result; with two stored
            // addresses and maxResults 1 only the first comes back, and maxResults 0 gives an
            // empty list.
            return new ArrayList<>(answer.subList(0, Math.min(maxResults, answer.size())));
        }
    }

    /**
     * One line a row of the list as the screen shows it: texts, and the drawable names of icons.
     */
    public static List<String> rows(RecyclerView list) {
        List<String> rows = new ArrayList<>();
        // getChildCount counts only the rows laid out on screen, so a list shows all its rows here
        // only when the screen is big enough to hold them.
        for (int i = 0; i < list.getChildCount(); i++) {
            ViewGroup row = (ViewGroup) list.getChildAt(i);
            List<String> parts = new ArrayList<>();
            for (int j = 0; j < row.getChildCount(); j++) {
                View view = row.getChildAt(j);
                // Each child must be an ImageView or a TextView, or the cast fails; an icon is
                // named by the resource it was created from, so R.drawable.rain reads "rain",
                // giving rows such as "9 AM | rain | 7".
                parts.add(view instanceof ImageView
                        ? list.getResources().getResourceEntryName(shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId())
                        : ((TextView) view).getText().toString());
            }
            rows.add(String.join(" | ", parts));
        }
        return rows;
    }

    public static Location fix(double latitude, double longitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        // Accuracy, wall time and elapsed time are all set because Android's Location.isComplete
        // requires them, and a fix without them can be refused.
        location.setAccuracy(10);
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        return location;
    }

    /**
     * Runs the main thread until the condition holds, for at most five seconds of real time, so that
     * answers from other threads (HTTP, io) arrive.
     */
    public static boolean settle(BooleanSupplier condition) throws InterruptedException {
        // 250 rounds of 20 ms give the five seconds; idle runs the tasks already posted to the
        // main looper, and the sleep gives the HTTP and io threads time to post their answers.
        for (int i = 0; i < 250; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(20);
        }
        // Timing out gives false rather than throwing, so each caller asserts or ignores the
        // result.
        return false;
    }
}
