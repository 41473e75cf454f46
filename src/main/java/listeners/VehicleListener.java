package listeners;

import com.obratra.android.objects.Vehicle;

/** Told of a tapped vehicle tile, or of the "Add vehicle" tile. */
public interface VehicleListener {
    void onAddVehicleClicked();

    void onEditVehicle(Vehicle vehicle);
}
