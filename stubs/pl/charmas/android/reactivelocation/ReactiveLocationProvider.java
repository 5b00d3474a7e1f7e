/*
 * Stand-in for the reactive location library, which is not served: only the four members that the
 * app calls, doing their work on Android's own LocationManager (GPS provider) and Geocoder.
 */
package pl.charmas.android.reactivelocation;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;

import java.io.IOException;
import java.util.List;

import rx.Observable;
import rx.subscriptions.Subscriptions;

public class ReactiveLocationProvider {
    private static final String PROVIDER = LocationManager.GPS_PROVIDER;
    private final Context context;
    private final LocationManager locationManager;

    public ReactiveLocationProvider(Context context) {
        this.context = context;
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * Emits the device's last known fix, when it has one, and completes.
     */
    public Observable<Location> getLastKnownLocation() {
        return Observable.create(subscriber -> {
            // Reads only the GPS provider, where the real library asks the fused location provider
            // of Google Play services.
            Location location = locationManager.getLastKnownLocation(PROVIDER);
            if (location != null) {
                subscriber.onNext(location);
            }
            subscriber.onCompleted();
        });
    }

    /**
     * SUCCESS when location is on; else RESOLUTION_REQUIRED, resolved by the system's location
     * settings screen.
     */
    public Observable<LocationSettingsResult> checkLocationSettings(LocationSettingsRequest request) {
        // The request is ignored: only the GPS provider's on or off state decides, unlike the real
        // check, which asks Google Play services about the settings the request names.
        return Observable.create(subscriber -> {
            Status status = locationManager.isProviderEnabled(PROVIDER)
                    ? new Status(LocationSettingsStatusCodes.SUCCESS)
                    : new Status(LocationSettingsStatusCodes.RESOLUTION_REQUIRED, null,
                            PendingIntent.getActivity(context, 0, new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS),
                                    PendingIntent.FLAG_IMMUTABLE));
            subscriber.onNext(new LocationSettingsResult(status));
            subscriber.onCompleted();
        });
    }

    /**
     * Emits the fixes, at most one per the request's interval, and completes after its number of
     * updates. Unsubscribing stops the updates.
     */
    public Observable<Location> getUpdatedLocation(LocationRequest request) {
        return Observable.create(subscriber -> {
            LocationListener listener = new LocationListener() {
                private int count;

                @Override
                public void onLocationChanged(Location location) {
                    subscriber.onNext(location);
                    if (++count == request.getNumUpdates()) {
                        locationManager.removeUpdates(this);
                        subscriber.onCompleted();
                    }
                }
            };
            // Only the request's interval and number of updates are used; its priority, fastest
            // interval and smallest displacement are ignored, though the real fused provider
            // honours them.
            locationManager.requestLocationUpdates(PROVIDER, request.getInterval(), 0, listener, Looper.getMainLooper());
            subscriber.add(Subscriptions.create(() -> locationManager.removeUpdates(listener)));
        });
    }

    public Observable<List<Address>> getReverseGeocodeObservable(double latitude, double longitude, int maxResults) {
        return Observable.create(subscriber -> {
            try {
                subscriber.onNext(new Geocoder(context).getFromLocation(latitude, longitude, maxResults));
                subscriber.onCompleted();
            } catch (IOException e) {
                subscriber.onError(e);
            }
        });
    }
}
