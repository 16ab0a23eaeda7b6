/*
 * Wraps LocationManager to provide one current position. The constructor picks providers and
 * registers this object for updates, onLocationChanged replaces the stored fix, and the getters
 * read it. canGetLocation reports whether any provider was on, and if none was, showSettingsAlert
 * offers to open the location settings. stopUsingGPS unregisters the listener from every provider
 * it was registered with.
 */
package nl.renratro.kentekenspel;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;

public class GPSTracker implements LocationListener {
	private final Context mContext;
	private final LocationManager locationManager;
	private Location location;
	/**
	 * Set to true once any provider is found enabled in the constructor, and never reset.
	 */
	private boolean canGetLocation = false;

	public GPSTracker(Context context) {
		mContext = context;
		locationManager = (LocationManager) context
				.getSystemService(Context.LOCATION_SERVICE);
		// eerst GPS, anders netwerk
		for (String provider : new String[] { LocationManager.GPS_PROVIDER,
				LocationManager.NETWORK_PROVIDER }) {
			// GPS is tried first. Network is only used when GPS is off or has no last known fix,
			// so both providers can end up registered. Updates arrive at most every 60000 ms or
			// every 10 m of movement.
			if (location == null && locationManager.isProviderEnabled(provider)) {
				canGetLocation = true;
				locationManager.requestLocationUpdates(provider, 60000, 10, this);
				location = locationManager.getLastKnownLocation(provider);
			}
		}
	}

	public boolean canGetLocation() {
		return canGetLocation;
	}

	public double getLatitude() {
		// 0 means no fix yet, although 0 is also a valid coordinate.
		return location == null ? 0 : location.getLatitude();
	}

	public double getLongitude() {
		return location == null ? 0 : location.getLongitude();
	}

	public void stopUsingGPS() {
		locationManager.removeUpdates(this);
	}

	/**
	 * Locatie staat uit: vraag of de instellingen open moeten
	 */
	public void showSettingsAlert() {
		new AlertDialog.Builder(mContext).setTitle("Locatie staat uit")
				.setMessage("Locatie aanzetten in de instellingen?")
				.setPositiveButton("Instellingen", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// NEW_TASK is needed because mContext is not necessarily an Activity.
						mContext.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
								.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
					}
				}).setNegativeButton("Annuleren", null).show();
	}

	@Override
	public void onLocationChanged(Location location) {
		this.location = location;
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onProviderDisabled(String provider) {
	}
}
