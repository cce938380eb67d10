/*
 * Listens to LocationManager and passes fixes on to its observers. Updates are requested from each
 * enabled provider, every 1000 ms with no minimum distance and on the main looper, when the first
 * observer is added, and they are removed when the last observer leaves. Only fixes that isBetter
 * accepts are kept and passed on. getLocation returns the kept fix or, before there is one, the
 * newest last known location of the enabled providers.
 */
package de.selnora.android.net.gps;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * The current position from Android's LocationManager, handed to the registered listeners.
 */
public class GPSData implements LocationListener {

	public interface GPSLocationListener {
		public void onGPSLocationChanged(Location location);
	}

	private static GPSData instance = null;

	private LocationManager locationManager;
	private List<GPSLocationListener> observers = new ArrayList<GPSLocationListener>();
	private Location location = null;

	private GPSData(Context context) {
		locationManager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
	}

	public static GPSData getInstance(Context context) {
		if (instance == null) {
			instance = new GPSData(context);
		}
		return instance;
	}

	/**
	 * the best position found so far, else the newest last known one, else null
	 */
	public Location getLocation() {
		// Once a fix has been received it is returned even if it has grown old; the last known
		// locations are consulted only before that.
		if (location != null)
			return location;
		Location best = null;
		for (String provider : locationManager.getProviders(true)) {
			Location last = locationManager.getLastKnownLocation(provider);
			// The newest location by getTime wins, whatever its accuracy.
			if (last != null && (best == null || last.getTime() > best.getTime()))
				best = last;
		}
		return best;
	}

	public synchronized void addObserver(GPSLocationListener listener) {
		// An empty list means no updates are running yet; providers enabled later are not added
		// while updates run.
		if (observers.isEmpty()) {
			for (String provider : locationManager.getProviders(true))
				locationManager.requestLocationUpdates(provider, 1000, 0, this, Looper.getMainLooper());
		}
		// A listener added twice is held once, so a single removeObserver takes it out.
		if (!observers.contains(listener))
			observers.add(listener);
	}

	public synchronized void removeObserver(GPSLocationListener listener) {
		observers.remove(listener);
		if (observers.isEmpty())
			locationManager.removeUpdates(this);
	}

	/**
	 * true when the fix is newer or more accurate than the one we have
	 */
	static boolean isBetter(Location fix, Location current) {
		// Either condition is enough: a newer fix wins even if it is less accurate, and an older
		// one wins if its accuracy radius is smaller. For example, a current fix of 20 m at time
		// 100 is replaced by a fix of 50 m at time 101.
		return current == null || fix.getTime() > current.getTime() || fix.getAccuracy() < current.getAccuracy();
	}

	@Override
	public void onLocationChanged(Location fix) {
		if (!isBetter(fix, location))
			return;
		location = fix;
		List<GPSLocationListener> listeners;
		// Observers are copied under the lock and called outside it, so a listener may remove
		// itself in its callback, as GPSFinder does.
		synchronized (this) {
			listeners = new ArrayList<GPSLocationListener>(observers);
		}
		for (GPSLocationListener listener : listeners)
			listener.onGPSLocationChanged(fix);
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
