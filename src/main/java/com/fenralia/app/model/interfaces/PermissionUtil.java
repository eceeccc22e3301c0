/*
 * Requests the location permissions and fetches one location. invokeLocationPermission reports
 * through IPermissionsAgree; getLocation needs the coarse permission and passes whichever fix it
 * finds to located, which stores a geocoded address before calling back.
 */
package com.fenralia.app.model.interfaces;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;
import com.okpermission.PermissionLauncher;

import java.util.List;

public class PermissionUtil {
    private static final String[] LOCATION = {
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};

    /** Asks for the location permissions; hasPermissions when they are held already. */
    public static void invokeLocationPermission(FragmentActivity activity, IPermissionsAgree agree) {
        for (String permission : LOCATION) {
            // One missing permission is enough to request both; e.g. coarse granted and fine not
            // still asks for the pair.
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                new PermissionLauncher().with(activity).granted(agree::onAgree).denied(agree::onRefuse)
                        .request(LOCATION, new String[]{"位置信息授权提示"}, new String[]{"为了实现定位功能，须访问位置相关权限。"});
                // Returning here keeps hasPermissions from being called as well; the answer comes
                // later through granted or denied.
                return;
            }
        }
        agree.hasPermissions();
    }

    /**
     * The device's location: the last one known, else the next fix of an enabled provider. It is
     * turned into an address with Android's Geocoder, kept in AppFactoryGlobalConfig.locationAddress,
     * before onLocation; onFail without permission or an enabled provider.
     */
    @SuppressLint("MissingPermission")
    public static void getLocation(Context context, ILocation callback) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null || ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            callback.onFail();
            return;
        }
        // getProviders(true) lists only enabled providers.
        List<String> providers = manager.getProviders(true);
        // The first provider with a last-known fix wins, without checking the fix's age.
        for (String provider : providers) {
            Location last = manager.getLastKnownLocation(provider);
            if (last != null) {
                located(context, last, callback);
                return;
            }
        }
        // No last fix and no enabled provider leaves nothing to ask.
        if (providers.isEmpty()) {
            callback.onFail();
            return;
        }
        // Only the first enabled provider is asked, and its answer is delivered on the main
        // looper.
        manager.requestSingleUpdate(providers.get(0), location -> located(context, location, callback), Looper.getMainLooper());
    }

    private static void located(Context context, Location location, ILocation callback) {
        // Geocoder errors are caught, so onLocation is reached whether or not an address was
        // found.
        try {
            List<Address> addresses = new Geocoder(context).getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            // With no address, the one stored before stays in locationAddress.
            if (addresses != null && !addresses.isEmpty()) {
                AppFactoryGlobalConfig.locationAddress = addresses.get(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        callback.onLocation(location);
    }
}
