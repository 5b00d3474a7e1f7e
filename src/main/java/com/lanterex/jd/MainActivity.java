/*
 * Shows a weather forecast for the device's position: onCreate builds location streams, REST
 * access, list adapters and ads, onStart subscribes to the streams, and onStop unsubscribes. Each
 * location that arrives, the last known one or a fresh update, goes to getWeather, which requests
 * three-hourly and daily forecasts and puts them into the two lists and text views. A separate
 * stream turns fresh positions into a locality name for the city view. When location settings need
 * changing, a system screen is opened and its reply comes back through onActivityResult.
 */
package com.lanterex.jd;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;
import android.content.res.Configuration;
import android.location.Address;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStates;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.lanterex.jd.models.forecast.FiveDay;
import com.lanterex.jd.views.Conversions;
import com.lanterex.jd.views.DailyAdapter;
import com.lanterex.jd.views.TriHourlyAdapter;

import java.util.ArrayList;

import pl.charmas.android.reactivelocation.ReactiveLocationProvider;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;

import rx.Observable;
import rx.Subscription;
import rx.android.app.AppObservable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import timber.log.Timber;

public class MainActivity extends AppCompatActivity {
    private Observable<Location> lastKnownLocationObservable;
    private Observable<Location> locationUpdatesObservable;
    private Observable<String> addressObservable;
    private ReactiveLocationProvider locationProvider;

    /**
     * Filled by ButterKnife.bind inside addListenerOnButton; these fields are null before that
     * call and after unbind.
     */
    @Bind(R.id.background)
    ImageView background;

    @Bind(R.id.tri_hourly_list)
    RecyclerView triHourlyList;

    @Bind(R.id.daily_list)
    RecyclerView dailyList;

    @Bind(R.id.temp)
    TextView temp;

    @Bind(R.id.city)
    TextView city;

    @Bind(R.id.description)
    TextView description;

    private OpenWeatherAPI weatherAPI;
    public static final String BASE_URL = "https://api.openweathermap.org/data/2.5";
    /**
     * Both lists start empty so the adapters have a list at construction; getWeather later
     * replaces each reference with the response list and hands it to its adapter.
     */
    private ArrayList<com.lanterex.jd.models.forecast.List> triHourlies = new ArrayList<>();
    private ArrayList<Daily.List> dailies = new ArrayList<>();
    private TriHourlyAdapter triHourlyAdapter;
    private DailyAdapter dailyAdapter;

    /**
     * Hold the live connections created in onStart from the observables above; onStop cancels all
     * three.
     */
    private Subscription lastKnownLocationSubscription;
    private Subscription updatableLocationSubscription, addressSubscription;
    Button button;

