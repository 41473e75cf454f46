/*
 * Holds one tariff option for a location and renders it as text. timeString and toString build
 * list labels from tariffType, duration, comboText and the formatted value, and getExtendString
 * describes endDateTime relative to today. toString reads strings through the context field for
 * BAND, UNKNOWN, BLANK and NONE, and timeString does so for BAND and UNKNOWN, so context must be
 * set first. The object travels between screens as a Parcelable, but the parcel carries only the
 * type, the durations, timeActiveTo, tariffID, multiplier and endDateTime; every other field comes
 * back at its declared default.
 */
package com.obratra.android.object;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.obratra.android.R;
import com.obratra.android.util.h;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class Tariff implements Parcelable {
    public String tariffType = "";
    /**
     * The values -1 and -2 mean the tariff runs up to timeActiveTo rather than for a fixed length,
     * and both are rendered with the same up-to format.
     */
    public int duration = 0;
    public BigDecimal tariffValue = new BigDecimal("0");
    public String timeActiveTo = "";

    public String comboText = "";
    public String tariffValueFormatted = "";
    public String processingFeeFormatted = "";
    public String SMSReminderFeeFormatted = "";
    public BigDecimal processingFee = new BigDecimal("0");
    public BigDecimal SMSReminderFee = new BigDecimal("0");

    //pay stay related fields
    public int actualDuration = 0;
    public int tariffID = 0;
    /**
     * Parcelled as epoch milliseconds, with null written as -1 and read back as null.
     */
    public Date endDateTime = null;

    //context used to resolve localized strings
    public Context context;

    public Tariff() {
    }

    /**
     * Expects endDateTime to be set, because it is passed straight to Calendar.setTime.
     */
    public String getExtendString(Context c) {
        SimpleDateFormat dayFormat = new SimpleDateFormat("EEEE", DeviceInfo.getApplicationLocale(c));
        SimpleDateFormat monthFormat = new SimpleDateFormat("MMMM", DeviceInfo.getApplicationLocale(c));
        SimpleDateFormat yearFormat = new SimpleDateFormat("yyyy", DeviceInfo.getApplicationLocale(c));

        Calendar dateCalendarCurrent = Calendar.getInstance();
        Calendar dateCalendarNew = Calendar.getInstance();
        dateCalendarNew.setTime(endDateTime);

        String sDate = "";
        // The year is compared first, so an end tomorrow that crosses into the next year takes the
        // full-date branch with the year instead of the tomorrow label. Within the same year, the
        // day-of-year difference picks the label: 0 gives today, 1 gives tomorrow, other
        // differences below 7 give the weekday name (day 100 to day 103 gives the weekday), and 7
        // or more give the day number and month name.
        if (dateCalendarCurrent.get(Calendar.YEAR) == dateCalendarNew.get(Calendar.YEAR)) {
            // we are in the same year
            if (dateCalendarCurrent.get(Calendar.DAY_OF_YEAR) == dateCalendarNew.get(Calendar.DAY_OF_YEAR)) {
                // we are today
                sDate = c.getString(R.string.option_start_date_today);
            } else if ((dateCalendarNew.get(Calendar.DAY_OF_YEAR) - dateCalendarCurrent.get(Calendar.DAY_OF_YEAR)) == 1) {
                // we are tomorrow
                sDate = c.getString(R.string.option_start_date_tomorrow);
            } else if ((dateCalendarNew.get(Calendar.DAY_OF_YEAR) - dateCalendarCurrent.get(Calendar.DAY_OF_YEAR)) < 7) {
                // we are within the next days
                sDate = String.format("%s", dayFormat.format(dateCalendarNew.getTime()));
            } else {
                // we are further in the future
                SimpleDateFormat dayMonthFormat = new SimpleDateFormat("dd", DeviceInfo.getApplicationLocale(c));
                sDate = String.format("%s %s", dayMonthFormat.format(dateCalendarNew.getTime()), monthFormat.format(dateCalendarNew.getTime()));
            }
        } else {
            // we are in a different year
            SimpleDateFormat dayMonthFormat = new SimpleDateFormat("dd", DeviceInfo.getApplicationLocale(c));
            sDate = String.format("%s %s %s %s", dayFormat.format(dateCalendarNew.getTime()), dayMonthFormat.format(dateCalendarNew.getTime()), monthFormat.format(dateCalendarNew.getTime()), yearFormat.format(dateCalendarNew.getTime()));
        }

        SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", DeviceInfo.getApplicationLocale(c));
        String sTime = timeFormat.format(dateCalendarNew.getTime());

        // The format resource receives the date label first and the HH:mm time second.
        return String.format(c.getString(R.string.tariff_extend_string_return_format), sDate, sTime);
    }

    //multiplier and extending related data
    public int multiplier = 0;
    public boolean extending = false;
    public String timeString() {
        String sTime = "";

        // BLANK and NONE, like any unrecognised type, yield an empty string.
        if (tariffType.equals("BAND") || tariffType.equals("UNKNOWN")) {
            if (duration == -2 || duration == -1){
                String localTimeString = String.format(context.getString(R.string.format_up_to_time), timeActiveTo);
                sTime = localTimeString;

            } else {
                sTime = h.f(context, duration);
            }
        } else if (tariffType.equals("BLANK")) {
        } else if (tariffType.equals("NONE")) {
        }

        return sTime;
    }

    public String toString() {
        String sText = "";
        String tmpDuration = "";

        if (tariffType.equals("BAND") || tariffType.equals("UNKNOWN")) {
            // A non-empty comboText replaces the duration text entirely. For example, comboText
            // "All day", tariffValueFormatted "£5.00" and extending true give "All day (+ £5.00)".
            if (comboText.equals("")) {
                if (duration == -2 || duration == -1) {
                    String localTimeString = String.format(context.getString(R.string.format_up_to_time), timeActiveTo);
                    tmpDuration = localTimeString;
                } else {
                    tmpDuration = h.f(context, duration);
                }
            } else {
                tmpDuration = comboText;
            }

            String valuePrefix = "";
            if (extending) {
                valuePrefix = "+ ";
            }

            sText = String.format(Locale.getDefault(), "%s (%s%s)", tmpDuration, valuePrefix, tariffValueFormatted);

        } else if (tariffType.equals("BLANK")) {
            // use "please select" in here
            sText = context.getString(R.string.placeholder_no_tariff_selected);
        } else if (tariffType.equals("NONE")) {
            // use "no tariffs" available
            sText = context.getString(R.string.placeholder_no_tariffs_available);
        }

        // Types other than BAND, UNKNOWN, BLANK and NONE return the empty string.
        return sText;
    }

    // Parcelable implementation
    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel out, int flags) {
        out.writeString(tariffType);
        out.writeInt(duration);
        out.writeString(timeActiveTo);
        out.writeInt(actualDuration);
        out.writeInt(tariffID);
        out.writeInt(multiplier);

        long dateInMilis = endDateTime != null ? endDateTime.getTime() : -1;
        out.writeLong(dateInMilis);
    }

    public static final Parcelable.Creator<Tariff> CREATOR
            = new Parcelable.Creator<Tariff>() {
        public Tariff createFromParcel(Parcel in) {
            return new Tariff(in);
        }

        public Tariff[] newArray(int size) {
            return new Tariff[size];
        }
    };

    /**
     * Reads fields in exactly the order writeToParcel wrote them; changing one side without the
     * other shifts every later value. Fields not in the parcel keep their initialisers, so context
     * is null and the formatted strings and fees are empty or zero.
     */
    private Tariff(Parcel in) {
        tariffType = in.readString();
        duration = in.readInt();
        timeActiveTo = in.readString();
        actualDuration = in.readInt();
        tariffID = in.readInt();
        multiplier = in.readInt();

        long timeInMilis = in.readLong();
        endDateTime = timeInMilis > -1 ? new Date(timeInMilis) : null;
    }
}
