// Stand-in for Baidu location's LocationClient (com.baidu.location), which no registry serves here.
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Locates through the platform: the freshest last known fix of LocationManager, and, when the
 * option asks for the address, Geocoder. The geocoder runs on a worker thread; listeners are told
 * on the main thread, once, or every scanSpan ms until stop().
 */
public class LocationClient {

    /** A satellite fix. */
    private static final int TYPE_GPS = 61;
    /** A fix from the network provider (or another non-satellite one). */
    private static final int TYPE_NETWORK = 161;
    /** No fix to be had (no provider, no permission, nothing known yet). */
    private static final int TYPE_NONE = 62;

    private final Context context;
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private LocationClientOption option = new LocationClientOption();
    private volatile boolean started;

    public LocationClient(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void start() {
        if (started) {
            return;
        }
        started = true;
        locate();
    }

    public void stop() {
        started = false;
        mainHandler.removeCallbacksAndMessages(null);
    }

    private void locate() {
        final boolean needAddress = option.isNeedAddress;
        new Thread(new Runnable() {
            @Override
            public void run() {
                final BDLocation location = fix(needAddress);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!started) {
                            return;
                        }
                        for (BDLocationListener listener : new ArrayList<>(listeners)) {
                            listener.onReceiveLocation(location);
                        }
                        if (started && option.scanSpan >= 1000) {
                            mainHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (started) {
                                        locate();
                                    }
                                }
                            }, option.scanSpan);
                        }
                    }
                });
            }
        }, "location-client").start();
    }

    private BDLocation fix(boolean needAddress) {
        Location best = null;
        try {
            // Only each enabled provider's last known fix is read and the newest one wins, so no
            // fresh fix is requested and a device with none gives type 62. The library instead
            // computes a new fix through its own location service.
            LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            if (manager != null) {
                for (String provider : manager.getProviders(true)) {
                    Location known = manager.getLastKnownLocation(provider);
                    if (known != null && (best == null || known.getTime() > best.getTime())) {
                        best = known;
                    }
                }
            }
        } catch (SecurityException e) {
            best = null;
        }
        if (best == null) {
            return new BDLocation(TYPE_NONE, 0, 0, null, null, null, null);
        }
        int type = LocationManager.GPS_PROVIDER.equals(best.getProvider()) ? TYPE_GPS : TYPE_NETWORK;
        String addrStr = null;
        String province = null;
        String city = null;
        String district = null;
        if (needAddress && Geocoder.isPresent()) {
            try {
                List<Address> addresses = new Geocoder(context, Locale.CHINA)
                        .getFromLocation(best.getLatitude(), best.getLongitude(), 1);
                if (addresses != null && !addresses.isEmpty()) {
                    Address address = addresses.get(0);
                    addrStr = address.getAddressLine(0);
                    province = address.getAdminArea();
                    city = address.getLocality() != null ? address.getLocality() : address.getSubAdminArea();
                    district = address.getSubLocality();
                }
            } catch (Exception e) {
                addrStr = null;
            }
        }
        return new BDLocation(type, best.getLatitude(), best.getLongitude(), addrStr, province, city, district);
    }
}
