/*
 * Checks ActivatablePermit's low-count rule and the StartDaysFuture name parsing and offset
 * validation.
 */
package com.obratra.android.objects;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.obratra.android.objects.ActivatablePermit.StartDaysFuture;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import api.ApiClient;

@RunWith(RobolectricTestRunner.class)
public class ActivatablePermitTest {

    @Test
    public void runningLowMeansFiveOrFewerLeftAfterUse() {
        // Parsed with the app's own JSON converter, with only availableToUse set to 8.
        ActivatablePermit permit = ApiClient.getJsonConverter().fromJson("{\"availableToUse\":8}", ActivatablePermit.class);

        // 8 - 3 = 5 counts as low and 8 - 2 = 6 does not, so five or fewer left is low; with
        // nothing used, 8 is not low, and using 10 of 8 is low.
        assertTrue(permit.isRunningLowAfter(3));
        assertFalse(permit.isRunningLowAfter(2));
        assertFalse(permit.isRunningLow());
        assertTrue(permit.isRunningLowAfter(10));
    }

    @Test
    public void startDaysFutureParsesNamesAndValidatesOffsets() {
        // Names match in any case, and an unknown name gives AFTER_TOMORROW.
        assertEquals(StartDaysFuture.IMMEDIATELY, StartDaysFuture.fromString("immediately"));
        assertEquals(StartDaysFuture.TODAY, StartDaysFuture.fromString("Today"));
        assertEquals(StartDaysFuture.TOMORROW, StartDaysFuture.fromString("TOMORROW"));
        assertEquals(StartDaysFuture.AFTER_TOMORROW, StartDaysFuture.fromString("someday"));

        // An offset of -3 becomes 14, while -1 and 30 come back unchanged.
        assertEquals(14, StartDaysFuture.validate(-3));
        assertEquals(-1, StartDaysFuture.validate(-1));
        assertEquals(30, StartDaysFuture.validate(30));
    }
}
