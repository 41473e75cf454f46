/*
 * Lets the user edit the vehicle registrations on one permit, passed in through the "permitToEdit"
 * intent extra. onCreate builds one input row per allowed vehicle: required rows (up to
 * minimumVehicles) go into the main container, optional rows (up to maximumVehicles) into the
 * extras container, and the active vehicle is forced to the top. On submit, every required row
 * must be filled. The non-empty values are then sent as a VEHICLES change, and if the first row
 * differs from the active vehicle loaded at start, a second ACTIVE_VEHICLE change follows before
 * the screen closes. Reading rows back depends on the same minimumVehicles split between the two
 * containers.
 */
package com.obratra.android.activity;

import dialogs.DialogHelper;

import api.ApiClient;

import callbacks.LoginListener;

import utils.ActivityHelper;
import utils.ListenerHolder;
import utils.Validators;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obratra.android.R;
import com.obratra.android.io.Request.PermitChange;
import com.obratra.android.io.Response.StandardResponse;
import com.obratra.android.objects.ActiveItem;
import com.obratra.android.objects.DeviceInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

public class PermitEditActivity extends ObraTraActivity {
    /**
     * Set only in onCreate from the intent. Every other method dereferences it for
     * minimumVehicles, maximumVehicles or stayID, so they assume onCreate found a permit.
     */
    private ActiveItem permit = null;
    /**
     * Disabled at the start of submitVehicles and re-enabled by either callback of sendVehicles.
     */
    private Button submitButton = null;
    /**
     * Active vehicle as loaded from the permit. sendVehicles compares the submitted first row
     * against it to decide whether an ACTIVE_VEHICLE change is needed.
     */
    private String activeVehicle = "";

