/*
 * Holds one selectable merchant option. The constructor sets every string to empty and both flags
 * to false. toString returns the description, so converting a Merchant to a string gives its
 * description text.
 */
package com.obratra.android.objects;

/**
 Merchant is a single selectable merchant option
 **/
public class Merchant {

    public String description;
    public String details;
    public boolean preselect;
    public String code;
    public boolean isChecked;

    public Merchant() {
        super();
        this.description = "";
        this.details = "";
        this.preselect = false;
        this.code = "";
        this.isChecked = false;
    }

    @Override
    public String toString() {
        return this.description;
    }

}
