/*
 * Keeps one lazily created locator on the application context that listens to the GPS and network
 * providers and holds the best fix, as judged by isBetterLocation. Callers run startLocating and
 * later read getLastLocation. stopLocating also drops the shared instance, so the next getInstance
 * builds a new one. Each listener unregisters itself once any fix is held, and a better GPS fix
 * also ends network updates.
 */
package com.zalmetra.mobileshop.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Message;
import androidx.core.app.ActivityCompat;

import com.zalmetra.mobileshop.ZalmetraApp;
import message.MessageCallback;
import message.MessageHandler;

public class LocationUtil implements MessageCallback {
    /**
     * volatile lets the double-checked locking in getInstance publish a fully built object to
     * other threads.
     */
    private static volatile LocationUtil instance;
    private MessageHandler timeoutHandler;
    private Location lastLocation;
    private Context context;
    private LocationManager locationManager;
    LocationListener networkListener = new LocationListener() {
        public void onLocationChanged(final Location location) {
            // This listener unregisters itself on its first callback once any fix is held, even
            // when that fix came from GPS.
            if (isBetterLocation(location, lastLocation)) {
                lastLocation = location;
            }
            if (lastLocation != null) {
                locationManager.removeUpdates(this);
            }
        }
        public void onStatusChanged(String provider, int status, Bundle extras) {

        }
        public void onProviderEnabled(String provider) {

        }
        public void onProviderDisabled(String provider) {

        }
    };
    private LocationListener gpsListener = new LocationListener() {
        @Override
        public void onLocationChanged(final Location location) {
            if (isBetterLocation(location, lastLocation)) {
                // A better GPS fix ends network updates, so a later network fix cannot replace it.
                locationManager.removeUpdates(networkListener);
                lastLocation = location;
            }
            if (lastLocation != null) {
                locationManager.removeUpdates(this);
            }
        }
        @Override
        public void onProviderDisabled(String provider) {
        }
        @Override
        public void onProviderEnabled(String provider) {
        }
        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }
    };

    private LocationUtil(Context context) {
        this.context = context;
        timeoutHandler = new MessageHandler(this);
    }

    public static LocationUtil getInstance() {
        if (instance == null) {
            synchronized (LocationUtil.class) {
                if (instance == null) {
                    instance = new LocationUtil(ZalmetraApp.getInstance().getApplication());
                }
            }
        }
        return instance;
    }

    public final void startLocating() {
        // Without fine location permission, nothing is requested and no timeout is posted.
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }

        boolean timeout_flag = false;
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (locationManager != null) {
            if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 2000, (float) 2.0, gpsListener);
                timeout_flag = true;
            }
            if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 2000, (float) 2.0, networkListener);
                timeout_flag = true;
            }
            // The ten-second timeout is posted only when at least one provider was registered.
            if (timeout_flag)
                timeoutHandler.sendEmptyMessageDelayed(0, 10000);
        }
    }

    public final Location getLastLocation() {
        return lastLocation;
    }

    protected static boolean isBetterLocation(Location location, Location currentBestLocation) {
        if (currentBestLocation == null) {
            return true;
        }
        long timeDelta = location.getTime() - currentBestLocation.getTime();
        // Beyond two minutes apart, time alone decides: a fix three minutes newer always wins, and
        // one three minutes older always loses.
        boolean isSignificantlyNewer = timeDelta > 2 * 60 * 1000;
        boolean isSignificantlyOlder = timeDelta < -2 * 60 * 1000;
        boolean isNewer = timeDelta > 0;
        if (isSignificantlyNewer) {
            return true;
        } else if (isSignificantlyOlder) {
            return false;
        }
        // Accuracy is a radius in meters, so lower is better. A 30 m fix against 50 m gives -20
        // and wins. A 150 m fix gives 100 and wins only if it is newer and from the same provider.
        // A 300 m fix gives 250 and loses. Equal time and accuracy also lose.
        int accuracyDelta = (int) (location.getAccuracy() - currentBestLocation.getAccuracy());
        boolean isLessAccurate = accuracyDelta > 0;
        boolean isMoreAccurate = accuracyDelta < 0;
        boolean isSignificantlyLessAccurate = accuracyDelta > 200;

        String newProvider = location.getProvider();
        String oldProvider = currentBestLocation.getProvider();
        boolean isFromSameProvider = equalsNullSafe(newProvider, oldProvider);

        if (isMoreAccurate) {
            return true;
        } else if (isNewer && !isLessAccurate) {
            return true;
        } else if (isNewer && !isSignificantlyLessAccurate && isFromSameProvider) {
            return true;
        }
        return false;
    }

    private static boolean equalsNullSafe(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    public final void stopLocating() {
        if (locationManager != null) {
            // The singleton is cleared only after startLocating has set locationManager.
            instance = null;
            locationManager.removeUpdates(networkListener);
            locationManager.removeUpdates(gpsListener);
        }
    }

    // Called when the location timeout fires
    @Override
    public final void handleMessage(Message msg) {
        // Only GPS updates end here; the network listener stays until it removes itself or
        // stopLocating runs.
        if (locationManager != null) {
            locationManager.removeUpdates(gpsListener);
        }
    }
}
