/*
 * Declares the two forecast requests as asynchronous Retrofit calls: each @Query value is added to
 * the request URL, and the Callback receives the parsed response body.
 */
package com.lanterex.jd;

import com.lanterex.jd.models.forecast.FiveDay;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Query;

public interface OpenWeatherAPI {

    @GET("/forecast")
    void getFiveDay(@Query("lat") String lat, @Query("lon") String lon,
                    Callback<FiveDay> response);

    @GET("/forecast/daily")
    void getDaily(@Query("lat") String lat, @Query("lon") String lon,
                  @Query("cnt") String count, Callback<Daily> response);
}
