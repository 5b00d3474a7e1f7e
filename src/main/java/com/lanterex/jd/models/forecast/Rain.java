/*
 * Holds one Double amount that starts null until set3h is called.
 */
package com.lanterex.jd.models.forecast;

public class Rain {

    private Double _3h;

    public Double get3h() {
        return _3h;
    }

    public void set3h(Double _3h) {
        this._3h = _3h;
    }

}