    /**
     * setContentView has to come first, because the button lookup and the ButterKnife binding in
     * addListenerOnButton search this layout.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        addListenerOnButton();
    }
    /**
     * Besides wiring the store button, this method does the rest of the activity's setup, so it
     * must run before onStart subscribes to the observables it creates.
     */
    public void addListenerOnButton() {
        button = (Button) findViewById(R.id.button1);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=com.lanterex.jd.plus&hl=de"));
                startActivity(browserIntent);
            }

        });
        // Binding must precede the RecyclerView setup below, which would otherwise dereference
        // null fields.
        ButterKnife.bind(this);
        setUpRestAdapter();
        locationProvider = new ReactiveLocationProvider(this);
        lastKnownLocationObservable = locationProvider.getLastKnownLocation();
        // At most five high-accuracy fixes about 3000 ms apart; the same request feeds both the
        // weather stream and the address stream. Five fixes mean up to five getWeather calls, ten
        // HTTP requests, on top of the last known location.
        LocationRequest locationRequest = LocationRequest.create()
                .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
                .setNumUpdates(5)
                .setInterval(3000);
        // The settings result passes through doOnNext, which opens the system resolution screen on
        // RESOLUTION_REQUIRED; flatMap then subscribes to location updates whatever the status
        // was, so updates are requested even if the user declines.
        locationUpdatesObservable = locationProvider.checkLocationSettings(
                new LocationSettingsRequest.Builder()
                        .addLocationRequest(locationRequest)
                        .setAlwaysShow(true)
                        .build()
        ).doOnNext(new Action1<LocationSettingsResult>() {
            @Override
            public void call(LocationSettingsResult locationSettingsResult) {
                Status status = locationSettingsResult.getStatus();
                if (status.getStatusCode() == LocationSettingsStatusCodes.RESOLUTION_REQUIRED) {
                    try {
                        // The reply arrives in onActivityResult under request code
                        // REQUEST_CHECK_SETTINGS.
                        status.startResolutionForResult(MainActivity.this, REQUEST_CHECK_SETTINGS);
                    } catch (IntentSender.SendIntentException e) {
                        Timber.e(e, "Error opening settings activity.");
                    }
                }
            }
        }).flatMap(new Func1<LocationSettingsResult, Observable<Location>>() {
            @Override
            public Observable<Location> call(LocationSettingsResult locationSettingsResult) {
                return locationProvider.getUpdatedLocation(locationRequest);
            }
        });
        // A second, independent update stream: each fix is reverse-geocoded to at most one Address
        // and reduced to its locality, or null when the geocoder returns nothing. Work runs on the
        // io scheduler and results arrive on the main thread, where city can be changed.
        addressObservable = locationProvider.getUpdatedLocation(locationRequest)
                .flatMap(new Func1<Location, Observable<java.util.List<Address>>>() {
                    @Override
                    public Observable<java.util.List<Address>> call(Location location) {
                        Timber.i("getting reverse geocodes");
                        return locationProvider.getReverseGeocodeObservable(location.getLatitude(), location.getLongitude(), 1);
                    }
                }).map(new Func1<java.util.List<Address>, String>() {
                    @Override
                    public String call(java.util.List<Address> addresses) {
                        Timber.i("returning addresses " + addresses.toString());
                        return !addresses.isEmpty() ? addresses.get(0).getLocality() : null;
                    }
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        // A horizontal strip for the three-hourly entries; the daily list below keeps the default
        // vertical orientation.
        LinearLayoutManager llm = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        triHourlyList.setLayoutManager(llm);
        triHourlyAdapter = new TriHourlyAdapter(triHourlies);
        triHourlyList.setHasFixedSize(true);
        triHourlyList.setAdapter(triHourlyAdapter);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        dailyList.setLayoutManager(linearLayoutManager);
        dailyAdapter = new DailyAdapter(dailies);
        dailyList.setHasFixedSize(true);
        dailyList.setAdapter(dailyAdapter);
        // The interstitial is shown from onAdLoaded as soon as it finishes loading; the isLoaded
        // check in displayInterstitial guards calls made before then.
        interstitial = new InterstitialAd(this);
        interstitial.setAdUnitId("ca-app-pub-0000000000000000/0000000000");

        AdView mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        interstitial.loadAd(adRequest);
        interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                displayInterstitial();
            }
        });
    }
    private InterstitialAd interstitial;


    public void displayInterstitial() {
        if (interstitial.isLoaded()) {
            interstitial.show();
        }
    }
    /**
     * Subscribes to the three streams, all sharing ErrorHandler; both location streams call
     * getWeather, so the last known fix and each fresh fix trigger a full reload of both lists.
     */
    @Override
    protected void onStart() {
        super.onStart();

        lastKnownLocationSubscription = lastKnownLocationObservable
                .subscribe(new Action1<Location>() {
                    @Override
                    public void call(Location location) {
                        Timber.i("lastKnownLocation getting weather");
                        getWeather(location);
                    }
                }, new ErrorHandler());

        updatableLocationSubscription = locationUpdatesObservable
                .subscribe(new Action1<Location>() {
                    @Override
                    public void call(Location location) {
                        Timber.i("updatableLocation getting weather");
                        getWeather(location);
                    }
                }, new ErrorHandler());
        // bindActivity ties delivery of the locality to this activity; since the stream already
        // observes on the main thread, setText runs there.
        addressSubscription = AppObservable.bindActivity(this, addressObservable)
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String address) {
                        Timber.i("new locality is " + address);
                        city.setText(address);
                    }
                }, new ErrorHandler());
    }

    /**
     * Cancels every subscription made in onStart, stopping location updates and geocoding while
     * the activity is hidden; the next onStart creates new ones.
     */
    @Override
    protected void onStop() {
        super.onStop();
        updatableLocationSubscription.unsubscribe();
        addressSubscription.unsubscribe();
        lastKnownLocationSubscription.unsubscribe();
    }

    // exceptions are handled in your Action1<Throwable>
    private class ErrorHandler implements Action1<Throwable> {
        @Override
        public void call(Throwable throwable) {
            // getCurrentFocus() returns null when no view has focus
            View parent = getCurrentFocus();
            if (parent == null) {
                parent = findViewById(android.R.id.content);
            }
            Snackbar.make(parent, "Error occurred.", Snackbar.LENGTH_SHORT).show();
            Timber.tag("MainActivity").d(throwable, "Error occurred");
        }
    }
    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    /**
     * Returning false keeps the options menu from being displayed.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

    }


   /**
    * Request code passed to startResolutionForResult and matched in onActivityResult.
    */
   private static final int REQUEST_CHECK_SETTINGS = 0x0;

    /**
     * Only the settings-resolution reply is handled, and its outcome is only logged; the update
     * stream was already subscribed by flatMap regardless of the settings status.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        LocationSettingsStates.fromIntent(data);
        switch (requestCode) {
            case REQUEST_CHECK_SETTINGS:
                switch (resultCode) {
                    case Activity.RESULT_OK:
                        Timber.d("User enabled location");
                        break;
                    case Activity.RESULT_CANCELED:
                        Timber.d("User cancelled enabling location");
                        break;
                }
                break;
        }
    }
   /**
    * Must run before the first getWeather, which calls weatherAPI; Retrofit turns the annotated
    * methods of OpenWeatherAPI into asynchronous HTTP calls.
    */
   private void setUpRestAdapter() {
       // Paths declared in OpenWeatherAPI are appended to this endpoint; the setting
       // "weather.endpoint" points the app at another one.
       RestAdapter restAdapter = new RestAdapter.Builder().setEndpoint(System.getProperty("weather.endpoint", BASE_URL)).build();
       weatherAPI = restAdapter.create(OpenWeatherAPI.class);

    }

    /**
     * Issues two asynchronous requests, five-day three-hourly and daily, with coordinates sent as
     * decimal strings, e.g. 52.52 becomes "52.52". Retrofit delivers callbacks on the main thread,
     * so the views are updated directly; when several fixes overlap, each response replaces the
     * list and the last one to arrive wins.
     */
    private void getWeather(Location location) {
        weatherAPI.getFiveDay(location.getLatitude() + "", location.getLongitude() + "", new Callback<FiveDay>() {
            @Override
            public void success(FiveDay fiveDay, Response response) {
                // The first entry feeds the current temperature and description, so the top views
                // show the earliest forecast slot.
                triHourlies = fiveDay.getList();
                triHourlyAdapter.setTriHourlies(triHourlies);
                triHourlyAdapter.notifyDataSetChanged();
                temp.setText(Conversions.convertTemp(fiveDay.getList().get(0).getMain().getTemp()) + "");
                description.setText(fiveDay.getList().get(0).getWeather().get(0).getDescription());
            }


            // Failures are only logged; the views keep whatever data they showed before.
            @Override
            public void failure(RetrofitError error) {
                Timber.e("Retrofit failure " + error.toString());
            }
        });
        // "16" is sent as the cnt query parameter, asking for that many daily entries.
        weatherAPI.getDaily(location.getLatitude() + "", location.getLongitude() + "", "16", new Callback<Daily>() {
            @Override
            public void success(Daily daily, Response response) {
                dailies = daily.getList();
                dailyAdapter.setDailies(dailies);
                dailyAdapter.notifyDataSetChanged();

            }

            @Override
            public void failure(RetrofitError error) {
                Timber.e(error, "Retrofit error");
            }
        });

    }
    }
