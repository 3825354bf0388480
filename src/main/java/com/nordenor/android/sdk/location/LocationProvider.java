/*
 * A process-wide singleton that supplies the session id and the latest network location for ad
 * request URLs. register ends the earlier owner's updates and records the new owner. With coarse
 * location permission, it seeds the location from the last known fix and subscribes to updates on
 * the main looper. The location field is volatile so request threads read the newest fix without
 * locking.
 */
package com.nordenor.android.sdk.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import java.util.UUID;

/**
 * The session id and, when the app may read it, the network location sent with ad requests.
 * Location updates run for the ad registered last, until that ad unregisters.
 */
public class LocationProvider implements LocationListener {
    private static final LocationProvider INSTANCE = new LocationProvider();

    /**
     * Random per process, so every request from one app run carries the same id.
     */
    private final String sessionId = UUID.randomUUID().toString();
    private long owner;
    private LocationManager locationManager;
    private volatile Location location;

    public static LocationProvider getInstance() {
        return INSTANCE;
    }

    public synchronized void register(Context context, long owner) {
        // Stops the previous owner's updates first, so at most one subscription is active at a
        // time.
        unregister(this.owner);
        this.owner = owner;
        // Without permission the owner is still recorded, but no updates start and any location
        // already held is kept.
        if (context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            Location last = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            // A null last fix leaves the previous location in place.
            if (last != null) location = last;
            // Updates arrive at most every 60000 ms or 100 m and reach onLocationChanged on the
            // main thread.
            locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 60000, 100, this, Looper.getMainLooper());
        }
    }

    public synchronized void unregister(long owner) {
        // An unregister from an owner that is no longer current is ignored, so it cannot stop the
        // newest ad's updates; the stored location survives either way.
        if (owner == this.owner && locationManager != null) {
            locationManager.removeUpdates(this);
            locationManager = null;
        }
    }

    public Location getLocation() {
        return location;
    }

    /** "&session_id=..." followed by "&lat=..&lon=.." once a location is known. */
    public String getRequestParams() {
        // Read once into a local, so latitude and longitude come from the same fix.
        Location l = location;
        return "&session_id=" + sessionId + (l == null ? "" : "&lat=" + l.getLatitude() + "&lon=" + l.getLongitude());
    }

    @Override
    public void onLocationChanged(Location location) {
        this.location = location;
    }
}
