package com.obratra.android.io.Request;

/** A location search: NEAR finds the locations around the latitude and longitude. */
public class LocationsRequest extends StandardRequest {
    public String requestType = "";
    public String cultureCode = "";
    public double latitude = 0;
    public double longitude = 0;
}
