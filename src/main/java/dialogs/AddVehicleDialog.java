/*
 * Shows one vehicle dialog that adds a vehicle when no vehicle is given and edits it otherwise.
 * Save builds a new Vehicle from the trimmed inputs, refuses an empty registration, and passes it
 * to send. onVehicleAdded runs only if the server answers SUCCESS. In edit mode a Remove button
 * marks the given vehicle as disabled and sends that same object, calling refresh on success. send
 * reads the status: AUTHENTICATION_FAILED logs out, other failures show a toast, and a transport
 * error shows a message dialog.
 */
package dialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.obratra.android.R;
import com.obratra.android.io.Response.StandardResponse;
import com.obratra.android.objects.Vehicle;

import api.ApiClient;
import callbacks.LoginListener;
import listeners.VehicleDialogCallbacks;
import utils.ListenerHolder;

/**
 * Adds a vehicle, or edits or removes one: registration, make, model and colour, saved at the
 * server.
 */
public class AddVehicleDialog {
    private final Context context;
    private final VehicleDialogCallbacks callbacks;
    /**
     * Null selects add mode: add title, no prefilled fields, no Remove button.
     */
    private final Vehicle vehicle;

    public AddVehicleDialog(Context context, VehicleDialogCallbacks callbacks) {
        this(context, callbacks, null);
    }

    public AddVehicleDialog(Context context, VehicleDialogCallbacks callbacks, Vehicle vehicle) {
        this.context = context;
        this.callbacks = callbacks;
        this.vehicle = vehicle;
    }

    public void show() {
        View form = View.inflate(context, R.layout.dialog_add_vehicle, null);
        EditText registration = form.findViewById(R.id.vehicle_registration_input);
        EditText make = form.findViewById(R.id.vehicle_make_input);
        EditText model = form.findViewById(R.id.vehicle_model_input);
        EditText colour = form.findViewById(R.id.vehicle_colour_input);
        if (vehicle != null) {
            registration.setText(vehicle.VRM);
            make.setText(vehicle.vehicleMake);
            model.setText(vehicle.vehicleModel);
            colour.setText(vehicle.vehicleColour);
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(vehicle == null ? R.string.vehicle_add_title : R.string.vehicle_edit_title)
                .setView(form)
                .setPositiveButton(R.string.details_save, (dialog, which) -> {
                    Vehicle saved = new Vehicle();
                    // An edit keeps the existing vehicle's ID; a new vehicle gets 0.
                    saved.vehicleID = vehicle != null ? vehicle.vehicleID : 0;
                    // Registration is trimmed and upper-cased, so " ab12 cde " becomes "AB12 CDE";
                    // inner spaces stay.
                    saved.VRM = registration.getText().toString().trim().toUpperCase();
                    saved.vehicleMake = make.getText().toString().trim();
                    saved.vehicleModel = model.getText().toString().trim();
                    saved.vehicleColour = colour.getText().toString().trim();
                    // The check runs after trimming, so blanks alone count as empty. The button
                    // still closes the dialog, and the entered values are not kept.
                    if (saved.VRM.isEmpty()) {
                        Toast.makeText(context, R.string.vehicle_enter_registration, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    send(saved, () -> callbacks.onVehicleAdded(saved));
                })
                .setNegativeButton(R.string.cancel, null);
        if (vehicle != null) {
            builder.setNeutralButton(R.string.vehicle_remove, (dialog, which) -> {
                // The flag is set on the caller's own Vehicle object before the request is sent,
                // and it stays set whatever the answer.
                vehicle.disableVehicle = true;
                send(vehicle, callbacks::refresh);
            });
        }
        builder.show();
    }

    private void send(Vehicle request, Runnable onSuccess) {
        // The vehicle is turned into JSON by the shared converter and sent with the stored session
        // key.
        new ApiClient().sendVehicles(context, ApiClient.getJsonConverter().toJson(request), ApiClient.getSessionKey(context), new ApiClient.ResponseCallback() {
            @Override
            public void receivedResult(String result, ApiClient.ErrorType errorType) {
                StandardResponse response = StandardResponse.fromJSONString(result);
                // A reply that cannot be read as a status shows the default error as a toast.
                if (response == null) {
                    Toast.makeText(context, R.string.error_default_message, Toast.LENGTH_SHORT).show();
                } else if ("SUCCESS".equals(response.result)) {
                    onSuccess.run();
                } else if ("AUTHENTICATION_FAILED".equals(response.result)) {
                    LoginListener listener = ListenerHolder.loginListener;
                    if (listener != null) {
                        listener.logout();
                    }
                } else {
                    Toast.makeText(context, response.resultDescription, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void errorHappened(String error, ApiClient.ErrorType errorType) {
                // A transport failure uses a dialog instead of a toast.
                DialogHelper.create(context, context.getString(R.string.error_default_message)).show();
            }
        });
    }
}
