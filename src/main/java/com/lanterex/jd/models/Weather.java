/*
 * One weather entry, a description and an icon code, used by both the daily and the three-hourly
 * answers; neither field has a setter.
 */
package com.lanterex.jd.models;

public class Weather {
    private String description;

    /**
     * The service's icon code, such as "01d" or "10n".
     */
    private String icon;

    public String getDescription() {
        return description;
    }

    public String getIcon() {
        return icon;
    }
}
