/*
 * Lets the user choose a location, either by typing a code or by tapping a row in a list of nearby
 * locations, and then finishes with that code as the activity result. On creation it asks for
 * location permission if needed and reads the device's last known position. It then posts a NEAR
 * request with that position and the stored culture code, sorts the reply by distance and shows it
 * in the list. A server error, or an ERROR or FAILED reply, opens a dialog whose retry posts again
 * with the same position.
 */
package com.obratra.android.activity;

import adapters.LocationsAdapter;

import api.ApiClient;

import dialogs.ErrorDialog;

import interfaces.SearchOptions;
import interfaces.LocationSelectionListener;

import utils.PreferenceStore;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;

import com.obratra.android.R;
import com.obratra.android.io.Request.LocationsRequest;
import com.obratra.android.io.Response.LocationsResponse;
import com.obratra.android.io.Response.StandardResponse;
import com.obratra.android.objects.ActiveItem;

public class LocationSearchActivity extends ObraTraActivity implements LocationSelectionListener
{
	private FusedLocationProviderClient locationHelper;
	private final int permissionRequestCode = 47;
	/**
	 * Set only when a non-null device position arrives, and handed to every adapter built
	 * afterwards; until then it stays null.
	 */
	private Location currentLocation = null;

	private void dispatchLocationsResponse(LocationsResponse response)
	{
		showLocations(response);
	}

	private void retryNearbyLocations(Location location)
	{
		requestNearbyLocations(location);
	}

	private void showLocations(LocationsResponse response)
	{
		// A new adapter is built for each response and replaces any earlier list; the locations
		// already arrive sorted by distance from requestNearbyLocations.
		LocationsAdapter adapter = new LocationsAdapter(this, response.locations, currentLocation, this, SearchOptions.Sort.near);
		RecyclerView recycler = findViewById(R.id.locationList);

		// If the layout has no list view, the response is dropped without any message.
		if (recycler != null)
		{
			recycler.setLayoutManager(new LinearLayoutManager(this));
			recycler.setItemAnimator(new DefaultItemAnimator());
			recycler.setAdapter(adapter);
		}
	}

	/**
	 * Both fine and coarse permission must be held; if either is missing, both are requested and
	 * nothing more happens until onRequestPermissionsResult calls back in.
	 */
	private void locateDevice()
	{
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
				|| ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)
		{
			ActivityCompat.requestPermissions(this, new String[] {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, permissionRequestCode);
			return;
		}

		// The listener is tied to this activity, and a null last location is ignored by
		// onDeviceLocation, so in that case no request is sent and the list stays empty.
		locationHelper.getLastLocation().addOnSuccessListener(this, location -> onDeviceLocation(location));
	}

	private void onDeviceLocation(Location location)
	{
		if (location != null)
		{
			currentLocation = location;
			requestNearbyLocations(location);
		}
	}

	private boolean onEditorAction(TextView inputView, int actionId, KeyEvent event)
	{
		// IME action codes are tested first, so the key event is read only when the action is
		// neither Search nor Done; any match submits the raw typed text as the code.
		if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE || (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == 66))
		{
			returnSelectedCode(inputView.getText().toString());
			return true;
		}

		return false;
	}

	private void requestNearbyLocations(Location location)
	{
		LocationsRequest request = new LocationsRequest();
		request.requestType = "NEAR";
		request.cultureCode = PreferenceStore.getInstance(this).getCultureCode();
		request.latitude = location.getLatitude();
		request.longitude = location.getLongitude();

		// The request is serialised with toString and posted to the server URL; both callbacks
		// capture the same location so retries repeat the identical query.
		new ApiClient().post(this, request.toString(), ApiClient.getServerUrl(this), new ApiClient.ResponseCallback()
		{
			@Override
			public void errorHappened(String errorMessage, ApiClient.ErrorType errorType)
			{
				ErrorDialog.create(LocationSearchActivity.this, () -> retryOnError(location), getString(R.string.title_search_fault), getString(R.string.dialog_search_locations_server_body)).show();
			}

			@Override
			public void receivedResult(String response, ApiClient.ErrorType errorType)
			{
				StandardResponse check = StandardResponse.fromJSONString(response);

				// Any result other than ERROR or FAILED counts as success and is parsed again as a
				// LocationsResponse.
				switch (check.result)
				{
					case "ERROR":
					case "FAILED":
						ErrorDialog.create(LocationSearchActivity.this, () -> retryOnFailure(location), getString(R.string.title_search_fault), getString(R.string.dialog_search_locations_server_body)).show();
						break;

					default:
						LocationsResponse locations = LocationsResponse.fromJSONString(response);
						com.obratra.android.objects.Location.sortByDistance(location, locations.locations);
						dispatchLocationsResponse(locations);
						break;
				}
			}

			private void retryOnError(Location location)
			{
				retryNearbyLocations(location);
			}

			private void retryOnFailure(Location location)
			{
				retryNearbyLocations(location);
			}
		});
	}

	/**
	 * The caller reads the chosen code from extra "l" of the RESULT_OK intent; typed and tapped
	 * selections both end here.
	 */
	private void returnSelectedCode(String code)
	{
		Intent resultIntent = new Intent();
		resultIntent.putExtra("l", code);
		setResult(RESULT_OK, resultIntent);
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_location_search);

		locationHelper = LocationServices.getFusedLocationProviderClient(this);

		EditText searchText = findViewById(R.id.searchText);
		if (searchText != null)
		{
			// The Done action makes the keyboard offer a submit key, which onEditorAction treats
			// as a selection.
			searchText.setImeOptions(EditorInfo.IME_ACTION_DONE);
			searchText.setOnEditorActionListener((view, actionId, event) -> onEditorAction(view, actionId, event));
		}

		locateDevice();
	}

	@Override
	public void onLocationSelected(com.obratra.android.objects.Location location)
	{
		returnSelectedCode(location.locationCode);
	}

	/**
	 * Only plain selection matters on this screen; this and the other stay and item callbacks do
	 * nothing.
	 */
	@Override
	public void onStaySelected(com.obratra.android.objects.Location location)
	{
		// no-op
	}

	@Override
	public void onEVCancelled(ActiveItem item)
	{
		// no-op
	}

	@Override
	public void onStayCancelled(ActiveItem item)
	{
		// no-op
	}

	@Override
	public void onStayExtendClicked(ActiveItem item)
	{
		// no-op
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
	{
		// Only the first grant result is checked, and locateDevice checks both permissions again
		// before it reads the position.
		if (requestCode == permissionRequestCode && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
			locateDevice();

		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}
}
