/*
 * Collects the choices made across the steps of creating or extending a stay (location, vehicle,
 * start day and time, tariff, duration, contact details and payment) in public fields that each
 * step fills in. getEndDateFormatted turns the chosen start and the tariff end time into a display
 * string. The two converters copy the collected fields into a PayStayCreateRequest or a
 * PayStayCreateCasualRequest. Callers must set the relevant fields before converting, because
 * unset fields are copied with their declared defaults.
 */
package com.obratra.android.object;

import android.content.Context;

import com.obratra.android.R;
import com.obratra.android.io.Request.PayStayCreateCasualRequest;
import com.obratra.android.io.Request.PayStayCreateRequest;
import com.obratra.android.io.Request.StandardRequest;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

// helper object to pass on data between steps
public class PayStayCreateDetails extends StandardRequest {

    // set to true once payment details have been entered
    public boolean didEnterPaymentDetails = false;

    // location details step details
    public int locationID = 0;

    // vehicle details
    public int vehicleID = 0;

    // time details
    public int startDay = -1;
    /**
     * Combined with startDay in getEndDateFormatted to build the start moment; startDay defaults
     * to -1, which that method treats the same as 0, meaning today.
     */
    public int hourOfDay = 0;
    public int minute = 0;
    public String timeString = "";
    public boolean SMSReminder = false;
    public boolean notification = false;

    // tariff id
    public int tariffID = 0;

    // duration
    public int duration = 0;

    // extend details
    public int stayID = 0;

    // to be filled by the time we reach the payment step
    public String VRM = "";
    public String vehicleDescription = "";
    public String locationCode = "";
    public String locationDescription = "";
    public String tariffTimeString = "";
    /**
     * When null, getEndDateFormatted returns an empty string.
     */
    public Date tariffEndDateTime = null;
    public BigDecimal tariffValue = new BigDecimal("0");
    public BigDecimal processingFee = new BigDecimal("0");
    public BigDecimal SMSReminderFee = new BigDecimal("0");

    // used for casual parking
    public String mobileNumber = "";
    public String email = "";

    // to be filled by payment step
    public PaymentMethod paymentMethod;
    /**
     * Copied only by toPayStayCreateCasualRequest; toPayStayCreateRequest carries paymentMethod
     * alone.
     */
    public PaymentToken paymentToken;

    public String getEndDateFormatted(Context c) {
        SimpleDateFormat dayFormat = new SimpleDateFormat("EEEE", DeviceInfo.getApplicationLocale(c));
        SimpleDateFormat monthFormat = new SimpleDateFormat("MMMM", DeviceInfo.getApplicationLocale(c));
        SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", DeviceInfo.getApplicationLocale(c));

        Calendar dateCalendarCurrent = Calendar.getInstance();
        // Moves today forward by startDay days, clamping zero or negative values (including the
        // default -1) to 0 so the start stays on the current day.
        dateCalendarCurrent.add(Calendar.DAY_OF_YEAR, startDay <= 0 ? 0 : startDay);
        dateCalendarCurrent.set(Calendar.HOUR_OF_DAY, hourOfDay);
        dateCalendarCurrent.set(Calendar.MINUTE, minute);

        if (tariffEndDateTime == null) {
            return "";
        }

        Calendar dateCalendarNew = Calendar.getInstance();
        dateCalendarNew.setTime(tariffEndDateTime);
        String sDate = "";
        // Only the day of year is compared, not the year. If the end falls on a different day from
        // the start, a suffix with a leading space is built from the weekday name, day number and
        // month name. For example, a start today at 22:00 with the tariff ending at 01:30 the next
        // day gives " <weekday> <day> <month>" plus the time "01:30", while an end on the same day
        // gives only the time.
        if (dateCalendarNew.get(Calendar.DAY_OF_YEAR) != dateCalendarCurrent.get(Calendar.DAY_OF_YEAR)) {
            sDate = String.format(" %s %d %s", dayFormat.format(dateCalendarNew.getTime()), dateCalendarNew.get(Calendar.DATE), monthFormat.format(dateCalendarNew.getTime()));
        }
        String sTime = timeFormat.format(tariffEndDateTime);

        // The resource format receives the date part first and the time second; the date part is
        // empty for same-day ends.
        return String.format(c.getString(R.string.pay_stay_create_details_end_date_format), sDate, sTime);
    }

    public PayStayCreateCasualRequest toPayStayCreateCasualRequest() {
        PayStayCreateCasualRequest pscr = new PayStayCreateCasualRequest();

        pscr.VRM = this.VRM;
        pscr.mobileNumber = this.mobileNumber;
        pscr.email = this.email;

        // The casual request carries the contact fields and payment token but no vehicleID or
        // stayID.
        pscr.timeString = this.timeString;
        pscr.locationId = this.locationID;
        pscr.startDay = this.startDay;
        pscr.hourOfDay = this.hourOfDay;
        pscr.minute = this.minute;
        pscr.tariffID = this.tariffID;
        pscr.duration = this.duration;
        pscr.SMSReminder = this.SMSReminder;

        pscr.paymentMethod = this.paymentMethod;
        pscr.paymentToken = this.paymentToken;

        return pscr;
    }

    public PayStayCreateRequest toPayStayCreateRequest() {
        PayStayCreateRequest psr = new PayStayCreateRequest();

        // set the basic data
        psr.locationID = this.locationID;
        psr.vehicleID = this.vehicleID;
        psr.startDay = this.startDay;
        psr.hourOfDay = this.hourOfDay;
        psr.minute = this.minute;
        psr.timeString = this.timeString;
        psr.SMSReminder = this.SMSReminder;
        psr.tariffID = this.tariffID;
        psr.duration = this.duration;
        psr.stayID = this.stayID;

        // set the return back data
        psr.VRM = this.VRM;
        psr.vehicleDescription = this.vehicleDescription;

        psr.locationCode = this.locationCode;
        psr.locationDescription = this.locationDescription;
        psr.tariffTimeString = this.tariffTimeString;
        psr.tariffEndDateTime = this.tariffEndDateTime;
        psr.tariffValue = this.tariffValue;
        psr.processingFee = this.processingFee;
        psr.SMSReminderFee = this.SMSReminderFee;

        // set the cc data
        psr.paymentMethod = this.paymentMethod;

        return psr;
    }
}
