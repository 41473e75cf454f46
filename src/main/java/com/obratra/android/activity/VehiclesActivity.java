package com.obratra.android.activity;

import adapters.VehicleAdapter;

import dialogs.AddVehicleDialog;

import api.UserDataStore;

import listeners.VehicleDialogCallbacks;
import listeners.VehicleListener;

import utils.ActivityHelper;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.obratra.android.R;
import com.obratra.android.objects.Dimensions;
import com.obratra.android.objects.Vehicle;

/**
 * Lists the user's vehicles in a grid and opens the add/edit dialog for a new vehicle or an
 * existing one.
 */
public class VehiclesActivity extends ObraTraActivity implements VehicleListener
{
    private RecyclerView recyclerView = null;
    private Vehicle[] vehicles = null;

    /*****************************************  Lifecycle events  *****************************************/

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vehicles);

        ObraTraActivity.setCurrentFragment(null);
        ActivityHelper.setupActionBar(this);

        // Add logic to actual refresh the recycler data on pull-to-refresh.
        SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh_layout);
        if (swipeRefreshLayout != null)
            swipeRefreshLayout.setOnRefreshListener(() -> onSwipeRefresh(swipeRefreshLayout));

        // Bind to the recycler view within the activity.
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);

        // Get stored vehicles.
        loadVehicles();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int id = item.getItemId();

        if (id == android.R.id.home)
        {
            // We are pressing the back button.
            parentOnBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);

        // If the screen layout changes, maybe we need to change the number of columns.
        setupRecyclerView();
    }

    @Override
    public void onAddVehicleClicked()
    {
        showAddVehicleDialog();
    }

    @Override
    public void onEditVehicle(Vehicle vehicle)
    {
        AddVehicleDialog addVehicleDialog = new AddVehicleDialog(this, new VehicleDialogCallbacks()
        {
            @Override
            public void onVehicleAdded(Vehicle vehicle)
            {
                // Clear the user data cache, so we can be sure to display the latest data.
                UserDataStore.invalidate(VehiclesActivity.this, UserDataStore.DataType.Vehicles);

                // Reload vehicles.
                reloadVehicles(VehiclesActivity.this);
            }

            @Override
            public void refresh()
            {
                // Clear the user data cache, so we can be sure to display the latest data.
                UserDataStore.invalidate(VehiclesActivity.this, UserDataStore.DataType.Vehicles);

                // Reload vehicles.
                reloadVehicles(VehiclesActivity.this);
            }
        }, vehicle);

        addVehicleDialog.show();
    }

    private void onSwipeRefresh(SwipeRefreshLayout swipe)
    {
        swipe.setRefreshing(false);
        loadVehicles();
    }

    // Lets the dialog callbacks reload the vehicles.
    private static void reloadVehicles(VehiclesActivity parent)
    {
        parent.loadVehicles();
    }

    private void loadVehicles()
    {
        // With no recycler view, nothing is loaded.
        if (recyclerView == null)
            return;

        // Clear existing cached vehicle information.
        UserDataStore.invalidate(this, UserDataStore.DataType.Vehicles);

        // Retrieve vehicle information.
        UserDataStore.fetch(this, this::onVehiclesLoaded, UserDataStore.DataType.Vehicles, "34");
    }

    private final String cacheKey = "CacheCallVehicleRequest";

    private void onVehiclesLoaded(Vehicle[] vehicles, String errorCode)
    {
        // A null result, with or without an error code, shows an empty list.
        if (vehicles == null)
            vehicles = new Vehicle[0];

        // Display the vehicles to the user.
        this.vehicles = vehicles;
        setupRecyclerView();
    }

    private void setupRecyclerView()
    {
        // Give the recycler view the number of columns it should show, according to the device being used.
        int vehiclesPerRow = Dimensions.getDashboardWidth(this);
        // GridLayoutManager rejects a span count below 1.
        GridLayoutManager layoutManager = new GridLayoutManager(this, vehiclesPerRow);
        recyclerView.setLayoutManager(layoutManager);

        // Add a simple animation to the list, when adding or removing items.
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // The adapter is rebuilt from scratch on every load and configuration change.
        recyclerView.setAdapter(new VehicleAdapter(this, vehicles, false, this));
    }

    private void showAddVehicleDialog()
    {
        AddVehicleDialog dialog = new AddVehicleDialog(this, new VehicleDialogCallbacks()
        {
            @Override
            public void onVehicleAdded(Vehicle vehicle)
            {
                // Clear the user data cache, so we can be sure to display the latest data.
                UserDataStore.invalidate(VehiclesActivity.this, UserDataStore.DataType.Vehicles);

                // Reload vehicles.
                reloadVehicles(VehiclesActivity.this);
            }

            @Override
            public void refresh()
            {
                // Clear the user data cache, so we can be sure to display the latest data.
                UserDataStore.invalidate(VehiclesActivity.this, UserDataStore.DataType.Vehicles);

                // Reload vehicles.
                reloadVehicles(VehiclesActivity.this);
            }
        });

        dialog.show();
    }
}
