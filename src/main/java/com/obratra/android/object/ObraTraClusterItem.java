/*
 * Wraps either a Location or a bare latitude/longitude pair as a map point with a position, a
 * title and a snippet. The title is formatted from the location's name and code, and the snippet
 * stays empty. The coordinate-only constructor leaves location null and the title empty.
 */
package com.obratra.android.object;

import com.google.android.gms.maps.model.LatLng;

import d.b.c.a.f.b_2;

public class ObraTraClusterItem implements b_2 {

    public Location location = null;
    public boolean selected = false;

    private LatLng mPosition;
    private String mTitle = "";
    private String mSnippet = "";

    /**
     * The location must be non-null, because its coordinates, name and code are read directly. For
     * example, a name of Market St and a code of 123 give the title "Market St (123)".
     */
    public ObraTraClusterItem(Location location) {
        this.location = location;
        this.mPosition = new LatLng(this.location.latitude, this.location.longitude);
        this.mTitle = String.format("%s (%s)", this.location.locationName, this.location.locationCode);
    }

    public ObraTraClusterItem(double lat, double lng) {
        this.mPosition = new LatLng(lat, lng);
    }

    @Override
    public LatLng getPosition() {

        return this.mPosition;
    }

    @Override
    public String getTitle() {

        return this.mTitle;
    }

    @Override
    public String getSnippet() {

        return this.mSnippet;
    }

}
