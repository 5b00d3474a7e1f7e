/*
 * Wraps an entry's temperature; it is null when the JSON omits it.
 */
package com.lanterex.jd.models.forecast;

public class Main {

    /**
     * In Kelvin.
     */
    private Double temp;

    public Double getTemp() {
        return temp;
    }

}
