/*
 * Covers the vehicle grid, the cached user-data fetch behind it, and the nearby-location search,
 * each against the rule's server. Vehicle tests log in, build VehiclesActivity and wait for the
 * grid to reach an exact tile count after each load, add, edit or delete, because every change
 * reloads the list asynchronously. The cache test calls UserDataStore.fetch directly and stops the
 * server to show what is answered from memory. Location tests put a last known GPS fix into the
 * shadow LocationManager, optionally grant location permissions, then build LocationSearchActivity
 * and check the sorted list, the returned code and the permission and retry flows.
 */
package com.obratra.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.obratra.android.R;
import com.obratra.android.TestSupport;
import com.obratra.android.objects.Vehicle;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;


import api.UserDataStore;

@RunWith(RobolectricTestRunner.class)
public class VehiclesAndLocationsTest {
    /**
     * Each test gets a fresh server; some stop it or add data to it mid-test.
     */
    @Rule
    public final TestSupport.ServerRule app = new TestSupport.ServerRule();

    private static String text(RecyclerView list, int position, int viewId) {
        return ((TextView) list.getItemView(position).findViewById(viewId)).getText().toString();
    }

    /**
     * Waits for both an adapter and an exact count, so a call after an add or delete blocks until
     * the reload lands. The count includes a trailing add tile, so two vehicles give 3 tiles.
     */
    private static RecyclerView vehicleGrid(Activity activity, int tiles) {
        RecyclerView grid = activity.findViewById(R.id.recyclerView);
        TestSupport.waitUntil(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == tiles);
        return grid;
    }

