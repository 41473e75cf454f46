/*
 * Checks that DeviceInfo takes its culture code from stored preferences or the device locale, and
 * how Dimensions counts dashboard items for a screen width.
 */
package com.obratra.android.objects;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Locale;

import utils.PreferenceStore;

@RunWith(RobolectricTestRunner.class)
public class DeviceAndDimensionsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void cultureCodeIsTheStoredLanguageElseTheDevicesOne() {
        // With no stored LANGUAGE, the code is the default locale's language.
        assertEquals(Locale.getDefault().getLanguage(), new DeviceInfo(context).cultureCode);

        // A stored LANGUAGE wins; a newly built DeviceInfo reads it.
        PreferenceStore.putString(context, "LANGUAGE", "cy");

        assertEquals("cy", new DeviceInfo(context).cultureCode);
    }

    @Test
    @Config(qualifiers = "w700dp-h900dp")
    public void dashboardWidthCountsWholeItemsWithTheirMargins() {
        // each item takes 150dp plus two 8dp margins: 700 / 166 = 4.2
        assertEquals(4, Dimensions.getDashboardWidth(context));
    }
}
