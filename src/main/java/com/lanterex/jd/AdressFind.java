/*
 * Maps Android location objects to display text for RxJava chains: the outer mapper joins an
 * Address's lines, and LocationFind formats coordinates with accuracy.
 */
package com.lanterex.jd;

import android.location.Address;
import android.location.Location;

import rx.functions.Func1;

public class AdressFind implements Func1<Address, String> {

    @Override
    public String call(Address address) {
        if (address == null) {
            return "";
        }
        String addressText = "";
        // The bound is inclusive and every line gets a trailing newline, so two lines yield
        // "A\nB\n".
        for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
            addressText += address.getAddressLine(i) + "\n";
        }
        return addressText;
    }

    public static class LocationFind implements Func1<Location, String> {
        @Override
        public String call(Location location) {
            return location != null ? location.getLatitude() + " " + location.getLongitude() + " (" + location.getAccuracy() + ")" : "no location available";
        }
    }

}
