/*
 * Tests three screens that each work on one item. PermitEditActivity edits a permit's vehicle
 * registrations and saves them. StayDetailsActivity lays out a stay's fields from its template
 * inside a dialog. ThreeDSecureCheckActivity loads a 3-D Secure page and returns values read from
 * it. Each screen is started with its item as a Parcelable extra; the item is either built from
 * JSON with the app's converter or fetched from the server, so it carries what the app would
 * receive. Saving tests read the server's stored stay to see what was sent, and the 3-D Secure
 * tests drive the WebView client's callbacks and answer its script evaluations by hand.
 */
package com.obratra.android.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.obratra.android.R;
import com.obratra.android.TestSupport;
import com.obratra.android.io.Request.ThreeDRequestDetails;
import com.obratra.android.objects.ActiveItem;
import com.obratra.android.objects.ActiveItems;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWebView;

import java.nio.charset.StandardCharsets;

import api.ApiClient;
import utils.PreferenceStore;

/** Editing a permit's vehicles, a stay's details and the 3-D Secure check. */
@RunWith(RobolectricTestRunner.class)
public class PermitItemScreensTest {
    /**
     * A permit whose active vehicle is second in its list, with at least one vehicle required and
     * room for three.
     */
    private static final String PERMIT = "{\"stayID\":501,\"activationType\":\"ACTIVE_VEHICLE\",\"minimumVehicles\":1,\"maximumVehicles\":3,"
            + "\"vehicles\":[\"AB12CDE\",\"XY65ZZA\"],\"activeVehicle\":\"XY65ZZA\"}";
    @Rule
    public final TestSupport.ServerRule app = new TestSupport.ServerRule();

    /**
     * Parses with the converter the app uses, so field names and defaults match what the API
     * gives.
     */
    private static ActiveItem item(String json) {
        return ApiClient.getJsonConverter().fromJson(json, ActiveItem.class);
    }

    /**
     * A null value starts the activity with no extra at all, which is how the screen's
     * missing-item case is tested.
     */
    private static <T extends Activity> T start(Class<T> type, String extra, android.os.Parcelable value) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
        if (value != null) {
            intent.putExtra(extra, value);
        }
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Returns the child at index in a row container; in these tests vehicle_mains holds the
     * required row and vehicle_extras the optional ones.
     */
    private static View row(Activity activity, int container, int index) {
        return ((LinearLayout) activity.findViewById(container)).getChildAt(index);
    }

    private static String label(View row) {
        return ((TextView) row.findViewById(R.id.labelText)).getText().toString();
    }

    private static EditText input(View row) {
        return row.findViewById(R.id.regInput);
    }

    /**
     * The first member's first stay as stored on the server, which is what the saves change.
     */
    private JsonObject serverStay() {
        return app.server.getData().getAsJsonArray("members").get(0).getAsJsonObject().getAsJsonArray("stayItems").get(0).getAsJsonObject();
    }

