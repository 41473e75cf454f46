/*
 * Shows vehicles as tiles, followed by one add tile at position vehicles.length unless hideAddTile
 * is set. getItemViewType picks which layout each position inflates. A tap on a vehicle tile calls
 * onEditVehicle with that vehicle, and a tap on the add tile calls onAddVehicleClicked.
 */
package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obratra.android.R;
import com.obratra.android.objects.Vehicle;

import listeners.VehicleListener;

/**
 * A tile a vehicle, showing its registration and description, and last an "Add vehicle" tile
 * unless hideAddTile.
 */
public class VehicleAdapter extends RecyclerView.Adapter<VehicleAdapter.TileHolder> {
    /**
     * The view types returned by getItemViewType and read by onCreateViewHolder to choose the
     * layout.
     */
    private static final int TYPE_VEHICLE = 0;
    private static final int TYPE_ADD = 1;

    private final Context context;
    private final Vehicle[] vehicles;
    private final boolean hideAddTile;
    private final VehicleListener listener;

    public VehicleAdapter(Context context, Vehicle[] vehicles, boolean hideAddTile, VehicleListener listener) {
        this.context = context;
        // A null array is treated as empty. Then only the add tile, or nothing, is shown.
        this.vehicles = vehicles != null ? vehicles : new Vehicle[0];
        this.hideAddTile = hideAddTile;
        this.listener = listener;
    }

    static class TileHolder extends RecyclerView.ViewHolder {
        TileHolder(View itemView) {
            super(itemView);
        }
    }

    @Override
    public int getItemCount() {
        // With 3 vehicles and hideAddTile false the count is 4, and position 3 is the add tile.
        // With hideAddTile true the count is 3.
        return vehicles.length + (hideAddTile ? 0 : 1);
    }

    @Override
    public int getItemViewType(int position) {
        return position < vehicles.length ? TYPE_VEHICLE : TYPE_ADD;
    }

    @Override
    public TileHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout = viewType == TYPE_VEHICLE ? R.layout.item_vehicle : R.layout.item_add_vehicle;
        return new TileHolder(LayoutInflater.from(context).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(TileHolder holder, int position) {
        // Uses the same boundary as getItemViewType. The add-tile position therefore binds the
        // item_add_vehicle layout and never indexes past the array.
        if (position >= vehicles.length) {
            holder.itemView.setOnClickListener(v -> listener.onAddVehicleClicked());
            return;
        }
        Vehicle vehicle = vehicles[position];
        ((TextView) holder.itemView.findViewById(R.id.vehicle_registration)).setText(vehicle.VRM);
        ((TextView) holder.itemView.findViewById(R.id.vehicle_description)).setText(vehicle.vehicleDescription);
        holder.itemView.setOnClickListener(v -> listener.onEditVehicle(vehicle));
    }
}
