package com.fenralia.app.model.interfaces;

import android.location.Location;

/** The answer of PermissionUtil.getLocation. */
public interface ILocation {
    void onLocation(Location location);

    void onFail();
}