    @Test
    public void rowsAndLabelsFollowTheMinimumAndMaximumWithTheActiveVehicleFirst() {
        PermitEditActivity activity = start(PermitEditActivity.class, "permitToEdit", item(PERMIT));

        assertEquals("Enter the registrations of the vehicles, the active one first for this permit.",
                ((TextView) activity.findViewById(R.id.headerText)).getText().toString());
        // The active vehicle is moved into the first row, although it is second in the permit's
        // list.
        View active = row(activity, R.id.vehicle_mains, 0);
        assertEquals("Active vehicle", label(active));
        assertEquals("XY65ZZA", input(active).getText().toString());
        assertEquals("Vehicle 2 (optional)", label(row(activity, R.id.vehicle_extras, 0)));
        assertEquals("AB12CDE", input(row(activity, R.id.vehicle_extras, 0)).getText().toString());
        // A maximum of three vehicles gives a third optional row, which is left empty.
        assertEquals("Vehicle 3 (optional)", label(row(activity, R.id.vehicle_extras, 1)));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.vehicle_extras).getVisibility());
    }

    @Test
    public void anEmptyRequiredRowShowsTheErrorAndSendsNothing() {
        TestSupport.logIn("alice", "1234");
        PermitEditActivity activity = start(PermitEditActivity.class, "permitToEdit", item(PERMIT));
        // Whitespace alone counts as empty, so the required row fails the check.
        input(row(activity, R.id.vehicle_mains, 0)).setText("  ");

        activity.findViewById(R.id.submitButton).performClick();

        assertEquals("ERROR", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        // The button stays enabled so the user can correct the entry and submit again, and the
        // server still holds both vehicles.
        assertTrue(activity.findViewById(R.id.submitButton).isEnabled());
        assertEquals(2, serverStay().getAsJsonArray("vehicles").size());
    }

    @Test
    public void aSaveSendsTheTrimmedListAndTheActiveVehicleOnlyWhenItChanged() {
        TestSupport.logIn("alice", "1234");
        PermitEditActivity unchanged = start(PermitEditActivity.class, "permitToEdit", item(PERMIT));
        // Emptied rows are dropped and the remaining entries are trimmed, so the list becomes the
        // active vehicle followed by the new one.
        input(row(unchanged, R.id.vehicle_extras, 0)).setText("");
        input(row(unchanged, R.id.vehicle_extras, 1)).setText(" KL19MNO ");
        unchanged.findViewById(R.id.submitButton).performClick();
        TestSupport.waitUntil(unchanged::isFinishing);
        assertEquals("[\"XY65ZZA\",\"KL19MNO\"]", serverStay().get("vehicles").toString());
        // the active vehicle stayed, so only the list was sent
        assertEquals("AB12CDE", serverStay().get("activeVehicle").getAsString());

        PermitEditActivity changed = start(PermitEditActivity.class, "permitToEdit", item(PERMIT));
        input(row(changed, R.id.vehicle_mains, 0)).setText(" KL19MNO ");
        changed.findViewById(R.id.submitButton).performClick();
        TestSupport.waitUntil(changed::isFinishing);
        // The new active vehicle comes first, followed by the vehicle that was left.
        assertEquals("[\"KL19MNO\",\"AB12CDE\"]", serverStay().get("vehicles").toString());
        assertEquals("KL19MNO", serverStay().get("activeVehicle").getAsString());

        // the list is saved, then the active vehicle's request fails: its error shows on this screen
        PermitEditActivity failing = start(PermitEditActivity.class, "permitToEdit", item(PERMIT));
        input(row(failing, R.id.vehicle_mains, 0)).setText("GH20JKL");
        failing.findViewById(R.id.submitButton).performClick();
        // the looper is not run while waiting, so the list's answer is handled only after the address changes
        long deadline = System.currentTimeMillis() + 10000;
        // Spins until the server's stored list shows the first save, with a limit of ten seconds,
        // so the URL change below affects only the second request.
        while (!serverStay().get("vehicles").toString().contains("GH20JKL") && System.currentTimeMillis() < deadline) {
            Thread.onSpinWait();
        }
        // Changes the server URL preference so that the following active-vehicle request fails.
        PreferenceStore.putString(RuntimeEnvironment.getApplication(), ApiClient.PREFERENCE_SERVER_URL, "http://127.0.0.1:1/");
        TestSupport.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("Could not change the active vehicle.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // The dialog's context wraps the failing activity, which shows the error belongs to the
        // edit screen.
        assertSame(failing, ((ContextWrapper) ShadowAlertDialog.getLatestAlertDialog().getContext()).getBaseContext());
    }

    /**
     * A template with a styled location name, a status block, an unknown field type and a styled
     * price, used for an item built without fetching.
     */
    private static final String TEMPLATE = "\"template\":{\"templateID\":1,\"details\":["
            + "{\"fieldType\":\"TEXT\",\"fieldSource\":\"LOCATIONNAME\",\"fieldStyle\":[\"CENTER\",\"LARGE\"]},"
            + "{\"fieldType\":\"ITEM_STATUS_BLOCK\",\"fieldSource\":\"\"},"
            + "{\"fieldType\":\"UNKNOWN\",\"fieldSource\":\"AREANAME\"},"
            + "{\"fieldType\":\"TEXT\",\"fieldSource\":\"TOTALPRICE\",\"fieldStyle\":[\"RIGHT\",\"SMALL\"]}]}";

    private static String stayText(LinearLayout rows, int index) {
        return ((TextView) rows.getChildAt(index).findViewById(R.id.textField)).getText().toString();
    }

    /** The stand-in's ActiveItems answer, parsed as the app parses it. */
    private static ActiveItem[] fetchedStays() {
        // The callback writes the result or the error text into a one-element array, which the
        // test then polls until a value is present.
        Context context = RuntimeEnvironment.getApplication();
        String[] answer = new String[1];
        new ApiClient().fetchItems(context, ApiClient.getSessionKey(context), new ApiClient.ResponseCallback() {
            @Override
            public void receivedResult(String result, ApiClient.ErrorType errorType) {
                answer[0] = result;
            }

            @Override
            public void errorHappened(String error, ApiClient.ErrorType errorType) {
                answer[0] = error;
            }
        });
        TestSupport.waitUntil(() -> answer[0] != null);
        return ActiveItems.fromJSONString(answer[0]).stayItems;
    }

    /** The details of alice's High Street stay, as the server gives it with these times. */
    private LinearLayout stayRows(String begin, String end) {
        // The member's second stay; its begin and end times are set before fetching, so the status
        // row reflects them.
        JsonObject stay = app.server.getData().getAsJsonArray("members").get(0).getAsJsonObject().getAsJsonArray("stayItems").get(1).getAsJsonObject();
        stay.addProperty("dateTimeBeginStay", begin);
        stay.addProperty("dateTimeEndStay", end);
        // The fetched item is passed, rather than raw JSON, so it carries exactly what the app's
        // parser gives.
        start(StayDetailsActivity.class, "ACTIVE_ITEM", fetchedStays()[1]);
        // the rows leave the screen for the dialog that shows them
        return ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.detailLayout);
    }

    @Test
    public void stayDetailsFollowTheTemplateAndShowTheStaysState() {
        TestSupport.logIn("alice", "1234");
        // Adds a field with an unknown type to the server's template, which the screen must skip.
        app.server.getData().getAsJsonArray("itemTemplates").get(0).getAsJsonObject().getAsJsonArray("details")
                .add(JsonParser.parseString("{\"fieldType\":\"UNKNOWN\",\"fieldSource\":\"AREANAME\"}"));
        LinearLayout rows = stayRows("2020-01-01T09:00:00", "2099-01-01T09:00:00");

        // six template fields, separator, buttons: the unknown field type adds no row
        assertEquals(8, rows.getChildCount());
        TextView name = rows.getChildAt(0).findViewById(R.id.textField);
        assertEquals("High Street Car Park", name.getText().toString());
        // The CENTER and LARGE styles give this text size and centred alignment.
        assertEquals(32f, name.getTextSize(), 0.1f);
        assertEquals(View.TEXT_ALIGNMENT_CENTER, name.getTextAlignment());
        // Row 2 is the status block: a begin time in the past and an end time in the future give
        // "Active" in the active colour.
        assertEquals("Active", stayText(rows, 2));
        assertEquals(RuntimeEnvironment.getApplication().getColor(R.color.colorStatusActive), ((TextView) rows.getChildAt(2).findViewById(R.id.textField)).getCurrentTextColor());
        // Index 5 is the TOTALPRICE field, whose RIGHT and SMALL styles give the smaller size and
        // alignment to the view's end.
        TextView price = rows.getChildAt(5).findViewById(R.id.textField);
        assertEquals("£4.50", price.getText().toString());
        assertEquals(17f, price.getTextSize(), 0.1f);
        assertEquals(View.TEXT_ALIGNMENT_VIEW_END, price.getTextAlignment());

        // Begin and end both in the future give "Not started yet"; both in the past give
        // "Finished".
        assertEquals("Not started yet", stayText(stayRows("2099-01-01T09:00:00", "2099-01-02T09:00:00"), 2));
        assertEquals("Finished", stayText(stayRows("2020-01-01T09:00:00", "2020-01-02T09:00:00"), 2));
    }

    @Test
    public void stayDetailsCloseWithoutAnItemOrATemplate() {
        // With no extra, or with an item that has no template, the screen finishes at once.
        assertTrue(start(StayDetailsActivity.class, "ACTIVE_ITEM", null).isFinishing());
        assertTrue(start(StayDetailsActivity.class, "ACTIVE_ITEM", item("{\"stayID\":1}")).isFinishing());
        // An empty location with the inline template is enough to show the dialog, and its close
        // button finishes the activity.
        StayDetailsActivity shown = start(StayDetailsActivity.class, "ACTIVE_ITEM",
                item("{\"location\":{},\"dateTimeBeginStay\":\"2020-01-01T09:00:00\",\"dateTimeEndStay\":\"2099-01-01T09:00:00\"," + TEMPLATE + "}"));
        assertFalse(shown.isFinishing());
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.closeButton).performClick();
        assertTrue(shown.isFinishing());
    }

    /**
     * Starts the check with an HTML page and the path that marks the end of the check.
     */
    private static ThreeDSecureCheckActivity threeD() {
        return start(ThreeDSecureCheckActivity.class, ThreeDSecureCheckActivity.detailsExtraKey,
                new ThreeDRequestDetails("<html><body style=\"color:#333\">Confirm 100%</body></html>", "threed/done"));
    }

    private static ShadowWebView pageOf(Activity activity) {
        return shadowOf((android.webkit.WebView) activity.findViewById(R.id.threeDWebView));
    }

    @Test
    public void theThreeDCheckReturnsTheEncodedValuesOnASuccessfulFinish() {
        ThreeDSecureCheckActivity activity = threeD();
        ShadowWebView page = pageOf(activity);
        // The page is loaded as base64 data, and decoding it as UTF-8 gives back the exact HTML,
        // percent sign included.
        assertEquals("base64", page.getLastLoadData().encoding);
        assertEquals("<html><body style=\"color:#333\">Confirm 100%</body></html>",
                new String(Base64.decode(page.getLastLoadData().data, Base64.DEFAULT), StandardCharsets.UTF_8));

        // A finished page that does not match the done path runs no script.
        page.getWebViewClient().onPageFinished(activity.findViewById(R.id.threeDWebView), "https://acs.example.org/other");
        assertNull(page.getLastEvaluatedJavascriptCallback());

        // The match ignores case, so the upper-case path still runs the script.
        page.getWebViewClient().onPageFinished(activity.findViewById(R.id.threeDWebView), "https://acs.example.org/THREED/done");
        // The first evaluation answers the status; after a quoted SUCCESS, a second evaluation
        // answers with a JSON array of the values.
        page.getLastEvaluatedJavascriptCallback().onReceiveValue("\"SUCCESS\"");
        page.getLastEvaluatedJavascriptCallback().onReceiveValue("[\"c res\",\"pa=res\",\"md/1\"]");

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // Each value comes back form-URL-encoded: the space becomes +, = becomes %3D and / becomes
        // %2F.
        assertArrayEquals(new String[] {"c+res", "pa%3Dres", "md%2F1"},
                shadowOf(activity).getResultIntent().getStringArrayExtra(ThreeDSecureCheckActivity.detailsExtraKey));
    }

    @Test
    public void theThreeDCheckCancelsWhenThePageDidNotSucceed() {
        ThreeDSecureCheckActivity activity = threeD();
        ShadowWebView page = pageOf(activity);

        page.getWebViewClient().onPageFinished(activity.findViewById(R.id.threeDWebView), "https://acs.example.org/threed/done");
        // Any status other than SUCCESS finishes the check with RESULT_CANCELED.
        page.getLastEvaluatedJavascriptCallback().onReceiveValue("\"FAIL\"");

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }
}
