/*
 * Holds one discount option as public fields with defaults and no behaviour. Amounts and prices
 * are doubles, and discountHTML carries its display markup as text.
 */
package com.obratra.android.objects;

public class Discount {

    public int discountDetailId = 0;
    public String authorityCode = "";
    public String discountName = "";
    public int numberAvailable = 0;
    public String applicationType = "";
    public String calculationType = "";
    public double calculationAmount = 0d;
    public String alertType = "";
    public boolean blocked = false;
    public double priceIn = 0d;
    public double priceOut = 0d;
    public String discountHTML = "";

}