    /**
     * Fills the four inputs of the newest dialog and confirms it with the positive button.
     */
    private static void fillVehicleDialog(String registration, String make, String model, String colour) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.vehicle_registration_input)).setText(registration);
        ((EditText) dialog.findViewById(R.id.vehicle_make_input)).setText(make);
        ((EditText) dialog.findViewById(R.id.vehicle_model_input)).setText(model);
        ((EditText) dialog.findViewById(R.id.vehicle_colour_input)).setText(colour);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void vehiclesLoadIntoTheGridAndAddingAndEditingReload() {
        TestSupport.logIn("alice", "1234");
        VehiclesActivity activity = Robolectric.buildActivity(VehiclesActivity.class).setup().get();

        // The logged-in member has two vehicles, so position 2 is the add tile.
        RecyclerView grid = vehicleGrid(activity, 3);
        assertEquals("AB12CDE", text(grid, 0, R.id.vehicle_registration));
        assertEquals("White Nissan Leaf", text(grid, 1, R.id.vehicle_description));

        // Tapping the add tile opens an empty dialog; the typed "gh70 jkl" comes back as "GH70
        // JKL", and the description reads colour, make, model.
        grid.getItemView(2).performClick();
        fillVehicleDialog("gh70 jkl", "Kia", "Niro", "Red");
        // The new vehicle takes position 2, ahead of the add tile, which moves to 3.
        grid = vehicleGrid(activity, 4);
        assertEquals("GH70 JKL", text(grid, 2, R.id.vehicle_registration));
        assertEquals("Red Kia Niro", text(grid, 2, R.id.vehicle_description));

        grid.getItemView(0).performClick();
        fillVehicleDialog("AB12CDE", "Ford", "Fiesta", "Green");
        // An edit keeps the tile count, so the wait is on the changed description instead.
        TestSupport.waitUntil(() -> text(activity.findViewById(R.id.recyclerView), 0, R.id.vehicle_description).equals("Green Ford Fiesta"));

        ((RecyclerView) activity.findViewById(R.id.recyclerView)).getItemView(1).performClick();
        // The neutral button removes the tapped vehicle: the count returns to 3 and the added
        // vehicle moves up to position 1.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        grid = vehicleGrid(activity, 3);
        assertEquals("GH70 JKL", text(grid, 1, R.id.vehicle_registration));
    }

    @Test
    public void fetchedVehiclesAreKeptForTheirAgeUntilInvalidated() {
        TestSupport.logIn("alice", "1234");
        Context context = RuntimeEnvironment.getApplication();
        // Slot 0 receives the vehicles and slot 1 the error code.
        Object[] answer = new Object[2];
        UserDataStore.Callback<Vehicle[]> callback = (vehicles, errorCode) -> {
            answer[0] = vehicles;
            answer[1] = errorCode;
        };

        UserDataStore.fetch(context, callback, UserDataStore.DataType.Vehicles, "34");
        TestSupport.waitUntil(() -> answer[0] != null);
        // The server is stopped after the first answer, and the second fetch is asserted without
        // any wait, so its answer must come from memory before fetch returns.
        app.server.stop();
        answer[0] = null;
        UserDataStore.fetch(context, callback, UserDataStore.DataType.Vehicles, "34");
        assertEquals(2, ((Vehicle[]) answer[0]).length);

        // After invalidation the fetch goes to the stopped server: an error code arrives and
        // vehicles come back null.
        UserDataStore.invalidate(context, UserDataStore.DataType.Vehicles);
        UserDataStore.fetch(context, callback, UserDataStore.DataType.Vehicles, "34");
        TestSupport.waitUntil(() -> answer[1] != null);
        assertEquals(null, answer[0]);
    }

    @Test
    public void aFailedFetchShowsAnEmptyGrid() {
        // With the server down, the fetch fails and the grid shows only the add tile.
        app.server.stop();
        VehiclesActivity activity = Robolectric.buildActivity(VehiclesActivity.class).setup().get();

        RecyclerView grid = vehicleGrid(activity, 1);
        assertEquals("+ Add vehicle", ((TextView) grid.getItemView(0)).getText().toString());
    }

    private static LocationSearchActivity searchFrom(double latitude, double longitude) {
        // Both permissions are granted before the activity starts, so it can read the location at
        // once.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        return searchUngrantedFrom(latitude, longitude);
    }

    private static LocationSearchActivity searchUngrantedFrom(double latitude, double longitude) {
        Context context = RuntimeEnvironment.getApplication();
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(latitude);
        here.setLongitude(longitude);
        here.setTime(System.currentTimeMillis());
        // The fix is stamped with the current time and set as the GPS provider's last known
        // location before the activity is created.
        shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        return Robolectric.buildActivity(LocationSearchActivity.class).setup().get();
    }

    @Test
    public void nearbyLocationsComeSortedAndATappedRowIsReturned() {
        // Rows come sorted by distance from this point; the middle row shows its distance as "0.5
        // miles".
        LocationSearchActivity activity = searchFrom(51.4492, -2.5812);

        RecyclerView list = activity.findViewById(R.id.locationList);
        TestSupport.waitUntil(() -> list.getAdapter() != null);
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("STN03", text(list, 0, R.id.location_code));
        assertEquals("NTH01", text(list, 1, R.id.location_code));
        assertEquals("HST02", text(list, 2, R.id.location_code));
        assertEquals("0.5 miles", text(list, 1, R.id.location_distance));

        // Tapping a row finishes the activity with RESULT_OK and the row's code under the extra
        // "l".
        list.getItemView(1).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("NTH01", shadowOf(activity).getResultIntent().getStringExtra("l"));
    }

    @Test
    public void theLocationIsReadOnlyOnceAllowedAndADenialAsksNoMore() {
        LocationSearchActivity activity = searchUngrantedFrom(51.4492, -2.5812);
        // Without a grant the activity asks for permission during setup; after answers are let
        // through, the list still has no adapter, so no search ran.
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        RecyclerView list = activity.findViewById(R.id.locationList);
        TestSupport.letAnswersArrive();
        assertNull(list.getAdapter());

        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[] {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        // After a denial no new request is made; the last request is still the same object.
        assertSame(asked, shadowOf(activity).getLastRequestedPermission());

        // The grant is applied in the shadow as well as reported in the result, and only then does
        // the search run and fill three rows.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        TestSupport.waitUntil(() -> list.getAdapter() != null);
        assertEquals(3, list.getAdapter().getItemCount());
    }

    @Test
    public void aTypedCodeIsReturnedOnDone() {
        LocationSearchActivity activity = searchFrom(51.4492, -2.5812);
        EditText search = activity.findViewById(R.id.searchText);
        search.setText("WST04");

        // The IME done action returns the typed code under "l" without a row being picked.
        search.onEditorAction(EditorInfo.IME_ACTION_DONE);

        assertEquals("WST04", shadowOf(activity).getResultIntent().getStringExtra("l"));
    }

    @Test
    public void aFailedSearchOffersRetryWhichAsksAgain() {
        // From this point the search ends in the "Search failed" dialog.
        LocationSearchActivity activity = searchFrom(55.95, -3.19);

        TestSupport.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog failed = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Search failed", shadowOf(failed).getTitle().toString());

        JsonObject edinburgh = new JsonObject();
        edinburgh.addProperty("locationCode", "EDN05");
        edinburgh.addProperty("locationName", "Castle Terrace");
        edinburgh.addProperty("latitude", 55.948);
        edinburgh.addProperty("longitude", -3.2);
        // Adding a location near the point to the server's data changes what the next request
        // returns, so pressing retry fills the list with it first.
        app.server.getData().getAsJsonArray("locations").add(edinburgh);
        failed.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        RecyclerView list = activity.findViewById(R.id.locationList);
        TestSupport.waitUntil(() -> list.getAdapter() != null);
        assertEquals("EDN05", text(list, 0, R.id.location_code));
    }
}
