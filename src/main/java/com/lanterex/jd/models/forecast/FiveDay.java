/*
 * Top of the three-hourly answer; list holds this package's List entries and is null when the JSON
 * lacks it.
 */
package com.lanterex.jd.models.forecast;

import java.util.ArrayList;

/**
 * The answer of /forecast: one entry every three hours.
 */
public class FiveDay {
    private ArrayList<List> list;

    public ArrayList<List> getList() {
        return list;
    }
}
