/*
 * Holds a tariff quote read from JSON: raw and formatted amounts, discounts, vehicle details,
 * duration and the texts shown when the purchase is blocked. fromJSONString builds an instance
 * through the shared ApiClient JSON converter. getStartDateFormatted then combines startDateTime
 * and purchasedDuration, counted in minutes, into one localized label. The label has a day part
 * and a start-time-plus-duration part.
 */
package com.obratra.android.io.Response;

import api.ApiClient;

import android.content.Context;

import com.obratra.android.R;
import com.obratra.android.objects.DeviceInfo;
import com.obratra.android.objects.Discount;
import com.obratra.android.objects.Vehicle;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TariffEndDateAndPriceResponse extends StandardResponse {
    public double price = 0.0d;
    public String priceFormatted = "";
    public double priceAfterDiscounts = 0.0d;
    public String priceAfterDiscountsFormatted = "";
    public double discountAmount = 0.0d;
    public String discountAmountFormatted = "";
    public double processingFee = 0.0d;
    public String processingFeeFormatted = "";
    public double SMSFee = 0.0d;
    public String SMSFeeFormatted = "";
    public double tariffValue = 0.0d;
    public String tariffValueFormatted = "";
    public double EVMaxCost = 0.0d;
    public String EVMaxCostFormatted = "";
    public String startDateFormatted = "";
    public String endDateFormatted = "";
    public String returnMessage = "";
    public String bankStatementNarrative = "";
    public Discount[] discounts = null;
    public Vehicle vehicleLookupDetails = null;
    public int duration = 0;
    public String durationDescription = "";
    public int purchasedDuration = 0;
    public Date startDateTime = null;
    public boolean isBlocked = false;
    public String blockedResourceTitle = "";
    public String blockedResourceBody = "";
    public String surchargeAmountFormatted = "";

    /**
     * Any exception thrown while parsing, including malformed JSON, is swallowed and reported as a
     * null result, so callers must check for null.
     */
    public static TariffEndDateAndPriceResponse fromJSONString(String jsonString) {
        try {
            return ApiClient.getJsonConverter().fromJson(jsonString, TariffEndDateAndPriceResponse.class);
        } catch (Exception e) {
            return null;
        }
    }

    public String getStartDateFormatted(Context context, int startDateDaysFuture) {
        DateFormat weekDayFormat = new SimpleDateFormat("EEEE", DeviceInfo.getApplicationLocale(context));
        DateFormat monthFormat = new SimpleDateFormat("MMMM", DeviceInfo.getApplicationLocale(context));
        DateFormat hourMinuteFormat = new SimpleDateFormat("HH:mm", DeviceInfo.getApplicationLocale(context));
        // With no start time the label is empty. The three formatters above are still built first.
        if (this.startDateTime == null) {
            return "";
        }
        Calendar pa_cStartDate = Calendar.getInstance();
        pa_cStartDate.setTime(this.startDateTime);
        // A startDaysFuture of 0 or -1 uses the plain "today" label; any other value spells out
        // weekday, day of month and month name.
        String dateString = (startDateDaysFuture == 0 || startDateDaysFuture == -1) ? context.getString(R.string.prange_lbl_info_end_date_today) : String.format(context.getString(R.string.prange_fmt_info_end_date_future), weekDayFormat.format(pa_cStartDate.getTime()), pa_cStartDate.get(Calendar.DAY_OF_MONTH), monthFormat.format(pa_cStartDate.getTime()));
        // purchasedDuration is split into whole hours and leftover minutes. For example 135 gives
        // 2 hours and 15 minutes, and 60 gives 1 hour with the singular label and no minute part.
        int pa_iHoursDuration = this.purchasedDuration / 60;
        int pa_iMinutesDuration = this.purchasedDuration % 60;
        // The time shown is the start time as 24-hour HH:mm in the app locale, followed by the
        // hour count. A count of 0 takes the plural hour label, since only 1 selects the singular.
        String durationString = String.format(context.getString(R.string.prange_fmt_info_end_time), hourMinuteFormat.format(pa_cStartDate.getTime()), pa_iHoursDuration, context.getString(pa_iHoursDuration == 1 ? R.string.prange_lbl_info_hour_singular : R.string.prange_lbl_info_hour_plural));
        // Minutes are appended only when non-zero, so whole-hour durations end after the hour
        // label.
        if (pa_iMinutesDuration > 0) {
            durationString = durationString + String.format(" %d %s", pa_iMinutesDuration, context.getString(pa_iMinutesDuration == 1 ? R.string.prange_lbl_duration_minute_singular : R.string.prange_lbl_duration_minute_plural));
        }
        // Day part and duration part are joined by a single space.
        return String.format("%s %s", dateString, durationString);
    }
}
