/*
 * Checks how TariffEndDateAndPriceResponse, parsed from JSON, formats its start time and purchased
 * duration in minutes for a day offset.
 */
package com.obratra.android.io;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.obratra.android.io.Response.TariffEndDateAndPriceResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The en-rGB qualifier fixes the language of the day and month names and the word order of the
 * date.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "en-rGB")
public class TariffEndDateAndPriceResponseTest {

    @Test
    public void startDateNamesTheDayAndSpellsOutTheDuration() {
        Context context = RuntimeEnvironment.getApplication();
        TariffEndDateAndPriceResponse response = TariffEndDateAndPriceResponse.fromJSONString(
                "{\"startDateTime\":\"2026-12-16T09:30:00\",\"purchasedDuration\":150}");

        // An offset of 0 gives "Today" and an offset of 1 gives the weekday and date; -1 also
        // gives "Today".
        assertEquals("Today from 09:30 for 2 hours 30 minutes", response.getStartDateFormatted(context, 0));
        assertEquals("Wednesday 16 December from 09:30 for 2 hours 30 minutes", response.getStartDateFormatted(context, 1));

        // 61 minutes gives the singular "1 hour 1 minute", and 45 minutes still spells out "0
        // hours".
        response.purchasedDuration = 61;
        assertEquals("Today from 09:30 for 1 hour 1 minute", response.getStartDateFormatted(context, -1));
        response.purchasedDuration = 45;
        assertEquals("Today from 09:30 for 0 hours 45 minutes", response.getStartDateFormatted(context, 0));

        // A null start time gives an empty string.
        response.startDateTime = null;
        assertEquals("", response.getStartDateFormatted(context, 0));
    }
}
