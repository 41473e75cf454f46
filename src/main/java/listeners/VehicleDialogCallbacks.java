package listeners;

import com.obratra.android.objects.Vehicle;

/** Told when the vehicle dialog saved a vehicle, or removed one and the list needs refreshing. */
public interface VehicleDialogCallbacks {
    void onVehicleAdded(Vehicle vehicle);

    void refresh();
}