    /**
     * Builds one row from R.layout.content_reg, labels it by its overall vehicle index and appends
     * it to container. With minimumVehicles 2 on a permit with an active vehicle, index 0 gets the
     * active label, index 1 gets entry "2", and index 2 gets entry "3" wrapped in the extra text.
     */
    private void addVehicleRow(LinearLayout container, String vehicle, int index) {
        String labelText;

        if (index == 0 && permit.supportsActiveVehicle()) {                     // the active vehicle row
            labelText = getString(R.string.ActiveRegText);
        } else {
            String minRegEntry = getString(R.string.RegListEntry, index + 1);
            if (index >= permit.minimumVehicles)                                // an optional extra row
                labelText = getString(R.string.ExtraRegText, minRegEntry);
            else                                                                // a required vehicle row
                labelText = minRegEntry;
        }

        View layout = View.inflate(this, R.layout.content_reg, null);

        EditText input = layout.findViewById(R.id.regInput);
        final TextView hintView = layout.findViewById(R.id.hintText);
        TextView label = layout.findViewById(R.id.labelText);
        // The hint listener is attached only when the row has a label view.
        if (label != null) {
            label.setText(labelText);

            // The hint is shown only while the input has text.
            input.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    int visibility = Validators.isEmpty(s.toString()) ? View.GONE : View.VISIBLE;
                    if (hintView != null)
                        hintView.setVisibility(visibility);
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });
        }

        // Text is set after the listener is attached, so a prefilled registration fires
        // onTextChanged and shows its hint at once. A null vehicle leaves the field blank.
        if (input != null && vehicle != null) {
            input.setText(vehicle);
        }

        container.addView(layout);
    }

    /**
     * Fills the extras container with rows for overall indexes minimumVehicles to maximumVehicles
     * - 1. Each row takes the value at the same index of vehicles, or "" when the list is shorter.
     * Example: minimum 1, maximum 3 and two stored vehicles give a row for index 1 (the second
     * vehicle) and a blank row for index 2.
     */
    private void showExtraVehicleRows(ArrayList vehicles) {
        // A permit with no optional slots leaves the extras container as the layout set it.
        if (permit.maximumVehicles == permit.minimumVehicles) 
            return;

        LinearLayout extraContainer = findViewById(R.id.vehicle_extras);
        if (extraContainer == null) 
            return;

        for (int i = 0; i < permit.maximumVehicles - permit.minimumVehicles; i++) {
            int vehicleOffset = i + permit.minimumVehicles;

            String vehicle = "";
            if (vehicles.size() > vehicleOffset)
                vehicle = (String) vehicles.get(vehicleOffset);

            addVehicleRow(extraContainer, vehicle, vehicleOffset);
        }

        // The container is shown only after its rows have been added.
        extraContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Copies the array into a growable list, because onCreate later removes and inserts the active
     * vehicle. It pads the list with "" so that indexes 0 to minimumVehicles - 1 exist for the
     * main rows. Example: ["AB1"] with minimum 3 becomes ["AB1", "", ""]; a longer list is kept
     * whole.
     */
    private ArrayList padVehicleList(String[] vehicleList) {
        ArrayList vehicles = new ArrayList<>(Arrays.asList(vehicleList));

        if (vehicles.size() < permit.minimumVehicles) {
            int pads = permit.minimumVehicles - vehicles.size();
            for (int i = 0; i < pads; i++) {
                vehicles.add("");
            }
        }

        return vehicles;
    }

    /**
     * Checks only the required rows, the first minimumVehicles children of the main container. A
     * value of only spaces counts as empty after trim, and optional rows may stay blank. Returns
     * false if either container is missing.
     */
    private boolean allVehiclesFilled() {
        LinearLayout mainContainer = findViewById(R.id.vehicle_mains);
        LinearLayout extraContainer = findViewById(R.id.vehicle_extras);
        if (mainContainer == null || extraContainer == null)
            return false;

        for (int i = 0; i < permit.minimumVehicles; i++) {
            View vehicleRow = mainContainer.getChildAt(i);
            EditText input = vehicleRow.findViewById(R.id.regInput);
            String vehicle = input.getText().toString().trim();

            if (vehicle.isEmpty()) {
                return false;
            }
        }
        return true;
    }

    private void onSubmitClicked(View v) {
        if (allVehiclesFilled())
            submitVehicles();
        else
            showErrorDialog();
    }

    /**
     * Reads maximumVehicles rows back in index order: indexes below minimumVehicles come from the
     * main container, the rest from the extras container at i - minimumVehicles. Only non-empty
     * trimmed values are kept, so blank optional rows are dropped and later entries move up in the
     * sent list.
     */
    private void submitVehicles() {
        if (submitButton != null)
            submitButton.setEnabled(false);         // disable button

        LinearLayout mainContainer = findViewById(R.id.vehicle_mains);
        LinearLayout extraContainer = findViewById(R.id.vehicle_extras);
        if (mainContainer == null || extraContainer == null)
            return;

        // Separate from the field of the same name. It stays empty unless row 0 is filled on a
        // permit that supports an active vehicle, and sendVehicles compares it with the field.
        String activeVehicle = "";
        ArrayList vehicles = new ArrayList<>();
        for (int i = 0; i < permit.maximumVehicles; i++) {
            View vehicleRow = (i < permit.minimumVehicles)
                    ? mainContainer.getChildAt(i)
                    : extraContainer.getChildAt(i - permit.minimumVehicles);

            EditText input = vehicleRow.findViewById(R.id.regInput);
            String vehicle = input.getText().toString().trim();

            if (!vehicle.isEmpty()) {
                vehicles.add(vehicle);

                // track the active vehicle for later
                if (i == 0 && permit.supportsActiveVehicle())
                    activeVehicle = vehicle;
            }
        }

        sendVehicles(vehicles, activeVehicle);
    }

    /**
     * Picks the heading: the single-vehicle text when maximumVehicles is 1, otherwise the plural
     * text filled with either the active-registration or the plain registration wording.
     */
    private void updateHeading() {
        TextView headingText = findViewById(R.id.headerText);
        if (headingText == null) return;

        String subtitle = permit.maximumVehicles == 1
                ? getString(R.string.EditVehicle_LicencePlate)          // a single vehicle
                : getString(R.string.EditVehicles_LicencePlate,         // several vehicles
                        permit.supportsActiveVehicle()
                                ? getString(R.string.ActiveRegTextPlural)
                                : getString(R.string.RegListTextPlural));

        headingText.setText(subtitle);
    }

    /**
     * Shown when a required row is empty. The title is upper-cased with the app's own locale, and
     * the OK button only dismisses the dialog.
     */
    private void showErrorDialog() {
        Locale lang = DeviceInfo.getApplicationLocale(this);
        String title = getString(R.string.ErrorTitle).toUpperCase(lang);

        new AlertDialog.Builder(this)
                .setTitle(title)
                .setMessage(R.string.VehicleListErrorText)
                .setPositiveButton(getString(R.string.DialogOK), null)
                .show();
    }

    /**
     * Second request, sent only after a successful vehicle list change in which the first row
     * changed. ERROR or FAILED shows a short toast and keeps the screen open, and authentication
     * failure logs out through the shared listener. Any other result, SUCCESS included, closes the
     * screen.
     */
    private void sendActiveVehicle(String vehicle) {
        PermitChange request = new PermitChange();
        request.stayId = permit.stayID;
        request.changeType = PermitChange.ChangeType.ACTIVE_VEHICLE.getValue();
        request.changeDetails = new String[]{vehicle};

        new ApiClient().sendRequest(this, request.toString(), ApiClient.getSessionKey(this), new ApiClient.ResponseCallback() {
            @Override
            public void errorHappened(String result, ApiClient.ErrorType responseType) {
                DialogHelper.create(PermitEditActivity.this, getString(R.string.ChangeCarParkDetailsError)).show();
            }

            @Override
            public void receivedResult(String result, ApiClient.ErrorType responseType) {
                StandardResponse response = StandardResponse.fromJSONString(result);
                // A reply that parses to null does nothing, leaving the screen open.
                if (response == null)
                    return;

                switch (response.result) {
                    case "ERROR":
                    case "FAILED":
                        Toast.makeText(getApplicationContext(), response.resultDescription, Toast.LENGTH_SHORT).show();
                        break;
                    case "AUTHENTICATION_FAILED":
                        LoginListener listener = ListenerHolder.loginListener;
                        if (listener != null) {
                            listener.logout();
                        }
                        break;
                    case "SUCCESS":
                    default:
                        finish();
                        break;
                }
            }
        });
    }

    /**
     * Sends the whole list as one VEHICLES change for this stay. Both callbacks re-enable the
     * submit button before anything else.
     */
    private void sendVehicles(ArrayList vehicles, String activeVehicle) {
        PermitChange request = new PermitChange();
        request.stayId = permit.stayID;
        request.changeType = PermitChange.ChangeType.VEHICLES.getValue();
        request.changeDetails = (String[]) vehicles.toArray(new String[0]);

        new ApiClient().sendRequest(this, request.toString(), ApiClient.getSessionKey(this), new ApiClient.ResponseCallback() {
            @Override
            public void errorHappened(String result, ApiClient.ErrorType responseType) {
                if (submitButton != null) submitButton.setEnabled(true);
                DialogHelper.create(PermitEditActivity.this, getString(R.string.VehicleSubmitError)).show();
            }

            @Override
            public void receivedResult(String result, ApiClient.ErrorType responseType) {
                if (submitButton != null) submitButton.setEnabled(true);
                StandardResponse response = StandardResponse.fromJSONString(result);
                // A reply that parses to null ends here, with the button already re-enabled.
                if (response == null)
                    return;

                switch (response.result) {
                    case "AUTHENTICATION_FAILED":
                        LoginListener listener = ListenerHolder.loginListener;
                        if (listener != null) {
                            listener.logout();
                        }
                        break;
                    case "ERROR":
                    case "FAILED":
                        Toast.makeText(PermitEditActivity.this, response.resultDescription, Toast.LENGTH_LONG).show();
                        break;
                    // Example: loaded with active "AB12" and submitted with "CD34" in the first
                    // row, the list is saved and then sendActiveVehicle("CD34") runs, so the
                    // screen closes only from that second reply. When the two values match, the
                    // screen closes now.
                    case "SUCCESS":
                    default:
                        // if the active vehicle changed, send it separately
                        if (!activeVehicle.equals(PermitEditActivity.this.activeVehicle)) {
                            sendActiveVehicle(activeVehicle);
                        } else {
                            finish();
                        }
                        break;
                }
            }
        });
    }

    /**
     * Reads the permit, wires the submit button and builds all rows. Without a permit extra it
     * stops after the action bar setup, leaving the layout empty and the button without a click
     * handler.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit);

        // clear the current fragment
        ObraTraActivity.setCurrentFragment(null);

        // Any exception from action bar setup is caught and dropped, so the screen still builds.
        try {
            ActivityHelper.setupActionBar(this);
        } catch (Exception e) {
            e.getMessage();
        }

        Intent intent = getIntent();
        if (intent != null) {
            Bundle extras = intent.getExtras();
            if (extras != null) {
                if (extras.containsKey("permitToEdit")) {
                    permit = (ActiveItem) extras.get("permitToEdit");
                }
            }
        }

        if (permit == null) return;

        submitButton = findViewById(R.id.submitButton);
        if (submitButton != null) {
            submitButton.setOnClickListener(this::onSubmitClicked);
        }

        activeVehicle = permit.activeVehicle;
        ArrayList vehicles = padVehicleList(permit.vehicles);

        // remove drops the first matching entry and add puts the active vehicle at index 0. If the
        // active vehicle was not in the list, the list grows by one. Example: ["A", "B"] with
        // active "C" and minimum 2 becomes ["C", "A", "B"], so B falls to the first optional row.
        if (!activeVehicle.isEmpty()) {                          // if there's an active vehicle
            vehicles.remove(activeVehicle);
            vehicles.add(0, activeVehicle);   // force it to the top of the list
        }

        // populate the main vehicle list
        LinearLayout mainContainer = findViewById(R.id.vehicle_mains);
        if (mainContainer != null) {
            for (int i = 0; i < permit.minimumVehicles; i++) {
                addVehicleRow(mainContainer, (String) vehicles.get(i), i);
            }
        }

        updateHeading();
        showExtraVehicleRows(vehicles);
    }

    /**
     * The toolbar home button closes the screen without saving.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
