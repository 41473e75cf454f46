/*
 * Binds an array of locations to list rows. Each row shows the location's name and code, and shows
 * its distance from currentLocation only when sort is near. Tapping a row passes that row's
 * location to the listener. Rows are inflated with the context given to the constructor, not the
 * parent's context.
 */
package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obratra.android.R;
import com.obratra.android.objects.Location;

import interfaces.LocationSelectionListener;
import interfaces.SearchOptions;

/**
 * A row a location: its name, code and, when sorted by nearness, its distance from the device.
 */
public class LocationsAdapter extends RecyclerView.Adapter<LocationsAdapter.RowHolder> {
    private final Context context;
    private final Location[] locations;
    private final android.location.Location currentLocation;
    private final LocationSelectionListener listener;
    private final SearchOptions.Sort sort;

    public LocationsAdapter(Context context, Location[] locations, android.location.Location currentLocation,
            LocationSelectionListener listener, SearchOptions.Sort sort) {
        this.context = context;
        // A null array becomes an empty one, so getItemCount returns 0 and onBindViewHolder needs
        // no null check.
        this.locations = locations != null ? locations : new Location[0];
        this.currentLocation = currentLocation;
        this.listener = listener;
        this.sort = sort;
    }

    static class RowHolder extends RecyclerView.ViewHolder {
        RowHolder(View itemView) {
            super(itemView);
        }
    }

    @Override
    public int getItemCount() {
        return locations.length;
    }

    @Override
    public RowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RowHolder(LayoutInflater.from(context).inflate(R.layout.item_location, parent, false));
    }

    @Override
    public void onBindViewHolder(RowHolder holder, int position) {
        // When sort is not near, the distance text is set to an empty string rather than left
        // alone. A recycled row could otherwise keep the distance from an earlier bind.
        Location location = locations[position];
        ((TextView) holder.itemView.findViewById(R.id.location_name)).setText(location.locationName);
        ((TextView) holder.itemView.findViewById(R.id.location_code)).setText(location.locationCode);
        ((TextView) holder.itemView.findViewById(R.id.location_distance)).setText(
                sort == SearchOptions.Sort.near ? location.getDistanceString(currentLocation, context) : "");
        // The lambda captures this row's location. Each rebind replaces the click listener, so a
        // recycled row reports its new location.
        holder.itemView.setOnClickListener(v -> listener.onLocationSelected(location));
    }
}
